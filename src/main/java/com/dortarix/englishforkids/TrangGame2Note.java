/*
 * Runs a four-choice picture quiz over a saved list of word ids. onCreate reads comma-separated
 * indexes into globals.ListTuVung from an app-private text file named by globals.TenNhomTuVung and
 * shuffles them. LoadData then builds each question from the word at that index plus three
 * neighbouring words. Answer pictures are looked up by reflection in R.drawable and pronunciations
 * in R.raw, under names built by ChuyenCode. Tapping an option plays its sound and flips it
 * between picture and word; only the first tap of a question scores, and Next opens once the
 * correct option is tapped. LoadData writes ListKetQua and TuVungDapanDung, which every click
 * handler reads, while banner and interstitial ads run alongside unless globals.MuaQuangCao is
 * true.
 */
package com.dortarix.englishforkids;

import android.app.Activity;
import android.content.Intent;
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

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Per-question state lives in instance fields that LoadData resets and the listeners attached in
 * onCreate update. Score counters and the question index only ever grow within one activity
 * instance.
 */
public class TrangGame2Note extends AppCompatActivity {
    /**
     * The four options of the current question after shuffling. Slot 0 to 3 maps to bntA to bntD,
     * and each click handler reads only its own slot, returning early if that slot is missing.
     */
    private List<TuVung> ListKetQua = new ArrayList<TuVung>();
    /**
     * The correct word of the current question. An option counts as right when its Code equals
     * this word's Code, so fallback copies of this word placed in ListKetQua all count as right.
     */
    private TuVung TuVungDapanDung = new TuVung();
    /**
     * Also the index into ListNote of the current question. demtuVung % 4 picks which player
     * sounds the question word, so 6 gives soundPlayer3.
     */
    private int demtuVung = 0;             //đếm số tữ
    /**
     * isKetQuaDung becomes true only when the first tap of a question hits the correct word. Each
     * toggle flag is true when the next tap on its button should show the coloured reveal and
     * false when it should restore the picture. LoadData resets all five.
     */
    private boolean isKetQuaDung = false, toggleD, toggleB, toggleA, toggleC;
    /**
     * Number of questions, copied from ListNote.size() in onCreate. LoadData rebuilds only for
     * indexes below it, and Next ends the quiz when demtuVung reaches it.
     */
    private int sizeListNote = 0;
    /**
     * Word indexes read by ReadTextFile and shuffled in onCreate; their order is the question
     * order.
     */
    private List<Integer> ListNote = new ArrayList<>();
    private Button imagebuttonNext, bntA, bntB, bntD, bntC;
    private TextView textViewSoCauConLai, txtTrue, txtFalse;
    /**
     * Running counts of questions scored right and wrong, bumped on each Next tap and shown in
     * txtTrue and txtFalse.
     */
    private int SoCauTraLoiDung = 0;
    private int SoCauTraLoiSai = 0;
    /**
     * Application object cast in onCreate. It holds the word list, fallback meanings, language
     * settings and ad unit ids read throughout.
     */
    private Globals globals;
    /**
     * One player per answer button: A uses 1, B 2, C 3 and D 4. The question word reuses them by
     * demtuVung % 4, so sounds on different players can overlap.
     */
    MediaPlayer soundPlayer1, soundPlayer2, soundPlayer3, soundPlayer4;
    /**
     * True until the first option tap of the current question. The handler that sees it true
     * decides isKetQuaDung and clears it.
     */
    private boolean isFirstClick = false;
    /**
     * Set by setActivity from onCreate. The banner methods look up views, the window manager and
     * display metrics through it.
     */
    private Activity activity;
    /**
     * Chunk size in chars for the file reads in ReadEditFile and ReadTextFile.
     */
    private static final short READ_BLOCK_SIZE = 1024;
    private RelativeLayout adLayout;
    private AdView mAdView;
    private InterstitialAd interstitialAd;
    /**
     * TaiBannerThanhCong is true after a banner was created and loadAd was called without an
     * exception, and it gates banner pause, resume and destroy. DaLoadQuangCao is true while an
     * interstitial has been requested and not yet shown.
     */
    private boolean TaiBannerThanhCong = false, DaLoadQuangCao = false;
    /**
     * Size of globals.ListTuVung taken in onCreate, or 0 when that setup threw. LoadData compares
     * the question's word index against it to pick which neighbours to use.
     */
    public int SizeListTuVung = 0;

