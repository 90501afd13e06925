/*
 * Runs the phone side of a BLE GATT exchange with a reader, and keeps each device's progress in
 * its ScannedDevice RegistrationStep. Writes from the reader go to handleWriteWithAdminMode, which
 * stores the reader's public key and time bytes and, when a result byte arrives, advances or ends
 * the step. Reads go to onCharacteristicReadRequest, which picks a reply handler by step, and that
 * handler often moves the step forward. Each reply handler makes a new ECC key pair, encrypts a
 * command code plus payload through getEncryptedDataForSendDevice, and answers with salt followed
 * by ciphertext. It sends an empty array when either part is missing. Tagging does not use the
 * read dispatch: sendTagging sets the step and replies at once with card data.
 */
package ble;

import mitavik.ProtocolConstants;
import app.crypto.CryptoManager;
import card.CardData2;
import card.CardEnvelope;
import card.ReaderDevice;
import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.model.ScannedDevice;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;

public class ApbAdminHandler {
    /**
     * Holds the single instance that getInstance creates on first use.
     */
    public static ApbAdminHandler instance = null;

    public final String tag = "ApbAdminHandler";

    public ApbAdminHandler() {}

    public static ApbAdminHandler getInstance() {
        if (instance == null) {
            instance = new ApbAdminHandler();
        }
        return instance;
    }

