package com.gartevia.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.gartevia.core.common.utils.CFResourceUtil
import com.gartevia.core.common.weight.CFToast
import com.gartevia.core.kit.base.CFBaseContract

/**
 * Base of the com.gartevia pages: the layout, views, ids, strings, drawables and colours by name,
 * one presenter per fragment (createPresenter runs once, in onCreate), and navigation on the host
 * activity's nav host "cfMainAcHostFragment".
 *
 * The view is inflated once and handed back on a return, so it keeps what the page wrote. Each time
 * it is bound: initView, setListener, loadingDataEveryTimeTheViewBound; the first time also loadingData.
 */
abstract class CFKitFragment<P : CFBaseContract.Presenter> : Fragment(), CFBaseContract.View {

    protected var mPresenter: P? = null

    private var dataLoaded = false

    private var rootView: View? = null

    abstract fun createPresenter(): P

    /** The layout's name. */
    abstract fun getLayoutIdByStringId(): String

    abstract fun initView()

    abstract fun loadingData()

    abstract fun setListener()

    open fun loadingDataEveryTimeTheViewBound() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        rootView ?: inflater.inflate(CFResourceUtil.getLayoutId(requireContext(), getLayoutIdByStringId()), container, false)
            .also { rootView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListener()
        loadingDataEveryTimeTheViewBound()
        if (!dataLoaded) {
            dataLoaded = true
            loadingData()
        }
    }

    fun <T : View> findViewByStringId(name: String): T = requireView().findViewById(getId(name))

    fun getId(name: String): Int = CFResourceUtil.getId(requireContext(), name)

    fun getString(name: String): String = CFResourceUtil.getString(requireContext(), name)

    fun getDrawableId(name: String): Int = CFResourceUtil.getDrawableId(requireContext(), name)

    /** The colour's value (it goes to setTextColor). */
    fun getColor(name: String): Int =
        ContextCompat.getColor(requireContext(), CFResourceUtil.getColorId(requireContext(), name))

    /** Opens a destination of the host's graph, by its id's name. */
    fun navigation2Fragment(destName: String, bundle: Bundle) {
        Navigation.findNavController(requireActivity(), getId("cfMainAcHostFragment")).navigate(getId(destName), bundle)
    }

    override fun showMessage(msg: String) {
        context?.let { CFToast.show(it, msg) }
    }

    override fun showToast(msg: String) {
        context?.let { CFToast.show(it, msg) }
    }
}
