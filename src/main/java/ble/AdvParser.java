/*
 * Static helpers that turn a raw scan record into a map of named byte arrays. parseAdvData walks
 * the length-prefixed structures and keeps up to two service UUID, name and manufacturer
 * structures under numbered keys. It then hands that map to extractFields, which joins the two
 * manufacturer blocks and cuts them into device type, a reserved byte, a serial number or reversed
 * UTC time, and a public key. The remaining helpers read entries back out of such maps.
 * computeElapsedTime depends on the "storeUtcTime" entry that extractFields records at parse time.
 */
package ble;

import mitavik.ProtocolConstants;

import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;

public abstract class AdvParser {

    public static HashMap parseAdvData(byte[] scanRecord) {
        HashMap<String, byte[]> fieldDict = new HashMap<>();
        int advMax = 62;
        int advIndex = 1;
        try {
            while (advIndex < advMax) {
                if (advIndex >= scanRecord.length) {
                    break;
                }
                byte field = scanRecord[advIndex];
                // As in AdvData, the length at advIndex-1 counts the type byte plus its data, so
                // each copy below holds length-1 bytes.
                int length = scanRecord[advIndex - 1] & 0xFF;
                if (field == 0x03 || field == (byte) 0xFF || field == 0x09 || field == 0x16) {
                    if (field == 0x03) {
                        // Service UUID Field
                        byte[] serviceUUID = Arrays.copyOfRange(scanRecord, advIndex + 1, advIndex + length);
                        // The first occurrence goes to the "1" key and any later one to "2", so a
                        // third structure of the same type overwrites the second.
                        if (fieldDict.isEmpty() || fieldDict.get("service1") == null) {
                            fieldDict.put("service1", serviceUUID);
                        } else {
                            fieldDict.put("service2", serviceUUID);
                        }
                    } else if (field == 0x09) {
                        // Local Name Field
                        byte[] name = Arrays.copyOfRange(scanRecord, advIndex + 1, advIndex + length);
                        if (fieldDict.isEmpty() || fieldDict.get("name1") == null) {
                            fieldDict.put("name1", name);
                        } else {
                            fieldDict.put("name2", name);
                        }
                    } else if (field == (byte) 0xFF) {
                        // Manufacturer Data Field
                        byte[] manufData = Arrays.copyOfRange(scanRecord, advIndex + 1, advIndex + length);
                        if (fieldDict.isEmpty() || fieldDict.get("manuf1") == null) {
                            fieldDict.put("manuf1", manufData);
                        } else {
                            fieldDict.put("manuf2", manufData);
                        }
                    } else if (field == 0x16) {
                        // Service Data Field
                        byte[] servicdData = Arrays.copyOfRange(scanRecord, advIndex + 1, advIndex + length);
                        // Only the last service data structure is kept.
                        fieldDict.put("serviceData", servicdData);
                    }
                }
                advIndex += length + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo("AcBleAdvData", "parseManufData: " + e.getMessage());
        }
        // After an exception, the partial map is still passed on to extractFields.
        return extractFields(fieldDict);
    }

    /**
     * A missing key returns null, while a value that is not a HashMap fails the cast and yields an
     * empty map.
     */
    public static HashMap getSubMap(HashMap map, String key) {
        try {
            return (HashMap) map.get(key);
        } catch (Exception e) {
            return new HashMap();
        }
    }

    /**
     * Returns seconds since extractFields stored "storeUtcTime", kept only when under 60 and
     * rounded toward zero to a multiple of 5. For example, 23 s gives 20 and 75 s gives 0.
     * Truncating division sends -3 to 0 but -7 to -5. Any exception returns 0.
     */
    public static long computeElapsedTime(HashMap fieldDict) {
        try {
            int pingStamp = ByteUtils.bytesToInt((byte[]) fieldDict.get("storeUtcTime"));
            int currentMilli = (int) (System.currentTimeMillis() % 1000);
            // Subtracting the millisecond remainder before dividing gives the same whole seconds
            // as plain division.
            int current = (int) ((System.currentTimeMillis() - currentMilli) / 1000);
            int diff = current - pingStamp;
            int elapsedTime = 0;
            if (diff < 60) {
                elapsedTime = diff;
            }
            return (elapsedTime / 5) * 5;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Hex text of the first byte of the "deviceType" entry written by extractFields.
     */
    public static String getDeviceType(HashMap fieldDict) {
        byte[] deviceType = new byte[]{};
        try {
            deviceType = (byte[]) fieldDict.get("deviceType");
        } catch (Exception ignored) {
        }
        return ByteUtils.byteToHex(deviceType[0]);
    }

    /**
     * Produces an empty map unless at least four raw entries were found. Manufacturer fields
     * appear only when both blocks exist, and their offsets are into the joined array: with two
     * 10-byte blocks, bytes 7..19 become the public key.
     */
    public static HashMap extractFields(HashMap fieldDict) {
        HashMap<String, byte[]> advDictFinal = new HashMap<>();

        if (fieldDict.size() >= 4) {
            byte[] manuf1 = (byte[]) fieldDict.get("manuf1");
            byte[] manuf2 = (byte[]) fieldDict.get("manuf2");
            if (fieldDict.get("service1") != null) {
                advDictFinal.put("serviceUUID", (byte[]) fieldDict.get("service1"));
            }
            if (manuf1 != null && manuf2 != null) {
                byte[] manufData = ByteUtils.concat(manuf1, manuf2);
                byte[] deviceType = Arrays.copyOfRange(manufData, 0, 2);
                advDictFinal.put("deviceType", deviceType);

                byte[] reserved = Arrays.copyOfRange(manufData, 2, 3);
                advDictFinal.put("reserved", reserved);

                // Records whose first service UUID matches the protocol constant carry a serial
                // number in bytes 3..6; all others carry a UTC value there.
                if (Arrays.equals((byte[]) fieldDict.get("service1"), ProtocolConstants.CODE_ED_FE)) {
                    byte[] serialNum = Arrays.copyOfRange(manufData, 3, 7);
                    advDictFinal.put("serialNum", serialNum);
                } else {
                    // utc time
                    byte[] utc = Arrays.copyOfRange(manufData, 3, 7);
                    // byte order reverse
                    utc = ByteUtils.reverse(utc);
                    // The current time in seconds, cut to int, recorded so computeElapsedTime can
                    // later measure how old this parse is.
                    byte[] utcIntByte = ByteUtils.intToBytes((int) (System.currentTimeMillis() / 1000));
                    advDictFinal.put("utc", utc);
                    advDictFinal.put("storeUtcTime", utcIntByte);
                }
                // The public key, everything past byte 6, is kept only for records whose copied
                // service UUID does not match the constant.
                if (!Arrays.equals(advDictFinal.get("serviceUUID"), ProtocolConstants.CODE_ED_FE)) {
                    byte[] publicKey = Arrays.copyOfRange(manufData, 7, manufData.length);
                    advDictFinal.put("publicKey", publicKey);
                }
            }
            if (fieldDict.get("name1") != null) {
                advDictFinal.put("name", (byte[]) fieldDict.get("name1"));
            }
            if (fieldDict.get("serviceData") != null) {
                advDictFinal.put("serviceData", (byte[]) fieldDict.get("serviceData"));
            }
        }

        return advDictFinal;
    }

    /**
     * A value that is not a byte array leaves the empty array in place; a missing key passes null
     * on to bytesToHexString.
     */
    public static String getHexValue(HashMap hashMap, String key) {

        byte[] bytes = new byte[]{};
        try {
            bytes = (byte[]) hashMap.get(key);
        } catch (Exception ignored) {
        }
        return ByteUtils.bytesToHexString(bytes);
    }
}
