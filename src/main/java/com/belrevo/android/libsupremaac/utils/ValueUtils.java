package com.belrevo.android.libsupremaac.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Value conversions and the two-byte packet checksum. Byte-order and hex helpers are in ByteUtils.
 */
public abstract class ValueUtils {

    /**
     * Null gives "".
     */
    public static String asString(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Null stays null.
     */
    public static String toStringValue(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * Numbers without their fraction, so a Gson 1.7E12 gives "1700000000000".
     */
    public static String asText(Object value) {
        if (value instanceof Number) {
            return String.valueOf(((Number) value).longValue());
        }
        return asString(value);
    }

    /**
     * A number or numeric text; anything else gives 0.
     */
    public static int asInt(Object value) {
        return (int) toLongValue(value);
    }

    /**
     * A Gson Double or numeric text; anything else gives 0.
     */
    public static long toLongValue(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return (long) Double.parseDouble(value.toString());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String decodeBytes(Object value) {
        if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        return asString(value);
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The text's bytes, zero-padded or cut to length.
     */
    public static byte[] padTo(String value, int length) {
        return Arrays.copyOf(value.getBytes(StandardCharsets.UTF_8), length);
    }

    /**
     * The last length hex digits, zero-padded on the left: "0000a0a3" with 4 gives "a0a3".
     */
    public static String padHex(String hex, int length) {
        StringBuilder sb = new StringBuilder(hex);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.substring(sb.length() - length);
    }

    /**
     * Two decimal places.
     */
    public static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    public static JSONArray toJsonArray(String[] values) {
        return new JSONArray(Arrays.asList(values));
    }

    public static JSONArray encodeLogs(HashMap[] logs) {
        JSONArray array = new JSONArray();
        for (HashMap log : logs) {
            array.put(new JSONObject(log));
        }
        return array;
    }

    /**
     * The 16-bit sum of the bytes, big-endian.
     */
    public static byte[] computeChecksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return ByteUtils.shortToBytes(sum);
    }

    public static boolean matchChecksum(byte[] checksum, byte[] data) {
        return Arrays.equals(checksum, computeChecksum(data));
    }
}
