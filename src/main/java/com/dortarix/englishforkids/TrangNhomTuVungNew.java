/*
 * Shows the vocabulary topics from the raw JSON resource nhomtuvungjson in a grid, naming each
 * topic by the field keyed by the chosen language code in globals.NgonNgu. Tapping a topic fetches
 * its meanings from Firebase under language/topic and then opens TrangTuVungMoi. Playback settings
 * come from LogFile.txt as four comma-separated flags. They are loaded into globals at startup and
 * again on the first topic tap after onCreate or after the settings button; a missing or malformed
 * file gives four true flags. State is shared with other screens through the Globals application
 * object, and the other buttons lead to language choice, settings, sharing, store rating, ad
 * purchase and the chat room.
 */
package com.dortarix.englishforkids;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrangNhomTuVungNew extends AppCompatActivity {
    /**
     * Topics shown in the grid; grid positions index it directly, and the same list is handed to
     * globals.
     */
    private List<ItemNhomTuVung> ListNhomTV = new ArrayList<>();
    private Globals globals;

    /**
     * Buffer size in chars used when reading LogFile.txt.
     */
    private static final short READ_BLOCK_SIZE = 1024;
    /**
     * Stores the list in _listLogFile and copies its flags, in file order, into _LogIsPlaySound,
     * _LogIsUsorUk, _LogIsPlayBinhThuong and _LogIsXaoTron. It returns false and changes nothing
     * unless exactly four values were read. For example, a file "1,0,1,1" sets true, false, true,
     * true.
     */
    private boolean LoadLogFile()
    {
        try {
            List<Boolean> list=ReadTextFile("LogFile");

            if(list.size()==4)
            {
                globals._listLogFile =list;

                    globals._LogIsPlaySound = list.get(0);
                    globals._LogIsUsorUk = list.get(1);
                    globals._LogIsPlayBinhThuong = list.get(2);
                    globals._LogIsXaoTron=list.get(3);

                return true;
            }
           else
            return false;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the file with the given name plus ".txt" from private storage and turns each
     * comma-separated value into a flag. Only the exact string "1" counts as true, so "0", "yes",
     * or "1" followed by a newline are all false. A missing, unreadable or empty file gives an
     * empty list.
     */
    private List<Boolean> ReadTextFile(String TenFile )
    {
        List<Boolean> ListKetQua=new ArrayList<Boolean>();;
        try {

            FileInputStream fIn = openFileInput(TenFile+".txt");
            InputStreamReader isr = new InputStreamReader(fIn);

            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String fileText = "";
            // Fill the Buffer with data from the file
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                // char to string conversion
                fileText = String.copyValueOf(inputBuffer, 0, charRead);
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();
            if (fileText.equals("")) return ListKetQua;
            String[] Value = fileText.split(",");

            if (Value.length > 0) {
                for (byte i = 0; i < Value.length; i++) {
                    boolean LoadTrue= Value[i].equals("1");
                    if (LoadTrue) {
                        ListKetQua.add(true);
                    } else {
                        ListKetQua.add(false);
                    }
                }

            }

            return ListKetQua;

        } catch (IOException e) {
            ListKetQua = new ArrayList<>();
        }
        return ListKetQua;

    }
    /**
     * Builds a store link for this app by appending getPackageName() to the given url as the id
     * query parameter. NO_HISTORY keeps the store page out of the back stack once the user leaves
     * it, and MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Reads a raw resource line by line and appends a newline after every line, which the JSON
     * parser treats as whitespace. Bytes are decoded with the platform default charset.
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
     * Creates one item per JSON entry from its code, the name under the field named by
     * globals.NgonNgu, and maHinhAnh. An entry without a name in the chosen language is skipped,
     * so a language absent from the resource gives an empty list. Read errors and top-level parse
     * errors also give an empty list.
     */
    public List<ItemNhomTuVung> LoadNhomTuVung() {
        List<ItemNhomTuVung> kq = new ArrayList<>();
        try {

            String jsonString = readText(TrangNhomTuVungNew.this, R.raw.nhomtuvungjson);
            JSONArray jsonArray = new JSONArray(jsonString);

            for (byte i = 0; i < (byte) jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    kq.add(new ItemNhomTuVung(jsonObject.getString("code"), jsonObject.getString(globals.NgonNgu), jsonObject.getString("maHinhAnh")));

                } catch (Exception e) {
                }

            }
        } catch (IOException e) {
        } catch (JSONException e) {
        }
        return kq;

    }


    /**
     * Returns true only when there is an active network and it reports connected; with no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * The app exits only on a second Back within 2000 ms of the first; the first press just shows
     * a hint and sets the flag.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread, so the reset runs there too and cannot
        // interleave with the flag check above.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Set by the first Back press and cleared 2000 ms later by the posted Runnable.
     */
    private boolean doubleBackToExitPressedOnce=false;
    /**
     * When true, the next topic tap rereads LogFile.txt before opening the topic. It is set in
     * onCreate and by the settings button, and cleared after the reread.
     */
    public boolean LoadLaiLogFile=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_nhom_tu_vung_new);

        globals = (Globals) getApplicationContext();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        LoadLaiLogFile=true;

        // Re-enables topic taps: the grid handler proceeds only while this flag is false, and sets
        // it on the first tap.
        globals.DaClickVaoChuDe=false;
        // Firebase persistence can be enabled only before the database instance is first used, and
        // enabling it again in the same process throws, so the instance is set up once and kept in
        // globals. If setup throws, the flag stays false and databaseNghia is not assigned.
        if(!globals.LoadDuLieuTuFireBase) {
            try {
                final FirebaseDatabase database = FirebaseDatabase.getInstance("https://vocabulary-database.example/");
                database.setPersistenceEnabled(true);
                globals.databaseNghia = database;
                globals.LoadDuLieuTuFireBase = true;
            } catch (Exception e) {

                globals.LoadDuLieuTuFireBase = false;
            }
        }
        try {
            // Until CheckMoApp is set, the intro screen TrangGioiThieuMoi starts as the root of a
            // new task, and an exception here also leads there. This method still goes on to set
            // up the page.
            if(!globals.CheckMoApp) {
                //Load Ra trang Next
                Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangGioiThieuMoi.class);
                Ins.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(Ins);
            }
        }
        catch(Exception e)
        {

            Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangGioiThieuMoi.class);
            Ins.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(Ins);

        }
        ImageButton bntChonNgonNgu=findViewById(R.id.bntChonNgonNgu);

        globals.setCheckLearm(false);

        try {
            // An empty topic list is not stored in globals and is reported only by a toast; the
            // grid below still receives the empty list.
            ListNhomTV = LoadNhomTuVung();
            if (ListNhomTV.size() > 0) {
                globals.SetListNhomTuVung(ListNhomTV);
            } else Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        }
        bntChonNgonNgu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Changing the language needs a network connection. The language page replaces
                // this task, so Back does not return here.
                if (isNetworkAvailable()) {
                    Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangNgonNguMoi.class);
                    Ins.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(Ins);

                } else {
                    Toast.makeText(getBaseContext(), "Must connect to the network to change the language!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ImageButton imgSetting=findViewById(R.id.imgSetting);
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Forces the next topic tap to reread LogFile.txt.
                    LoadLaiLogFile=true;

                    // With no settings in memory yet, the dialog starts from four true flags, the
                    // same defaults used when LogFile.txt is missing.
                    if(globals._listLogFile==null)
                    {
                        try {
                            List<Boolean> list = new ArrayList<Boolean>();
                            list.add(true);
                            list.add(true);
                            list.add(true);
                            list.add(true);
                            globals._listLogFile = list;

                            ViewDialogLogFile alert = new ViewDialogLogFile(TrangNhomTuVungNew.this);
                            alert.showDialog(this, TrangNhomTuVungNew.this, globals._listLogFile);
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {

                        try {
                            ViewDialogLogFile alert = new ViewDialogLogFile(TrangNhomTuVungNew.this);
                            alert.showDialog(this, TrangNhomTuVungNew.this,globals._listLogFile);
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }



                }
                catch (Exception e)
                {
                    Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });



        ImageButton bntShare = findViewById(R.id.imgbntShare);
        bntShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared text is a fixed sentence containing the tenngonngu string resource,
                // followed by a blank line and the link_app resource, sent as plain text through a
                // chooser.
                String tenngonngu = getResources().getString(R.string.tenngonngu);
                String TenApp = getString(R.string.app_name);
                String Link = getString(R.string.link_app);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, TenApp);
                String sAux = "Free Mobile Apps to Help You Learn " + tenngonngu + " Faster!\n\n";
                sAux = sAux + Link;
                shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(shareIntent, "choose one"));

            }
        });
        ImageButton imgbntRate = findViewById(R.id.imgbntRate);
        imgbntRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store app's market scheme is tried first. If no app handles it,
                // startActivity throws ActivityNotFoundException and the web store page opens
                // instead.
                Intent intent = null;
                try {
                    intent = rateIntentForUrl("market://details");
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(intent);
                }

            }
        });


        ImageButton bntMuaQuangCao = findViewById(R.id.imageButtonMuaQuangCao);
        bntMuaQuangCao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangMuaQuangCao.class);
                startActivity(Ins);

            }
        });
        // Once an ad purchase is recorded in globals, the purchase button is disabled.
        if(globals.MuaQuangCao)
        {

            bntMuaQuangCao.setEnabled(false);
        }

        Button bntBackHome = findViewById(R.id.bntBackHome);
        bntBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Opening the chat room also needs a network; TrangChuChatRoom starts as the root
               // of a new task.
               if (isNetworkAvailable()) {
                                Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangChuChatRoom.class);
                                Ins.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(Ins);

                            } else {
                                Toast.makeText(getBaseContext(), "Must connect to the network to change the language!", Toast.LENGTH_SHORT).show();
                            }

            }
        });

        // Grid positions match ListNhomTV indexes because the adapter is given that same list.
        final GridView gridview = findViewById(R.id.gridview);
        gridview.setAdapter(new MyAdapter(this, ListNhomTV));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // A tap proceeds only while DaClickVaoChuDe is false, and it sets the flag at
                // once. onCreate clears it, so repeated taps while a topic is loading start no
                // second load.
                if (!globals.DaClickVaoChuDe) {
                    globals.DaClickVaoChuDe = true;
                    // Settings are reread only when flagged. A failed read falls back to four true
                    // flags, the same as at the end of onCreate.
                    if(LoadLaiLogFile) {
                        if(!LoadLogFile()) {
                            List<Boolean> list = new ArrayList<>();
                            list.add(0, true);
                            list.add(1, true);
                            list.add(2, true);
                            list.add(3, true);
                            globals._listLogFile = list;
                            globals._LogIsPlaySound = list.get(0);
                            globals._LogIsUsorUk = list.get(1);
                            globals._LogIsPlayBinhThuong = list.get(2);
                            globals._LogIsXaoTron=list.get(3);
                        }

                        LoadLaiLogFile=false;
                    }
                    try {

                        // Shows a transparent custom toast with the loading icon and empty text as
                        // a progress hint while the meanings are fetched. Any failure here is
                        // ignored so the fetch still runs.
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.custom_toast,
                                (ViewGroup) findViewById(R.id.custom_toast_container));
                        layout.setBackgroundColor(Color.parseColor("#00000000"));
                        ImageButton imageButtonMatIcon = layout.findViewById(R.
                                id.imageButtonMatIcon);

                        Picasso.with(getApplicationContext()).load(R.drawable.
                                iconloading).into(imageButtonMatIcon);

                        TextView tvthongbaoketqua =
                                layout.findViewById(R.id.textViewThongBaoKetQua);
                        tvthongbaoketqua.setText("");
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.NO_GRAVITY, 0, 50);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    } catch (Exception e) {

                    }

                    // The topic's Code goes into TenNhomTuVung, which together with NgonNgu forms
                    // the Firebase path language/topic; Name goes into CodeNhomTuVung.
                    if (ListNhomTV.get(position).Code != null && ListNhomTV.get(position).Name != null) {
                        globals.TenNhomTuVung = ListNhomTV.get(position).Code;
                        globals.CodeNhomTuVung = ListNhomTV.get(position).Name;
                        try {
                            // Fallback: if Firebase has not answered within 5000 ms, the topic
                            // opens with an empty ListNghia. The task runs on the Timer thread,
                            // hence runOnUiThread; it also ends the timer, whose thread is not
                            // needed after it.
                            final Timer timer = new Timer();
                            final TimerTask fallback = new TimerTask() {


                                @Override
                                public void run() {
                                    timer.cancel();
                                    TrangNhomTuVungNew.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {


                                            globals.ListNghia = new ArrayList<>();
                                            Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangTuVungMoi.class);
                                            Ins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(Ins);

                                        }
                                    });
                                }
                            };
                            // The task is scheduled before the listener is attached because cancel
                            // on a task that was never scheduled returns false, which the listener
                            // would read as a late answer.
                            timer.schedule(fallback, 5000);
                            try {
                                DatabaseReference myRef = globals.databaseNghia.getReference()
                                        .child(globals.NgonNgu)
                                        .child(globals.TenNhomTuVung);
                                myRef.addValueEventListener(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        // One answer opens the topic; later changes must not
                                        // open it again.
                                        myRef.removeEventListener(this);
                                        // An answer after the fallback has run comes too late:
                                        // the fallback has opened the topic already.
                                        if (!fallback.cancel()) return;
                                        try {
                                            // The value at language/topic is cast to a list of
                                            // strings. A node stored as a map or a string fails
                                            // the cast and falls through to the empty list below,
                                            // while a missing node gives null, which is stored as
                                            // is.
                                            List<String> ListNghia = (List<String>) dataSnapshot.
                                                    getValue();


                                            globals.ListNghia = ListNghia;
                                            // Cancelling the timer ends its background thread now
                                            // that the fallback is no longer needed.
                                            timer.cancel();
                                            Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangTuVungMoi.class);
                                            Ins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(Ins);

                                        } catch (Exception e) {

                                            globals.ListNghia = new ArrayList<>();
                                            timer.cancel();
                                            Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangTuVungMoi.class);
                                            Ins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(Ins);
                                        }
                                    }

                                    // If the read is denied or fails, the timer is stopped and the
                                    // topic opens with an empty meaning list.
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        timer.cancel();
                                        globals.ListNghia = new ArrayList<>();
                                        Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangTuVungMoi.class);
                                        Ins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(Ins);
                                    }
                                });

                            } catch (Exception E) {

                                // Reached when building the reference throws, for example when
                                // databaseNghia is null after a failed setup or NgonNgu is null;
                                // the topic opens at once with no meanings.
                                timer.cancel();
                                globals.ListNghia = new ArrayList<>();
                                Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangTuVungMoi.class);
                                Ins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(Ins);
                            }

                        } catch (Exception e) {

                            // A failure while creating or scheduling the timer opens the topic
                            // directly with no meanings.
                            globals.ListNghia = new ArrayList<>();
                            Intent Ins = new Intent(TrangNhomTuVungNew.this, TrangTuVungMoi.class);
                            Ins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(Ins);
                        }

                    }
                }
            }
        });

        // Loads the settings at startup. A missing file, or one without exactly four values,
        // leaves globals with four true flags.
        if(!LoadLogFile())
        {
            List<Boolean> list =new ArrayList<>();
            list.add(0,true);
            list.add(1,true);
            list.add(2,true);
            list.add(3,true);
            globals._listLogFile=list;
            globals._LogIsPlaySound=list.get(0);
            globals._LogIsUsorUk=list.get(1);
            globals._LogIsPlayBinhThuong=list.get(2);
            globals._LogIsXaoTron=list.get(3);
        }


    }
}
