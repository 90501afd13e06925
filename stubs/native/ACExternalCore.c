/*
 * Stands in for the native library libACExternalCore that
 * com.belrevo.android.libsupremaac.utils.ACExternalCore loads, built from what its Java callers need
 * (CryptoUtil, CryptoManager, OtpProvider, CertificatePinnerFactory). Uses OpenSSL's libcrypto.
 *
 * generateECCKey(pub[40], priv[21])    secp160r1 key pair: pub = X||Y (20+20 bytes), priv = the scalar,
 *                                      21 bytes big-endian. Returns 1, or 0 on failure.
 * generateSharedKey(pub, priv, out[20]) ECDH on secp160r1: out = X of priv*pub (20 bytes).
 *                                      Returns 1, or 0 when a key is short or the point is not on the curve.
 * getOTPData(key, counter)             RFC 4226 HOTP: HMAC-SHA1(key, counter as 8 bytes big-endian), dynamic
 *                                      truncation to the 31-bit value (Snum, no decimal reduction); callers
 *                                      send it as 4 bytes.
 * getCertificateSHA256Key()            base64 SHA-256 of the DER SubjectPublicKeyInfo of the PEM certificate
 *                                      named by the Java system property "accore.pin.cert", else the
 *                                      environment variable ACCORE_PIN_CERT. Unset or unreadable: "" (the
 *                                      caller prefixes "sha256/"; the pin then matches no certificate).
 */
#define OPENSSL_SUPPRESS_DEPRECATED
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/bn.h>
#include <openssl/ec.h>
#include <openssl/ecdh.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/obj_mac.h>
#include <openssl/pem.h>
#include <openssl/sha.h>
#include <openssl/x509.h>

#define COORD_LEN 20
#define PRIV_LEN 21

JNIEXPORT jint JNICALL
Java_com_belrevo_android_libsupremaac_utils_ACExternalCore_generateECCKey(JNIEnv *env, jobject thiz,
        jbyteArray publicKey, jbyteArray privateKey) {
    unsigned char pub[2 * COORD_LEN], priv[PRIV_LEN];
    int ok = 0;
    if (publicKey == NULL || privateKey == NULL
            || (*env)->GetArrayLength(env, publicKey) < 2 * COORD_LEN
            || (*env)->GetArrayLength(env, privateKey) < PRIV_LEN) {
        return 0;
    }
    EC_KEY *key = EC_KEY_new_by_curve_name(NID_secp160r1);
    BIGNUM *x = BN_new(), *y = BN_new();
    if (key != NULL && x != NULL && y != NULL && EC_KEY_generate_key(key)
            && EC_POINT_get_affine_coordinates(EC_KEY_get0_group(key), EC_KEY_get0_public_key(key), x, y, NULL)
            && BN_bn2binpad(x, pub, COORD_LEN) == COORD_LEN
            && BN_bn2binpad(y, pub + COORD_LEN, COORD_LEN) == COORD_LEN
            && BN_bn2binpad(EC_KEY_get0_private_key(key), priv, PRIV_LEN) == PRIV_LEN) {
        (*env)->SetByteArrayRegion(env, publicKey, 0, 2 * COORD_LEN, (jbyte *) pub);
        (*env)->SetByteArrayRegion(env, privateKey, 0, PRIV_LEN, (jbyte *) priv);
        ok = 1;
    }
    BN_free(x);
    BN_free(y);
    EC_KEY_free(key);
    return ok;
}

