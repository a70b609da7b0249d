// Stand-in for com.google.firebase.database.DatabaseReference (a replacement, not the real
// Firebase library): a writable location in the in-process FirebaseDatabase of this package.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    private static long lastPushTime;
    private static int pushSequence;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, 0);
    }

    /** A reference below this one; the path may hold several segments separated by '/'. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (segment.length() > 0) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * A child with a new unique key. Keys are the time in milliseconds and a counter, both
     * zero-padded, so a key always sorts after every key pushed before it.
     */
    public DatabaseReference push() {
        long time;
        int sequence;
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            if (now > lastPushTime) {
                lastPushTime = now;
                pushSequence = 0;
            } else {
                pushSequence++;
            }
            time = lastPushTime;
            sequence = pushSequence;
        }
        return child(String.format(java.util.Locale.US, "-%013d%06d", time, sequence));
    }

    /**
     * Stores the value (null removes the node) and notifies the listeners. Strings, numbers,
     * booleans, maps and lists are stored as they are; any other object as the map of its
     * public getters getFoo()/isFoo() under the key "foo".
     */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
