package com.lanredor.arktrader.view

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import com.lanredor.arktrader.R

/**
 * Screens that the code only starts: each shows its title and holds nothing more.
 */
open class TitledActivity(@StringRes private val titleRes: Int) : BaseActivity() {
    /**
     * The system creates activities through a no-argument constructor, so each subclass fixes its
     * title in its superclass call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same string is both the title and the only content.
        setTitle(titleRes)
        setContentView(TextView(this).apply { setText(titleRes) })
    }
}

class ResetPasswordActivity : TitledActivity(R.string.title_reset_password)

/** Started with the "ParentID" extra, the demo parent user of the current server. */
class RegisterActivity : TitledActivity(R.string.title_register)

class RegisterRealActivity : TitledActivity(R.string.title_register_real)

class AddAlertActivity : TitledActivity(R.string.title_add_alert)

class AddCashRequestActivity : TitledActivity(R.string.title_add_cash_request)

class AddLoanActivity : TitledActivity(R.string.title_add_loan)

/** Started with the "MailSubject" and "MailTo" extras. */
class MailComposerActivity : TitledActivity(R.string.title_mail_composer)

class ChangePasswordActivity : TitledActivity(R.string.title_change_password)
