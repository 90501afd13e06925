/*
 * Holds a device's name, first and last seen times, rssi, sequence, model and serial, all set by
 * the constructor.
 */
package records;

public class DeviceRecord {
	/**
	 * Not a constructor parameter; it stays 0 until setDeviceHandle is called.
	 */
	public long deviceHandle;
    public String deviceName;
    public long firstSeen;
    public long lastSeen;
    public long sequence;
	public long rssi;
    public String model;
	public String serial;

	/**
	 * rssi comes before sequence here, the reverse of the field order, and both are longs, so a
	 * swapped pair still compiles.
	 */
	public DeviceRecord(String deviceName, long firstSeen, long lastSeen, long rssi, long sequence, String model, String serial) {
		this.deviceName = deviceName;
		this.firstSeen = firstSeen;
		this.lastSeen = lastSeen;
		this.sequence = sequence;
		this.rssi = rssi;
        this.model = model;
        this.serial = serial;

	}

	public void setDeviceHandle(long deviceHandle){
		this.deviceHandle = deviceHandle;
	}

    public String getDeviceName(){
		return this.deviceName;
    }

	public long getDeviceHandle(){
		return this.deviceHandle;
	}

	public long getLastSeen(){
		return this.lastSeen;
    }

    public String getSerial(){
		return this.serial;
        
    }

     public long getFirstSeen(){
		return this.firstSeen;
      }

	public long getRssi() {

	  return rssi;
	}  

	public long getSequence() {
		return this.sequence;
	}  

    public String getModel(){
		return this.model;
    }

}
