package com.gartevia.sdk.server

import com.gartevia.sdk.pojo.CreateOrder
import com.gartevia.sdk.pojo.FrameInitRes
import com.gartevia.sdk.pojo.request.GameOrderReq
import com.gartevia.sdk.pojo.request.InitReq
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The frame's game center (GameCenterEngine): init, game orders, role events. */
interface GameCenterService {
    @POST("init")
    fun init(@Body req: InitReq): Observable<FrameInitRes>

    @POST("order/create")
    fun createOrder(@Body req: GameOrderReq): Observable<CreateOrder>

    /** event: initServer, gateReport, createRole, roleLevelUp, roleVipLevelUp, eventLog. */
    @POST("role/{event}")
    fun roleEvent(@Path("event") event: String, @Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<Any>
}
