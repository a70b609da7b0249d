// Stand-in for com.google.firebase.database.ValueEventListener (a replacement, not the real
// Firebase library): the callback of the in-process database in this package.
package com.google.firebase.database;

import android.support.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
