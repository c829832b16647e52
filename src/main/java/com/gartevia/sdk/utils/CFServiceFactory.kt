/*
 * Picks the customer-service implementation by CFServiceConstant.cfServiceName; any name other
 * than "zhichi" or "qiyu" returns null.
 */
package com.gartevia.sdk.utils

import com.gartevia.sdk.constant.CFServiceConstant
import com.gartevia.sdk.inf.ICFService

object CFServiceFactory {
    fun createService(): ICFService? =
        when (CFServiceConstant.cfServiceName) {
            "zhichi" -> CFServiceZhiChiImpl()
            "qiyu" -> CFServiceQiYuImpl()
            else -> null
        }
}
