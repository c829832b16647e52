/*
 * Declares the pay center's Retrofit endpoints as RxJava3 Observables. order/create answers with a
 * BoxCreateRes, and CFPayCenterPresenter sends that orderId to order/pay. order/free and order/ptc
 * reply with Any, so only success or failure matters to the caller.
 */
package com.gartevia.sdk.server

import com.gartevia.sdk.pojo.QueryPayResult
import com.gartevia.sdk.pojo.request.BoxCreateReq
import com.gartevia.sdk.pojo.request.BoxCreateRes
import com.gartevia.sdk.pojo.request.BoxDiscountInfoRes
import com.gartevia.sdk.pojo.request.GamePaysRes
import com.gartevia.sdk.pojo.request.LastPayRes
import com.gartevia.sdk.pojo.request.PayReq
import com.gartevia.sdk.pojo.request.QueryPayResultReq
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The frame's pay center (PayCenterEngine). Amounts are in fen. */
interface PayCenterService {
    @GET("discount")
    fun getDiscountInfo(): Observable<BoxDiscountInfoRes>

    @GET("balance")
    fun getUserPtcBalance(): Observable<Int>

    /**
     * The amount goes out as a URL query parameter; for example, 600 gives methods?amount=600.
     */
    @GET("methods")
    fun getPayMethod(@Query("amount") amount: Int): Observable<ArrayList<GamePaysRes>>

    @POST("order/create")
    fun createOrder(@Body req: BoxCreateReq): Observable<BoxCreateRes>

    @POST("order/free")
    fun purchaseFor0Yuan(@Body req: PayReq): Observable<Any>

    @POST("order/ptc")
    fun ptcPay(@Body req: PayReq): Observable<Any>

    @POST("order/pay")
    fun lastPayMethod(@Body req: PayReq): Observable<LastPayRes>

    @POST("order/query")
    fun queryPayResult(@Body req: QueryPayResultReq): Observable<QueryPayResult>
}
