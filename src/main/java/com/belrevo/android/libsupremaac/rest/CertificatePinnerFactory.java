/*
 * Builds an OkHttp certificate pinner for the API host named in the configured base URL. The pin
 * is a SHA-256 public key hash that the native library supplies.
 */
package com.belrevo.android.libsupremaac.rest;

import mitavik.ApiEnvironment;

import com.belrevo.android.libsupremaac.utils.ACExternalCore;

import okhttp3.CertificatePinner;

public abstract class CertificatePinnerFactory {
    public static CertificatePinner createCertificatePinner() {
        String hostname = stripScheme(ApiEnvironment.baseUrl);
        // 실제 SHA-256 public key pin 값 설정
        String publicKeyPin = getCertificatePin();

        return new CertificatePinner.Builder()
            .add(hostname, publicKeyPin)
            .build();
    }

    public static String getCertificatePin() {
        // OkHttp pins take the form "sha256/" followed by the hash, so the native call supplies
        // only the part after the prefix.
        return "sha256/" + ACExternalCore.getInstance().getCertificateSHA256Key();
    }

    public static String stripScheme(String apiUrl) {
        return apiUrl.replace("https://", "");
    }
}
