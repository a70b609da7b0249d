// Stand-in for com.google.firebase.database.DataSnapshot (a replacement, not the real Firebase
// library): an unchanging copy of the value at one path of the in-process FirebaseDatabase.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    /** The stored form (see FirebaseDatabase): null, a leaf or a TreeMap in key order. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return key;
    }

    /**
     * The plain value: null, String, Long, Double, Boolean, a Map of plain values, or a List
     * when the keys are "0", "1", ... (gaps allowed while at least half are filled, as null).
     */
    public Object getValue() {
        return toPlain(node);
    }

    /**
     * The value as the given class: plain values and numbers as they are (numbers converted to
     * the asked type); a node as a new object of a model class, made with its no-argument
     * constructor, each declared field set from the key of the same name.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(node, valueType);
    }

    /** The children in key order; none for a leaf or a missing node. */
    public Iterable<DataSnapshot> getChildren() {
        if (!(node instanceof Map)) {
            return Collections.emptyList();
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
        }
        return children;
    }

    // ---- conversion ------------------------------------------------------------------------

    private static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        boolean allIndices = true;
        for (Object k : map.keySet()) {
            Integer index = FirebaseDatabase.asIndex((String) k);
            if (index == null) {
                allIndices = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (allIndices && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                list.set(FirebaseDatabase.asIndex((String) entry.getKey()), toPlain(entry.getValue()));
            }
            return list;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return result;
    }

    private static Object convert(Object node, Class<?> type) {
        if (node == null) {
            return type.isPrimitive() ? defaultOf(type) : null;
        }
        Object plain = toPlain(node);
        if (type.isPrimitive()) {
            type = boxed(type);
        }
        if (Number.class.isAssignableFrom(type) && plain instanceof Number) {
            return convertNumber((Number) plain, type);
        }
        if (type.isInstance(plain)) {
            return plain;
        }
        if (node instanceof Map && !type.isInterface() && !type.isArray()
                && !Modifier.isAbstract(type.getModifiers()) && !type.getName().startsWith("java.")) {
            return toModel((Map<?, ?>) node, type);
        }
        throw new IllegalArgumentException("Failed to convert value of type "
                + plain.getClass().getName() + " to " + type.getName());
    }

    private static Object toModel(Map<?, ?> map, Class<?> type) {
        Object model;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    "Class " + type.getName() + " needs a constructor without arguments", e);
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || !map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(model, convert(map.get(field.getName()), field.getType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("Could not set " + field, e);
                }
            }
        }
        return model;
    }

    private static Object convertNumber(Number n, Class<?> type) {
        if (type == Long.class) {
            return n.longValue();
        } else if (type == Integer.class) {
            return n.intValue();
        } else if (type == Double.class) {
            return n.doubleValue();
        }
        if (type.isInstance(n)) {
            return n;
        }
        throw new IllegalArgumentException("Failed to convert a number to " + type.getName());
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == long.class) return Long.class;
        if (type == int.class) return Integer.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }

    private static Object defaultOf(Class<?> type) {
        return type == boolean.class ? Boolean.FALSE : convertNumber(0L, boxed(type));
    }
}
