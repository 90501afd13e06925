package com.belrevo.android.libsupremaac.installreferrer

/**
 * Custom network exception with error type classification
 */
class NetworkException(
    message: String,
    val errorType: NetworkErrorType
) : Exception(message)
