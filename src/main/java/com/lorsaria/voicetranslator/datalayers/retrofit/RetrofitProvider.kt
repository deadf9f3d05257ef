/*
 * Builds, on first use, one shared OkHttpClient with 60-second connect and read timeouts and
 * body-level logging, then two Retrofit instances on top of it that turn service interfaces into
 * Gson-backed implementations. createService and createAdService are the only entry points; each
 * reaches its Retrofit, which in turn reaches the shared client, so the first call to either
 * builds the client.
 */
package com.lorsaria.voicetranslator.datalayers.retrofit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitProvider {
  companion object {
    /**
     * Level.BODY passes headers and full request and response bodies to this lambda for every
     * call.
     */
    private val loggingInterceptor = HttpLoggingInterceptor { message ->
    }.apply { level = HttpLoggingInterceptor.Level.BODY }
    private var okHttpClient: OkHttpClient? = null
    private var retrofit: Retrofit? = null
    private var adRetrofit: Retrofit? = null

    private fun getHttpClient(): OkHttpClient? {
      if (okHttpClient == null) {
        okHttpClient = OkHttpClient.Builder().connectTimeout(
          60L, TimeUnit.SECONDS
        ).readTimeout(
          60L, TimeUnit.SECONDS
        ).addInterceptor(loggingInterceptor).build()
      }
      return okHttpClient
    }

    private fun getRetrofit(): Retrofit? {
      if (retrofit == null) {
        // retrofit stays null only if the client is null, in which case the next call tries again.
        retrofit = getHttpClient()?.let {
          Retrofit.Builder().baseUrl("http://service-host.example/").client(it)
            .addConverterFactory(GsonConverterFactory.create()).build()
        }
      }
      return retrofit
    }

    private fun getAdRetrofit(): Retrofit? {
      if (adRetrofit == null) {
        adRetrofit = getHttpClient()?.let {
          Retrofit.Builder().baseUrl("http://service-host.example/").client(it)
            .addConverterFactory(GsonConverterFactory.create()).build()
        }
      }
      return adRetrofit
    }

    /**
     * Returns null when no Retrofit could be built; otherwise create returns a proxy implementing
     * the interface.
     */
    fun <S> createService(serviceClass: Class<S>): S? {
      return getRetrofit()?.create(serviceClass)
    }

    /**
     * Like createService but through adRetrofit, a separate Retrofit that shares the same
     * OkHttpClient.
     */
    fun <S> createAdService(serviceClass: Class<S>): S? {
      return getAdRetrofit()?.create(serviceClass)
    }
  }
}
