/*
 * Asks for a chat name and opens the chat room with it. The button trims the entered text. When
 * the result is empty it shows a toast and stays; otherwise it starts TrangChatRome with the name
 * under that class's EXTRA_USER_NAME key.
 */
package com.dortarix.englishforkids;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The chat room's entry: the name the user chats under.
 */
public class TrangChuChatRoom extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_chu_chat_room);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        final EditText editTextTen = findViewById(R.id.editTextTen);
        Button bntVaoPhong = findViewById(R.id.bntVaoPhong);
        bntVaoPhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so "  abc  " enters as "abc" and a name of only spaces is refused.
                String ten = editTextTen.getText().toString().trim();
                if (ten.equals("")) {
                    Toast.makeText(getBaseContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(TrangChuChatRoom.this, TrangChatRome.class);
                intent.putExtra(TrangChatRome.EXTRA_USER_NAME, ten);
                // Each tap with a name starts a new chat screen, and this one stays below it in
                // the back stack.
                startActivity(intent);
            }
        });
    }
}
