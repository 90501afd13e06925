/*
 * Resolves the link for a launch intent, either from the intent's own data URI or, when that is
 * empty, from the Play install referrer. Results come back through a CustomTask that is completed
 * later, either from the referrer listener or from a coroutine that asks InstallReferrerRepository
 * for the final link. One shared handler instance holds the current InstallReferrerClient in
 * referrerClient. fetchReferrer sets that client, and disconnect clears it after every setup
 * response, so each fetch opens a fresh connection. A SharedPreferences entry records the last
 * referrer URL it accepted, so the same referrer is not delivered twice.
 */
package com.belrevo.android.libsupremaac.installreferrer

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.belrevo.android.libsupremaac.utils.Logger
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * @suppress
 */
class InstallReferrerHandler private constructor() {

    /**
     * Holds the current Play referrer connection. It is set in fetchReferrer and cleared by
     * disconnect or by the service-disconnected callback. It is volatile so that writes made in
     * listener callbacks are visible to later calls on other threads.
     */
    @Volatile
    internal var referrerClient: InstallReferrerClient? = null

    companion object {
        const val TAG = "#InstallReferrerHandler"
        private const val PREF_NAME = "referrer_prefs"
        private const val KEY_HANDLED = "is_referrer_handled"

        @Volatile
        private var instance: InstallReferrerHandler? = null

        @JvmStatic
        fun getInstance(): InstallReferrerHandler {
            // Double-checked locking: the unlocked read avoids synchronizing once the instance
            // exists, and the second read inside the lock stops two threads from each creating
            // one.
            return instance ?: synchronized(this) {
                instance ?: InstallReferrerHandler().also { instance = it }
            }
        }
    }

