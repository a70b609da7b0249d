/*
 * Lists the noted words of the current topic and opens their review. The note file for
 * globals.TenNhomTuVung holds comma-separated indices into globals.ListTuVung. LoadListNote maps
 * them to words and gives each a meaning, taken from a saved translation file or else from
 * globals.ListNghia. The list adapter shows the result, and the review button starts
 * TrangTuVungNote.
 */
package com.dortarix.englishforkids;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The current topic's noted words, read from "<TenNhomTuVung>.txt", and the way into their review.
 */
public class TrangNote extends AppCompatActivity {

    /**
     * Characters asked for in each read call.
     */
    private static final short READ_BLOCK_SIZE = 1024;
    private Globals globals;

    /**
     * The whole text of fileName + ".txt", or null when it cannot be read.
     */
    private String ReadFile(String fileName) {
        try {
            InputStreamReader isr = new InputStreamReader(openFileInput(fileName + ".txt"));
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s = "";
            int charRead;
            // read returns -1 at end of file, which ends the loop. Each chunk appends only the
            // charRead characters filled, so a short last block adds no stale characters.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                s += String.copyValueOf(inputBuffer, 0, charRead);
            }
            isr.close();
            return s;
        } catch (IOException e) {
            // This is also the result when the file does not exist yet, since openFileInput throws
            // FileNotFoundException, an IOException.
            return null;
        }
    }

    /**
     * The noted words with their meanings: a saved translation first, else the database's meaning.
     * Indices are kept as the word screens keep them.
     */
    private List<TuVung> LoadListNote() {
        List<TuVung> kq = new ArrayList<>();
        String s = ReadFile(globals.TenNhomTuVung);
        // No file, or an empty one, gives an empty list.
        if (s == null || s.equals("")) {
            return kq;
        }
        // For example "0,3,12" yields indices 0, 3 and 12; an index at or past the list size is
        // skipped.
        for (String so : s.split(",")) {
            try {
                // A piece that is not a number, such as the "" after a trailing comma or " 3" with
                // a space, falls into the empty catch and is skipped.
                int index = Integer.parseInt(so);
                if (index < globals.ListTuVung.size()) {
                    TuVung tu = globals.ListTuVung.get(index);
                    // A saved translation is read from the file named by the word's Code followed
                    // by globals.NgonNgu.
                    String nghia = ReadFile(tu.Code + globals.NgonNgu);
                    if (nghia == null) {
                        try {
                            // Otherwise the database meaning at the word's Index is used, or ""
                            // when ListNghia cannot supply it.
                            nghia = globals.ListNghia.get(tu.Index);
                        } catch (Exception e) {
                            nghia = "";
                        }
                    }
                    // Writes into the shared word object in globals.ListTuVung, so other screens
                    // using that list see this meaning too.
                    tu.Nghia = nghia;
                    kq.add(tu);
                }
            } catch (NumberFormatException e) {
            }
        }
        return kq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_note);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        globals = (Globals) getApplicationContext();

        ListView listViewNote = findViewById(R.id.listViewNote);
        listViewNote.setAdapter(new ListAdaptermTuVungNote(this, R.layout.activity_dong_tu_vung_note, LoadListNote()));

        Button bntOnTap = findViewById(R.id.bntOnTap);
        bntOnTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TrangNote.this, TrangTuVungNote.class));
            }
        });

        Button bntBackHome = findViewById(R.id.bntBackHome);
        bntBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
