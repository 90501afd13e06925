/*
 * Bundles a Bluetooth device with the signal strength, bond state and GATT characteristic given at
 * construction; ScannedDevice keeps one through setDeviceInfo. The fields are public, so the
 * getters return whatever was last assigned.
 */
package com.belrevo.android.libsupremaac.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

public class BleDeviceInfo {
    public BluetoothDevice device;
    public int rssi;
    public int bondState;
    public BluetoothGattCharacteristic characteristic;

    public BleDeviceInfo(BluetoothDevice device, int rssi, int bondState, BluetoothGattCharacteristic characteristic) {
        this.device = device;
        this.rssi = rssi;
        this.bondState = bondState;
        this.characteristic = characteristic;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public int getBondState() {
        return bondState;
    }
}
