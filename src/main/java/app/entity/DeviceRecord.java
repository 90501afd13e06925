/*
 * Holds one device's address, name and signal strength. The constructor takes them as address,
 * name, then rssi, unlike the field order.
 */
package app.entity;

public class DeviceRecord {
        public int rssi;
        public String name;
        public String address;

        public DeviceRecord(String addr, String nameString ,int signal) {
            this.rssi = signal;
            this.name = nameString;
            this.address = addr;
        }

        public int getRssi() {
            return rssi;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }
}
