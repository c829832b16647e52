package com.gartevia.core.network

/** A reply whose code is not the success code 1000. */
class ApiException(val code: Int, msg: String) : RuntimeException(msg)
