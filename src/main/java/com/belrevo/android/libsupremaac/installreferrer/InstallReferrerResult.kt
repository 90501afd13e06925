package com.belrevo.android.libsupremaac.installreferrer

/**
 * Install referrer result data class
 */
data class InstallReferrerResult(
    val installReferrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long
)
