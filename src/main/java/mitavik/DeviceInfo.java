/*
 * Turns a pair of short type codes, or an underscore-separated device string, into model, code,
 * variant and name fields plus a priority and an alternate flag. parse picks the model from the
 * main type and hands the sub type to one mapper method. The mapper pads the code to two
 * characters, may replace the priority, and returns a variant or an empty string. parse then
 * either builds fullName and shortName from the model code and variant, or calls resetFields and
 * returns false. The mappers write priority and alternateFlag directly, so these fields depend on
 * the order in which parse and the mappers run.
 */
package mitavik;

import com.belrevo.android.libsupremaac.utils.ValueUtils;
import com.belrevo.android.libsupremaac.utils.Logger;

public class DeviceInfo {
    /**
     * Log tag for the messages written by parse, parseDeviceString and the mappers.
     */
    public static String TAG = "DeviceInfo";

    /**
     * Lower-case model key returned by getModelKey, such as "xs2" or "xpass2"; several main types
     * can share one key.
     */
    public String model = "";

    /**
     * Upper-case code that starts fullName and shortName; for main type "1a" or "13" with variant
     * "M" it becomes "AE" instead of "XP2".
     */
    public String modelCode = "";

    /**
     * Variant text returned by a mapper. parse fails when it is empty after the switch.
     */
    public String variant = "";

    /**
     * Optional text placed after a space in fullName only. Only the three-argument constructor
     * sets it, and it must be non-null when parse runs.
     */
    public String suffix = "";

    public String fullName = "";

    public String shortName = "";

    public String displayName = "";

    /**
     * Set per main type in parse, then possibly replaced by a mapper. A case that sets nothing
     * leaves the current value, 0 on a new object.
     */
    public int priority = 0;

    /**
     * Becomes 1 through a leading 'a' on the sub type or through Mitavik sub types "02" and "03".
     * No code sets it back to 0, not even resetFields.
     */
    public int alternateFlag = 0;

    public String getModelKey() {
        return model;
    }

    public int getAlternateFlag() {
        return alternateFlag;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * @param str The string need to check
     * @return Return true if str is not empty.
     */
    public final boolean isNotEmpty(String str) {
        return (str != null && str.length() > 0);
    }

    /**
     * Returns true only when both a model code and a variant came out non-empty. subType must be
     * non-null, since startsWith is called on it first. Example: ("20", "a01") sets alternateFlag
     * 1 and strips the code to "01". It then sets priority 4, and mapSubTypeApb returns "APB", so
     * shortName is "XS2-APB".
     */
    public final boolean parse(String mainType, String subType) {

        // A leading 'a' marks the alternate variant
        if(subType.startsWith("a")) {
            alternateFlag = 1;
            subType = subType.substring(1);
        }

        switch (mainType) {

            case "20":
            case "22":
            case "1f":
                // Each case sets its priority before its mapper runs, so a sub type with a leading
                // '1' replaces this value with 12. For example, ("20", "11") ends with priority
                // 12, not 4.
                priority = 4;
                this.modelCode = "xs2".toUpperCase();
                if (isNotEmpty(subType)) {
                    if (mainType.equals("1f")) {
                        this.variant = mapSubTypeQapb(subType);
                    } else if(mainType.equals("22")) {
                        this.variant = mapSubTypeOapbOdpb(subType);
                    } else {
                        this.variant = mapSubTypeApb(subType);
                    }
                }
                this.model = "xs2";
                this.displayName = "XStation2";
                break;

            case "1a":
            case "13":
                this.modelCode = "XP2";
                priority = -5;
                if (isNotEmpty(subType)) {
                    this.variant = mapXpass2SubType(subType);
                }

                // variant is never null here, because every path assigns it a string, so equals
                // needs no guard. The model key stays "xpass2" even when the code becomes "AE".
                if(this.variant.equals("M")) {
                    this.modelCode = "AE";
                    this.displayName = "Mitavik Edge";
                } else {
                    this.displayName = "XPass2";
                }
                this.model = "xpass2";
                break;

            case "08":
                // This case sets no priority, so a new object keeps 0 unless the sub type starts
                // with '1'.
                this.modelCode = "bs2".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeOipw(subType);
                }
                this.model = "bs2";
                this.displayName = "BioStation2";
                break;

            case "0d":
                priority = 8;
                this.modelCode = "bew2".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeOapb(subType);
                }
                this.model = "bew2";
                this.displayName = "BioEntry W2";
                break;

            case "1d":
                priority = 15;
                this.modelCode = "fsf2".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeOdb(subType);
                }
                this.model = "fsf2";
                this.displayName = "FaceStation F2";
                break;

