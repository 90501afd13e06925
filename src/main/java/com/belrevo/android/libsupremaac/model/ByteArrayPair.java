/*
 * Holds a key and salt as given; ScannedDevice reads them through getKey and getSalt, which return
 * null when no pair is set.
 */
package com.belrevo.android.libsupremaac.model;

public class ByteArrayPair {
    public byte[] key;
    public byte[] salt;

    public ByteArrayPair(byte[] key, byte[] salt) {
        this.key = key;
        this.salt = salt;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getSalt() {
        return salt;
    }
}
