/*
 * Declares the user box's Retrofit endpoints as RxJava3 Observables; each call only describes a
 * request, and the request is sent when the Observable is subscribed. telLogin returns the
 * FrameUser that quick login hands to the account API. Both sendPwdCode and resetPwd send a
 * ForgetPwdReq.
 */
package com.gartevia.sdk.server

import com.gartevia.sdk.pojo.CFFYVipInfo
import com.gartevia.sdk.pojo.CFMyVoucherList
import com.gartevia.sdk.pojo.FrameUser
import com.gartevia.sdk.pojo.MsgDotRes
import com.gartevia.sdk.pojo.WelfareTypeRes
import com.gartevia.sdk.pojo.request.ForgetPwdReq
import com.gartevia.sdk.pojo.request.TelLoginReq
import com.gartevia.sdk.pojo.request.VipRes
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The frame's user box (GBoxEngine): login, the forgotten password, VIP, welfare and vouchers of the token's user. */
interface GBoxService {
    @POST("login/tel")
    fun telLogin(@Body req: TelLoginReq): Observable<FrameUser>

    @POST("pwd/code")
    fun sendPwdCode(@Body req: ForgetPwdReq): Observable<Any>

    @POST("pwd/reset")
    fun resetPwd(@Body req: ForgetPwdReq): Observable<Any>

    @GET("vip/fy")
    fun getFyVipInfo(): Observable<CFFYVipInfo>

    @GET("vip/info")
    fun getVipInfo(): Observable<VipRes>

    @GET("welfare/type")
    fun getWelfareType(): Observable<WelfareTypeRes>

    /**
     * MsgDotRes is the type held by SdkRuntimeParams.globalViewModel.msgDotLiveData.
     */
    @GET("welfare/dot")
    fun getMsgDot(): Observable<MsgDotRes>

    @GET("voucher/list")
    fun getVoucherList(): Observable<CFMyVoucherList>
}
