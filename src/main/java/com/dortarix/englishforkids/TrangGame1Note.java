/*
 * Runs a four-choice vocabulary quiz over word indices that onCreate reads from an internal file
 * named after globals.TenNhomTuVung. For each question, LoadData takes one index from ListNote,
 * picks three neighbouring words from globals.ListTuVung and shuffles all four onto the answer
 * buttons. Each answer handler plays the tapped word's sound, shows its transcription and meaning,
 * and checks it against the correct word by Code. A correct tap enables Next; a wrong tap briefly
 * shows the tapped word's picture and locks the other buttons. Next scores the question by whether
 * the first tap was right, loads the following question, and after the last one shows a summary
 * dialog. Images and sounds are found by reflection on R fields whose names ChuyenCode builds from
 * each word's Code, and a banner and an interstitial are managed unless globals.MuaQuangCao is
 * set.
 */
package com.dortarix.englishforkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TrangGame1Note extends AppCompatActivity {

    private TextView txtTrue, txtFalse, txtDich;
    /**
     * Holds the answer choices for the current question. After the shuffle in LoadData, entries 0
     * to 3 are what buttons A to D show and what their handlers read, so the order must not change
     * between LoadData and the taps.
     */
    private List<TuVung> ListKetQua = new ArrayList<TuVung>();
    private Button imageButtonNext, buttonDapAnA, buttonDapAnB, buttonDapAnC, buttonDapAnD;
    private TextView textViewTen, textViewSoCauConLai;
    /**
     * The correct word of the question on screen, taken from globals.ListTuVung. Handlers compare
     * each choice's Code with its Code, so any entry sharing that Code counts as correct.
     */
    private TuVung TuVungDapanDung = new TuVung();
    /**
     * demtuvung is the ListNote position of the question on screen and, modulo 4, also picks which
     * MediaPlayer field a tap uses. The two counters feed txtTrue and txtFalse when Next is
     * pressed.
     */
    private int SoCauTraLoiDung = 0, SoCauTraLoiSai = 0, demtuvung = 0;
    /**
     * LoadData sets isFirstClick and the first answer tap of a question clears it. isKetQuaDung is
     * set only when that first tap was correct, so Next counts the question as right only if the
     * player got it on the first try.
     */
    private boolean isFirstClick = false, isKetQuaDung = false;
    /**
     * Indices into globals.ListTuVung, in question order, as filtered by ReadTextFile; question n
     * uses ListNote.get(n).
     */
    private List<Integer> ListNote = new ArrayList<Integer>();
    private int sizeListNote = 0;
    private Globals globals;
    /**
     * One player per remainder of demtuvung % 4. Each player resets and releases itself when its
     * sound finishes, but the field still refers to it.
     */
    MediaPlayer soundPlayer1, soundPlayer2, soundPlayer3, soundPlayer4;
    private ImageButton imageButtonHinhAnh;

    // Phần quảng cáo
    private Activity activity;
    private AdView mAdView;
    private RelativeLayout adLayout;
    private InterstitialAd interstitialAd;
    /**
     * True only after displaySmartBannerAdsForOrientationChange has built the banner and sent a
     * request. onPause, onResume and onDestroy forward to mAdView only while it is true.
     */
    private boolean TaiBannerThanhCong = false;
    /**
     * Set while an interstitial request has been started and not yet shown. It stops LoadQuangCao
     * from starting a second request, and HienThiQuangCao checks it first.
     */
    private boolean DaLoadQuangCao = false;
    /**
     * Cached size of globals.ListTuVung. LoadData uses it to decide whether the three other
     * choices come after or before the correct word.
     */
    public int SizeListTuVung = 0;

    /**
     * Builds an R field name from a word Code. It starts with "ta", copies characters 0 to 15 and
     * 20 to 35 of code (skipping 16 to 19), and inserts a fixed two-character marker after index
     * 0, 9 or 15 when lylayUS, lylayUK or lylayhinhanh is set. Every call in this class sets
     * exactly one flag. A 36-character code gives 2 + 32 + 2 = 36 characters. A shorter code
     * throws inside the loop, and the method returns an empty string instead of a name.
     */
    private String ChuyenCode(String code, boolean lylayhinhanh, boolean lylayUS, boolean lylayUK) {
        try {
            char[] mang = code.toCharArray();
            String codemoi = "ta";
            for (byte i = 0; i < 36; i++) {
                if (i > 15 && i < 20) continue;
                codemoi = codemoi + mang[i];
                if (lylayhinhanh && i == 15) codemoi += "5b";
                if (lylayUS && i == 0) codemoi += "6a";
                if (lylayUK && i == 9) codemoi += "4d";
            }
            return codemoi;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Fills the screen for question viTri: the counter, the correct word from ListNote, three
     * other choices, the picture and the four shuffled buttons. Next is disabled here, and only an
     * answer handler whose choice matches the correct Code enables it again. Any exception is
     * swallowed after the counter text is set. With an empty ListNote, LoadData(0) shows "1/0",
     * ListNote.get throws, and the buttons keep whatever text they had.
     */
    private void LoadData(final int viTri) {
        isKetQuaDung = false;
        isFirstClick = true;
        // One-based position over the total; for example, viTri 4 with 12 questions shows "5/12".
        textViewSoCauConLai.setText(((viTri + 1) + "/" + sizeListNote));
        imageButtonNext.setEnabled(false);
        imageButtonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
        try {
            ListKetQua = new ArrayList<TuVung>();
            int index = ListNote.get(viTri);
            // These TuVung objects belong to the shared globals.ListTuVung. The Nghia values
            // assigned below are written onto those shared objects, so other readers of the list
            // see them.
            TuVungDapanDung = globals.ListTuVung.get(index);
            // Thêm từ đúng vào câu trả lời
            ListKetQua.add(TuVungDapanDung);
            // Đọc 3 từ tiếp theo
            TuVungDapanDung.Nghia = ReadEditFile(TuVungDapanDung.Code + globals.NgonNgu, TuVungDapanDung);
            // The meaning is read from the internal file named Code plus globals.NgonNgu, with the
            // fallback described at ReadEditFile.
            txtDich.setText(TuVungDapanDung.Nghia);
            textViewTen.setText("");
            // The other choices are the three words after the correct one when they fit, otherwise
            // the three before it. With SizeListTuVung 10, index 6 takes 7, 8 and 9. Index 7 fails
            // the test (7 < 7 is false) and takes 6, 5 and 4.
            if (index < (SizeListTuVung - 3)) {
                try {
                    TuVung tu2 = globals.ListTuVung.get(index + 1);
                    tu2.Nghia = ReadEditFile(tu2.Code + globals.NgonNgu, tu2);
                    ListKetQua.add(tu2);

                    TuVung tu3 = globals.ListTuVung.get(index + 2);
                    tu3.Nghia = ReadEditFile(tu3.Code + globals.NgonNgu, tu3);
                    ListKetQua.add(tu3);

                    TuVung tu4 = globals.ListTuVung.get(index + 3);
                    tu4.Nghia = ReadEditFile(tu4.Code + globals.NgonNgu, tu4);
                    ListKetQua.add(tu4);
                } catch (Exception e) {
                    // If a neighbour lookup throws, the correct word is added three more times so
                    // the get(0) to get(3) calls below still succeed. Neighbours added before the
                    // failure stay, which can give five entries; only the first four after the
                    // shuffle reach the buttons.
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                }
            } else {
                try {
                    // Đọc 3 câu trước nó luôn
                    TuVung tu2 = globals.ListTuVung.get(index - 1);
                    tu2.Nghia = ReadEditFile(tu2.Code + globals.NgonNgu, tu2);
                    ListKetQua.add(tu2);

                    TuVung tu3 = globals.ListTuVung.get(index - 2);
                    tu3.Nghia = ReadEditFile(tu3.Code + globals.NgonNgu, tu3);
                    ListKetQua.add(tu3);

                    TuVung tu4 = globals.ListTuVung.get(index - 3);
                    tu4.Nghia = ReadEditFile(tu4.Code + globals.NgonNgu, tu4);
                    ListKetQua.add(tu4);
                } catch (Exception e) {
                    // Same fallback as above. For example, index 1 adds word 0, then get(-1)
                    // throws, and three copies of the correct word follow, giving five entries.
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                }
            }
            // Load hình ảnh
            try {
                // The picture comes from the R.drawable field named by ChuyenCode with the image
                // marker. A missing field or any reflection error shows loadhinhbiloi instead.
                Field idField = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));
                int resId = idField.getInt(null);
                Picasso.with(TrangGame1Note.this.getApplicationContext()).load(resId).into(imageButtonHinhAnh);
            } catch (Exception e1) {
                Picasso.with(TrangGame1Note.this.getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
            }

            // Shuffling after every choice is added is what puts the correct word on a random
            // button. The handlers find it by Code, not by position.
            Collections.shuffle(ListKetQua);
            // Clears the white text and coloured borders that setVien left on the previous
            // question's buttons.
            setMauButton();
            buttonDapAnA.setText(ListKetQua.get(0).Ten);
            buttonDapAnB.setText(ListKetQua.get(1).Ten);
            buttonDapAnC.setText(ListKetQua.get(2).Ten);
            buttonDapAnD.setText(ListKetQua.get(3).Ten);
            textViewTen.setText("");
            imageButtonNext.setEnabled(false);
            imageButtonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
        } catch (Exception ex) {
        }
    }

    /**
     * Creates a player for the raw resource and starts it, with a listener that resets and
     * releases the player once the sound ends. If creation fails, MediaPlayer.create returns null,
     * the start call throws, the exception is swallowed and no sound plays.
     */
    private void PlaySound1(int resourceId) {
        try {
            soundPlayer1 = MediaPlayer.create(this, resourceId);

            soundPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // Reset before release returns the player to idle first. Errors from
                        // either call are ignored, so the completion callback never propagates
                        // them.
                        mp.reset();
                        mp.release();
                    } catch (Exception ex) {
                    }
                }

            });
            soundPlayer1.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Same as PlaySound1, but stored in soundPlayer2; the handlers call it when demtuvung % 4 is
     * 1.
     */
    private void PlaySound2(int resourceId) {
        try {
            soundPlayer2 = MediaPlayer.create(this, resourceId);

            soundPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ex) {
                    }
                }

            });
            soundPlayer2.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Same as PlaySound1, but stored in soundPlayer3; used when demtuvung % 4 is 2.
     */
    private void PlaySound3(int resourceId) {
        try {
            soundPlayer3 = MediaPlayer.create(this, resourceId);

            soundPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ex) {
                    }
                }

            });
            soundPlayer3.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Same as PlaySound1, but stored in soundPlayer4; used when demtuvung % 4 is 3.
     */
    private void PlaySound4(int resourceId) {
        try {
            soundPlayer4 = MediaPlayer.create(this, resourceId);

            soundPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception ex) {
                    }
                }

            });
            soundPlayer4.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the whole text of the internal file TenFile plus ".txt", read in READ_BLOCK_SIZE
     * chunks and concatenated. On an IOException, which includes the file not existing, it returns
     * globals.ListNghia at tu.Index instead. If that lookup also fails, for example because
     * tu.Index is past the end, it returns an empty string.
     */
    private String ReadEditFile(String TenFile, TuVung tu) {
        try {
            String readString = "";
            FileInputStream fIn = openFileInput(TenFile + ".txt");
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            // read returns -1 at end of stream, which ends the loop; only the first charRead
            // characters of each block are appended.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                readString += String.copyValueOf(inputBuffer, 0, charRead);
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();
            return readString;
        } catch (IOException readException) {
            String nghia = "";
            try {
                nghia = globals.ListNghia.get(tu.Index);
            } catch (Exception ex) {
            }
            return nghia;
        }
    }

    /**
     * Reads a comma-separated list of word indices from the internal file TenFile plus ".txt". It
     * returns those entries that parse as integers and are below globals.ListTuVung.size(),
     * keeping the file's order and any duplicates. An empty file, or any IOException including a
     * missing file, yields an empty list, which leaves the quiz with no questions.
     */
    private List<Integer> ReadTextFile(String TenFile) {
        List<Integer> ListCodeTuVung = new ArrayList<Integer>();
        try {
            String readString = "";
            FileInputStream fIn = openFileInput(TenFile + ".txt");
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                readString += String.copyValueOf(inputBuffer, 0, charRead);
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();
            if (readString.equals("")) return ListCodeTuVung;
            // String.split drops trailing empty strings, so "3,7," gives two codes. A leading or
            // doubled comma gives an empty entry, which fails to parse.
            String[] arr_Code = readString.split(",");
            // Kiểm tra code từ vựng có tồn tại không.Nếu có thì add nó vào ListCodeTuVung
            if (arr_Code.length > 0) {
                for (String code : arr_Code) {
                    try {
                        int GiaiMa = Integer.parseInt(code);
                        // Only indices below the size of the full word list are kept, so every
                        // kept index can be passed to ListTuVung.get.
                        if (GiaiMa < globals.ListTuVung.size())
                            ListCodeTuVung.add(GiaiMa);
                    } catch (NumberFormatException ex) {
                        // Each entry that is not a plain integer shows its own toast and is
                        // skipped; " 5" with a space is one such entry. Reading continues with the
                        // remaining entries.
                        Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            return ListCodeTuVung;
        } catch (IOException readException) {
        }
        ListCodeTuVung = new ArrayList<Integer>();
        return ListCodeTuVung;
    }

    /**
     * Chars read per block by ReadEditFile and ReadTextFile.
     */
    private static final short READ_BLOCK_SIZE = 1024;

    /**
     * Stores the Activity used by the banner code. onCreate calls this with this before
     * displaySmartBannerAdsForOrientationChange.
     */
    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requires setActivity(this) to have set activity first; otherwise the NPE is caught and the flag
     * stays false. TaiBannerThanhCong means the banner was created and a request sent, not that an
     * ad arrived.
     */
    private void displaySmartBannerAdsForOrientationChange() {
        try {
            setLayoutForSmartBanner();
            // Create the adView
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdView = new AdView(activity);
            mAdView.setLayoutParams(params);
            mAdView.setId(R.id.adView);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(globals.codeAdsBanner);
            // Any view already carrying R.id.adView is removed from the footer before the new
            // banner, which has the same id, is added in its place.
            adLayout.removeView(activity.findViewById(R.id.adView));
            adLayout.addView(mAdView);
            // Initiate a generic request to load it with an ad
            mAdView.loadAd(new AdRequest.Builder().build());
            TaiBannerThanhCong = true;
        } catch (Exception ex) {
            TaiBannerThanhCong = false;
        }
    }

    /**
     * Sizes the footer from the screen height: 32dp below 400dp, 50dp from 400dp through 720dp,
     * and 90dp above that. It also stores the footer in adLayout, which
     * displaySmartBannerAdsForOrientationChange needs, so this must run first there.
     */
    private void setLayoutForSmartBanner() {
        // Find the banner parent layout
        adLayout = activity.findViewById(R.id.footer);
        // Thresholds are converted to pixels so they can be compared with the pixel height from
        // Display.getSize. At density 2.0, 400dp is 800px and 720dp is 1440px. A 1280px screen
        // falls in the middle band, so the footer becomes 50dp, which is 100px.
        int smallDisplayHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, activity.getResources().getDisplayMetrics());
        int largeDisplayHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 720, activity.getResources().getDisplayMetrics());
        // Get the height of the screen
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int y = outSize.y, finalHeight;
        if (y < smallDisplayHeight) {
            finalHeight = 32;
        } else if (y >= smallDisplayHeight && y <= largeDisplayHeight) {
            finalHeight = 50;
        } else {
            finalHeight = 90;
        }
        // Set the layout parameters of bannerLayout
        adLayout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, finalHeight, activity.getResources().getDisplayMetrics());
        adLayout.requestLayout();
    }

    /**
     * Restores all four buttons to the vientrang background and #007aff text. The annotation
     * silences the resource-type check for passing R.layout ids to getDrawable.
     */
    @SuppressLint("ResourceType")
    private void setMauButton() {
        buttonDapAnA.setBackground(getResources().getDrawable(R.layout.vientrang));
        buttonDapAnB.setBackground(getResources().getDrawable(R.layout.vientrang));
        buttonDapAnC.setBackground(getResources().getDrawable(R.layout.vientrang));
        buttonDapAnD.setBackground(getResources().getDrawable(R.layout.vientrang));
        buttonDapAnA.setTextColor(Color.parseColor("#007aff"));
        buttonDapAnB.setTextColor(Color.parseColor("#007aff"));
        buttonDapAnC.setTextColor(Color.parseColor("#007aff"));
        buttonDapAnD.setTextColor(Color.parseColor("#007aff"));
    }

    /**
     * Colours one button: dapanso 1 to 4 selects A to D, and any other value changes nothing. The
     * text turns white, and the background is vienxanh when KetQua is true and viendo otherwise.
     * Only the chosen button changes, so after a wrong tap the correct button keeps its neutral
     * look.
     */
    @SuppressLint("ResourceType")
    private void setVien(byte dapanso, boolean KetQua) {
        if (dapanso == 1) {
            buttonDapAnA.setTextColor(Color.parseColor("#ffffff"));
            if (KetQua) {
                buttonDapAnA.setBackground(getResources().getDrawable(R.layout.vienxanh));
            } else {
                buttonDapAnA.setBackground(getResources().getDrawable(R.layout.viendo));
            }
        }
        if (dapanso == 2) {
            buttonDapAnB.setTextColor(Color.parseColor("#ffffff"));
            if (KetQua) {
                buttonDapAnB.setBackground(getResources().getDrawable(R.layout.vienxanh));
            } else {
                buttonDapAnB.setBackground(getResources().getDrawable(R.layout.viendo));
            }
        }
        if (dapanso == 3) {
            buttonDapAnC.setTextColor(Color.parseColor("#ffffff"));
            if (KetQua) {
                buttonDapAnC.setBackground(getResources().getDrawable(R.layout.vienxanh));
            } else {
                buttonDapAnC.setBackground(getResources().getDrawable(R.layout.viendo));
            }
        }
        if (dapanso == 4) {
            buttonDapAnD.setTextColor(Color.parseColor("#ffffff"));
            if (KetQua) {
                buttonDapAnD.setBackground(getResources().getDrawable(R.layout.vienxanh));
            } else {
                buttonDapAnD.setBackground(getResources().getDrawable(R.layout.viendo));
            }
        }
    }

    /**
     * Shows the interstitial only if LoadQuangCao started one and it has finished loading, then
     * clears DaLoadQuangCao so a new request can be made. Returns whether an ad was shown, which
     * onBackPressed uses to decide whether to finish. While the ad is still loading, the flag
     * stays set and a later call can show it.
     */
    public boolean HienThiQuangCao() {
        if (DaLoadQuangCao && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            DaLoadQuangCao = false;
            return true;
        } else return false;
    }

    /**
     * Starts one interstitial request unless globals.MuaQuangCao is true. While a request is
     * pending, DaLoadQuangCao makes further calls return at once. When MuaQuangCao is true or
     * creating the request throws, the flag ends up false, so HienThiQuangCao shows nothing.
     */
    public void LoadQuangCao() {
        if (!globals.MuaQuangCao) {
            if (DaLoadQuangCao) return;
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

    /**
     * Destroys the banner, then finishes only when no interstitial was shown. When one is shown,
     * finish is not called here.
     */
    @Override
    public void onBackPressed() {
        if (mAdView != null) {
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        if (!HienThiQuangCao()) this.finish();
    }

    /**
     * Sets up state in a fixed order: globals first, then ListNote from the group file, then the
     * views, LoadData(0), the click handlers and finally the banner. LoadData reads both the views
     * and ListNote, so it must stay after them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_game1_note);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The Application object is cast to Globals, which holds the shared word list, meanings,
        // file-name parts and ad settings read throughout this screen.
        globals = (Globals) getApplicationContext();
        try {
            // When globals.CheckMoApp is false, or reading it throws, TrangGioiThieuMoi is started
            // in a cleared task. onCreate does not return afterwards, so the rest of the setup
            // still runs.
            if (!globals.CheckMoApp) {
                Intent myIntent = new Intent(this, TrangGioiThieuMoi.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
            }
        } catch (Exception ex) {
            Intent myIntent = new Intent(this, TrangGioiThieuMoi.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(myIntent);
        }
        // Cached before ReadTextFile runs; LoadData compares indices against this value.
        SizeListTuVung = globals.ListTuVung.size();
        // The order of indices in the group file becomes the question order, and sizeListNote is
        // the question total.
        ListNote = ReadTextFile(globals.TenNhomTuVung);
        sizeListNote = ListNote.size();
        Button bntBackHome = findViewById(R.id.bntBackHome);
        bntBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        buttonDapAnA = findViewById(R.id.buttonDapAnA);
        // Clearing the transformation method shows each word in its own letter case instead of the
        // button's default all-caps text.
        buttonDapAnA.setTransformationMethod(null);
        buttonDapAnB = findViewById(R.id.buttonDapAnB);
        buttonDapAnB.setTransformationMethod(null);
        buttonDapAnC = findViewById(R.id.buttonDapAnC);
        buttonDapAnC.setTransformationMethod(null);
        buttonDapAnD = findViewById(R.id.buttonDapAnD);
        buttonDapAnD.setTransformationMethod(null);
        textViewTen = findViewById(R.id.textViewTen);
        txtTrue = findViewById(R.id.txtTrue);
        txtFalse = findViewById(R.id.txtFalse);
        txtDich = findViewById(R.id.txtDich);
        textViewSoCauConLai = findViewById(R.id.textViewSoCauConLai);
        imageButtonNext = findViewById(R.id.imageButtonNext);
        imageButtonHinhAnh = findViewById(R.id.imageButtonHinhAnh);
        imageButtonHinhAnh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ViewDialog alert = new ViewDialog();
                    // Always describes the current correct word, not the last tapped choice. It
                    // passes Ten with KieuTuVung in parentheses, ChiTiet and globals._LogIsUsorUk.
                    alert.showDialog(TrangGame1Note.this, TuVungDapanDung.Ten + " (" + TuVungDapanDung.KieuTuVung + ")", TuVungDapanDung.ChiTiet, globals._LogIsUsorUk);
                } catch (Exception ex) {

                }
            }
        });
        // Load dữ liệu
        try{
            // Shows the first question. LoadData catches its own errors, so this outer catch is
            // only a second guard.
            LoadData(0);
        }catch (Exception ex){}
        // Click Button A
        buttonDapAnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chạy âm thanh

                try{
                    // Handlers A to D differ only in the ListKetQua index (0 to 3) and the buttons
                    // they lock. Each one plays the chosen word's sound, shows its transcription
                    // and meaning, then checks it against the correct Code.
                    boolean Logcheck = globals._LogIsUsorUk;
                    try {
                        if (Logcheck) {
                            // When globals._LogIsUsorUk is true, the raw resource name uses the
                            // lylayUS marker and PhienAmUS is shown; otherwise it uses the lylayUK
                            // marker and PhienAmUK. A missing raw field throws before the
                            // transcription line, so both sound and transcription are skipped.
                            Field idField = R.raw.class.getField(ChuyenCode(ListKetQua.get(0).Code, false, true, false));
                            int resId = idField.getInt(null);
                            // demtuvung % 4 spreads questions across four players; question 6
                            // gives 2 and uses soundPlayer3. Repeated taps within one question all
                            // replace the same field with a new player.
                            int SoDuSoCapNhat = demtuvung % 4;
                            if (SoDuSoCapNhat == 0) {
                                PlaySound1(resId);
                            }
                            if (SoDuSoCapNhat == 1) {
                                PlaySound2(resId);
                            }
                            if (SoDuSoCapNhat == 2) {
                                PlaySound3(resId);
                            }
                            if (SoDuSoCapNhat == 3) {
                                PlaySound4(resId);
                            }
                            if (ListKetQua.get(0).PhienAmUS != null) {
                                textViewTen.setText("/" + ListKetQua.get(0).PhienAmUS + "/");
                            }
                        } else {
                            Field idField = R.raw.class.getField(ChuyenCode(ListKetQua.get(0).Code, false, false, true));
                            int resId = idField.getInt(null);
                            int SoDuSoCapNhat = demtuvung % 4;
                            if (SoDuSoCapNhat == 0) {
                                PlaySound1(resId);
                            }
                            if (SoDuSoCapNhat == 1) {
                                PlaySound2(resId);
                            }
                            if (SoDuSoCapNhat == 2) {
                                PlaySound3(resId);
                            }
                            if (SoDuSoCapNhat == 3) {
                                PlaySound4(resId);
                            }
                            if (ListKetQua.get(0).PhienAmUK != null) {
                                textViewTen.setText("/" + ListKetQua.get(0).PhienAmUK + "/");
                            }
                        }
                    } catch (Exception e) {
                    }
                }catch (Exception ex){
                    Log.e("MyTag", "Failure to get drawable id.", ex);
                }

                try {
                    // Shows the tapped word's meaning; after a wrong tap, the timer later restores
                    // the correct word's meaning.
                    txtDich.setText(ListKetQua.get(0).Nghia);
                } catch (Exception ex) {
                }
                try {
                    // Matching is by Code, so duplicate copies of the correct word added by
                    // LoadData's fallback also count as correct.
                    if (ListKetQua.get(0).Code.equals(TuVungDapanDung.Code)) {
                        setVien((byte) 1, true);
                        // Only the first tap of a question decides isKetQuaDung. A correct tap
                        // after a wrong one still enables Next, but the question is scored wrong.
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                        // Next becomes usable only here, so a question cannot be skipped without
                        // finding the correct word.
                        imageButtonNext.setEnabled(true);
                        imageButtonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                    } else {
                        setVien((byte) 1, false);
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        // The other three buttons are locked while the tapped word's picture is on
                        // screen. The tapped button stays enabled and keeps its viendo background.
                        buttonDapAnB.setEnabled(false);
                        buttonDapAnC.setEnabled(false);
                        buttonDapAnD.setEnabled(false);
                        // Load hình ảnh
                        try {
                            Field idField = R.drawable.class.getField(ChuyenCode(ListKetQua.get(0).Code, true, false, false));
                            int resId = idField.getInt(null);
                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(resId).into(imageButtonHinhAnh);
                        } catch (Exception e) {
                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                        }
                        // After 1500 ms the Timer thread posts work to the UI thread, because
                        // views may only be changed there. That work unlocks the three buttons,
                        // clears the transcription, and restores the correct word's meaning and
                        // picture. Each wrong tap starts its own Timer.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // this code will be executed after 1.5 seconds
                                runOnUiThread(new Runnable() {

                                    public void run() {
                                        buttonDapAnB.setEnabled(true);
                                        buttonDapAnC.setEnabled(true);
                                        buttonDapAnD.setEnabled(true);
                                        textViewTen.setText("");
                                        try {
                                            txtDich.setText(TuVungDapanDung.Nghia);
                                            // Load hình ảnh
                                            Field idField = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));
                                            int resId = idField.getInt(null);
                                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(resId).into(imageButtonHinhAnh);
                                        } catch (Exception ex) {
                                            // Load hình ảnh
                                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                                        }
                                    }
                                });
                            }
                        }, 1500);
                    }
                } catch (Exception ex) {
                }
            }
        });
        // Click Button B
        buttonDapAnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chạy âm thanh
                boolean Logcheck = globals._LogIsUsorUk;
                // Same steps as handler A for ListKetQua index 1. A failed sound lookup here is
                // logged, and a wrong tap locks A, C and D.
                try {
                    if (Logcheck) {
                        Field idField = R.raw.class.getField(ChuyenCode(ListKetQua.get(1).Code, false, true, false));
                        int resId = idField.getInt(null);
                        // For example, demtuvung 9 gives 1, so this question's taps use
                        // soundPlayer2.
                        int SoDuSoCapNhat = demtuvung % 4;
                        if (SoDuSoCapNhat == 0) {
                            PlaySound1(resId);
                        }
                        if (SoDuSoCapNhat == 1) {
                            PlaySound2(resId);
                        }
                        if (SoDuSoCapNhat == 2) {
                            PlaySound3(resId);
                        }
                        if (SoDuSoCapNhat == 3) {
                            PlaySound4(resId);
                        }
                        if (ListKetQua.get(1).PhienAmUS != null) {
                            textViewTen.setText("/" + ListKetQua.get(1).PhienAmUS + "/");
                        }
                    } else {
                        Field idField = R.raw.class.getField(ChuyenCode(ListKetQua.get(1).Code, false, false, true));
                        int resId = idField.getInt(null);
                        int SoDuSoCapNhat = demtuvung % 4;
                        if (SoDuSoCapNhat == 0) {
                            PlaySound1(resId);
                        }
                        if (SoDuSoCapNhat == 1) {
                            PlaySound2(resId);
                        }
                        if (SoDuSoCapNhat == 2) {
                            PlaySound3(resId);
                        }
                        if (SoDuSoCapNhat == 3) {
                            PlaySound4(resId);
                        }
                        if (ListKetQua.get(1).PhienAmUK != null) {
                            textViewTen.setText("/" + ListKetQua.get(1).PhienAmUK + "/");
                        }
                    }
                } catch (Exception e) {
                    Log.e("MyTag", "Failure to get drawable id.", e);
                }
                try {
                    txtDich.setText(ListKetQua.get(1).Nghia);
                } catch (Exception ex) {
                }
                try {
                    // Correct-answer test by Code, with first-tap scoring as in handler A.
                    if (ListKetQua.get(1).Code.equals(TuVungDapanDung.Code)) {
                        setVien((byte) 2, true);
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                        imageButtonNext.setEnabled(true);
                        imageButtonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                    } else {
                        setVien((byte) 2, false);
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        buttonDapAnA.setEnabled(false);
                        buttonDapAnC.setEnabled(false);
                        buttonDapAnD.setEnabled(false);
                        // Load hình ảnh
                        try {
                            Field idField = R.drawable.class.getField(ChuyenCode(ListKetQua.get(1).Code, true, false, false));
                            int resId = idField.getInt(null);
                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(resId).into(imageButtonHinhAnh);
                        } catch (Exception e) {
                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);

                        }
                        // Unlocks A, C and D after 1.5 s, and puts back the correct word's meaning
                        // and picture.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // this code will be executed after 1.5 seconds
                                runOnUiThread(new Runnable() {

                                    public void run() {
                                        buttonDapAnA.setEnabled(true);
                                        buttonDapAnC.setEnabled(true);
                                        buttonDapAnD.setEnabled(true);
                                        textViewTen.setText("");
                                        try {
                                            txtDich.setText(TuVungDapanDung.Nghia);
                                            // Load hình ảnh
                                            Field idField = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));
                                            int resId = idField.getInt(null);
                                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(resId).into(imageButtonHinhAnh);
                                        } catch (Exception ex) {
                                            // Load hình ảnh
                                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                                        }
                                    }
                                });
                            }
                        }, 1500);
                    }
                } catch (Exception ex) {

                }
            }
        });
        // Click Button C
        buttonDapAnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chạy âm thanh
                boolean Logcheck = globals._LogIsUsorUk;
                // Handler for ListKetQua index 2. A failed sound lookup is logged, and a wrong tap
                // locks A, B and D.
                try {
                    if (Logcheck) {
                        Field idField = R.raw.class.getField(ChuyenCode(ListKetQua.get(2).Code, false, true, false));
                        int resId = idField.getInt(null);
                        int SoDuSoCapNhat = demtuvung % 4;
                        if (SoDuSoCapNhat == 0) {
                            PlaySound1(resId);
                        }
                        if (SoDuSoCapNhat == 1) {
                            PlaySound2(resId);
                        }
                        if (SoDuSoCapNhat == 2) {
                            PlaySound3(resId);
                        }
                        if (SoDuSoCapNhat == 3) {
                            PlaySound4(resId);
                        }
                        if (ListKetQua.get(2).PhienAmUS != null) {
                            textViewTen.setText("/" + ListKetQua.get(2).PhienAmUS + "/");
                        }
                    } else {
                        Field idField = R.raw.class.getField(ChuyenCode(ListKetQua.get(2).Code, false, false, true));
                        int resId = idField.getInt(null);
                        int SoDuSoCapNhat = demtuvung % 4;
                        if (SoDuSoCapNhat == 0) {
                            PlaySound1(resId);
                        }
                        if (SoDuSoCapNhat == 1) {
                            PlaySound2(resId);
                        }
                        if (SoDuSoCapNhat == 2) {
                            PlaySound3(resId);
                        }
                        if (SoDuSoCapNhat == 3) {
                            PlaySound4(resId);
                        }
                        if (ListKetQua.get(2).PhienAmUK != null) {
                            textViewTen.setText("/" + ListKetQua.get(2).PhienAmUK + "/");
                        }
                    }
                } catch (Exception e) {
                    Log.e("MyTag", "Failure to get drawable id.", e);
                }
                try {
                    txtDich.setText(ListKetQua.get(2).Nghia);
                } catch (Exception ex) {
                }
                try {
                    // As in the other handlers, only the first tap sets isKetQuaDung, and only a
                    // matching Code enables Next.
                    if (ListKetQua.get(2).Code.equals(TuVungDapanDung.Code)) {
                        setVien((byte) 3, true);
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                        imageButtonNext.setEnabled(true);
                        imageButtonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                    } else {
                        setVien((byte) 3, false);
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        buttonDapAnA.setEnabled(false);
                        buttonDapAnB.setEnabled(false);
                        buttonDapAnD.setEnabled(false);
                        // Load hình ảnh
                        try {
                            Field idField = R.drawable.class.getField(ChuyenCode(ListKetQua.get(2).Code, true, false, false));
                            int resId = idField.getInt(null);
                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(resId).into(imageButtonHinhAnh);
                        } catch (Exception e) {
                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                        }
                        // Unlocks A, B and D after 1.5 s on the UI thread, and restores the
                        // correct word's meaning and picture.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // this code will be executed after 1.5 seconds
                                runOnUiThread(new Runnable() {

                                    public void run() {
                                        buttonDapAnA.setEnabled(true);
                                        buttonDapAnB.setEnabled(true);
                                        buttonDapAnD.setEnabled(true);
                                        textViewTen.setText("");
                                        try {
                                            txtDich.setText(TuVungDapanDung.Nghia);
                                            // Load hình ảnh
                                            Field idField = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));
                                            int resId = idField.getInt(null);
                                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(resId).into(imageButtonHinhAnh);
                                        } catch (Exception ex) {
                                            // Load hình ảnh
                                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                                        }
                                    }
                                });
                            }
                        }, 1500);
                    }
                } catch (Exception ex) {

                }
            }
        });
        // Click Button D
        buttonDapAnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chạy âm thanh
                boolean Logcheck = globals._LogIsUsorUk;
                // Handler for ListKetQua index 3. A failed sound lookup is logged, and a wrong tap
                // locks A, B and C.
                try {
                    if (Logcheck) {
                        Field idField = R.raw.class.getField(ChuyenCode(ListKetQua.get(3).Code, false, true, false));
                        int resId = idField.getInt(null);
                        int SoDuSoCapNhat = demtuvung % 4;
                        if (SoDuSoCapNhat == 0) {
                            PlaySound1(resId);
                        }
                        if (SoDuSoCapNhat == 1) {
                            PlaySound2(resId);
                        }
                        if (SoDuSoCapNhat == 2) {
                            PlaySound3(resId);
                        }
                        if (SoDuSoCapNhat == 3) {
                            PlaySound4(resId);
                        }
                        if (ListKetQua.get(3).PhienAmUS != null) {
                            textViewTen.setText("/" + ListKetQua.get(3).PhienAmUS + "/");
                        }
                    } else {
                        Field idField = R.raw.class.getField(ChuyenCode(ListKetQua.get(3).Code, false, false, true));
                        int resId = idField.getInt(null);
                        int SoDuSoCapNhat = demtuvung % 4;
                        if (SoDuSoCapNhat == 0) {
                            PlaySound1(resId);
                        }
                        if (SoDuSoCapNhat == 1) {
                            PlaySound2(resId);
                        }
                        if (SoDuSoCapNhat == 2) {
                            PlaySound3(resId);
                        }
                        if (SoDuSoCapNhat == 3) {
                            PlaySound4(resId);
                        }
                        if (ListKetQua.get(3).PhienAmUK != null) {
                            textViewTen.setText("/" + ListKetQua.get(3).PhienAmUK + "/");
                        }
                    }
                } catch (Exception e) {
                    Log.e("MyTag", "Failure to get drawable id.", e);
                }
                try {
                    txtDich.setText(ListKetQua.get(3).Nghia);
                } catch (Exception ex) {
                }
                try {
                    // A matching Code turns this button vienxanh and enables Next; otherwise the
                    // other three are locked for 1.5 s.
                    if (ListKetQua.get(3).Code.equals(TuVungDapanDung.Code)) {
                        setVien((byte) 4, true);
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                        imageButtonNext.setEnabled(true);
                        imageButtonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                    } else {
                        setVien((byte) 4, false);
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        buttonDapAnA.setEnabled(false);
                        buttonDapAnB.setEnabled(false);
                        buttonDapAnC.setEnabled(false);
                        // Load hình ảnh
                        try {
                            Field idField = R.drawable.class.getField(ChuyenCode(ListKetQua.get(3).Code, true, false, false));
                            int resId = idField.getInt(null);
                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(resId).into(imageButtonHinhAnh);
                        } catch (Exception e) {
                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                        }
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // this code will be executed after 1.5 seconds
                                runOnUiThread(new Runnable() {

                                    public void run() {
                                        buttonDapAnA.setEnabled(true);
                                        buttonDapAnB.setEnabled(true);
                                        buttonDapAnC.setEnabled(true);
                                        textViewTen.setText("");
                                        try {
                                            txtDich.setText(TuVungDapanDung.Nghia);
                                            // Load hình ảnh
                                            Field idField = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));
                                            int resId = idField.getInt(null);
                                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(resId).into(imageButtonHinhAnh);
                                        } catch (Exception ex) {
                                            // Load hình ảnh
                                            Picasso.with(TrangGame1Note.this.getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                                        }
                                    }
                                });
                            }
                        }, 1500);
                    }
                } catch (Exception ex) {

                }
            }
        });
        // Click Button Next
        imageButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // demtuvung advances before scoring and loading, so it now names the next
                // question. The scoring uses isKetQuaDung from the question just answered.
                demtuvung++;
                if (isKetQuaDung) {
                    SoCauTraLoiDung++;
                } else {
                    SoCauTraLoiSai++;
                }
                txtTrue.setText("" + SoCauTraLoiDung);
                txtFalse.setText("" + SoCauTraLoiSai);
                // With 12 questions, presses 1 to 11 load positions 1 to 11, and the 12th press
                // reaches 12, which ends the quiz.
                if (demtuvung < sizeListNote) {
                    try{
                        LoadData(demtuvung);
                    }catch (Exception ex){
                        return;
                    }

                } else {
                    // At the end all answer buttons and Next are disabled, and ViewDialogBaoCao
                    // receives the right-answer count and the total.
                    imageButtonNext.setEnabled(false);
                    imageButtonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
                    buttonDapAnA.setEnabled(false);
                    buttonDapAnB.setEnabled(false);
                    buttonDapAnC.setEnabled(false);
                    buttonDapAnD.setEnabled(false);
                    try {
                        ViewDialogBaoCao alert = new ViewDialogBaoCao();
                        alert.showDialog(TrangGame1Note.this, SoCauTraLoiDung, sizeListNote);
                    } catch (Exception ex) {

                    }
                }
                // Interstitials are requested when demtuvung % 25 is 15, that is after presses 15,
                // 40 and 65, and every other press tries to show one. Because HienThiQuangCao does
                // nothing until the request has loaded, the ad appears on the first later press
                // after loading completes.
                if ((demtuvung % 25) == 15) LoadQuangCao();
                else HienThiQuangCao();
            }
        });
        // Phần quảng cáo
        if (globals.MuaQuangCao) {
            // With ads turned off, the placeholder banner view is removed and TaiBannerThanhCong
            // stays false, so the lifecycle methods below never touch mAdView.
            TaiBannerThanhCong = false;
            try {
                RelativeLayout adLayout = findViewById(R.id.footer);
                adLayout.removeView(findViewById(R.id.adView));
            } catch (Exception ex) {
            }
        } else try {
            // setActivity must come first, because the banner code reads activity for the footer,
            // the display metrics and the new AdView.
            setActivity(this);
            displaySmartBannerAdsForOrientationChange();
        } catch (Exception ex) {
            TaiBannerThanhCong = false;
        }
    }

    /**
     * Destroys the banner before the Activity is torn down. Both checks skip this when no banner
     * was set up.
     */
    @Override
    public void onDestroy() {
        if (TaiBannerThanhCong && mAdView != null) {
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner while the screen is hidden; onResume resumes it after super.onResume has
     * run.
     */
    @Override
    public void onPause() {
        if (TaiBannerThanhCong && mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TaiBannerThanhCong && mAdView != null) {
            mAdView.resume();
        }
    }

}
