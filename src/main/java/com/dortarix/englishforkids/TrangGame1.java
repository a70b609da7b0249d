/*
 * Runs a picture quiz: each round shows one word's image, and four buttons offer that word plus
 * three neighbouring words from the shared vocabulary list, in shuffled order. LoadData builds
 * each round from the Globals application object and reads each option's meaning from an
 * app-private file, or from the shared list when the file is missing. The four button handlers
 * play the word's audio for the selected accent, show its phonetic spelling and mark the choice; a
 * wrong choice briefly shows the chosen word's image before the correct one is restored. Only the
 * first click of a round decides whether it is scored right, and the Next button moves on, updates
 * the tallies and ends with a report dialog. Banner and interstitial ads are shown unless
 * globals.MuaQuangCao is set, and the banner follows the activity's pause, resume and destroy.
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

/**
 * Round state lives in fields shared by LoadData and the five click handlers. Timer callbacks
 * touch the views only through runOnUiThread, so all view changes happen on the UI thread.
 */
public class TrangGame1 extends AppCompatActivity {
    private Activity activity;
    /**
     * Right and wrong tallies, plus demtuvung, the position in the round sequence. demtuvung is
     * both the next question to load and the selector for the sound slot. These are shorts, so a
     * value past 32767 would wrap negative.
     */
    private short
            SoCauTraLoiDung = 0,
            SoCauTraLoiSai = 0,
            demtuvung = 0;
    /**
     * Four player slots. The slot is picked by demtuvung % 4, so every click in one round reuses
     * the same slot, and consecutive rounds use different slots.
     */
    MediaPlayer soundPlayer1;
    MediaPlayer soundPlayer2;
    MediaPlayer soundPlayer3;
    MediaPlayer soundPlayer4;
    private Button Button1;
    private Button Button2;
    private Button Button3;
    private Button Button4;
    /**
     * Builds a resource field name from a word code. It writes "ta", then characters 0–15 and
     * 20–35 of the code, dropping 16–19. It inserts "6a" after character 0 when Us is set, "4d"
     * after character 9 when Uk is set, and "5b" after character 15 when s1 is set. A 36-character
     * code with one flag set gives 2 + 32 + 2 = 36 characters. A code shorter than 36 characters,
     * or null, throws inside the try and yields "", so the caller's getField lookup fails into its
     * fallback.
     */
    private String ChuyenCode(String Chuoi, boolean s1, boolean Us, boolean Uk) {
        String tra_ve = "";
        try {
            tra_ve = "ta";
            int i = 0;
            char[] arr_char = Chuoi.toCharArray();
            // The bound is a fixed 36, not the code's length, so characters past index 35 are
            // never used.
            while (i < 36) {
                if (i <= 15 || i >= 20) {
                    tra_ve += arr_char[i];
                    if (s1) {
                        if (i == 15)
                            tra_ve += "5b";
                    }
                    if (Us) {
                        if (i == 0)
                            tra_ve += "6a";
                    }
                    if (Uk) {
                        if (i == 9)
                            tra_ve += "4d";
                    }
                }
                i++;
            }
        } catch (Exception ex) {
            tra_ve = "";
        }
        return tra_ve;
    }

    /**
     * Requests one interstitial unless ads were purchased. DaLoadQuangCao blocks a second request
     * while one is pending or loaded. The flag is set right after loadAd is issued, not when
     * loading finishes, so isLoaded is checked separately when showing.
     */
    public void LoadQuangCao() {
        if (!globals.MuaQuangCao) {
            if (DaLoadQuangCao)
                return;
            try {
                interstitialAd = new InterstitialAd(TrangGame1.this);
                interstitialAd.setAdUnitId(globals.codeAdsFullscreen);

                interstitialAd.loadAd(new AdRequest.Builder().build());
                DaLoadQuangCao = true;
                return;
            } catch (Exception ex) {
            }
        }
        // Reached when ads are purchased or the interstitial could not be created. It clears the
        // flag so HienThiQuangCao shows nothing.
        DaLoadQuangCao = false;
    }

    /**
     * Shows the interstitial only when a request was made and the ad has finished loading, and
     * returns whether it was shown. onBackPressed uses that result to decide whether to finish the
     * activity itself.
     */
    public boolean HienThiQuangCao() {
        boolean isResult = false;
        if (DaLoadQuangCao && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Clearing the flag lets the next LoadQuangCao call issue a fresh request, since a
            // shown interstitial is not reused.
            DaLoadQuangCao = false;
            isResult = true;
        }
        return isResult;
    }

