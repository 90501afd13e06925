/*
 * Holds one map presized for 100 entries; the context argument is not kept.
 */
package app.devicecache;

import android.content.Context;

import java.util.HashMap;

public class CacheBuffer {
    public HashMap entries;
    public String tag = "CacheBuffer";

    public CacheBuffer(Context context) {
        entries =  new HashMap(100);
    }
}