    /**
     * SupervisorJob keeps one failed API launch from cancelling the scope for later launches. The
     * handler only logs exceptions that escape a launch uncaught.
     */
    private val coroutineScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() +
                CoroutineExceptionHandler { _, exception ->
                    Logger.logError(TAG, "Coroutine Exception in InstallReferrerHandler: ${exception.localizedMessage}")
                }
    )

    /**
     * Ends the connection only while it is ready, then drops the reference in every case so the
     * next fetchReferrer builds a new client.
     */
    internal fun disconnect(){
        try {
            if (referrerClient?.isReady == true) {
                referrerClient?.endConnection()
            }
        } catch (e: Exception) {
            // Ignored: the client is released in finally
        } finally{
            referrerClient = null
        }
    }

    /**
     * Overwrites the single stored URL, so only the most recent accepted referrer is remembered.
     * apply writes to disk asynchronously.
     */
    internal fun markReferrerHandled(context: Context, referrerUrl: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_HANDLED, referrerUrl)
            .apply()
    }

    /**
     * Returns null until markReferrerHandled has stored a value.
     */
    internal fun wasReferrerHandled(context: Context): String? {
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sharedPref.getString(KEY_HANDLED, null)
    }

    /**
     * Processes an intent and returns a CustomTask with the link
     *
     * @param context Current context
     * @param intent Intent to process
     * @param hostSet Set of valid link hosts
     * @return CustomTask<String> with the processed link or error
     */
    fun getLink(context: Context, intent: Intent, hostSet: Set<String>): CustomTask<String> {
        Logger.logDebug(TAG, "getLink called")
        val customTask = CustomTask<String>()
        val dataUri = intent.data?.toString()

        // Both null intent data and an empty string take the referrer path.
        if (dataUri.isNullOrEmpty()) {
            Logger.logDebug(TAG, "dataUri is null, fetching referrer from Play Store")
            fetchReferrer(context, onSuccess = { referrerDetails ->
                Logger.logInfo(TAG, "InstallReferrer URL: ${referrerDetails.installReferrer}")
                if (referrerDetails.installReferrer.isNotEmpty()) {
                    Logger.logInfo(TAG, "Processing installReferrer as URL: ${referrerDetails.installReferrer}")

                    // Si el "inviteToken" existe pero está vacío, consultar el API
                    if (extractInviteToken(referrerDetails.installReferrer)?.isEmpty() == true) {
                        processUrlWithApi(referrerDetails.installReferrer, customTask)
                    } else {
                        // En otro caso usar el installReferrer directamente
                        customTask.setResult(referrerDetails.installReferrer)
                    }
                } else {
                    customTask.setException(Exception("InstallReferrer is empty or not a URL, processing intent normally"))
                }
            }, onFailure = { error ->
                customTask.setException(Exception("fetchReferrer failed: $error"))
            })
            // The task is returned before the referrer callback runs, so callers must wait for its
            // result rather than read it here.
            return customTask
        }

        // Verificar si dataUri tiene inviteToken
        if (extractInviteToken(dataUri)?.isNotEmpty() == true) {
            Logger.logInfo(TAG, "DataUri contains inviteToken, skipping to API call")
            customTask.setResult(dataUri)
            return customTask
        }

        // Verificar si dataUri es http o https y el host está en hostSet
        if ((dataUri.startsWith("http://") || dataUri.startsWith("https://")) && intent.data?.host != null && hostSet.contains(intent.data?.host)) {
            Logger.logDebug(TAG, "dataUri is http or https and host is valid, call callApiForUrl")
            processUrlWithApi(dataUri, customTask)
            return customTask
        }
        else{
            // Proceder con el API si no tiene host válido
            Logger.logDebug(TAG, "dataUri not valid, call callApiForUrl")
            processUrlWithApi(dataUri, customTask)
            return customTask
        }
    }
    /**
     * Extrae el inviteToken de una URL.
     *
     * @param url URL a analizar.
     * @return String? El inviteToken si se encuentra, o null si no.
     */
    private fun extractInviteToken(url: String): String? {
        // Unparseable input or a URI without queryable parts yields null, which getLink treats the
        // same as "no token".
        return try {
            val uri = Uri.parse(url)
            uri.getQueryParameter("inviteToken")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Completes the task from an IO coroutine. Any exception from callApiForUrl, including the one
     * built by handleApiError, becomes the task's exception instead of escaping the scope.
     */
    private fun processUrlWithApi(url: String, customTask: CustomTask<String>) {
        coroutineScope.launch {
            try {
                val resultUrl = callApiForUrl(url)
                customTask.setResult(resultUrl)
            } catch (e: Exception) {
                Logger.logError(TAG, "Exception in API call for '$url'")
                customTask.setException(e)
            }
        }
    }

    /**
     * Suspends on the repository call. A Success without a linkUrl is turned into an
     * IllegalStateException, so callers see either a non-null URL or an exception.
     */
    private suspend fun callApiForUrl(url: String): String {
        Logger.logDebug(TAG, "Calling API for: $url")

        val repository = InstallReferrerRepository.getInstance()
        val result = repository.getLinkInfo(url)

        return when (result) {
            is ApiResult.Success -> {
                val resDeepLink = result.data
                Logger.logDebug(TAG, "API response for ('$url'): ${resDeepLink.linkUrl}")
                resDeepLink.linkUrl ?: throw IllegalStateException("API returned null linkUrl")
            }
            is ApiResult.Error -> {
                Logger.logError(TAG, "Failed to get link info from '$url'")
                throw handleApiError(result.exception)
            }
        }
    }

    /**
     * Maps each NetworkErrorType to a short label. For example, TIMEOUT_ERROR becomes "API call
     * failed: Timeout", with the original exception kept as the cause.
     */
    private fun handleApiError(exception: Throwable): Exception {
        return when (exception) {
            is NetworkException -> {
                val errorMessage = when (exception.errorType) {
                    NetworkErrorType.NETWORK_ERROR -> "Network Error"
                    NetworkErrorType.SERVER_ERROR -> "Server Error"
                    NetworkErrorType.TIMEOUT_ERROR -> "Timeout"
                    NetworkErrorType.UNKNOWN_ERROR -> "Unknown Error"
                }
                Logger.logError(TAG, "Network error: $errorMessage")
                Exception("API call failed: $errorMessage", exception)
            }
            else -> {
                Logger.logError(TAG, "General error: ${exception.message}")
                Exception("API call failed: ${exception.message}", exception)
            }
        }
    }

    /**
     * Determines whether the current app was launched from an app install link click.
     *
     * @param context Current context
     * @param onSuccess Callback when referrer details are available
     * @param onFailure Callback when the request fails with an InstallReferrerError
     */
    @JvmOverloads
    fun fetchReferrer(context: Context, onSuccess: (InstallReferrerResult) -> Unit, onFailure: ((InstallReferrerError) -> Unit)? = null) {
        // A connection starts only when there is no client or it is not ready. Otherwise this call
        // reports ServiceUnavailable through onFailure.
        if (referrerClient == null || referrerClient?.isReady == false) {
            // Failures while building or connecting the client are reported as ServiceUnavailable.
            try {
                val client = InstallReferrerClient.newBuilder(context).build()
                // Stored before connecting so disconnect can end this exact connection.
                referrerClient = client
                client.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        Logger.logInfo(TAG, "onInstallReferrerSetupFinished with responseCode: $responseCode")
                        try {
                            when (responseCode) {
                                InstallReferrerClient.InstallReferrerResponse.OK -> {
                                    // Reading the details can throw. That case, and any exception
                                    // thrown by onSuccess, lands in the catch below and is
                                    // reported as ParsingException.
                                    val details = client.installReferrer
                                    if (details == null) {
                                        Logger.logError(TAG, "InstallReferrer Details from response is null")
                                        onFailure?.invoke(InstallReferrerError.ReferrerIsNull)
                                        return
                                    }

                                    Logger.logVerbose(TAG,"details.installReferrer: ${details.installReferrer} ${details.referrerClickTimestampSeconds} ${details.installBeginTimestampSeconds}")
                                    //Check 5 minutes after timestampSeconds
                                    val installBeginTimestampMillis = details.installBeginTimestampSeconds * 1000
                                    // Both timestamps are in seconds, so the begin time is scaled
                                    // to millis before comparing with 300000 ms (five minutes).
                                    // For example, a begin of 1000 s is 1,000,000 ms, and at
                                    // 1,300,001 ms this reports ReferrerIsNull through onFailure
                                    // and returns.
                                    if (System.currentTimeMillis() - installBeginTimestampMillis > 300000) {
                                        onFailure?.invoke(InstallReferrerError.ReferrerIsNull)
                                        return
                                    }

                                    //Check if referrer was already handled
                                    val wasHandled = wasReferrerHandled(context)
                                    // The same referrer URL seen again, for example on a second
                                    // launch within five minutes of install, is rejected as
                                    // ReferrerIsNull.
                                    if (wasHandled == details.installReferrer) {
                                        onFailure?.invoke(InstallReferrerError.ReferrerIsNull)
                                        return
                                    }

                                    // Recorded before onSuccess, so the referrer stays marked as
                                    // handled even if the success callback fails.
                                    markReferrerHandled(context, details.installReferrer)

                                    // Call the onSuccess callback with the referrer details
                                    onSuccess(InstallReferrerResult(details.installReferrer, details.referrerClickTimestampSeconds, details.installBeginTimestampSeconds))
                                }
                                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                    Logger.logError(TAG, "InstallReferrer Error: Feature not supported.")
                                    onFailure?.invoke(InstallReferrerError.FeatureNotSupported)
                                }
                                InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                                    Logger.logError(TAG, "InstallReferrer Error: Service unavailable.")
                                    onFailure?.invoke(InstallReferrerError.ServiceUnavailable)
                                }
                                InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                                    Logger.logError(TAG, "InstallReferrer Error: Developer error.")
                                    onFailure?.invoke(InstallReferrerError.DeveloperError)
                                }
                                else -> {
                                    Logger.logError(TAG, "InstallReferrer Error: Unknown response code $responseCode.")
                                    onFailure?.invoke(InstallReferrerError.Unknown(responseCode))
                                }
                            }
                        } catch (e: Exception) {
                            onFailure?.invoke(InstallReferrerError.ParsingException)
                        } finally {
                            // Runs after every response code, including the early returns, so no
                            // connection outlives a single setup result.
                            disconnect()
                        }
                    }

                    // The reference is only dropped here, without calling endConnection. The next
                    // fetchReferrer then starts a new client.
                    override fun onInstallReferrerServiceDisconnected() {
                        Logger.logError(TAG,"InstallReferrer service disconnected.")
                        referrerClient = null
                    }
                })
            } catch (e: Exception) {
                onFailure?.invoke(InstallReferrerError.ServiceUnavailable)
            }
        } else {
            // Reached when a ready client already exists, meaning another fetch is still
            // connected.
            onFailure?.invoke(InstallReferrerError.ServiceUnavailable)
        }
    }
}
