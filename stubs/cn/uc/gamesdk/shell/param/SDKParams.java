package cn.uc.gamesdk.shell.param;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the game SDK's parameter map, which travels in a Bundle. */
public class SDKParams implements Serializable {
    private final LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    public Iterator<Map.Entry<String, Object>> iterator() {
        return mParams.entrySet().iterator();
    }
}
