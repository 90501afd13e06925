/*
 * Describes one BLE reader seen in a scan, built either from the raw scan record or from a
 * ReaderDevice. The record constructor reads fixed offsets: bytes 0–1 as name hex, 2–5 device id,
 * 6–9 serial, 10–13 time bytes, then status, mode, battery and an extra byte at 14 to 17, plus
 * length-tagged fields walked by parseAdvertFields. Every parser catches its own exceptions and
 * falls back to zero, an empty array or an empty string, so a short record still yields an object.
 * Later steps fill in the key pair, registration state and service UUID, and the build methods
 * turn these into byte packets.
 */
package com.belrevo.android.libsupremaac.model;

import android.bluetooth.BluetoothDevice;
import android.util.Base64;

import card.ReaderDevice;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;

public class ScannedDevice {

    /**
     * A deviceIdText equal to this marks the id invalid; a zero or failed id parse produces it.
     */
    public static String defaultCode = "0";
    public BluetoothDevice device;
    public ByteArrayPair keyPair;
    public String address;
    public String deviceName;
    public double rssi;
    public byte[] magic;
    public byte[] serialBytes;
    public String serialText;
    public byte[] timeBytes;
    public int statusByte;
    public int batteryLevel;
    /**
     * Set when batteryLevel is at least 3; recomputed by setBatteryLevel.
     */
    public boolean strongSignal;
    public String deviceIdText;
    public int deviceId;
    public int modeByte;
    public String encodedKey;
    public String serviceUuid;
    public byte[] serviceUuidBytes;
    /**
     * Set only by the scan-record constructor and setValidId; the ReaderDevice constructor leaves
     * it false.
     */
    public boolean hasValidId;
    public boolean connected;
    public Long timestamp;
    public int sequence;
    public int extraByte;
    /**
     * Starts at NONE in both constructors; isRegistrationState needs it non-null.
     */
    public RegistrationStep state;

    public enum RegistrationStep {NONE, TAGGING, REGISTER_START, REGISTER, REGISTER_COMPLETE, REGISTER_COMPLETED, SET_UUID, SET_UUID_COMPLETE, DELETE, DELETE_COMPLETE, DELETE_COMPLETED, SET_DEVICE_TYPE, SET_DEVICE_TYPE_COMPLETE};

    public BleDeviceInfo deviceInfo;
    public ReaderDevice source = null;
    public byte[] scanResponse;
    /**
     * Added by getAdjustedRssi, so a raw rssi of -70 reads as -65.
     */
    public int txPowerOffset = 5;

    public ScannedDevice(BluetoothDevice device, double rssi, byte[] scanRecord) {
        HashMap advFields = parseAdvertFields(scanRecord);
        this.device = device;
        this.address = device.getAddress();
        this.rssi = rssi;
        this.deviceName = parseDeviceName(scanRecord);
        this.deviceId = parseDeviceId(scanRecord);
        this.deviceIdText = String.valueOf(this.deviceId);

        parseSerialBytes(scanRecord);
        this.serialBytes = parseSerialBytes(scanRecord);

        this.serialText = parseSerialText(scanRecord);
        this.timeBytes = parseTimeBytes(scanRecord);
        this.statusByte = parseStatusByte(scanRecord);
        this.modeByte = parseModeByte(scanRecord);
        this.batteryLevel = parseBatteryLevel(scanRecord);
        this.extraByte = parseExtraByte(scanRecord);
        // The same fixed two bytes for every record-built device; the ReaderDevice constructor
        // leaves magic null.
        this.magic = new byte[]{-96, -93};
        // Null when the record has no tag-3 field.
        this.serviceUuidBytes = (byte[]) advFields.get("serviceUUID");
        this.state = RegistrationStep.NONE;
        this.strongSignal = this.batteryLevel >= 3;
        this.hasValidId = !defaultCode.equals(this.deviceIdText);
    }

