package com.gartevia.sdk.view.fragment.pwd.forget.complete

import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.Navigation
import com.gartevia.sdk.base.CFKitFragment

/**
 * 忘记密码 操作完成
 */
class CFForgetPwdCompleteFragment : CFKitFragment<CFForgetPwdCompletePresenter>(),
    CFForgetPwdCompleteContract.View {

    override fun createPresenter(): CFForgetPwdCompletePresenter {
        return CFForgetPwdCompletePresenter(this)
    }

    /**
     * 完成 登录按钮
     */
    private lateinit var complete: AppCompatButton
    override fun getLayoutIdByStringId(): String {
        return "fragment_cf_forget_pwd_complete"
    }

    override fun initView(){
        complete = findViewByStringId("cfForgetPwdCompleteFgLogin")
    }

    override fun setListener() {
        complete.setOnClickListener {
            val controller = Navigation.findNavController(requireActivity(), getId("cfMainAcHostFragment"))
            // Pop back to the start destination, keeping it, before opening quick login, so back
            // from login cannot reach the forget-password screens.
            // navigation 2.2 (the version usable here) names it startDestination
            controller.popBackStack(controller.graph.startDestination,false)
            controller.navigate(getId("cfQuickLoginFragment"))
        }
    }

    override fun loadingData() {
    }

}
