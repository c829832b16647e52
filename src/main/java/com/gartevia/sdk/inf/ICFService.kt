package com.gartevia.sdk.inf

import android.content.Context
import com.gartevia.sdk.pojo.request.VipRes

/** A customer-service chat SDK (CFServiceFactory picks one). */
interface ICFService {
    fun initService(context: Context)

    fun openService(context: Context, vipRes: VipRes)

    fun openVisitorService(context: Context)
}