    //Tạo tên tài nguyên từ mã: "ta" + mã (bỏ ký tự 16-19) kèm hậu tố theo loại
    private String ChuyenCode(String sText, boolean isIcon, boolean isUS, boolean isUK) {
        // Copies chars 0-15 and 20-35 of sText, so the code needs at least 36 chars; chars past
        // index 35 are ignored. Shorter or null input throws inside the try, and an empty string
        // comes back in place of a name. With the code 0123456789abcdefghijklmnopqrstuvwxyz, the
        // icon form is ta0123456789abcdef5bklmnopqrstuvwxyz, the US form
        // ta06a123456789abcdefklmnopqrstuvwxyz and the UK form
        // ta01234567894dabcdefklmnopqrstuvwxyz.
        try {
            String newText = "ta", str = "";
            char c[] = sText.toCharArray();
            byte d;
            for (d = 0; d < 36; d++) {
                // Callers in this class set exactly one of the three flags, so each name carries
                // 32 code chars after "ta" plus one two-char suffix at a fixed position.
                if (d <= 15 || d >= 20) {
                    str = str + c[d];
                    if (isIcon) {
                        if (d == 15) str = str + "5b";
                    }
                    if (isUS) {
                        if (d == 0) str = str + "6a";
                    }
                    if (isUK) {
                        if (d == 9) str = str + "4d";
                    }
                }
            }
            newText = newText + str;
            return newText;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Builds and shows question index. A valid index resets the per-question state, picks the
     * correct word from ListNote, adds three neighbours as distractors, shuffles them and draws a
     * picture on each button. It then plays the correct word's sound. For an index at or above
     * sizeListNote, the rebuild is skipped but the previous ListKetQua is still reshuffled,
     * redrawn and sounded. With an empty ListKetQua every slot lookup throws and all four buttons
     * show loadhinhbiloi.
     */
    private void LoadData(int index) {
        try {
            if (index < sizeListNote) {
                textViewSoCauConLai.setText(String.valueOf(index + 1) + "/" + String.valueOf(sizeListNote));
                // Next stays disabled until an option handler sees the correct word tapped.
                imagebuttonNext.setEnabled(false);
                imagebuttonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
                toggleA = true;
                toggleB = true;
                toggleC = true;
                toggleD = true;
                isKetQuaDung = false;
                // Marks the next option tap as the one that scores this question.
                isFirstClick = true;
                ListKetQua = new ArrayList<TuVung>();
                // The words are the objects held in globals.ListTuVung, so the Nghia read here is
                // written onto those shared entries.
                if (ListNote.get(index) != null) {
                    int id = ListNote.get(index);  //lấy id giữa mã
                    TuVungDapanDung = globals.ListTuVung.get(id);
                    TuVungDapanDung.Nghia = ReadEditFile(TuVungDapanDung.Code + globals.NgonNgu, TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                    //2 trường hợp ko có mã -3 hoặc + 3
                    TuVung tv1, tv2, tv3;
                    try {
                        // With SizeListTuVung 100, id 96 takes 97, 98 and 99, while id 97 takes
                        // 96, 95 and 94. In both cases no index passes either end of the list.
                        if (id < SizeListTuVung - 3) {
                            tv1 = globals.ListTuVung.get(id + 1);
                            tv1.Nghia = ReadEditFile(tv1.Code + globals.NgonNgu, tv1);
                            tv2 = globals.ListTuVung.get(id + 2);
                            tv2.Nghia = ReadEditFile(tv2.Code + globals.NgonNgu, tv2);
                            tv3 = globals.ListTuVung.get(id + 3);
                            tv3.Nghia = ReadEditFile(tv3.Code + globals.NgonNgu, tv3);
                            ListKetQua.add(tv1);
                            ListKetQua.add(tv2);
                            ListKetQua.add(tv3);
                        } else {
                            tv1 = globals.ListTuVung.get(id - 1);
                            tv1.Nghia = ReadEditFile(tv1.Code + globals.NgonNgu, tv1);
                            tv2 = globals.ListTuVung.get(id - 2);
                            tv2.Nghia = ReadEditFile(tv2.Code + globals.NgonNgu, tv2);
                            tv3 = globals.ListTuVung.get(id - 3);
                            tv3.Nghia = ReadEditFile(tv3.Code + globals.NgonNgu, tv3);
                            ListKetQua.add(tv1);
                            ListKetQua.add(tv2);
                            ListKetQua.add(tv3);
                        }
                    } catch (Exception ex) {
                        // Each branch adds nothing until all three neighbours are read. So when
                        // the list is too short, for example 3 words with id 0 reaching get(-1),
                        // the options become four copies of the correct word and every button is
                        // right.
                        ListKetQua.add(TuVungDapanDung);
                        ListKetQua.add(TuVungDapanDung);
                        ListKetQua.add(TuVungDapanDung);
                    }
                }
            }
        } catch (
                Exception ex) {

        }
        try {
            // Shuffling puts the correct word on a random button. A list of fallback copies looks
            // the same after shuffling.
            Collections.shuffle(ListKetQua);
        } catch (Exception ex) {

        }
        try {
            // The drawable id is read from the static field of that name on R.drawable. A missing
            // field or a missing slot lands in the catch and shows loadhinhbiloi. The text is
            // cleared in both cases so only the picture shows.
            Field idField = R.drawable.class.getField(ChuyenCode(ListKetQua.get(0).Code, true, false, false));
            int resId = idField.getInt(null);
            bntA.setBackgroundResource(resId);
            bntA.setText("");
        } catch (Exception ex) {
            bntA.setBackgroundResource(R.drawable.loadhinhbiloi);
            bntA.setText("");
        }

        try {
            Field idField = R.drawable.class.getField(ChuyenCode(ListKetQua.get(1).Code, true, false, false));
            int resId = idField.getInt(null);
            bntB.setBackgroundResource(resId);
            bntB.setText("");
        } catch (Exception ex) {
            bntB.setText("");
            bntB.setBackgroundResource(R.drawable.loadhinhbiloi);
        }
        try {
            Field idField = R.drawable.class.getField(ChuyenCode(ListKetQua.get(2).Code, true, false, false));
            int resId = idField.getInt(null);
            bntC.setBackgroundResource(resId);
            bntC.setText("");
        } catch (Exception ex) {
            bntC.setText("");
            bntC.setBackgroundResource(R.drawable.loadhinhbiloi);
        }
        try {
            bntD.setText("");
            Field idField = R.drawable.class.getField(ChuyenCode(ListKetQua.get(3).Code, true, false, false));
            int resId = idField.getInt(null);
            bntD.setBackgroundResource(resId);
        } catch (Exception ex) {
            bntD.setText("");
            bntD.setBackgroundResource(R.drawable.loadhinhbiloi);
        }

        // The pronunciation variant follows globals._LogIsUsorUk: true picks the US suffix in
        // ChuyenCode and false the UK one.
        boolean isUSOrUK = globals._LogIsUsorUk;
        try {
            if (isUSOrUK) {
                Field idField = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, true, false));
                int resId = idField.getInt(null);
                // Rotates the question sound over the four players: demtuVung 0 uses soundPlayer1,
                // 5 uses soundPlayer2 and 7 uses soundPlayer4.
                int soundIndex = demtuVung % 4;
                if (soundIndex == 0) {
                    PlaySound1(resId);
                }
                if (soundIndex == 1) {
                    PlaySound2(resId);
                }
                if (soundIndex == 2) {
                    PlaySound3(resId);
                }
                if (soundIndex == 3) {
                    PlaySound4(resId);
                }
            } else {
                Field idField = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, false, true));
                int resId = idField.getInt(null);
                int soundIndex = demtuVung % 4;
                if (soundIndex == 0) {
                    PlaySound1(resId);
                }
                if (soundIndex == 1) {
                    PlaySound2(resId);
                }
                if (soundIndex == 2) {
                    PlaySound3(resId);
                }
                if (soundIndex == 3) {
                    PlaySound4(resId);
                }
            }
        } catch (Exception e) {
            // Any failure, a missing raw resource included, is only logged; the question stays
            // loaded without sound.
            Log.e("MyTag", "Failure to get drawable id.", e);
        }
    }

    //Âm thanh
    private void PlaySound1(int soundId) {
        // Each call replaces soundPlayer1 with a new player. The completion listener resets and
        // releases the player that finished, not whatever soundPlayer1 refers to by then. If
        // MediaPlayer.create returns null, the exception is swallowed and nothing plays.
        try {
            soundPlayer1 = MediaPlayer.create(this, soundId);
            soundPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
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
     * Same as PlaySound1 but on soundPlayer2. It serves bntB and question sounds when demtuVung %
     * 4 is 1.
     */
    private void PlaySound2(int soundId) {
        try {

            soundPlayer2 = MediaPlayer.create(this, soundId);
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
     * Same as PlaySound1 but on soundPlayer3. It serves bntC and question sounds when demtuVung %
     * 4 is 2.
     */
    private void PlaySound3(int soundId) {
        try {
            soundPlayer3 = MediaPlayer.create(this, soundId);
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
     * Same as PlaySound1 but on soundPlayer4. It serves bntD and question sounds when demtuVung %
     * 4 is 3.
     */
    private void PlaySound4(int soundId) {
        try {
            soundPlayer4 = MediaPlayer.create(this, soundId);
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


    //Dành cho nghĩa ko phải Eng
    private String ReadEditFile(String fileName, TuVung tuNew) {
        // Returns the whole content of the app-private file fileName.txt. If opening or reading
        // throws an IOException, a missing file included, the meaning falls back to
        // globals.ListNghia at tuNew.Index, or to an empty string if that lookup throws. LoadData
        // passes Code plus globals.NgonNgu, so each word and language pair has its own file.
        String s = "";
        try {
            FileInputStream fIn = openFileInput(fileName + ".txt");
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;

            // read returns -1 at end of stream. Only the count it reports is copied, since the
            // rest of the buffer holds nothing from this read.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                // char to string conversion
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();
        } catch (IOException ioexcep) {
            try {
                //Cjuowng trinhf khong ton tai file
                s = globals.ListNghia.get(tuNew.Index);
            } catch (Exception exx) {
                s = "";
            }
        }
        return s;
    }

    /**
     * Turns fileName.txt into a list of word indexes. An empty file or a missing one gives an
     * empty list, which leaves sizeListNote at 0 and the quiz with no questions.
     */
    private List<Integer> ReadTextFile(String fileName) {
        List<Integer> listMaTuVung = new ArrayList<>();
        try {
            String s = "";
            FileInputStream fIn = openFileInput(fileName + ".txt");
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;

            while ((charRead = isr.read(inputBuffer)) > 0) {
                // char to string conversion
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();
            if (s.equals("")) {
                //Nếu ko có tệp ket quả
            } else {
                // Tokens are parsed exactly as written. "3,4," gives 3 and 4 because split drops
                // trailing empty strings. ",3" and "3, 4" each hold a token that fails parseInt;
                // that token shows the Error toast and is skipped.
                String[] sArray = s.split(",");
                if (sArray.length > 0) {


                    for (String str : sArray) {
                        try {
                            int id = Integer.parseInt(str);  //lấy id
                            // Only ids below ListTuVung.size() are kept: with 100 words, ids
                            // 0-99 pass. Duplicate ids are kept, so the same word can be asked
                            // twice.
                            if (id < globals.ListTuVung.size()) {
                                listMaTuVung.add(id);
                            }
                        } catch (NumberFormatException ex) {
                            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        } catch (IOException ioexcep) {
            //No file
            listMaTuVung = new ArrayList<>();
        }
        return listMaTuVung;
    }

    /**
     * onCreate calls this with itself just before displaySmartBannerAdsForOrientationChange.
     */
    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sizes the footer, then swaps any view with id R.id.adView in it, from the layout or an
     * earlier call, for a new smart banner. The banner sits at bottom centre, and its load is
     * started. Removing by id first keeps repeat calls from stacking banners. TaiBannerThanhCong
     * is set once loadAd returns, which starts an asynchronous load and does not mean an ad has
     * arrived.
     */
    private void displaySmartBannerAdsForOrientationChange() {
        try {
            setLayoutForSmartBanner();
            // activity must already be set through setActivity. Otherwise this throws and
            // TaiBannerThanhCong stays false.
            mAdView = new AdView(activity);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            mAdView.setLayoutParams(lp);
            mAdView.setId(R.id.adView);

            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(globals.codeAdsBanner);
            adLayout.removeView(activity.findViewById(R.id.adView));
            adLayout.addView(mAdView);
            mAdView.loadAd(new AdRequest.Builder().build());
            TaiBannerThanhCong = true;
        } catch (Exception ex) {
            TaiBannerThanhCong = false;
        }
    }

    /**
     * Picks the footer height from the screen height in pixels, with thresholds at 400dp and
     * 720dp: below 400dp it is 32dp, from 400dp to 720dp 50dp, and above 720dp 90dp. At density
     * 2.0 the thresholds are 800px and 1440px, so a 1280px-tall screen gets 50dp, that is 100px.
     * Failures are swallowed and the footer keeps its layout height.
     */
    private void setLayoutForSmartBanner() {
        try {
            adLayout = activity.findViewById(R.id.footer);
            int heightSmallBannerDp = 400;
            int heightNormalBannerDp = 720;
            int heightSmallBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightSmallBannerDp, activity.getResources().getDisplayMetrics());
            int heightNormalBanner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightNormalBannerDp, activity.getResources().getDisplayMetrics());
            int height;
            int screenHeight;
            Display display = activity.getWindowManager().getDefaultDisplay();
            //Avoid using deprecated methods
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
            if (screenHeight < heightSmallBanner) {
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, activity.getResources().getDisplayMetrics());
            } else if (screenHeight >= heightSmallBanner && screenHeight <= heightNormalBanner) {
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
            } else
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, activity.getResources().getDisplayMetrics());
            // Editing the params object in place has no effect until requestLayout triggers a new
            // layout pass.
            adLayout.getLayoutParams().height = height;
            adLayout.requestLayout();
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the interstitial only when one was requested and has finished loading. It returns
     * whether it showed and clears DaLoadQuangCao so LoadQuangCao can request a fresh one. A
     * requested ad still loading leaves the flag set and returns false.
     */
    public boolean HienThiQuangCao() {
        boolean isHienThiQuangCao = false;
        if (DaLoadQuangCao == true) {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    isHienThiQuangCao = true;
                    DaLoadQuangCao = false;
                }
            }
        }
        return isHienThiQuangCao;
    }

    /**
     * Keeps at most one interstitial request pending: if one is, it returns with the flag still
     * true. When globals.MuaQuangCao is true, or creating or loading throws, it falls through and
     * clears DaLoadQuangCao, so HienThiQuangCao shows nothing.
     */
    public void LoadQuangCao() {
        if (!globals.MuaQuangCao) {
            if (DaLoadQuangCao) {
                return;
            }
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
    public void onBackPressed() {
        // The banner is destroyed first either way. If an interstitial shows, the activity stays
        // open behind it. DaLoadQuangCao is then false, so the next back press finishes the
        // activity.
        if (mAdView != null) {
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        //Quảng cáo trc
        if (!HienThiQuangCao()) {
            finish();
        }
    }

    /**
     * Order matters here. globals is set before the word list is read, and ListNote and
     * sizeListNote are set before LoadData(0). Every view LoadData touches is found before that
     * call, and the click listeners attached afterwards only read the state LoadData left.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_game2_note);
        TaiBannerThanhCong = false;
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        globals = (Globals) getApplicationContext();
        try {
            // When globals.CheckMoApp is false, or reading it throws, the task is cleared and
            // TrangGioiThieuMoi is started. onCreate still runs on to its end either way.
            if (!globals.CheckMoApp) {
                Intent intent = new Intent(this, TrangGioiThieuMoi.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (Exception xx) {
            Intent intent = new Intent(this, TrangGioiThieuMoi.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        toggleA = true;
        toggleB = true;
        toggleC = true;
        toggleD = true;
        try {
            // If this throws, for example on a null globals.ListTuVung, SizeListTuVung is zeroed
            // and the user is sent to TrangGioiThieuMoi the same way.
            SizeListTuVung = globals.ListTuVung.size();
            ListNote = ReadTextFile(globals.TenNhomTuVung);
            //Trường hợp có file
            Collections.shuffle(ListNote);
            sizeListNote = (short) ListNote.size();

        } catch (Exception exx) {
            SizeListTuVung = 0;
            Intent intent = new Intent(this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }
        ImageButton bntPlayDapAn = findViewById(R.id.imageButtonDapAnDung);

        bntA = findViewById(R.id.bntA);
        // A null transformation method shows Ten and Nghia in their own letter case, not in the
        // caps form a button style may apply.
        bntA.setTransformationMethod(null);
        bntB = findViewById(R.id.bntB);
        bntB.setTransformationMethod(null);
        bntC = findViewById(R.id.bntC);
        bntC.setTransformationMethod(null);
        bntD = findViewById(R.id.bntD);
        bntD.setTransformationMethod(null);
        // Replays the current question's word on the same player LoadData chose via demtuVung % 4.
        // Failures are silent.
        bntPlayDapAn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isUSOrUK = globals._LogIsUsorUk;
                try {
                    if (isUSOrUK) {
                        Field idField = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, true, false));
                        int soundIndex = demtuVung % 4;
                        if (soundIndex == 0) {
                            PlaySound1(idField.getInt(null));
                        }
                        if (soundIndex == 1) {
                            PlaySound2(idField.getInt(null));
                        }
                        if (soundIndex == 2) {
                            PlaySound3(idField.getInt(null));
                        }
                        if (soundIndex == 3) {
                            PlaySound4(idField.getInt(null));
                        }
                    } else {
                        Field idField = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code, false, false, true));
                        int soundIndex = demtuVung % 4;
                        if (soundIndex == 0) {
                            PlaySound1(idField.getInt(null));
                        }
                        if (soundIndex == 1) {
                            PlaySound2(idField.getInt(null));
                        }
                        if (soundIndex == 2) {
                            PlaySound3(idField.getInt(null));
                        }
                        if (soundIndex == 3) {
                            PlaySound4(idField.getInt(null));
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        textViewSoCauConLai = findViewById(R.id.textViewSoCauConLai);
        imagebuttonNext = findViewById(R.id.imageButtonNext);
        txtTrue = findViewById(R.id.txtTrue);
        txtFalse = findViewById(R.id.txtFalse);

        try {
            // Shows the first question. With an empty ListNote nothing is rebuilt, and the buttons
            // fall back to loadhinhbiloi.
            LoadData(0);
        } catch (Exception ex) {
        }
        //Chi tiết được
        ImageButton cmdChiTiet = findViewById(R.id.bntChiTiet);
        // Opens a ViewDialog for the current correct word, titled as Ten then KieuTuVung in
        // brackets, such as "apple (noun)", with its ChiTiet text and the US/UK setting.
        cmdChiTiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ViewDialog alert = new ViewDialog();
                    String sTenLoaiTuVung = TuVungDapanDung.Ten + " (" + TuVungDapanDung.KieuTuVung + ")";
                    alert.showDialog(TrangGame2Note.this, sTenLoaiTuVung, TuVungDapanDung.ChiTiet, globals._LogIsUsorUk);
                } catch (Exception ex) {
                }
            }
        });
        //backhomen
        Button bntBackHome = findViewById(R.id.bntBackHome);
        // Pauses the banner and finishes at once, without the interstitial check that
        // onBackPressed makes.
        bntBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TaiBannerThanhCong) {
                    if (mAdView != null) {
                        mAdView.pause();
                    }
                }
                finish();
            }
        });
        //next
        imagebuttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next opens only after the correct option is tapped, so each tap closes one
                // question and moves demtuVung to the next question index. The question scores
                // right only if its first option tap was the correct one.
                demtuVung += 1;
                if (isKetQuaDung) {
                    SoCauTraLoiDung += 1;
                } else {
                    SoCauTraLoiSai += 1;
                }
                txtTrue.setText(String.valueOf(SoCauTraLoiDung));
                txtFalse.setText(String.valueOf(SoCauTraLoiSai));
                // After the last question, for example the 10th of 10, demtuVung equals
                // sizeListNote. Every button is then disabled, and the report dialog gets the
                // right-answer count and the total.
                if (demtuVung < sizeListNote) {
                    try {
                        LoadData(demtuVung);
                    } catch (Exception ex) {

                    }
                } else {
                    //hoàn thành

                    imagebuttonNext.setEnabled(false);
                    imagebuttonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
                    bntA.setEnabled(false);
                    bntB.setEnabled(false);
                    bntC.setEnabled(false);
                    bntD.setEnabled(false);

                    try {
                        //View dialog
                        ViewDialogBaoCao alert = new ViewDialogBaoCao();
                        alert.showDialog(TrangGame2Note.this, SoCauTraLoiDung, sizeListNote);
                    } catch (Exception exx) {

                    }

                }
                // Requests an interstitial when demtuVung % 25 is 15, that is after Next taps 15,
                // 40 and 65. Every other tap tries to show it, so it appears on the first later
                // tap at which it has finished loading.
                if (demtuVung % 25 == 15) {
                    LoadQuangCao();
                } else {
                    HienThiQuangCao();
                }
            }
        });
        // Reveals option A: it plays the sound on soundPlayer1 and shows Ten over Nghia. For the
        // correct word it opens Next and alternates the background between iconanhmauxanh and the
        // word's picture on each tap. For a wrong word it alternates between iconmaudo and the
        // picture. Going back to the picture clears the text again.
        bntA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuVung tuDangXetA;
                try {
                    tuDangXetA = ListKetQua.get(0);
                } catch (Exception ex) {
                    return;
                }
                //phat am thanh
                boolean isUSOrUK = globals._LogIsUsorUk;
                try {
                    if (isUSOrUK) {
                        Field idField = R.raw.class.getField(ChuyenCode(tuDangXetA.Code, false, true, false));
                        PlaySound1(idField.getInt(null));
                    } else {
                        Field idField = R.raw.class.getField(ChuyenCode(tuDangXetA.Code, false, false, true));
                        PlaySound1(idField.getInt(null));
                    }
                } catch (Exception ex) {
                }
                try {
                    bntA.setText(tuDangXetA.Ten + "\n" +
                            tuDangXetA.Nghia);
                    if (tuDangXetA.Code.equals(TuVungDapanDung.Code)) {
                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                        if (toggleA) {
                            toggleA = false;
                            bntA.setBackgroundResource(R.drawable.iconanhmauxanh);
                        } else {
                            toggleA = true;
                            try {
                                Field idField = R.drawable.class.getField(ChuyenCode(tuDangXetA.Code, true, false, false));
                                int resId = idField.getInt(null);
                                bntA.setBackgroundResource(resId);
                                bntA.setText("");
                            } catch (Exception ex) {
                                bntA.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntA.setText("");
                            }
                        }
                        // Only the first option tap of a question can set isKetQuaDung. A wrong
                        // tap followed by the right one opens Next but the question scores wrong.
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                    } else {
                        // A wrong first tap just uses up the first tap, leaving isKetQuaDung
                        // false.
                        if (isFirstClick) {
                            isFirstClick = false;
                        }

                        if (toggleA) {
                            toggleA = false;
                            bntA.setBackgroundResource(R.drawable.iconmaudo);
                        } else {
                            toggleA = true;
                            try {
                                Field idField = R.drawable.class.getField(ChuyenCode(tuDangXetA.Code, true, false, false));
                                int resId = idField.getInt(null);
                                bntA.setBackgroundResource(resId);
                                bntA.setText("");
                            } catch (Exception ex) {
                                bntA.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntA.setText("");
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        // Same reveal and scoring as bntA, but for ListKetQua slot 1 with its sound on
        // soundPlayer2.
        bntB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuVung tuDangXetB;
                try {
                    tuDangXetB = ListKetQua.get(1);
                } catch (Exception ex) {
                    return;
                }
                //phat am thanh
                boolean isUSOrUK = globals._LogIsUsorUk;
                try {
                    if (isUSOrUK) {
                        Field idField = R.raw.class.getField(ChuyenCode(tuDangXetB.Code, false, true, false));
                        PlaySound2(idField.getInt(null));
                    } else {
                        Field idField = R.raw.class.getField(ChuyenCode(tuDangXetB.Code, false, false, true));
                        PlaySound2(idField.getInt(null));
                    }
                } catch (Exception ex) {
                }
                try {
                    bntB.setText(tuDangXetB.Ten + "\n" +
                            tuDangXetB.Nghia);

                    if (tuDangXetB.Code.equals(TuVungDapanDung.Code)) {
                        if (toggleB) {
                            toggleB = false;
                            bntB.setBackgroundResource(R.drawable.iconanhmauxanh);
                        } else {
                            toggleB = true;
                            try {
                                Field idField = R.drawable.class.getField(ChuyenCode(tuDangXetB.Code, true, false, false));
                                int resId = idField.getInt(null);
                                bntB.setBackgroundResource(resId);
                                bntB.setText("");
                            } catch (Exception ex) {
                                bntB.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntB.setText("");
                            }
                        }
                        // Next is enabled on every tap of the correct option, including taps that
                        // flip it back to the picture.
                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                    } else {
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        if (toggleB) {
                            toggleB = false;
                            bntB.setBackgroundResource(R.drawable.iconmaudo);
                        } else {
                            toggleB = true;
                            try {
                                Field idField = R.drawable.class.getField(ChuyenCode(tuDangXetB.Code, true, false, false));
                                int resId = idField.getInt(null);
                                bntB.setBackgroundResource(resId);
                                bntB.setText("");
                            } catch (Exception ex) {
                                bntB.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntB.setText("");
                            }
                        }

                    }
                } catch (Exception ex) {
                }
            }
        });
        // Same reveal and scoring as bntA, but for ListKetQua slot 2 with its sound on
        // soundPlayer3.
        bntC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuVung tuDangXetC;
                try {
                    tuDangXetC = ListKetQua.get(2);
                } catch (Exception ex) {
                    return;
                }
                //phat am thanh
                boolean isUSOrUK = globals._LogIsUsorUk;
                try {
                    if (isUSOrUK) {
                        Field idField = R.raw.class.getField(ChuyenCode(tuDangXetC.Code, false, true, false));
                        PlaySound3(idField.getInt(null));
                    } else {
                        Field idField = R.raw.class.getField(ChuyenCode(tuDangXetC.Code, false, false, true));
                        PlaySound3(idField.getInt(null));
                    }
                } catch (Exception ex) {
                }

                try {
                    bntC.setText(tuDangXetC.Ten + "\n" +
                            tuDangXetC.Nghia);

                    if (tuDangXetC.Code.equals(TuVungDapanDung.Code)) {
                        if (toggleC) {
                            toggleC = false;
                            bntC.setBackgroundResource(R.drawable.iconanhmauxanh);
                        } else {
                            toggleC = true;
                            try {
                                Field idField = R.drawable.class.getField(ChuyenCode(tuDangXetC.Code, true, false, false));
                                int resId = idField.getInt(null);
                                bntC.setBackgroundResource(resId);
                                bntC.setText("");
                            } catch (Exception ex) {
                                bntC.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntC.setText("");
                            }
                        }
                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                    } else {
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        if (toggleC) {
                            toggleC = false;
                            bntC.setBackgroundResource(R.drawable.iconmaudo);
                        } else {
                            toggleC = true;
                            try {
                                Field idField = R.drawable.class.getField(ChuyenCode(tuDangXetC.Code, true, false, false));
                                int resId = idField.getInt(null);
                                bntC.setBackgroundResource(resId);
                                bntC.setText("");
                            } catch (Exception ex) {
                                bntC.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntC.setText("");
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        // Same reveal and scoring as bntA, but for ListKetQua slot 3 with its sound on
        // soundPlayer4.
        bntD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuVung tuDangXetD;
                try {
                    tuDangXetD = ListKetQua.get(3);
                } catch (Exception ex) {
                    return;
                }
                //phat am thanh
                boolean isUSOrUK = globals._LogIsUsorUk;
                try {
                    if (isUSOrUK) {
                        Field idField = R.raw.class.getField(ChuyenCode(tuDangXetD.Code, false, true, false));
                        PlaySound4(idField.getInt(null));
                    } else {
                        Field idField = R.raw.class.getField(ChuyenCode(tuDangXetD.Code, false, false, true));
                        PlaySound4(idField.getInt(null));
                    }
                } catch (Exception ex) {
                }
                try {
                    bntD.setText(tuDangXetD.Ten + "\n" +
                            tuDangXetD.Nghia);

                    if (tuDangXetD.Code.equals(TuVungDapanDung.Code)) {
                        if (toggleD) {
                            toggleD = false;
                            bntD.setBackgroundResource(R.drawable.iconanhmauxanh);
                        } else {
                            toggleD = true;
                            try {
                                Field idField = R.drawable.class.getField(ChuyenCode(tuDangXetD.Code, true, false, false));
                                int resId = idField.getInt(null);
                                bntD.setBackgroundResource(resId);
                                bntD.setText("");
                            } catch (Exception ex) {
                                bntD.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntD.setText("");
                            }
                        }
                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                    } else {
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        if (toggleD) {
                            toggleD = false;
                            bntD.setBackgroundResource(R.drawable.iconmaudo);
                        } else {
                            toggleD = true;
                            try {
                                Field idField = R.drawable.class.getField(ChuyenCode(tuDangXetD.Code, true, false, false));
                                int resId = idField.getInt(null);
                                bntD.setBackgroundResource(resId);
                                bntD.setText("");
                            } catch (Exception ex) {
                                bntD.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntD.setText("");
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        // With globals.MuaQuangCao true, the footer's adView is removed and no banner is made, so
        // mAdView stays null and TaiBannerThanhCong false for the hooks below. Otherwise activity
        // is set first, since the banner methods read it.
        if (globals.MuaQuangCao) {
            TaiBannerThanhCong = false;
            try {
                RelativeLayout relativeLayout = findViewById(R.id.footer);
                relativeLayout.removeView(findViewById(R.id.adView));
            } catch (Exception ex) {
            }
        } else {
            try {
                setActivity(this);
                displaySmartBannerAdsForOrientationChange();
            } catch (Exception exx) {
                TaiBannerThanhCong = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the banner only when it was set up, before the superclass tears the activity
        // down.
        if (TaiBannerThanhCong) {
            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner ahead of the superclass pause, only when one was set up.
        if (TaiBannerThanhCong) {
            if (mAdView != null) {
                mAdView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the banner after the superclass resume, mirroring onPause.
        if (TaiBannerThanhCong) {
            if (mAdView != null) {
                mAdView.resume();
            }
        }
    }

}
