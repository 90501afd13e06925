package com.belrevo.android.libsupremaac.utils;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import card.ReaderDevice;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("CharsetObjectCanBeUsed")
public abstract class CryptoUtil {
    public static final String TAG = "CryptoUtil";
    public static KeyPair keyPair;

    public static class ModexParams {
        public BigInteger modulus;
        public BigInteger base;
        public BigInteger key;

        public ModexParams(BigInteger modulus, BigInteger base, BigInteger key) {
            this.modulus = modulus;
            this.base = base;
            this.key = key;
        }
    }

    public static class RandomValues {
        public Integer first;
        public Integer second;
        public Integer third;
        public Integer fourth;

        public RandomValues(Integer first, Integer second, Integer third, Integer fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }
    }

    public static class CipherBundle {
        public byte[] data;
        public byte[] key;
        public byte[] iv;

        public CipherBundle(byte[] data, byte[] key, byte[] iv) {
            this.data = data;
            this.key = key;
            this.iv = iv;
        }
    }

    /**
     * Creates cryptographic shares using a random exponent.
     * The shares are generated using modular exponentiation and multiplication.
     *
     * @param modulus The modulus (p).
     * @param generator The generator (g).
     * @param publicKey The public key (y).
     * @param share1 First secret value.
     * @param share2 Second secret value.
     * @param share3 Third secret value.
     * @param share4 Fourth secret value.
     * @return A 32-byte array containing four pairs of (R, w) values.
     */
    public static byte[] createShares(BigInteger modulus, BigInteger generator, BigInteger publicKey, int share1, int share2, int share3, int share4) {
        SecureRandom random = new SecureRandom();
        int len = 32; // Length of the result array (4 pairs of 4-byte values)
        byte[] result = new byte[len];

        // Generate a random small exponent within the modulus range.
        BigInteger exponent = BigInteger.valueOf(random.nextInt(modulus.intValue()));

        // Calculate the first pair (R1, w1)
        BigInteger r1 = generator.modPow(exponent, modulus); // R = g^exponent % modulus
        BigInteger index1 = BigInteger.valueOf(share1);
        BigInteger w1 = publicKey.modPow(exponent, modulus) // Compute public key^exponent
                .multiply(index1)
                .mod(modulus); // Multiply by share1 and compute modulo
        System.arraycopy(ByteBuffer.allocate(4).putInt(r1.intValue()).array(), 0, result, 0, 4);
        System.arraycopy(ByteBuffer.allocate(4).putInt(w1.intValue()).array(), 0, result, 4, 4);

        // Calculate the second pair (R2, w2)
        exponent = BigInteger.valueOf(random.nextInt(modulus.intValue()));
        BigInteger r2 = generator.modPow(exponent, modulus); // R = g^exponent % modulus
        BigInteger index2 = BigInteger.valueOf(share2);
        BigInteger w2 = publicKey.modPow(exponent, modulus) // Compute public key^exponent
                .multiply(index2)
                .mod(modulus); // Multiply by share2 and compute modulo
        System.arraycopy(ByteBuffer.allocate(4).putInt(r2.intValue()).array(), 0, result, 8, 4);
        System.arraycopy(ByteBuffer.allocate(4).putInt(w2.intValue()).array(), 0, result, 12, 4);

        // Calculate the third pair (R3, w3)
        exponent = BigInteger.valueOf(random.nextInt(modulus.intValue()));
        BigInteger r3 = generator.modPow(exponent, modulus); // R = g^exponent % modulus
        BigInteger index3 = BigInteger.valueOf(share3);
        BigInteger w3 = publicKey.modPow(exponent, modulus) // Compute public key^exponent
                .multiply(index3)
                .mod(modulus); // Multiply by share3 and compute modulo
        System.arraycopy(ByteBuffer.allocate(4).putInt(r3.intValue()).array(), 0, result, 16, 4);
        System.arraycopy(ByteBuffer.allocate(4).putInt(w3.intValue()).array(), 0, result, 20, 4);

        // Calculate the fourth pair (R4, w4)
        exponent = BigInteger.valueOf(random.nextInt(modulus.intValue()));
        BigInteger r4 = generator.modPow(exponent, modulus); // R = g^exponent % modulus
        BigInteger index4 = BigInteger.valueOf(share4);
        BigInteger w4 = publicKey.modPow(exponent, modulus) // Compute public key^exponent
                .multiply(index4)
                .mod(modulus); // Multiply by share4 and compute modulo
        System.arraycopy(ByteBuffer.allocate(4).putInt(r4.intValue()).array(), 0, result, 24, 4);
        System.arraycopy(ByteBuffer.allocate(4).putInt(w4.intValue()).array(), 0, result, 28, 4);

        return result;
    }

