package host.reader;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.nfc.cardemulation.HostApduService;
import android.util.Base64;

import ble.BleScanner;
import ble.GattServerManager;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stands for a door reader, the access-control terminal the phone is held at, which can't be had
 * here. Over Bluetooth (Robolectric's shadows are the radio) it advertises service A004 with its
 * serial and guard time until the phone connects to it, then reads the card packet from the
 * phone's GATT server and writes back its result (00 01: access granted when a packet came).
 * Over NFC it plays the reader's side of the exchange with the phone's card-emulation service:
 * select the card application, ask a challenge, hand over its RSA public key (Base64 text, in
 * chunks of at most 128 bytes, the first followed by the key's total length), then ask for the card
 * data. Each answer ends in a status word; the reader goes on after 9000 (done) and 63F1 (send the
 * next chunk), and stops at any other.
 */
public final class DoorReader {
    public static final byte[] AID = {(byte) 0xA0, 0, 0, 0, 3, 0x10, 0x10};
    private final byte[] publicKey;

    public DoorReader() throws NoSuchAlgorithmException {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        publicKey = Base64.encodeToString(rsa.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP)
                .getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Holds the phone at the reader: its advertisement reaches the phone's scan callback every
     * 200 ms, at most 15 s, until the phone connects. Returns the card packet the phone sent (null
     * when it never connected or sent nothing).
     */
    public byte[] openDoorByBluetooth(BluetoothDevice reader, long serial) throws InterruptedException {
        for (int i = 0; i < 75 && shadowOf(reader).getBluetoothGatts().isEmpty(); i++) {
            ScanCallback callback = BleScanner.scanCallback;
            if (callback != null) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement(reader, serial));
            Thread.sleep(200);
        }
        if (shadowOf(reader).getBluetoothGatts().isEmpty()) return null;
        shadowOf(reader).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        BluetoothGattServer phone = GattServerManager.getInstance().gattServer;
        BluetoothGattCharacteristic card = new BluetoothGattCharacteristic(UUID.fromString("0000a004-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        shadowOf(phone).clearResponses();
        shadowOf(phone).getGattServerCallback().onCharacteristicReadRequest(reader, 1, 0, card);
        for (int i = 0; i < 50 && shadowOf(phone).getResponses().isEmpty(); i++) Thread.sleep(100);
        byte[] packet = shadowOf(phone).getResponses().isEmpty() ? null : shadowOf(phone).getResponses().get(0);
        if (packet == null || packet.length == 0) return null;
        shadowOf(phone).getGattServerCallback().onCharacteristicWriteRequest(reader, 2, card, false, true, 0, new byte[]{0, 1});
        return packet;
    }

    /** The advertisement: service A004; manufacturer data type, OTP, serial, site, tx power, tagging level, flags, guard time 1 s. */
    public static ScanResult advertisement(BluetoothDevice reader, long serial) {
        byte[] record = {
                3, 0x03, 0x04, (byte) 0xA0,
                23, (byte) 0xFF, 0x0D, 0x11, 1, 2, 3, 4,
                (byte) (serial >> 24), (byte) (serial >> 16), (byte) (serial >> 8), (byte) serial,
                0, 0, 0x10, (byte) 0x8D, (byte) 0xC5, (byte) 0xA6, 0x10, 1, 1, 0, 0, 0};
        return new ScanResult(reader, ScanRecord.parseFromBytes(record), -40, System.nanoTime());
    }

    /** Holds the phone at the reader; returns the phone's answers in order, the last being the one it stopped at. */
    public List<byte[]> presentNfc(HostApduService phone) {
        List<byte[]> answers = new ArrayList<>();
        byte[] challenge = new byte[8];
        new SecureRandom().nextBytes(challenge);
        if (!send(phone, answers, apdu(0xA4, 0x04, 0x00, AID, new byte[0]))) return answers;
        if (!send(phone, answers, apdu(0x84, 0x00, 0x00, challenge, new byte[0]))) return answers;
        for (int sent = 0; sent < publicKey.length; sent += 128) {
            byte[] chunk = Arrays.copyOfRange(publicKey, sent, Math.min(publicKey.length, sent + 128));
            byte[] total = sent == 0 ? new byte[]{(byte) (publicKey.length >> 8), (byte) publicKey.length} : new byte[0];
            if (!send(phone, answers, apdu(0xDA, 0x11, 0x00, chunk, total))) return answers;
        }
        send(phone, answers, apdu(0xCA, 0x12, 0x00, new byte[0], new byte[0]));
        return answers;
    }

    private static boolean send(HostApduService phone, List<byte[]> answers, byte[] command) {
        byte[] answer = phone.processCommandApdu(command, null);
        answers.add(answer);
        if (answer == null || answer.length < 2) return false;
        int sw = (answer[answer.length - 2] & 0xFF) << 8 | answer[answer.length - 1] & 0xFF;
        return sw == 0x9000 || sw == 0x63F1;
    }

    /** A command APDU: class 00, then instruction, parameters, data length, data and what follows it. */
    public static byte[] apdu(int ins, int p1, int p2, byte[] data, byte[] trailer) {
        byte[] a = new byte[5 + data.length + trailer.length];
        a[1] = (byte) ins;
        a[2] = (byte) p1;
        a[3] = (byte) p2;
        a[4] = (byte) data.length;
        System.arraycopy(data, 0, a, 5, data.length);
        System.arraycopy(trailer, 0, a, 5 + data.length, trailer.length);
        return a;
    }
}
