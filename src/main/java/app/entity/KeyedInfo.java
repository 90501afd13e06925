/*
 * Pairs an id and key with an info map, and can merge string entries into a map nested under the
 * "info" key.
 */
package app.entity;

import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;

public class KeyedInfo {
    public long id;
    public String key;
    public HashMap info;

    public KeyedInfo(long id, String key, HashMap map) {
        this.id = id;
        this.key = key;
        this.info = map;
    }

    public HashMap getInfo() {
        return info;
    }

    public String getKey() {
        return key;
    }

    public long getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    public void mergeInfo(HashMap map) {
        if(this.info != null) {
            LinkedTreeMap info = null;
            // 저장된 값이 LinkedTreeMap이 아니면 새 맵을 사용함.
            try {
                info = (LinkedTreeMap)this.info.get("info");

            } catch (Exception e) {
                info = new LinkedTreeMap();
            }
            if (info == null) {
                info = new LinkedTreeMap();
            }
            for (Object i : map.keySet()) {
                String key = (String)i;
                info.put(key, (String)map.get(key));
            }
            this.info.put("info", info);
        }
    }
}
