/*
 * Names currencies by their ISO code; CNY is the only one.
 */
package com.gartevia.sdk.constant

enum class Currency(val currency: String) {
    CNY("CNY")
}
