/*
 * Static helpers for big-endian integer packing, hex conversion, array concatenation, in-place
 * reversal and repeating-key XOR on byte arrays.
 */
package com.belrevo.android.libsupremaac.utils;

public abstract class ByteUtils {
    public static byte[] concat(byte[]... buffers) {
        // Null or empty varargs give an empty array, but a null element inside the varargs throws.
        if (buffers == null || buffers.length <= 0) {
            return new byte[]{};
        }

        int length = 0;
        for (byte[] buffer : buffers) {
            length += buffer.length;
        }

        byte[] merged = new byte[length];
        int offset = 0;
        for (byte[] buffer : buffers) {
            System.arraycopy(buffer, 0, merged, offset, buffer.length);
            offset += buffer.length;
        }

        return merged;
    }

    public static int bytesToInt(byte[] buffer) {
        // Reads only the first four bytes as a big-endian value; for example, {0x00, 0x00, 0x01,
        // 0x02} gives 258. Leaving the top byte unmasked is harmless, because the shift by 24
        // discards its sign extension.
        return buffer[0] << 24 | (buffer[1] & 0xFF) << 16 | (buffer[2] & 0xFF) << 8 | (buffer[3] & 0xFF);
    }

    public static byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        result[3] = (byte) (value & 0xFF);
        result[2] = (byte) ((value >> 8) & 0xFF);
        result[1] = (byte) ((value >> 16) & 0xFF);
        result[0] = (byte) ((value >> 24) & 0xFF);
        return result;
    }

    /**
     * Keeps only the low 16 bits; for example, 0x12345 gives {0x23, 0x45}.
     */
    public static byte[] shortToBytes(int value) {
        byte[] result = new byte[2];
        result[1] = (byte) (value & 0xFF);
        result[0] = (byte) ((value >> 8) & 0xFF);
        return result;
    }

    /**
     * Returns four bytes, not eight, so only the low 32 bits survive; for example, 0x100000001L
     * gives {0, 0, 0, 1}.
     */
    public static byte[] longToBytes(long iSource) {
        byte[] result = new byte[4];
        result[3] = (byte) (iSource & 0xFF);
        result[2] = (byte) ((iSource >> 8) & 0xFF);
        result[1] = (byte) ((iSource >> 16) & 0xFF);
        result[0] = (byte) ((iSource >> 24) & 0xFF);
        return result;
    }

    public static String byteToHex(byte src) {
        // Adding 256 forces three hex digits, and substring(1) drops the leading "1": 0x0A gives
        // 266, which is "10a", which becomes "0a".
        return Integer.toHexString((int) (src & 0xFF) + 256).substring(1);
    }

    public static String toHexString(byte[] buffer) {
        if (buffer != null && buffer.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < buffer.length; i++) {
                sb.append(Integer.toHexString((int) (buffer[i] & 0xFF) + 256).substring(1));
            }
            return sb.toString();
        }

        return "";
    }

    /**
     * Reverses the array in place and returns that same array.
     */
    public static byte[] reverse(byte[] src) {
        for (int i = 0; i < src.length / 2; i++) {
            byte temp = src[i];
            src[i] = src[src.length - i - 1];
            src[src.length - i - 1] = temp;
        }
        return src;
    }

    public static byte[] intToSingleByte(int src) {
        byte[] buffer = new byte[1];
        // Values of 255 or more give {0}. Negative values pass the check and keep their low byte,
        // so -1 gives {0xFF}.
        if (src < 0xFF) {
            buffer[0] = (byte) (src & 0xFF);
        }
        return buffer;
    }

    public static byte[] hexToBytes(String src) {
        // Odd-length input gets a leading zero, so "abc" is read as "0abc" and gives {0x0a, 0xbc}.
        if (src.length() % 2 == 1) {
            src = "0" + src;
        }
        int charToByteLength = src.length() % 2 == 1 ? src.length() + 1 : src.length();
        byte[] byteArray = new byte[charToByteLength / 2];

        for (int i = 0; i < charToByteLength; i += 2) {
            byteArray[i / 2] = (byte) ((Character.digit(src.charAt(i), 16) << 4) + Character.digit(src.charAt(i + 1), 16));
        }
        return byteArray;
    }

    public static String bytesToHexString(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        try {
            // A null buffer throws inside the try, and the catch turns it into an empty string.
            for (byte b : buffer) {
                sb.append(ValueUtils.format("%02x", b));
            }
        } catch (Exception e) {
            Logger.logInfo("AcByte", "byteToHexString: " + e.getMessage());
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Reads one to four bytes big-endian, and any other length gives 0. Only the four-byte case is
     * signed: {0x01, 0x00} gives 256, while {0xFF, 0xFF, 0xFF, 0xFF} gives -1.
     */
    public static int bytesToIntVariable(byte[] buffer) {
        int value = 0;
        if (buffer.length == 1) {
            value = buffer[0] & 0xFF;
        } else if (buffer.length == 2) {
            value = (buffer[0] & 0xFF) << 8 | buffer[1] & 0xFF;
        } else if (buffer.length == 3) {
            value = (buffer[0] & 0xFF) << 16 | (buffer[1] & 0xFF) << 8 | (buffer[2] & 0xFF);
        } else if (buffer.length == 4) {
            value = buffer[0] << 24 | (buffer[1] & 0xFF) << 16 | (buffer[2] & 0xFF) << 8 | (buffer[3] & 0xFF);
        }

        return value;
    }

    public static byte[] xor(byte[] value1, byte[] value2) {
        // The output has the length of value1, and value2 repeats as the key; a 3-byte value1 with
        // a 2-byte key uses key[0], key[1], key[0]. An empty key throws when value1 is not empty.
        byte[] val = new byte[value1.length];
        int keyIndex = 0;
        for (int index = 0; index < value1.length; index++) {
            val[index] = (byte) (value1[index] ^ value2[keyIndex++]);
            if (keyIndex == value2.length) {
                keyIndex = 0;
            }
        }

        return val;
    }
}
