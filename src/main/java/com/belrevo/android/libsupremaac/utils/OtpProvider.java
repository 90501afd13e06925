/*
 * Singleton, created on first use, that gets a one-time password from ACExternalCore.getOTPData
 * for a given key and timestamp and returns the long value it yields.
 */
package com.belrevo.android.libsupremaac.utils;

public class OtpProvider {
    public static OtpProvider _me = null;

    public static OtpProvider getInstance() {
        if (null == _me)
            _me = new OtpProvider();
        return _me;
    }

    public long getOtp(byte[] otpKey, long timestamp) {
        ACExternalCore core = ACExternalCore.getInstance();
        long otp = core.getOTPData(otpKey, timestamp);

        return otp;
    }
}
