/*
 * Collects shared protocol constants: an API base URL, one- and two-byte code arrays, a table of
 * status names and two 16-byte headers. Only API_URL is computed, once at class load, from
 * ApiEnvironment.isEnabled. Each array is a single shared instance, so a write into one would be
 * seen by all of its users.
 */
package mitavik;

public abstract class ProtocolConstants {

    /**
     * isEnabled always returns true, so the first URL is the one used.
     */
    public static final String API_URL = ApiEnvironment.isEnabled() ?
            "https://api.keycloud.example" :
            "https://beta-api.keycloud.example";

    public static final byte[] CODE_01 = new byte[]{(byte) 0x01};
    public static final byte[] CODE_02 = new byte[]{(byte) 0x02};
    public static final byte[] CODE_03 = new byte[]{(byte) 0x03};
    public static final byte[] CODE_04 = new byte[]{(byte) 0x04};
    public static final byte[] CODE_05 = new byte[]{(byte) 0x05};
    public static final byte[] CODE_07 = new byte[]{(byte) 0x07};
    public static final byte[] CODE_08 = new byte[]{(byte) 0x08};
    public static final byte[] CODE_09 = new byte[]{(byte) 0x09};
    /**
     * From CODE_10 to CODE_13 the name gives the decimal value of the byte, 0x0A to 0x0D. From
     * CODE_59 onward the name gives the hex byte directly.
     */
    public static final byte[] CODE_10 = new byte[]{(byte) 0x0A};
    public static final byte[] CODE_11 = new byte[]{(byte) 0x0B};
    public static final byte[] CODE_12 = new byte[]{(byte) 0x0C};
    public static final byte[] CODE_13 = new byte[]{(byte) 0x0D};
    public static final byte[] CODE_ED_FE = new byte[]{(byte) 0xED, (byte) 0xFE};
    public static final byte[] CODE_FF_FF = new byte[]{(byte) 0xFF, (byte) 0xFF};
    /**
     * CODE_01_A0 and CODE_A0_01 hold the same two bytes in opposite order.
     */
    public static final byte[] CODE_01_A0 = new byte[]{(byte) 0x01, (byte) 0xA0};
    public static final byte[] CODE_DD_A9 = new byte[]{(byte) 0xDD, (byte) 0xA9};
    public static final byte[] CODE_13_01 = new byte[]{(byte) 0x13, (byte) 0x01};
    public static final byte[] CODE_A0_01 = new byte[]{(byte) 0xA0, (byte) 0x01};
    public static final byte[] CODE_FF_ED = new byte[]{(byte) 0xFF, (byte) 0xED};

    /**
     * A status name's position is its index, from 0 for "INACTIVE" to 10 for "DELETE", eleven
     * entries in all.
     */
    public static final String[] STATUS_NAMES = new String[]{
            "INACTIVE",
            "ACTIVATE_NOT_SYNCED",
            "ACTIVATED",
            "PAUSE_NOT_SYNCED",
            "PAUSED",
            "EXPIRE_NOT_SYNCED",
            "EXPIRED",
            "REVOKE_NOT_SYNCED",
            "REVOKED",
            "FORCE_DELETE",
            "DELETE"
    };

    public static final byte[] CODE_EB = new byte[]{(byte) 0xEB};

    /**
     * CODE_B and CODE_C hold the same byte as CODE_01, and CODE_02_B to CODE_05_B match CODE_02 to
     * CODE_05, but each is a separate array.
     */
    public static final byte[] CODE_B = new byte[]{(byte) 0x01};
    public static final byte[] CODE_C = new byte[]{(byte) 0x01};
    public static final byte[] CODE_02_B = new byte[]{(byte) 0x02};
    public static final byte[] CODE_03_B = new byte[]{(byte) 0x03};
    public static final byte[] CODE_04_B = new byte[]{(byte) 0x04};
    public static final byte[] CODE_05_B = new byte[]{(byte) 0x05};

    public static final byte[] CODE_59 = new byte[]{(byte) 0x59};
    public static final byte[] CODE_60 = new byte[]{(byte) 0x60};
    public static final byte[] CODE_61 = new byte[]{(byte) 0x61};
    public static final byte[] CODE_62 = new byte[]{(byte) 0x62};
    public static final byte[] CODE_63 = new byte[]{(byte) 0x63};
    public static final byte[] CODE_64 = new byte[]{(byte) 0x64};
    public static final byte[] CODE_66 = new byte[]{(byte) 0x66};

    public static final byte[] HEADER_V2 = new byte[]{
            (byte) 0xF0, 0x53, 0x55, 0x50, 0x52, 0x45, 0x4D, 0x41, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02
    };

    /**
     * Matches HEADER_V2 in its first 15 bytes and differs only in the last byte, 0x03 instead of
     * 0x02.
     */
    public static final byte[] HEADER_V3 = new byte[]{
            (byte) 0xF0, 0x53, 0x55, 0x50, 0x52, 0x45, 0x4D, 0x41, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x03
    };
}
