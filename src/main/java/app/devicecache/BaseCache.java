/*
 * Base for the device caches: it keeps the Context and defines the sort orders they carry.
 */
package app.devicecache;

import android.content.Context;

public abstract class BaseCache {
    public Context context;

    public enum SortOrder {
        SORT_NONE(0, "NONE"),
        SORT_RSSI_ASC(1, "SORT_RSSI_ASC"),
        SORT_RSSI_DESC(2, "SORT_RSSI_DESC");

        public final int code;
        public final String label;

        private SortOrder(int code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * Builds a new array on each call, in declaration order, so callers may modify it.
         */
        public static SortOrder[] allValues() {
            SortOrder[] arr = new SortOrder[3];
            arr[0] = SORT_NONE;
            arr[1] = SORT_RSSI_ASC;
            arr[2] = SORT_RSSI_DESC;
            return arr;
        }

        @Override
        public String toString() {
            // For example, SORT_NONE prints as "0: NONE".
            return this.code + ": " + this.label;
        }
    }

    public BaseCache(Context context) {
        this.context = context;
    }
}
