/*
 * Callback with two empty onResult overloads, one for an int status and one for a boolean; callers
 * override the one they need.
 */
package com.belrevo.android.libsupremaac;

public class AcLogStatusListener {
    public void onResult(int status) {
    }

    public void onResult(boolean status) {
    }
}
