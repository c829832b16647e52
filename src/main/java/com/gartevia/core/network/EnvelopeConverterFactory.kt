/*
 * Retrofit asks this factory for converters: a response is parsed to a JsonObject and checked, and
 * only its data goes to Gson with the service method's type; request bodies go straight to Gson's
 * own converter.
 */
package com.gartevia.core.network

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * The servers answer {"code":1000,"msg":..,"data":..}: the services' types are the data's, so
 * replies are unwrapped here and any other code becomes an ApiException. Bodies are Gson JSON.
 */
class EnvelopeConverterFactory(private val gson: Gson = Gson()) : Converter.Factory() {
    private val gsonFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> = Converter<ResponseBody, Any?> { body ->
        val json = body.use { JsonParser.parseString(it.string()).asJsonObject }
        // A missing code counts as -1, so such a reply also fails as an ApiException.
        val code = json.get("code")?.asInt ?: -1
        if (code != 1000) {
            throw ApiException(code, json.get("msg")?.takeIf { !it.isJsonNull }?.asString ?: "")
        }
        // A missing data field becomes an empty object, so a success without data still yields a
        // non-null value for onNext.
        gson.fromJson<Any?>(json.get("data") ?: JsonObject(), type)
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
