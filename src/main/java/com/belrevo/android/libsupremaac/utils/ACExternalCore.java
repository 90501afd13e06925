/*
 * Singleton bridge to the native ACExternalCore library. It exposes ECC key generation, shared-key
 * derivation, OTP values and the certificate pin hash.
 */
package com.belrevo.android.libsupremaac.utils;

public class ACExternalCore {
    public static ACExternalCore instance;

    static {
        // The library loads once, when the class initializes; if it is missing, the first use of
        // the class fails with UnsatisfiedLinkError.
        System.loadLibrary("ACExternalCore");
    }

    public static ACExternalCore getInstance() {
        if (instance == null) {
            instance = new ACExternalCore();
        }
        return instance;
    }

    // region Native Implementation

    public native int generateECCKey(byte[] publicKey, byte[] privateKey);

    public native int generateSharedKey(byte[] publicKey, byte[] privateKey, byte[] output);

    public native long getOTPData(byte[] key, long counter);

    public native String getCertificateSHA256Key();

    // endregion
}
