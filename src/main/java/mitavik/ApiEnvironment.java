/*
 * Derives a build type label and, from it, two flags and the API host that baseUrl wraps; every
 * static field is computed once when the class loads.
 */
package mitavik;

public abstract class ApiEnvironment {

    public static final boolean isDev = checkDev();
    public static final boolean isNotRelease = checkNotRelease();

    public static boolean isEnabled() {
        return true;
    }
    
    public static boolean checkNotRelease() {
        return !getBuildType().startsWith("mc");
    }

    public static boolean checkDev() {
        return getBuildType().startsWith("dev");
    }

    /**
     * The check compares two literals and is false, so value becomes "release" and then "mc". The
     * method returns "mc", which makes isDev and isNotRelease false.
     */
    public static String getBuildType() {
        // Flavor "beta" is used only when the build type starts with "beta"
        String value = "beta";
        if(!"release".startsWith("beta")) {
            value = "release";
        }
        if(value.equals("debug")) {
            value = "dev";
        }
        if(value.equals("release")) {
            value = "mc";
        }
        return value;
    }

    /**
     * The "mc" type gets an empty prefix and yields "api.mc"; any other type gets a hyphen, e.g.
     * "beta" yields "beta-api.mc".
     */
    public static String buildApiHost() {
        String env = getBuildType();
        if(env.startsWith("mc")) {
            env = "mc";
        }
        if(env.startsWith("beta")) {
            env = "beta";
        }
        if(env.equals("mc")) {
            env = "";
        } else {
            env += "-";
        }
        return env + "api.mc";
    }

    public static final String baseUrl = "https://" + buildApiHost() + ".accessplatform.example";
}
