/*
 * Answers reader APDUs during an NFC session: processCommand matches each command's first four
 * bytes against COMMANDS and returns the matching handler's response, which ends in a status word.
 * The select command resets state and chooses legacy or template mode. A key then arrives as a
 * challenge (authKey), as chunked RSA data (rsaBuffer) or as an ECC key (eccKey), and the
 * card-data commands encrypt the card and stream it back in chunks. Progress lives in static
 * fields (totalLen, processedLen, the buffers and cardData) that the receive and send paths share.
 * While CardGuard is guarding, select is ignored and cached data is resent.
 */
package com.belrevo.android.libsupremaac.nfc;

import mitavik.ApiEnvironment;
import mitavik.CardGuard;
import mitavik.ProtocolConstants;
import mitavik.SecureStore;

import android.content.Context;
import android.util.Base64;

import card.CardData2;
import card.ReaderDevice;

import app.packet.Packet;

import com.belrevo.android.libsupremaac.SupremaPreferences;
import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.log.BleLogManager;
import com.belrevo.android.libsupremaac.rest.RestApiRequest;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.CardAccessChecker;
import com.belrevo.android.libsupremaac.utils.CardPacketBuilder;
import com.belrevo.android.libsupremaac.utils.CryptoUtil;
import com.belrevo.android.libsupremaac.utils.DeviceModels;
import com.belrevo.android.libsupremaac.utils.Logger;
import com.belrevo.android.libsupremaac.utils.NfcSessionLog;
import com.belrevo.android.libsupremaac.utils.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NfcCommandHandler {
    public static final String TAG = "NfcCommandHandler";

    /**
     * These fields are static, as is most state below except listener, serviceCallback,
     * guardCallback and statusByte, so every instance shares one session's buffers and counters.
     */
    public static byte[] authKey;
    public static byte[] eccKey;
    public static byte[] rsaBuffer;
    public static byte[] eccData;
    public static byte[] enrollBuffer;
    public static byte[] enrollKey;

    // ===== COMMAND ===== //
    public static final Integer SELECT_FILE_INDEX = 0;
    /**
     * Each index picks a row of COMMANDS, and processCommand compares a command's first four bytes
     * with that row, so the index order must match the row order.
     */
    public static final Integer CHALLENGE_INDEX = SELECT_FILE_INDEX+1;
    public static final Integer REQUEST_AUTH_INDEX = CHALLENGE_INDEX+1;
    public static final Integer RSA_KEY_INDEX = REQUEST_AUTH_INDEX+1;
    public static final Integer ECC_KEY_INDEX = RSA_KEY_INDEX+1;
    public static final Integer CARD_DATA_INDEX = ECC_KEY_INDEX+1;
    public static final Integer DEVICE_INFO_INDEX = CARD_DATA_INDEX+1;
    public static final Integer SERIAL_INDEX = DEVICE_INFO_INDEX+1;
    public static final Integer DEVICE_TYPE_INDEX = SERIAL_INDEX+1;
    public static final Integer ELEVATOR_INDEX = DEVICE_TYPE_INDEX+1;
    public static final Integer CARD_DATA_RETRY_INDEX = ELEVATOR_INDEX+1;
    public static final Integer ENROLL_INDEX = CARD_DATA_RETRY_INDEX+1;

    /**
     * Four-byte command headers, in *_INDEX order; the length byte and payload after them are
     * never part of the match.
     */
    public static final byte[][] COMMANDS =  {
        new byte[]{0x00, (byte) 0xA4, 0x04, 0x00}, /** no.1 **/
        new byte[]{0x00, (byte) 0x84, 0x00, 0x00}, /** no.2 **/
        new byte[]{0x00, (byte) 0x82, 0x00, 0x00}, /** no.3 **/
        new byte[]{0x00, (byte) 0xDA, 0x11, 0x00}, /** no.4 **/
        new byte[]{0x00, (byte) 0xDA, 0x11, 0x01}, /** no.5 **/
        new byte[]{0x00, (byte) 0xCA, 0x12, 0x00}, /** no.6 **/
        new byte[]{0x00, (byte) 0xDA, 0x13, 0x00}, /** no.7 **/
        new byte[]{0x00, (byte) 0xDA, 0x14, 0x00}, /** no.8 **/
        new byte[]{0x00, (byte) 0xDA, 0x14, 0x01}, /** no.9 **/
        new byte[]{0x00, (byte) 0xDA, 0x14, 0x02}, /** no.10 **/
        new byte[]{0x00, (byte) 0xCA, 0x21, 0x00}, /** no.11 **/
        new byte[]{0x00, (byte) 0xDA, 0x22, 0x00}, /** no.12 **/
    };

    // ==== Variable for data packets ==== //
    public static int chunkLen = 0;
    public static int remainingLen = 0;
    /**
     * totalLen and processedLen serve two purposes: handleRsaPublicKey uses them to reassemble the
     * incoming key, and handleEccPublicKey, buildCardData and buildPackedCardData reuse them for
     * outgoing data after setting processedLen back to 0.
     */
    public static int totalLen = 0;
    public static int processedLen = 0;
    /**
     * The senders overwrite this for every chunk, and reset puts it back to 128.
     */
    public static int maxChunkSize = 128;

    /**
     * Enrolment uploads keep their own counters, so they do not disturb the RSA or card-data
     * transfer counters.
     */
    public static int enrollTotalLen = 0;
    public static int enrollProcessedLen = 0;

    /**
     * Set only by the serial command for card type "2" and cleared on select; the value "0"
     * triggers error 818 in sendCardDataChunk and suppresses onSendData.
     */
    public static String serialNo = "";
    public static String deviceType = "";
    public static boolean isElevator = false;
    /**
     * Filled by a successful permit fetch in checkAccessLevel and handed out once by the elevator
     * command, which then clears it.
     */
    public static byte[] pendingElevatorData = null;
    /**
     * RESP_SUCCESS ends a final or single reply, RESP_PART ends an outgoing chunk that has more to
     * follow, and RESP_CONTINUE asks the reader for the next incoming chunk.
     */
    public static final byte[] RESP_SUCCESS = {(byte) 0x90, 0x00};
    public static final byte[] RESP_PART    = {0x62, (byte) 0xF1};
    public static final byte[] RESP_CONTINUE= {0x63, (byte) 0xF1};

    public SupremaAc.NfcEventListener listener;
    public AcNFCService.ActivityListener serviceCallback;
    public GuardCallbackBase guardCallback;

    public NfcCommandHandler(AcNFCService.ActivityListener callback) {
        this.guardCallback = null;
        this.serviceCallback = callback;
        guardCallback = new GuardTimerCallback(this, this);
        // Registers with the CardGuard singleton, so guard start and stop reach this handler's
        // GuardTimerCallback.
        CardGuard.getInstance().setStopListener(guardCallback);
    }

    public final void handleSelectFile(byte[] data) {
        reset();
        // legacyMode is true unless the bytes after the five-byte header equal HEADER_V3. It
        // decides whether the device-info command goes to handleDeviceInfo or to parseTemplates.
        legacyMode = !isFileMatch(data);
        // Templates and block counters start empty for each session, so buildPackedCardData counts
        // only this session's blocks.
        templates.clear();
        statCounts = new byte[]{0, 0, 0, 0, 0};
    }

    /**
     * Returns the unsigned length byte at index 4, or -1 when the array is null, shorter than five
     * bytes, or shorter than the length claims. Example: 00 84 00 00 08 followed by eight bytes
     * gives 8, while the same header followed by six bytes gives -1.
     */
    private static int apduDataLength(byte[] data) {
        if (data == null || data.length < 5) return -1;
        int len = data[4] & 0xFF;
        return len <= data.length - 5 ? len : -1;
    }

    public final void handleChallenge(byte[] data) {
        int len = apduDataLength(data);
        if (len < 0) {
            authKey = null;
        } else {
            // authKey takes exactly the declared number of bytes from index 5, and any trailing
            // bytes are ignored.
            authKey = new byte[len];
            ByteUtils.bytesToInt(new byte[]{0, 0, 0, data[4]});
            System.arraycopy(data, 5, authKey, 0, authKey.length);
        }
        // Initialize buffer
        eccKey = null;
        // With eccKey and rsaBuffer cleared, the card-data command falls back to authKey, because
        // it checks rsaBuffer first, then eccKey, then authKey.
        rsaBuffer = null;
    }

    /**
     * Drops a partial key but still answers success, so a malformed chunk ends the upload instead
     * of asking for more data.
     */
    private byte[] discardRsaPublicKey() {
        Logger.logInfo(TAG, "RSA-PK - invalid length");
        rsaBuffer = null;
        totalLen = 0;
        processedLen = 0;
        return RESP_SUCCESS;
    }

    /**
     * Reassembles the RSA key across several commands. Each command carries the header and Lc
     * bytes of key. The first command also carries trailing bytes that bytesToIntVariable reads as
     * the total key length. Example: with a total of 256 and 128-byte chunks, the first call
     * copies bytes 0..127 and returns RESP_CONTINUE, and the second fills 128..255 and returns
     * RESP_SUCCESS.
     */
    public final byte[] handleRsaPublicKey(byte[] data) {
        if (apduDataLength(data) < 0) return discardRsaPublicKey();
        byte[] intBytes = {0, 0, 0, data[4]};
        chunkLen = ByteUtils.bytesToInt(intBytes);
        Logger.logDebug(TAG, "RSA-PK - current(maybe 128):" + chunkLen);
        if (chunkLen < 0 || chunkLen > data.length - 5) return discardRsaPublicKey();
        // Only the first chunk, seen while totalLen is still 0, supplies the total; the trailing
        // bytes of later chunks are ignored.
        if (totalLen == 0) {
            remainingLen = data.length - (5 + chunkLen);
            byte[] dataByteArray = new byte[remainingLen];
            System.arraycopy(data, 5 + chunkLen, dataByteArray, 0, remainingLen);
            totalLen = ByteUtils.bytesToIntVariable(dataByteArray);
            if (totalLen < 0) return discardRsaPublicKey();
        }

        // The buffer is allocated once per upload, and both reset and the discard path null it so
        // the next upload starts over.
        if (rsaBuffer == null) rsaBuffer = new byte[totalLen];
        if (processedLen < totalLen) {
            // A chunk that would overrun the declared total discards the whole upload rather than
            // writing past the buffer.
            if (chunkLen > rsaBuffer.length - processedLen) return discardRsaPublicKey();
            System.arraycopy(data, 5, rsaBuffer, processedLen, chunkLen);
            processedLen += chunkLen;
        }

        Logger.logDebug(TAG, "RSA-PK - current: "+chunkLen +", process:" + processedLen  +", total :"+totalLen);
        if (processedLen < totalLen) {
            Logger.logDebug(TAG, "RSA-PK - continue:" + ByteUtils.toHexString(RESP_CONTINUE));
            return RESP_CONTINUE;
        } else {
            Logger.logDebug(TAG, "RSA-PK - success len:" + totalLen);
            // Once the key is complete the other keys are cleared, so only rsaBuffer remains for
            // the card-data command.
            authKey = null;
            eccKey = null;
        }
        return RESP_SUCCESS;
    }

    /**
     * Tells the listener the enrolment failed and replies with result byte 0 followed by
     * RESP_SUCCESS, the same shape as a record that fails to decode.
     */
    private byte[] discardEnrollTemplate() {
        Logger.logInfo(TAG, "enroll template - invalid length");
        enrollBuffer = null;
        enrollTotalLen = 0;
        enrollProcessedLen = 0;
        if (listener != null) listener.onEnrollTom(0);
        return ByteUtils.concat(
                new byte[]{(byte) 0},
                RESP_SUCCESS
        );
    }

    /**
     * Collects an encrypted enrolment record in chunks, the same way handleRsaPublicKey does, then
     * decrypts it with the enrollKey left by buildPackedCardData and stores the template it
     * contains.
     */
    public final byte[] handleEnrollTemplate(byte[] data) {
        boolean result = false;
        if (apduDataLength(data) < 0) return discardEnrollTemplate();
        byte[] intBytes = {0, 0, 0, data[4]};
        int current = ByteUtils.bytesToInt(intBytes);
        Logger.logDebug(TAG, "enroll template - current(maybe 128):" + current);
        if (current < 0 || current > data.length - 5) return discardEnrollTemplate();
        if (enrollTotalLen == 0) {
            byte[] dataByteArray = new byte[data.length - (5 + current)];
            Logger.logDebug(TAG, "enroll template - length size :" + dataByteArray.length);
            System.arraycopy(data, 5 + current, dataByteArray, 0, dataByteArray.length);
            Logger.logDebug(TAG, "enroll template - total length " + ByteUtils.toHexString(dataByteArray));
            enrollTotalLen = ByteUtils.bytesToIntVariable(dataByteArray);
            if (enrollTotalLen < 0) return discardEnrollTemplate();
        }

        if (enrollBuffer == null) enrollBuffer = new byte[enrollTotalLen];
        if (enrollProcessedLen < enrollTotalLen) {
            if (current > enrollBuffer.length - enrollProcessedLen) return discardEnrollTemplate();
            System.arraycopy(data, 5, enrollBuffer, enrollProcessedLen, current);
            enrollProcessedLen += current;
        }

        Logger.logDebug(TAG, "enroll template - current: "+current +", process:" + enrollProcessedLen  +", total :"+enrollTotalLen);
        if (enrollProcessedLen < enrollTotalLen) {
            Logger.logDebug(TAG, "enroll template - continue:" + ByteUtils.toHexString(RESP_CONTINUE));
            return RESP_CONTINUE;
        } else {
            Logger.logDebug(TAG, "enroll template - success len:" + enrollTotalLen);
        }

        // The decrypted layout works as follows. Bytes 9..10 give the record length. value[0..1]
        // is a checksum over value[2..10], and value[2..3] is a checksum over value[11..end]. From
        // value[11] come the type byte, a four-byte id in value[12..15] and the template body from
        // value[19] on. Any exception leaves result false.
        try {
            byte[] decodeByte = CryptoUtil.decryptAes(enrollBuffer, enrollKey, null);
            int templateLen = ByteUtils.bytesToIntVariable(Arrays.copyOfRange(decodeByte, 9, 11));
            byte[] value = Arrays.copyOfRange(decodeByte, 0, templateLen);
            byte[] checkSum1 = Arrays.copyOfRange(value, 0, 2);
            byte[] signingData1 = Arrays.copyOfRange(value, 2, 11);
            byte[] template1 = Arrays.copyOfRange(value, 2, value.length);

            if (ValueUtils.matchChecksum(checkSum1, signingData1)) {
                byte[] checkSum2 = Arrays.copyOfRange(value, 2, 4);
                byte[] signingData2 = Arrays.copyOfRange(value, 11, value.length);
                if (ValueUtils.matchChecksum(checkSum2, signingData2)) {
                    byte[] typeHex = Arrays.copyOfRange(signingData2, 0, 1);
                    byte[] template2 = Arrays.copyOfRange(signingData2, 1, 5);
                    byte[] template3 = Arrays.copyOfRange(signingData2, 8, signingData2.length);
                    result = saveTemplate(typeHex[0], ByteUtils.bytesToIntVariable(template2), template3);
                }
            }
        } catch (Exception e) {
        }
        // The counters are cleared whether or not the save succeeded, so the next enrolment starts
        // from zero.
        enrollBuffer = null;
        enrollTotalLen = 0;
        enrollProcessedLen = 0;

        // The reply is one result byte (1 if saved, 0 if not) followed by RESP_SUCCESS.
        if (listener != null) listener.onEnrollTom(result ? 1 : 0);
        return ByteUtils.concat(
                new byte[]{(byte) (result ? 1 : 0)},
                RESP_SUCCESS
        );
    }

    /**
     * Takes Lc bytes from index 5 as the reader's ECC key and builds the encrypted card packet at
     * once into eccData, with processedLen and totalLen pointed at it for nextEccChunk. On any
     * exception eccKey and eccData are nulled. Since finally also clears authKey and rsaBuffer, no
     * key is left for the card-data command in that case.
     */
    public final byte[] handleEccPublicKey(byte[] data, CardData2 card) {
        try {
            int eccLen = data[4] & 0xFF;
            eccKey = new byte[eccLen];
            System.arraycopy(data, 5, eccKey, 0, eccKey.length);
            byte[] encrypted = CardPacketBuilder.getInstance().buildKeyedCardPacket(card, eccKey);
            processedLen = 0;
            totalLen = encrypted.length;
            eccData = new byte[totalLen];
            System.arraycopy(encrypted, 0, eccData, 0, encrypted.length);
        } catch (Exception e) {
            Logger.logInfo(TAG, "parseECC Error " + e.getMessage());
            eccKey = null;
            eccData = null;
        } finally {
            authKey = null;
            rsaBuffer = null;
        }

        return RESP_SUCCESS;
    }

    /**
     * Encrypts the packed card with CryptoUtil.transform under the given key and code. Returns
     * cipherBundle.key, then cipherBundle.data, then response, all in one reply, and leaves the
     * chunk counters untouched. Returns null when there is no card or the transform fails.
     */
    public final byte[] makeCardData(CardData2 card, byte[] response, byte[] key, Integer cardCode) {
        if (card == null) {
            Logger.logDebug(TAG, "nfc ignore - fail to get card data. ");
            return null;
        }

        CryptoUtil.CipherBundle cipherBundle = CryptoUtil.transform(cardCode, key, card.pack());
        if (cipherBundle == null) {
            Logger.logDebug(TAG, "nfc ignore - fail to make card format.. ");
            return null;
        }

        // Concatenate key + encrypted cardData, followed by the response
        byte[] keyBytes = cipherBundle.key;
        byte[] cipherBytes = cipherBundle.data;
        byte[] encrypted = new byte[keyBytes.length + cipherBytes.length];
        System.arraycopy(keyBytes, 0, encrypted, 0, keyBytes.length);
        System.arraycopy(cipherBytes, 0, encrypted, keyBytes.length, cipherBytes.length);
        Logger.logDebug(TAG, "length: " + ByteUtils.concat(encrypted, response).length);
        return ByteUtils.concat(encrypted, response);
    }

    /**
     * Handles device info in legacy mode: copies at most statusByte.length payload bytes into
     * statusByte, which getStatus later reports. A zero or invalid length leaves the previous
     * value in place.
     */
    public final byte[] handleDeviceInfo(byte[] data) {
        int dataLength = apduDataLength(data);
        Logger.logDebug(TAG, "Device-Info - len:" + ByteUtils.toHexString(data));
        Logger.logDebug(TAG, "Device-Info - len:" + dataLength);
        if (dataLength > 0) System.arraycopy(data, 5, statusByte, 0, Math.min(dataLength, statusByte.length));
        Logger.logDebug(TAG, "Device-Info - data:" + ByteUtils.toHexString(statusByte));

        return RESP_SUCCESS;
    }

    /**
     * Clears the transfer counters, the buffers, enrollKey and the cached cardData. authKey,
     * eccKey, eccData, templates, statCounts and serialNo are left as they are.
     */
    public final void reset() {
        chunkLen = 0;
        remainingLen = 0;
        totalLen = 0;
        enrollTotalLen = 0;
        enrollProcessedLen = 0;
        processedLen = 0;
        maxChunkSize = 128;
        rsaBuffer = null;
        enrollBuffer = null;
        enrollKey = null;
        cardData = null;
        // getStatus reports 0 until a new device-info command arrives.
        if (statusByte != null && statusByte.length > 0) statusByte[0] = 0;
    }

    /**
     * Sends the next slice of eccData. With DeviceModels enabled, slices are 128 bytes until at
     * most 128 remain. Example: 300 bytes go out as 128, 128 and 44; the first two end in
     * RESP_PART and the last in RESP_SUCCESS. Otherwise the whole packet goes in one reply. Once
     * everything is sent, further calls return RESP_SUCCESS alone.
     */
    public final byte[] nextEccChunk(byte[] response) {
        byte[] ret = RESP_SUCCESS;
        if (eccData == null) {
            Logger.logInfo(TAG, "ecc Encryption data Null");
            return ret;
        }

        if (processedLen < totalLen) {
            if (DeviceModels.isEnabled()) {
                if (processedLen + 128 < totalLen) maxChunkSize = 128;
                else maxChunkSize = totalLen - processedLen;
            } else maxChunkSize = totalLen;
            byte[] chunk = new byte[maxChunkSize];
            System.arraycopy(eccData, processedLen, chunk, 0, chunk.length);
            processedLen += chunk.length;
            Logger.logDebug(TAG, " next process. process len " + processedLen);
            if (processedLen < totalLen) ret = ByteUtils.concat(chunk, RESP_PART);
            else {
                ret = ByteUtils.concat(chunk, RESP_SUCCESS);
                Logger.logDebug(TAG, "length: " + ByteUtils.concat(eccData, response).length);
            }
        }

        return ret;
    }

    /**
     * Blocks for up to three seconds to decide whether the card may be used. A type code other
     * than 1 fails at once and reports that code. A locally computed status of 1 passes without
     * any network call. Otherwise fetchHolderPermits decides, and its callback sets the result and
     * releases the latch. If the callback has not run in time, success[0] is returned as it
     * stands, which is false unless already set.
     */
    public final boolean checkAccessLevel(String cardType, long cachedTime) {
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous callback write the result, because a captured
        // local must be effectively final.
        final boolean[] success = {false};
        try {
            int check = CardAccessChecker.getCardTypeCode();
            if (check != 1) {
                SupremaAc.NfcEventListener localListener = listener;
                if (localListener != null) localListener.onError(check);
                if (cardType.equals("2")) BleLogManager.getInstance().sendErrorLog(check);
                return success[0];
            }

            int currentStatus = CardAccessChecker.checkCardAccess(cachedTime, serialNo);
            AcNFCService.getInstance().cardCache.put("ACCESS_LEVEL_STATUS", currentStatus);

            if (currentStatus == 1) {
                success[0] = true;
                Logger.logDebug(TAG, "## Accessible & Available Card");
                latch.countDown();
            } else {
                // The callback's status 0 means success; -1 falls back to the local status, and
                // any other value is itself the error code.
                RestApiRequest.getInstance().fetchHolderPermits(serialNo, new RestApiRequest.RestApiStatusListenerWithResponseData<byte[]>() {
                    @Override
                    public void onProcess(int status, byte[] response, String message) {
                        int errorStatus = currentStatus;

                        if (status == 0) {
                            success[0] = true;
                            // A non-empty response is kept so the elevator command can return it.
                            if (response != null && response.length > 0) pendingElevatorData = response;
                        } else {
                            // A -1 is reported as the locally computed status, while other codes
                            // are reported as they are and also recorded. In both cases reset
                            // drops the prepared card data.
                            if (status == -1) status = currentStatus;
                            else errorStatus = status;
                            SupremaAc.NfcEventListener local2 = listener;
                            if (local2 != null) local2.onError(status);
                            if (cardType.equals("2")) BleLogManager.getInstance().sendErrorLog(status);
                            reset();
                        }

                        // ACCESS_LEVEL_STATUS2 ends up holding the local status after success or
                        // -1, and the server's code otherwise.
                        AcNFCService.getInstance().cardCache.put("ACCESS_LEVEL_STATUS2", errorStatus);
                        latch.countDown();
                    }
                });
            }

            latch.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success[0];
    }

    /**
     * Reads the entry that saveTemplate wrote under the key card_type_id. It Base64-decodes the
     * entry, decrypts it to a hex string and converts that back to bytes. Any exception returns an
     * empty array, which buildPackedCardData treats as having no template.
     */
    public final byte[] loadTemplate(int templateHeader, int serial) {
        byte[] data = new byte[0];
        try {
            String macAddress = SupremaAc.getInstance().getUsingCard();
            String keyE = macAddress + "_" + templateHeader + "_" + serial;

            String source = SupremaPreferences.getInstance().getCardTemplate(keyE);
            byte[] addedRSAData = Base64.decode(source, Base64.DEFAULT);
            byte[] decryptedData = ByteUtils.hexToBytes(CryptoUtil.decryptAesString(addedRSAData));

            data = ByteUtils.concat(decryptedData);
        } catch (Exception ignore) { }

        return data;
    }

    /**
     * The inverse of loadTemplate: hex-encodes, encrypts and Base64-encodes the bytes. Example:
     * for using card "abc", type 4 and id 7, the key is "abc_4_7". Returns setCardTemplate's
     * result, or false on any exception.
     */
    public final boolean saveTemplate(int templateHeader, int serial, byte[] value) {
        try {
            byte[] encryptedData = CryptoUtil.encryptAesString(ByteUtils.toHexString(value));
            String addRSAData = Base64.encodeToString(encryptedData, Base64.DEFAULT);

            String macAddress = SupremaAc.getInstance().getUsingCard();
            String key = macAddress + "_" + templateHeader + "_" + serial;

            return SupremaPreferences.getInstance().setCardTemplate(key, addRSAData);
        }
        catch (Exception ignore) { }

        return false;
    }

    /**
     * Builds the same key as saveTemplate and checks only that an entry exists, without decrypting
     * it.
     */
    public final boolean hasTemplate(int templateHeader, int serial) {
        String key = SupremaAc.getInstance().getUsingCard() + "_" + templateHeader + "_" + serial;
        return SupremaPreferences.getInstance().hasCardTemplate(key);
    }

    // ==== Utils for Templates ==== //
    public static ArrayList<Packet> templates = new ArrayList<>();
    /**
     * Holds payload bytes 6..9 of the last accepted template list. buildPackedCardData sends them
     * in its sub-unit field, or 00 00 00 01 while this is null.
     */
    public static byte[] templateHeader = null;
    /**
     * One counter per block kind, in this order: CODE_C card, CODE_02_B card, PIN, CODE_04_B,
     * CODE_05_B. Each wraps at 256.
     */
    public static byte[] statCounts = {0, 0, 0, 0, 0};
    /**
     * Set on every select; when true, device info is read as a status byte instead of a template
     * list.
     */
    public static Boolean legacyMode = false;
    /**
     * Per instance, unlike the session state around it; only byte 0 is used.
     */
    public byte[] statusByte = new byte[1];

    /**
     * Reads the template list in template mode. The payload is Lc bytes from index 5, and its
     * first two bytes are a checksum over the rest. If the payload has at least 12 bytes and the
     * checksum matches, byte 11 is the record count, and records of Packet.getPacketLength() bytes
     * follow from byte 12. Record i spans 12+i·L to 12+(i+1)·L. Each record is added to templates
     * and checked for a stored template.
     */
    public final byte[] parseTemplates(byte[] data, CardData2 card) {
        boolean wegandCheck = false;
        // Data shorter than five bytes gives an empty payload, and copyOfRange pads with zeros
        // when Lc runs past the end.
        byte[] byteArray = data.length >= 5 ? Arrays.copyOfRange(data, 5, (data[4] & 0xFF) + 5) : new byte[0];
        byte[] infoHeader = Arrays.copyOfRange(byteArray, 0, 2);
        byte[] infoData = Arrays.copyOfRange(byteArray, Math.min(2, byteArray.length), byteArray.length);
        List<Packet> wegandCustoms = new ArrayList<>();

        if (byteArray.length >= 12 && ValueUtils.matchChecksum(infoHeader, infoData)) {
            byte[] headerData = Arrays.copyOfRange(byteArray, 2, 6);
            templateHeader = Arrays.copyOfRange(byteArray, 6, 10);
            // The count is a Java byte, so a value of 0x80 or more is negative and no records are
            // read.
            byte numOfTemplates = byteArray[11];
            byte[] packetData;

            if (numOfTemplates > 0) {
                for (int i = 0; i < numOfTemplates; i++) {
                    try {
                        // A record that fails to parse is logged and skipped, and the loop moves
                        // on to the next record.
                        packetData = Arrays.copyOfRange(byteArray, (i * Packet.getPacketLength()) + 12, ((i + 1) * Packet.getPacketLength()) + 12);
                        Packet packet = new Packet(packetData);
                        templates.add(packet);
                        wegandCheck = hasTemplate(packet.getType(), packet.getPayloadValue());
                    } catch (Exception e) {
                        Logger.logInfo(TAG, "Failed to parse template info" + e.getMessage());
                    }
                }
            }
        }

        // Reply byte: 0 when the card has no tomInfo, 1 when the last record that parsed has a
        // stored template, 2 otherwise.
        byte templateResult = (byte) 2;

        if (card.tomInfo == null) templateResult = (byte) 0;
        else if (wegandCheck) templateResult = (byte) 1;

        return ByteUtils.concat(
                new byte[]{templateResult},
                RESP_SUCCESS
        );
    }

    // ===================== CardData ( PIN + Template ) ===================== //
    public static byte[] cardData = null;

    /**
     * Builds the card data for cards without tomInfo (returns null for the others). It encrypts
     * the packed card under the rsaBuffer parameter, which shadows the static field, and stores
     * cipherBundle.key followed by cipherBundle.data in cardData. It then points processedLen and
     * totalLen at that data for startSendCardDataChunk.
     */
    public byte[] buildCardData(CardData2 card, byte[] rsaBuffer, int cardCode){
        if (card.tomInfo != null) {
            return null;
        }

        byte[] protocolCardData = card.pack();

        if (ApiEnvironment.isDev) NfcSessionLog.getInstance().addData(NfcSessionLog.nfcDataBuildTag + " : CONFIGURE_PACKET_DATA");
        CryptoUtil.CipherBundle cipherBundle = CryptoUtil.transform(cardCode, rsaBuffer, protocolCardData);
        if (ApiEnvironment.isDev) NfcSessionLog.getInstance().addData(NfcSessionLog.nfcDataBuildTag + " : ENCRYPT_PACKET_DATA");

        if (cipherBundle != null && protocolCardData != null) {
            // Concatenate key + encrypted cardData
            byte[] cipherBytes = cipherBundle.data;
            byte[] keyBytes = cipherBundle.key;
            cardData = new byte[keyBytes.length + cipherBytes.length];
            System.arraycopy(keyBytes, 0, cardData, 0, keyBytes.length);
            System.arraycopy(cipherBytes, 0, cardData, keyBytes.length, cipherBytes.length);
            if (ApiEnvironment.isDev) NfcSessionLog.getInstance().addData(NfcSessionLog.nfcDataBuildTag + " : CONCAT_PACKET_DATA");

            processedLen = 0;
            totalLen = cardData.length;
            Logger.logDebug(TAG, "len : " + totalLen + ">> card data (origin)" + ByteUtils.toHexString(cardData));
            return cardData;
        }
        Logger.logDebug(TAG, "nfc ignore - fail to make card format.. ");

        return null;
    }

    /**
     * Compares everything after the first five bytes of the select command with HEADER_V3,
     * ignoring the length byte. A null array or one shorter than five bytes throws inside
     * copyOfRange and yields false.
     */
    public final boolean isFileMatch(byte[] rsaBuffer) {
        try {
            byte[] seq = Arrays.copyOfRange(rsaBuffer, 5, rsaBuffer.length);
            return Arrays.equals(seq, ProtocolConstants.HEADER_V3);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Answers the card-data command on the RSA path. Outside a guard it records or guards the
     * event and builds cardData if none is cached. It then applies three checks (SDK usable,
     * access level, data built), each of which returns null on failure. Inside a guard it goes
     * straight to the next chunk of the cached data.
     */
    public final byte[] sendCardDataChunk(CardData2 card, byte[] response, byte[] rsaBuffer, Integer cardCode) {
        if (card == null) {
            Logger.logDebug(TAG, "nfc ignore - fail to get card data. ");
            return null;
        }

        // while guarding, the prepared card data is sent without preparing it again
        if (!CardGuard.isGuarding()) {
            // For card type "2" the event is logged once and its returned time feeds the access
            // check; only the other types start the guard here.
            String cardType = CardAccessChecker.getCardType();
            long logCachedTime = 0;
            if (cardType.equals("2")) {
                String cardRand = SupremaAc.getInstance().getUsingCard();
                String cardId = ValueUtils.decodeBytes(SecureStore.getInstance().loadMap(cardRand).get("cardId"));

                // A serial of "0" reports error 818 and starts the guard without sending any data.
                if (serialNo != null && serialNo.length() > 0 && serialNo.equals("0")) {
                    if (listener != null) listener.onError(818);
                    CardGuard.getInstance().startGuard();
                    return null;
                } else logCachedTime = CardGuard.getInstance().logCardEventOnce(cardId, deviceType, serialNo);
            }
            else {
                CardGuard.getInstance().startGuard();
            }

            // If the card data is not cached earlier
            if (cardData == null) {
                // buildCardData returns null for cards with tomInfo, and the null check below then
                // ends the command.
                cardData = buildCardData(card, rsaBuffer, cardCode.intValue());
            } else {
                if (ApiEnvironment.isDev) NfcSessionLog.getInstance().addData(NfcSessionLog.nfcDataBuildTag + " : USE CACHED DATA");
            }

            // check usable
            if (!SupremaAc.getInstance().isSdkUsable()) {
                SupremaAc.NfcEventListener local = listener;
                if (local != null) local.onError(-1);
                return null;
            }

            // check access level cache / fail if no matching access level for the card
            if (!checkAccessLevel(cardType, logCachedTime)) {
                // A denied card also loses its cached data, so a later attempt builds it again.
                reset();
                return null;
            }

            // Zeroing the counters keeps processCommand from treating an empty transfer as a
            // success.
            if (cardData == null) {
                totalLen = 0;
                processedLen = 0;
                return null;
            }
        }

        return startSendCardDataChunk(response);
    }

    /**
     * Counterpart for the retry command: starts the guard and builds the packed form if none is
     * cached, with no SDK or access-level checks, then sends the next chunk.
     */
    public final byte[] sendCachedCardData(CardData2 card, byte[] response, byte[] rsaBuffer) {
        if (card == null) {
            Logger.logDebug(TAG, "nfc ignore - fail to get card data. ");
            return null;
        }

        if (!CardGuard.isGuarding()) {
            CardGuard.getInstance().startGuard();

            if (cardData == null) {
                cardData = buildPackedCardData(card, rsaBuffer);
            } else {
                if (ApiEnvironment.isDev) NfcSessionLog.getInstance().addData(NfcSessionLog.nfcDataBuildTag + " : USE CACHED DATA");
            }
        }

        return startSendCardDataChunk(response);
    }

    /**
     * Slices cardData the same way nextEccChunk slices eccData. Example: 260 bytes go out as 128,
     * 128 and 4 when DeviceModels is enabled. The response argument is only logged.
     */
    private byte[] startSendCardDataChunk(byte[] response) {
        byte[] ret = RESP_SUCCESS;
        if (processedLen < totalLen) {
            if (DeviceModels.isEnabled()) {
                if (processedLen + 128 < totalLen) maxChunkSize = 128;
                else maxChunkSize = totalLen - processedLen;
            } else maxChunkSize = totalLen;
            byte[] chunk = new byte[maxChunkSize];
            System.arraycopy(cardData, processedLen, chunk, 0, chunk.length);
            processedLen += chunk.length;
            Logger.logDebug(TAG, " next process. process len " + processedLen);
            if (processedLen < totalLen) {
                Logger.logDebug(TAG, "card data (##### PART #####) : " + ByteUtils.toHexString(chunk));
                ret = ByteUtils.concat(chunk, RESP_PART);
            } else {
                ret = ByteUtils.concat(chunk, RESP_SUCCESS);
                Logger.logDebug(TAG, "length: " + ByteUtils.concat(cardData, response).length);
                Logger.logDebug(TAG, "card data (##### END[SUCCESS] #####) : " + ByteUtils.toHexString(chunk));
            }
        } else ret = RESP_SUCCESS;

        return ret;
    }

    /**
     * Handles each command. A non-null listener replaces the stored one, while null keeps the
     * previous listener. Some branches return their handler's reply directly, null included; the
     * others fall through to the final log and return ret.
     */
    public byte[] processCommand(CardData2 card, byte[] data, Context context, SupremaAc.NfcEventListener listener) {
        // Prevent resetting if it is null
        if (listener != null) this.listener = listener;

        // Same bytes as RESP_SUCCESS; it is both the default reply and the response passed to the
        // builders.
        byte[] ret = {(byte) 0x90, 0x00};

        if (data != null) Logger.logDebug(TAG, "process  : " + ByteUtils.toHexString(data));

        // skip detail process
        if (!SupremaAc.getInstance().checkActivated()) {
            Logger.logDebug(TAG, "skip nfc event, now on the expired card.");
            return ret;
        } else {
            // ==== convert nfc byte-array to command ==== //
            byte[] temp = new byte[4];
            // Only the first four bytes are compared, so the command must have at least four
            // bytes.
            System.arraycopy(data, 0, temp, 0, temp.length);

            if (Arrays.equals(temp, COMMANDS[SELECT_FILE_INDEX])) {
                // if some request was done for the card, then skip this request
                if (CardGuard.getInstance().isGuarding()) {
                    Logger.logDebug(TAG, "## isGuard.. return!!!!");
                    return null;
                }

                if (serviceCallback != null) serviceCallback.onActivity();

                // Each session gets a fresh cardCache map; GuardTimerCallback and checkAccessLevel
                // write into it later.
                AcNFCService.getInstance().cardCache = new HashMap<>();
                AcNFCService.getInstance().cardCache.put("NFC_CONNECTING", 1);
                AcNFCService.getInstance().cardCache.put("NFC_CONNECTED", 0);
                AcNFCService.getInstance().cardCache.put("NFC_SEND_DATA", 0);
                AcNFCService.getInstance().cardCache.put("ACCESS_LEVEL_STATUS", 0);
                AcNFCService.getInstance().cardCache.put("ACCESS_LEVEL_STATUS2", 0);
                AcNFCService.getInstance().cardCache.put("NFC_SUCCESS", 0);
                serialNo = "";
                deviceType = "";
                handleSelectFile(data);
                Logger.logDebug(TAG, "## 0xA4 - SelectFile  : " + ByteUtils.toHexString(data));
            } else if (Arrays.equals(temp, COMMANDS[CHALLENGE_INDEX])) {
                Logger.logDebug(TAG, "## 0x84 - GetChallenge - " + ByteUtils.toHexString(data));
                handleChallenge(data);
            } else if (Arrays.equals(temp, COMMANDS[REQUEST_AUTH_INDEX])) {
                Logger.logDebug(TAG, "## 0x82 - Request Auth");
                // Replies at once with the whole encrypted card under authKey.
                return makeCardData(card, ret, authKey, ReaderDevice.ZERO_VALUE);
            } else if (Arrays.equals(temp, COMMANDS[ECC_KEY_INDEX])) {
                Logger.logDebug(TAG, "## (SendPubkeyToMobile) ecc public key");
                return handleEccPublicKey(data, card);
            } else if (Arrays.equals(temp, COMMANDS[RSA_KEY_INDEX])) {
                Logger.logDebug(TAG, "## 0xDA 0x11 (SendPublicKeyToMobile) rsa public key");
                return handleRsaPublicKey(data);
            } else if (Arrays.equals(temp, COMMANDS[CARD_DATA_INDEX])) {
                Logger.logDebug(TAG, "## 0xCA 0x12 (GetMobileCredentialData) card data");

                AcNFCService.getInstance().cardCache.put("NFC_SEND_DATA", 1);
                // Key preference is rsaBuffer, then eccKey, then authKey. Each key handler clears
                // the others, so after a complete exchange only the last delivered key is set.
                if (rsaBuffer != null) {
                    ret = sendCardDataChunk(card, ret, rsaBuffer, ReaderDevice.ONE_VALUE);
                } else if (eccKey != null) {
                    ret = nextEccChunk(ret);
                } else if (authKey != null) {
                    ret = makeCardData(card, ret, authKey, ReaderDevice.ZERO_VALUE);
                } else {
                    Logger.logInfo(TAG, "## 0xCA 0x12 (GetMobileCredentialData) not prepare pk key, Failed" );
                }

                Logger.logDebug(TAG, "## (GetMobileCredentialData) " + processedLen + "/" + totalLen);
                // Success counts only once every byte of a non-empty transfer has gone out.
                // onSendData receives the legacy status byte and is skipped when the serial is
                // empty or "0".
                if (totalLen != 0 && processedLen >= totalLen) {
                    AcNFCService.getInstance().cardCache.put("NFC_SUCCESS", 1);
                    if (CardAccessChecker.getCardType().equals("2")) {
                        BleLogManager.getInstance().sendErrorLog(80);
                    }

                    if (listener != null) {
                        try {
                            if (serialNo != null && serialNo.length() > 0 && !serialNo.equals("0")) {
                                this.listener.onSendData(getStatus(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return ret;
            } else if (Arrays.equals(temp, COMMANDS[DEVICE_INFO_INDEX])) {
                Logger.logDebug(TAG, "## 0xDA 0x13 - SendDeviceInfoToMobile device info -> " + ByteUtils.toHexString(data));

                // The mode chosen at select decides whether this payload is a status byte or a
                // template list.
                if (legacyMode) {
                    ret = handleDeviceInfo(data);
                } else {
                    ret = parseTemplates(data, card);
                }
            } else if (Arrays.equals(temp, COMMANDS[SERIAL_INDEX])) {
                if (CardAccessChecker.getCardType().equals("2") && data.length >= 9) {
                    Logger.logDebug(TAG, "## serial data : " + ByteUtils.toHexString(data));
                    byte[] serialData = new byte[4];
                    System.arraycopy(data, 5, serialData, 0, serialData.length);

                    // Four bytes from index 5 read as an int and kept as decimal text; this runs
                    // only for card type "2" and commands of at least nine bytes.
                    serialNo = Integer.valueOf(ByteUtils.bytesToInt(serialData)).toString();
                    Logger.logDebug(TAG, "## serial data : " + serialNo);
                }
            } else if (Arrays.equals(temp, COMMANDS[DEVICE_TYPE_INDEX])) {
                if (CardAccessChecker.getCardType().equals("2") && data.length >= 7) {
                    Logger.logDebug(TAG, "## device type apdu data : " + ByteUtils.toHexString(data));
                    byte[] deviceTypeData = new byte[2];
                    System.arraycopy(data, 5, deviceTypeData, 0, deviceTypeData.length);

                    // Two bytes from index 5 kept as hex text, under the same card-type condition.
                    deviceType = ByteUtils.bytesToHexString(deviceTypeData);
                    Logger.logDebug(TAG, "## device Type data : " + deviceType);
                }
            } else if (Arrays.equals(temp, COMMANDS[ELEVATOR_INDEX])) {
                Logger.logVerbose(TAG, "## elevator device type: " + ByteUtils.toHexString(data));

                byte[] deviceTypeData = new byte[1];
                // A command shorter than six bytes leaves the byte at 0 before it is compared with
                // CODE_EB.
                if (data.length >= 6) System.arraycopy(data, 5, deviceTypeData, 0, deviceTypeData.length);
                isElevator = Arrays.equals(deviceTypeData, ProtocolConstants.CODE_EB);
                Logger.logVerbose(TAG, "## check elevator device : " + isElevator);

                // Permit data from checkAccessLevel is sent once and then cleared; otherwise
                // access-level bytes are built from serialNo and the stored key.
                if (pendingElevatorData != null && pendingElevatorData.length > 0) {
                    ret = ByteUtils.concat(pendingElevatorData, RESP_SUCCESS);
                    pendingElevatorData = null;
                } else {
                    String userId = SecureStore.getInstance().getKey();
                    byte[] accessLevelBytes = SupremaAc.getInstance().buildAccessLevelBytes(serialNo, userId);
                    ret = ByteUtils.concat(accessLevelBytes, RESP_SUCCESS);
                }
            } else if (Arrays.equals(temp, COMMANDS[CARD_DATA_RETRY_INDEX])) {
                AcNFCService.getInstance().cardCache.put("NFC_SEND_DATA", 1);
                // The retry path uses the packed template form and the static rsaBuffer.
                ret = sendCachedCardData(card, ret, rsaBuffer);

                Logger.logDebug(TAG, "## (GetMobileCredentialData) " + processedLen + "/" + totalLen);
                if (totalLen != 0 && processedLen >= totalLen) {
                    AcNFCService.getInstance().cardCache.put("NFC_SUCCESS", 1);

                    if (CardAccessChecker.getCardType().equals("2")) {
                        BleLogManager.getInstance().sendErrorLog(80);
                    }

                    if (listener != null) {
                        try {
                            if (serialNo != null && serialNo.length() > 0 && !serialNo.equals("0")) {
                                this.listener.onSendData(getStatus(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return ret;
            } else if (Arrays.equals(temp, COMMANDS[ENROLL_INDEX])) {
                return handleEnrollTemplate(data);
            }
        }
        Logger.logDebug(TAG, "## nfc return " + ByteUtils.toHexString(ret));

        return ret;
    }

    /**
     * Builds the card data for template mode. Blocks are concatenated, a header with two checksums
     * is put in front, and the result is encrypted. Each block is a type code, a four-byte field,
     * a length from shortToBytes, one zero byte and the content. statCounts counts blocks by kind,
     * and their sum becomes the header's count byte.
     */
    public final byte[] buildPackedCardData(CardData2 card, byte[] rsaBuffer) {
        byte[] protocolCardData = card.pack();
        if (ApiEnvironment.isDev) NfcSessionLog.getInstance().addData(NfcSessionLog.nfcDataBuildTag + " : CONFIGURE_PACKET_DATA");

        byte[] onlyCardData = new byte[0];
        byte[] pinAndWeigandCustoms = new byte[0];
        app.packet.CardData2 tomInfo;

        // Without tomInfo, only one CODE_C card block is sent. Otherwise the packets from
        // parseTemplates decide which card, PIN and stored template blocks go in.
        if (card.tomInfo == null && protocolCardData != null) {
            // The field for a card block is always 00 00 00 01.
            byte[] dataLen = ByteUtils.shortToBytes(protocolCardData.length);
            onlyCardData = ByteUtils.concat(
                ProtocolConstants.CODE_C,
                new byte[]{0x00, 0x00, 0x00, 0x01},
                dataLen,
                new byte[]{0},
                protocolCardData
            );

            statCounts[0] = (byte) (((statCounts[0] + 1) & 0xFF));
        } else {
            for (Packet packet : templates) {
                try {
                    int type = packet.getType();
                    byte[] typeHex = new byte[]{(byte) type};

                    // A CODE_02_B record produces the card block; a second such record replaces
                    // the first rather than adding to it.
                    if (ProtocolConstants.CODE_02_B[0] == type) {
                        if (protocolCardData != null) {
                            byte[] dataLen = ByteUtils.shortToBytes(protocolCardData.length);

                            onlyCardData = ByteUtils.concat(
                                    ProtocolConstants.CODE_02_B,
                                    new byte[]{0x00, 0x00, 0x00, 0x01},
                                    dataLen,
                                    new byte[]{0},
                                    protocolCardData
                            );

                            statCounts[1] = (byte) (((statCounts[1] + 1) & 0xFF));
                        }
                    } else if (ProtocolConstants.CODE_03_B[0] == type) {
                        // A CODE_03_B record adds a PIN block only when tomInfo has a PIN.
                        tomInfo = card.tomInfo;
                        byte[] zeroData = new byte[]{0x00};

                        if (tomInfo != null && tomInfo.hasPin()) {
                            // PIN
                            statCounts[2] = (byte) (((statCounts[2] + 1) & 0xFF));

                            byte[] pin = card.tomInfo.getPinBytes();

                            pinAndWeigandCustoms = ByteUtils.concat(
                                pinAndWeigandCustoms,
                                ProtocolConstants.CODE_03_B,
                                new byte[]{0x00, 0x00, 0x00, 0x01},
                                ByteUtils.shortToBytes(pin.length),
                                zeroData,
                                pin
                            );
                        }
                    } else {
                        byte[] serial = new byte[]{0x00};
                        byte[] field = packet.getPayload();
                        // Any other type looks up a stored template by type and the record's
                        // payload, and the payload bytes become the block's field.
                        byte[] template = loadTemplate(type, ByteUtils.bytesToIntVariable(field));

                        // A missing template adds no block; only CODE_04_B and CODE_05_B templates
                        // are counted.
                        if (template != null && template.length > 0) {
                            if (Arrays.equals(typeHex, ProtocolConstants.CODE_04_B))  statCounts[3] = (byte) (((statCounts[3] + 1) & 0xFF));
                            else if (Arrays.equals(typeHex, ProtocolConstants.CODE_05_B))  statCounts[4] = (byte) (((statCounts[4] + 1) & 0xFF));

                            pinAndWeigandCustoms = ByteUtils.concat(
                                pinAndWeigandCustoms,
                                typeHex,
                                field,
                                ByteUtils.shortToBytes(template.length),
                                serial,
                                template
                            );
                        }
                    }
                } catch (Exception ignore) {}
            }
        }

        // The card block comes first, then PIN and template blocks. For isCardType14, getCardData
        // is appended raw, with no block header and no count.
        byte[] data = ByteUtils.concat(onlyCardData, pinAndWeigandCustoms);
        tomInfo = card.tomInfo;

        if (tomInfo != null && tomInfo.isCardType14()) {
            byte[] wiegandData = card.tomInfo.getCardData();
            data = ByteUtils.concat(data, wiegandData);
        }

        // The sum is taken over signed bytes and only its low 8 bits are kept in count. Example:
        // counts 1, 0, 1, 2, 0 give 4.
        int totalLocationLen = statCounts[0] + statCounts[1] + statCounts[2] + statCounts[3] + statCounts[4];

        // Calculate Checksum
        byte[] checksum1 = ValueUtils.computeChecksum(data);

        // Type and count
        byte[] typeAndCount = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        if (card.tomInfo != null) {
            typeAndCount = card.tomInfo.getTypeAndCountBytes();
        }

        byte[] subUnits = templateHeader == null ? new byte[]{0x00, 0x00, 0x00, 0x01} : templateHeader; // Sub-units
        byte count = (byte) totalLocationLen;
        // The length field is the block data length plus 22. Example: 100 bytes of blocks give
        // 122.
        byte[] wrdLenBytes = ByteUtils.shortToBytes(data.length + 22);

        // Header order: checksum1 over the blocks, sub-units, count, length, typeAndCount, then
        // statCounts. checksum2 over this header is placed in front of it.
        byte[] signData = ByteUtils.concat(checksum1, subUnits);
        signData = ByteUtils.concat(signData, new byte[]{count});
        signData = ByteUtils.concat(signData, wrdLenBytes);

        signData = ByteUtils.concat(signData, typeAndCount);
        signData = ByteUtils.concat(signData, statCounts);
        byte[] checksum2 = ValueUtils.computeChecksum(signData);

        byte[] body = ByteUtils.concat(
                checksum2, // Checksum
                signData, // Header
                data // Card data + PIN + Template
        );

        CryptoUtil.CipherBundle cipherBundle = CryptoUtil.transform(Integer.valueOf(1), rsaBuffer, body);
        if (ApiEnvironment.isDev) NfcSessionLog.getInstance().addData(NfcSessionLog.nfcDataBuildTag + " : ENCRYPT_PACKET_DATA");

        if (cipherBundle != null && protocolCardData != null) {
            // Concatenate key + encrypted cardData
            byte[] keyBytes = cipherBundle.data;
            byte[] ivBytes = cipherBundle.iv;
            byte[] keyBytesManual = cipherBundle.key;

            cardData = new byte[keyBytesManual.length + keyBytes.length];
            // cardData is cipherBundle.key followed by cipherBundle.data, and cipherBundle.iv is
            // kept as enrollKey so handleEnrollTemplate can decrypt uploads.
            enrollKey = new byte[ivBytes.length];
            System.arraycopy(ivBytes, 0, enrollKey, 0, enrollKey.length);
            System.arraycopy(keyBytesManual, 0, cardData, 0, keyBytesManual.length);
            System.arraycopy(keyBytes, 0, cardData, keyBytesManual.length, keyBytes.length);
            if (ApiEnvironment.isDev) NfcSessionLog.getInstance().addData(NfcSessionLog.nfcDataBuildTag + " : CONCAT_PACKET_DATA");

            // The counters point at the new data, so startSendCardDataChunk begins sending at byte
            // 0.
            processedLen = 0;
            totalLen = cardData.length;
            Logger.logDebug(TAG, "len : " + totalLen + ">> card data (origin)" + ByteUtils.toHexString(cardData));
            return cardData;
        }
        Logger.logDebug(TAG, "nfc ignore - fail to make card format.. ");

        return null;
    }

    /**
     * Reads statusByte[0] as unsigned, giving 0..255.
     */
    public final int getStatus() {
        return statusByte[0] & 0xFF;
    }

    /**
     * A non-static inner class, so every instance needs an enclosing handler, which is why
     * GuardTimerCallback calls handler.super(owner). owner is the handler it acts on.
     */
    public abstract class GuardCallbackBase implements CardGuard.GuardListener {
        public NfcCommandHandler owner;

        public GuardCallbackBase(NfcCommandHandler owner) {
            this.owner = owner;
        }
    }

}
