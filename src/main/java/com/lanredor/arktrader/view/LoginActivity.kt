/*
 * Runs the sign-in screen: it restores saved credentials, offers a dropdown of stored usernames
 * that fills in the matching password, and sends the pair to LoginViewModel. Results come back
 * through two LiveData streams watched in initObservers: success opens MainActivity, while an
 * error either opens the one-time-code dialog or shows an alert that can lead on to email
 * verification. Each onResume re-runs setup, subscribes to the server-list notification, applies
 * the selected server's fields to the buttons, and may offer a biometric prompt that decrypts a
 * stored password and logs in with it. onPause drops the subscription.
 */
package com.lanredor.arktrader.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.ActivityLoginBinding
import com.lanredor.arktrader.databinding.Dialog2faAuthBinding
import com.lanredor.arktrader.databinding.DialogVerificationBinding
import com.lanredor.arktrader.utils.BiometricPromptUtils
import com.lanredor.arktrader.utils.CiphertextWrapper
import com.lanredor.arktrader.utils.CryptographyManager
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.view.viewmodel.LoginViewModel
import java.util.Observer
import java.util.concurrent.Executor

class LoginActivity : BaseActivity() {
	
	private lateinit var executor: Executor
	private lateinit var biometricPrompt: BiometricPrompt
	private lateinit var promptInfo: BiometricPrompt.PromptInfo
	private lateinit var loginViewModel: LoginViewModel
	/**
	 * One instance serves both the ciphertextWrapper getter and the decrypt cipher built in
	 * showBiometricPromptForDecryption.
	 */
	private val cryptographyManager = CryptographyManager()

	/**
	 * mUsername and mPassword are loaded by readDataFromPref, and nothing else in this class reads
	 * them.
	 */
	private var mUsername: String = ""
	private var mPassword: String = ""
	/**
	 * Mirrors the remember checkbox; it is written to the "autoLogin" pref on each toggle and
	 * again after a successful login.
	 */
	private var mAutoLogin = false
	
	private lateinit var loginBinding: ActivityLoginBinding
	/**
	 * Kept in a field so setupUnPwFields can remove the previous watcher before attaching a new
	 * one.
	 */
	private var unPwWatcher: TextWatcher? = null
	
	/**
	 * The getter re-reads shared preferences on every access, so each caller sees the currently
	 * stored ciphertext. Callers wrap it in ?.let, so a null result skips the biometric steps.
	 */
	private val ciphertextWrapper: CiphertextWrapper?
		get() = cryptographyManager.getCiphertextWrapperFromSharedPrefs(
			applicationContext,
			"biometric_prefs",
			Context.MODE_PRIVATE,
			"ciphertext_wrapper")
	
	/**
	 * Registered in onResume and removed in onPause, so a "GetServers" notification refreshes the
	 * server label and Redis target only while this screen is in front. Both arguments are
	 * ignored.
	 */
	private val getServersObserver: Observer = Observer { arkMessage, data ->
		setServerBtn()
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		// Called ahead of super.onCreate, so whatever it sets is in place before the base
		// activity's own setup runs.
		AppConfig.setActivityModes(this)
		super.onCreate(savedInstanceState)
		loginBinding = ActivityLoginBinding.inflate(layoutInflater)
		setContentView(loginBinding.root)
		
		AppManager.instance.jedisRunning = false

		// The provider is scoped to this activity. It must be created before initObservers, which
		// subscribes to this view model's LiveData.
		loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
		
		initObservers()
	}
	
