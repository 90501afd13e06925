/*
 * Models one nearby reader: identification and location strings, a smoothed signal strength, keys
 * and tokens, and two byte encodings built from them. initialize checks that serial number, public
 * key, device point, algorithm, format and encoded are non-empty, then copies them with deviceType
 * into attributes and builds the cached device block. getDeviceBlock packs those attributes as
 * tag, one length byte and UTF-8 value, using the ids in fieldIds. buildRecord separately writes
 * the decoded public key, label, access and refresh tokens and site id, each as tag, length byte
 * and value. updateRssi keeps smoothedRssi as an exponential moving average with factor 0.4.
 */
package card;

import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;
import android.util.Base64;

import mitavik.DeviceInfo;
import ble.AdvData;
import com.belrevo.android.libsupremaac.model.ScannedDevice;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.Logger;
import com.belrevo.android.libsupremaac.utils.ValueUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ReaderDevice {

    /**
     * Filled only by initialize and getDeviceBlock. Every packField lookup needs its key to be
     * present here.
     */
    public final Map attributes = new HashMap(10);
    public boolean enabled;
    public String deviceId;
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public BluetoothDevice bluetoothDevice;

    public enum DeviceMode {
        NORMAL,
        MITAVIK_SERVICE,
        BOTH
        ;
        /**
         * Returns a new array on each call, so a caller can change it without affecting other
         * callers.
         */
        public static DeviceMode[] allModes() {
            return new DeviceMode[] {NORMAL, MITAVIK_SERVICE, BOTH};
        }
    }
    public String address;
    public String zone;
    public String location;
    public String serialNumber;
    public String locale;
    public Integer pointType = 0;
    public String hardware;
    public byte[] payload;
    /**
     * No method in this class changes rssi. updateRssi compares smoothedRssi with it to detect the
     * untouched default of -60.
     */
    public int rssi = -60;
    public byte[] randomBytes;
    /**
     * The weight given to each new reading in updateRssi.
     */
    public double smoothingFactor = 0.4;
    public Integer threshold = 0;
    public Long lastUpdateTime;
    public Integer smoothedRssi = -60;
    public Integer bufferSize = 0;
    public Integer retryCount = 0;
    public boolean secure;
    public Integer payloadSize;

    public String siteId;
    public String devicePoint;
    public Integer index = 0;
    public double distance = 0;
    public String deviceLabel;
    public Integer statusCode = 0;
    public AdvData listener;
    public Integer encType = 0;
    public String publicKey;
    public String algorithm;
    public String format;
    public String encoded;
    public Integer deviceType = 0;
    public static final Integer ZERO_VALUE = 0;
    public static final Integer ONE_VALUE = 1;
    public ScannedDevice model;
    public HashMap tokens;
    public String serverKey;

    /**
     * One-byte tags for the device block, 101 to 107 (0x65 to 0x6B). encodeTag throws for any name
     * not listed here.
     */
    public final Map fieldIds = new HashMap() {{
        put("DEVICE_SERIAL_NUMBER", 101);
        put("DEVICE_PUBLIC_KEY", 102);
        put("DEVICE_POINT", 103);
        put("DEVICE_ALGORITHM", 104);
        put("DEVICE_FORMAT", 105);
        put("DEVICE_ENCODED", 106);
        put("DEVICE_TYPE", 107);
    }};

    /**
     * Derives address from deviceId through DeviceInfo and seeds smoothedRssi with the -60
     * default. initialize needs publicKey, devicePoint, algorithm, format and encoded, which this
     * constructor does not set. attributes therefore stay empty until initialize is called again
     * after those fields are assigned.
     */
    public ReaderDevice(boolean enabled, Integer index, String deviceId, String zone, String location, String serialNumber, String locale, String hardwareVersion) {
        this.enabled = enabled;
        this.deviceId = deviceId;
        this.address = new DeviceInfo().parseDeviceString(deviceId);
        this.zone = zone;
        this.location = location;
        this.serialNumber = serialNumber;
        this.locale = locale;
        this.index = index;
        this.hardware = hardwareVersion;

        if(this.address == "unknown")
            Logger.logVerbose(logTag, "unknown device");
        updateRssi(this.rssi);
        setPayload(null);
        initialize();
    }

    /**
     * Takes address directly and runs neither updateRssi nor initialize. smoothedRssi keeps its
     * -60 default and attributes stay empty until initialize succeeds.
     */
    public ReaderDevice(boolean enabled, Integer index, String deviceId, String address, String zone, String location, String serialNumber, String locale, int pointType, String hardware, int bufferSize, int retryCount, byte[] randomBytes) {
        this.enabled = enabled;
        this.deviceId = deviceId;
        this.address = address;
        this.zone = zone;
        this.location = location;
        this.serialNumber = serialNumber;
        this.locale = locale;
        this.index = index;
        setPointType(pointType);
        this.hardware = hardware;
        this.bufferSize = bufferSize;
        this.retryCount = retryCount;
        this.randomBytes = randomBytes;

        if(address == "unknown")
            Logger.logVerbose(logTag, "unknown device");
    }

    /**
     * Same as the previous constructor, and also stores payloadSize and secure.
     */
    public ReaderDevice(boolean enabled, Integer index, String deviceId, String address, String zone, String location, String serialNumber, String locale, int pointType, String hardware, int bufferSize, int retryCount, byte[] randomBytes, int payloadSize, boolean secure) {
        this.enabled = enabled;
        this.deviceId = deviceId;
        this.address = address;
        this.zone = zone;
        this.location = location;
        this.serialNumber = serialNumber;
        this.locale = locale;
        this.index = index;
        setPointType(pointType);
        this.hardware = hardware;
        this.bufferSize = bufferSize;
        this.retryCount = retryCount;
        this.randomBytes = randomBytes;
        this.payloadSize = payloadSize;
        this.secure = secure;

        if(address == "unknown")
            Logger.logVerbose(logTag, "unknown device");
    }

    // exponential smoothing of the RSSI; the first reading replaces the default
    public void updateRssi(Integer rssi) {
        // elapsedRealtime is a monotonic clock in milliseconds, so wall-clock changes do not
        // affect lastUpdateTime.
        lastUpdateTime = SystemClock.elapsedRealtime();
        if(smoothedRssi == this.rssi)
            smoothedRssi = rssi;
        // new = old - 0.4 * (old - reading), and the int cast truncates toward zero. From -80, a
        // reading of -70 gives -80 + 4 = -76. A first reading of -80 replaces -60 and stays -80.
        // If the smoothed value ever lands exactly on -60, the next reading replaces it outright
        // again.
        smoothedRssi = (int) (smoothedRssi - (smoothingFactor * (smoothedRssi - rssi)));
    }

    public final byte[] encodeTag(String str) {
        return ByteUtils.hexToBytes(ValueUtils.format("%02X", ((Integer)fieldIds.get(str)) & 0xFF));
    }

    /**
     * The length byte is the character count masked to 8 bits, so 300 characters become 0x2C.
     */
    public final byte[] encodeLength(String value) {
        return ByteUtils.hexToBytes(ValueUtils.format("%02X", ((String)attributes.get(value)).length() & 0xFF));
    }

    public final byte[] getFieldBytes(String value) {
        return ((String)attributes.get(value)).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * For example, DEVICE_TYPE "3" packs as 6B 01 33. A key absent from attributes makes
     * encodeLength throw on the null value.
     */
    public final byte[] packField(String key) {
        return ByteUtils.concat(encodeTag(key), encodeLength(key), getFieldBytes(key));
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setBluetoothDevice(BluetoothDevice mBluetoothDevice) {
        bluetoothDevice = mBluetoothDevice;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getPointType() {
        return pointType;
    }

    /**
     * The error is logged whenever the stored type ends up as 0, whether or not it changed.
     */
    public void setEncType(int type) {
        if(type != this.encType)
            this.encType = type;
        if(this.encType == ZERO_VALUE)
            Logger.logError(logTag, deviceId + " pk-pk enc type different " + type);
    }

    /**
     * A zero type is ignored, so once deviceType is non-zero this method cannot reset it to 0.
     */
    public void setDeviceType(int type) {
        if(type != 0)
            this.deviceType = type;
    }

    public void setListener(AdvData listener) {
        this.listener = listener;
    }

    public int getEncType() {
        Logger.logError(logTag, deviceId + ", enc type:" + this.encType );
        return this.encType;
    }

    /**
     * Treats null as 0 and masks to 0..255, so 0x1FF reads as 255.
     */
    public Integer getDeviceType() {
        if(deviceType == null)
            deviceType = 0;
        return deviceType & 0xff;
    }

    /**
     * Returns the battery level reported by the scanned model, or 0 when there is no model.
     */
    public int getModelCode() {
        if(model != null)
            return model.getBatteryLevel();
        return 0;
    }

    /**
     * Returns the mode byte from the scanned model, or 0 when there is no model.
     */
    public int getModelId() {
        if(model != null)
            return model.getModeByte();
        return 0;
    }

    /**
     * The six checks run in order and stop at the first null or empty value, leaving attributes
     * untouched. When all pass, the seven attributes are written and the block is rebuilt with
     * force, so a successful call also refreshes a stale cache.
     */
    public final boolean initialize() {

        if(null == this.serialNumber || this.serialNumber.isEmpty()){
            Logger.logVerbose(logTag, "device is not ready.");
            return false;
        }
        if(null == this.publicKey || this.publicKey.isEmpty()){
            Logger.logVerbose(logTag, "device is not ready.");
            return false;
        }
        if(null == this.devicePoint || this.devicePoint.isEmpty()){
            Logger.logVerbose(logTag, "device is not ready.");
            return false;
        }
        if(null == this.algorithm || this.algorithm.isEmpty()){
            Logger.logVerbose(logTag, "device is not ready.");
            return false;
        }
        if(null == this.format || this.format.isEmpty()){
            Logger.logVerbose(logTag, "device is not ready.");
            return false;
        }
        if(null == this.encoded || this.encoded.isEmpty()){
            Logger.logVerbose(logTag, "device is not ready.");
            return false;
        }

        attributes.put("DEVICE_SERIAL_NUMBER", this.serialNumber);
        attributes.put("DEVICE_PUBLIC_KEY", this.publicKey);
        attributes.put("DEVICE_POINT", this.devicePoint);
        attributes.put("DEVICE_ALGORITHM", this.algorithm);
        attributes.put("DEVICE_FORMAT", this.format);
        attributes.put("DEVICE_ENCODED", this.encoded);
        attributes.put("DEVICE_TYPE", Integer.toString(this.deviceType));

        this.getDeviceBlock(true);

        return true;
    }

    public byte[] cachedBlock = null;
    /**
     * DEVICE_TYPE is refreshed on every call, but the cached bytes are rebuilt only when none
     * exist or force is true. A later setDeviceType therefore shows up only after a forced call.
     * initialize must succeed first, because packField needs all seven attributes.
     */
    public byte[] getDeviceBlock(boolean force) {
        attributes.put("DEVICE_TYPE", Integer.toString(this.deviceType));
        if (null == cachedBlock || force) {
            cachedBlock = ByteUtils.concat(
                packField("DEVICE_SERIAL_NUMBER"),
                packField("DEVICE_PUBLIC_KEY"),
                packField("DEVICE_POINT"),
                packField("DEVICE_ALGORITHM"),
                packField("DEVICE_FORMAT"),
                packField("DEVICE_ENCODED"),
                packField("DEVICE_TYPE")
            );
        }
        return cachedBlock;
    }

    public byte[] tagKey = new byte[] { 0x02 };
    public byte[] tagLabel = new byte[] { 0x03 };
    public byte[] tagAccessToken = new byte[] { 0x04 };
    public byte[] tagRefreshToken = new byte[] { 0x05 };
    public byte[] tagSite = new byte[] { 0x06 };

    // each entry is written as tag, one length byte, value
    public final byte[] buildRecord() {

        byte[] temp = new byte[]{};
        // Base64.decode throws on malformed input. For a valid key, the entry is tag 02, the key
        // length, then the raw key bytes.
        byte[] keyData = Base64.decode(publicKey,Base64.DEFAULT);
        if(null != keyData) {
            byte[] encodedLength = ByteUtils.intToSingleByte(keyData.length);
            temp = ByteUtils.concat(
                    tagKey,
                    encodedLength,
                    keyData
            );
        }

        // deviceLabel must be set, and unlike the key it is always written; the label "A1" becomes
        // 03 02 41 31.
        byte[] labelData = deviceLabel.getBytes();
        byte[] encodedLengthForLabel = ByteUtils.intToSingleByte(labelData.length);
        byte[] temp2 = ByteUtils.concat(
                temp,
                tagLabel,
                encodedLengthForLabel,
                labelData
        );

        byte[] accessTokenData = new byte[]{};
        byte[] refreshTokenData = new byte[]{};
        // A null tokens map or a missing token still writes its tag with length 0, for example 04
        // 00 when there is no access token.
        if(null != tokens) {
            Object accessToken = tokens.get("accessToken");
            Object refeshToken = tokens.get("refreshToken");
            if(null != accessToken) {
                accessTokenData = accessToken.toString().getBytes();
            }
            if(null != refeshToken) {
                refreshTokenData = refeshToken.toString().getBytes();
            }
        }

        byte[] encodedLengthForAccessToken = ByteUtils.intToSingleByte(accessTokenData.length);
        byte[] temp3 = ByteUtils.concat(
                temp2,
                tagAccessToken,
                encodedLengthForAccessToken,
                accessTokenData
        );

        byte[] encodedLengthForRefreshToken = ByteUtils.intToSingleByte(refreshTokenData.length);
        byte[] temp4 = ByteUtils.concat(
                temp3,
                tagRefreshToken,
                encodedLengthForRefreshToken,
                refreshTokenData
        );

        byte[] siteData = new byte[]{};
        // A siteId that ValueUtils.isEmpty treats as empty is written as 06 00, so the site entry
        // is always the last entry.
        if(!ValueUtils.isEmpty(siteId)) {
            siteData = siteId.getBytes();
        }
        byte[] encodedLengthForSite = ByteUtils.intToSingleByte(siteData.length);
        byte[] temp5 = ByteUtils.concat(
                temp4,
                tagSite,
                encodedLengthForSite,
                siteData
        );
        return temp5;
    }

    /**
     * When all is true, returns the full tagged record. Otherwise returns only the decoded public
     * key bytes, with no tag or length.
     */
    public byte[] toBytes(boolean all) {
        if(all)
            return buildRecord();
        else
            return Base64.decode(publicKey, Base64.DEFAULT);
    }

    public void setModel(ScannedDevice device) {
        model = device;
    }

    public String logTag = "ReaderDevice";

    public String getAddress() {
        return address;
    }

    /**
     * Logs a null value but still returns it, so callers must handle null.
     */
    public byte[] getRandomBytes() {
        if(null == this.randomBytes)
        {
            Logger.logError(logTag, "APB random is null");
        }
        return this.randomBytes;
    }

    public String getLocale() {
        return locale;
    }

    public Integer getIndex() {
        return index;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Logs when devicePoint is null and still returns null.
     */
    public String getDevicePoint() {
        if(null == this.devicePoint)
        {
            Logger.logError(logTag, "APB mServerDevicePoint is null");
        }
        return this.devicePoint;
    }

    public Integer getRetryCount() {
        return this.retryCount;
    }

    /**
     * Logs when siteId is null and still returns null.
     */
    public String getSiteId() {
        if(null == this.siteId)
        {
            Logger.logError(logTag, "APB mSiteId is null");
        }
        return this.siteId;
    }

    public AdvData getListener() {
        return this.listener;
    }

    public Map getAttributes() {
        // Returns the live map, so changes made by callers affect later device blocks.
        return attributes;
    }

    public String getServerKey() {
        return serverKey;
    }
}
