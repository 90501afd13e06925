/*
 * Holds fixed lists of device model prefixes in numbered sets, a changeable default code of "0",
 * and a switch that always reports enabled. Some models sit in several sets, so a check against
 * one set does not rule out the others.
 */
package com.belrevo.android.libsupremaac.utils;

public abstract class DeviceModels {
    public static final String[] modelsType1 = {"SM-G930", "SM-G935", "SM-A600", "SM-A700", "SM-A520"};
    public static final String[] modelsType2 = {"LM-V409N", "CLT-L29", "Nexus 5X"};
    @SuppressWarnings({"CanBeFinal", "FieldMayBeFinal"})
    public static String defaultCode = "0";
    /**
     * LM-V409N is also in modelsType2, just as SM-G930 and SM-G935 appear in both modelsType1 and
     * modelsType6.
     */
    public static final String[] modelsType3 = {"LM-V409N"};
    public static final String[] modelsType4 = {"SM-A510"};
    public static final String[] modelsType5 = {"SM-G960", "SM-G973", "SM-G975", "SM-G970", "SM-G977"};
    public static final String[] modelsType6 = {"SM-G930", "SM-G935", "SM-A600", "SM-A700"};
    public static final String[] modelsType7 = {"SM-N950", "SM-G955"};
    public static final String[] modelsType8 = {"SM-N920", "SM-A520", "LG-F700"};

    public static boolean isEnabled() {
        return true;
    }
}
