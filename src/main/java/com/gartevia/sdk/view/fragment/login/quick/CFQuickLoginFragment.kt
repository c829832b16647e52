/*
 * Inflates the login layout by name and starts the carrier pre-login. It then tries the login at
 * once, and again on each tap of the login button. A carrier token is exchanged for a FrameUser
 * through the box's login/tel. A failure in either the token step or the server step ends in a
 * toast.
 */
package com.gartevia.sdk.view.fragment.login.quick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.gartevia.core.common.utils.CFResourceUtil
import com.gartevia.core.common.weight.CFToast
import com.gartevia.core.network.BaseObserver
import com.gartevia.frame.FrameApiProxy
import com.gartevia.sdk.engine.GBoxEngine
import com.gartevia.sdk.pojo.FrameUser
import com.gartevia.sdk.pojo.request.TelLoginReq
import com.gartevia.sdk.server.GBoxService
import com.gartevia.sdk.utils.CFFastPhoneLoginUtils

/**
 * The host's start page (cfQuickLoginFragment): the one-key phone login. The carrier's token logs
 * in on the frame's server; the user goes to IFrameUserListener.onLogin and the host closes.
 * "忘记密码" opens cfForgetPwdFragment.
 */
class CFQuickLoginFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(CFResourceUtil.getLayoutId(requireContext(), "fragment_cf_quick_login"), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CFFastPhoneLoginUtils.openSendPreLogin(requireActivity(), 0)
        view.findViewById<View>(CFResourceUtil.getId(requireContext(), "cfQuickLoginFgLogin"))
            .setOnClickListener { oneKeyLogin() }
        view.findViewById<View>(CFResourceUtil.getId(requireContext(), "cfQuickLoginFgForgetPwd")).setOnClickListener {
            NavHostFragment.findNavController(this).navigate(CFResourceUtil.getId(requireContext(), "cfForgetPwdFragment"))
        }
        // Tries the login as soon as the view exists, without waiting for a tap; the login button
        // repeats the same call.
        oneKeyLogin()
    }

    private fun oneKeyLogin() {
        CFFastPhoneLoginUtils.getToken(requireActivity(), object : CFFastPhoneLoginUtils.ILoginTokenCallBack {
            override fun onSuccess(token: String, carrier: String) {
                val observable = (GBoxEngine.getInstance().service as GBoxService).telLogin(TelLoginReq(token))
                GBoxEngine.getInstance().request(observable, object : BaseObserver<FrameUser>() {
                    override fun onSuccess(t: FrameUser) {
                        // The user is handed on before finish(). activity?. skips the finish if
                        // the fragment is already detached when the reply arrives.
                        FrameApiProxy.getInstance().accountApi().onLoginSuccess(t)
                        activity?.finish()
                    }

                    override fun onFailure(code: Int, msg: String) {
                        super.onFailure(code, msg)
                        // context?. skips the toast if the fragment was detached while the request
                        // ran.
                        context?.let { CFToast.show(it, msg) }
                    }
                })
            }

            override fun onFailure(loginTokenResultData: CFFastPhoneLoginUtils.RichResultData) {
                // A null msg shows as an empty toast.
                context?.let { CFToast.show(it, loginTokenResultData.msg ?: "") }
            }
        })
    }
}
