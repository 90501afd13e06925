/*
 * Parses a seven-byte frame: byte 0 is the type, bytes 1 to 4 are the payload, and bytes 5 and 6
 * are the checksum, which is kept but not verified here.
 */
package app.packet;

import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.Arrays;

public class Packet {

  public static final String TAG = "Packet";

  public int type;
  public byte[] checksum;
  public byte[] payload;

  /**
   * The type is read as a signed byte, so 0x80 becomes -128. An empty array leaves the type at -1
   * and the payload null. A short array is zero-filled by copyOfRange.
   */
  public Packet(byte[] p) {
    this.type = -1;

    try {
      this.type = p[0];
      payload = Arrays.copyOfRange(p, 1, 5);
      checksum = Arrays.copyOfRange(p, 5, 7);
    } catch (Exception e) {
      Logger.logInfo(TAG, "Failed to parse packet " + e.getMessage());
    }

  }

  public static int getPacketLength() {
    return 7;
  }

  public int getType() {
    return type;
  }

  public byte[] getPayload() {
    if (payload != null) {
      return payload;
    } else {
      return new byte[0];
    }
  }

  public int getPayloadValue() {
    return ByteUtils.bytesToIntVariable(getPayload());
  }

}
