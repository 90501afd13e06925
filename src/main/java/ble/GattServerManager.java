/*
 * Runs one shared Android GATT server, builds the notify-only services it can expose, and reopens
 * the server with a service chosen from a scanned reader's advertisement. The registration and
 * admin flows make a fresh ECC key pair for each exchange and derive a shared secret with the
 * reader's public key. They compute an OTP from the reader's UTC plus the elapsed time, and
 * AES-encrypt a payload with the first 16 bytes of that secret. The result is either queued in
 * pendingPackets, for notifyNextPacket to send one chunk per call, or returned as a read response
 * on a background thread. Reader records are built from scan data, and the deviceTypes map picks
 * each reader's mode. initGattServer must run before the other server methods, because they use
 * the manager, callback and service objects it sets.
 */
package ble;

import mitavik.DeviceInfo;
import mitavik.ProtocolConstants;
import mitavik.SdkConfig;
import mitavik.SdkInfo;
import mitavik.SecureStore;
import app.packet.Packet;
import card.CardData2;
import card.ReaderDevice;
import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.SupremaPreferences;
import com.belrevo.android.libsupremaac.model.BleDeviceInfo;
import com.belrevo.android.libsupremaac.model.ScannedDevice;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.CardPacketBuilder;
import com.belrevo.android.libsupremaac.utils.ValueUtils;
import com.belrevo.android.libsupremaac.utils.CryptoUtil;
import com.belrevo.android.libsupremaac.utils.Logger;
import com.belrevo.android.libsupremaac.utils.OtpProvider;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class GattServerManager {
    public static String TAG = "GattServerManager";

    /**
     * Created on the first getInstance call and then reused, so the server, queue and session key
     * below are shared by every caller.
     */
    public static GattServerManager instance;
    public Context context;
    public BluetoothGattServer gattServer;
    public BluetoothManager bluetoothManager;

    /**
     * Static client connection last stored by setGatt; disconnectGatt closes it only when the
     * address matches.
     */
    public static BluetoothGatt gatt;

    /**
     * Service, characteristic and descriptor UUIDs read by initGattServer; apDescriptorUuid holds
     * the same value as cccdUuid.
     */
    public UUID apbServiceUuid = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB");
    public UUID writeCharUuid = UUID.fromString("00002AAA-0000-1000-8000-00805F9B34FB");
    public UUID cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    public UUID readCharacteristicUuid = UUID.fromString("00002aab-0000-1000-8000-00805f9b34fb");
    public UUID readDescriptorUuid = UUID.fromString("00002904-0000-1000-8000-00805F9B34FB");
    public UUID apServiceUuid = UUID.fromString("0000af00-0000-1000-8000-00805f9b34fb");
    public UUID apCharacteristicUuid = UUID.fromString("0000afaa-0000-1000-8000-00805f9b34fb");
    public UUID apDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    public UUID a3ServiceUuid = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    public UUID a3CharacteristicUuid = UUID.fromString("0000ae1b-0000-1000-8000-00805f9b34fb");
    public UUID a3DescriptorUuid = UUID.fromString("00002903-0000-1000-8000-00805F9B34FB");

    /**
     * Static, so every instance sees the objects last built by initGattServer; both
     * characteristics are created with only PROPERTY_NOTIFY.
     */
    public static BluetoothGattCharacteristic writeCharacteristic;
    public static BluetoothGattDescriptor writeDescriptor;
    public static BluetoothGattCharacteristic notifyCharacteristic;
    public static BluetoothGattDescriptor notifyDescriptor;

    public BluetoothGattService apbService; //service contains write, notify characteristic & descriptor
    public BluetoothGattService apService;
    public BluetoothGattService a3Service;

    /**
     * Compared with data[1] in handleRegisterReturn; the byte is widened to long, so only a byte
     * of 1 counts as success.
     */
    public long success_code = 1L;
    public long defaultValue = 0L;
    /**
     * Built in initGattServer; it is added to a running server only by addNullUuidService.
     */
    public BluetoothGattService nullUuidService;

    /**
     * Raw map from a key string to an advertised service UUID string, filled by registerDeviceType
     * and read by isA002Device, getUuidKind and isReservedDevice; a later put for the same key
     * replaces the earlier UUID.
     */
    public HashMap deviceTypes = new HashMap();

    public BluetoothGattServerCallback serverCallback;
    /**
     * FIFO of byte[] chunks that notifyNextPacket sends from the head; each chunk goes out on
     * pendingCharacteristic, which the most recent producer sets.
     */
    public ArrayList pendingPackets = new ArrayList();
    /**
     * Replaced by prepareAdminPackets even when no packets end up queued.
     */
    public ArrayList targetDevices = new ArrayList();
    /**
     * Full shared secret from the last prepareAdminPackets that reached key derivation;
     * verifyAdminResponse decrypts with its first 16 bytes and returns 0 while it is still null.
     */
    public byte[] sessionKey;
    public BluetoothGattCharacteristic pendingCharacteristic;

    public static GattServerManager getInstance() {
        if(instance == null){
            instance = new GattServerManager();
        }
        return instance;
    }

    /**
     * Builds all four service objects and opens a fresh server, but adds no service;
     * addRegisteredService, addNullUuidService and the restart methods add them later. Any
     * exception is logged and swallowed, which can leave only some fields set.
     */
    public void initGattServer(Context context, BluetoothGattServerCallback gattServerCallback){
        try{
            this.context = context;
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            writeDescriptor = new BluetoothGattDescriptor(cccdUuid, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            writeCharacteristic = new BluetoothGattCharacteristic(writeCharUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            writeCharacteristic.addDescriptor(writeDescriptor);
            notifyDescriptor = new BluetoothGattDescriptor(readDescriptorUuid, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            notifyCharacteristic = new BluetoothGattCharacteristic(readCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            notifyCharacteristic.addDescriptor(notifyDescriptor);
            apbService = new BluetoothGattService(apbServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            apbService.addCharacteristic(notifyCharacteristic);
            // The apb service carries the notify characteristic first and the write characteristic
            // second; both are notify-only.
            apbService.addCharacteristic(writeCharacteristic);

            // Service with the null UUID
            BluetoothGattDescriptor nullUuidDescriptor = new BluetoothGattDescriptor(cccdUuid, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            BluetoothGattCharacteristic nullUuidCharacteristic = new BluetoothGattCharacteristic(writeCharUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            nullUuidCharacteristic.addDescriptor(nullUuidDescriptor);
            // Reuses the write characteristic UUID and the cccd descriptor UUID, but on new
            // objects, so this service can be added independently of apbService.
            UUID nullUuidServiceUuid = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");
            nullUuidService = new BluetoothGattService(nullUuidServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            nullUuidService.addCharacteristic(nullUuidCharacteristic);

            // Service 0000af00
            BluetoothGattDescriptor apDescriptor = new BluetoothGattDescriptor(apDescriptorUuid, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            BluetoothGattCharacteristic apCharacteristic = new BluetoothGattCharacteristic(apCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            apCharacteristic.addDescriptor(apDescriptor);
            apService = new BluetoothGattService(apServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            apService.addCharacteristic(apCharacteristic);

            // Service 0000ae00
            BluetoothGattDescriptor a3Descriptor = new BluetoothGattDescriptor(a3DescriptorUuid, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            BluetoothGattCharacteristic a3Characteristic = new BluetoothGattCharacteristic(a3CharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            a3Characteristic.addDescriptor(a3Descriptor);
            a3Service = new BluetoothGattService(a3ServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            a3Service.addCharacteristic(a3Characteristic);

            // Stored so that addRegisteredService and the restart methods can reopen the server
            // with the same callback.
            serverCallback = gattServerCallback;
            // Closing before reopening keeps a single server open; the old server's callback
            // receives no further events.
            if(gattServer != null){
                gattServer.close();
                gattServer = null;
            }
            gattServer = bluetoothManager.openGattServer(this.context, gattServerCallback);

        }
        catch (Exception e){
            Logger.logInfo(TAG, "gattServerInit: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reopens the server and adds exactly one service chosen from the scanned device. An ae
     * service wins first; otherwise a weak signal gets the ap service; otherwise the device gets a
     * service built from its device id. On Android 12+ without BLUETOOTH_SCAN it returns with the
     * old server left open.
     */
    public void addRegisteredService(ScannedDevice device) {
        try {
            if (this.context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // The old server is closed only when context is set; openGattServer below runs in
                // either case.
                if (gattServer != null) {
                    gattServer.close();
                }
            }
            gattServer = bluetoothManager.openGattServer(this.context, serverCallback);
            // The order of the checks matters: a device that has the ae service gets a3Service
            // even when its signal is weak.
            if (device.hasAeService()) {
                gattServer.addService(a3Service);
                return;
            }
            if (!device.strongSignal) {
                gattServer.addService(apService);
                return;
            }

            // createServiceForUuid returns null for an id that gives "0000" or fails; the reopened
            // server then has no service at all.
            BluetoothGattService gattService = createServiceForUuid(device.getDeviceId());
            if(gattService != null) {
                gattServer.addService(gattService);
            }

        } catch (Exception e) {
            Logger.logInfo(TAG, "addRegisteredApbDeviceService: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Linear search of the scanner's device map by exact serial match; returns null when nothing
     * matches, when the map is null, or on any exception, such as a device whose serial is null.
     */
    public ReaderDevice findTargetDevice(String serialNumber) {
        try {
            HashMap deviceMap = SupremaAc.getInstance().getBleScanner().getDevices();
            if (deviceMap != null) {
                for (ReaderDevice device : (Collection<ReaderDevice>) deviceMap.values()) {
                    if (device.getSerialNumber().equals(serialNumber)) {
                        return device;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logInfo(TAG, "getTargetDevice: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks only the first card in the list; a null or empty list throws inside the try, so the
     * result is false.
     */
    public boolean hasCard() {
        try {
            HashMap[] cards = SupremaAc.getInstance().getUsingCardList();
            return new CardData2(cards[0]).tomInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Registration flow: key agreement, then the OTP, then the device record encrypted into a
     * queue, then the first chunk notified. The key is derived before the null checks, so a
     * missing reader public key also ends the call quietly through the encryptKey == null test.
     */
    public void sendRegisterData(BluetoothGatt gatt, HashMap deviceHashMap, ReaderDevice device, int transactionId) {
        try {
            HashMap encryptKey = generateEncryptKey((byte[]) deviceHashMap.get("publicKey"));
            if (gatt == null || device == null || encryptKey == null) {
                return;
            }

            // sharedKey is initialised on this declaration and sendPublicKey on the next line;
            // both come from the map built by generateEncryptKey.
            byte[] sendPublicKey, sharedKey = (byte[]) encryptKey.get("sharedKey");

            sendPublicKey = (byte[]) encryptKey.get("publicKey");

            // Only the first 16 bytes are kept; the send methods use them as both AES key and IV.
            sharedKey = Arrays.copyOfRange(sharedKey, 0, 16);

            // delay time sum
            long time = Long.parseLong(ByteUtils.bytesToHexString((byte[]) deviceHashMap.get("utc")), 16);
            long delayTimeSum = AdvParser.computeElapsedTime(deviceHashMap);
            time = delayTimeSum + time;

            // OTP
            int otp = (int) OtpProvider.getInstance().getOtp(sharedKey, time);
            // The 4 OTP bytes are reversed before use; the same reversal appears in every OTP
            // builder in this class.
            byte[] otpReverseBytes = ByteUtils.reverse(ByteUtils.intToBytes(otp));

            // Alternate mode is on whenever the retry count differs from the ordinal of NORMAL,
            // and it selects both the record layout and the packet format.
            boolean isAlternateMode = device.getRetryCount() != ReaderDevice.DeviceMode.NORMAL.ordinal();
            byte[] temp = device.toBytes(isAlternateMode);
            if (isAlternateMode) {
                sendRegisterCommand(sendPublicKey, sharedKey, otpReverseBytes, temp, transactionId);
            } else {
                sendChunkedWrite(sendPublicKey, sharedKey, otpReverseBytes, temp, transactionId);
            }

            // Sends only the head chunk; the remaining chunks go out on later notifyNextPacket
            // calls.
            notifyNextPacket(gatt.getDevice());

        } catch (Exception e) {
            Logger.logInfo(TAG, "Failed to send registering data : " + e.getMessage());
            e.printStackTrace();
        }
        return;
    }

    /**
     * Layout: our public key, one byte holding the plaintext record length (OTP excluded), then
     * AES of the record followed by the OTP. The transactionId argument becomes queueData's chunk
     * size.
     */
    public final void sendChunkedWrite(byte[] sendPublicKey, byte[] sharedKey, byte[] otpBytes, byte[] temp, int transactionId) {
        byte[] encryptedData = CryptoUtil.encryptAes(ByteUtils.concat(temp, otpBytes), sharedKey, sharedKey);
        byte[] packetLength = ByteUtils.intToSingleByte(temp.length);
        byte[] finalPacket = ByteUtils.concat(sendPublicKey, packetLength, encryptedData);
        this.queueData(writeCharacteristic, finalPacket, transactionId);
    }

    /**
     * The plaintext is 0x01, a one-byte OTP length (4 for an int OTP), the OTP, then the record.
     * It is prefixed by a two-byte total of key length plus ciphertext length, so a 64-byte key
     * and 32-byte ciphertext give 96. The transactionId again becomes the chunk size.
     */
    public final void sendRegisterCommand(byte[] sendPublicKey, byte[] sharedKey, byte[] otpBytes, byte[] temp, int transactionId) {
        byte[] otpLength = ByteUtils.intToSingleByte(otpBytes.length);
        byte[] encryptedData = CryptoUtil.encryptAes(ByteUtils.concat(new byte[]{1}, otpLength, otpBytes, temp), sharedKey, sharedKey);
        byte[] totalLength = ByteUtils.shortToBytes(sendPublicKey.length + encryptedData.length);
        byte[] finalPacket = ByteUtils.concat(totalLength, sendPublicKey, encryptedData);
        this.queueData(writeCharacteristic, finalPacket, transactionId);
    }

    // Splits the data into chunks of the given size and queues them for notification
    public final void queueData(BluetoothGattCharacteristic characteristic, byte[] data, int chunkSize) {
        // Appends without clearing, and points every queued chunk, older ones included, at this
        // characteristic. A chunkSize of 0 throws ArithmeticException to the caller.
        this.pendingCharacteristic = characteristic;
        int fullChunks = data.length / chunkSize;
        for (int index = 0; index < fullChunks; index++) {
            pendingPackets.add(Arrays.copyOfRange(data, index * chunkSize, (index + 1) * chunkSize));
        }
        int remainderStart = fullChunks * chunkSize;
        // 45 bytes with chunk size 20 give chunks of 20, 20 and 5; 40 bytes give exactly two
        // chunks and no empty tail.
        if (remainderStart != data.length) {
            pendingPackets.add(Arrays.copyOfRange(data, remainderStart, data.length));
        }
    }

    /**
     * Builds a reader record from a ScannedDevice, or returns null when the serial text is
     * missing. The type, model and alternate flag come from the magic bytes; uuidKind comes from
     * the deviceTypes entry for the MAC address.
     */
    public ReaderDevice convertToDevice(ScannedDevice device) {
        String serialNum = device.getSerialText();
        String deviceId = device.getServiceUuid();
        if (serialNum == null || serialNum.isEmpty()) {
            return null;
        }
        byte[] deviceTypeBytes = device.getMagic();
        boolean isRegistered = device.hasValidId;
        String deviceType = this.convertToType(deviceTypeBytes);
        String mac = device.getAddress();
        String modelName = convertToModel(deviceTypeBytes);
        int alternateFlag = this.getDeviceKind(deviceTypeBytes);

        int uuidKind = getUuidKind(mac);
        String deviceTypeName = ByteUtils.toHexString(deviceTypeBytes);
        // Type bytes that render as "a0a3" override the MAC-based kind with BOTH.
        if(deviceTypeName.equals("a0a3")) {
            uuidKind = ReaderDevice.DeviceMode.BOTH.ordinal();
        }
        Double rssi = device.getAdjustedRssi();
        // The adjusted RSSI is truncated by intValue. The registered state is passed both as a
        // boolean and as 1/0, and the last flag is true only for mode bytes 1 to 30.
        return new ReaderDevice(isRegistered, rssi.intValue(), "", "", deviceType, modelName, serialNum, mac, (isRegistered?1:0), deviceId, alternateFlag, uuidKind, device.getTimeBytes(), device.getModeByte(), (device.getModeByte() > 0 && device.getModeByte() <= 30));
    }

    /**
     * Calls close rather than disconnect on the shared client connection. A null address throws
     * inside the try and is only logged.
     */
    public void disconnectGatt(String address) {
        try {
            BluetoothGatt currentGatt = gatt;
            if (currentGatt != null && address.equals(currentGatt.getDevice().getAddress())) {
                Logger.logError(TAG, "gatt disconnect");
                currentGatt.close();
            }
        } catch (Exception e) {
            Logger.logInfo(TAG, "read response: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Response payload is our public key followed by AES of the reversed OTP, a 0x01 byte and the
     * adv bytes. The size and len parameters fill sendResponse's requestId and offset, with status
     * 0 for success. A missing reader key makes generateEncryptKey return null, and the resulting
     * exception is swallowed.
     */
    public void sendAdminKeyResponse(BluetoothDevice device, HashMap adminKeySharingReqMap, AdvData adv, int size, int len, BluetoothGattCharacteristic characteristic) {
        try {
            byte[] dataToNotify;
            byte[] receivedData = (byte[]) adminKeySharingReqMap.get("publicKey");
            String utcHex = AdvParser.getHexValue(adminKeySharingReqMap, "utc");

            byte[] user = new byte[]{1};
            byte[] accessLevelBytes = adv.toBytes();
            byte[] hidCodeResaved = ByteUtils.concat(user, accessLevelBytes);

            HashMap encryptKeyMap = generateEncryptKey(receivedData);
            byte[] publicKey = (byte[]) encryptKeyMap.get("publicKey");
            byte[] sharedKey = (byte[]) encryptKeyMap.get("sharedKey");
            byte[] newSharedKey = Arrays.copyOfRange(sharedKey, 0, 16);
            long utc = Long.parseLong(utcHex, 16);
            long time = utc + AdvParser.computeElapsedTime(adminKeySharingReqMap);

            long otp = OtpProvider.getInstance().getOtp(newSharedKey, time);
            Logger.logVerbose(TAG, "otp generated");
            byte[] otpByte = ByteUtils.reverse(ByteUtils.intToBytes((int) otp));
            byte[] resultHidCode = ByteUtils.concat(otpByte, hidCodeResaved);
            byte[] encryptedResultHidCode = CryptoUtil.encryptAes(resultHidCode, newSharedKey, newSharedKey);
            dataToNotify = ByteUtils.concat(publicKey, encryptedResultHidCode);
            final byte[] data = dataToNotify;
            // The value is also stored on the characteristic before the response goes out.
            characteristic.setValue(data);
            // The response is sent on its own thread, so the log line below may run before it.
            new Thread() {
                public void run() {
                    gattServer.sendResponse(device, size, 0, len, data);
                }
            }.start();
            Logger.logError(TAG, "send admin read response - " + ByteUtils.bytesToHexString(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the queue and stores the targets, then continues only if the first card has tomInfo.
     * It builds sections for the card response, the PIN and stored templates for each target.
     * These are wrapped in checksummed header and body, encrypted, prefixed with our public key,
     * checksummed again and split for notifyCharacteristic. A list whose first card has no tomInfo
     * leaves an empty queue and an unchanged sessionKey.
     */
    public void prepareAdminPackets(ArrayList devices, byte[] packet, HashMap req, int transactionId) {
        clearPendingPackets();
        targetDevices = devices;
        HashMap[] map = SupremaAc.getInstance().getUsingCardList();

        CardData2 cardData2 = new CardData2(map[0]);

        if (cardData2.tomInfo != null) {
            HashMap encryptKeyMap = generateEncryptKey((byte[]) req.get("publicKey"));
            sessionKey = (byte[]) encryptKeyMap.get("sharedKey");

            byte[] keyBytes = Arrays.copyOfRange(sessionKey, 0, 16);
            byte[] sendPublicKey = (byte[]) encryptKeyMap.get("publicKey");
            byte[] sendData = buildCardResponse(map, keyBytes, req);
            byte[] encrypted = new byte[0];
            byte[] adminData = new byte[0];

            // entry counts per section; index 0 stays zero
            byte[] counts = {0, 0, 0, 0, 0};
            if (sendData != null) {
                byte[] bytes = ByteUtils.shortToBytes(sendData.length);
                // Each section is its code, a 4-byte field (here 00 00 00 01), a 2-byte data
                // length, a 0x00 byte, then the data.
                encrypted = ByteUtils.concat(ProtocolConstants.CODE_02_B, new byte[]{0x00, 0x00, 0x00, 0x01}, bytes, new byte[]{0x00}, sendData);
                counts[1]++;
            }

            if (cardData2.tomInfo.hasPin()) {
                byte[] tlvData = cardData2.tomInfo.getPinBytes();
                byte[] tlvLength = ByteUtils.shortToBytes(tlvData.length);
                adminData = ByteUtils.concat(ProtocolConstants.CODE_03_B, new byte[]{0x00, 0x00, 0x00, 0x01}, tlvLength, new byte[]{0x00}, tlvData);
                counts[2]++;
            }

            byte[] otpData = new byte[0];
            // Each target contributes its type byte and payload. A missing or empty stored
            // template, or any exception, skips that target; types other than 04 and 05 are still
            // appended but not counted.
            for (Object o : devices) {
                Packet devicePacket = (Packet) o;
                try {
                    int packetType = devicePacket.getType();
                    byte[] codeType = new byte[]{(byte) packetType};
                    byte[] codeTypeCmdType = new byte[]{0x00};
                    byte[] key = devicePacket.getPayload();
                    // The payload is read as an integer and serves as the length part of the
                    // template key, so the same value must have been used when the template was
                    // saved.
                    byte[] data = loadCardData(packetType, ByteUtils.bytesToIntVariable(key));
                    if (data == null || data.length <= 0) {
                        continue;
                    }
                    if (Arrays.equals(codeType, ProtocolConstants.CODE_04_B)) {
                        counts[3]++;
                    } else if (Arrays.equals(codeType, ProtocolConstants.CODE_05_B)) {
                        counts[4]++;
                    }
                    otpData = ByteUtils.concat(otpData, codeType, key, ByteUtils.shortToBytes(data.length), codeTypeCmdType, data);
                } catch (Exception e) {
                    continue;
                }
            }
            byte[] body = ByteUtils.concat(encrypted, adminData, otpData);
            // The card's own data is appended to the body only when isCardType14 reports true.
            if (cardData2.tomInfo.isCardType14()) {
                body = ByteUtils.concat(new byte[][]{body, cardData2.tomInfo.getCardData()});
            }

            byte[] bodyChecksum = ValueUtils.computeChecksum(body);
            byte[] summary = ByteUtils.concat(new byte[][]{cardData2.tomInfo.getTypeAndCountBytes(), counts});
            // Counts of {0,1,1,2,0} give 4; the cast keeps only the low 8 bits.
            byte[] totalCount = new byte[]{
                    (byte) (counts[0] + counts[1] + counts[2] + counts[3] + counts[4])
            };
            // The stored length is the body length plus a fixed 22, so a 100-byte body gives 122.
            byte[] bodyLength = ByteUtils.shortToBytes(body.length + 22);
            byte[] header = ByteUtils.concat(ByteUtils.concat(bodyChecksum, packet, totalCount, bodyLength), summary);

            // The header checksum goes in front of the header, and the body follows unencrypted
            // within the payload before the whole payload is encrypted.
            byte[] payload = ByteUtils.concat(ValueUtils.computeChecksum(header), header, body);
            byte[] keyedPayload = ByteUtils.concat(sendPublicKey, CryptoUtil.encryptAes(payload, keyBytes, keyBytes));
            // The trailing checksum covers the public key and the ciphertext.
            byte[] data = ByteUtils.concat(keyedPayload, ValueUtils.computeChecksum(keyedPayload));

            pendingCharacteristic = notifyCharacteristic;
            // The transactionId serves as splitPackets' packet size, so each chunk carries
            // transactionId minus 10 data bytes.
            pendingPackets.addAll(splitPackets(ProtocolConstants.CODE_62, transactionId, data));
        }
    }

    // Returns 1 when saved, 2 on checksum mismatch, 3 when saving failed, 0 without session or on error
    public int verifyAdminResponse(String deviceId, byte[] data) {
        try {
            byte[] key = sessionKey;
            // Returns 0 until prepareAdminPackets has derived a session key; targetDevices is only
            // tested for null.
            if (key != null && targetDevices != null) {
                byte[] aesKey = Arrays.copyOfRange(key, 0, 16);
                byte[] decryptedData = CryptoUtil.decryptAes(data, aesKey, aesKey);
                int decryptedLength = decryptedData.length;

                // Bytes 9 to 10 of the plaintext give the length of the packet to keep.
                // Arrays.copyOfRange pads with zeros when the end passes the array, so an
                // oversized length adds zero bytes instead of failing.
                byte[] fieldLengthBytes = Arrays.copyOfRange(decryptedData, 9, 11);
                int fieldLength = ByteUtils.bytesToIntVariable(fieldLengthBytes);
                byte[] decryptedPacketData = Arrays.copyOfRange(decryptedData, 0, fieldLength);

                byte[] checksumBytes = Arrays.copyOfRange(decryptedPacketData, 0, 2);
                byte[] lengthBytes = Arrays.copyOfRange(decryptedPacketData, 2, 4);
                byte[] payloadBytes = Arrays.copyOfRange(decryptedPacketData, 2, 11);
                Arrays.copyOfRange(decryptedPacketData, 2, decryptedLength);

                // The first two bytes must match a checksum over bytes 2 to 10; bytes 2 to 3 must
                // then match a checksum over everything from byte 11. With a kept length of 30,
                // the inner record is bytes 11 to 29.
                if (ValueUtils.matchChecksum(checksumBytes, payloadBytes)) {
                    decryptedPacketData = Arrays.copyOfRange(decryptedPacketData, 11, decryptedPacketData.length);
                    if (ValueUtils.matchChecksum(lengthBytes, decryptedPacketData)) {
                        byte[] packetTypeBytes = Arrays.copyOfRange(decryptedPacketData, 0, 1);
                        byte[] packetSizeBytes = Arrays.copyOfRange(decryptedPacketData, 1, 5);
                        // From the inner record, byte 0 is the section type, bytes 1 to 4 the
                        // length that forms the template key, and bytes from 8 onward are saved.
                        byte[] cmdTypeBytes = Arrays.copyOfRange(decryptedPacketData, 8, decryptedPacketData.length);

                        if (saveCardData(packetTypeBytes[0], ByteUtils.bytesToIntVariable(packetSizeBytes), cmdTypeBytes)) {
                            return 1;
                        }
                        return 3;
                    }
                }
                return 2;
            }
        } catch (Exception e2) {
        }
        return 0;
    }

    /**
     * The preference key is the card in use, the section index and the length, joined by
     * underscores, for example "A_4_16". The stored Base64 text is decoded and decrypted to a hex
     * string, then turned back into bytes.
     */
    public final byte[] loadCardData(int index, int len) {
        byte[] cardPacket = new byte[0];
        try {
            String key = SupremaAc.getInstance().getUsingCard() + "_" + index + "_" + len;
            return ByteUtils.hexToBytes(CryptoUtil.decryptAesString(Base64.decode(SupremaPreferences.getInstance().getCardTemplate(key), Base64.DEFAULT)));
        }
        catch (Exception ex) {
            // Any failure, a missing template included, yields an empty array, which
            // prepareAdminPackets skips.
            return cardPacket;
        }
    }

    /**
     * Inverse of loadCardData: hex-encode, encrypt, Base64 and store under the same key format, so
     * a later load with the same index and length returns these bytes. It reports false on any
     * exception, otherwise the preference store's own result.
     */
    public final boolean saveCardData(int index, int maxLength, byte[] payload) {
        try {
            String data = Base64.encodeToString(CryptoUtil.encryptAesString(ByteUtils.toHexString(payload)), Base64.DEFAULT);
            String key = SupremaAc.getInstance().getUsingCard() + "_" + index + "_" + maxLength;
            return SupremaPreferences.getInstance().setCardTemplate(key, data);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns null when there is no card list. An empty list throws ArrayIndexOutOfBoundsException
     * to the caller, since nothing here catches it.
     */
    public final byte[] buildCardResponse(HashMap[] cardArray, byte[] sharedKey, HashMap deviceHashMap) {
        if(cardArray == null) {
            Logger.logError(TAG, "SendUser Read Response >> has no card. Return");
            return null;
        } else {
            String utcHex = AdvParser.getHexValue(deviceHashMap, "utc");
            long utc = Long.parseLong(utcHex, 16);
            // Same time derivation as sendRegisterData: the UTC parsed from hex plus the elapsed
            // time.
            long time = utc + AdvParser.computeElapsedTime(deviceHashMap);
            String targetDeviceType = AdvParser.getDeviceType(deviceHashMap);
            CardData2 cardData2 = new CardData2(cardArray[0]);    // Default CardMap Index '0'
            // if Target device is Mitavik
            if (targetDeviceType.equals("a0") && cardArray.length >= 2) {
                Logger.logError(TAG, "Target device is Mitavik, Change index '1' Card");
                cardData2 = new CardData2(cardArray[1]);
            }

            // Receives the 16-byte derived key from prepareAdminPackets.
            byte[] sendData = CardPacketBuilder.getInstance().buildCardData(time, sharedKey, cardData2);
            return sendData;
        }
    }

    /**
     * Builds the packet from the current card list and returns silently when it is null. On a
     * background thread it then sends the response, logs the data length with code 4, and closes
     * the shared client connection.
     */
    public void sendUserReadResponse(BluetoothDevice device, HashMap deviceHashMap, int size, int len, BluetoothGattCharacteristic characteristic) {
        byte[] data = this.buildUserReadResponse(SupremaAc.getInstance().getUsingCardList(), deviceHashMap);
        if(data == null) {
            return;
        }

        Logger.logError(TAG + "20201209@", "send result :" + ByteUtils.bytesToHexString(data) + ", offset : " + len);
        characteristic.setValue(data);
        new Thread(){
            public void run(){
                Logger.logError(TAG, "send user read response");
                System.currentTimeMillis();
                gattServer.sendResponse(device, size, 0, len, data);
                SecureStore secureStore = SecureStore.getInstance();
                String key = secureStore.getKey();
                SupremaAc.getInstance().recordKeyValueLog(4, key, "sendDataLength", "" + data.length);
                String address = device.getAddress();

                // Disconnect unless the device was registered with the a002 service
                if(isA002Device(address) == false) {
                    disconnectGatt(address);
                }
            }
        }.start();
    }

    /**
     * Picks the card in the same way as buildCardResponse, but hands the builder the reader's own
     * public key and serial bytes instead of a derived shared key.
     */
    public final byte[] buildUserReadResponse(HashMap[] cardArray, HashMap deviceHashMap) {
        if(cardArray == null) {
            Logger.logError(TAG, "SendUser Read Response >> has no card. Return");
            return null;
        } else {
            String utcHex = AdvParser.getHexValue(deviceHashMap, "utc");
            byte[] keyBytes = (byte[]) deviceHashMap.get("publicKey");
            long utc = Long.parseLong(utcHex, 16);
            long time = utc + AdvParser.computeElapsedTime(deviceHashMap);
            String targetDeviceType = AdvParser.getDeviceType(deviceHashMap);
            CardData2 cardData2 = new CardData2(cardArray[0]);    // Default CardMap Index '0'
            // if Target device is Mitavik
            if(targetDeviceType.equals("a0") == true && cardArray.length >= 2) {
                Logger.logError(TAG, "Target device is Mitavik, Change index '1' Card");
                cardData2 = new CardData2(cardArray[1]);
            }
            cardData2.getField("CARD_TYPE");
            // The decimal serial string is only logged; the raw serial bytes are what the builder
            // receives.
            String targetDeviceSerialStr = Integer.valueOf(ByteUtils.bytesToInt((byte[]) deviceHashMap.get("serialNum"))).toString();
            Logger.logError(TAG, "Check Device Serial : " + targetDeviceSerialStr);
            byte[] targetDeviceSerial = (byte[]) deviceHashMap.get("serialNum");

            byte[] sendData = CardPacketBuilder.getInstance().buildCardPacket(cardData2, time, keyBytes, targetDeviceSerial);
            return sendData;
        }
    }

    /**
     * The reader's serial is turned into an int and then a decimal string, combined with the
     * secure-store key to build the access-level bytes, and returned on a background thread.
     */
    public void sendSerialNumberResponse(BluetoothDevice device, HashMap deviceHashMap, int size, int len, BluetoothGattCharacteristic characteristic) {
        String serialNumStr = Integer.valueOf(ByteUtils.bytesToInt((byte[]) deviceHashMap.get("serialNum"))).toString();

        SecureStore secureStore = SecureStore.getInstance();
        String key = secureStore.getKey();
        byte[] data = SupremaAc.getInstance().buildAccessLevelBytes(serialNumStr, key);

        characteristic.setValue(data);
        new Thread() {
            public void run() {
                gattServer.sendResponse(device, size, 0, len, data);
            }
        }.start();
    }

    /**
     * True only when the key maps to the ffff or fffe UUID string, compared exactly in lowercase;
     * an unknown key or any exception gives false.
     */
    public Boolean isReservedDevice(String deviceId) {
        try {
            if(deviceTypes.containsKey(deviceId) == true) {
                String uuid = (String) deviceTypes.get(deviceId);
                String uuidFFFF = "0000ffff-0000-1000-8000-00805f9b34fb";
                if (uuid.equals(uuidFFFF) == true || uuid.equals("0000fffe-0000-1000-8000-00805f9b34fb") == true) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a reader record from a raw scan result and its parsed advertisement map. The first
     * advertised service UUID becomes the device id and is read before the serial check, so a
     * record without UUIDs throws to the caller. An empty display name also yields null.
     */
    public ReaderDevice createScanDevice(ScanResult result, HashMap deviceHashMap) {
        String serialNumStr = ByteUtils.toHexString((byte[]) deviceHashMap.get("serialNum"));
        ParcelUuid   fromString = (ParcelUuid) result.getScanRecord().getServiceUuids().get(0);
        String deviceId = fromString.toString();
        if (serialNumStr == null || serialNumStr.isEmpty()) {
            return null;
        }
        boolean isRegisteredDevice = isRegisteredDevice(deviceId, deviceHashMap).booleanValue();
        byte[] deviceTypeBytes = (byte[]) deviceHashMap.get("deviceType");
        byte[] serialNumBytes = (byte[]) deviceHashMap.get("serialNum");

        // The serial bytes are read as one hex number: 00 01 E2 40 gives "0001e240" and then the
        // string "123456".
        long serialNum = Long.parseLong(ByteUtils.bytesToHexString(serialNumBytes), 16);
        String modelName = convertToModel(deviceTypeBytes);
        String mac = result.getDevice().getAddress();
        String deviceName = convertToName(deviceTypeBytes);
        String deviceNickName = convertToDisplayName(deviceTypeBytes, serialNumBytes);
        String deviceTypeInfo = convertToType(deviceTypeBytes);
        int alternateFlag = this.getDeviceKind(deviceTypeBytes);
        int uuidKind = this.getUuidKind(mac);
        String serialNumber = String.valueOf(serialNum);
        Integer rssi = result.getRssi();
        // The map's "random" bytes fill the record's time field.
        byte[] time = (byte[]) deviceHashMap.get("random");
        ReaderDevice readerDevice = new ReaderDevice(isRegisteredDevice, rssi, deviceName, deviceNickName, deviceTypeInfo, modelName, serialNumber, mac, (isRegisteredDevice?1:0), deviceId, alternateFlag, uuidKind, time);
        if (deviceName.isEmpty()) {
            return null;
        }
        return readerDevice;
    }

    /**
     * Like createScanDevice, but the serial and type bytes come from the ScannedDevice. It adds
     * the "a0a3" override to BOTH, the device's time bytes and the flag for mode bytes 1 to 30.
     */
    public ReaderDevice createModelDevice(ScanResult result, HashMap deviceHashMap, ScannedDevice device) {
        String serialNum = device.getSerialText();
        List list = result.getScanRecord().getServiceUuids();
        ParcelUuid pUuid = (ParcelUuid) list.get(0);
        String deviceId = pUuid.toString();
        if (serialNum == null || serialNum.isEmpty()) {
            return null;
        }
        byte[] deviceTypeBytes = device.getMagic();
        boolean isRegisteredDevice = isRegisteredDevice(deviceId, deviceHashMap).booleanValue();
        String modelName = convertToModel(deviceTypeBytes);
        String mac = result.getDevice().getAddress();
        String deviceName = convertToName(deviceTypeBytes);
        // This overload takes the serial text as it stands instead of converting hex bytes.
        String deviceNickName = convertToDisplayName(deviceTypeBytes, serialNum);
        String deviceTypeInfo = convertToType(deviceTypeBytes);
        int alternateFlag = this.getDeviceKind(deviceTypeBytes);
        int uuidKind = this.getUuidKind(mac);
        String deviceTypeName = ByteUtils.toHexString(deviceTypeBytes);
        if(deviceTypeName.equals("a0a3")) {
            uuidKind = ReaderDevice.DeviceMode.BOTH.ordinal();
        }
        Integer rssi = result.getRssi();
        byte[] time = device.getTimeBytes();
        ReaderDevice readerDevice = new ReaderDevice(isRegisteredDevice, rssi, deviceName, deviceNickName, deviceTypeInfo, modelName, serialNum, mac, (isRegisteredDevice?1:0), deviceId, alternateFlag, uuidKind, time, device.getModeByte(), (device.getModeByte() > 0 && device.getModeByte() <= 30));
        if (deviceName.isEmpty()) {
            return null;
        }
        return readerDevice;
    }

    /**
     * Sends a notification without confirmation (confirm false) on notifyCharacteristic,
     * independent of the pending queue.
     */
    public void notifyData(BluetoothDevice device, byte[] value){
        notifyCharacteristic.setValue(value);
        gattServer.notifyCharacteristicChanged(device, notifyCharacteristic, false);
    }

    /**
     * Each call sends at most the head chunk and removes it only when the notify call returns
     * true, so a failed send is retried on the next call. An exception, such as no server or no
     * pending characteristic, discards the whole queue.
     */
    public void notifyNextPacket(BluetoothDevice device) {
        try {
            if(pendingPackets.size() > 0) {
                byte[] data = (byte[]) pendingPackets.get(0);
                if (data != null) {
                    pendingCharacteristic.setValue(data);
                    boolean isNotified = gattServer.notifyCharacteristicChanged(device, pendingCharacteristic, false);
                    Logger.logVerbose(TAG, "sendRegisterData: notifyCharacteristicChanged: " + isNotified);
                    if (isNotified) {
                        pendingPackets.remove(0);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pendingPackets.clear();
        }
    }

    /**
     * When fromAdv is false, data shorter than 2 bytes throws ArrayIndexOutOfBoundsException out
     * of this method. The result is dropped when no SdkConfig is set.
     */
    public void handleRegisterReturn(final ReaderDevice device, byte[] data, boolean fromAdv) {
        Logger.logError(TAG, "doRegisterReturn value: " + data.toString());
        // From the APB flow a full scan response (40 bytes or more) means registered; otherwise
        // the result code is data[1].
        boolean success = fromAdv ? data.length >= 40 : data[1] == success_code;
        SdkConfig config = SupremaAc.getInstance().getSdkConfig();
        if (config != null) {
            config.onRegisterResult(device, success);
        }
    }

    // The callers pass whether the reader was removed.
    public void handleStatusReturn(ReaderDevice device, boolean fromAdv) {
        Logger.logError(TAG, "doStatusReturn value: " + fromAdv);
        SdkInfo info = SupremaAc.getInstance().getSdkInfo();
        if (info != null) {
            info.onUnregisterResult(device, fromAdv);
        }
    }

    /**
     * Stores the value on the characteristic, then replies with success status from a new thread
     * so the calling callback can return first.
     */
    public void sendReadResponse(BluetoothDevice device, byte[] data, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        characteristic.setValue(data);
        new Thread(){
            public void run(){
                gattServer.sendResponse(device, requestId, 0, offset, data);
            }
        }.start();
    }

    /**
     * Replies with success status, echoing the given value and offset; exceptions, a null server
     * included, are only logged.
     */
    public void sendDescriptorResponse(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        try {
            boolean sendResponse = gattServer.sendResponse(device, requestId, 0, offset, value);
            Logger.logVerbose(TAG, "descriptor send: " + sendResponse);
        } catch (Exception e) {
            Logger.logError(TAG, "Error: " + e.getMessage());
        }
    }

    // Splits data into packets of (packetSize - 10) bytes, each prefixed with the command and its index
    public final ArrayList splitPackets(byte[] command, int packetSize, byte[] data) {
        // With packetSize 30, chunks hold 20 bytes, so 45 bytes give chunks indexed 0 and 1 plus a
        // 5-byte tail tagged CODE_FF_ED. 40 bytes give only two indexed chunks and no tagged tail;
        // a packetSize of 10 throws ArithmeticException.
        int chunkSize = packetSize - 10;
        int fullChunks = data.length / chunkSize;
        ArrayList list = new ArrayList();
        for (int index = 0; index < fullChunks; index++) {
            byte[] chunk = Arrays.copyOfRange(data, index * chunkSize, (index + 1) * chunkSize);
            // The index is written as a two-byte short after the command.
            list.add(ByteUtils.concat(new byte[][]{command, ByteUtils.shortToBytes(index), chunk}));
        }
        int remainderStart = fullChunks * chunkSize;
        if (remainderStart != data.length) {
            byte[] chunk = Arrays.copyOfRange(data, remainderStart, data.length);
            list.add(ByteUtils.concat(new byte[][]{command, ProtocolConstants.CODE_FF_ED, chunk}));
        }
        return list;
    }

    /**
     * Adds the null-UUID service to the server already open, without reopening it; it does nothing
     * without a server, or on Android 12+ without BLUETOOTH_SCAN.
     */
    public void addNullUuidService() {
        try {
            if (this.context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            else if (gattServer != null) {
                gattServer.addService(nullUuidService);
            }
        } catch (Exception e) {
            Logger.logInfo(TAG, "addRegisteredApbDeviceService: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The service, characteristic and descriptor all share the one UUID built from the device id.
     * It returns null when the padded hex is empty or "0000", or when building fails, for example
     * because UUID.fromString rejects the string.
     */
    public final BluetoothGattService createServiceForUuid(int deviceId) {
        try {
            byte[] intBytes = ByteUtils.intToBytes(deviceId);
            String hexString = ValueUtils.padHex(ByteUtils.toHexString(intBytes), 4);
            if(!hexString.isEmpty() && !hexString.equals("0000")) {
                String uuidString = String.format("0000%s-0000-1000-8000-00805F9B34FB", hexString);
                BluetoothGattService bluetoothGattService = new BluetoothGattService(UUID.fromString(uuidString), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                BluetoothGattCharacteristic bluetoothGattCharacteristic = new BluetoothGattCharacteristic(UUID.fromString(uuidString), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
                BluetoothGattDescriptor bluetoothGattDescriptor = new BluetoothGattDescriptor(UUID.fromString(uuidString), BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ);
                bluetoothGattCharacteristic.addDescriptor(bluetoothGattDescriptor);
                bluetoothGattService.addCharacteristic(bluetoothGattCharacteristic);
                return bluetoothGattService;
            }
        } catch (Exception e) {
            Logger.logInfo(TAG, "Failed to get gatt service " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Reopens the server with only apbService, using the same permission guard and close step as
     * addRegisteredService.
     */
    public void restartApbServer() {
        try {
            if(this.context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                if (gattServer != null) {
                    gattServer.close();
                }
            }
            gattServer = bluetoothManager.openGattServer(this.context, serverCallback);
            if (apbService != null) {
                gattServer.addService(apbService);
            }
        } catch (Exception e) {
            Logger.logInfo(TAG, "addRegisteredApbDeviceService: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reopens the server with only apService, following the same steps as restartApbServer.
     */
    public void restartAfServer() {
        try {
            if(this.context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                if (gattServer != null) {
                    gattServer.close();
                }
            }
            gattServer = bluetoothManager.openGattServer(this.context, serverCallback);
            if (apService != null) {
                gattServer.addService(apService);
            }
        } catch (Exception e) {
            Logger.logInfo(TAG, "addRegisteredApbDeviceService: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // Util Functions
    public BluetoothGatt getGatt(){
        return gatt;
    }

    /**
     * True only when the map entry equals the a002 UUID string exactly; an address with no entry
     * gives false.
     */
    public final Boolean isA002Device(String address) {
        String uuidA002 = "0000a002-0000-1000-8000-00805f9b34fb";
        if(deviceTypes.containsKey(address)) {
            return ((String) deviceTypes.get(address)).equals(uuidA002);
        }
        return false;
    }

    /**
     * Static, so the connection stored here replaces the one seen by every caller of getGatt and
     * disconnectGatt.
     */
    public void setGatt(BluetoothGatt gatt) {
        GattServerManager.gatt = gatt;
        Logger.logError(TAG, "set Gatt device: " + gatt);
    }

    public void closeGattServer(){
        // The field is set to null so that later null checks see no server until one of the open
        // paths runs again.
        if(gattServer != null){
            gattServer.close();
            gattServer = null;
        }
    }

    public final Boolean isRegisteredDevice(String deviceId, HashMap deviceHashMap) {
        // A present "registered" entry decides the result: its first byte must be 1, while a null
        // or empty value counts as registered.
        if(deviceHashMap.containsKey("registered")) {
            byte[] registeredBytes = (byte[]) deviceHashMap.get("registered");
            if(registeredBytes != null && registeredBytes.length > 0) {
                return registeredBytes[0] == 1;
            }
            return true;
        }
        // Devices advertising the ffff or fffe service are not registered
        return !(deviceId.equals("0000ffff-0000-1000-8000-00805f9b34fb") || deviceId.equals("0000fffe-0000-1000-8000-00805f9b34fb"));
    }

    /**
     * Returns 1 for the fffe or ae1a UUID, 2 for a004 or af0b, and 0 for any other UUID, a missing
     * entry or an error.
     */
    public final int getUuidKind(String mac) {
        try {
            String type = (String) deviceTypes.get(mac);
            if(type == null || type.isEmpty()) {
                return 0;
            }
            if (type.equals("0000fffe-0000-1000-8000-00805f9b34fb") || type.equals("0000ae1a-0000-1000-8000-00805f9b34fb")) {
                return 1;
            }
            if (type.equals("0000a004-0000-1000-8000-00805f9b34fb") || type.equals("0000af0b-0000-1000-8000-00805f9b34fb")) {
                return 2;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Needs at least two type bytes; a one-byte array throws ArrayIndexOutOfBoundsException out of
     * this method, while null gives 0.
     */
    public final int getDeviceKind(byte[] deviceType) {
        if(deviceType != null) {
            byte mainType = deviceType[0];
            byte subType = deviceType[1];
            return new DeviceInfo(ByteUtils.byteToHex(mainType), ByteUtils.byteToHex(subType)).getAlternateFlag();
        }
        else
            return 0;
    }

    public void registerDeviceType(String macAddress, String deviceType) {
        deviceTypes.put(macAddress, deviceType);
    }

    /**
     * Returns "" when there are fewer than two type bytes or when the lookup fails.
     */
    public final String convertToModel(byte[] deviceType) {
        try {
            if (deviceType != null && deviceType.length > 1) {
                byte mainType = deviceType[0];
                byte subType = deviceType[1];
                return new DeviceInfo(ByteUtils.byteToHex(mainType), ByteUtils.byteToHex(subType)).getShortName();
            }
        } catch (Exception e) {
            Logger.logInfo(TAG, "convertToModel: " + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A short array throws inside the try, so the result is "", the same as for null.
     */
    public final String convertToName(byte[] deviceType) {
        if(deviceType != null) {
            try {
                byte mainType = deviceType[0];
                byte subType = deviceType[1];
                return new DeviceInfo(ByteUtils.byteToHex(mainType), ByteUtils.byteToHex(subType)).getDisplayName();
            } catch (Exception e) {
                Logger.logInfo(TAG, "convertToName: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The serial bytes are read as one hex number and turned into decimal: 00 00 30 39 gives
     * "12345". Any failure, null input included, gives "".
     */
    public final String convertToDisplayName(byte[] deviceType, byte[] serial) {
        try {
            byte mainType = deviceType[0];
            byte subType = deviceType[1];
            String serialStr = "" + Long.parseLong(ByteUtils.bytesToHexString(serial), 16);
            return new DeviceInfo(ByteUtils.byteToHex(mainType), ByteUtils.byteToHex(subType), serialStr).getFullName();
        } catch (Exception e) {
            Logger.logInfo(TAG, "convertToDisplayName: " + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    public final String convertToDisplayName(byte[] deviceType, String serial) {
        try {
            byte mainType = deviceType[0];
            byte subType = deviceType[1];
            return new DeviceInfo(ByteUtils.byteToHex(mainType), ByteUtils.byteToHex(subType), serial).getFullName();
        } catch (Exception e) {
            Logger.logInfo(TAG, "convertToDisplayName: " + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only the first byte is used; an empty array throws ArrayIndexOutOfBoundsException to the
     * caller.
     */
    public final String convertToType(byte[] deviceType){
        if(deviceType != null) {
            byte mainType = deviceType[0];
            return new DeviceInfo(ByteUtils.byteToHex(mainType)).getModelKey();
        }
        else
            return "";
    }

    /**
     * Each call makes a new key pair, so every response carries a fresh public key. The returned
     * map holds the generator's entries plus "sharedKey", and callers keep only its first 16
     * bytes. It returns null when the reader key is null.
     */
    public final HashMap generateEncryptKey(byte[] publicKeyFirmware) {
        if(publicKeyFirmware != null) {
            byte[] sharedKey;

            HashMap encryptKeyMap = CryptoUtil.generateEccKeyPair();
            final byte[] publicKey = (byte[]) encryptKeyMap.get("publicKey");
            sharedKey = CryptoUtil.deriveSharedSecret(publicKeyFirmware, (byte[]) encryptKeyMap.get("privateKey"));
            encryptKeyMap.put("sharedKey", sharedKey);
            Logger.logVerbose(TAG, "getEncryptKey : firmwareKey: " + ByteUtils.bytesToHexString(publicKeyFirmware));
            return encryptKeyMap;
        }
        return null;
    }

    public void clearPendingPackets() {
        pendingPackets.clear();
    }

    /**
     * Does nothing without a server or device info. The values returned by getRssi and
     * getBondState fill the requestId and offset of the response, and the device is marked
     * connected after the send.
     */
    public void sendReadResponseAsync(ScannedDevice device, byte[] data){
        BleDeviceInfo info = device.getDeviceInfo();
        if(gattServer != null && info != null){
            new Thread() {
                public void run() {
                    try{
                        info.getCharacteristic().setValue(data);
                        gattServer.sendResponse(info.getDevice(), info.getRssi(), 0, info.getBondState() ,data);
                        if(device != null){
                            Logger.logError(TAG, "doReadResponse Send Data: " + device.getDevice().getAddress());
                            device.setConnected(true);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * The plaintext is 20 zero bytes followed by the reversed OTP, 24 bytes in all. It is
     * encrypted with the first 16 bytes of a fresh shared key and prefixed with our public key.
     * Any failure, a missing reader key included, is swallowed.
     */
    public void sendAdminReadResponse(BluetoothDevice device, HashMap deviceHashMap, int size, int len, BluetoothGattCharacteristic characteristic) {
        try {
            byte[] payload = new byte[20];

            byte[] receivedData = (byte[]) deviceHashMap.get("publicKey");
            String utcHex = AdvParser.getHexValue(deviceHashMap, "utc");

            HashMap encryptKeyMap = generateEncryptKey(receivedData);
            byte[] sharedKey = (byte[]) encryptKeyMap.get("sharedKey");
            byte[] publicKey = (byte[]) encryptKeyMap.get("publicKey");
            byte[] key = Arrays.copyOfRange(sharedKey, 0, 16);

            // Set Utc time
            long utc = Long.parseLong(utcHex, 16);
            long time = utc + AdvParser.computeElapsedTime(deviceHashMap);

            // Set OTP
            long otp = OtpProvider.getInstance().getOtp(key, time);
            Logger.logVerbose(TAG, "otp generated");
            byte[] otpByte = ByteUtils.reverse(ByteUtils.intToBytes((int)otp));
            byte[] otpKey = ByteUtils.concat(payload, otpByte);
            otpKey = CryptoUtil.encryptAes(otpKey, key, key);

            byte[] sendData = ByteUtils.concat(publicKey, otpKey);

            final byte[] data = sendData;
            characteristic.setValue(data);
            new Thread() {
                public void run() {
                    gattServer.sendResponse(device, size, 0, len, data);
                }
            }.start();
            Logger.logError(TAG,"send admin read response - " + ByteUtils.bytesToHexString(data));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
