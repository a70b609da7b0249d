// Stand-in for com.google.firebase.database.DatabaseError (a replacement, not the real
// Firebase library). The in-process database never fails, so nothing makes one.
package com.google.firebase.database;

public class DatabaseError {
}
