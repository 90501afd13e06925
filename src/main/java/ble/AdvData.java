/*
 * Decodes one BLE advertisement into public fields. The constructor walks the AD structures, takes
 * the manufacturer-specific block, and reads each field from a fixed byte offset inside it. When
 * the block is too short, a field falls back to -1, zero bytes or an empty string. Derived values
 * are computed from parsed ones, so mac must be set before macDecimal and siteId before
 * registered. toBytes goes the other way, packing the current field values through the encode
 * helpers in its own fixed order.
 */
package ble;

import java.util.Arrays;
import java.util.HashMap;

import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.Logger;

public class AdvData {
    public byte[] type;
    public byte[] otp;
    public String mac;
    public String macDecimal;
    public int siteId;
    public int txPower;
    public int txTagging;
    public int enabledBeacon;
    public int enabledLogging;
    public int enabledEntry;
    public int taggingMode;
    public int guardTime;
    public int advInterval;
    public int devicePower;
    public byte[] customizing;
    public byte[] serviceUuid;
    public int registered;

    public AdvData(byte[] data) {
        // The returned map holds manufacturer data under "manuf" and a service UUID under
        // "serviceUUID"; a key whose structure was absent reads back as null below.
        HashMap map = parseAdStructures(data);

        if (map == null) {
            return;
        }
        byte[] manufData = (byte[]) map.get("manuf");
        type = parseType(manufData);
        otp = parseOtp(manufData);

        mac = parseMac(manufData);
        siteId = parseSiteId(manufData);
        // Must follow parseMac, because macToDecimal reads the mac field rather than taking a
        // parameter.
        macDecimal = macToDecimal();

        txPower = parseTxPower(manufData);
        txTagging = parseTxTagging(manufData);
        enabledBeacon = parseEnabledBeacon(manufData);
        enabledLogging = parseEnabledLogging(manufData);
        enabledEntry = parseEnabledEntry(manufData);
        taggingMode = parseTaggingMode(manufData);

        guardTime = parseGuardTime(manufData);
        advInterval = parseAdvInterval(manufData);
        devicePower = parseDevicePower(manufData);
        customizing = parseCustomizing(manufData);

        serviceUuid = (byte[]) map.get("serviceUUID");
        // Must come after parseSiteId, since registration is derived from the stored siteId.
        registered = computeRegistered();
    }

    /**
     * Byte 18, read unsigned as 0..255; -1 when the block has 19 bytes or fewer.
     */
    public final int parseAdvInterval(byte[] data) {
        int advInterval = -1;
        if (data.length > 18)
            advInterval = data[18] & 0xFF;
        return advInterval;
    }

