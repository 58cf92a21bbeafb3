/*
 * Keeps an ordered cache of up to ten CachedObject records, keyed by serial number, with each
 * record's sync and binding state, and persists it across runs. The constructor loads the stored
 * map from preferences. addObject, removeObjectWithSN and resetObjectsToSyncNeeded change only the
 * in-memory map, and nothing is written back until save is called. Every read and write of the map
 * takes the same ReentrantLock. The map is serialized with Gson, encrypted with AES using a key
 * from native code, and stored as Base64.
 */
package dji.sdk.realname.aircraftbinding;

import android.text.TextUtils;
import android.util.Base64;

import dji.common.realname.AircraftBindingState;
import dji.midware.encrypt.aes.AesCrypto;
import dji.midware.natives.SDKRelativeJNI;
import dji.midware.util.PreferenceUtils;
import dji.sdk.sdkmanager.DJISDKManager;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CacheObjectManager {

    private static class InstanceHolder {
        private static final CacheObjectManager instance = new CacheObjectManager();
    }

    public static CacheObjectManager getInstance() {
        return InstanceHolder.instance;
    }

    private static final String KEY_STORE_SN = "KEY_STORE_SN";
    private static final int MAX_OBJECT_COUNTS = 10;
    private static final String AES_KEY = SDKRelativeJNI.native_getGEOLoginAESKey();

    private Map<String, CachedObject> cacheObjects;
    private Lock lock;

    private CacheObjectManager() {
        // Starts as an empty synchronized LinkedHashMap; getObjects replaces it with the loaded
        // plain LinkedHashMap when stored data exists, and the lock guards access in both cases.
        this.cacheObjects = Collections.synchronizedMap(new LinkedHashMap<String, CachedObject>());
        this.lock = new ReentrantLock();
        getObjects();
    }

    /**
     * Base64-decodes and AES-decrypts the input, and returns an empty string if either step
     * throws; getObjects then treats that as no stored data.
     */
    private String decryptString(final String s) {
        String decryptString = "";
        try {
            byte[] temp = AesCrypto.decrypt(Base64.decode(s, Base64.NO_WRAP), AES_KEY);
            decryptString = new String(temp);
        } catch (Exception e) {

        }
        return decryptString;
    }

    /**
     * Returns null instead of a string when encryption or encoding throws.
     */
    private String encryptString(final String s) {
        String encryptString = null;
        try {
            byte[] temp = AesCrypto.encrypt(s.getBytes(), AES_KEY);
            encryptString = new String(Base64.encode(temp, Base64.NO_WRAP));
        } catch (Exception e) {

        }
        return encryptString;
    }

    // The stored map is JSON, AES-encrypted and Base64-encoded in the preferences.
    private LinkedHashMap<String, CachedObject> getObjects() {
        LinkedHashMap<String, CachedObject> objectMap = null;
        this.lock.lock();
        try {
            // When decryption yields nothing, the current map is kept and null is returned.
            String json = decryptString(PreferenceUtils.getString2(DJISDKManager.getInstance().getContext(), KEY_STORE_SN, ""));
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<LinkedHashMap<String, CachedObject>>() {
                }.getType();
                // Built with the same Gson settings as save, so maps written there are read back
                // here.
                objectMap = new GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json, type);
                this.cacheObjects = objectMap;
            }
        } finally {
            this.lock.unlock();
        }
        return objectMap;
    }

    protected void addObject(CachedObject obj) {
        if (obj != null) {
            lock.lock();
            try {
                if (cacheObjects == null) {
                    cacheObjects = new LinkedHashMap<>();
                }
                // Re-adding an existing serial replaces its record but keeps its original
                // position, since LinkedHashMap insertion order ignores re-insertion, so eviction
                // follows first insertion, not the last update.
                cacheObjects.put(obj.sn, obj);
                // Drop the oldest entry once the limit is exceeded.
                if (cacheObjects.size() > MAX_OBJECT_COUNTS) {
                    Iterator<Map.Entry<String, CachedObject>> iterator = cacheObjects.entrySet().iterator();
                    // The first entry in iteration order is the oldest inserted; with at most ten
                    // entries before the put, removing one brings the map back to ten.
                    Map.Entry<String, CachedObject> entry = iterator.next();
                    String oldestSn = entry.getKey();
                    cacheObjects.remove(oldestSn);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    protected List<CachedObject> getFilterObjects() {
        List<CachedObject> cachedObjects = new ArrayList<>();
        lock.lock();
        try {
            if (this.cacheObjects != null) {
                Collection<CachedObject> objectCollection = this.cacheObjects.values();
                for (CachedObject object : objectCollection) {
                    // Only records with SYNC_NEEDED or INITIAL state are returned; the list is a
                    // new one, but the records in it are the cached instances.
                    if (object.syncState == CacheObjectSyncState.SYNC_NEEDED || object.syncState == CacheObjectSyncState.INITIAL) {
                        cachedObjects.add(object);
                    }
                }
            }
        } finally {
            lock.unlock();
        }
        return cachedObjects;
    }

    protected CachedObject getObjectWithSn(final String sn) {
        CachedObject object = null;
        lock.lock();
        try {
            if (!TextUtils.isEmpty(sn)) {
                if (cacheObjects != null && cacheObjects.size() > 0) {
                    // Yields null for an empty serial, an empty map or an unknown serial.
                    if (cacheObjects.containsKey(sn)) {
                        object = cacheObjects.get(sn);
                    }
                }
            }
        } finally {
            lock.unlock();
        }
        return object;
    }

    protected boolean removeObjectWithSN(final String sn) {
        boolean success = false;
        if (!TextUtils.isEmpty(sn)) {
            lock.lock();
            try {
                if (cacheObjects != null && cacheObjects.size() > 0) {
                    if (cacheObjects.containsKey(sn)) {
                        // The method reports true only when the serial was present and removed
                        // here.
                        cacheObjects.remove(sn);
                        success = true;
                    }
                }
            } finally {
                lock.unlock();
            }
        }
        return success;
    }

    protected boolean resetObjectsToSyncNeeded() {
        boolean success = false;
        lock.lock();
        try {
            if (cacheObjects != null) {
                Collection<CachedObject> objectCollection = cacheObjects.values();
                for (CachedObject object : objectCollection) {
                    // Bound records keep their sync state, and the result is true only if at least
                    // one unbound record was marked.
                    if (object.aircraftBindingState != AircraftBindingState.BOUND) {
                        object.syncState = CacheObjectSyncState.SYNC_NEEDED;
                        success = true;
                    }
                }
            }
        } finally {
            lock.unlock();
        }
        return success;
    }

    protected void save() {
        lock.lock();
        try {
            if (cacheObjects != null) {
                // The whole map, including records not yet synced, is written as one value under
                // KEY_STORE_SN, replacing the previous value.
                String json = new GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(cacheObjects);
                PreferenceUtils.putString2(DJISDKManager.getInstance().getContext(), KEY_STORE_SN, encryptString(json));
            }
        } finally {
            lock.unlock();
        }
    }
}
