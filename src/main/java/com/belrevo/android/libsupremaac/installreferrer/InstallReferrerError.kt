/*
 * Failure reasons from install referrer lookup; the named cases carry no data, while Unknown
 * carries an integer code.
 */
package com.belrevo.android.libsupremaac.installreferrer

sealed class InstallReferrerError {
    data object DeveloperError : InstallReferrerError()
    data object FeatureNotSupported : InstallReferrerError()
    data object ServiceUnavailable : InstallReferrerError()
    data object ReferrerIsNull : InstallReferrerError()
    data object ParsingException: InstallReferrerError()
    data class Unknown(val code: Int) : InstallReferrerError()
}
