package com.belrevo.android.libsupremaac.installreferrer

/**
 * Network error type enumeration
 */
enum class NetworkErrorType {
    /**
     * 4xx responses share this type with connectivity failures.
     */
    NETWORK_ERROR,    // Network failures and client errors (4xx)
    SERVER_ERROR,     // Server errors (5xx)
    TIMEOUT_ERROR,    // Request timeout
    UNKNOWN_ERROR     // Other unknown errors
}
