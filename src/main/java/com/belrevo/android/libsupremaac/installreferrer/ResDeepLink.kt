/*
 * Holds the decoded deep-link response. Every field is nullable and defaults to null, so a missing
 * key decodes to null.
 */
package com.belrevo.android.libsupremaac.installreferrer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResDeepLink(
    @SerialName("original_url")
    val linkUrl: String? = null,

    @SerialName("status")
    val status: String? = null,

    @SerialName("message")
    val message: String? = null,

    @SerialName("timestamp")
    val timestamp: Long? = null
)
