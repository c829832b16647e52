package com.gartevia.sdk.constant

/** The customer-service SDK named by the frame's init reply: "zhichi" or "qiyu". */
object CFServiceConstant {
    var cfServiceName: String? = null
}
