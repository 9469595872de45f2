package com.lanredor.arktrader.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.view.fragment.hideKeyboardFrom

/**
 * Common screen helpers: fragment switching, keyboard, progress HUD, error dialog and the session
 * check used when the app returns from background.
 */
open class BaseActivity : AppCompatActivity() {

    private var progressHUD: AlertDialog? = null

    /**
     * Shows [fragment] in [containerId]: added the first time, shown again later. The current
     * fragment is hidden, or removed when [removeCurrent] is set (the chart leaves no WebView
     * running behind the other screens).
     */
    fun addOrReplaceFragment(
        fragment: Fragment, currentFragment: Fragment, hideCurrent: Boolean,
        removeCurrent: Boolean, @IdRes containerId: Int
    ) {
        // Showing the current fragment again does nothing.
        if (fragment === currentFragment) return
        // Runs earlier commits first, so isAdded is up to date. Otherwise a fragment could be
        // added twice, which throws IllegalStateException.
        supportFragmentManager.executePendingTransactions()
        val transaction = supportFragmentManager.beginTransaction()
        // remove wins over hide when both are set. With neither, the current fragment stays
        // visible under the new one.
        if (removeCurrent) transaction.remove(currentFragment)
        else if (hideCurrent) transaction.hide(currentFragment)
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(containerId, fragment)
        // commit is asynchronous and throws if called after the activity's state has been saved.
        transaction.commit()
    }

    /** Asks the server whether the session is still alive; true means it is. Blocking. */
    fun checkHeartBeat(): Boolean = UserRepository.heartbeat()

    /**
     * The symbols refresh reaches the screens through the GetAllSymbols and GetFS notifications,
     * so the callback itself only logs a failure.
     */
    fun symbolsCallback(): RequestCallBack = object : RequestCallBack {
        override fun onSuccess(message: String) {}

        override fun onFailure(th: Throwable) {
            Log.e("Symbols", th.toString())
        }
    }

    fun hideKeyboard() {
        // Does nothing when no view has focus.
        currentFocus?.let { hideKeyboardFrom(this, it) }
    }

    /**
     * context.hideKeyboardFrom(view) calls the imported extension, not this two-argument member.
     */
    fun hideKeyboardFrom(context: Context, view: View) = context.hideKeyboardFrom(view)

    fun openActivity(cls: Class<*>, extras: Bundle?) {
        val intent = Intent(this, cls)
        extras?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    /** Starts [cls] and finishes this screen; [clearTask] also drops every other screen. */
    fun openActivityWithFinish(cls: Class<*>, clearTask: Boolean) {
        // runOnUiThread lets background callbacks call this method.
        runOnUiThread {
            val intent = Intent(this, cls)
            // NEW_TASK with CLEAR_TASK finishes every activity in the task before cls starts.
            if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }

    fun showProgressHUD() {
        // One non-cancellable HUD per activity, reused. Back cannot close it; only hideProgressHUD
        // can.
        if (progressHUD == null) {
            progressHUD = AlertDialog.Builder(this).setView(ProgressBar(this)).setCancelable(false).create()
        }
        progressHUD?.show()
    }

    fun hideProgressHUD() {
        // Does nothing when the HUD was never created.
        progressHUD?.dismiss()
    }

    fun showErrorDialog(message: String, listener: DialogInterface.OnClickListener? = null) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }
}
