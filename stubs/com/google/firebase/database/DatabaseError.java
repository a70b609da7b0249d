// Stand-in for com.google.firebase.database.DatabaseError (a replacement, not the real
// Firebase library). The in-process database never fails, so nothing makes one at present.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
