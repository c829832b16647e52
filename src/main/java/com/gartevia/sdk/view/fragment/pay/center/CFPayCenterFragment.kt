/*
 * Drives a payment screen: it reads the pay info from the fragment arguments, shows the account,
 * price, discount and voucher, lets the user pick a pay method, then creates an order and sends it
 * down one payment path. Data loads through a chain of presenter callbacks: discount info and the
 * voucher list are requested in loadingData, while pay methods are requested only after the
 * platform-coin balance arrives in userPtcBalance. CFPayViewModel holds the price state; this code
 * sets its amount, discount and voucher, and observing its order price redraws the pay and
 * discounted labels. After createOrder, createOrderSuccess picks the zero-price, platform-coin or
 * v2 route, and the v2 result in lastPaySuccess shows a QR code, opens a payment app or loads an
 * H5 page. Voucher picks arrive as selectVoucherSuccess events through a listener registered in
 * createPresenter and removed in onDestroy.
 */
package com.gartevia.sdk.view.fragment.pay.center

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gartevia.core.common.log.Logger
import com.gartevia.core.common.utils.CFTextUtil
import com.gartevia.core.notify.ILandingListener
import com.gartevia.core.notify.Taraxacum
import com.gartevia.sdk.adapters.PayMethodFoldAdapter
import com.gartevia.sdk.base.CFKitFragment
import com.gartevia.sdk.config.SdkRuntimeParams
import com.gartevia.sdk.pojo.CFMyVoucherList
import com.gartevia.sdk.pojo.CFSdkPayInfo
import com.gartevia.sdk.pojo.CFVoucherInfo
import com.gartevia.sdk.pojo.request.BoxCreateRes
import com.gartevia.sdk.pojo.request.BoxDiscountInfoRes
import com.gartevia.sdk.pojo.request.GamePaysRes
import com.gartevia.sdk.pojo.request.LastPayRes
import com.gartevia.sdk.utils.ScreenUtils
import com.gartevia.sdk.view.fragment.pay.CFPayViewModel
import com.gartevia.sdk.weight.QrCodeDialog

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class CFPayCenterFragment : CFKitFragment<CFPayCenterPresenter>(), CFPayCenterContract.View, ILandingListener, PayMethodFoldAdapter.OnSelectChangeListener {

    private lateinit var methodView: RecyclerView
    private lateinit var discountAmountView: AppCompatTextView
    private lateinit var currentVoucher: AppCompatTextView
    private lateinit var morePayMethods: LinearLayoutCompat
    private lateinit var closeButton: AppCompatImageView
    private lateinit var nowPayment: AppCompatTextView
    private lateinit var warning: AppCompatImageView

    /**
     * Set in initView from the keyParamsInfo argument; later reads use !! and so assume that
     * argument was supplied.
     */
    private var cfSdkPayInfo: CFSdkPayInfo? = null

    /**
     * Set only by onSelectChange; while it is null, the pay button refuses to create an order.
     */
    private var currentPayMethod: GamePaysRes? = null
    private val methodList = ArrayList<GamePaysRes>()
    private lateinit var orderPriceModel: CFPayViewModel
    private val methodAdapter = PayMethodFoldAdapter(methodList)

    /**
     * Shared by createOrderSuccess, lastPaySuccess and ptcPaySuccess, which fill in the order id
     * and status before it is passed to cfPayCompleteFragment.
     */
    private val payBundle = Bundle()

    private var orderCreated: Boolean = false

    private var webView: WebView? = null

    /**
     * Scheme prefixes that checkOpenUrl tests to decide whether a URL goes to an external app
     * instead of the WebView.
     */
    private val WEI_XIN_PAY = "weixin://"
    private val ALI_PAY = "alipays://"

    override fun loadingDataEveryTimeTheViewBound() {
        super.loadingDataEveryTimeTheViewBound()
        // The observer is bound to viewLifecycleOwner, so each new view gets its own observer and
        // it stops when that view is destroyed.
        observeOrderPrice()
    }

    override fun initView() {
        // From API 33 the typed getParcelable overload is used; older versions fall back to the
        // untyped call.
        cfSdkPayInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            arguments?.getParcelable("keyParamsInfo", CFSdkPayInfo::class.java)
        } else{
            arguments?.getParcelable("keyParamsInfo")
        }
        orderPriceModel = ViewModelProvider(this)[CFPayViewModel::class.java]
        warning = findViewByStringId<AppCompatImageView>("cfPayCenterFgWarning")
        val cfPayCenterFgCurrentAccount = findViewByStringId<AppCompatTextView>("cfPayCenterFgCurrentAccount")
        // The layout text acts as the format pattern and is replaced by the formatted result.
        cfPayCenterFgCurrentAccount.text = String.format(cfPayCenterFgCurrentAccount.text.toString(), SdkRuntimeParams.loginUser.userName)
        
        val cfPayCenterFgCurrentPrice = findViewByStringId<AppCompatTextView>("cfPayCenterFgCurrentPrice")
        
        // The amount is in fen, so an amount of 1999 is shown as 19.99.
        cfPayCenterFgCurrentPrice.text = String.format(cfPayCenterFgCurrentPrice.text.toString(), cfSdkPayInfo!!.amount / 100.0)
        val cfPayCenterFgDiscountLimit = findViewByStringId<AppCompatTextView>("cfPayCenterFgDiscountLimit")
        cfPayCenterFgDiscountLimit.visibility = View.INVISIBLE
        val cfPayCenterFgDiscountPrice = findViewByStringId<AppCompatTextView>("cfPayCenterFgDiscountPrice")
        // Starts at 0.0; the actual saving is written to discountAmountView by
        // printDiscountPriceText.
        cfPayCenterFgDiscountPrice.text = String.format(cfPayCenterFgDiscountPrice.text.toString(), 0.0)
        discountAmountView = findViewByStringId("cfPayCenterFgDiscounted")
        // The view model computes the payable price (getPayPrice) from this amount together
        // with the discount and the voucher.
        orderPriceModel.setAmount(cfSdkPayInfo!!.amount)

        closeButton = findViewByStringId("cfPayCenterFgClose")
        methodView = findViewByStringId<RecyclerView>("cfPayCenterFgMethodView")
        // Payment methods are listed vertically in portrait and horizontally in landscape.
        methodView.layoutManager = LinearLayoutManager(requireContext()).apply {
            if (ScreenUtils.isPortrait(requireContext())) {
                orientation = LinearLayoutManager.VERTICAL
            } else {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        methodView.adapter = methodAdapter
        morePayMethods = findViewByStringId<LinearLayoutCompat>("cfPayCenterFgMore")
        currentVoucher = findViewByStringId("cfPayCenterFgCurrentVoucher")
        nowPayment = findViewByStringId("cfPayCenterFgPayment")
    }

    override fun loadingData() {
        // These three requests are independent; the pay-method request waits for the balance
        // callback, userPtcBalance.
        mPresenter?.getDiscountInfo()
        mPresenter?.getVoucherList()
        mPresenter?.getUserPtcBalance()

    }

    override fun onResume() {
        super.onResume()
        view?.run {
            isFocusableInTouchMode = true
            requestFocus()
            // Returns true only for the back key, so back is consumed and cannot leave the screen;
            // other keys pass through.
            setOnKeyListener { v, keyCode, event ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    override fun setListener() {
        warning.setOnClickListener {
            val bundle = Bundle()
            // Opens the activity description page of the adapter; the icon is shown only when that
            // URL is non-blank (see getPayMethod).
            bundle.putString("keyParamsId", methodAdapter.getActivityDescUrl())
            navigation2Fragment("cfWebFragment",bundle)

        }
        methodAdapter.setOnSelectChangeListener(this)
        currentVoucher.setOnClickListener {
            val bundle = Bundle()
            // The voucher screen receives the order amount in fen, and its result comes back
            // through onLanding.
            bundle.putInt("keyParamsInfo",cfSdkPayInfo!!.amount)
            navigation2Fragment("cfVoucherFragment",bundle)
        }
        morePayMethods.setOnClickListener {
            // Expands the folded methods once and hides the "more" row, which only getPayMethod
            // shows again.
            methodAdapter.openFold()
            morePayMethods.visibility = View.GONE
        }
        nowPayment.setOnClickListener {
            // Once an order is created, orderCreated is true and later taps on this fragment instance
            // are ignored, which stops a second order.
            if (orderCreated) {
                return@setOnClickListener
            }
            if (currentPayMethod == null) {
                showMessage("请选择支付方式")
                return@setOnClickListener
            }
            if (isPtcPayMethod()) {
                // Platform-coin payment is blocked when the balance is below the pay price; for
                // example, a balance of 500 against a price of 600 shows a toast and stops.
                if (SdkRuntimeParams.loginUser.currency < orderPriceModel.getPayPrice()) {
                    showToast("平台币不足")
                    return@setOnClickListener
                }
            }
            // The discount and voucherId come from the observed order price, whose value is
            // asserted non-null at this point.
            mPresenter?.run {
                createOrder(cfSdkPayInfo!!,
                    orderPriceModel.getOrderPrice()
                        .value!!.discount, orderPriceModel.getPayPrice(), orderPriceModel.getOrderPrice().value!!.voucherId
                )
            }
        }
        closeButton.setOnClickListener {
            // Reports a cancelled payment to listeners as payFailed before closing the hosting
            // activity.
            Taraxacum.dispatchEvent("payFailed", 0, 0, "支付取消")
            requireActivity().finish()
        }
    }

    override fun onSelectChange(gamePayRes: GamePaysRes) {
        // Changing the method can switch the label between platform-coin and yuan formats, so it
        // is redrawn.
        currentPayMethod = gamePayRes
        printNeedPayPriceText()
    }

    private fun printNeedPayPriceText() {
        var needPriceStr: String
        if (isPtcPayMethod()) {
            // For platform coin the raw pay price is printed without dividing by 100, whereas the
            // other branch converts fen to yuan.
            needPriceStr = "需支付: ￥" + orderPriceModel.getPayPrice() + "平台币"
        } else {
            needPriceStr =
                String.format(Locale.CHINA, getString("cf_need_pay_format"), orderPriceModel.getPayPrice() / 100.0)
        }
        nowPayment.text = needPriceStr
    }

    private fun printDiscountPriceText() {
        // The saving is the original amount minus the pay price, in yuan; for example, 1999 - 1500
        // gives 4.99.
        discountAmountView.text =
            String.format(Locale.CHINA, getString("cf_discounted_format"), (cfSdkPayInfo!!.amount - orderPriceModel.getPayPrice()) / 100.0)
    }

    private fun observeOrderPrice() {
        // Fires on each change to the discount, voucher or amount, and keeps both labels in sync.
        orderPriceModel.getOrderPrice().observe(viewLifecycleOwner) {
            printNeedPayPriceText()
            printDiscountPriceText()
        }
    }

    override fun getDiscountInfo(info: BoxDiscountInfoRes) {
        // Stored globally first and then read back from SdkRuntimeParams, so the view model and
        // other readers see the same discount.
        SdkRuntimeParams.gameDiscountInfo = info
        orderPriceModel.setDiscount(SdkRuntimeParams.gameDiscountInfo.discountType, SdkRuntimeParams.gameDiscountInfo.discountValue)
    }

    override fun userPtcBalance(balance: Int) {
        SdkRuntimeParams.loginUser.currency = balance
        // Fetching the methods only after the balance is stored means any later platform-coin
        // check compares against a fresh currency value.
        mPresenter?.getPayMethod(cfSdkPayInfo?.amount ?: 0)
    }

    override fun getPayMethod(methodList: ArrayList<GamePaysRes>) {
        methodAdapter.setData(methodList)
        // The first method is selected by default after each reload.
        methodAdapter.select(0)
        if (methodAdapter.hasGone()) {
            morePayMethods.visibility = View.VISIBLE
        } else {
            morePayMethods.visibility = View.GONE
        }
        // The warning icon appears only when the adapter reports a non-blank activity description
        // URL.
        warning.visibility = if(methodAdapter.getActivityDescUrl().isNullOrBlank()) View.GONE else View.VISIBLE
    }

    override fun createOrderSuccess(boxCreateRes: BoxCreateRes) {
        val orderId: String
        // Set before any channel check, so even an unsupported channel blocks further taps on the
        // pay button.
        orderCreated = true
        orderId = boxCreateRes.orderId
        payBundle.putString("keyParamsId",orderId)

        val gamePayRes = currentPayMethod ?: return showToast("请选择支付方式")
        val payChannel = gamePayRes.payChannel
        // The zero-price check comes first, so a free order goes to purchaseFor0Yuan whatever its
        // channel; only then are the "ptc" and "v2" substrings tested.
        if (orderPriceModel.getPayPrice() <= 0) {
            mPresenter?.purchaseFor0Yuan(orderId, gamePayRes.payChannel, gamePayRes.payChildChannel)
        } else if (payChannel.contains("ptc")) {
            mPresenter?.ptcPay(orderId)
        } else if (payChannel.contains("v2")) {
            mPresenter?.lastPayMethod(gamePayRes, boxCreateRes)
        } else {
            showToast("不支持的支付方式")
        }
    }

    override fun ptcPaySuccess() {
        // Pops the current destination before navigating, so the complete screen replaces the pay
        // center in the back stack.
        Navigation.findNavController(requireActivity(),getId("cfMainAcHostFragment")).popBackStack()
        payBundle.putString("keyParamsStatus","ptc")
        navigation2Fragment("cfPayCompleteFragment",payBundle)
    }

    override fun lastPaySuccess(lastPayRes: LastPayRes) {

        if (context == null) {
            showMessage("未知错误")
            return
        }
        // Replaces the id from createOrderSuccess with the order id that the pay response returns.
        payBundle.putString("keyParamsId",lastPayRes.order.orderId)
        SdkRuntimeParams.lastPayRes = lastPayRes

        // QR-code child channels show a dialog instead of a web page; a blank image source ends
        // the flow with nothing shown.
        if (currentPayMethod?.payChildChannel?.contains("qrcode") == true) {

            val imgSrc = lastPayRes.params.imgSrc ?: ""

            if (CFTextUtil.isNullOrBlank(imgSrc)) {
                return
            }
            val qrCodeDialog = QrCodeDialog(requireContext(), imgSrc)
            // Closing the dialog, for any reason, leads to the complete screen with the current
            // payBundle.
            qrCodeDialog.setOnDismissListener {
                Navigation.findNavController(requireActivity(),getId("cfMainAcHostFragment")).popBackStack()
                navigation2Fragment("cfPayCompleteFragment",payBundle)
            }
            qrCodeDialog.show()
            return
        }
        // Built on the application context rather than the fragment, and released in onDestroy.
        webView = WebView(requireContext().applicationContext)
        /// 使用 UTF-8 编码读取网页
        webView!!.settings.defaultTextEncodingName = "UTF-8"
        /// 支持 JavaScript
        webView!!.settings.javaScriptEnabled = true
        /// 支持资源访问
        webView!!.settings.allowFileAccess = true
        /// 关闭缓存
        webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 获取支付链接
        val payUrl = lastPayRes.params.tn ?: return
        // 支付链接唤起微信或支付宝
        if (checkOpenUrl(payUrl)) {
            // checkOpenUrl has already opened an app or closed the activity, so no page is loaded.
            return
        }
        // 加载 h5 支付页面，有 Referer 时带上请求头
        if (lastPayRes.params.referer == null) {
            webView?.loadUrl(payUrl)
        } else {
            val header = HashMap<String, String>(1)
            header["Referer"] = lastPayRes.params.referer
            webView?.loadUrl(payUrl, header)
        }
        // Each later navigation is checked for a payment-app scheme; any other URL is loaded in
        // the same WebView, and returning true stops the default handling.
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            }


            override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()
                if (checkOpenUrl(url)) {
                    return true
                }
                webView?.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
            }
        }
    }

    private fun isPtcPayMethod(): Boolean {
        // False when no method is selected or the channel has no "ptc" substring.
        return currentPayMethod?.payChannel?.contains("ptc") ?: false
    }

    override fun getVoucherListSuccess(cfMyVoucherList: CFMyVoucherList) {
        // Puts the voucher total into the label's format pattern.
        currentVoucher.text = String.format(currentVoucher.text.toString(), cfMyVoucherList.total)
    }

    /**
     * 检测是否为微信或支付宝支付链接，是则跳转到对应应用
     */
    private fun checkOpenUrl(url: String): Boolean {
        Logger.i("check open url: $url")

        // Returns false for any other URL, so the caller loads it in the WebView.
        val isPayAppUrl = url.startsWith(WEI_XIN_PAY) || url.startsWith(ALI_PAY)
        if (!isPayAppUrl) {
            return false
        }

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        // A null result means no installed app handles the scheme. The payment cannot continue, so
        // payFailed is sent and the activity is closed.
        if (intent.resolveActivity(SdkRuntimeParams.gameMainActivity!!.packageManager) == null) {
            Toast.makeText(SdkRuntimeParams.gameMainActivity!!, "未找到支付应用，请检查是否安装", Toast.LENGTH_SHORT).show()
            Taraxacum.dispatchEvent("payFailed", 0, 0, "未找到支付应用")
            requireActivity().finish()
        } else {
            // Navigates to the complete screen before starting the payment app, so the user sees
            // that screen when they come back.
            navigation2Fragment("cfPayCompleteFragment",payBundle)
            SdkRuntimeParams.gameMainActivity!!.startActivity(intent)
        }

        // True in both outcomes, since the URL was handled here either way.
        return true
    }

    override fun onDestroy() {
        if (webView != null) {
            // Loads an empty page and clears history before destroy, then drops the reference so
            // that later checks see null.
            webView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView!!.clearHistory()
            webView!!.destroy()
            webView = null
        }
        // Pairs with the registration in createPresenter.
        Taraxacum.unregisterLandingListener(this, "selectVoucherSuccess")
        super.onDestroy()
    }

    override fun createPresenter(): CFPayCenterPresenter {
        // Registers when the presenter is created, so voucher events can reach onLanding for the
        // life of the fragment.
        Taraxacum.registerLandingListener(this, "selectVoucherSuccess")
        return CFPayCenterPresenter(this)
    }

    override fun onLanding(topic: String, msgCode: Int, resultCode: Int, obj: Any?) {
        if ("selectVoucherSuccess" == topic) {
            // A null payload means no voucher: the label is reset and the voucher id and reduction
            // are cleared to "" and 0.
            if (obj == null) {
                currentVoucher.text = "不使用代金券>"
                orderPriceModel.setVoucherInfo("", 0)
            } else {
                val voucherInfo = obj as CFVoucherInfo
                // A voucher whose requireAmount exceeds the order amount is rejected; for example,
                // an amount of 1000 against a requireAmount of 2000 shows a toast and leaves the
                // price unchanged.
                if (cfSdkPayInfo!!.amount < voucherInfo.requireAmount) {
                    showToast("不满足使用条件")
                    return
                }
                // The reduction is in fen, so a reduceAmount of 500 is shown as 5.00.
                currentVoucher.text = String.format(Locale.CHINA, getString("cf_discount_price_format") + ">", voucherInfo.reduceAmount / 100.0)
                orderPriceModel.setVoucherInfo(voucherInfo.voucherId, voucherInfo.reduceAmount)
            }
        }
    }

    override fun getLayoutIdByStringId(): String {
        return "fragment_cf_pay_center"
    }
}
