/*
 * Lets the user pick the app's language from a list built from the raw JSON resource ngonngu, then
 * moves on to the vocabulary-topic screen. Tapping a row stores the entry's code both in the
 * shared Globals application object and in the private file myFile.txt. The next button reads that
 * file back, looks up the matching messages and language name through LoadMangNgonNgu, and starts
 * TrangNhomTuVungNew in a fresh task. The same JSON resource is parsed for the list rows (code and
 * tenchuan) and again for each lookup (code, mesg1, mesg2, name).
 */
package com.dortarix.englishforkids;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrangNgonNguMoi extends AppCompatActivity {

   /**
    * Backs both the ListView adapter and the row click handler, so row positions index it
    * directly; it is filled once in onCreate.
    */
   private ArrayList<NgonNgu> mangNgonNgu = new ArrayList<NgonNgu>();
    /**
     * The application object cast to Globals in onCreate; it must be set before LoadMangNgonNgu or
     * any click handler runs.
     */
    private Globals globals;
    /**
     * Buffer size in chars used when reading myFile.txt back.
     */
    private static final short READ_BLOCK_SIZE = 100;

    /**
     * Reads a raw resource line by line and appends a newline after every line, so a one-line
     * resource comes back with one trailing newline, which the JSON parser treats as whitespace.
     * Bytes are decoded with the platform default charset.
     */
    private static String readText(Context context, int resId) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(resId);

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();

        String line;
        while ((line = bufferedReader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        bufferedReader.close();
        return sb.toString();
    }

    /**
     * Scans the ngonngu entries for the first one whose code equals Code and copies its mesg1,
     * mesg2 and name into globals. The list it returns is never filled, so callers get the result
     * only through those three globals. For example, if an entry has code "vi", Code "vi" sets
     * TenNgonNgu to that entry's name, while a code matching no entry leaves notFound true.
     */
    public ArrayList<NgonNgu> LoadMangNgonNgu(String Code
    ) {
        ArrayList<NgonNgu> kq = new ArrayList<>();

        try {
            String jsonString = readText(TrangNgonNguMoi.this, R.raw.ngonngu);
            JSONArray jsonArray = new JSONArray(jsonString);
            Boolean notFound =true;
            for (byte i = 0; i < (byte) jsonArray.length(); i++) {
                // An entry that is not an object or lacks one of the fields is skipped, and the
                // scan moves on to the next.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String entryCode,TenNgonNgu,mesg1,mesg2;
                    entryCode=jsonObject.getString("code");

                    if(entryCode.equals(Code))
                    {
                        mesg1=jsonObject.getString("mesg1");
                        mesg2=jsonObject.getString("mesg2");
                        TenNgonNgu=jsonObject.getString("name");

                        globals.Mesg1=mesg1 ;
                        globals.Mesg2 =mesg2 ;
                        globals.TenNgonNgu=TenNgonNgu ;
                        notFound =false;
                        break;


                    }

                } catch (Exception e) {
                }

            }
            // No entry matched, so the English messages and name are used.
            if (notFound) {
                try {
                    globals.Mesg1 = "Contribute a better translation.";
                    globals.Mesg2 = "Your contribution will be used to improve translation quality and may be shown to users - Thanks for your help. ";
                    globals.TenNgonNgu = "English";
                } catch (Exception e) {
                }

                return kq;
            }
        } catch (Exception e) {
            // The resource could not be read or parsed, so the same English defaults as for an
            // unmatched code are used.
            globals.Mesg1 = "Contribute a better translation.";
            globals.Mesg2 = "Your contribution will be used to improve translation quality and may be shown to users - Thanks for your help. ";
            globals.TenNgonNgu = "English";
        }
        return kq;


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_ngon_ngu_moi);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }


        // Globals is the application class, so this cast depends on the manifest naming it; the
        // state it holds outlives this activity and is read by TrangNhomTuVungNew.
        globals =(Globals)getApplicationContext();
        globals.setNhacNho(true);
        // A failure to schedule the reminder alarm is swallowed so the page still opens.
        try {
            NotificationEventReceiver.setupAlarm(getApplicationContext());
        } catch (Exception e) {

        }

        final ListView lst = findViewById(R.id.listViewNgonNgu);


        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {

                    // position indexes mangNgonNgu directly, which lines up because the same list
                    // backs the adapter.
                    NgonNgu ngonNgu = mangNgonNgu.get(position);
                    // MODE_PRIVATE replaces any earlier content, so the file holds only the most
                    // recently tapped code.
                    FileOutputStream fOut = openFileOutput("myFile.txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    String NgonNguDaChon=ngonNgu.Code;

                    globals.NgonNgu = NgonNguDaChon;
                    osw.write(NgonNguDaChon);
                    osw.flush();
                    osw.close();

                    // Confirms the choice by showing the entry's tenchuan in a short, centred
                    // toast.
                    Toast toast = Toast.makeText(getBaseContext(), ngonNgu.TenChuan, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (IOException e) {
                    Toast.makeText(getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });


        // Builds the row list. An I/O or JSON error stops the fill and keeps the rows read so far,
        // or none if the resource failed to parse.
        try {
            String jsonString = readText(TrangNgonNguMoi.this, R.raw.ngonngu);
            JSONArray jsonArray = new JSONArray(jsonString);

            for (byte i = 0; i < (byte) jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                mangNgonNgu.add(new NgonNgu(jsonObject.getString("code"), jsonObject.getString("tenchuan")));
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The adapter wraps mangNgonNgu itself, the same list the click handler indexes.
            ListAdapterNgonNgu adapter = new ListAdapterNgonNgu(TrangNgonNguMoi.this, R.layout.activity_dong_ngon_ngu, mangNgonNgu);
            lst.setAdapter(adapter);
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        }


        ImageButton imageNext = findViewById(R.id.imageButtonTrangNgonNgu);
        imageNext.setOnClickListener(new View.OnClickListener() {
            String NgonNguDaChon;

            @Override
            public void onClick(View v) {

                // If myFile.txt has not been written yet, openFileInput throws
                // FileNotFoundException, which is an IOException, so only the error toast shows
                // and the page stays open.
                try {
                    FileInputStream fIn = openFileInput("myFile.txt");
                    InputStreamReader isr = new InputStreamReader(fIn);

                    char[] inputBuffer = new char[READ_BLOCK_SIZE];
                    // Fill the Buffer with data from the file
                    int charRead;
                    while ((charRead = isr.read(inputBuffer)) > 0) {
                        // char to string conversion
                        NgonNguDaChon = String.copyValueOf(inputBuffer, 0, charRead);
                        inputBuffer = new char[READ_BLOCK_SIZE];
                    }
                    isr.close();

                    // LoadMangNgonNgu is called for its effect on globals Mesg1, Mesg2 and
                    // TenNgonNgu, which must be set before the topic screen starts.
                    try {
                        globals.NgonNgu = NgonNguDaChon;
                        LoadMangNgonNgu(globals.NgonNgu);
                        Intent Ins = new Intent(TrangNgonNguMoi.this, TrangNhomTuVungNew.class);
                        // These flags start the topic screen as the root of a new task and clear
                        // this one, so Back from there does not return to the language list.
                        Ins.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(Ins);

                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {

                    Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }


}