    /**
     * Encrypts the given data using AES encryption with the specified key and initialization vector (IV).
     *
     * @param data The data to be encrypted.
     * @param key The AES key.
     * @param iv The initialization vector for AES encryption (can be null for default 16 bytes).
     * @return The AES-encrypted byte array, or null on failure.
     */
    public static byte[] encryptAes(byte[] data, byte[] key, byte[] iv) {
        // Calculate the size of the data buffer to hold the encrypted output
        int size = data.length;
        int keysz = key.length;

        // Pad the size up to a multiple of the key length
        if (data.length % keysz != 0) {
            size += keysz - (data.length % keysz);
        }

        // If IV is not provided, use a default IV of 16 bytes (zeroed array)
        if (iv == null) {
            iv = new byte[16];
        }

        // Create a new buffer with the adjusted size, filled with the original data
        byte[] buffer = new byte[size];
        System.arraycopy(data, 0, buffer, 0, data.length);

        byte[] result = null;
        try {
            // Initialize AES cipher in CBC mode with no padding (manual padding is applied)
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES"); // Create AES key from byte array
            IvParameterSpec ivParam = new IvParameterSpec(iv); // Create IV parameter
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivParam); // Initialize cipher in encryption mode

            // Encrypt the data buffer
            result = cipher.doFinal(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ModexParams parseModexParams(byte[] encData) {
        // Reverse the byte order of each 4-byte little-endian value for modulus, base, and key
        byte[] modulusBytes = {encData[3], encData[2], encData[1], encData[0]};  // Modulus
        byte[] baseBytes = {encData[7], encData[6], encData[5], encData[4]};     // Base
        byte[] keyBytes = {encData[11], encData[10], encData[9], encData[8]};    // Key

        // Create BigInteger instances from the reversed byte arrays
        BigInteger modulus = new BigInteger(1, modulusBytes);
        BigInteger base = new BigInteger(1, baseBytes);
        BigInteger key = new BigInteger(1, keyBytes);

        // Return the ModexParams object
        return new ModexParams(modulus, base, key);
    }

    /**
     * RSA 암호화.
     */
    public static byte[] encryptRsa(String plainText)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (getKeyPair() == null || plainText == null) {
            Logger.logError(TAG, "fail to encrypt - no keyPair - need to call keygen first");
            return null;
        }
        PublicKey publicKey = getKeyPair().getPublic();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] cipherText = cipher.doFinal(plainText.getBytes());
        Logger.logError(TAG, "rsa_encrypt : "
                + ByteUtils.toHexString(cipherText));
        return cipherText;
    }