    public ScannedDevice(ReaderDevice source) {
        this.state = RegistrationStep.NONE;
        this.device = source.getBluetoothDevice();
        this.address = source.getBluetoothDevice().getAddress();
        // Without a scan record, rssi comes from the source's index and batteryLevel from its
        // model code; encodedKey, which buildSessionKey needs, is filled only here.
        this.rssi = source.getIndex().intValue();
        this.serialText = source.getSerialNumber();
        this.modeByte = source.getModelId();
        this.timeBytes = source.getRandomBytes();
        this.encodedKey = source.getServerKey();
        this.source = source;
        this.deviceIdText = source.getSiteId();
        // A non-numeric site id makes parseInt throw out of the constructor; null leaves deviceId
        // at 0.
        if (this.deviceIdText != null)
            this.deviceId = Integer.parseInt(this.deviceIdText);
        this.batteryLevel = source.getModelCode();
        this.strongSignal = this.batteryLevel >= 3;
    }

    public void setScanResponse(byte[] value) {
        this.scanResponse = value;
    }

    public void setState(RegistrationStep step) {
        this.state = step;
    }

    public void setKeyPair(ByteArrayPair keyPair) {
        this.keyPair = keyPair;
    }

    public byte[] getKey() {
        return keyPair != null ? keyPair.getKey() : null;
    }

    public byte[] getSalt() {
        return keyPair != null ? keyPair.getSalt() : null;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return address;
    }

    public double getAdjustedRssi() {
        return rssi + txPowerOffset;
    }

    public byte[] getMagic() {
        return magic;
    }

    public String getSerialText() {
        return serialText;
    }

    public byte[] getSerialBytes() {
        return serialBytes;
    }

    public byte[] getTimeBytes() {
        return timeBytes;
    }

    public int getModeByte() {
        return modeByte;
    }