    /**
     * Bytes 20 and 21 are copied as they are; two zero bytes when the block is shorter than 22
     * bytes.
     */
    public final byte[] parseCustomizing(byte[] data) {
        try {
            if (data.length > 21) {
                return Arrays.copyOfRange(data, 20, 22);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{0, 0};
    }

    /**
     * Byte 17, unsigned 0..255, or -1 if the block has no such byte.
     */
    public final int parseGuardTime(byte[] data) {
        int guardTime = -1;
        if (data.length > 17)
            guardTime = data[17] & 0xFF;
        return guardTime;
    }

    /**
     * Byte 19, unsigned; unlike its neighbours it defaults to 0 rather than -1 when absent.
     */
    public final int parseDevicePower(byte[] data) {
        int devicePower = 0;
        if (data.length > 19)
            devicePower = data[19] & 0xFF;
        return devicePower;
    }

    /**
     * Multiplies by 1000, so the -1 default becomes -1000 and 255 becomes 255000.
     */
    public int getGuardTimeMillis() {
        return guardTime * 1000;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Bit 6 of the flags byte at offset 16, giving 0 or 1, or -1 if that byte is missing.
     */
    public final int parseEnabledLogging(byte[] data) {
        int enabledLogging = -1;
        if (data.length > 16)
            enabledLogging = (data[16] & 0x40) >> 6;
        return enabledLogging;
    }

    public byte[] getOtp() {
        return otp;
    }

    public int getRegistered() {
        return registered;
    }

    public byte[] getServiceUuid() {
        return serviceUuid;
    }

    /**
     * Bytes 10..13 are parsed as one big-endian hex number, so bytes 00 00 01 2C give 300. The two
     * sentinel strings map to -1. So does any value with its top bit set, because Integer.parseInt
     * overflows on a string such as "80000000" and the NumberFormatException is swallowed.
     */
    public final int parseSiteId(byte[] data) {
        try {
            if (data.length > 13) {
                byte[] reserved = Arrays.copyOfRange(data, 10, 14);
                String reservedHex = ByteUtils.toHexString(reserved);
                if (!"00000000".equals(reservedHex) && !"ffffffff".equals(reservedHex)) {
                    int login = Integer.parseInt(reservedHex, 16);
                    return login;
                }
            }
        } catch (NumberFormatException ignored) {
        }
        return -1;
    }

    /**
     * Low nibble of byte 16, so 0..15.
     */
    public final int parseTaggingMode(byte[] data) {
        int taggingMode = -1;
        if (data.length > 16)
            taggingMode = data[16] & 0x0F;
        return taggingMode;
    }

    /**
     * Byte 14 is read signed, so 0xF4 gives -12, and 0xFF gives the same -1 as a missing byte.
     */
    public final int parseTxPower(byte[] data) {
        int txPower = -1;
        if (data.length > 14)
            txPower = data[14];
        return txPower;
    }

    public int getTxTagging() {
        return txTagging;
    }

    /**
     * The first two bytes of the block, copied as they are.
     */
    public final byte[] parseType(byte[] data) {
        try {
            if (data.length > 1) {
                return Arrays.copyOfRange(data, 0, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{0, 0};
    }

    public byte[] getType() {
        return type;
    }

    /**
     * True only when computeRegistered produced 1, that is, when siteId is non-negative.
     */
    public boolean isRegistered() {
        return registered == 1;
    }

    public final int computeRegistered() {
        if (siteId < 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Slices are appended in this order: siteId, txPower, txTagging, flags, guardTime,
     * advInterval, then 2 filler, 2 reserved and 6 address bytes, all zero. guardTime or
     * advInterval contributes no byte when its value is 256 or more, and every later field then
     * moves one position earlier.
     */
    public byte[] toBytes() {
        byte[] ret = new byte[0];
        ret = ByteUtils.concat(ret, encodeSiteId());
        ret = ByteUtils.concat(ret, encodeTxPower());
        ret = ByteUtils.concat(ret, encodeTxTagging());
        ret = ByteUtils.concat(ret, encodeFlags());
        ret = ByteUtils.concat(ret, encodeGuardTime());
        ret = ByteUtils.concat(ret, encodeAdvInterval());
        ret = ByteUtils.concat(ret, encodeFiller());
        ret = ByteUtils.concat(ret, encodeReserved());
        ret = ByteUtils.concat(ret, encodeEmptyAddress());
        return ret;
    }

    @Override
    public String toString() {
        return "type: " + ByteUtils.toHexString(type)
                + ", otp: " + ByteUtils.toHexString(otp)
                + ", mac: " + mac
                + ", txpower: " + txPower
                + ", registered: " + registered
                + ", txtagging: " + txTagging
                + ", enabledBeacon: " + enabledBeacon
                + ", enabledLogging: " + enabledLogging
                + ", enabledEntry: " + enabledEntry
                + ", taggingMode: " + taggingMode
                + " , deviceGuardTime: " + guardTime
                + ", advInterval: " + advInterval
                + ", siteId: " + siteId
                + ", devicePower: " + devicePower
                + ", customizing: " + ByteUtils.toHexString(customizing);
    }

    /**
     * Bit 7 of byte 16, giving 0 or 1.
     */
    public final int parseEnabledBeacon(byte[] data) {
        int enabledBeacon = -1;
        if (data.length > 16)
            enabledBeacon = (data[16] & 0x80) >> 7;
        return enabledBeacon;
    }

    /**
     * Bits 5..4 of byte 16, giving 0..3. For example, a flags byte of 0xA5 yields beacon 1,
     * logging 0, entry 2 and tagging mode 5.
     */
    public final int parseEnabledEntry(byte[] data) {
        int enabledEntry = -1;
        if (data.length > 16)
            enabledEntry = (data[16] & 0x30) >> 4;
        return enabledEntry;
    }

    /**
     * Bytes 6..9 rendered as a hex string; empty when the block is shorter than 10 bytes.
     */
    public final String parseMac(byte[] data) {
        String hexMac = "";
        try {
            if (data.length > 9) {
                byte[] asd = Arrays.copyOfRange(data, 6, 10);
                hexMac = ByteUtils.toHexString(asd);
            }
        } catch (Exception asd) {
            asd.printStackTrace();
        }
        return hexMac;
    }

    /**
     * advIndex points at a type byte, and the byte before it holds the length, which counts the
     * type byte plus its data. The copy therefore spans length-1 bytes: for 05 FF 11 22 33 44 at
     * offset 0, index 1 sees type 0xFF, copies bytes 2..5, then jumps to 7. Scanning stops at
     * offset 62 or at the end of data. A later structure of the same type replaces an earlier one,
     * and 0x09 and 0x16 pass the check but are not stored. An exception, such as a zero length on
     * a stored type, is logged and the map gathered so far is returned.
     */
    public final HashMap parseAdStructures(byte[] data) {
        HashMap<String, byte[]> map = new HashMap<>();

        // each AD structure is a length byte followed by a type byte and its data
        int advMax = 62;
        int advIndex = 1;

        try {
            while (advIndex < advMax) {
                if (advIndex >= data.length) {
                    break;
                }
                byte field = data[advIndex];
                // Unsigned, so the index always moves forward. A zero length (padding) advances
                // one byte at a time.
                int length = data[advIndex - 1] & 0xFF;
                if (field == 0x03 || field == (byte) 0xFF || field == 0x09 || field == 0x16) {
                    if (field == 0x03) {
                        // Service UUID Field
                        byte[] serviceUUID = Arrays.copyOfRange(data, advIndex + 1, advIndex + length);
                        map.put("serviceUUID", serviceUUID);
                    } else if (field == (byte) 0xFF) {
                        // Manufacturer Data Field
                        byte[] manufData = Arrays.copyOfRange(data, advIndex + 1, advIndex + length);
                        map.put("manuf", manufData);
                    }
                }
                advIndex += length + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo("AcBleAdvData", "parseManufData: " + e.getMessage());
        }
        return map;
    }

    /**
     * Reads the hex mac as a number, so "0000012c" gives "300"; an empty or non-hex mac gives "".
     */
    public final String macToDecimal() {
        try {
            long longMac = Long.parseLong(mac, 16);
            return String.valueOf(longMac);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Bytes 2..5 with their order reversed, so 01 02 03 04 becomes 04 03 02 01; four zero bytes
     * when missing.
     */
    public final byte[] parseOtp(byte[] data) {
        try {
            if (data.length > 5) {
                byte[] otp = Arrays.copyOfRange(data, 2, 6);
                return ByteUtils.reverse(otp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{0, 0, 0, 0};
    }

    /**
     * Byte 15, read signed; -1 when the block has 16 bytes or fewer.
     */
    public final int parseTxTagging(byte[] data) {
        int txTagging = -1;
        if (data.length > 15) {
            txTagging = data[15];
        }
        return txTagging;
    }

    /**
     * The -1 default passes this check and encodes as 0xFF.
     */
    public final byte[] encodeAdvInterval() {
        byte[] bys = new byte[0];
        if (advInterval < 256) {
            bys = new byte[]{(byte) advInterval};
        }
        return bys;
    }

    public final byte[] encodeReserved() {
        return new byte[]{0, 0};
    }

    public final byte[] encodeGuardTime() {
        byte[] bys = new byte[0];
        if (guardTime < 256) {
            bys = new byte[]{(byte) guardTime};
        }
        return bys;
    }

    /**
     * The inverse of the four flag parsers, so each input must stay within its bit range or it
     * spills into its neighbours. For example, 1, 0, 2, 5 gives 0x80|0x20|0x05 = 0xA5. With all
     * four at the -1 default, the OR is -1, which becomes 0xFF.
     */
    public final byte[] encodeFlags() {
        int val = (enabledBeacon << 7)        // 1000 0000
                | (enabledLogging << 6)    // 0100 0000
                | (enabledEntry << 4)    // 0011 0000
                | taggingMode;            // 0000 ****
        return new byte[]{(byte) val};
    }

    public final byte[] encodeSiteId() {
        return ByteUtils.intToBytes(siteId);
    }

    public final byte[] encodeTxPower() {
        // Keeps only the low 8 bits, so a signed value from parseTxPower round-trips.
        return new byte[]{(byte) txPower};
    }

    public final byte[] encodeFiller() {
        return new byte[]{0, 0};
    }

    public final byte[] encodeEmptyAddress() {
        return new byte[]{0, 0, 0, 0, 0, 0};
    }

    public final byte[] encodeTxTagging() {
        return new byte[]{(byte) txTagging};
    }
}
