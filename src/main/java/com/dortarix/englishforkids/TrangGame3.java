/*
 * Runs a spelling quiz screen: each vocabulary word is shown with its picture, meaning and
 * pronunciation, the player types it, and the Next button checks and scores the answer. Words come
 * from globals.ListTuVung in the order held in globals.ListIndexGame. LoadData shows the word at
 * position demTuVung and must run before answers are checked, because it sets the isFirstClick and
 * nhapDung flags that the Next handler reads. Sound and picture resources are found by reflection
 * on R.raw and R.drawable, using names that ChuyenCode builds from the word code. Sounds play
 * through one of four MediaPlayer slots chosen by demTuVung % 4, the same counter also times
 * interstitial ads, and a report dialog ends the round after the last word.
 */
package com.dortarix.englishforkids;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TrangGame3 extends AppCompatActivity {

    private Globals globals;

    private EditText editTextTen;
    private TextView textViewSoCauConLai;
    private TextView txtTrue;
    private TextView txtFalse;
    private TextView textViewPhienAmUs;

    private ImageButton imageButtonHinhAnh;
    private Button imageButtonNext;

    /**
     * The word currently being asked; LoadData replaces it, and the Next handler compares it,
     * ignoring case, with the typed text.
     */
    private TuVung TuVungDapanDung = new TuVung();
    /**
     * Score counters shown in txtTrue and txtFalse; each answered word adds one to exactly one of
     * them.
     */
    private int SoCauTraLoiDung = 0;
    private int SoCauTraLoiSai = 0;
    /**
     * Number of words in the round, taken from globals.ListTuVung in onCreate; it bounds both
     * LoadData and the end-of-round check.
     */
    private int sizeListTuVung = 0;

    /**
     * Play order: entry n holds the index into globals.ListTuVung of the n-th word. onCreate
     * points this field at globals.ListIndexGame itself.
     */
    private List<Integer> listIndexTuVung = new ArrayList<Integer>();

    /**
     * Whether the current word still counts as correct; LoadData sets it false, and only a correct
     * first attempt turns it true.
     */
    private boolean nhapDung = true;

    /**
     * Position of the current word in the round; it also picks the sound player slot and drives ad
     * timing.
     */
    private int demTuVung = 0;
    /**
     * True from LoadData until the first Next press on that word, so only that first press can set
     * nhapDung.
     */
    private boolean isFirstClick = false;

    // Builds the resource name from the word code: prefix "ta", skips chars 16..19,
    // and inserts a marker for image, US sound or UK sound
    private String ChuyenCode(String Code, boolean isImage, boolean isUS, boolean isUK) {
        String ketqua = "ta";
        try {
            char[] nguon = Code.toCharArray();
            byte dem = 0;
            // For a 36-character code the loop copies 32 characters, dropping indices 16 to 19,
            // and adds one two-character marker, so the name is "ta" plus 34 characters, 36 in
            // all; every caller here sets exactly one flag.
            for (dem = 0; dem < 36; dem++) {
                if ((dem > 15) && (dem < 20)) {

                } else {
                    ketqua += nguon[dem];

                    if (isImage && (dem == 15)) {
                        ketqua += "5b";

                    }

                    if (isUS && (dem == 0)) {
                        ketqua += "6a";
                    }

                    if (isUK && (dem == 9)) {
                        ketqua += "4d";

                    }
                }
            }
        } catch (Exception exx) {
            // A null code or one shorter than 36 characters throws here, and the empty name then
            // fails the reflective field lookup in the caller, which lands in that caller's catch
            // block.
            ketqua = "";
        }
        return ketqua;
    }

    /**
     * Shows the word at round position index: it updates the counter text, loads the meaning,
     * plays the pronunciation, sets the picture and clears the input. onCreate calls it with 0 and
     * the Next handler calls it with demTuVung.
     */
    private void LoadData(int index) {
        // These flags are reset before the bounds check, so a fresh attempt starts even when index
        // is past the end.
        isFirstClick = true;
        nhapDung = false;

        if (index < sizeListTuVung) {

            // Thiết lập ảnh và phiên âm

            try {
                // The counter is displayed one-based, e.g. index 0 of 10 words shows "1/10".
                textViewSoCauConLai.setText((index + 1) + "/" + sizeListTuVung);

                // Two lookups map the round position to a word; if either get throws, the method
                // returns with the previous word still shown and the flags already reset.
                TuVungDapanDung = globals.ListTuVung.get(listIndexTuVung.get(index));

                // Get lại nghĩa chi tiết
                TuVungDapanDung.Nghia = ReadEditFile(TuVungDapanDung.Code + globals.NgonNgu, TuVungDapanDung);
            } catch (Exception eee) {
                return;
            }

            // True selects the US recording name and false the UK one; both branches show the word
            // and its meaning on two lines.
            if (globals._LogIsUsorUk) {
                try {
                    textViewPhienAmUs.setText(TuVungDapanDung.Ten + "\n" + TuVungDapanDung.Nghia);
                    // R.raw is searched by field name; a name with no matching field throws, and
                    // only the log line is written, so the text already set stays.
                    Field field = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, true, false));
                    // Rotate between four players by word counter
                    int i = demTuVung % 4;
                    if (i == 0) {
                        PlaySound1(field.getInt(null));
                    }

                    if (i == 1) {
                        PlaySound2(field.getInt(null));
                    }

                    if (i == 2) {
                        PlaySound3(field.getInt(null));
                    }

                    if (i == 3) {
                        PlaySound4(field.getInt(null));
                    }
                } catch (Exception e) {
                    Log.e("MyTag", "Failure to get drawable id.", e);
                }
            } else {
                try {
                    textViewPhienAmUs.setText(TuVungDapanDung.Ten + "\n" + TuVungDapanDung.Nghia);
                    Field field = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, false, true));
                    int i = demTuVung % 4;
                    if (i == 0) {
                        PlaySound1(field.getInt(null));
                    }

                    if (i == 1) {
                        PlaySound2(field.getInt(null));
                    }

                    if (i == 2) {
                        PlaySound3(field.getInt(null));
                    }

                    if (i == 3) {
                        PlaySound4(field.getInt(null));
                    }
                } catch (Exception e) {
                    Log.e("MyTag", "Failure to get drawable id.", e);
                }
            }

            // Set hình ảnh
            try {
                // The picture id comes from the same reflective lookup on R.drawable; any failure
                // shows the loadhinhbiloi placeholder instead.
                Field field = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));
                Picasso.with(getApplicationContext()).load(field.getInt(null)).into(imageButtonHinhAnh);
            } catch (Exception e) {
                Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
            }


            // Reset lại ô nhập
            editTextTen.setText("");
        }
        return;
    }

    /**
     * There is one player per slot, chosen by demTuVung % 4, so sounds from consecutive words use
     * different fields; each PlaySound method replaces its slot's reference with a new player.
     */
    MediaPlayer mediaPlayer1;
    MediaPlayer mediaPlayer2;
    MediaPlayer mediaPlayer3;
    MediaPlayer mediaPlayer4;

    /**
     * MediaPlayer.create returns null when it cannot build a player; the next call then throws,
     * the catch hides it, and no sound plays. The completion listener resets and releases the
     * player when it finishes, so the slot's field can afterwards point at a released player.
     */
    private void PlaySound1(int raw) {
        try {
            mediaPlayer1 = MediaPlayer.create(this, raw);
            mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ex) {
                    }
                }
            });

            mediaPlayer1.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Same as PlaySound1, but for slot 2; the four methods differ only in which field they assign.
     */
    private void PlaySound2(int raw) {
        try {
            mediaPlayer2 = MediaPlayer.create(this, raw);
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ex) {
                    }
                }
            });

            mediaPlayer2.start();
        } catch (Exception ex) {
        }
    }

    private void PlaySound3(int raw) {
        try {
            mediaPlayer3 = MediaPlayer.create(this, raw);
            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ex) {
                    }
                }
            });

            mediaPlayer3.start();
        } catch (Exception ex) {
        }
    }

    private void PlaySound4(int raw) {
        try {
            mediaPlayer4 = MediaPlayer.create(this, raw);
            mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ex) {
                    }
                }
            });

            mediaPlayer4.start();
        } catch (Exception ex) {
        }
    }

    // Đọc file nghĩa của máy
    private String ReadEditFile(String fileName, TuVung tuVung) {
        // Reads the app's private file fileName + ".txt" to the end and returns its text; each
        // read returns at most 1024 characters, so a 2500-character file needs at least three
        // reads. On IOException the meaning comes from globals.ListNghia at the word's Index
        // instead, and is "" if that lookup fails too.
        String ketqua = "";

        try {
            FileInputStream fis = openFileInput(fileName + ".txt");
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[1024];
            String data = "";
            int readOutput = 0;
            //Khởi tạo quá trình Đọc
            while ((readOutput = isr.read(inputBuffer)) > 0) {
                // data gathers the text of every read call.
                data += String.copyValueOf(inputBuffer, 0, readOutput);
                inputBuffer = new char[1024];
            }
            isr.close();
            // Bắt đầu xử lý dữ liệu đọc
            ketqua = data;
        } catch (IOException ex) {
            try {
                ketqua = globals.ListNghia.get(tuVung.Index);
            } catch (Exception eeee) {
                ketqua = "";
            }
        }

        return ketqua;
    }

    @Override
    public void onBackPressed() {
        // HienThiQuangCao returns false on every path, so Back always finishes the screen,
        // possibly right after showing an ad.
        if (!HienThiQuangCao())
            finish();
    }

    private InterstitialAd interstitialAd;
    private boolean DaLoadQuangCao = false;

    /**
     * Shows the interstitial only if LoadQuangCao started a load and the ad has finished loading.
     * Showing clears DaLoadQuangCao, so the next LoadQuangCao call requests a new ad.
     */
    public boolean HienThiQuangCao() {
        if (DaLoadQuangCao && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            DaLoadQuangCao = false;
        }
        return false;
    }

    /**
     * Requests an interstitial unless globals.MuaQuangCao is set, and does not start a second load
     * while one is pending. If MuaQuangCao is set, or building the request throws, DaLoadQuangCao
     * ends up false and nothing will be shown.
     */
    public void LoadQuangCao() {
        if (!globals.MuaQuangCao) {
            if(DaLoadQuangCao) return;

            try {
                interstitialAd = new InterstitialAd(this);

                interstitialAd.setAdUnitId(globals.codeAdsFullscreen);

                interstitialAd.loadAd(new AdRequest.Builder().build());
                DaLoadQuangCao = true;
                return;
            } catch (Exception ex) {
            }
        }
        DaLoadQuangCao = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_game3);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();}

        globals = ((Globals) getApplicationContext());

        // When CheckMoApp is false, the intro screen is started on a cleared task, and this method
        // still goes on setting up this screen.
        if (!globals.CheckMoApp) {
            Intent intent = new Intent(TrangGame3.this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        editTextTen = findViewById(R.id.editTextTen);

        Button bntBackHome = findViewById(R.id.bntBackHome);
        bntBackHome.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               if(!HienThiQuangCao())
                                               finish();
                                           }
                                       }
        );

        // LoadData reads ListIndexGame positions up to sizeListTuVung - 1, so that list needs at
        // least as many entries; otherwise the lookup throws and LoadData returns early.
        sizeListTuVung = globals.ListTuVung.size();
        listIndexTuVung = globals.ListIndexGame;

        textViewSoCauConLai = findViewById(R.id.textViewSoCauConLai);
        txtTrue = findViewById(R.id.txtTrue);
        txtFalse = findViewById(R.id.txtFalse);
        textViewPhienAmUs = findViewById(R.id.textViewPhienAmUsNew);

        imageButtonHinhAnh = findViewById(R.id.imageButtonHinhAnh);
        // Tapping the picture replays the current word's recording in slot demTuVung % 4 and opens
        // a detail dialog with the word, its type and its details; failures in either part are
        // ignored.
        imageButtonHinhAnh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (globals._LogIsUsorUk) {
                    try {
                        Field field = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, true, false));
                        int i = demTuVung % 4;
                        if (i == 0) {
                            PlaySound1(field.getInt(null));
                        }

                        if (i == 1) {
                            PlaySound2(field.getInt(null));
                        }

                        if (i == 2) {
                            PlaySound3(field.getInt(null));
                        }

                        if (i == 3) {
                            PlaySound4(field.getInt(null));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        Field field = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, false, true));
                        int i = demTuVung % 4;
                        if (i == 0) {
                            PlaySound1(field.getInt(null));
                        }

                        if (i == 1) {
                            PlaySound2(field.getInt(null));
                        }

                        if (i == 2) {
                            PlaySound3(field.getInt(null));
                        }

                        if (i == 3) {
                            PlaySound4(field.getInt(null));
                        }
                    } catch (Exception e) {
                    }
                }

                try {
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(TrangGame3.this, TuVungDapanDung.Ten + " (" + TuVungDapanDung.KieuTuVung + ")", TuVungDapanDung.ChiTiet, globals._LogIsUsorUk);
                } catch (Exception ex) {
                }
            }
        });

        imageButtonNext = findViewById(R.id.imageButtonNext);
        // Checks the typed answer, ignoring case and surrounding spaces in the input. A correct
        // answer is scored and moves the round on; a wrong one reveals the word and replays it.
        imageButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Xử lý
                if (editTextTen.getText().toString().trim().toLowerCase().equals(TuVungDapanDung.Ten.toLowerCase())) {
                    // Kiếm tra có luôn luôn gõ đúng không
                    if (isFirstClick) {
                        // Only the first press after LoadData can reach here with isFirstClick
                        // true. Example: a wrong press then a right one leaves nhapDung false from
                        // LoadData, so the word adds to SoCauTraLoiSai even though it was finally
                        // typed correctly.
                        nhapDung = true;
                        isFirstClick = false;
                    }

                    if (nhapDung) {
                        SoCauTraLoiDung += 1;
                    } else {
                        SoCauTraLoiSai += 1;
                    }

                    txtTrue.setText("" + SoCauTraLoiDung);
                    txtFalse.setText("" + SoCauTraLoiSai);
                    demTuVung += 1;
                    // With 10 words, the tenth correct answer makes demTuVung 10, so the round
                    // ends here instead of calling LoadData(10).
                    if (demTuVung < sizeListTuVung) {
                        try {
                            LoadData(demTuVung);
                        } catch (Exception ex) {
                        }
                    } else {
                        // Disabling Next stops further scoring once the report dialog shows the
                        // correct count out of the total.
                        imageButtonNext.setEnabled(false);
                        try {
                            // Show dialog thông báo
                            ViewDialogBaoCao alert = new ViewDialogBaoCao();
                            alert.showDialog(TrangGame3.this, SoCauTraLoiDung, sizeListTuVung);
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    // Clearing the flag means a later correct answer for this word counts as
                    // wrong.
                    isFirstClick = false;

                    try {
                        // Only the word is shown, replacing the word-plus-meaning text from
                        // LoadData, and the input is cleared for another try.
                        textViewPhienAmUs.setText(TuVungDapanDung.Ten);
                        editTextTen.setText("");

                        if (globals._LogIsUsorUk) {
                            try {
                                Field field = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, true, false));
                                int i = demTuVung % 4;
                                if (i == 0) {
                                    PlaySound1(field.getInt(null));
                                }

                                if (i == 1) {
                                    PlaySound2(field.getInt(null));
                                }

                                if (i == 2) {
                                    PlaySound3(field.getInt(null));
                                }

                                if (i == 3) {
                                    PlaySound4(field.getInt(null));
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                Field field = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, false, true));
                                int i = demTuVung % 4;
                                if (i == 0) {
                                    PlaySound1(field.getInt(null));
                                }

                                if (i == 1) {
                                    PlaySound2(field.getInt(null));
                                }

                                if (i == 2) {
                                    PlaySound3(field.getInt(null));
                                }

                                if (i == 3) {
                                    PlaySound4(field.getInt(null));
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        Log.e("MyTag", "Failure to get drawable id.", e);
                    }
                }

                // This runs after every Next press, right or wrong. A load is requested when
                // demTuVung is 15, 40, 65 and so on; on any other press an already loaded ad is
                // shown.
                if (demTuVung % 25 == 15)
                    LoadQuangCao();
                else
                    HienThiQuangCao();
            }
        });

        // Show the first word; any exception that escapes LoadData is swallowed, so the screen
        // still opens.
        try {
            LoadData(0);
        } catch (Exception ex) {
        }
    }
}