    private TextView textViewNghia;
    private TextView txtTrue;
    private TextView txtFalse,txtDich;
    private TextView textViewSoCauConLai;
    /**
     * The current round's correct word. The handlers compare each option against it by Code, and
     * the timer callbacks restore its meaning and image after a wrong pick.
     */
    private TuVung TuVungDapanDung = new TuVung();
    private Globals globals;
    /**
     * The round's options in button order after shuffling: entry 0 feeds Button1, entry 1 feeds
     * Button2, and so on. The click handlers index it directly, so it needs at least four entries.
     */
    private List<TuVung> ListKetQua = new ArrayList<>();
    /**
     * True until the first answer click of a round. It lets only that first click set
     * isKetQuaDung.
     */
    private boolean isFirstClick;
    private ImageButton imageButtonHinhAnh;
    private Button imageButtonNext;
    private static final short READ_BLOCK_SIZE = 1024;
    /**
     * Each slot creates a player for the resource and frees it when playback completes.
     * MediaPlayer.create returns null when the resource cannot be opened; the exception that
     * follows is swallowed and nothing plays. The listener frees its own player, so a newer
     * player in the same field plays on.
     */
    private void PlaySound1(int Id) {
        try {
            soundPlayer1 = MediaPlayer.create(TrangGame1.this, Id);
            soundPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception ex) {
                    }
                }
            });

            soundPlayer1.start();
        } catch (Exception ex) {
        }
    }
    private void PlaySound2(int Id) {
        try {
            soundPlayer2 = MediaPlayer.create(TrangGame1.this, Id);
            soundPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception et) {
                    }
                }
            });

            soundPlayer2.start();
        } catch (Exception ex) {
        }
    }
    private void PlaySound3(int Id) {
        try {
            soundPlayer3 = MediaPlayer.create(TrangGame1.this, Id);
            soundPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception et) {
                    }
                }
            });

            soundPlayer3.start();
        } catch (Exception ex) {
        }
    }
    private void PlaySound4(int Id) {
        try {
            soundPlayer4 = MediaPlayer.create(TrangGame1.this, Id);
            soundPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception et) {
                    }
                }
            });

            soundPlayer4.start();
        } catch (Exception ex) {
        }
    }
    /**
     * Maps a round position to an index in globals.ListTuVung. onCreate replaces it with
     * globals.ListIndexGame. sizeListTuVung is the length of globals.ListTuVung and is used both
     * as the round count and as the limit for choosing neighbours.
     */
    private List<Integer> listTuVung = new ArrayList<>();
    /**
     * Set only when the first click of a round is correct. The Next handler reads it to add to the
     * right or the wrong tally.
     */
    private boolean isKetQuaDung = false;
    private short sizeListTuVung = 0;
    /**
     * Prepares round stt (0-based). It resets the first-click state and disables Next, resolves
     * the correct word, picks three wrong options, loads the image, shuffles, and styles and
     * labels the four buttons. Any failure is swallowed by the outer catch, and the screen keeps
     * whatever was already set.
     */
    private void LoadData(int stt) {
        isKetQuaDung = false;
        isFirstClick = true;
        // Shown 1-based: stt 0 with 20 words displays "1/20".
        textViewSoCauConLai.setText(stt+1 + "/" + sizeListTuVung);
        imageButtonNext.setEnabled(false);
        imageButtonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
        try {
            ListKetQua = new ArrayList<>();
            TuVung wrongWord;
            // From here on, stt is the index in globals.ListTuVung, not the round position.
            stt = listTuVung.get(stt);
            TuVungDapanDung = globals.ListTuVung.get(stt);
            ListKetQua.add(TuVungDapanDung);
            // The meaning is written into the shared TuVung object held in globals, so it persists
            // for later rounds and other users of that list.
            TuVungDapanDung.Nghia = ReadEditFile(TuVungDapanDung.Code + globals.NgonNgu,TuVungDapanDung);
            txtDich.setText(TuVungDapanDung.Nghia);
            textViewNghia.setText(TuVungDapanDung.Nghia);

            
            // Wrong options are the three words after the correct one when there is room,
            // otherwise the three before it. With 20 words, index 16 is less than 17, so it uses
            // 17, 18 and 19. Index 17 uses 16, 15 and 14.
            if (stt < sizeListTuVung - 3) {
                try {
                    wrongWord = globals.ListTuVung.get(stt + 1);
                      wrongWord.Nghia = ReadEditFile(wrongWord.Code+globals.NgonNgu,wrongWord);

                    ListKetQua.add(wrongWord);
                    wrongWord = globals.ListTuVung.get(stt + 2);
                    wrongWord.Nghia = ReadEditFile(wrongWord.Code + globals.NgonNgu, wrongWord);
                    ListKetQua.add(wrongWord);
                    wrongWord = globals.ListTuVung.get(stt + 3);
                    wrongWord.Nghia = ReadEditFile(wrongWord.Code + globals.NgonNgu, wrongWord);
                    ListKetQua.add(wrongWord);
                } catch (Exception ex) {
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                }
            }
            else {
                try {
                    wrongWord = globals.ListTuVung.get(stt - 1);
                    wrongWord.Nghia = ReadEditFile(wrongWord.Code + globals.NgonNgu, wrongWord);
                    ListKetQua.add(wrongWord);
                    wrongWord = globals.ListTuVung.get(stt - 2);
                    wrongWord.Nghia = ReadEditFile(wrongWord.Code + globals.NgonNgu, wrongWord);
                    ListKetQua.add(wrongWord);
                    wrongWord = globals.ListTuVung.get(stt - 3);
                    wrongWord.Nghia = ReadEditFile(wrongWord.Code + globals.NgonNgu, wrongWord);
                    ListKetQua.add(wrongWord);
                }
                catch (Exception ex) {
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                }
            }
            try {
                // The image is the drawable field named by ChuyenCode with the s1 flag. If no such
                // field exists, the loadhinhbiloi drawable is shown instead.
                Field field = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code,true,false,false));
                int drawableId = field.getInt(null);
                Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh);
            }
            catch (Exception ex) {
                Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
            }
            try {
                // Shuffling puts the correct answer at a random position among the four buttons.
                Collections.shuffle(ListKetQua);
            }catch (Exception ex){}

            // Resets all four buttons to the neutral style, undoing the green or red marking from
            // the previous round.
            setMauButton();

            // When Ten is null, the button keeps the previous round's text.
            if (ListKetQua.get(0).Ten != null)
                Button1.setText(ListKetQua.get(0).Ten);

            if (ListKetQua.get(1).Ten != null)
                Button2.setText(ListKetQua.get(1).Ten);

            if (ListKetQua.get(2).Ten != null)
                Button3.setText(ListKetQua.get(2).Ten);

            if (ListKetQua.get(3).Ten != null)
                Button4.setText(ListKetQua.get(3).Ten);

            // Clears the line that the click handlers later use for the phonetic spelling. txtDich
            // keeps the meaning that was set above.
            textViewNghia.setText("");
            imageButtonNext.setEnabled(false);
            imageButtonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
        }
        catch (Exception ex){}
    }
    /**
     * Returns the text of the app-private file file_name + ".txt", read in 1024-character chunks.
     * If the file cannot be opened or read, it falls back to globals.ListNghia at tu.Index, or
     * returns "" when that lookup also fails. Only IOException triggers the fallback.
     */
    private String ReadEditFile(String file_name,TuVung tu) {
        String Tra_ve = "";
        try {
            String instr = "";
            FileInputStream inputStream;
            // A missing file makes openFileInput throw FileNotFoundException, an IOException,
            // which sends the method to the ListNghia fallback.
            inputStream = this.openFileInput(file_name + ".txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            // read returns -1 at end of stream, which ends the loop. Each chunk appends only the
            // charRead characters actually filled.
            while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                instr += readstring;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            inputStreamReader.close();
            Tra_ve = instr;
        } catch (IOException ex) {
            try {
                // The fallback uses the word's own Index field, not its position in ListTuVung.
                Tra_ve =  this.globals.ListNghia.get(tu.Index);
            } catch (Exception ev) {
                Tra_ve = "";
            }
        }
        return Tra_ve;
    }
    private AdView mAdView;
    private RelativeLayout layoutQuangCao ;
    private  InterstitialAd interstitialAd ;
    /**
     * True only after the banner was created and its load was requested. onPause, onResume and
     * onDestroy act on mAdView only while it is set.
     */
    private boolean TaiBannerThanhCong = false;
    /**
     * True while an interstitial request is outstanding or loaded and not yet shown.
     */
    private boolean DaLoadQuangCao = false;
    /**
     * setLayoutForSmartBanner and displaySmartBannerAdsForOrientationChange read activity, so this
     * must be called before them.
     */
    private void setActivity(Activity target) {
        this.activity = target;
    }

    /**
     * Sizes the footer to a banner height chosen from the screen height in pixels, compared
     * against 400dp and 720dp converted to pixels. Heights under 400dp get 32dp, heights from
     * 400dp to 720dp get 50dp, and taller screens get 90dp. On a density of 2, a 1000px screen is
     * at least 800px and at most 1440px, so the footer becomes 50dp, which is 100px.
     */
    private void setLayoutForSmartBanner() {
        layoutQuangCao = activity.findViewById(R.id.footer);
        int SMALL_DISPLAY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                400, activity.getResources().getDisplayMetrics());
        int LARGE_DISPLAY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                720, activity.getResources().getDisplayMetrics());
        int adHeight = 32;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point Kichco = new Point();
        display.getSize(Kichco);
        int height = Kichco.y;
        // Lon_hon is simply the negation of Nho_hon, so the middle branch depends only on be_hon.
        boolean Nho_hon = height < SMALL_DISPLAY;
        boolean Lon_hon = height >= SMALL_DISPLAY;
        boolean be_hon = height <= LARGE_DISPLAY;
        if (Nho_hon) {
            adHeight = 32;
        } else if (Lon_hon && be_hon) {
            adHeight = 50;
        } else {
            adHeight = 90;
        }
        int px_Height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                adHeight, activity.getResources().getDisplayMetrics());
        // Setting the height alone does not re-measure the layout, so requestLayout is needed to
        // apply it.
        layoutQuangCao.getLayoutParams().height = px_Height;
        layoutQuangCao.requestLayout();
    }

    /**
     * Creates a smart-banner AdView, centred at the bottom of the footer, and starts loading it.
     * Any failure leaves TaiBannerThanhCong false, so the lifecycle methods skip the banner.
     */
    private void displaySmartBannerAdsForOrientationChange() {
        try {
            setLayoutForSmartBanner();
            mAdView = new AdView(activity);
            RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdView.setLayoutParams(adsParams);
            // The id is set so that the next call can find this view and remove it.
            mAdView.setId(R.id.adView);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(globals.codeAdsBanner);
            // Removing any existing view with this id keeps repeated calls from stacking banners
            // in the footer.
            layoutQuangCao.removeView(activity.findViewById(R.id.adView));
            layoutQuangCao.addView(mAdView);
            mAdView.loadAd(new AdRequest.Builder().build());
            TaiBannerThanhCong = true;
        } catch (Exception e) {
            TaiBannerThanhCong = false;
        }
    }





