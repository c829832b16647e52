/*
 * Subclasses supply a path and a Retrofit interface; callers cast service to that interface, build
 * an Observable and pass it with a BaseObserver to request. One OkHttpClient and one main-thread
 * scheduler in the companion serve every engine.
 */
package com.gartevia.core.network

import com.gartevia.sdk.config.SdkRuntimeParams
import com.pelritec.sdk.engine.PelriTecConstantHost
import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * A retrofit engine on the SDK's configured base (PelriTecConstantHost.CX_GC_BASE_URL, set by
 * updateProductLocation) plus this engine's path. The service is rebuilt when the base changes.
 * Requests carry the frame user's token; results arrive on the main thread.
 */
abstract class CFBaseEngine(private val path: String, private val serviceClass: Class<*>) {
    private var baseUrl: String? = null
    private var cached: Any? = null

    val service: Any
        @Synchronized get() {
            val url = PelriTecConstantHost.CX_GC_BASE_URL + path
            // Comparing the full URL means a new base takes effect on the next access, without
            // restarting anything.
            if (cached == null || url != baseUrl) {
                baseUrl = url
                cached = Retrofit.Builder().baseUrl(url).client(client)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(EnvelopeConverterFactory())
                    .build().create(serviceClass)
            }
            return cached!!
        }

    fun <T : Any> request(observable: Observable<T>, observer: BaseObserver<T>) {
        // Subscribing on io keeps the HTTP call off the main thread; observeOn then delivers
        // onNext or onError to the BaseObserver on the main looper.
        observable.subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(observer)
    }

    companion object {
        private val mainThread = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val token = SdkRuntimeParams.loginUser.token
                    // The token is read on each request, so a login or logout changes the header
                    // without rebuilding the shared client.
                    chain.proceed(chain.request().newBuilder().header("token", token).build())
                }.build()
        }
    }
}
