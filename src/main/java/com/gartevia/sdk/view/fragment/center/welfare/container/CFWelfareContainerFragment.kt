package com.gartevia.sdk.view.fragment.center.welfare.container

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.gartevia.sdk.base.CFKitFragment
import com.gartevia.sdk.config.SdkRuntimeParams
import com.gartevia.sdk.view.fragment.center.CFCenterViewModel

class CFWelfareContainerFragment :
    CFKitFragment<CFWelfareContainerPresenter>(), CFWelfareContainerContract.View {

    private lateinit var titleLayout: ConstraintLayout
    private lateinit var returnBtn: AppCompatImageView
    private lateinit var childTitle: AppCompatTextView
    private lateinit var voucherFrame: FrameLayout
    private lateinit var voucherBtn: ConstraintLayout
    private lateinit var voucherText: AppCompatTextView
    private lateinit var voucherDot: View
    private lateinit var giftPackFrame: FrameLayout
    private lateinit var giftPackBtn: ConstraintLayout
    private lateinit var giftPackText: AppCompatTextView
    private lateinit var giftPackDot: View
    private lateinit var rebateFrame: FrameLayout
    private lateinit var rebateBtn: ConstraintLayout
    private lateinit var rebateText: AppCompatTextView
    private lateinit var rebateDot: View
    // 子标题隐藏时，返回键直接结束页面
    private var interceptReturn = false

    private lateinit var navController: NavController

    private val shareViewModel: CFCenterViewModel by activityViewModels()

    override fun createPresenter(): CFWelfareContainerPresenter {
        return CFWelfareContainerPresenter(this)
    }

    override fun getLayoutIdByStringId(): String {
        return "fragment_cf_welfare_container"
    }

    override fun initView() {
        titleLayout = findViewByStringId("cfWelfareContainerFgChildTitleLayout")
        returnBtn = findViewByStringId("cfWelfareContainerFgReturn")
        childTitle = findViewByStringId("cfWelfareContainerFgChildTitle")

        voucherFrame = findViewByStringId("cfWelfareContainerFgVoucherFrame")
        voucherBtn = findViewByStringId("cfWelfareContainerFgVoucherMenu")
        voucherText = findViewByStringId("cfWelfareContainerFgVoucher")
        voucherDot = findViewByStringId("cfWelfareContainerFgVoucherDot")

        giftPackFrame = findViewByStringId("cfWelfareContainerFgGiftFrame")
        giftPackBtn = findViewByStringId("cfWelfareContainerFgGiftMenu")
        giftPackText = findViewByStringId("cfWelfareContainerFgGift")
        giftPackDot = findViewByStringId("cfWelfareContainerFgGiftDot")

        rebateFrame = findViewByStringId("cfWelfareContainerFgRebateFrame")
        rebateBtn = findViewByStringId("cfWelfareContainerFgRebateMenu")
        rebateText = findViewByStringId("cfWelfareContainerFgRebate")
        rebateDot = findViewByStringId("cfWelfareContainerFgRebateDot")

        // This must be resolved here because every navigation call below uses it. The host is
        // looked up from the activity rather than this fragment's view.
        navController = Navigation.findNavController(requireActivity(),getId("cfWelfAreContainerFgHostFragment"))
    }

    override fun loadingData() {
        SdkRuntimeParams.globalViewModel.msgDotLiveData.observe(viewLifecycleOwner) {
            giftPackDot.visibility = if (it.hasGiftDot()) View.VISIBLE else View.GONE
            voucherDot.visibility = if (it.hasVoucherDot()) View.VISIBLE else View.GONE
            rebateDot.visibility = if (it.hasRebateDot()) View.VISIBLE else View.GONE
        }
        // Called after the dot observer is registered. The reply arrives in welfareTypeData, which
        // may navigate right away.
        mPresenter?.getWelfareTypeData()
    }

    override fun setListener() {
        returnBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }
        voucherBtn.setOnClickListener {
            navigation("cfWelfareVoucherFragment")
        }
        giftPackBtn.setOnClickListener {
            navigation("cfWelfareGiftFragment")
        }
        rebateBtn.setOnClickListener {
            navigation("cfWelfareRebateFragment")
        }
        shareViewModel.welfareUpdateTitle.observe(viewLifecycleOwner) {
            if (it.showTitle) {
                titleLayout.visibility = View.VISIBLE
                childTitle.text = it.title
            } else {
                titleLayout.visibility = View.GONE
            }
            // The back key finishes the activity only while the child title is hidden.
            interceptReturn = !it.showTitle
        }
    }

    override fun welfareTypeData(hasGift: Boolean, hasRebate: Boolean, hasVoucher: Boolean) {
        giftPackFrame.visibility = if (hasGift) View.VISIBLE else View.GONE
        rebateFrame.visibility = if (hasRebate) View.VISIBLE else View.GONE
        voucherFrame.visibility = if (hasVoucher) View.VISIBLE else View.GONE
        // 判断是否福利类型都为空
        if (!hasGift && !hasRebate && !hasVoucher) {
            // 代表数据全部为空，走默认页面
            navigation("cfWelfareDefFragment")
            return
        }

        // With no arguments, no child page is opened here. A missing action falls back to the gift
        // page, and paramsId is passed on as -1 when absent.
        arguments?.let {
            val action = it.getString("keyAction", "actionUserCenterWelfareGift")
            val paramsId = it.getInt("keyParamsId", -1)
            val bundle = Bundle().apply {
                putInt("keyParamsId", paramsId)
            }
            // An unrecognised action matches no branch, so nothing is navigated.
            when (action) {
                "actionUserCenterWelfareGift" -> {
                    navigation("cfWelfareGiftFragment", bundle)
                }

                "actionUserCenterWelfareVoucher" -> {
                    navigation("cfWelfareVoucherFragment", bundle)
                }
                "actionUserCenterWelfareRebate"->{
                    navigation("cfWelfareRebateFragment", bundle)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        view?.let {
            // Focus is needed so this view receives key events at all. It is reapplied on every
            // resume.
            it.isFocusableInTouchMode = true
            it.requestFocus()
            // While intercepting, a back-key event is consumed and ends the activity; other keys,
            // and every key otherwise, pass through.
            it.setOnKeyListener { _, keyCode, _ ->
                //如果进行了拦截需要finish
                if (interceptReturn && keyCode == KeyEvent.KEYCODE_BACK) {
                    requireActivity().finish()
                    true
                } else {
                    false
                }
            }
        }
    }


    /**
     * The tab highlight is updated before navigating so that the colour matches the destination.
     * The bundle defaults to empty.
     */
    private fun navigation(fragmentName: String, bundle: Bundle = Bundle()) {
        when (fragmentName) {
            "cfWelfareDefFragment" -> {
                // The default page hides this title layout instead of highlighting a tab.
                findViewByStringId<ConstraintLayout>("cfWelfareContainerFgTitleLayout").visibility =
                    View.GONE
            }
            "cfWelfareGiftFragment" -> {
                selectStatus(giftPackText)
            }
            "cfWelfareRebateFragment" -> {
                selectStatus(rebateText)
            }
            "cfWelfareVoucherFragment" -> {
                selectStatus(voucherText)
            }
        }
        navController.navigate(getId(fragmentName), bundle)
    }

    /**
     * All three labels are reset to grey first so that only the chosen one stays green.
     */
    private fun selectStatus(textView: AppCompatTextView) {
        voucherText.setTextColor(getColor("cf_new_color_grey_8C"))
        giftPackText.setTextColor(getColor("cf_new_color_grey_8C"))
        rebateText.setTextColor(getColor("cf_new_color_grey_8C"))
        textView.setTextColor(getColor("cf_new_color_green_theme"))
    }
}
