/*
 * Handles the BLE side of an access-control reader: it builds a local GATT service, turns scan
 * results into ReaderDevice objects and sends the handshake frames over one characteristic.
 * setEncryptType reads a scan result through makeAcDevice and stores the device's encryption type,
 * device type and attributes in shared fields. After connecting, enableNotification,
 * sendInitCommand, writeSessionKey and sendPublicKeyData write frames that start with a command
 * byte. Both encrypting methods pass the static encryptType to CryptoUtil.transform, so it stays 0
 * unless setEncryptType has already run for a device.
 */
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import card.CardData2;
import card.ReaderDevice;

import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.CryptoUtil;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleAcDeviceHandler {

  public final String logTag = "BleAcDeviceHandler";
  /**
   * Created lazily by getInstance on first use, then shared by every caller.
   */
  public static BleAcDeviceHandler instance = null;

  /**
   * Attribute tag codes 0x65 to 0x6B, looked up by name through codeNameMap.
   */
  public final int serialNumberCode = 0x65;
  public final int publicKeyCode = 0x66;
  public final int pointCode = 0x67;
  public final int algorithmCode = 0x68;
  public final int formatCode = 0x69;
  public final int encodedCode = 0x6A;
  public final int typeCode = 0x6B;

  public BluetoothGattDescriptor notifyDescriptor;
  public BluetoothGattCharacteristic notifyCharacteristic;
  public BluetoothGattService gattService;

  /**
   * First byte of each written frame: sendInitCommand sends 0x01, writeSessionKey 0x02 and
   * sendPublicKeyData 0x03.
   */
  public final byte cmdWriteCharacteristic = (byte) 0x01;
  public final byte cmdSessionKey = (byte) 0x02;
  public final byte cmdPublicKey = (byte) 0x03;
  public final byte cmdEncrypted = (byte) 0x04;

  public UUID serviceUuid = UUID.fromString("0000A9DD-0000-1000-8000-00805F9B34FB");
  public UUID characteristicUuid = UUID.fromString("00004C88-0000-1000-8000-00805F9B34FB");
  public UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
  /**
   * Static, so every instance shares it; setEncryptType copies it from the scanned device's
   * encType.
   */
  public static int encryptType = 0;
  public static int authMode = 0;
  /**
   * Replaced wholesale by the connected device's attributes in setEncryptType.
   */
  public Map keyMap = new HashMap(10);
  /**
   * Double-brace initialization creates an anonymous HashMap subclass whose values are the
   * autoboxed tag codes above.
   */
  public final Map codeNameMap = new HashMap() {{
    put("DEVICE_SERIAL_NUMBER", serialNumberCode);
    put("DEVICE_PUBLIC_KEY", publicKeyCode);
    put("DEVICE_POINT", pointCode);
    put("DEVICE_ALGORITHM", algorithmCode);
    put("DEVICE_FORMAT", formatCode);
    put("DEVICE_ENCODED", encodedCode);
    put("DEVICE_TYPE", typeCode);
  }};

  public long timestamp = 0;
  public String pendingAddress = null;
  public RemoveTask removeRunnable = new RemoveTask();
  public Handler mainHandler = new Handler(Looper.getMainLooper());

  public BleAcDeviceHandler() {

  }

  /**
   * Removes whatever address pendingAddress holds when the task runs, not the address it held when
   * queued.
   */
  public class RemoveTask implements Runnable {
    @Override
    public void run() {
      SupremaAc.getInstance().getBleScanner().removeDevice(pendingAddress);
    }
  }

  /**
   * Drops any RemoveTask still queued on the main looper; the task is matched by the shared
   * removeRunnable instance.
   */
  public void cancelPendingRemoval(ReaderDevice device) {
    mainHandler.removeCallbacks(this.removeRunnable);
  }

  public static BleAcDeviceHandler getInstance() {
    if (instance == null) {
      instance = new BleAcDeviceHandler();
    }

    return instance;
  }

  /**
   * If any of the three objects is null, all three are rebuilt, so the descriptor, characteristic
   * and service always belong together; service type 0 is SERVICE_TYPE_PRIMARY.
   */
  public void createGattService() {
    if (notifyDescriptor == null || notifyCharacteristic == null || gattService == null) {
      notifyDescriptor = new BluetoothGattDescriptor(descriptorUuid,
        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);

      notifyCharacteristic = new BluetoothGattCharacteristic(characteristicUuid,
        (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE |
          BluetoothGattCharacteristic.PROPERTY_READ),
        (BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));

      notifyCharacteristic.addDescriptor(notifyDescriptor);

      gattService = new BluetoothGattService(serviceUuid, 0);
      gattService.addCharacteristic(notifyCharacteristic);
    }
  }

  /**
   * Encrypts the packed first card with the device public key and frames it as [0x02][key][data].
   * A true result means the write was handed to the GATT, not that it arrived.
   */
  public boolean writeSessionKey(BluetoothGatt gatt, BluetoothGattCharacteristic writeCharacteristic, byte[] devicePk) {
    if (devicePk == null) {
      return false;
    }

    HashMap[] deviceCardMaps = SupremaAc.getInstance().getUsingCardList();
    if (deviceCardMaps == null) {
      return false;
    }

    // Only index 0 is used; an empty array throws here, and this method does not catch it.
    byte[] cardData = new CardData2(deviceCardMaps[0]).pack();

    CryptoUtil.CipherBundle result
      = CryptoUtil.transform(Integer.valueOf(encryptType), devicePk, cardData);

    if (result == null) {
      Logger.logError(logTag, "fail to make card data, plz check the card or device data.");
      return false;
    }

    // For a 16-byte key and 32-byte data this gives 49 bytes: the command at 0, the key at 1 to
    // 16, the data at 17 to 48.
    byte[] sessionKeyData = new byte[result.key.length + 1 + result.data.length];
    sessionKeyData[0] = this.cmdSessionKey;
    System.arraycopy(result.key, 0, sessionKeyData, 1, result.key.length);
    System.arraycopy(result.data, 0, sessionKeyData,1 +  result.key.length, result.data.length);

    Logger.logError(logTag, "sessionKey length : " + result.key.length);
    writeCharacteristic.setValue(sessionKeyData);
    gatt.writeCharacteristic(writeCharacteristic);

    return true;
  }

  /**
   * Finds the reader by the id parsed from the connected device's name, encrypts its device block
   * with the session key and frames it as [0x03][key][data]. Any exception, such as a name
   * parseDeviceId cannot parse or a device the tracker does not hold, yields false.
   */
  public boolean sendPublicKeyData(BluetoothGatt gatt, BluetoothGattCharacteristic writeCharacteristic, byte[] secureSessionKey) {
    ReaderDevice device = SupremaAc.getInstance().getAuthTracker().getDevice(parseDeviceId(gatt.getDevice().getName()));
    byte[] pk;
    try {
      pk = this.getWriteKey(device);

      Logger.logError(logTag, "encType: " + encryptType + ", writePK length : " + pk.length);
      Logger.logError(logTag, "key length: " + secureSessionKey.length);
      Logger.logError(logTag, "deviceRegisterData length: " + pk.length);

      CryptoUtil.CipherBundle result
              = CryptoUtil.transform(Integer.valueOf(encryptType), secureSessionKey, pk);

      if (result == null) {
        Logger.logError(logTag, "fail to make card data, plz check the card or device data.");
        return false;
      }


      byte[] sessionKeyData = new byte[result.key.length + 1 + result.data.length];
      sessionKeyData[0] = this.cmdPublicKey;
      System.arraycopy(result.key, 0, sessionKeyData, 1, result.key.length);
      System.arraycopy(result.data, 0, sessionKeyData, 1 + result.key.length, result.data.length);

      Logger.logError(logTag, "sessionKeyData: " + ByteUtils.toHexString(result.key));
      Logger.logError(logTag, "encryptedData: " + ByteUtils.toHexString(result.data));
      Logger.logVerbose(logTag, "sendPubKeyData : " + ByteUtils.bytesToHexString(sessionKeyData));

      writeCharacteristic.setValue(sessionKeyData);
      gatt.writeCharacteristic(writeCharacteristic);
    } catch (Exception e) {
      Logger.logInfo(logTag, "sendPublicKeyData: " + e.getMessage());
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public byte[] getWriteKey(ReaderDevice device) {
    return device.getDeviceBlock(false);
  }

  /**
   * Turns on notifications locally and then writes ENABLE_NOTIFICATION_VALUE to the descriptor, so
   * the reader also starts sending. If the service is absent this throws a NullPointerException.
   */
  public void enableNotification(BluetoothGatt gatt) {
    BluetoothGattService service = gatt.getService(serviceUuid);
    BluetoothGattCharacteristic characteristic
            = service.getCharacteristic(characteristicUuid);

    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    gatt.setCharacteristicNotification(characteristic, true);

    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    gatt.writeDescriptor(descriptor);
  }

  /**
   * Example: for the name "XPD2_1_00A3" the split gives three tokens, so deviceShortId is "00A3",
   * input code "1" becomes "GDB", prefix is "XPD2", product is "d2" and device_id is 163. A name
   * with two or fewer tokens keeps "0000", so device_id is "0". Any exception returns null.
   */
  public ReaderDevice makeAcDevice(ScanResult scanResult) {
    ReaderDevice device = null;

    try {
      String prefix = "XPD2";
      HashMap map = SupremaAc.getInstance().getAuthTracker().getDevices();
      String name = scanResult.getDevice().getName();
      String deviceShortId = "0000";
      String productName = ""; // 'd2', 'xpass2'

      if (name != null && name.startsWith("XPD2")) {
        productName = "d2";
      } else if (name != null && name.startsWith("XP2")) {
        productName = "xpass2";
      }

      String inputType = "GDB"; // 'MDB', 'GDB', 'GKDB', 'MAPB'

      if (name != null) {
        String[] split = name.split("_");
        if (split != null && split.length > 2) {
          deviceShortId = split[split.length - 1];
          inputType = split[split.length - 2];

          // An input code other than 0, 1, 2 or 4 is kept as the raw token.
          if (inputType.equalsIgnoreCase("0")) {
            inputType = "MDB";
          } else if (inputType.equalsIgnoreCase("1")) {
            inputType = "GDB";
          } else if (inputType.equalsIgnoreCase("2")) {
            inputType = "GKDB";
          } else if (inputType.equalsIgnoreCase("4")) {
            inputType = "MAPB";
          }

          prefix = split[split.length - 3];
        }
      }

      List<ParcelUuid> uuids = scanResult.getScanRecord().getServiceUuids();
      byte[] serviceData = null;

      // Only the first advertised service UUID's data is read.
      if ((uuids != null) && (uuids.size() > 0)) {
        for (ParcelUuid uuid: uuids) {
          serviceData = scanResult.getScanRecord().getServiceData(uuid);
          break;
        }
      }

      // && binds tighter than ||, so a known id alone sets auth, and otherwise the first
      // service-data byte must be 1.
      boolean auth = (map.containsKey(deviceShortId)) || (serviceData != null) &&
              (serviceData[0] == 1);

      // Throws if no service UUIDs were advertised; the catch then returns null.
      String zigbee = ((ParcelUuid) scanResult.getScanRecord().getServiceUuids().get(0)).toString();
      String device_id = String.valueOf(Long.parseLong(deviceShortId, 16));

      device = new ReaderDevice(auth, scanResult.getRssi(), scanResult.getScanRecord().getDeviceName(),
        productName, prefix + "_" + inputType, device_id,
        scanResult.getDevice().getAddress(), zigbee);

      device.setBluetoothDevice(scanResult.getDevice());

      // Service data layout as read here: byte 0 is the point type, byte 1 the encryption type and
      // byte 3 an unsigned device type; byte 2 is not read.
      if (serviceData != null) {
        if (serviceData.length > 0) {
          device.setPointType(serviceData[0]);
        }
        if (serviceData.length > 1) {
          device.setEncType(serviceData[1]);
        }
        if (serviceData.length > 3) {
          device.setDeviceType(serviceData[3] & 0xFF);
        }
      } else {
        Logger.logInfo(logTag, "serviceData is null: " + device.getAddress());
        device = null;
      }

      SupremaAc.getInstance().getBleScanner().addDevice(device);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.logInfo(logTag, "makeAcDevice: " + e.getMessage());
      return null;
    }

    return device;
  }


  /**
   * Updates the shared encryptType, authMode and keyMap only when makeAcDevice succeeds; otherwise
   * the previous values stay. makeAcDevice also adds the device to the scanner.
   */
  public void setEncryptType(ScanResult scanResult) {
    try {
      byte[] serviceData = null;
      List<ParcelUuid> uuids = scanResult.getScanRecord().getServiceUuids();

      if ((uuids != null) && (uuids.size() > 0)) {
        for (ParcelUuid uuid: uuids) {
          serviceData = scanResult.getScanRecord().getServiceData(uuid);
          break;
        }
      }

      ReaderDevice connectedDevice = makeAcDevice(scanResult);

      if (connectedDevice != null) {
        keyMap = connectedDevice.getAttributes();
        encryptType = connectedDevice.getEncType();
        authMode = connectedDevice.getDeviceType();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Logger.logInfo(logTag, "setEncryptType: " + e.getMessage());
    }
  }

  /**
   * Reads the third underscore token as hex, so "XPD2_1_00A3" gives "163". A name with fewer than
   * three tokens, or a null name, throws.
   */
  public final String parseDeviceId(String deviceName) {
    String [] deviceNameSplit = deviceName.split("_");
    String deviceId = String.valueOf(Long.parseLong(deviceNameSplit[2], 16));

    return deviceId;
  }

  /**
   * Sends a fixed 20-byte frame: 0x01 followed by 19 zero bytes, written without response.
   */
  public void sendInitCommand(BluetoothGatt gatt) {
    byte[] writeData = new byte[20];
    writeData[0] = this.cmdWriteCharacteristic;

    BluetoothGattCharacteristic writeCharacteristic = gatt.getService(serviceUuid)
      .getCharacteristic(characteristicUuid);

    writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

    Logger.logVerbose(logTag, "writeCharacteristic : " + ByteUtils.bytesToHexString(writeData));
    writeCharacteristic.setValue(writeData);
    gatt.writeCharacteristic(writeCharacteristic);
  }
}