    public static String decryptRsa(byte[] cipherText)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (getKeyPair() == null || cipherText == null) {
            Logger.logError(TAG, "has not been generated");
            return null;
        }
        PrivateKey privateKey = getKeyPair().getPrivate();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] plainText = cipher.doFinal(cipherText);
        return new String(plainText);
    }

    public static PublicKey parsePublicKey(byte[] publicKeyBytes) {
        PublicKey publicKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
            publicKey = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    public static byte[] encryptRsaWithKey(byte[] data, PublicKey publicKey) {
        try {
            // Create an instance of the RSA cipher
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Initialize the cipher in encrypt mode
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Encrypt the data
            byte[] encryptedData = cipher.doFinal(data);
            return encryptedData;
        } catch (Exception e) {
            return null;  // Return null if encryption fails
        }
    }

    public static CipherBundle newCipherBundle(byte[] data, byte[] key, byte[] iv) {
        return new CipherBundle(data, key, iv);
    }

    public static String encryptRsaBase64(String plainText) {
        try {
            byte[] cipherText = encryptRsa(plainText);
            if (cipherText == null) {
                return null;
            }
            return Base64.encodeToString(cipherText, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptRsaBase64(String cipherText) {
        try {
            return decryptRsa(Base64.decode(cipherText, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decryptAes(byte[] cipherRaw, byte[] key, byte[] iv)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        int keysz = key.length;
        if (iv == null) {
            iv = new byte[16];
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        Cipher cipher;
        cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        return cipher.doFinal(cipherRaw);
    }

    public static KeyPair getKeyPair() {
        return keyPair;
    }

    public static boolean initKeyPair(Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA,
                    "AndroidKeyStore");
            if (generator == null) {
                return false;
            }
            if (!keyStore.containsAlias("AcMaster")) {
                Calendar start = Calendar.getInstance();
                start.set(Calendar.YEAR, 2000);
                Calendar end = Calendar.getInstance();
                end.set(Calendar.YEAR, 3000);
                RSAKeyGenParameterSpec spec = new RSAKeyGenParameterSpec(2048,
                        RSAKeyGenParameterSpec.F4);

                generator.initialize(new KeyGenParameterSpec.Builder(
                                "AcMaster",
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                                .setAlgorithmParameterSpec(spec)
                                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                .setDigests(KeyProperties.DIGEST_SHA512, KeyProperties.DIGEST_SHA384, KeyProperties.DIGEST_SHA256)
                                .setUserAuthenticationRequired(false)
                                .build());
                keyPair = generator.generateKeyPair();
            } else {
                // get keystore
                Key key = keyStore.getKey("AcMaster", null);
                if (key instanceof PrivateKey) {
                    // Get certificate of public key
                    Certificate cert = keyStore.getCertificate("AcMaster");
                    // Get public key
                    PublicKey publicKey = cert.getPublicKey();
                    // return a key pair
                    keyPair = new KeyPair(publicKey, (PrivateKey) key);
                } else {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            //do nothing
            return false;
        }
    }

    public static RandomValues generateRandomValues(Random random, Integer upper, byte[] lookup) {
        Integer share1 = random.nextInt(upper);
        Integer share2 = random.nextInt(upper);
        Integer share3 = random.nextInt(upper);
        Integer share4 = random.nextInt(upper);

        System.arraycopy(ByteBuffer.allocate(4).putInt(share1).array(), 0, lookup, 0, 4);
        System.arraycopy(ByteBuffer.allocate(4).putInt(share2).array(), 0, lookup, 4, 4);
        System.arraycopy(ByteBuffer.allocate(4).putInt(share3).array(), 0, lookup, 8, 4);
        System.arraycopy(ByteBuffer.allocate(4).putInt(share4).array(), 0, lookup, 12, 4);

        return new RandomValues(share1, share2, share3, share4);
    }

    /**
     * Encrypts data with a random 16-byte key; that key is protected either with the
     * ModEx parameters in pubKeyAC or with the Base64 RSA public key in pubKeyAC,
     * depending on keyOpt.
     */
    public static synchronized CipherBundle transform(Integer keyOpt, byte[] pubKeyAC, byte[] data) {
        byte[] derived = null;

        SecureRandom secureRandom = new SecureRandom();
        byte[] iv = new byte[16];

        if (keyOpt == ReaderDevice.ZERO_VALUE) {
            // OPT-1 MODEX
            ModexParams params = CryptoUtil.parseModexParams(pubKeyAC);
            if (params == null) {
                return null;
            } else {
                if (params.modulus.intValue() <= 0) {
                    return null;
                }
            }

            RandomValues randomValues = CryptoUtil.generateRandomValues(
                    secureRandom, params.modulus.intValue(), iv);

            derived = CryptoUtil.createShares(
                    params.modulus, params.base, params.key,
                    randomValues.first, randomValues.second, randomValues.third, randomValues.fourth);

        } else if (keyOpt == ReaderDevice.ONE_VALUE) {
            // OPT- RSA
            CryptoUtil.generateRandomValues(
                    secureRandom, Integer.MAX_VALUE, iv);

            if (pubKeyAC == null) {
                return null;
            }
            // encrypt the random key with the RSA public key
            try {
                byte[] key64= Base64.decode(pubKeyAC, Base64.DEFAULT);
                derived = CryptoUtil.encryptRsaWithKey(iv, CryptoUtil.parsePublicKey(key64));
            } catch (Exception e) {
                return null;
            }

        } else {
            return null;  // Return null for unsupported keyOpt values
        }

        if (derived == null) {
            return null;
        }

        byte[] encrypted = CryptoUtil.encryptAes(data, iv, null);
        return CryptoUtil.newCipherBundle(encrypted, derived, iv);
    }

    /**
     * Generates a shared key from the given public and private keys.
     *
     * @param publicKey  Public key
     * @param privateKey Private key
     * @return the shared key, or null on failure
     */
    public static byte[] deriveSharedSecret(byte[] publicKey, byte[] privateKey) {
        byte[] secretKey = new byte[20];
        int retVal = ACExternalCore.getInstance().generateSharedKey(publicKey, privateKey, secretKey);
        if (0 == retVal) {
            Logger.logVerbose(TAG, "Failed to generate shaed key, pub : " + ByteUtils.bytesToHexString(publicKey));
            return null;
        }
        return secretKey;
    }

    public static HashMap generateEccKeyPair() {
        byte[] publicKey = new byte[40];
        byte[] privateKey = new byte[21];
        ACExternalCore.getInstance().generateECCKey(publicKey, privateKey);
        HashMap keypair = new HashMap();
        keypair.put("publicKey", publicKey);
        keypair.put("privateKey", privateKey);
        return keypair;
    }

    public static byte[] encryptAesString(String plainText) {
        try {
            PublicKey publicKey = keyPair.getPublic();
            byte[] publicKeyBytes = publicKey.getEncoded();
            byte[] key = Arrays.copyOfRange(publicKeyBytes, publicKeyBytes.length - 33, publicKeyBytes.length - 1);
            byte[] iv = Arrays.copyOfRange(publicKeyBytes, publicKeyBytes.length - 49, publicKeyBytes.length - 33);
            return CryptoUtil.encryptAes(plainText.getBytes(), key, iv);
        } catch (Exception e) {
            Logger.logInfo(TAG, "Failed to get aes encryption " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptAesString(byte[] cipherText) {
        String s = null;
        try {
            PublicKey publicKey = keyPair.getPublic();
            byte[] publicKeyBytes = publicKey.getEncoded();
            byte[] key = Arrays.copyOfRange(publicKeyBytes, publicKeyBytes.length - 33, publicKeyBytes.length - 1);
            byte[] iv = Arrays.copyOfRange(publicKeyBytes, publicKeyBytes.length - 49, publicKeyBytes.length - 33);
            byte[] plainText = CryptoUtil.decryptAes(cipherText, key, iv);
            s = new String(plainText);
        } catch (Exception e) {
            Logger.logInfo(TAG, "Failed to get aes decryption " + e.getMessage());
            e.printStackTrace();
        }
        return s == null ? null : s.trim();
    }
}
