/*
 * Wraps AES-CBC encryption plus elliptic-curve key-pair generation and shared-key derivation. The
 * last two are done by ACExternalCore, which fills byte buffers sized by the caller.
 */
package app.crypto;

import com.belrevo.android.libsupremaac.model.ByteArrayPair;
import com.belrevo.android.libsupremaac.utils.ACExternalCore;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoManager {
    public static CryptoManager instance;

    public static CryptoManager getInstance() {
        if(instance == null) {
            instance = new CryptoManager();
        }
        return instance;
    }

    public byte[] encryptAes(byte[] data, byte[] key, byte[] iv) {
        int dataLen = data.length;
        int keyLen = key.length;
        // Zero-pads the input to a multiple of the key length because NoPadding takes only whole
        // blocks; 20 bytes with a 16-byte key become 20 + 16 - 4 = 32. A zero-length key throws
        // ArithmeticException here, outside the try.
        if((dataLen % keyLen) != 0) {
            dataLen = data.length + keyLen - data.length % keyLen;
        }

        if(iv == null) {
            iv = new byte[16];
        }
        byte[] finalData = new byte[dataLen];
        System.arraycopy(data, 0, finalData, 0, data.length);

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(finalData);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any cipher failure is printed and reported as null.
        return null;
    }

    public ByteArrayPair generateEccKeyPair() {
        byte[] privateKey = new byte[40];
        byte[] publicKey = new byte[21];

        ACExternalCore.getInstance().generateECCKey(privateKey, publicKey);
        return new ByteArrayPair(publicKey, privateKey);
    }

    public byte[] deriveSharedKey(byte[] publicKey, byte[] privateKey) {
        byte[] ret = new byte[20];

        int i = ACExternalCore.getInstance().generateSharedKey(publicKey, privateKey, ret);
        // A zero result from generateSharedKey means failure, so null is returned instead of the
        // unfilled buffer.
        if(i == 0) {
            return null;
        }
        return ret;
    }
}
