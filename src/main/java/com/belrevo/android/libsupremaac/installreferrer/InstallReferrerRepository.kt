/*
 * Looks up deep-link information for a URL over HTTP and turns every outcome into an ApiResult
 * value instead of letting exceptions escape to the caller. Callers share one instance from
 * getInstance, and its Retrofit client and API proxy are only built when getLinkInfo first touches
 * them. Each call runs on the IO dispatcher, where a 2xx response with a body becomes Success and
 * everything else becomes an Error carrying a NetworkException with a NetworkErrorType.
 */
package com.belrevo.android.libsupremaac.installreferrer

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Install referrer repository
 * Manages API communication related to install referrer
 */
class InstallReferrerRepository private constructor() {
    
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * Retrofit.
     */
    private val retrofit: Retrofit by lazy {
        createRetrofit()
    }
    
    private val api: InstallReferrerApis by lazy {
        retrofit.create(InstallReferrerApis::class.java)
    }

    /**
     * The connect, read and write timeouts are each capped at 30 seconds. BODY logging prints full
     * request and response bodies.
     */
    private fun createRetrofit(): Retrofit {        
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
        
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()
        
        // The parser ignores extra server keys and accepts loosely formatted JSON. Null or unknown
        // values for fields that have defaults fall back to those defaults.
        val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            isLenient = true
        }
        
        return Retrofit.Builder()
            .baseUrl("https://api.deeplink.example")
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    suspend fun getLinkInfo(url: String): ApiResult<ResDeepLink> {
        return withContext(Dispatchers.IO) {
            // SocketTimeoutException is a subclass of IOException, so its catch must stay before
            // the IOException catch or timeouts would be reported as NETWORK_ERROR.
            try {
                val response = api.getLinkInfo(url)
                // isSuccessful means a 2xx status. A 2xx response with no body still yields Error.
                if (response.isSuccessful) {
                    response.body()?.let {
                        ApiResult.Success(it)
                    } ?: ApiResult.Error(Exception("Response body is null"))
                } else {
                    // 4-type classification based on HTTP status code
                    val errorType = when (response.code()) {
                        in 400..499 -> NetworkErrorType.NETWORK_ERROR    // Client errors
                        in 500..599 -> NetworkErrorType.SERVER_ERROR     // Server errors
                        else -> NetworkErrorType.UNKNOWN_ERROR           // Other unknown errors
                    }
                    // For example, a 503 "Service Unavailable" response gives "HTTP 503: Service
                    // Unavailable (Type: SERVER_ERROR)". A non-2xx code outside 400..599, such as
                    // 302, maps to UNKNOWN_ERROR.
                    val errorMessage = "HTTP ${response.code()}: ${response.message()} (Type: $errorType)"
                    ApiResult.Error(NetworkException(errorMessage, errorType))
                }
            } catch (e: SocketTimeoutException) {
                // Network timeout error
                ApiResult.Error(NetworkException("Request timeout", NetworkErrorType.TIMEOUT_ERROR))
            } catch (e: IOException) {
                // Network error (e.g., network unavailable, connection failure)
                ApiResult.Error(NetworkException("Network error", NetworkErrorType.NETWORK_ERROR))
            } catch (e: Exception) {
                // Other unknown errors
                ApiResult.Error(NetworkException("Unknown error", NetworkErrorType.UNKNOWN_ERROR))
            }
        }
    }
    
    companion object {
        @Volatile
        private var instance: InstallReferrerRepository? = null
        
        fun getInstance(): InstallReferrerRepository {
            return instance ?: synchronized(this) {
                instance ?: InstallReferrerRepository().also { instance = it }
            }
        }
    }
}
