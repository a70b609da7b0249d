// Stand-in for com.google.firebase.database.FirebaseDatabase (a replacement, not the real
// Firebase library): a small working in-process database. Each URL has one tree of values,
// seeded from the class-path resource /database.json, a JSON object keyed by database URL
// whose values are the root trees. Nothing is sent anywhere and nothing is saved.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    private static JSONObject seed;

    /**
     * Key order of the database: keys that are whole numbers (32-bit, no leading zeros) first,
     * by value, then all other keys as strings.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asIndex(a);
            Integer ib = asIndex(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private boolean persistenceEnabled;
    /**
     * The tree: null, a leaf (String, Long, Double, Boolean) or a TreeMap in KEY_ORDER whose
     * values are trees again. A stored map is never changed afterwards; a write copies the maps
     * along its path, so a snapshot can keep the nodes it was given.
     */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    /** One instance per URL: the same object on every call. */
    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase database = INSTANCES.get(url);
        if (database == null) {
            database = new FirebaseDatabase(normalize(loadSeed().opt(url)));
            INSTANCES.put(url, database);
        }
        return database;
    }

    /** Only recorded; the replacement keeps everything in memory either way. */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        persistenceEnabled = enabled;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    // ---- reading and writing -------------------------------------------------------------

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    void write(List<String> path, Object value) {
        Object stored = normalize(value);
        synchronized (this) {
            root = put(root, path, 0, stored);
            for (Registration registration : registrations) {
                if (related(registration.query.path, path)) {
                    post(registration);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
        }
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** True when one path is the other or lies below it. */
    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        for (int i = 0; i < n; i++) {
            if (!a.get(i).equals(b.get(i))) {
                return false;
            }
        }
        return true;
    }

    // ---- listeners -------------------------------------------------------------------------

    synchronized void addListener(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        post(registration);
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    /** Posts the value at the registration's path as it is now. Call with the lock held. */
    private void post(final Registration registration) {
        Query query = registration.query;
        Object node = limit(read(query.path), query.limitToLast);
        String key = query.path.isEmpty() ? null : query.path.get(query.path.size() - 1);
        final DataSnapshot snapshot = new DataSnapshot(key, node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registration.active) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Object limit(Object node, int last) {
        if (last <= 0 || !(node instanceof TreeMap)) {
            return node;
        }
        TreeMap<String, Object> map = (TreeMap<String, Object>) node;
        if (map.size() <= last) {
            return map;
        }
        TreeMap<String, Object> kept = new TreeMap<>(KEY_ORDER);
        for (String key : map.descendingKeySet()) {
            if (kept.size() == last) {
                break;
            }
            kept.put(key, map.get(key));
        }
        return kept;
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    // ---- values ----------------------------------------------------------------------------

    /** The key as an index when it is a whole number from 0 to Integer.MAX_VALUE, else null. */
    static Integer asIndex(String key) {
        int length = key.length();
        if (length == 0 || length > 10 || (length > 1 && key.charAt(0) == '0')) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            char c = key.charAt(i);
            if (c < '0' || c > '9') {
                return null;
            }
        }
        long value = Long.parseLong(key);
        return value <= Integer.MAX_VALUE ? Integer.valueOf((int) value) : null;
    }

    /**
     * Turns a value into the stored form: null, String, Long, Double, Boolean or a TreeMap of
     * such (lists become maps keyed "0", "1", ...; empty maps and lists become null).
     */
    static Object normalize(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return normalizeNumber((Number) value);
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putIfPresent(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) {
                putIfPresent(map, String.valueOf(index++), element);
            }
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                putIfPresent(map, key, object.opt(key));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                putIfPresent(map, String.valueOf(i), array.opt(i));
            }
        } else {
            for (Map.Entry<String, Object> entry : beanToMap(value).entrySet()) {
                putIfPresent(map, entry.getKey(), entry.getValue());
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putIfPresent(Map<String, Object> map, String key, Object value) {
        Object stored = normalize(value);
        if (stored != null) {
            map.put(key, stored);
        }
    }

    /** Whole numbers as Long, others as Double, as the real client reads them back. */
    private static Object normalizeNumber(Number number) {
        if (number instanceof Long || number instanceof Integer
                || number instanceof Short || number instanceof Byte) {
            return number.longValue();
        }
        double d = number.doubleValue();
        if (d == Math.rint(d) && d >= Long.MIN_VALUE && d < Long.MAX_VALUE) {
            return (long) d;
        }
        return d;
    }

    /** The public getters getFoo()/isFoo() of an object, keyed "foo". */
    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        for (Method method : bean.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getReturnType() == void.class
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            String property = null;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class
                    || method.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            }
            if (property == null) {
                continue;
            }
            property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
            try {
                map.put(property, method.invoke(bean));
            } catch (Exception e) {
                throw new RuntimeException("Could not read " + name + " of " + bean.getClass(), e);
            }
        }
        return map;
    }

    // ---- seed ------------------------------------------------------------------------------

    private static JSONObject loadSeed() {
        if (seed == null) {
            seed = new JSONObject();
            InputStream in = FirebaseDatabase.class.getResourceAsStream("/database.json");
            if (in != null) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    seed = new JSONObject(out.toString("UTF-8"));
                } catch (IOException | JSONException e) {
                    throw new IllegalStateException("Could not read /database.json", e);
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return seed;
    }
}
