/*
 * Throws ClassCastException for any non-null payload, and null passes silently.
 */
package com.belrevo.android.libsupremaac.rest;

public abstract class NullGuard {
    public static void ensureNull(Object payload) {
        if (payload != null) {
            throw new ClassCastException();
        }
    }
}