	override fun onResume() {
		super.onResume()
		
		NotificationService.instance.addObserver("com.lanredor.arktrader.GetServers", getServersObserver)
		
		// Reloaded on every resume, so a server picked in ServerListActivity takes effect when
		// this screen returns. The value is empty if no server has been saved.
		AppManager.instance.baseUrl = ATraderApp.prefs!!.pull("SELECTED_SERVER_URL", "")

		hideKeyboardFrom(ATraderApp.appContext, loginBinding.etUsername)
		
		// The biometric link appears only when all three checks pass. For example, an enrolled
		// fingerprint with "isFirstRun" still true keeps the link hidden.
		if (BiometricManager.from(applicationContext).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
			&& !ATraderApp.prefs!!.pull("isFirstRun", true)
			&& ATraderApp.prefs!!.pull("isBiometricEnabled", false)) {
			loginBinding.tvUseBiometrics.visibility = View.VISIBLE
			loginBinding.tvUseBiometrics.paintFlags = loginBinding.tvUseBiometrics.paintFlags or Paint.UNDERLINE_TEXT_FLAG
			// A tap does nothing when no ciphertext has been stored.
			loginBinding.tvUseBiometrics.setOnClickListener {ciphertextWrapper?.let{showBiometricPromptForDecryption()}}
			
			// After a logout, or after the error handler below sets this flag, the prompt opens by
			// itself on resume without a tap.
			if(UserRepository.isLoggedOut){
				showBiometricPromptForDecryption()
			}
		}
		else{
			loginBinding.tvUseBiometrics.visibility = View.GONE
		}
		
		setUpViews()

		// If the current server has a non-blank companyName, the label uses the in-memory server
		// name as it stands. Otherwise the name is first restored from the "selectedServerName"
		// pref. Both branches refresh the label and Redis target.
		if(!ServersRepository.getCurrentServer().companyName.equals("", ignoreCase = true)) {
			setServerBtn()
		}
		else {
			AppManager.instance.currentServerName = ATraderApp.prefs!!.pull("selectedServerName", "")
			setServerBtn()
		}
		
		// The real-account button shows only when realAccountURL is set. Register hides when
		// demoParentUserID is "-1". The "or" divider hides only when both options are absent: with
		// "-1" and an empty URL all three are hidden, and with either present tvOr shows.
		if(ServersRepository.getCurrentServer().realAccountURL.isNotEmpty()){
			loginBinding.btnReal.visibility = View.VISIBLE
		}
		else{
			loginBinding.btnReal.visibility = View.GONE
		}
		
		if(ServersRepository.getCurrentServer().demoParentUserID.equals("-1", ignoreCase = true)){
			loginBinding.registerBtn.visibility= View.GONE
		}
		else{
			loginBinding.registerBtn.visibility = View.VISIBLE
		}
		
		if(ServersRepository.getCurrentServer().demoParentUserID.equals("-1", ignoreCase = true)
			&& ServersRepository.getCurrentServer().realAccountURL.isEmpty()){
			loginBinding.tvOr.visibility = View.GONE
		}
		else{
			loginBinding.tvOr.visibility = View.VISIBLE
		}
		
		// Runs last, so mAutoLogin starts from the stored pref even though the checkbox listener
		// was attached earlier.
		readDataFromPref()
		
	}
	
	override fun onPause() {
		super.onPause()
		val notificationService = NotificationService.instance
		// Uses the same key and observer instance as the subscription in onResume, so the exact
		// pairing is removed.
		notificationService.removeObserver("com.lanredor.arktrader.GetServers", getServersObserver)
	}
	
	private fun setServerBtn() {
		val serverName = AppManager.instance.currentServerName
		loginBinding.textServer.setText("Server: $serverName")
		
		// Points the Redis client at the current server whenever the label changes, keeping the
		// label and the Redis target in step.
		JedisClient.setRedisUrl(ServersRepository.getCurrentServer().redisUrl,
			ServersRepository.getCurrentServer().redisPW)
	}

