/*
 * Shows the shared chat room and posts to it under the name the entry screen passes in. onCreate
 * reads that name from the intent, attaches MessageAdapter to the "chat" node of the database held
 * by Globals, and wires the send button to push a new ChatMessage under that same node. onDestroy
 * detaches the adapter before the activity goes.
 */
package com.dortarix.englishforkids;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.DatabaseReference;

/**
 * The chat room: its last 100 messages, own ones on the right, and sending one.
 */
public class TrangChatRome extends AppCompatActivity {

    /**
     * Intent extra key for the chat name; TrangChuChatRoom puts the trimmed, non-empty name under
     * it.
     */
    public static final String EXTRA_USER_NAME = "userName";
    private String userName;
    private MessageAdapter adapter;

    public String getLoggedInUserName() {
        return userName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_chat_rome);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Null when the activity is started without the extra.
        userName = getIntent().getStringExtra(EXTRA_USER_NAME);

        Globals globals = (Globals) getApplicationContext();
        final DatabaseReference ref = globals.databaseNghia.getReference().child("chat");

        ListView listViewTinNhan = findViewById(R.id.listViewTinNhan);
        // Built with the left-side row layout and the same "chat" reference that the send button
        // writes to.
        adapter = new MessageAdapter(this, ChatMessage.class, R.layout.activity_dong_ben_trai, ref);
        listViewTinNhan.setAdapter(adapter);

        final EditText editTextTinNhan = findViewById(R.id.editTextTinNhan);
        Button bntGui = findViewById(R.id.bntGui);
        bntGui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tinNhan = editTextTinNhan.getText().toString().trim();
                // Input of only spaces trims to "" and sends nothing.
                if (tinNhan.equals("")) {
                    return;
                }
                // push() adds a child under a newly generated key, so each send is a separate
                // entry. The ChatMessage is stored through its getters, with its time taken at
                // construction.
                ref.push().setValue(new ChatMessage(tinNhan, userName));
                editTextTinNhan.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the list listening to the room.
        adapter.cleanup();
        super.onDestroy();
    }
}