/**
 * Applies the neutral look to all four buttons: the vientrang drawable with blue text. It does not
 * re-enable buttons that a wrong pick disabled.
 */
@SuppressLint({"ResourceType"})
    private void setMauButton() {
        Button1.setBackground(getResources().getDrawable(R.layout.vientrang));
        Button2.setBackground(getResources().getDrawable(R.layout.vientrang));
        Button3.setBackground(getResources().getDrawable(R.layout.vientrang));
        Button4.setBackground(getResources().getDrawable(R.layout.vientrang));
        Button1.setTextColor(Color.parseColor("#007aff"));//Màu chữ
        Button2.setTextColor(Color.parseColor("#007aff"));//Màu chữ
        Button3.setTextColor(Color.parseColor("#007aff"));//Màu chữ
        Button4.setTextColor(Color.parseColor("#007aff"));//Màu chữ
    }
    @SuppressLint("ResourceType")
    private void setVien(byte So, boolean TrueFalse) {
        if (So == 1) {
            Button1.setTextColor(Color.parseColor("#ffffff"));
            if (TrueFalse)
                Button1.setBackground(getResources().getDrawable(R.layout.vienxanh));
            else
                Button1.setBackground(getResources().getDrawable(R.layout.viendo));
        }
        if (So == 2) {
            Button2.setTextColor(Color.parseColor("#ffffff"));
            if (TrueFalse)
                Button2.setBackground(getResources().getDrawable(R.layout.vienxanh));
            else
                Button2.setBackground(getResources().getDrawable(R.layout.viendo));
        }
        if (So == 3) {
            Button3.setTextColor(Color.parseColor("#ffffff"));
            if (TrueFalse)
                Button3.setBackground(getResources().getDrawable(R.layout.vienxanh));
            else
                Button3.setBackground(getResources().getDrawable(R.layout.viendo));
        }
        if (So == 4) {
            Button4.setTextColor(Color.parseColor("#ffffff"));
            if (TrueFalse)
                Button4.setBackground(getResources().getDrawable(R.layout.vienxanh));
            else
                Button4.setBackground(getResources().getDrawable(R.layout.viendo));
        }
    }
    @Override
    public void onBackPressed() {
        if (mAdView != null) {
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        if (!HienThiQuangCao())
            TrangGame1.this.finish();
    }
    @SuppressLint({"ResourceType"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_game1);
        globals = ((Globals) getApplicationContext());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        try {
            // The redirect clears the task, but onCreate keeps running after startActivity, so the
            // rest of the setup still executes.
            if (!globals.CheckMoApp) {
                Intent intent = new Intent(TrangGame1.this, TrangGioiThieuMoi.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (Exception ex) {
            Intent intent = new Intent(TrangGame1.this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        Button btnQuay = findViewById(R.id.bntBackHome);
        btnQuay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TaiBannerThanhCong && mAdView != null)
                    mAdView.pause();
                finish();
            }
        });
        try {

            // The size is cast to short, so a list longer than 32767 entries would wrap. If
            // globals.ListTuVung is null, the catch sets the size to 0.
            sizeListTuVung = (short) globals.ListTuVung.size();
            listTuVung = globals.listIndexTuVung;
        } catch (Exception ex) {
            sizeListTuVung = 0;
        }
        // With no words, LoadData(0) later fails inside its own try, so the screen stays as laid
        // out while the redirect takes over.
        if (sizeListTuVung == 0) {
            Intent intent = new Intent(TrangGame1.this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // The round order actually used comes from ListIndexGame, which overwrites the value
        // assigned above. It must hold at least sizeListTuVung indexes; otherwise LoadData's
        // lookup throws and the round is silently not loaded.
        listTuVung = globals.ListIndexGame;
        Button1 = findViewById(R.id.buttonDapAnA);
        // Clearing the transformation method shows each word as stored, instead of any default
        // transformation such as capitals.
        Button1.setTransformationMethod(null);
        Button2 = findViewById(R.id.buttonDapAnB);
        Button2.setTransformationMethod(null);
        Button3 = findViewById(R.id.buttonDapAnC);
        Button3.setTransformationMethod(null);
        Button4 = findViewById(R.id.buttonDapAnD);
        Button4.setTransformationMethod(null);
        textViewNghia = findViewById(R.id.textViewTen);
        txtTrue = findViewById(R.id.txtTrue);
        txtFalse = findViewById(R.id.txtFalse);
        textViewSoCauConLai = findViewById(R.id.textViewSoCauConLai);
        txtDich = findViewById(R.id.txtDich);
        imageButtonNext = findViewById(R.id.imageButtonNext);
        imageButtonHinhAnh = findViewById(R.id.imageButtonHinhAnh);
        // Tapping the picture opens ViewDialog with the correct word's name, its type in brackets,
        // its details and the accent flag. A failure while building the dialog is ignored.
        imageButtonHinhAnh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final ViewDialog alert = new ViewDialog();
                    alert.showDialog(TrangGame1.this, TuVungDapanDung.Ten + " (" + TuVungDapanDung.KieuTuVung + ")",
                            TuVungDapanDung.ChiTiet, globals._LogIsUsorUk);
                } catch (Exception ex) {
                }
            }
        });
        try {
            // Round 0 is loaded before the answer listeners are attached.
            LoadData(0);
        } catch (Exception ex) {
        }

        // Handles option 0. It plays the option's audio from the raw resource named by ChuyenCode,
        // choosing the US or UK form by globals._LogIsUsorUk, shows the phonetic spelling and the
        // option's meaning, then marks the answer. Buttons 2–4 repeat this for options 1–3.
        Button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean _US = globals._LogIsUsorUk;
                    Class res = R.raw.class;
                    try {
                        if (_US) {
                            Field field = res.getField(ChuyenCode(ListKetQua.get(0).Code,false, true, false));
                            int drawableId = field.getInt(null);

                            // The slot follows the round, not the click: in round position 5, 5 %
                            // 4 = 1, so PlaySound2 plays.
                            short soundSlot = (short) (demtuvung % 4);
                            if (soundSlot == 0)
                                PlaySound1(drawableId);
                            if (soundSlot == 1)
                                PlaySound2(drawableId);
                            if (soundSlot == 2)
                                PlaySound3(drawableId);
                            if (soundSlot == 3)
                                PlaySound4(drawableId);
                            // The phonetic spelling replaces textViewNghia between slashes, e.g.
                            // /kæt/. It is left unchanged when that accent has none.
                            if (ListKetQua.get(0).PhienAmUS != null)
                                textViewNghia.setText("/" + ListKetQua.get(0).PhienAmUS + "/");
                        } else {
                            Field field = res.getField(ChuyenCode(ListKetQua.get(0).Code,false, false, true));
                            int drawableId = field.getInt(null);

                            short soundSlot = (short) (demtuvung % 4);
                            if (soundSlot == 0)
                                PlaySound1(drawableId);
                            if (soundSlot == 1)
                                PlaySound2(drawableId);
                            if (soundSlot == 2)
                                PlaySound3(drawableId);
                            if (soundSlot == 3)
                                PlaySound4(drawableId);
                            if (ListKetQua.get(0).PhienAmUK != null)
                                textViewNghia.setText("/" + ListKetQua.get(0).PhienAmUK + "/");
                        }
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                    Log.e("MyTag", "Failure to get drawable id.", ex);
                }
                try {
                    // txtDich shows the meaning of the option clicked, even when that option is
                    // wrong.
                    txtDich.setText(ListKetQua.get(0).Nghia);
                } catch (Exception es) {
                }

                // An option with a null Code is neither marked nor scored; only its sound and
                // meaning are shown.
                if (ListKetQua.get(0).Code != null) {
                    if (ListKetQua.get(0).Code.equals(TuVungDapanDung.Code)) {
                        // A correct answer counts only if it is the first click of the round.
                        // Clicking wrong and then right still leaves isKetQuaDung false, so Next
                        // adds to the wrong tally.
                        if (isFirstClick) {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                        setVien((byte) 1, true);
                        imageButtonNext.setEnabled(true);
                        imageButtonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);
                    } else {
                        // A wrong pick marks this button red, locks the other three, and shows the
                        // picked word's image for comparison. This button itself stays enabled.
                        if (isFirstClick) {
                            isFirstClick = false;
                        }
                        setVien((byte) 1, false);
                        Button2.setEnabled(false);
                        Button3.setEnabled(false);
                        Button4.setEnabled(false);
                        try {
                            Field field = R.drawable.class.getField(ChuyenCode(ListKetQua.get(0).Code, true, false, false));
                            int drawableId = field.getInt(null);
                            Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh);
                        } catch (Exception ex) {
                            Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                        }
                        try {
                            // After 1500 ms, the other buttons are re-enabled and the correct
                            // word's meaning and image are restored. The red marking stays until
                            // the next LoadData.
                            new Timer().schedule(
                                    new TimerTask() {
                                        @Override
                                        public void run() {
                                            // TimerTask runs on the timer's own thread, so the
                                            // view changes are posted back to the UI thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Button2.setEnabled(true);
                                                    Button3.setEnabled(true);
                                                    Button4.setEnabled(true);
                                                    textViewNghia.setText("");
                                                    try {
                                                        txtDich.setText(TuVungDapanDung.Nghia);
                                                        Field field = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));
                                                        int drawableId = field.getInt(null);
                                                        Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh);
                                                    } catch (Exception ex) {
                                                        Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                                                    }
                                                }
                                            });
                                        }
                                    },
                                    1500
                            );
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        });
        // Same flow as Button1 for option 1. Here a failed audio lookup is logged, whereas
        // Button1's inner catch swallows it.
        Button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean _US = globals._LogIsUsorUk;
                Class res = R.raw.class;
                try {
                    if (_US) {
                        Field field = res.getField(ChuyenCode(ListKetQua.get(1).Code,false, true, false));
                        int drawableId = field.getInt(null);

                        short soundSlot = (short) (demtuvung % 4);
                        if (soundSlot == 0)
                            PlaySound1(drawableId);
                        if (soundSlot == 1)
                            PlaySound2(drawableId);
                        if (soundSlot == 2)
                            PlaySound3(drawableId);
                        if (soundSlot == 3)
                            PlaySound4(drawableId);
                        if (ListKetQua.get(1).PhienAmUS != null)
                            textViewNghia.setText("/" + ListKetQua.get(1).PhienAmUS + "/");
                    } else {
                        Field field = res.getField(ChuyenCode(ListKetQua.get(1).Code,false, false, true));
                        int drawableId = field.getInt(null);

                        short soundSlot = (short) (demtuvung % 4);
                        if (soundSlot == 0)
                            PlaySound1(drawableId);
                        if (soundSlot == 1)
                            PlaySound2(drawableId);
                        if (soundSlot == 2)
                            PlaySound3(drawableId);
                        if (soundSlot == 3)
                            PlaySound4(drawableId);
                        if (ListKetQua.get(1).PhienAmUK != null)
                            textViewNghia.setText("/" + ListKetQua.get(1).PhienAmUK + "/");
                    }
                } catch (Exception ex) {
                    Log.e("MyTag", "Failure to get drawable id.", ex);
                }
                try {
                    txtDich.setText(ListKetQua.get(1).Nghia);
                } catch (Exception es) {
                }
                // A correct pick enables Next; a wrong one locks buttons 1, 3 and 4 for 1500 ms.
                if (ListKetQua.get(1).Code != null) {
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
                        Button1.setEnabled(false);
                        Button3.setEnabled(false);
                        Button4.setEnabled(false);
                        try {
                            Field field = R.drawable.class.getField(ChuyenCode(ListKetQua.get(1).Code, true, false, false));
                            int drawableId = field.getInt(null);
                            Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh);
                        } catch (Exception ex) {
                            Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                        }
                        try {
                            new Timer().schedule(
                                    new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Button1.setEnabled(true);
                                                    Button3.setEnabled(true);
                                                    Button4.setEnabled(true);
                                                    textViewNghia.setText("");
                                                    try {
                                                        txtDich.setText(TuVungDapanDung.Nghia);
                                                        Field field = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));
                                                        int drawableId = field.getInt(null);
                                                        Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh);
                                                    } catch (Exception ex) {
                                                        Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                                                    }
                                                }
                                            });
                                        }
                                    },
                                    1500
                            );
                        }
                        catch (Exception e1) {
                        }
                    }
                }
            }
        });
        // Same flow as Button1 for option 2. A wrong pick locks buttons 1, 2 and 4.
        Button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean _US = globals._LogIsUsorUk;
                Class res = R.raw.class;
                try {
                    if (_US) {
                        Field field = res.getField( ChuyenCode(ListKetQua.get(2).Code,false, true, false));
                        int drawableId = field.getInt(null);

                        short soundSlot = (short) (demtuvung % 4);
                        if (soundSlot == 0)
                            PlaySound1(drawableId);
                        if (soundSlot == 1)
                            PlaySound2(drawableId);
                        if (soundSlot == 2)
                            PlaySound3(drawableId);
                        if (soundSlot == 3)
                            PlaySound4(drawableId);
                        if (ListKetQua.get(2).PhienAmUS != null)
                            textViewNghia.setText("/" + ListKetQua.get(2).PhienAmUS + "/");
                    } else {
                        Field field = res.getField( ChuyenCode(ListKetQua.get(2).Code,false, false, true));
                        int drawableId = field.getInt(null);

                        short soundSlot = (short) (demtuvung % 4);
                        if (soundSlot == 0)
                            PlaySound1(drawableId);
                        if (soundSlot == 1)
                            PlaySound2(drawableId);
                        if (soundSlot == 2)
                            PlaySound3(drawableId);
                        if (soundSlot == 3)
                            PlaySound4(drawableId);
                        if (ListKetQua.get(2).PhienAmUK != null)
                            textViewNghia.setText("/" + ListKetQua.get(2).PhienAmUK+ "/");
                    }
                } catch (Exception ex) {
                    Log.e("MyTag", "Failure to get drawable id.", ex);
                 }
                try {
                    txtDich.setText(ListKetQua.get(2).Nghia);
                } catch (Exception es) {
                   }
                // Marking and scoring follow the same first-click rule as the other buttons.
                if (ListKetQua.get(2).Code != null) {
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
                        Button1.setEnabled(false);
                        Button2.setEnabled(false);
                        Button4.setEnabled(false);
                        try {
                            Field field = R.drawable.class.getField(ChuyenCode(ListKetQua.get(2).Code, true, false, false));
                            int drawableId = field.getInt(null);
                            Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh);
                        } catch (Exception ex) {
                            Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                        }
                        try {
                            new Timer().schedule(
                                    new TimerTask() {
                                        @Override
                                         public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Button1.setEnabled(true);
                                                    Button2.setEnabled(true);
                                                    Button4.setEnabled(true);
                                                    textViewNghia.setText("");
                                                    try {
                                                        txtDich.setText(TuVungDapanDung.Nghia);
                                                        Field field = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));
                                                        int drawableId = field.getInt(null);
                                                        Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh);
                                                    } catch (Exception ex) {
                                                        Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                                                    }
                                                }
                                            });
                                        }
                                    },
                                    1500
                            );
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        });
        // Same flow as Button1 for option 3. A wrong pick locks buttons 1, 2 and 3.
        Button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean _US = globals._LogIsUsorUk;
                Class res = R.raw.class;
                try {
                    if (_US) {
                        Field field = res.getField( ChuyenCode(ListKetQua.get(3).Code,false, true, false));
                        int drawableId = field.getInt(null);

                        short soundSlot = (short) (demtuvung % 4);
                        if (soundSlot == 0)
                            PlaySound1(drawableId);
                        if (soundSlot == 1)
                            PlaySound2(drawableId);
                        if (soundSlot == 2)
                            PlaySound3(drawableId);
                        if (soundSlot == 3)
                            PlaySound4(drawableId);
                        if (ListKetQua.get(3).PhienAmUS != null)
                            textViewNghia.setText("/" + ListKetQua.get(3).PhienAmUS + "/");
                    } else {
                        Field field = res.getField(ChuyenCode(ListKetQua.get(3).Code,false, false, true));
                        int drawableId = field.getInt(null);

                        short soundSlot = (short) (demtuvung % 4);
                        if (soundSlot == 0)
                            PlaySound1(drawableId);
                        if (soundSlot == 1)
                            PlaySound2(drawableId);
                        if (soundSlot == 2)
                            PlaySound3(drawableId);
                        if (soundSlot == 3)
                            PlaySound4(drawableId);
                        if (ListKetQua.get(3).PhienAmUK != null)
                            textViewNghia.setText("/" + ListKetQua.get(3).PhienAmUK + "/");
                    }
                } catch (Exception ex) {
                    Log.e("MyTag", "Failure to get drawable id.", ex);
                }
                try {
                    txtDich.setText(ListKetQua.get(3).Nghia);
                } catch (Exception es) {
                }
                // Marking and scoring follow the same first-click rule as the other buttons.
                if (ListKetQua.get(3).Code != null) {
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
                        Button1.setEnabled(false);
                        Button2.setEnabled(false);
                        Button3.setEnabled(false);
                        try {
                            Field field = R.drawable.class.getField(ChuyenCode(ListKetQua.get(3).Code, true, false, false));
                            int drawableId = field.getInt(null);
                            Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh);
                        } catch (Exception ex) {
                            Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                        }
                        try {
                            new Timer().schedule(
                                    new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Button1.setEnabled(true);
                                                    Button2.setEnabled(true);
                                                    Button3.setEnabled(true);
                                                    textViewNghia.setText("");
                                                    try {
                                                        txtDich.setText(TuVungDapanDung.Nghia);
                                                        Field field = R.drawable.class.getField(ChuyenCode(TuVungDapanDung.Code, true, false, false));
                                                        int drawableId = field.getInt(null);
                                                        Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh);
                                                    } catch (Exception ex) {
                                                        Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                                                    }
                                                    }
                                            });
                                        }
                                    },
                                    1500
                            );
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        });
        // Scores the finished round, then loads the next one or ends the quiz, and afterwards
        // handles the interstitial. Next is enabled only after a correct pick, so each round is
        // scored once.
        imageButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Incrementing first means demtuvung now names the round about to load; it
                    // also moves the sound slot on.
                    demtuvung = (short) (demtuvung + 1);
                    if (isKetQuaDung)
                        SoCauTraLoiDung = (short) (SoCauTraLoiDung + 1);
                    else
                        SoCauTraLoiSai = (short) (SoCauTraLoiSai + 1);
                    txtTrue.setText("" + SoCauTraLoiDung);
                    txtFalse.setText("" + SoCauTraLoiSai);
                    // After the last round, demtuvung equals sizeListTuVung. The answer buttons
                    // and Next are then disabled, and the report dialog receives the right count
                    // and the total.
                    if (demtuvung < sizeListTuVung) {
                        LoadData(demtuvung);
                    } else {
                        imageButtonNext.setEnabled(false);
                        imageButtonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);
                        Button1.setEnabled(false);
                        Button2.setEnabled(false);
                        Button3.setEnabled(false);
                        Button4.setEnabled(false);
                        final ViewDialogBaoCao alert = new ViewDialogBaoCao();
                        alert.showDialog(TrangGame1.this, SoCauTraLoiDung, sizeListTuVung);
                    }
                } catch (Exception ex) {
                }
                // A request is made when demtuvung % 25 is 15, i.e. after the 15th, 40th and 65th
                // Next. Every other Next tries to show a loaded ad, so an ad requested at 15 can
                // appear at 16 or later.
                if ((demtuvung % 25) == 15) {
                    LoadQuangCao();
                } else {
                    HienThiQuangCao();
                }
            }
        });

        // With ads purchased, no banner is created, and any adView already in the footer layout is
        // removed.
        if (globals.MuaQuangCao) {
            TaiBannerThanhCong = false;
            try {
                RelativeLayout layout = findViewById(R.id.footer);
                layout.removeView(findViewById(R.id.adView));
            } catch (Exception ex) {
            }
        } else {
            // setActivity must run before the banner setup, which reads activity.
            try {
                setActivity(this);
                displaySmartBannerAdsForOrientationChange();
            } catch (Exception ex) {
                TaiBannerThanhCong = false;
            }
        }
    }
    /**
     * Destroys the banner only if it was created, then lets the superclass finish teardown.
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
     * Pauses the banner before the superclass pause so that it stops work while the activity is
     * hidden.
     */
    @Override
    public void onPause() {
        if (TaiBannerThanhCong && mAdView != null)
            mAdView.pause();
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