	private fun setUpViews() {
		val companyName = ATraderApp.appContext!!.getString(R.string.COMPANY_NAME)
		// A non-empty COMPANY_NAME resource marks the build as dedicated and hides the server
		// picker. The flag is only ever set to true here, never cleared.
		if( companyName.isNotEmpty() ){
			ATraderApp.isDedicatedApp = true
		}

		if (ATraderApp.isDedicatedApp) {
			loginBinding.serverLayout.visibility = View.GONE
		}

		loginBinding.textServer.setOnClickListener {
			val intent = Intent(this, ServerListActivity::class.java)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			startActivity(intent)
		}
		loginBinding.btnLogin.setOnClickListener {
			onClickLogin()
		}
		
		loginBinding.tvForgetPassword.setOnClickListener {
			startActivity(Intent(this, ResetPasswordActivity::class.java))
		}
		
		loginBinding.btnReal.setOnClickListener {
			onClickReal()
		}
		
		if(ServersRepository.getCurrentServer().realAccountURL.isNotEmpty()){
			loginBinding.btnReal.visibility = View.VISIBLE
		}
		else{
			loginBinding.btnReal.visibility = View.GONE
		}
		
		if(ServersRepository.getCurrentServer().demoParentUserID.equals("-1", ignoreCase = true)){
			loginBinding.registerBtn.visibility= View.GONE
		}
		else{
			loginBinding.registerBtn.visibility = View.VISIBLE
		}
		
		if(ServersRepository.getCurrentServer().demoParentUserID.equals("-1", ignoreCase = true)
			&& ServersRepository.getCurrentServer().realAccountURL.isEmpty()){
			loginBinding.tvOr.visibility = View.GONE
		}
		else{
			loginBinding.tvOr.visibility = View.VISIBLE
		}
		
		loginBinding.registerBtn.setOnClickListener{
			val intent = Intent(this, RegisterActivity::class.java)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			// Passes the server's demo parent id to registration as "ParentID".
			intent.putExtra("ParentID", ServersRepository.getCurrentServer().demoParentUserID)
			startActivity(intent)
		}

		// The checked state is restored before the listener is attached, so restoring it does not
		// write the pref back.
		loginBinding.chbRemember.isChecked = ATraderApp.prefs.pull("autoLogin", false)
		loginBinding.chbRemember.setOnCheckedChangeListener { buttonView, isChecked ->
			mAutoLogin = isChecked
			ATraderApp.prefs.push("autoLogin", mAutoLogin)
		}

		loginBinding.etPassword.setOnKeyListener(object : View.OnKeyListener{
			override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
				// Only ACTION_DOWN of Enter is consumed: it clears focus, hides the keyboard for
				// the focused view, and submits. Every other key, and Enter's ACTION_UP, returns
				// false so the field handles it normally.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					when (keyCode) {
						KeyEvent.KEYCODE_ENTER -> {
							loginBinding.etPassword.clearFocus()
							loginBinding.etPassword.isCursorVisible = false
							val view = this@LoginActivity.currentFocus
							view?.let { v ->
								val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
								imm?.hideSoftInputFromWindow(v.windowToken, 0)
							}
							onClickLogin()
							return true
						}
						else -> {}
					}
				}
				return false
			}

		})
		
		setupUnPwFields()
		
		// setupUnPwFields has already attached the watcher, so setting the username here fires it
		// and fills the password from UnPwRepository. The next block may then overwrite that
		// password with the "password" pref. That pref is used only when remember is on and
		// biometrics are off, since with biometrics the password comes from the decrypted
		// ciphertext.
		if(ATraderApp.prefs.pull("autoLogin", false)
			|| ATraderApp.prefs.pull("isBiometricEnabled", false)){
			loginBinding.etUsername.setText(ATraderApp.prefs.pull("username", ""))
		}
		if(ATraderApp.prefs.pull("autoLogin", false)
			&& !ATraderApp.prefs.pull("isBiometricEnabled", false)){
			loginBinding.etPassword.setText(ATraderApp.prefs.pull("password", ""))
		}
	}
	
	private fun setupUnPwFields(){
		// Called on every resume: the last resume's watcher goes, so each keystroke looks up once.
		unPwWatcher?.let { loginBinding.etUsername.removeTextChangedListener(it) }
		unPwWatcher = object : TextWatcher{
			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) {
			
			}
			
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			
			}
			
			override fun afterTextChanged(s: Editable?) {
				// Looks up the password on every edit of the username, so each partial name while
				// typing is also looked up and whatever comes back replaces the password field.
				val password = UnPwRepository.getPassword(s.toString())
				loginBinding.etPassword.setText(password)
			}
		}
		loginBinding.etUsername.addTextChangedListener(unPwWatcher)
		
		loginBinding.etUsername.setOnFocusChangeListener { _, hasFocus ->
			if (hasFocus) {
				loginBinding.etUsername.showDropDown()
			}
		}
		
		
		//AutoComplete dropdown values
		val adapter: ArrayAdapter<String> = ArrayAdapter(
			this,
			android.R.layout.simple_list_item_1,
			UnPwRepository.getUserNames())
		
		loginBinding.etUsername.setAdapter(adapter)
		// Picking an entry changes the text, which fires the watcher; this handler then repeats
		// the lookup with the final text.
		loginBinding.etUsername.setOnItemClickListener { parent, view, position, id ->
			//retrieve and autofill password
			val password = UnPwRepository.getPassword(loginBinding.etUsername.text.toString())
			loginBinding.etPassword.setText(password)
		}
		
		
		// The dropdown tap zone depends on the language. For "ar" it is the left fifth: with a
		// width of 500, x < 100. Otherwise it is the right sixth: 500 * 5 / 6 is 416 by integer
		// division, so x >= 416. A tap in the zone is consumed even when no names are stored.
		// filter(null) clears the typed-text filter so all names show.
		loginBinding.etUsername.setOnTouchListener { view, event ->
			when (event.action) {
				MotionEvent.ACTION_DOWN -> {
					val isRTL = AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)
					if (isRTL) {
						//RTL
						if (event.x < view.width / 5) { // left edge tapped
							if (UnPwRepository.getUserNames().size > 0) {
								if(loginBinding.etUsername.text.length > 0)
									adapter.getFilter().filter(null)
								loginBinding.etUsername.showDropDown()
							}
							return@setOnTouchListener true
						}
					} else {
						//LTR
						if (event.x >= view.width * 5 / 6) { // right edge tapped
							if (UnPwRepository.getUserNames().size > 0) {
								if(loginBinding.etUsername.text.length > 0)
									adapter.getFilter().filter(null)
								
								loginBinding.etUsername.showDropDown()
							}
							return@setOnTouchListener true
						}
					}
				}
			}
			// Touches outside the zone fall through to the field's normal handling.
			false
		}
		
		
	}
	
	private fun initObservers() {
		// Navigation needs both a true flag and isLoggedOut being false. It finishes this screen,
		// hides the HUD, restores the touches blocked by onClickLogin, and saves the remember
		// choice.
		loginViewModel.loginResponseLiveData.observe(this) { loggedIn ->
			if (loggedIn && !UserRepository.isLoggedOut) {
				openActivityWithFinish(MainActivity::class.java, false)
				hideProgressHUD()
				window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				ATraderApp.prefs!!.push("autoLogin", mAutoLogin)
				
			}
		}
		// An empty message is ignored. The OTP request opens the code dialog without an alert. Any
		// other error clears "autoLogin" unless it contains "Invalid OTP", and that check is
		// case-sensitive, unlike the others. Network texts are swapped for localized ones: "failed
		// to connect to" maps to failed_connect_server, while "unexpected end of stream" and
		// "unable to resolve" map to bad_connection.
		loginViewModel.errorLoginResponseLiveData.observe(this) { errorMsg ->
			if (errorMsg.isNotEmpty()) {
				hideProgressHUD()
				window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				var displayMsg = errorMsg
				if (errorMsg.contains("Required OTP verification", ignoreCase = true)){
					show2faAuthDialog()
				}
				else{
					if(!errorMsg.contains("Invalid OTP")){
						ATraderApp.prefs!!.push("autoLogin", false)
					}
					
					
					if(displayMsg.contains("failed to connect to", ignoreCase = true))
						displayMsg = ATraderApp.appContext!!.getString(R.string.failed_connect_server)
					
					if(displayMsg.contains("unexpected end of stream", ignoreCase = true))
						displayMsg = ATraderApp.appContext!!.getString(R.string.bad_connection)
					
					if(displayMsg.contains("unable to resolve", ignoreCase = true))
						displayMsg = ATraderApp.appContext!!.getString(R.string.bad_connection)
					
					// Setting this flag makes the next resume open the biometric prompt on its
					// own, if biometrics are enabled.
					UserRepository.isLoggedOut = true
					
					JedisClient.unSubscribe()
					// The title is the saved server name, falling back to login_error_title. The
					// OK button compares the untranslated errorMsg, not displayMsg, against "Email
					// not verified".
					val builder = AlertDialog.Builder(this)
						.setTitle(ATraderApp.prefs.pull("selectedServerName",
							getString(R.string.login_error_title)
						))
						.setMessage(displayMsg)
					
					//Yes button clicked
					builder.setPositiveButton(android.R.string.yes,
						DialogInterface.OnClickListener { dialog, which ->
							if(errorMsg.equals("Email not verified", ignoreCase = true)){
								showVerifyDialog()
							}
						}).show()
				}
			}
		}
	}
	
	/**
	 * Both buttons require an email, and Verify also requires a token. Resend leaves the dialog
	 * open on success. Only a successful verify dismisses it. Failures show the throwable's
	 * message, or its toString when there is no message.
	 */
	private fun showVerifyDialog() {
		val binding = DialogVerificationBinding.inflate(layoutInflater)
		val builder = AlertDialog.Builder(this)
		builder.setView(binding.root)
		val dialog = builder.create()
		
		binding.btnResend.setOnClickListener {
			if(binding.etEmail.text.toString().length == 0){
				val errMsg = getString(R.string.error_req_Email)
				showErrorDialog(errMsg)
				return@setOnClickListener
			}
			showProgressHUD()
			UserRepository.resendToken(binding.etEmail.text.toString(), object : RequestCallBack {
				override fun onSuccess(message: String) {
					hideProgressHUD()
				}
				
				override fun onFailure(th: Throwable) {
					hideProgressHUD()
					showErrorDialog(th.message ?: th.toString())
				}
			})
		}
		binding.btnVerify.setOnClickListener{
			if(binding.etEmail.text.toString().length == 0){
				val errMsg = getString(R.string.error_req_Email)
				showErrorDialog(errMsg)
				return@setOnClickListener
			}
			if(binding.etToken.text.toString().length == 0){
				val errMsg = getString(R.string.error_req_Token)
				showErrorDialog(errMsg)
				return@setOnClickListener
			}
			showProgressHUD()
			UserRepository.verifyEmail(binding.etEmail.text.toString(), binding.etToken.text.toString(),
				object : RequestCallBack {
					override fun onSuccess(message: String) {
						hideProgressHUD()
						dialog.dismiss()
					}
					
					override fun onFailure(th: Throwable) {
						hideProgressHUD()
						showErrorDialog(th.message ?: th.toString())
					}
				})
		}
		dialog.show()
	}

	/**
	 * Username is checked before password. An empty field shows a toast and returns before the HUD
	 * appears. Otherwise touches are blocked until one of the observers in initObservers clears
	 * the flag.
	 */
	fun  onClickLogin() {
		val username = loginBinding.etUsername.text.toString()
		val password = loginBinding.etPassword.text.toString()
		
		if (username.isEmpty()) {
			Toast.makeText(ATraderApp.appContext, this.getString(R.string.empty_username_warning), Toast.LENGTH_SHORT).show()
			return
		}
		
		if (password.isEmpty()) {
			Toast.makeText(ATraderApp.appContext, this.getString(R.string.empty_password_warning), Toast.LENGTH_SHORT).show()
			return
		}

		showProgressHUD()
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		hideKeyboardFrom(ATraderApp.appContext, loginBinding.etUsername)
		hideKeyboardFrom(ATraderApp.appContext, loginBinding.etPassword)
		loginViewModel.handleLoginClick(username, password)
	}
	
	fun onClickReal(){
		startActivity(Intent(this, RegisterRealActivity::class.java))
	}

	fun readDataFromPref() {
		mUsername = ATraderApp.prefs.pull("username", "")
		mPassword = ATraderApp.prefs.pull("password", "")
		mAutoLogin = ATraderApp.prefs.pull("autoLogin", false)
	}
	
	/**
	 * The code dialog is not dismissed here. The username and password are re-read from the main
	 * fields at tap time, and the result returns through the same observers, where "Invalid OTP"
	 * keeps the remember pref intact.
	 */
	private fun show2faAuthDialog() {
		val binding = Dialog2faAuthBinding.inflate(layoutInflater)
		val builder = AlertDialog.Builder(this)
		builder.setView(binding.root)
		val dialog = builder.create()
		
		binding.btnVerify.setOnClickListener {
			if(binding.etCode.text.toString().length == 0){
				val errMsg = getString(R.string.enter_empty_code)
				showErrorDialog(errMsg)
				return@setOnClickListener
			}
			showProgressHUD()
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			hideKeyboardFrom(ATraderApp.appContext, loginBinding.etUsername)
			hideKeyboardFrom(ATraderApp.appContext, loginBinding.etPassword)
			
			val username = loginBinding.etUsername.text.toString()
			val password = loginBinding.etPassword.text.toString()
			val otp = binding.etCode.text.toString()
			
			loginViewModel.loginOTP(username, password, otp)
		}
		dialog.show()
	}
	
	/**
	 * Does nothing without stored ciphertext. The decrypt cipher is set up with the stored IV
	 * under the named key and handed over inside a CryptoObject. On success the prompt calls
	 * decryptAndStorePassword, and on failure authFailed shows the error as a toast.
	 */
	private fun showBiometricPromptForDecryption() {
		ciphertextWrapper?.let { textWrapper ->
			val secretKeyName = "biometric_ark_encryption_key"
			val cipher = cryptographyManager.getInitializedCipherForDecryption(
				secretKeyName, textWrapper.initializationVector
			)
			biometricPrompt =
				BiometricPromptUtils.createBiometricPrompt(
					this,
					::decryptAndStorePassword,
					::authFailed
				)
			val promptInfo = BiometricPromptUtils.createPromptInfo(this)
			biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
		}
	}
	
	private fun authFailed(errorString: String) {
		Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
	}
	/**
	 * Decrypts with the cipher returned in the auth result, which the prompt has unlocked. The
	 * login runs only when both the saved username and the plaintext are non-empty. Unlike
	 * onClickLogin, this path does not block touches.
	 */
	private fun decryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
		ciphertextWrapper?.let { textWrapper ->
			authResult.cryptoObject?.cipher?.let {
					val plaintext =
						cryptographyManager.decryptData(textWrapper.ciphertext, it)
					
					//now call login function
					val username = ATraderApp.prefs.pull("username", "")
					if(username.isNotEmpty() && plaintext.isNotEmpty()){
						showProgressHUD()
						loginViewModel.handleLoginClick(username, plaintext)
					}
					else{
						Toast.makeText(this, this.getString(R.string.password_store_error), Toast.LENGTH_SHORT).show()
					}

				
			}
		}
	}
	
	/**
	 * Only BIOMETRIC_SUCCESS returns true. The three listed error codes log a reason, and any
	 * other code falls through to false.
	 */
	private fun isBioMetricSupported(): Boolean{
		val biometricManager = BiometricManager.from(this)
		when (biometricManager.canAuthenticate()) {
			BiometricManager.BIOMETRIC_SUCCESS -> {
				Log.e("Biometric Status", "App can authenticate using biometrics.")
				return true
			}
			
			BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
				Log.e("Biometric Status", "No biometric features available on this device.")
				return false
			}
			
			BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
				Log.e("Biometric Status", "Biometric features are currently unavailable.")
				return false
			}
			
			BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
				Log.e("Biometric Status", "The user hasn't associated any biometric credentials with their account.")
				return false
			}
		}
		return false
	}
	/**
	 * Builds a prompt on the main executor whose success callback logs in with the username and
	 * password prefs. showBiometricPromptForDecryption replaces the biometricPrompt field with its
	 * own prompt and uses a local promptInfo instead of the one built here.
	 */
	private fun initBiometricPrompt() {
		executor = ContextCompat.getMainExecutor(this)
		val callback = object : BiometricPrompt.AuthenticationCallback() {
			override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
				super.onAuthenticationError(errorCode, errString)
				Toast.makeText(applicationContext, "Authentication error: $errString", Toast.LENGTH_SHORT).show()
			}
			
			override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
				super.onAuthenticationSucceeded(result)
				Toast.makeText(applicationContext, "Authentication succeeded!", Toast.LENGTH_SHORT).show()
				
				//proceed with login
				val username = ATraderApp.prefs.pull("username", "")
				val password = ATraderApp.prefs.pull("password", "")
				loginViewModel.handleLoginClick(username, password)
			}
			
			override fun onAuthenticationFailed() {
				super.onAuthenticationFailed()
				Toast.makeText(applicationContext, "Authentication failed", Toast.LENGTH_SHORT).show()
			}
		}

        val appName = ATraderApp.appContext!!.getString(R.string.app_name)
		biometricPrompt = BiometricPrompt(this, executor, callback)
		promptInfo = BiometricPrompt.PromptInfo.Builder()
			.setTitle(getString(R.string.prompt_info_title, appName))
			.setSubtitle(getString(R.string.prompt_info_subtitle))
			.setConfirmationRequired(false)
			.setNegativeButtonText(getString(R.string.prompt_info_use_app_password))
			.build()
	}
}
