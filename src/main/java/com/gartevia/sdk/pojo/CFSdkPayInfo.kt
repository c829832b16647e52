package com.gartevia.sdk.pojo

import android.os.Parcel
import android.os.Parcelable

/**
 * What the pay center is opened with (argument "keyParamsInfo"): the game order's amount in fen,
 * its id and the goods name. Parcelable by hand (no parcelize plugin here).
 */
class CFSdkPayInfo(val amount: Int, val orderId: String, val goodsName: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(amount)
        dest.writeString(orderId)
        dest.writeString(goodsName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CFSdkPayInfo> {
        override fun createFromParcel(source: Parcel): CFSdkPayInfo =
            CFSdkPayInfo(source.readInt(), source.readString() ?: "", source.readString() ?: "")

        override fun newArray(size: Int): Array<CFSdkPayInfo?> = arrayOfNulls(size)
    }
}