JNIEXPORT jint JNICALL
Java_com_belrevo_android_libsupremaac_utils_ACExternalCore_generateSharedKey(JNIEnv *env, jobject thiz,
        jbyteArray publicKey, jbyteArray privateKey, jbyteArray output) {
    unsigned char pub[2 * COORD_LEN], priv[PRIV_LEN], secret[COORD_LEN];
    int ok = 0;
    if (publicKey == NULL || privateKey == NULL || output == NULL
            || (*env)->GetArrayLength(env, publicKey) < 2 * COORD_LEN
            || (*env)->GetArrayLength(env, privateKey) < PRIV_LEN
            || (*env)->GetArrayLength(env, output) < COORD_LEN) {
        return 0;
    }
    (*env)->GetByteArrayRegion(env, publicKey, 0, 2 * COORD_LEN, (jbyte *) pub);
    (*env)->GetByteArrayRegion(env, privateKey, 0, PRIV_LEN, (jbyte *) priv);

    EC_KEY *key = EC_KEY_new_by_curve_name(NID_secp160r1);
    const EC_GROUP *group = key != NULL ? EC_KEY_get0_group(key) : NULL;
    EC_POINT *point = group != NULL ? EC_POINT_new(group) : NULL;
    BIGNUM *x = BN_bin2bn(pub, COORD_LEN, NULL);
    BIGNUM *y = BN_bin2bn(pub + COORD_LEN, COORD_LEN, NULL);
    BIGNUM *d = BN_bin2bn(priv, PRIV_LEN, NULL);
    // set_affine_coordinates fails for a point not on the curve (e.g. all zeros)
    if (point != NULL && x != NULL && y != NULL && d != NULL
            && EC_POINT_set_affine_coordinates(group, point, x, y, NULL)
            && EC_KEY_set_private_key(key, d)
            && ECDH_compute_key(secret, COORD_LEN, point, key, NULL) == COORD_LEN) {
        (*env)->SetByteArrayRegion(env, output, 0, COORD_LEN, (jbyte *) secret);
        ok = 1;
    }
    BN_free(x);
    BN_free(y);
    BN_clear_free(d);
    EC_POINT_free(point);
    EC_KEY_free(key);
    return ok;
}

JNIEXPORT jlong JNICALL
Java_com_belrevo_android_libsupremaac_utils_ACExternalCore_getOTPData(JNIEnv *env, jobject thiz,
        jbyteArray key, jlong counter) {
    unsigned char msg[8], mac[EVP_MAX_MD_SIZE];
    unsigned int macLen = 0;
    if (key == NULL) {
        return 0;
    }
    jsize keyLen = (*env)->GetArrayLength(env, key);
    jbyte *keyBytes = (*env)->GetByteArrayElements(env, key, NULL);
    for (int i = 7; i >= 0; i--) {
        msg[i] = (unsigned char) (counter & 0xff);
        counter = (jlong) ((unsigned long long) counter >> 8);
    }
    unsigned char *res = HMAC(EVP_sha1(), keyBytes, keyLen, msg, sizeof(msg), mac, &macLen);
    (*env)->ReleaseByteArrayElements(env, key, keyBytes, JNI_ABORT);
    if (res == NULL) {
        return 0;
    }
    int offset = mac[macLen - 1] & 0x0f;
    return ((jlong) (mac[offset] & 0x7f) << 24) | ((jlong) mac[offset + 1] << 16)
            | ((jlong) mac[offset + 2] << 8) | (jlong) mac[offset + 3];
}

// The certificate path: system property "accore.pin.cert", else env ACCORE_PIN_CERT. Caller frees.
static char *certPath(JNIEnv *env) {
    char *path = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "accore.pin.cert");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        path = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    } else if (getenv("ACCORE_PIN_CERT") != NULL) {
        path = strdup(getenv("ACCORE_PIN_CERT"));
    }
    return path;
}

JNIEXPORT jstring JNICALL
Java_com_belrevo_android_libsupremaac_utils_ACExternalCore_getCertificateSHA256Key(JNIEnv *env, jobject thiz) {
    char pin[64] = "";
    char *path = certPath(env);
    FILE *fp = path != NULL && path[0] != '\0' ? fopen(path, "r") : NULL;
    X509 *cert = fp != NULL ? PEM_read_X509(fp, NULL, NULL, NULL) : NULL;
    if (cert != NULL) {
        unsigned char *der = NULL, digest[SHA256_DIGEST_LENGTH];
        int derLen = i2d_X509_PUBKEY(X509_get_X509_PUBKEY(cert), &der);
        if (derLen > 0) {
            SHA256(der, derLen, digest);
            EVP_EncodeBlock((unsigned char *) pin, digest, SHA256_DIGEST_LENGTH);
        }
        OPENSSL_free(der);
        X509_free(cert);
    }
    if (fp != NULL) {
        fclose(fp);
    }
    free(path);
    return (*env)->NewStringUTF(env, pin);
}