    /**
     * Picks the reply by the current step. The step moves forward here only after the REGISTER,
     * SET_UUID, DELETE and SET_DEVICE_TYPE replies. REGISTER_START, REGISTER_COMPLETE and
     * DELETE_COMPLETE wait for a success result in handleWriteWithAdminMode, so repeated reads in
     * those steps resend a freshly encrypted reply. Any other step, TAGGING included, gets no
     * response from this method.
     */
    public void onCharacteristicReadRequest(int i, ScannedDevice scannedDevice) {
        Logger.logError(this.tag, "apbAdminOnCharacteristicReadRequest " + scannedDevice.getState());
        if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.REGISTER_START)) {
            handleRegisterStart(scannedDevice);
        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.REGISTER)) {
            handleRegisterDevice(scannedDevice);
            // Set after the reply is queued, so the next read sends the setup packet without
            // waiting for a write from the reader.
            scannedDevice.setState(ScannedDevice.RegistrationStep.SET_UUID);
        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.SET_UUID)) {
            handleSetUuid(scannedDevice);
            scannedDevice.setState(ScannedDevice.RegistrationStep.REGISTER_COMPLETE);
        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.REGISTER_COMPLETE)) {
            handleRegisterComplete(scannedDevice);
        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.DELETE)) {
            handleDelete(scannedDevice);
            scannedDevice.setState(ScannedDevice.RegistrationStep.DELETE_COMPLETE);
        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.DELETE_COMPLETE)) {
            handleDeleteComplete(scannedDevice);
        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.SET_DEVICE_TYPE)) {
            handleDeviceType(scannedDevice);
            scannedDevice.setState(ScannedDevice.RegistrationStep.SET_DEVICE_TYPE_COMPLETE);
        }
    }

    /**
     * Answers the first registration read with CODE_13 and an empty payload. The scan response
     * must already hold the reader's key, written earlier through handleWriteWithAdminMode. When
     * it is null, the key pair is left as it was and an empty array is sent. Exceptions are logged
     * and then no response goes out.
     */
    public void handleRegisterStart(ScannedDevice scannedDevice) {
        Logger.logError(this.tag, "handleReceivedRegisterStartData");
        try {
            byte[] bArr = new byte[0];
            Logger.logError(this.tag, "handleReceivedRegisterStartData publicKey: " + ByteUtils.bytesToHexString(scannedDevice.getScanResponse()));
            if (scannedDevice.getScanResponse() != null) {
                // A new key pair is made for each message, and getEncryptedDataForSendDevice reads
                // the device's key only after this replacement.
                scannedDevice.setKeyPair(CryptoManager.getInstance().generateEccKeyPair());
                byte[] encryptedDataForSendDevice = getEncryptedDataForSendDevice(ProtocolConstants.CODE_13, new byte[0], scannedDevice);
                byte[] salt = scannedDevice.getSalt();
                if (!(encryptedDataForSendDevice == null || salt == null)) {
                    // The two lengths simply add: a salt of s bytes and a ciphertext of c bytes
                    // give s+c bytes, with no separator or length field between them.
                    bArr = ByteUtils.concat(salt, encryptedDataForSendDevice);
                }
            }
            GattServerManager.getInstance().sendReadResponseAsync(scannedDevice, bArr);
        } catch (Exception exception) {
            Logger.logInfo(this.tag, exception.getLocalizedMessage());
        }
    }

    /**
     * Last delete message, the same as handleDelete but with CODE_08. If the source has a
     * non-empty hex server key, that key replaces the scan response, so the shared secret comes
     * from it rather than from the key the reader wrote. Failures are swallowed and nothing is
     * sent.
     */
    public void handleDeleteComplete(ScannedDevice scannedDevice) {
        Logger.logError(this.tag, "handleReceivedSendRemoveCompleteData");
        try {
            byte[] bArr = new byte[0];
            String serverKey = scannedDevice.getSource().getServerKey();
            if (!(serverKey == null || serverKey.isEmpty())) {
                // hexToBytes turns, for example, "0A1B" into the two bytes {0x0A, 0x1B}.
                scannedDevice.setScanResponse(ByteUtils.hexToBytes(serverKey));
            }
            Logger.logError(this.tag, "handleReceivedSendRemoveCompleteData publicKey: " + scannedDevice.getSource().getServerKey());
            scannedDevice.setKeyPair(CryptoManager.getInstance().generateEccKeyPair());
            byte[] encryptedDataForSendDevice = getEncryptedDataForSendDevice(ProtocolConstants.CODE_08, new byte[0], scannedDevice);
            byte[] salt = scannedDevice.getSalt();
            if (!(encryptedDataForSendDevice == null || salt == null)) {
                bArr = ByteUtils.concat(salt, encryptedDataForSendDevice);
            }
            GattServerManager.getInstance().sendReadResponseAsync(scannedDevice, bArr);
        } catch (Exception ignored) {
        }
    }

    /**
     * First delete message, CODE_02 with an empty payload; after it is sent,
     * onCharacteristicReadRequest moves the step to DELETE_COMPLETE.
     */
    public void handleDelete(ScannedDevice scannedDevice) {
        Logger.logError(this.tag, "handleReceivedSendRemoveData");
        try {
            byte[] bArr = new byte[0];
            String serverKey = scannedDevice.getSource().getServerKey();
            if (!(serverKey == null || serverKey.isEmpty())) {
                scannedDevice.setScanResponse(ByteUtils.hexToBytes(serverKey));
            }
            Logger.logError(this.tag, "handleReceivedSendRemoveData publicKey: " + ByteUtils.toHexString(scannedDevice.getScanResponse()));
            scannedDevice.setKeyPair(CryptoManager.getInstance().generateEccKeyPair());
            byte[] encryptedDataForSendDevice = getEncryptedDataForSendDevice(ProtocolConstants.CODE_02, new byte[0], scannedDevice);
            byte[] salt = scannedDevice.getSalt();
            if (!(encryptedDataForSendDevice == null || salt == null)) {
                bArr = ByteUtils.concat(salt, encryptedDataForSendDevice);
            }
            GattServerManager.getInstance().sendReadResponseAsync(scannedDevice, bArr);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends CODE_09 with the device's setup packet as payload. The scan response is not checked
     * here: if it is null, getEncryptedDataForSendDevice returns null and an empty array is sent.
     */
    public void handleSetUuid(ScannedDevice scannedDevice) {
        Logger.logError(this.tag, "handleReceivedSendSetUUID");
        try {
            scannedDevice.setKeyPair(CryptoManager.getInstance().generateEccKeyPair());
            byte[] encryptedDataForSendDevice = getEncryptedDataForSendDevice(ProtocolConstants.CODE_09, scannedDevice.buildSetupPacket(), scannedDevice);
            byte[] salt = scannedDevice.getSalt();
            Logger.logError(this.tag, "handleReceivedSendSetUUID publicKey: " + scannedDevice.getSource().getServerKey());
            if (encryptedDataForSendDevice == null || salt == null) {
                encryptedDataForSendDevice = new byte[0];
            } else {
                encryptedDataForSendDevice = ByteUtils.concat(salt, encryptedDataForSendDevice);
            }
            GattServerManager.getInstance().sendReadResponseAsync(scannedDevice, encryptedDataForSendDevice);
        } catch (Exception unused) {
        }
    }

    /**
     * Sends CODE_08 with no payload to close registration. The step stays REGISTER_COMPLETE until
     * the reader writes a success result.
     */
    public void handleRegisterComplete(ScannedDevice scannedDevice) {
        Logger.logError(this.tag, "handleReceivedSendToResultComplete");
        try {
            scannedDevice.setKeyPair(CryptoManager.getInstance().generateEccKeyPair());
            byte[] encryptedDataForSendDevice = getEncryptedDataForSendDevice(ProtocolConstants.CODE_08, new byte[0], scannedDevice);
            byte[] salt = scannedDevice.getSalt();
            byte[] publicKey = scannedDevice.getScanResponse();
            if (publicKey != null) {
                Logger.logError(this.tag, "handleReceivedSendToResultComplete publicKey: " + ByteUtils.bytesToHexString(publicKey));
            }
            if (encryptedDataForSendDevice == null || salt == null) {
                encryptedDataForSendDevice = new byte[0];
            } else {
                encryptedDataForSendDevice = ByteUtils.concat(salt, encryptedDataForSendDevice);
            }
            GattServerManager.getInstance().sendReadResponseAsync(scannedDevice, encryptedDataForSendDevice);
        } catch (Exception ignored) {
        }
    }

    public void sendTagging(int mode, HashMap advData, ScannedDevice scannedDevice) {
        // TAGGING is not dispatched by onCharacteristicReadRequest, so the reply is built and sent
        // right here instead of on a later read.
        scannedDevice.setState(ScannedDevice.RegistrationStep.TAGGING);
        handleTaggingData(scannedDevice, advData);
    }

    /**
     * Picks a card from SupremaAc's using-card list, encrypts it for the reader and queues it as
     * the reply. Any exception, such as a null device type, stops the method with nothing sent.
     */
    public void handleTaggingData(ScannedDevice scannedDevice, HashMap hashMap) {

        Logger.logError(this.tag, "handleReceivedSendTaggingData");

        try {

            byte[] bArr = new byte[0];

            HashMap[] usingCardMaps = SupremaAc.getInstance().getUsingCardList();
            // When the list is null nothing is sent at all, unlike the other handlers, which send
            // an empty array.
            if (usingCardMaps != null) {

                String deviceType = AdvParser.getDeviceType(hashMap);
                CardData2 cardData = new CardData2(usingCardMaps[0]);

                // A reader of type "a0" uses the second card map when there are at least two;
                // other readers use the first. An empty list throws at index 0, and the exception
                // is swallowed.
                if (deviceType.equals("a0") && usingCardMaps.length >= 2) {
                    cardData = new CardData2(usingCardMaps[1]);
                }

                // Encoding type 0 sends length-prefixed raw card data under CODE_10. A non-numeric
                // field throws and nothing is sent.
                if (Integer.parseInt(cardData.getField("CARD_ENCODING_TYPE")) == 0) {
                    byte[] apbCardData = getApbCardData(cardData);
                    if (apbCardData != null && scannedDevice.getScanResponse() != null) {
                        scannedDevice.setKeyPair(CryptoManager.getInstance().generateEccKeyPair());
                        byte[] encryptedDataForSendDevice = getEncryptedDataForSendDevice(ProtocolConstants.CODE_10, apbCardData, scannedDevice);
                        byte[] salt = scannedDevice.getSalt();
                        Logger.logError(this.tag, "m" + "P" + ByteUtils.toHexString(salt));
                        if (!(encryptedDataForSendDevice == null || salt == null)) {
                            bArr = ByteUtils.concat(salt, encryptedDataForSendDevice);
                        }
                    }
                } else if (deviceType.equals("a0") && usingCardMaps.length >= 3) {
                    byte[] convertCardEnvelopeToBytes = (new CardEnvelope(usingCardMaps[2])).toBytes();
                    if (convertCardEnvelopeToBytes != null && scannedDevice.getScanResponse() != null) {
                        scannedDevice.setKeyPair(CryptoManager.getInstance().generateEccKeyPair());
                        byte[] encryptedDataForSendDevice = getEncryptedDataForSendDevice(ProtocolConstants.CODE_05, convertCardEnvelopeToBytes, scannedDevice);
                        byte[] salt = scannedDevice.getSalt();
                        Logger.logError(this.tag, "m" + "P" + ByteUtils.toHexString(salt));
                        if (!(encryptedDataForSendDevice == null || salt == null)) {
                            bArr = ByteUtils.concat(salt, encryptedDataForSendDevice);
                        }
                    }
                }
                // Reached whenever the list was non-null, so an empty reply goes out when no
                // branch produced data.
                GattServerManager.getInstance().sendReadResponseAsync(scannedDevice, bArr);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends CODE_01 with the session key built from the device; onCharacteristicReadRequest then
     * moves the step to SET_UUID. Errors print a stack trace and nothing is sent.
     */
    public void handleRegisterDevice(ScannedDevice scannedDevice) {
        Logger.logError(this.tag, "handleReceivedSendRegisterDeviceData");
        try {
            scannedDevice.setKeyPair(CryptoManager.getInstance().generateEccKeyPair());
            byte[] encryptedDataForSendDevice = getEncryptedDataForSendDevice(ProtocolConstants.CODE_01, scannedDevice.buildSessionKey(), scannedDevice);
            byte[] salt = scannedDevice.getSalt();
            byte[] publicKey = scannedDevice.getScanResponse();
            if (publicKey != null) {
                Logger.logError(this.tag, "handleReceivedSendRegisterDeviceData publicKey: " + ByteUtils.bytesToHexString(publicKey));
            }

            if (encryptedDataForSendDevice == null || salt == null) {
                encryptedDataForSendDevice = new byte[0];
            } else {
                encryptedDataForSendDevice = ByteUtils.concat(salt, encryptedDataForSendDevice);
            }
            GattServerManager.getInstance().sendReadResponseAsync(scannedDevice, encryptedDataForSendDevice);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends CODE_07 with the device's encoded sequence. The step then becomes
     * SET_DEVICE_TYPE_COMPLETE, and a success write after that clears the device through
     * BleController.
     */
    public void handleDeviceType(ScannedDevice scannedDevice) {
        Logger.logError(this.tag, "handleReceivedSendDeviceTypeData");
        try {
            byte[] bArr;
            scannedDevice.setKeyPair(CryptoManager.getInstance().generateEccKeyPair());
            byte[] encryptedDataForSendDevice = getEncryptedDataForSendDevice(ProtocolConstants.CODE_07, scannedDevice.encodeSequence(), scannedDevice);
            byte[] salt = scannedDevice.getSalt();
            if (encryptedDataForSendDevice == null || salt == null) {
                bArr = new byte[0];
            } else {
                bArr = ByteUtils.concat(salt, encryptedDataForSendDevice);
            }
            GattServerManager.getInstance().sendReadResponseAsync(scannedDevice, bArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-byte length followed by the card bytes. For example, CARD_DATA "A1B2C3" decodes
     * to 3 bytes and gives {0x03, 0xA1, 0xB2, 0xC3}. Any exception, such as a missing field,
     * returns null, and handleTaggingData then skips encryption.
     */
    public byte[] getApbCardData(CardData2 card) {
        Logger.logError(this.tag, "getAPBCardData: ");
        try {
            byte[] cardData = ByteUtils.hexToBytes(card.getField("CARD_DATA"));

            // Length prefix followed by the raw card data
            return ByteUtils.concat(ByteUtils.intToSingleByte(cardData.length), cardData);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encrypts command and payload for the reader. The shared key is derived from the reader's
     * public key, held in the scan response, and from the device's key. Returns null if the
     * payload, key, scan response or time bytes is null, if no shared key is derived, or if any
     * exception occurs.
     */
    public byte[] getEncryptedDataForSendDevice(byte[] command, byte[] payload, ScannedDevice scannedDevice) {
        byte[] encrypted = null;
        Logger.logError(this.tag, "getEncryptedDataForSendDevice");

        try {
            byte[] key = scannedDevice.getKey();
            byte[] scanResponse = scannedDevice.getScanResponse();
            byte[] timeBytes = scannedDevice.getTimeBytes();

            if (!(payload == null || key == null || scanResponse == null || timeBytes == null)) {
                // If the shared key is shorter than 16 bytes, the copy from index 16 throws, and
                // the method returns null. If it is 16 to 19 bytes, copyOfRange pads the missing
                // mask bytes with zeros.
                byte[] sharedKey = CryptoManager.getInstance().deriveSharedKey(scanResponse, key);
                if (sharedKey == null) {
                    return null;
                }

                // First 16 bytes of the shared secret serve as AES key and IV
                byte[] aesKey = Arrays.copyOfRange(sharedKey, 0, 16);

                // Time bytes masked with shared secret bytes 16..20, then command and payload
                byte[] plain = ByteUtils.concat(ByteUtils.xor(timeBytes, Arrays.copyOfRange(sharedKey, 16, 20)),
                        command,
                        payload);

                // The same 16 bytes serve as both AES key and IV. With 4 time bytes, the plaintext
                // is the masked time, then the command, then the payload, so an empty payload
                // leaves only the masked time and the command.
                encrypted = CryptoManager.getInstance().encryptAes(plain, aesKey, aesKey);
            }

        } catch (Exception e) {
            return null;
        }
        return encrypted;
    }

    /**
     * Handles a write from the reader. The first byte chooses how the value is read: a raw public
     * key, time bytes plus key, time bytes only, or a result code. Exceptions print a stack trace;
     * a null device is ignored.
     */
    public void handleWriteWithAdminMode(byte[] value, ScannedDevice scannedDevice) {
        byte b;

        Logger.logError(this.tag, "handleReceivedWriteWithAdminMode value:" + ByteUtils.toHexString(value));

        if (scannedDevice != null) {
            try {
                // An empty value throws here, and the exception is printed.
                b = value[0];

                // Before the device has a valid id, any 40-byte write is taken whole as the
                // reader's public key, whatever its first byte.
                if (!scannedDevice.hasValidId && value.length == 40) {
                    scannedDevice.setScanResponse(value);
                    return;

                } else if (b == -125) {
                    // Time bytes followed by the device public key
                    if (value.length > 5) {
                        // For first byte -125, bytes 1 to 4 are the time bytes and bytes 5 onward
                        // are the key once the value is at least 45 bytes. A 45-byte write gives 4
                        // time bytes and a 40-byte key. Writes of 6 to 44 bytes keep only the time
                        // bytes.
                        scannedDevice.setTimeBytes(Arrays.copyOfRange(value, 1, 5));
                    }
                    if (value.length >= 45) {
                        scannedDevice.setScanResponse(Arrays.copyOfRange(value, 5, value.length));
                        return;
                    }

                } else if (b == -127) {
                    // First byte -127 carries only time bytes, everything after the first byte; a
                    // 5-byte write gives 4 time bytes.
                    scannedDevice.setTimeBytes(Arrays.copyOfRange(value, 1, value.length));
                    return;

                } else {
                    // With first byte -128 the result code is in the second byte; any other first
                    // byte is itself the result code.
                    if (b == -128) {
                        b = value[1];
                    }

                    Logger.logError(this.tag, "handleReceivedWriteWithAdminMode result:" + ((int) b));

                    Logger.logError(this.tag, "handleReceivedWriteWithAdminMode APBState: " + scannedDevice.getState().toString());

                    // Success code
                    if (b == 1) {
                        // Success moves REGISTER_START to REGISTER, so the next read sends the
                        // session key.
                        if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.REGISTER_START)) {
                            ByteUtils.toHexString(scannedDevice.getScanResponse());
                            scannedDevice.setState(ScannedDevice.RegistrationStep.REGISTER);
                            return;

                        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.SET_UUID)) {
                            // This is the same step the read path sets after sending the setup
                            // packet.
                            scannedDevice.setState(ScannedDevice.RegistrationStep.REGISTER_COMPLETE);
                            return;

                        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.REGISTER_COMPLETE)) {
                            // Registration is done: onDeviceRegisterSuccess reports the result,
                            // then BleController gets a connection event for the address.
                            scannedDevice.setState(ScannedDevice.RegistrationStep.REGISTER_COMPLETED);
                            onDeviceRegisterSuccess(b, scannedDevice);
                            BleController.getInstance().onConnectionEvent(scannedDevice.getAddress());
                            return;

                        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.DELETE_COMPLETE)) {
                            scannedDevice.setState(ScannedDevice.RegistrationStep.DELETE_COMPLETED);
                            // Delete is done, and the source gets a true status.
                            GattServerManager.getInstance().handleStatusReturn(scannedDevice.getSource(),true);
                            BleController.getInstance().onConnectionEvent(scannedDevice.getAddress());
                            return;

                        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.NONE)) {
                            BleController.getInstance().onConnectionEvent(scannedDevice.getAddress());
                            return;

                        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.SET_DEVICE_TYPE_COMPLETE)) {
                            // Device type is set; the stored device is cleared with true, and here
                            // onConnectionEvent is not called.
                            BleController.getInstance().clearApbDevice(true);
                            return;
                        }

                    } else {
                        // A result other than 1 in any registration step passes the whole written
                        // value to handleRegisterReturn and then raises a connection event.
                        if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.REGISTER_START) || scannedDevice.getState().equals(ScannedDevice.RegistrationStep.REGISTER_COMPLETE) ||
                                scannedDevice.getState().equals(ScannedDevice.RegistrationStep.REGISTER) || scannedDevice.getState().equals(ScannedDevice.RegistrationStep.SET_UUID_COMPLETE) ||
                                scannedDevice.getState().equals(ScannedDevice.RegistrationStep.SET_UUID)) {
                            GattServerManager.getInstance().handleRegisterReturn(scannedDevice.getSource(), value, true);
                            BleController.getInstance().onConnectionEvent(scannedDevice.getAddress());
                            return;

                        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.DELETE_COMPLETE)) {
                            // A failed delete reports a false status for the source.
                            GattServerManager.getInstance().handleStatusReturn(scannedDevice.getSource(), false);
                            BleController.getInstance().onConnectionEvent(scannedDevice.getAddress());
                            return;

                        } else if (scannedDevice.getState().equals(ScannedDevice.RegistrationStep.SET_DEVICE_TYPE_COMPLETE) ||
                                scannedDevice.getState().equals(ScannedDevice.RegistrationStep.SET_DEVICE_TYPE)) {
                            // A failed device-type step clears the stored device with false and
                            // raises a connection event.
                            BleController.getInstance().clearApbDevice(false);
                            BleController.getInstance().onConnectionEvent(scannedDevice.getAddress());
                            return;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports registration to GattServerManager, storing the result as the point type, only when
     * the result is 1 and SupremaAc is not active. The log line before the try reads the scan
     * response; exceptions inside the try are swallowed.
     */
    public final void onDeviceRegisterSuccess(int result, ScannedDevice device){
        Logger.logVerbose(this.tag, "APBDeviceRegisteSuccess value: " + device.getScanResponse().toString());

        try {
            ReaderDevice readerDevice = device.getSource();

            if(SupremaAc.getInstance().isActive() || result != 1)
                return;
            readerDevice.setPointType(result);
            GattServerManager.getInstance().handleRegisterReturn(readerDevice, device.getScanResponse(), true);

        } catch (Exception e) {

        }
    }
}