            // Shares model "fsf2" and its names with main type "1d", but uses a different mapper
            // and a different priority, 12 instead of 15.
            case "1e":
                priority = 12;
                this.modelCode = "fsf2".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeAb(subType);
                }
                this.model = "fsf2";
                this.displayName = "FaceStation F2";
                break;

            case "15":
                this.modelCode = "ber2".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeOdOnly(subType);
                }
                this.model = "ber2";
                this.displayName = "BioEntry R2";
                break;

            case "11":
                this.modelCode = "bep2".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeOd(subType);
                }
                this.model = "bep2";
                this.displayName = "BioEntry P2";
                break;

            case "ff":
            case "1b":
            case "1c":
                priority = -3;
                this.modelCode = "XPD2";
                if (isNotEmpty(subType)) {
                    this.variant = mapXpassD2SubType(subType);
                }
                this.model = "d2";
                this.displayName = "XPass D2";
                break;

            case "18": //BSA2
                this.modelCode = "bsa2".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeOmpw(subType);
                }
                this.model = "bsa2";
                this.displayName = "BioStation A2";
                break;

            case "23":
                this.modelCode = "bs3".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeDb(subType);
                }
                this.model = "bs3";
                this.displayName = "BioStation3";
                break;

            case "2b": //BSL2
                this.modelCode = "bsl2".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeOm(subType);
                }
                this.model = "bsl2";
                this.displayName = "BioStation L2";
                break;

            case "0a":
                priority = 10;
                this.modelCode = "fs2".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeAwb(subType);
                }
                this.model = "fs2";
                this.displayName = "FaceStation2";
                break;

            case "2a":
                priority = 8;
                this.modelCode = "bew3".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeDbApb(subType);
                }
                this.model = "bew3";
                this.displayName = "BioEntry W3";
                break;

            case "19": //FL
                priority = 0;
                this.modelCode = "fl".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeDbOnly(subType);
                }
                this.model = "fl";
                this.displayName = "Face Lite";
                break;

            case "12":
                priority = 20;
                this.modelCode = "bln2".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeOab(subType);
                }
                this.model = "bln2";
                this.displayName = "BioLite2";
                break;

            case "26":  //BS2A
                this.modelCode = "bs2a".toUpperCase();
                if (isNotEmpty(subType)) {
                    this.variant = mapSubTypeOapwb(subType);
                }
                this.model = "bs2a";
                this.displayName = "BioStation 2A";
                break;

            // The priority 25 set here drops to 20 when mapMitavikSubType sees sub type "02" or
            // "03".
            case "a0": //Mitavik
                priority = 25;
                this.modelCode = "AP";
                if (isNotEmpty(subType)) {
                    this.variant = mapMitavikSubType(subType);
                }
                this.model = "airf";
                this.displayName = "Mitavik";
                break;

            // An unmatched main type leaves model code and variant as they were. On an object
            // built without resetFields those are "", so the check below resets the fields and
            // returns false.
            default:
                Logger.logInfo(TAG, "mainType is problem: " + mainType);
                break;
        }

        // This catches both an unmatched main type and a mapper's empty result. resetFields sets
        // the name fields to "unknown" but leaves priority, alternateFlag and suffix as this call
        // set them.
        if (!isNotEmpty(this.modelCode) || !isNotEmpty(this.variant)) {
            resetFields();
            return false;
        }

        // Example: code "XP2", variant "MDPB" and suffix "Lobby" give fullName "XP2-MDPB Lobby",
        // while shortName stays "XP2-MDPB".
        if(suffix.length() > 0) {
            // With suffix
            this.fullName = ValueUtils.format("%s-%s %s", this.modelCode, this.variant, suffix);
        } else {
            this.fullName = ValueUtils.format("%s-%s", this.modelCode, this.variant);
        }

        this.shortName = ValueUtils.format("%s-%s", this.modelCode, this.variant);

        return true;
    }

    /**
     * Used for main type "0d". Example: "13" sets priority 12 and is read as "03", giving "ODP".
     * Codes longer than two characters, or codes not listed, return "" and make parse fail.
     */
    public final String mapSubTypeOapb(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        // A leading '1' raises the priority and is then read as '0'
        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "OAPB";
                break;
            case "02":
                subType = "ODPB";
                break;
            case "01":
                subType = "OHPB";
                break;
            case "03":
                subType = "ODP";
                break;
            case "04":
                subType = "OAP";
                break;
            case "05":
                subType = "OHP";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "12". A leading '1' lowers that type's priority from 20 to 12; for
     * example, "11" gives "ODB" with priority 12.
     */
    public final String mapSubTypeOab(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "OAB";
                break;
            case "01":
                subType = "ODB";
                break;
            case "02":
                subType = "PAB";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "26". Only "0", "1", "00", "01", "10" and "11" yield a variant.
     */
    public final String mapSubTypeOapwb(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "OAPWB";
                break;
            case "01":
                subType = "ODPB";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "23". A single "0" is padded to "00" and gives "APWB".
     */
    public final String mapSubTypeDb(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "APWB";
                break;
            case "01":
                subType = "DB";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "18". This type sets no priority itself, so only a leading '1' changes
     * it, to 12.
     */
    public final String mapSubTypeOmpw(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "OMPW";
                break;
            case "01":
                subType = "OIPW";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "08". It returns the same variants for the same codes as mapSubTypeOmpw.
     */
    public final String mapSubTypeOipw(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "OMPW";
                break;
            case "01":
                subType = "OIPW";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "2b". Only "0", "00" and "10" give "OM"; every other code makes parse
     * fail.
     */
    public final String mapSubTypeOm(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "OM";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "19". Only "0", "00" and "10" succeed, and "10" also changes that type's
     * priority from 0 to 12.
     */
    public final String mapSubTypeDbOnly(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "DB";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "0a". A leading '1' replaces that type's priority of 10 with 12; for
     * example, "12" gives "DS".
     */
    public final String mapSubTypeAwb(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "AWB";
                break;
            case "01":
                subType = "D";
                break;
            case "02":
                subType = "DS";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "1e". Code "01" has no entry, so ("1e", "1") returns false from parse.
     */
    public final String mapSubTypeAb(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "AB";
                break;
            case "02":
                subType = "DB";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "1d". Only "1", "01" and "11" succeed, so "00" fails. "11" also replaces
     * that type's priority of 15 with 12.
     */
    public final String mapSubTypeOdb(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "01":
                subType = "ODB";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main types "ff", "1b" and "1c", and for "XPD2" in parseDeviceString. The initial
     * "unknown" never reaches the caller, because the default branch replaces it with "".
     */
    public final String mapXpassD2SubType(String code) {
        String subType = "unknown";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "MDB";
                break;
            case "01":
                subType = "GDB";
                break;
            case "02":
                subType = "GKDB";
                break;
            default:
                Logger.logInfo(TAG, "subType is problem: " + code);
                subType = "";
                break;
        }
        return subType;
    }

    /**
     * Code "03" returns "M", which parse turns into model code "AE" and display name "Mitavik
     * Edge".
     */
    public final String mapXpass2SubType(String code) {
        // Called from parse for main types "1a" and "13", and from parseDeviceString for "XP2".
        // Code "05" yields the hyphenated "MAPB-H", so shortName becomes "XP2-MAPB-H".
        String subType = "";
        // If sub type is single character, make it 0X, 0 is used for padding
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "MDPB";
                break;
            case "01":
                subType = "GDPB";
                break;
            case "02":
                subType = "GKDPB";
                break;
            case "03":
                subType = "M";
                break;
            case "04":
                subType = "MAPB";
                break;
            case "05":
                subType = "MAPB-H";
                break;
            default:
                Logger.logInfo(TAG, "subType is problem: " + code);
                break;
        }
        return subType;
    }

    /**
     * Only main type "20" reaches this mapper; "1f" and "22" take their own mappers in parse.
     */
    public final String mapSubTypeApb(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "DPB";
                break;
            case "01":
                subType = "APB";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "22". Its order differs from mapSubTypeOapb: here "00" gives "ODPB" and
     * "01" gives "OAPB".
     */
    public final String mapSubTypeOapbOdpb(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "ODPB";
                break;
            case "01":
                subType = "OAPB";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "1f". Both of its variants begin with "Q", e.g. "1" is padded to "01" and
     * gives "QAPB".
     */
    public final String mapSubTypeQapb(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if (code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "QDPB";
                break;
            case "01":
                subType = "QAPB";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Unlike the other mappers, it gives a leading '1' no special meaning, so "11" has no entry
     * and fails. "02" and "03" lower priority from 25 to 20 and set alternateFlag to 1 even
     * without a leading 'a'.
     */
    public final String mapMitavikSubType(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }
        switch (code) {
            case "01":
                subType = "M";
                break;
            case "02":
                subType = "B";
                priority = 20;
                alternateFlag = 1;
                break;
            case "03":
                subType = "H";
                priority = 20;
                alternateFlag = 1;
                break;
            default:
                Logger.logInfo(TAG, "subType is problem: " + code);
                break;
        }
        return subType;
    }

    /**
     * Used for main type "11". That type sets no priority, so a leading '1' gives 12 where it
     * would otherwise stay 0.
     */
    public final String mapSubTypeOd(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "OD";
                break;
            case "01":
                subType = "OA";
                break;
            case "02":
                subType = "ODS";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "15". Only "0", "00" and "10" give "OD".
     */
    public final String mapSubTypeOdOnly(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "OD";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * Used for main type "2a". A leading '1' replaces that type's priority of 8 with 12; for
     * example, "11" gives "DB".
     */
    public final String mapSubTypeDbApb(String code) {
        String subType = "";
        if (code.length() == 1) {
            code = "0" + code;
        }

        if(code.startsWith("1") == true) {
            priority = 12;
            StringBuilder tmp = new StringBuilder(code);
            tmp.setCharAt(0, '0');
            code = tmp.toString();
        }

        switch (code) {
            case "00":
                subType = "APB";
                break;
            case "01":
                subType = "DB";
                break;
            default:
                break;
        }
        return subType;
    }

    /**
     * suffix, priority and alternateFlag are left unchanged. The "unknown" values are non-empty,
     * so a later parse check on modelCode and variant passes unless a case overwrites them with
     * "".
     */
    public final void resetFields() {
        this.model = "unknown";
        this.modelCode = "unknown";
        this.variant = "unknown";
        this.fullName = "unknown";
        this.shortName = "unknown";
        this.displayName = "unknown";
    }

    /**
     * Starts with every name field set to "unknown" and runs no parse.
     */
    public DeviceInfo() {
        this.resetFields();
    }

    /**
     * Because resetFields runs first and the sub type is empty, no mapper runs and variant stays
     * "unknown". For example, "0d" gives modelCode "BEW2" and shortName "BEW2-unknown", and parse
     * returns true.
     */
    public DeviceInfo(String mainType) {
        this.resetFields();
        this.parse(mainType, "");
    }

    /**
     * Without resetFields the fields start as "", so an unmatched main type or sub type leaves one
     * of them empty and parse resets them to "unknown". The boolean from parse is not kept, so
     * callers must inspect the fields.
     */
    public DeviceInfo(String mainType, String subType) {
        this.parse(mainType, subType);
    }
    
    /**
     * suffix is assigned before parse so that fullName includes it. A null suffix would throw at
     * suffix.length() inside parse.
     */
    public DeviceInfo(String mainType, String subType, String suffix) {
        this.suffix = suffix;
        this.parse(mainType, subType);
    }

    /**
     * Splits on '_' and uses only the first three tokens: model code, sub type and a hex number.
     * It returns a label built from them and writes modelCode, variant, model and displayName, but
     * not fullName or shortName; its mapper may also change priority. Example: "XP2_00_1a" gives
     * "XP2-MDPB 26". A null input returns null, and fewer than three tokens return "unknown".
     */
    public String parseDeviceString(String rawData) {
        if (rawData != null) {
            String[] tokens = rawData.split("_");
            if (tokens != null && tokens.length >= 3) {

                this.modelCode = tokens[0];
                switch (this.modelCode) {
                    case "XP2":
                        this.variant = mapXpass2SubType(tokens[1]);
                        this.model = "xpass2";
                        this.displayName = "XPass2";
                        break;
                    case "XPD2":
                        this.variant = mapXpassD2SubType(tokens[1]);
                        this.model = "d2";
                        this.displayName = "XPass D2";
                        break;
                    // Any other model code sets both fields to the "unknown" literal, which the
                    // reference comparison below matches, so the method returns "unknown".
                    default:
                        Logger.logInfo(TAG, "mainType is problem: " + tokens[1]);
                        this.variant = "unknown";
                        this.modelCode = "unknown";
                        break;
                }

                String stripDeviceId;
                // The ternary skips parseLong when either field is "unknown", so a non-hex third
                // token reaches the catch only for "XP2" and "XPD2".
                try {
                    stripDeviceId = this.modelCode == "unknown" || this.variant == "unknown"
                            ? "unknown"
                            : this.modelCode + "-" + this.variant + " " + Long.parseLong(tokens[2].trim(), 16);
                } catch (NumberFormatException nfe) {
                    // A third token that is not valid hex is kept as written, without trimming:
                    // "XP2_00_zz" gives "XP2-MDPB zz".
                    String result = this.modelCode + "-" + this.variant + " " + tokens[2];
                    return result != null && !result.isEmpty()
                            ? result
                            : "unknown";
                }
                return (stripDeviceId == null || stripDeviceId.isEmpty()) ? "unknown" : stripDeviceId;
            } else {
                return "unknown";
            }
        }
        return rawData;
    }
}
