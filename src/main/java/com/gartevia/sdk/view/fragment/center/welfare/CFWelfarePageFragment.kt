/*
 * Builds a centred TextView for each page from the current nav destination. The destination id's
 * resource entry name picks a string resource name, which is looked up at runtime. Unknown names,
 * including cfWelfareDefFragment, show cf_welfare_none. So does a missing destination (id 0, name
 * "").
 */
package com.gartevia.sdk.view.fragment.center.welfare

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * The welfare container's child pages (cfWelfareGiftFragment, cfWelfareRebateFragment,
 * cfWelfareVoucherFragment, cfWelfareDefFragment) in their plainest form: the page's name.
 */
class CFWelfarePageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val destination = NavHostFragment.findNavController(this).currentDestination?.id ?: 0
        val name = if (destination == 0) "" else context.resources.getResourceEntryName(destination)
        val label = when (name) {
            "cfWelfareGiftFragment" -> "cf_welfare_gift"
            "cfWelfareRebateFragment" -> "cf_welfare_rebate"
            "cfWelfareVoucherFragment" -> "cf_welfare_voucher"
            else -> "cf_welfare_none"
        }
        return TextView(context).apply {
            gravity = Gravity.CENTER
            // Stores the entry name as the tag; it is empty when there is no destination.
            tag = name
            // getIdentifier returns 0 for a missing name, and getString(0) throws
            // Resources.NotFoundException.
            text = context.getString(context.resources.getIdentifier(label, "string", context.packageName))
        }
    }
}
