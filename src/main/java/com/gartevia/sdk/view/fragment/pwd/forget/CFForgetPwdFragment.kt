/*
 * Builds the form on CFKitFragment. createPresenter and getLayoutIdByStringId supply the presenter
 * and the layout name. initView binds the six views by id name, and setListener wires the two
 * buttons. Sending a code needs only a non-blank phone. Submitting checks for blanks first, then
 * for matching passwords, before calling resetPwd. The presenter's successes come back as a
 * message or as navigation to the complete page.
 */
package com.gartevia.sdk.view.fragment.pwd.forget

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.gartevia.sdk.base.CFKitFragment

/**
 * 忘记密码 (cfForgetPwdFragment, from quick login): phone, SMS code, new password twice; a reset
 * goes on to cfForgetPwdCompleteFragment.
 */
class CFForgetPwdFragment : CFKitFragment<CFForgetPwdPresenter>(), CFForgetPwdContract.View {

    private lateinit var phone: AppCompatEditText
    private lateinit var code: AppCompatEditText
    private lateinit var sendCode: AppCompatTextView
    private lateinit var pwd: AppCompatEditText
    private lateinit var pwdAgain: AppCompatEditText
    private lateinit var submit: AppCompatButton

    override fun createPresenter(): CFForgetPwdPresenter {
        return CFForgetPwdPresenter(this)
    }

    override fun getLayoutIdByStringId(): String {
        return "fragment_cf_forget_pwd"
    }

    override fun initView() {
        phone = findViewByStringId("cfForgetPwdFgPhone")
        code = findViewByStringId("cfForgetPwdFgCode")
        sendCode = findViewByStringId("cfForgetPwdFgSendCode")
        pwd = findViewByStringId("cfForgetPwdFgPwd")
        pwdAgain = findViewByStringId("cfForgetPwdFgPwdAgain")
        submit = findViewByStringId("cfForgetPwdFgSubmit")
    }

    override fun setListener() {
        sendCode.setOnClickListener {
            // Returning showMessage's result ends the lambda after the message, so no request goes
            // out.
            if (phone.text.isNullOrBlank()) return@setOnClickListener showMessage(getString("cf_input_phone"))
            mPresenter?.sendCode(phone.text.toString())
        }
        submit.setOnClickListener {
            if (listOf(phone, code, pwd, pwdAgain).any { it.text.isNullOrBlank() }) {
                showMessage(getString("cf_forget_pwd_empty"))
            } else if (pwd.text.toString() != pwdAgain.text.toString()) {
                showMessage(getString("cf_pwd_not_same"))
            } else {
                mPresenter?.resetPwd(phone.text.toString(), code.text.toString(), pwd.text.toString())
            }
        }
    }

    override fun loadingData() {
    }

    override fun sendCodeSuccess() {
        showMessage(getString("cf_code_sent"))
    }

    override fun resetPwdSuccess() {
        // The complete page gets an empty Bundle, so it receives no arguments.
        navigation2Fragment("cfForgetPwdCompleteFragment", Bundle())
    }
}
