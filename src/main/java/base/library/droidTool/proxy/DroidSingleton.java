/*
 * Process-wide registry, created eagerly when the class loads and reached through the static
 * instance field. It holds one fetch object and one sync object in untyped slots, plus a
 * string-keyed map for anything else. Each set call replaces the earlier value, and none of the
 * access is synchronized.
 */
package base.library.droidTool.proxy;

import java.util.HashMap;

public class DroidSingleton {
    public static final DroidSingleton instance = new DroidSingleton();
    HashMap<String, Object> globalMap;

    private Object objectFetch;
    private Object objectSync;

    private DroidSingleton(){
        globalMap = new HashMap<>();
    }

    public void setObjectFetch(Object object) {
        this.objectFetch = object;
    }

    public Object getObjectFetch() {
        return this.objectFetch;
    }

    public void setObjectSync(Object object) {
        this.objectSync = object;
    }

    public Object getObjectSync() {
        return this.objectSync;
    }

    public Object get(String key) {
        return this.globalMap.get(key);
    }

    /**
     * A repeated key replaces the earlier value, and get returns null for a key never set.
     */
    public void set(String key, Object object) {
        this.globalMap.put(key, object);
    }
}
