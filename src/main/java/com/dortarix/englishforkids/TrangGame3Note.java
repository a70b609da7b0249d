/*
 * Runs a typing quiz over a saved list of vocabulary words. onCreate reads comma-separated indices
 * into globals.ListTuVung from an app-private file named after globals.TenNhomTuVung. LoadData
 * then shows one entry at a time with its meaning, a picture and a recorded pronunciation, with
 * the sound and picture found by reflection on R.raw and R.drawable under names built by
 * ChuyenCode from the word's Code. The Next button compares the typed text with the word's Ten,
 * credits the word only if the first press after it was loaded matched, and advances demTuVung
 * until the list runs out, then shows a score dialog. An interstitial ad is requested as the
 * counter passes set points and is shown on a later press, or by Back and the home button in place
 * of closing.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TrangGame3Note extends AppCompatActivity {

    /**
     * Chunk size, in chars, for both file readers; longer files are read across several loop
     * passes and concatenated.
     */
    private static final short READ_BLOCK_SIZE = 1024;
    private EditText editTextTen;
    private TextView textViewPhienAmUs;

    private TextView textViewSoCauConLai;
    private Button imageButtonNext;
    private ImageButton imageButtonHinhAnh;
    private Globals globals;
    private TextView txtTrue;
    private TextView txtFalse;
    /**
     * Score counters; each finished word adds one to exactly one of them, so after every advance
     * their sum equals demTuVung.
     */
    private int SoCauTraLoiDung = 0;
    private int SoCauTraLoiSai = 0;
    /**
     * Snapshot of ListNote.size() taken in onCreate; used as the total in the progress text and as
     * the end-of-quiz bound.
     */
    private int sizeListNote = 0;
    /**
     * Position in ListNote of the word on screen; it also picks the sound slot (mod 4) and drives
     * ad timing (mod 25).
     */
    private int demTuVung = 0;
    /**
     * Indices into globals.ListTuVung, kept in the order they appear in the saved file.
     */
    private List<Integer> ListNote = new ArrayList<>();
    /**
     * isFirstClick is true from LoadData until the first Next press for that word; nhapDung
     * records whether that first press matched and so decides which counter the word lands in.
     */
    private boolean isFirstClick = false;
    private boolean nhapDung = false;
    private InterstitialAd interstitialAd;
    /**
     * True only between a successful loadAd request and the show that consumes it, so a second ad
     * is not requested while one is pending.
     */
    private boolean DaLoadQuangCao = false;

    /**
     * Shows the pending interstitial only if one was requested and has finished loading, then
     * clears the flag so a new one can be requested; returns false when nothing was shown so
     * callers can finish the activity instead.
     */
    public boolean HienThiQuangCao() {
        if (DaLoadQuangCao) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                DaLoadQuangCao = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Requests an interstitial unless globals.MuaQuangCao is set or one is already pending; when
     * ads are off or building the request throws, the flag ends false and HienThiQuangCao does
     * nothing.
     */
    public void LoadQuangCao() {
        if (!globals.MuaQuangCao) {
            if (DaLoadQuangCao) return;
            try {
                interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                interstitialAd.setAdUnitId(globals.codeAdsFullscreen);
                interstitialAd.loadAd(new AdRequest.Builder().build());
                DaLoadQuangCao = true;
                return;
            } catch (Exception ignored) {

            }
        }
        DaLoadQuangCao = false;
    }

    // Builds the resource name for a word code; returns "" if the code is too short.
    private String ChuyenCode(String name, boolean hinh, boolean us, boolean uk) {
        String strName = "";
        try {
            strName = "ta";
            char[] charList = name.toCharArray();
            // After the two-letter prefix, copies characters 0–15 and 20–35 of the code and skips
            // 16–19; a set flag inserts its two-character tag right after character 0 (US sound),
            // 9 (UK sound) or 15 (picture). With a 36-character code and one flag, the result is 2
            // + 32 + 2 = 36 characters; characters past 35 are ignored.
            for (byte i = 0; i < 36; i++) {
                if (i <= 15 || i >= 20) {
                    strName += charList[i];
                    if (hinh && i == 15) {
                        strName += "5b";
                    }
                    if (us && i == 0) {
                        strName += "6a";
                    }
                    if (uk && i == 9) {
                        strName += "4d";
                    }
                }

            }
        } catch (Exception ignored) {
            // The "" result makes every caller's getField lookup throw, sending it to its own
            // fallback.
            strName = "";
        }
        return strName;
    }

    /**
     * The word currently being asked; LoadData replaces it, and the Next and picture handlers read
     * it.
     */
    private TuVung TuVungDapanDung = new TuVung();

    private void LoadData(int pos) {
        // The first-try state is reset even when pos is out of range, in which case nothing else
        // happens.
        isFirstClick = true;
        nhapDung = false;
        if (pos < ListNote.size()) {
            try {
                // Progress is one-based: pos 0 of 12 words reads "1/12".
                textViewSoCauConLai.setText((pos + 1) + "/" + sizeListNote);
                TuVungDapanDung = globals.ListTuVung.get(ListNote.get(pos));
                // An exception in this block is swallowed and leaves TuVungDapanDung as it was;
                // the meaning comes from a file named by Code plus globals.NgonNgu.
                TuVungDapanDung.Nghia = ReadEditFile(TuVungDapanDung.Code + globals.NgonNgu, TuVungDapanDung);
            } catch (Exception ignored) {
            }
            // True selects the US recording, tagged after character 0, and false the UK one,
            // tagged after character 9.
            boolean isUs = globals._LogIsUsorUk;
            try {
                if (isUs) {
                    textViewPhienAmUs.setText(TuVungDapanDung.Ten + "\n" + TuVungDapanDung.Nghia);
                    // getField throws when no raw resource has the built name, including the ""
                    // case; the catch below only logs it, so the word is shown with no sound.
                    Field resId = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, true, false));
                    // demTuVung % 4 rotates through four player fields, so consecutive words use
                    // different fields. Each completion listener releases the player it was given,
                    // not whatever its field holds when it fires.
                    int slot = demTuVung % 4;

                    if (slot == 0) PlaySound1(resId.getInt(null));
                    if (slot == 1) PlaySound2(resId.getInt(null));
                    if (slot == 2) PlaySound3(resId.getInt(null));
                    if (slot == 3) PlaySound4(resId.getInt(null));
                } else {
                    textViewPhienAmUs.setText(TuVungDapanDung.Ten + "\n" + TuVungDapanDung.Nghia);
                    Field resId = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, false, true));
                    int slot = demTuVung % 4;

                    if (slot == 0) PlaySound1(resId.getInt(null));
                    if (slot == 1) PlaySound2(resId.getInt(null));
                    if (slot == 2) PlaySound3(resId.getInt(null));
                    if (slot == 3) PlaySound4(resId.getInt(null));
                }
            } catch (Exception e) {
                Log.e("MyTag", "Failure to get drawable id.", e);
            }

            try {
                // Any failure here, a missing resource included, loads the loadhinhbiloi
                // placeholder instead.
                Field resId = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));

                Picasso.with(getApplicationContext()).load(resId.getInt(null)).into(imageButtonHinhAnh);
            } catch (Exception e) {
                Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
            }
            editTextTen.setText("");
        }
    }
    /**
     * One player field per rotation slot; a field is overwritten whenever its slot is reused,
     * including replays of the same word, and the player it held is still released by its own
     * listener.
     */
    MediaPlayer soundPlayer1;
    MediaPlayer soundPlayer2;
    MediaPlayer soundPlayer3;
    MediaPlayer soundPlayer4;

    /**
     * MediaPlayer.create returns null when the resource can't be prepared; the resulting exception
     * is swallowed, so a bad sound just doesn't play.
     */
    private void PlaySound1(int soundID) {
        try {
            soundPlayer1 = MediaPlayer.create(this, soundID);
            soundPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    try {
                        player.reset();
                        player.release();
                    } catch (Exception ignored) {
                    }
                }
            });
            soundPlayer1.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Second rotation slot; same pattern as PlaySound1.
     */
    private void PlaySound2(int soundID) {
        try {
            soundPlayer2 = MediaPlayer.create(this, soundID);
            soundPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    try {
                        player.reset();
                        player.release();
                    } catch (Exception ignored) {
                    }
                }
            });
            soundPlayer2.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Third rotation slot; same pattern as PlaySound1.
     */
    private void PlaySound3(int soundID) {
        try {
            soundPlayer3 = MediaPlayer.create(this, soundID);
            soundPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    try {
                        player.reset();
                        player.release();
                    } catch (Exception ignored) {
                    }
                }
            });
            soundPlayer3.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the whole file from app-private storage as one string; when it can't be opened or
     * read, it returns the entry at tuVung.Index in globals.ListNghia, or "" if that lookup also
     * fails.
     */
    private String ReadEditFile(String FileName, TuVung tuVung) {
        String s = "";
        try {
            FileInputStream fIn = openFileInput(FileName + ".txt");
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s2 = "";
            int charRead;
            // The loop ends when read returns -1 at end of stream; copying only charRead chars
            // keeps a short final block from adding stale chars.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                s2 = String.copyValueOf(inputBuffer, 0, charRead);
                s += s2;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();
        } catch (IOException ignored) {
            try {
                s = globals.ListNghia.get(tuVung.Index);
            } catch (Exception e) {
                s = "";
            }
        }

        return s;
    }

    /**
     * Parses the file as comma-separated integers with no trimming. Example with 10 words:
     * "3,12,x," gives [3], because 12 is out of range, x shows a toast and split drops the
     * trailing empty piece; "3, 4" also toasts, because " 4" does not parse.
     */
    private List<Integer> ReadTextFile(String FileName) {
        List<Integer> intRs;
        try {
            String s = "";
            FileInputStream fIn = openFileInput(FileName + ".txt");
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String s2 = "";
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                s2 = String.copyValueOf(inputBuffer, 0, charRead);
                s += s2;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();
            // Needed because "".split(",") yields one empty piece, which would fail to parse and
            // raise a toast.
            if (s.equals("")) return new ArrayList<>();
            String[] ss = s.split(",");
            // A file of only commas splits into zero pieces and takes the else branch.
            if (ss.length > 0) {
                intRs = new ArrayList<>();
                for (String str : ss) {
                    try {
                        int r = Integer.parseInt(str);
                        // Only indices below ListTuVung.size() are kept, so LoadData's get
                        // stays in bounds. Entries that do not parse show a toast and are dropped.
                        if (r < globals.ListTuVung.size()) {
                            intRs.add(r);
                        }
                    } catch (NumberFormatException ignored) {
                        Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                intRs = new ArrayList<>();
            }
        } catch (IOException ex) {
            intRs = new ArrayList<>();
        }
        return intRs;
    }

    @Override
    public void onBackPressed() {
        // When an ad is shown the activity stays open behind it; only a press with no ready ad
        // finishes it.
        if (!HienThiQuangCao())
            this.finish();
    }

    private Button bntBackHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_game3_note);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Globals is the Application object holding word lists, settings and ad state shared
        // between screens.
        globals = (Globals) getApplicationContext();
        // The intro screen is started in a fresh task, yet setup below still runs for this
        // instance.
        if (!globals.CheckMoApp) {
            Intent intent = new Intent(this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        try {
            // ReadTextFile already turns a missing or unreadable file into an empty list; this
            // catch covers any other exception.
            ListNote = ReadTextFile(globals.TenNhomTuVung);
            sizeListNote = ListNote.size();
        } catch (Exception ex) {
            ListNote = new ArrayList<>();
            sizeListNote = 0;
        }
        editTextTen = findViewById(R.id.editTextTen);

        // With no words, LoadData(0) below fills nothing, so only this toast shows.
        if (sizeListNote == 0) {
            Toast.makeText(getBaseContext(), "error", Toast.LENGTH_SHORT).show();
        }
        textViewSoCauConLai = findViewById(R.id.textViewSoCauConLai);
        txtTrue = findViewById(R.id.txtTrue);
        txtFalse = findViewById(R.id.txtFalse);
        bntBackHome = findViewById(R.id.bntBackHome);
        // Same rule as Back: a ready ad is shown instead of finishing.
        bntBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!HienThiQuangCao()) TrangGame3Note.this.finish();
            }
        });

        imageButtonHinhAnh = findViewById(R.id.imageButtonHinhAnh);
        // Tapping the picture replays the current word in its current slot and opens a dialog with
        // its Ten, KieuTuVung and ChiTiet; failures in either step are ignored.
        imageButtonHinhAnh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isUs = globals._LogIsUsorUk;
                try {
                    if (isUs) {
                        Field resId = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, true, false));
                        int slot = demTuVung % 4;
                        if (slot == 0) PlaySound1(resId.getInt(null));
                        if (slot == 1) PlaySound2(resId.getInt(null));
                        if (slot == 2) PlaySound3(resId.getInt(null));
                        if (slot == 3) PlaySound4(resId.getInt(null));
                    } else {
                        Field resId = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, false, true));
                        int slot = demTuVung % 4;
                        if (slot == 0) PlaySound1(resId.getInt(null));
                        if (slot == 1) PlaySound2(resId.getInt(null));
                        if (slot == 2) PlaySound3(resId.getInt(null));
                        if (slot == 3) PlaySound4(resId.getInt(null));
                    }
                } catch (Exception ignored) {
                }
                try {
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(TrangGame3Note.this, TuVungDapanDung.Ten + " (" + TuVungDapanDung.KieuTuVung + ")", TuVungDapanDung.ChiTiet, globals._LogIsUsorUk);
                } catch (Exception ignored) {
                }
            }
        });

        textViewPhienAmUs = findViewById(R.id.textViewPhienAmUsNew);
        imageButtonNext = findViewById(R.id.imageButtonNext);
        imageButtonNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The match ignores case and surrounding spaces: " Apple " matches "apple".
                    String cauTraLoi = editTextTen.getText().toString().trim().toLowerCase();
                    if (cauTraLoi.equals(TuVungDapanDung.Ten.toLowerCase())) {
                        // Only the first press after LoadData can set nhapDung; once a wrong press
                        // has cleared isFirstClick, a later correct press puts the word in
                        // SoCauTraLoiSai.
                        if (isFirstClick) {
                            nhapDung = true;
                            isFirstClick = false;
                        }
                        if (nhapDung)
                            SoCauTraLoiDung++;
                        else
                            SoCauTraLoiSai++;
                        txtTrue.setText("" + SoCauTraLoiDung);
                        txtFalse.setText("" + SoCauTraLoiSai);
                        boolean daKetThuc = false;
                        try {
                            demTuVung++;
                            // Example with 10 words: the tenth completed word moves demTuVung to
                            // 10, disables Next and shows the report with SoCauTraLoiDung out of
                            // 10.
                            if (demTuVung >= sizeListNote) {
                                imageButtonNext.setEnabled(false);
                                ViewDialogBaoCao alert = new ViewDialogBaoCao();
                                alert.showDialog(TrangGame3Note.this, SoCauTraLoiDung, sizeListNote);
                                daKetThuc = true;
                            }
                        } catch (Exception ignored) {
                            daKetThuc = true;
                        }
                        // After the report, LoadData is skipped, so the last word stays on screen.
                        if (!daKetThuc)
                            LoadData(demTuVung);
                    } else {
                        // A wrong answer forfeits first-try credit, shows the word alone without
                        // its meaning, clears the box and replays the sound; demTuVung does not
                        // move.
                        isFirstClick = false;
                        try {
                            textViewPhienAmUs.setText(TuVungDapanDung.Ten);
                            editTextTen.setText("");

                            boolean isUs = globals._LogIsUsorUk;
                            try {
                                if (isUs) {
                                    Field resId = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, true, false));
                                    int slot = demTuVung % 4;
                                    if (slot == 0) PlaySound1(resId.getInt(null));
                                    if (slot == 1) PlaySound2(resId.getInt(null));
                                    if (slot == 2) PlaySound3(resId.getInt(null));
                                    if (slot == 3) {
                                        PlaySound4(resId.getInt(null));
                                    }
                                } else {
                                    Field resId = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, false, true));
                                    int slot = demTuVung % 4;
                                    if (slot == 0) PlaySound1(resId.getInt(null));
                                    if (slot == 1) PlaySound2(resId.getInt(null));
                                    if (slot == 2) PlaySound3(resId.getInt(null));
                                    if (slot == 3) {
                                        PlaySound4(resId.getInt(null));
                                    }
                                }
                            } catch (Exception ignored) {
                            }

                        } catch (Exception e) {
                            Log.e("MyTag", "Failure to get drawable id.", e);
                        }
                    }
                } catch (Exception ignored) {
                    // Any failure in answer handling skips the ad step below.
                    return;
                }

                try {
                    // Runs on every press, right or wrong. When demTuVung reaches 15 an ad is
                    // requested; further presses at 15 call LoadQuangCao again, which returns
                    // early, and each press from 16 on tries to show it until it has loaded. The
                    // same happens at 40, 65 and so on.
                    if (demTuVung % 25 == 15)
                        LoadQuangCao();
                    else
                        HienThiQuangCao();
                } catch (Exception ignored) {

                }
            }
        });
        try {
            // Runs last because LoadData writes to views looked up above; moved earlier, it would
            // find those fields null.
            LoadData(0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fourth rotation slot; same pattern as PlaySound1.
     */
    public void PlaySound4(int soundID) {
        try {
            soundPlayer4 = MediaPlayer.create(this, soundID);
            soundPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    try {
                        player.reset();
                        player.release();
                    } catch (Exception ignored) {
                    }
                }
            });
            soundPlayer4.start();
        } catch (Exception ignored) {
        }
    }
}
