// Stand-in for com.google.firebase.database.Query (a replacement, not the real Firebase
// library): a path in the in-process FirebaseDatabase of this package, optionally limited to
// its last n children.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    /** Path segments from the root; empty for the root. */
    final List<String> path;
    /** Keep only the last n children by key order; 0 means no limit. */
    final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, int limitToLast) {
        this.database = database;
        this.path = path;
        this.limitToLast = limitToLast;
    }

    /**
     * Answers on the main thread with the value at this path now, and again after every write
     * at, below or above this path, until the listener is removed.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }
}