    public byte[] getServiceUuidBytes() {
        return serviceUuidBytes;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public boolean isValidId() {
        return hasValidId;
    }

    public String getDeviceIdText() {
        return deviceIdText;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public BleDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(BleDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * A null text keeps the previous deviceId, and hasValidId is not recomputed here.
     */
    public void setDeviceIdText(String text) {
        this.deviceIdText = text;
        if (deviceIdText != null)
            this.deviceId = Integer.parseInt(deviceIdText);
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public void setTimeBytes(byte[] timeBytes) {
        this.timeBytes = timeBytes;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        this.strongSignal = batteryLevel >= 3;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Exact, case-sensitive match against the two UUID strings, so upper-case forms return false.
     */
    public boolean hasAeService() {
        return serviceUuid != null && (serviceUuid.equals("0000ae1a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000ae1b-0000-1000-8000-00805f9b34fb"));
    }

    public boolean isRegistrationState() {
        // True only for REGISTER_START, REGISTER, SET_UUID and REGISTER_COMPLETE;
        // REGISTER_COMPLETED and SET_UUID_COMPLETE count as outside registration.
        return state.equals(RegistrationStep.REGISTER_START) || state.equals(RegistrationStep.REGISTER) || state.equals(RegistrationStep.SET_UUID) || state.equals(RegistrationStep.REGISTER_COMPLETE);
    }

    /**
     * Walks length-tag pairs: the length sits just before the tag and counts the tag byte, so the
     * value is the next len-1 bytes and the next tag lies len+1 further on. For a record starting
     * 3, 3, x, y, the tag at index 1 is 3, indices 2 and 3 are stored as "serviceUUID", and the
     * walk resumes at 5. Only tags 3 and -1 store anything; the walk stops at index 62 or the
     * record's end, and a zero length on a stored tag throws, keeping what was already found.
     */
    public final HashMap parseAdvertFields(byte[] scanRecord) {
        HashMap result = new HashMap();
        int charCount = 62;
        try {
            int i = 1;
            while (i < charCount && i < scanRecord.length) {
                byte tag = scanRecord[i];
                int len = scanRecord[i - 1] & 0xFF;
                if (tag == 3 || tag == -1 || tag == 9 || tag == 22) {
                    if (tag == 3) {
                        result.put("serviceUUID", Arrays.copyOfRange(scanRecord, i + 1, i + len));
                    } else if (tag == -1) {
                        result.put("manuf", Arrays.copyOfRange(scanRecord, i + 1, i + len));
                    }
                }
                i = i + len + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo("AcBleAdvData", "parseManufData: " + e.getMessage());
        }
        return result;
    }

    // Byte at index 17 of the advertisement, -1 when the record is shorter
    public final int parseExtraByte(byte[] scanRecord) {
        try {
            return scanRecord.length > 17 ? scanRecord[17] : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Bytes 6 to 9, passed through ByteUtils.reverse. The result is empty only when the
     * record has fewer than 6 bytes; a shorter tail is zero-padded.
     */
    public final byte[] parseSerialBytes(byte[] scanRecord) {
        byte[] result = new byte[0];
        try {
            byte[] part = Arrays.copyOfRange(scanRecord, 6, 10);
            result = ByteUtils.reverse(part);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The same four bytes as parseSerialBytes, converted to an int and returned as decimal text;
     * "0" when anything fails.
     */
    public final String parseSerialText(byte[] scanRecord) {
        int intValue = 0;
        try {
            byte[] part = Arrays.copyOfRange(scanRecord, 6, 10);
            part = ByteUtils.reverse(part);
            intValue = ByteUtils.bytesToIntVariable(part);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(intValue);
    }

    /**
     * Copies bytes 10 to 13; a record of fewer than 10 bytes gives an empty array, and a shorter
     * tail is zero-padded.
     */
    public final byte[] parseTimeBytes(byte[] scanRecord) {
        byte[] result = new byte[0];
        try {
            result = Arrays.copyOfRange(scanRecord, 10, 14);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Bytes are sign-extended, so a stored 0xF0 reads as -16; a record shorter than 16 bytes gives
     * 0.
     */
    public final int parseModeByte(byte[] scanRecord) {
        int result = 0;
        try {
            result = scanRecord[15];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sign-extended like the mode byte; a record shorter than 17 bytes gives 0, which also leaves
     * strongSignal false.
     */
    public final int parseBatteryLevel(byte[] scanRecord) {
        int result = 0;
        try {
            result = scanRecord[16];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Bytes 2 to 5 are reversed before conversion; a record shorter than 2 bytes or a conversion
     * failure gives 0, which makes hasValidId false.
     */
    public final int parseDeviceId(byte[] scanRecord) {
        int result = 0;
        try {
            byte[] data = Arrays.copyOfRange(scanRecord, 2, 6);
            data = ByteUtils.reverse(data);
            return ByteUtils.bytesToIntVariable(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Hex text of the first two bytes, zero-padded when the record is shorter.
     */
    public final String parseDeviceName(byte[] scanRecord) {
        String result = "";
        try {
            byte[] data = Arrays.copyOfRange(scanRecord, 0, 2);
            result = ByteUtils.toHexString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final int parseStatusByte(byte[] scanRecord) {
        int result = 0;
        try {
            result = scanRecord[14];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * deviceId's bytes with their order reversed, followed by the Base64-decoded encodedKey; if
     * either step throws, null is returned.
     */
    public byte[] buildSessionKey() {
        byte[] data = null;
        try {
            byte[] idBytes = ByteUtils.intToBytes(deviceId);
            idBytes = ByteUtils.reverse(idBytes);
            byte[] keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
            data = ByteUtils.concat(idBytes, keyBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Five two-byte hex constants, each with its byte order swapped before concatenation; null if
     * building throws.
     */
    public byte[] buildSetupPacket() {
        byte[] data = null;
        try {
            data = ByteUtils.concat(
                    ByteUtils.reverse(ByteUtils.hexToBytes("AE1A")),
                    ByteUtils.reverse(ByteUtils.hexToBytes("AE1B")),
                    ByteUtils.reverse(ByteUtils.hexToBytes("AE00")),
                    ByteUtils.reverse(ByteUtils.hexToBytes("AE1B")),
                    ByteUtils.reverse(ByteUtils.hexToBytes("2903")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * One byte of sequence, keeping only its low 8 bits (300 becomes 44), then timestamp's long
     * bytes; a null timestamp throws on unboxing and the empty array is returned.
     */
    public byte[] encodeSequence() {
        byte[] data = new byte[0];
        try {
            data = ByteUtils.concat(new byte[][]{{(byte) this.sequence}, ByteUtils.longToBytes(this.timestamp.longValue())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setValidId(boolean hasValidId) {
        this.hasValidId = hasValidId;
    }

    public RegistrationStep getState() {
        return this.state;
    }

    public byte[] getScanResponse() {
        return scanResponse;
    }

    /**
     * First two characters of magic's hex text; an empty string if conversion or substring throws.
     */
    public String getMagicPrefix() {
        try {
            String value = ByteUtils.toHexString(this.magic);
            return value.substring(0, 2);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public ReaderDevice getSource() {
        return source;
    }
}
