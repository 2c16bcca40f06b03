/*
 * A two-step reset form. onPrimaryClick asks the listener to send a code to the trimmed e-mail.
 * Once showCodeInput makes the code field visible, it asks the listener to verify that code
 * instead. The current step is kept only in the code field's visibility. showError shows a red
 * message under the fields or clears it.
 */
package com.obvomex.baselibrary.forgotPassword

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.obvomex.baselibrary.R

/** E-mail field and "send code"; once the code is sent, a code field and "verify". */
class AMSForgotPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val email = EditText(context)
    private val code = EditText(context)
    private val error = TextView(context)
    private val submit = Button(context)
    private var listener: AMSForgotPasswordListener? = null

    init {
        orientation = VERTICAL
        // Converts 16dp to pixels: at density 2.0 this gives 32.
        val gap = (16 * resources.displayMetrics.density).toInt()
        setPadding(gap, gap, gap, gap)
        email.setHint(R.string.amsc_email)
        email.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        code.setHint(R.string.amsc_code)
        code.inputType = InputType.TYPE_CLASS_NUMBER
        // Hidden until showCodeInput; its visibility is the only record of which step the form is
        // on.
        code.visibility = GONE
        error.setTextColor(Color.RED)
        error.visibility = GONE
        submit.setText(R.string.amsc_send_code)
        submit.setOnClickListener(AMSForgotPasswordClickListener(this, 0))
        val back = Button(context)
        back.setText(R.string.amsc_back_to_login)
        back.setOnClickListener(AMSForgotPasswordClickListener(this, 1))
        // The order of this list is the top-to-bottom order on screen.
        for (view in listOf(email, code, error, submit, back)) addView(view, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    fun setForgotPasswordListener(l: AMSForgotPasswordListener) {
        listener = l
    }

    /** The code was sent: asks for it. */
    fun showCodeInput() {
        code.visibility = VISIBLE
        submit.setText(R.string.amsc_verify)
    }

    /** Shows [message] under the fields, or hides it when null. */
    fun showError(message: String?) {
        error.text = message
        error.isVisible = message != null
    }

    companion object {
        @JvmStatic
        fun onPrimaryClick(view: AMSForgotPasswordView, clicked: View) {
            // Clears the previous error before each attempt.
            view.showError(null)
            val email = view.email.text.toString().trim()
            // The code field's visibility picks the step. Both values are trimmed, so a code typed
            // as " 1234 " arrives as "1234"; empty fields are passed on as they are.
            if (view.code.isVisible) view.listener?.onVerifyCode(email, view.code.text.toString().trim())
            else view.listener?.onSendCode(email)
        }

        @JvmStatic
        fun onSecondaryClick(view: AMSForgotPasswordView, clicked: View) {
            view.listener?.onBackToLogin()
        }
    }
}
