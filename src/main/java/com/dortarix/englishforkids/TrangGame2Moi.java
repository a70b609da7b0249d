/*
 * Runs a four-choice picture quiz in which each round plays the pronunciation of a target word and
 * the player taps the matching picture among four buttons. onCreate wires views and listeners,
 * then calls LoadData(0). LoadData builds a shuffled choice list of the target plus three
 * neighbouring words from globals.ListTuVung, and finds each picture and sound by reflection on
 * R.drawable and R.raw through names built by ChuyenCode. Answer buttons toggle between a coloured
 * reveal and the picture, and they enable Next once the target is tapped; Next tallies the round,
 * then loads the following one or shows the report dialog. Banner and interstitial ads from the
 * Google Mobile Ads SDK are skipped when globals.MuaQuangCao is set, and the banner follows the
 * activity lifecycle.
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
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads game data from the Globals application object: ListTuVung holds the words, ListIndexGame
 * the per-round word indices, ListNghia fallback meanings, NgonNgu a suffix added to meaning file
 * names, and _LogIsUsorUk whether the US-tagged or UK-tagged sound name is built.
 */
public class TrangGame2Moi extends AppCompatActivity {

    /**
     * True from the start of a round until the first answer tap. Only that first tap can set
     * isKetQuaDung, so a wrong first guess makes the round count as wrong even if the target is
     * found later.
     */
    private boolean isFirstClick = false;
    private Button bntA;
    private Button bntB;
    private Button bntC;
    private Button bntD;
    /**
     * The four choices of the current round, shuffled. Element i is shown on button A, B, C or D
     * for i = 0..3, and each button's listener reads its own fixed index.
     */
    private List<TuVung> ListKetQua = new ArrayList<>();
    /**
     * Target word of the current round. A choice is right when its Code equals this word's Code,
     * so choices are matched by Code, not by object identity.
     */
    private TuVung TuVungDapanDung = new TuVung();
    /**
     * Indices into globals.ListTuVung, one per round, read in order by LoadData.
     */
    private List<Integer> listIndexTuVung = new ArrayList<>();
    /**
     * Zero-based number of the current round, advanced only by the Next button. It also rotates
     * the sound player (demtuVung % 4) and times interstitial ads (demtuVung % 25).
     */
    private  int demtuVung = 0;
    /**
     * Four players let a new sound start while another may still be playing; each player releases
     * itself when its clip completes.
     */
    MediaPlayer player1;
    MediaPlayer player2;
    MediaPlayer player3;
    MediaPlayer player4;
    /**
     * Set only when the first tap of a round hits the target; Next reads it to add one to either
     * the right or the wrong tally.
     */
    private boolean isKetQuaDung = false;
    /**
     * Number of rounds, fixed in onCreate. It is used for the counter text, for the end-of-game
     * test and to choose the side from which distractors are taken.
     */
    private int sizeListNote = 0;
    private int SoCauTraLoiDung = 0;
    private int SoCauTraLoiSai = 0;

    private TextView textViewSoCauConLai;
    private TextView txtTrue;
    private TextView txtFalse;
    private Button imagebuttonNext;
    /**
     * Per-button display state, reset to true each round. True means the next tap paints the
     * result colour with the word and meaning; false means the next tap restores the picture.
     */
    private boolean toggleA ;
    private boolean toggleB ;
    private boolean toggleC ;
    private boolean toggleD ;

    private InterstitialAd interstitialAd;
    private Globals globals;

    private Activity activity;
    private RelativeLayout adLayout;
    private AdView mAdView;
    /**
     * Set once a banner request has been issued; it gates the pause, resume and destroy calls
     * forwarded to mAdView.
     */
    private boolean TaiBannerThanhCong = false;
    /**
     * True after an interstitial request is issued and until the ad is shown, so LoadQuangCao does
     * not request again while one is pending. It does not mean the ad has finished loading, which
     * HienThiQuangCao checks separately.
     */
    private boolean DaLoadQuangCao = false;

    // Builds the resource name from the word code (skips chars 16..19, inserts a suffix by resource kind)
    private String ChuyenCode(String str, boolean IsLoadHinhAnh, boolean IsUs, boolean IsUk)
    {
        // Keeps chars 0..15 and 20..35 of the code behind the prefix, so the code needs at least
        // 36 chars. A shorter code throws ArrayIndexOutOfBoundsException and a null code throws
        // NullPointerException; both return "", and the caller's getField lookup then finds no
        // field and takes its fallback.
        try
        {
            String strRes = "ta";
            char[] chars = str.toCharArray();
            // Example with the image flag: the result is "ta", chars 0..15, "5b", then chars
            // 20..35, 36 chars in all. The US flag instead puts "6a" after char 0, and the UK flag
            // puts "4d" after char 9. Chars past index 35 are ignored.
            for(byte i = 0; i < 36; i++)
            {
                if(!( (i > 15) && (i < 20) ))
                {
                    strRes += chars[i];
                    if((IsLoadHinhAnh) && (i ==15)) strRes += "5b";
                    if((IsUs) && (i ==0)) strRes += "6a";
                    if((IsUk) && (i ==9)) strRes += "4d";
                }
            }
            return strRes;
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    /**
     * Sets up round demtruockhi: it resets per-round state, builds and shuffles the four choices,
     * paints the four buttons and plays the target's sound. Each stage has its own try block, so a
     * failure in one stage still lets the later stages run. It is called with 0 from onCreate and
     * with demtuVung from Next.
     */
    private void LoadData(int demtruockhi)
    {
        try
        {
            //Tạo index cau hien tai
            textViewSoCauConLai.setText("" + (demtruockhi+1) + "/" +sizeListNote);
            // When the index is past the last round, the choice list is left as it was and the
            // steps below repaint the previous choices. With sizeListNote 0, the first call shows
            // "1/0", the list stays empty and every button gets the error picture.
            if(demtruockhi < sizeListNote)
            {
                // Next stays disabled until the target is tapped; only the answer listeners enable
                // it again.
                imagebuttonNext.setEnabled(false);
                imagebuttonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);

                toggleA = true;
                toggleB = true;
                toggleC = true;
                toggleD = true;
                isKetQuaDung = false;
                isFirstClick = true;

                // A new list each round. The answer listeners read it by index 0..3, so it must
                // hold four entries before any tap.
                ListKetQua = new ArrayList<>();

                // IndexTuVung indexes globals.ListTuVung, while the distractor test below compares
                // it with sizeListNote, the number of rounds.
                int IndexTuVung = listIndexTuVung.get(demtruockhi);
                TuVungDapanDung = globals.ListTuVung.get(IndexTuVung);

                //Đọc File
                TuVungDapanDung.Nghia = ReadEditFile(TuVungDapanDung.Code + globals.NgonNgu,TuVungDapanDung);

                // The target goes in first; the shuffle below moves it to a random button.
                ListKetQua.add(TuVungDapanDung);

                try {
                    TuVung TuVungA;
                    TuVung TuVungB;
                    TuVung TuVungC;
                    // Distractors are the three words after the target when IndexTuVung <
                    // sizeListNote - 3, otherwise the three before it. Example: with 20 rounds,
                    // index 10 takes words 11, 12 and 13, and index 18 takes 17, 16 and 15.
                    if(IndexTuVung < (sizeListNote-3))
                    {
                        TuVungA = globals.ListTuVung.get(IndexTuVung+1);
                        // Each meaning is written back onto the TuVung object held in
                        // globals.ListTuVung, so the text stays on that shared object after the
                        // round.
                        TuVungA.Nghia = ReadEditFile(TuVungA.Code + globals.NgonNgu,TuVungA);

                        TuVungB = globals.ListTuVung.get(IndexTuVung+2);
                        TuVungB.Nghia = ReadEditFile(TuVungB.Code + globals.NgonNgu,TuVungB);

                        TuVungC = globals.ListTuVung.get(IndexTuVung+3);
                        TuVungC.Nghia = ReadEditFile(TuVungC.Code + globals.NgonNgu,TuVungC);

                        ListKetQua.add(TuVungA);
                        ListKetQua.add(TuVungB);
                        ListKetQua.add(TuVungC);
                    }
                    else
                    {
                        TuVungA = globals.ListTuVung.get(IndexTuVung-1);
                        TuVungA.Nghia = ReadEditFile(TuVungA.Code + globals.NgonNgu,TuVungA);

                        TuVungB = globals.ListTuVung.get(IndexTuVung-2);
                        TuVungB.Nghia = ReadEditFile(TuVungB.Code + globals.NgonNgu,TuVungB);

                        TuVungC = globals.ListTuVung.get(IndexTuVung-3);
                        TuVungC.Nghia = ReadEditFile(TuVungC.Code + globals.NgonNgu,TuVungC);

                        ListKetQua.add(TuVungA);
                        ListKetQua.add(TuVungB);
                        ListKetQua.add(TuVungC);
                    }
                }
                catch (Exception ex)
                {
                    // Reached when a neighbour index is out of range, for example index 1 in the
                    // else branch reaching -1. All adds come after all three lookups, so the list
                    // then holds four copies of the target and any tap is right.
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                    ListKetQua.add(TuVungDapanDung);
                }
            }
        }
        catch (Exception ex)
        {
            // Shown when the round setup itself fails, such as a round index past the end of
            // listIndexTuVung; the later stages still run on whatever ListKetQua holds.
            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        }

        try
        {
            Collections.shuffle(ListKetQua);
        }
        catch (Exception ex)
        {
            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        }

        //Thiết lập lại image cho 4 button
        try
        {
            // Finds the picture id by reflection. The name from ChuyenCode with the image flag
            // must match a field of R.drawable, otherwise getField throws and the error picture is
            // used. Text is cleared so only the picture shows.
            int resID = R.drawable.class.getField(ChuyenCode(ListKetQua.get(0).Code,true,false,false)).getInt(null);
            bntA.setBackgroundResource(resID);
            bntA.setText("");
        }
        catch (Exception ex)
        {
            // Any failure here shows loadhinhbiloi, whether the choice is missing from the list or
            // no drawable has the built name.
            bntA.setBackgroundResource(R.drawable.loadhinhbiloi);
            bntA.setText("");
        }

        try
        {
            int resID = R.drawable.class.getField(ChuyenCode(ListKetQua.get(1).Code,true,false,false)).getInt(null);
            bntB.setBackgroundResource(resID);
            bntB.setText("");
        }
        catch (Exception ex)
        {
            bntB.setText("");
            bntB.setBackgroundResource(R.drawable.loadhinhbiloi);
        }

        try
        {
            int resID = R.drawable.class.getField(ChuyenCode(ListKetQua.get(2).Code,true,false,false)).getInt(null);
            bntC.setBackgroundResource(resID);
            bntC.setText("");
        }
        catch (Exception ex)
        {
            bntC.setText("");
            bntC.setBackgroundResource(R.drawable.loadhinhbiloi);
        }

        try
        {
            bntD.setText("");
            int resID = R.drawable.class.getField(ChuyenCode(ListKetQua.get(3).Code,true,false,false)).getInt(null);
            bntD.setBackgroundResource(resID);
        }
        catch (Exception ex)
        {
            bntD.setText("");
            bntD.setBackgroundResource(R.drawable.loadhinhbiloi);
        }

        // The target's sound plays as soon as the round loads; _LogIsUsorUk decides whether the
        // US-tagged or UK-tagged raw name is built.
        boolean isUs = globals._LogIsUsorUk;
        try
        {
            if(isUs)
            {
                int resID = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code,false,true,false)).getInt(null);
                // The player follows the round number: round 0 uses player1, round 5 uses player2
                // (5 % 4 = 1), and round 7 uses player4.
                int mod = (demtuVung % 4);
                if (mod == 0) {
                    PlaySound1(resID);
                }
                if (mod == 1) {
                    PlaySound2(resID);
                }
                if (mod == 2) {
                    PlaySound3(resID);
                }
                if (mod == 3) {
                    PlaySound4(resID);
                }
            }
            else
            {
                int resID = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code,false,false,true)).getInt(null);
                int mod = (demtuVung % 4);
                if (mod == 0) {
                    PlaySound1(resID);
                }
                if (mod == 1) {
                    PlaySound2(resID);
                }
                if (mod == 2) {
                    PlaySound3(resID);
                }
                if (mod == 3) {
                    PlaySound4(resID);
                }
            }
        }
        catch (Exception e)
        {
            // Reached when no raw resource matches the built name; the round goes on without
            // sound.
            Log.e("MyTag", "Failure to get drawable id.", e);
        }
    }

    /**
     * Creates a new MediaPlayer for the raw resource and starts it. The field is replaced on each
     * call, and the completion listener resets and releases whichever player finished, so no
     * player is reused after its clip. MediaPlayer.create returns null when it cannot open the
     * resource; the resulting NullPointerException is caught and nothing plays.
     */
    private void PlaySound1(int soundId)
    {
        try
        {
            player1 = MediaPlayer.create(this, soundId);
            player1.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){  //Khi get xong thì giải phóng MediaPlayer
                @Override
                public void onCompletion(MediaPlayer player) {
                    try
                    {
                        player.reset();
                        player.release();
                    }
                    catch (Exception er){}

                }
            });
            player1.start();
        }
        catch (Exception ex)
        {

        }

    }
    /**
     * Same as PlaySound1 but with player2; button B and rounds where demtuVung % 4 is 1 use it.
     */
    private void PlaySound2(int soundId)
    {
        try
        {
            player2 = MediaPlayer.create(this, soundId);
            player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){  //Khi get xong thì giải phóng MediaPlayer
                @Override
                public void onCompletion(MediaPlayer player) {
                    try
                    {
                        player.reset();
                        player.release();
                    }
                    catch (Exception er){}

                }
            });
            player2.start();
        }
        catch (Exception ex)
        {

        }

    }
    /**
     * Same as PlaySound1 but with player3; button C and rounds where demtuVung % 4 is 2 use it.
     */
    private void PlaySound3(int soundId)
    {
        try
        {
            player3 = MediaPlayer.create(this, soundId);
            player3.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){  //Khi get xong thì giải phóng MediaPlayer
                @Override
                public void onCompletion(MediaPlayer player) {
                    try
                    {
                        player.reset();
                        player.release();
                    }
                    catch (Exception er){}

                }
            });
            player3.start();
        }
        catch (Exception ex)
        {

        }

    }
    /**
     * Same as PlaySound1 but with player4; button D and rounds where demtuVung % 4 is 3 use it.
     */
    private void PlaySound4(int soundId)
    {
        try
        {
            player4 = MediaPlayer.create(this, soundId);
            player4.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){  //Khi get xong thì giải phóng MediaPlayer
                @Override
                public void onCompletion(MediaPlayer player) {
                    try
                    {
                        player.reset();
                        player.release();
                    }
                    catch (Exception er){}

                }
            });
            player4.start();
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Returns a word's meaning text: the whole content of the file code + ".txt" in the app's
     * private files directory, read in chunks of up to 1024 chars. When that file is missing or
     * unreadable (an IOException, which includes FileNotFoundException), it falls back to
     * globals.ListNghia at tuvung.Index, and to "" when that lookup also fails.
     */
    private String ReadEditFile(String code,TuVung tuvung)
    {
        try
        {
            FileInputStream fis = openFileInput(code + ".txt");
            String ketqua = "";
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[1024];
            // Fill the Buffer with data from the file
            int charRead;
            // Each pass appends the next chunk read (up to 1024 chars) to ketqua.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                // Convert the chars to a String
                String readString = String.copyValueOf(inputBuffer, 0,
                        charRead);
                ketqua += readString;
                inputBuffer = new char[1024];
            }
            // Closing the reader also closes the underlying FileInputStream.
            isr.close();
            return ketqua;
        }
        catch (IOException e)
        {
            String Res;
            try
            {
                Res = globals.ListNghia.get(tuvung.Index);
            }
            catch (Exception ex)
            {
                Res = "";
            }

            return Res;
        }
    }

    /**
     * Must run before displaySmartBannerAdsForOrientationChange, which uses activity for the
     * AdView, the footer layout and the display.
     */
    private void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * Builds a smart-banner AdView centred at the bottom of the footer and requests an ad. Any
     * view with id R.id.adView found in the activity is removed from the footer first, so only the
     * new banner remains. TaiBannerThanhCong is set once loadAd is called, not when an ad arrives;
     * any exception here leaves it false, so the lifecycle methods skip the banner.
     */
    private void displaySmartBannerAdsForOrientationChange() {
        try
        {
            setLayoutForSmartBanner();

            mAdView = new AdView(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdView.setLayoutParams(layoutParams);
            mAdView.setId(R.id.adView);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(globals.codeAdsBanner);

            adLayout.removeView(activity.findViewById(R.id.adView));
            adLayout.addView(mAdView);

            mAdView.loadAd(new AdRequest.Builder().build());
            TaiBannerThanhCong = true;
        }
        catch (Exception ex)
        {
            TaiBannerThanhCong = false;
        }
    }

    /**
     * Sizes the footer for the banner by screen height in dp: under 400dp gets 32dp, 400..720dp
     * gets 50dp, taller gets 90dp. For example, a screen of 640dp gets a 50dp footer. Requires
     * activity to be set through setActivity first.
     */
    private void setLayoutForSmartBanner() {
        // Example: on a screen 1280 px tall at density 2.0, the thresholds are 800 px and 1440 px,
        // so the footer gets 50 dp, which is set as 100 px.
        adLayout = activity.findViewById(R.id.footer);
        // Banner height depends on screen height in dp
        // Converting dp to pixel
        int heightBanner;
        final int heightSmallBanner = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 400, activity.getResources()
                        .getDisplayMetrics());
        final int heightNormalBanner = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 720, activity.getResources()
                        .getDisplayMetrics());
        int screenHeight;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize reports the height in pixels for the current orientation, so the chosen height
        // changes when the screen rotates.
        display.getSize(size);
        screenHeight = size.y;

        if (screenHeight < heightSmallBanner) {
            heightBanner = 32;
        } else if (screenHeight >= heightSmallBanner
                && screenHeight <= heightNormalBanner) {
            heightBanner = 50;
        } else {
            heightBanner = 90;
        }
        // The chosen dp value is converted back to pixels for the layout height, and requestLayout
        // applies it.
        adLayout.getLayoutParams().height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, heightBanner,
                activity.getResources().getDisplayMetrics());
        adLayout.requestLayout();
    }

    /**
     * Shows the pending interstitial only when one was requested and has finished loading, and
     * returns true if it was shown. Showing clears DaLoadQuangCao so the next LoadQuangCao builds
     * a fresh ad; a request still loading stays pending, and the method returns false.
     */
    public boolean HienThiQuangCao()
    {
        if(DaLoadQuangCao)
            if(interstitialAd != null)
                if (interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                    DaLoadQuangCao = false;
                    return true;
                }
        return false;
    }

    /**
     * Requests one interstitial when ads are on (globals.MuaQuangCao false) and none is pending. A
     * new InterstitialAd is built per request because HienThiQuangCao uses each ad once. When
     * MuaQuangCao is true the flag is cleared, so HienThiQuangCao never shows anything.
     */
    public void LoadQuangCao()
    {
        if(!globals.MuaQuangCao)
        {
            if (!DaLoadQuangCao)
            {
                try
                {
                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(globals.codeAdsFullscreen);

                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    DaLoadQuangCao = true;
                }
                catch (Exception ex)
                {
                    DaLoadQuangCao = false;
                }
            }
        }
        else
        {
            DaLoadQuangCao = false;
        }

    }

    /**
     * Tears down the banner, then finishes only if no interstitial was shown. When an ad is shown,
     * the activity stays open behind it, and the next back press finishes it because the shown ad
     * is no longer pending.
     */
    @Override
    public void onBackPressed() {
        if (mAdView != null) {
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        if(!HienThiQuangCao())
            finish();
    }
    /**
     * Steps run in a set order: globals first, since nearly every step reads it; then the round
     * list, the views, LoadData(0), the listeners and last the banner. Starting the intro screen
     * does not return from this method, so the rest of onCreate still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_game2_moi);

        // Requires the app's Application class to be Globals; otherwise this cast throws
        // ClassCastException and the activity fails to start.
        globals = (Globals)getApplicationContext();

        ActionBar actBar = getSupportActionBar();
        if(actBar != null)
        {
            actBar.hide();
        }

        try {
            // When globals.CheckMoApp is false or cannot be read, TrangGioiThieuMoi is started in
            // a new task that clears the current one.
            if (!globals.CheckMoApp)
            {
                Intent intent = new Intent(this, TrangGioiThieuMoi.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        catch (Exception e)
        {
            Intent intent = new Intent(this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        try
        {
            // sizeListNote is fixed here from globals.listIndexTuVung; the list itself is then
            // replaced by globals.ListIndexGame, which LoadData indexes.
            listIndexTuVung = globals.listIndexTuVung;
            sizeListNote = listIndexTuVung.size();
        }
        catch (Exception ex)
        {
            listIndexTuVung = new ArrayList<>();
            sizeListNote = 0;
        }
        listIndexTuVung = globals.ListIndexGame;

        final ImageButton imagebuttonDapAnDung = findViewById(R.id.imageButtonDapAnDung);
        bntA = findViewById(R.id.bntA);
        bntA.setTransformationMethod(null); // set textAllCaps to false
        bntB = findViewById(R.id.bntB);
        bntB.setTransformationMethod(null); // set textAllCaps to false
        bntC = findViewById(R.id.bntC);
        bntC.setTransformationMethod(null); // set textAllCaps to false
        bntD = findViewById(R.id.bntD);
        bntD.setTransformationMethod(null); // set textAllCaps to false

        textViewSoCauConLai = findViewById(R.id.textViewSoCauConLai);
        txtTrue = findViewById(R.id.txtTrue);
        txtFalse = findViewById(R.id.txtFalse);
        imagebuttonNext = findViewById(R.id.imageButtonNext);

        try
        {
            // Must come after the findViewById calls above, since LoadData writes to the counter,
            // the answer buttons and Next.
            LoadData(0);
        }
        catch (Exception ex)
        {
            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
        }

        // Next is enabled only after the target has been tapped in the current round, so each
        // press closes one round and adds one to exactly one tally.
        imagebuttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demtuVung++; //Vì chuyển sang câu mới

                if(isKetQuaDung) //Trả lời đúng
                {
                    SoCauTraLoiDung++;
                }
                else
                {
                    SoCauTraLoiSai++;
                }

                //Dat gia tri dau cau
                txtTrue.setText(""+ SoCauTraLoiDung);
                txtFalse.setText(""+ SoCauTraLoiSai);

                //Load next
                if(demtuVung < sizeListNote)
                {
                    // With 10 rounds, presses 1 to 9 load rounds 1 to 9; the tenth press makes
                    // demtuVung 10, which fails the test and ends the game.
                    try
                    {
                        LoadData(demtuVung);
                    }
                    catch (Exception ex)
                    {

                    }

                }
                else
                {
                    // End of game: Next and all four answers are disabled, so later taps cannot
                    // change the tallies.
                    imagebuttonNext.setEnabled(false);
                    imagebuttonNext.setBackgroundResource(R.drawable.taec73e4150df3fb955b8d43983304dc2620);

                    bntA.setEnabled(false);
                    bntB.setEnabled(false);
                    bntC.setEnabled(false);
                    bntD.setEnabled(false);

                    try
                    {
                        ViewDialogBaoCao aler = new ViewDialogBaoCao();
                        // The report gets the right-answer tally and the round count.
                        aler.showDialog(TrangGame2Moi.this, SoCauTraLoiDung, sizeListNote);
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                    }

                }

                // Example: the presses that bring demtuVung to 15, 40 or 65 request an ad, and
                // every other press tries to show one, so the first chance to show comes at 16.
                if ((demtuVung % 25) == 15) //load the interstitial ad here, otherwise try to show it
                    LoadQuangCao();
                else
                    HienThiQuangCao();
            }
        });

        // Replays the target's sound with the same rotating player choice as LoadData; a missing
        // resource is ignored.
        imagebuttonDapAnDung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isUs = globals._LogIsUsorUk;
                try
                {
                    if(isUs)
                    {
                        int resID = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code,
                                false,true,false)).getInt(null);
                        int mod = (demtuVung % 4);
                        if (mod == 0) {
                            PlaySound1(resID);
                        }
                        if (mod == 1) {
                            PlaySound2(resID);
                        }
                        if (mod == 2) {
                            PlaySound3(resID);
                        }
                        if (mod == 3) {
                            PlaySound4(resID);
                        }
                    }
                    else
                    {
                        int resID = R.raw.class.getField(ChuyenCode(TuVungDapanDung.Code,
                                false,false,true)).getInt(null);
                        int mod = (demtuVung % 4);
                        if (mod == 0) {
                            PlaySound1(resID);
                        }
                        if (mod == 1) {
                            PlaySound2(resID);
                        }
                        if (mod == 2) {
                            PlaySound3(resID);
                        }
                        if (mod == 3) {
                            PlaySound4(resID);
                        }
                    }
                }
                catch (Exception e)
                {

                }
            }
        });

        // Each answer button follows the same steps with its own index, player and toggle: play
        // the choice's sound, show its word and meaning, then judge it against the target by Code.
        // Button A skips the sound lookup for a null Code, but only in the US branch; the other
        // branch and the other buttons leave that case to the surrounding catch.
        bntA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final TuVung tuvungKetQua = ListKetQua.get(0);
                boolean isUs = globals._LogIsUsorUk;
                try
                {
                    if (isUs)
                    {
                        if (tuvungKetQua.Code != null)
                        {
                            int resID = R.raw.class.getField(ChuyenCode(tuvungKetQua.Code,
                                    false,true,false)).getInt(null);

                            PlaySound1(resID);
                        }
                    }
                    else
                    {
                        int resID = R.raw.class.getField(ChuyenCode(tuvungKetQua.Code,
                                false,false,true)).getInt(null);

                        PlaySound1(resID);
                    }
                }
                catch (Exception e)
                {

                }

                try {

                    // The text stays visible only after a reveal tap; a restoring tap below clears
                    // it again.
                    bntA.setText(tuvungKetQua.Ten + "\n" + tuvungKetQua.Nghia);

                    // Any tap on the target enables Next, even after a wrong first guess, but the
                    // round counts as right only while isFirstClick is still true.
                    if (tuvungKetQua.Code.equals(TuVungDapanDung.Code)) //ket qua dung
                    {
                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);

                        // Toggle example: the first tap on the target shows iconanhmauxanh with
                        // the text, the second restores the picture and clears the text, and the
                        // third shows iconanhmauxanh again.
                        if(toggleA)
                        {
                            bntA.setBackgroundResource(R.drawable.iconanhmauxanh);
                            toggleA = false;
                        }
                        else
                        {
                            toggleA = true;
                            try
                            {
                                int resID = R.drawable.class.getField(ChuyenCode(tuvungKetQua.Code,true,false,false)).getInt(null);
                                bntA.setBackgroundResource(resID);
                                bntA.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntA.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntA.setText("");
                            }
                        }

                        if(isFirstClick) //Trả looif đưng luôn lần đầu
                        {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                    }
                    else
                    {
                        // A wrong tap uses up the first click, so a later tap on the target no
                        // longer counts the round as right; this tap shows iconmaudo in place of
                        // the picture.
                        if(isFirstClick) isFirstClick = false;

                        if(toggleA)
                        {
                            bntA.setBackgroundResource(R.drawable.iconmaudo);
                            toggleA = false;
                        }
                        else
                        {
                            toggleA = true;
                            try
                            {
                                int resID = R.drawable.class.getField(ChuyenCode(tuvungKetQua.Code,true,false,false)).getInt(null);
                                bntA.setBackgroundResource(resID);
                                bntA.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntA.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntA.setText("");
                            }
                        }
                    }

                }
                catch (Exception ex)
                {
                    Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Same steps as button A, for choice index 1, using player2 and toggleB.
        bntB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final TuVung tuvungKetQua = ListKetQua.get(1);

                boolean isUs = globals._LogIsUsorUk;
                try
                {
                    if (isUs)
                    {
                        int resID = R.raw.class.getField(ChuyenCode(tuvungKetQua.Code,
                                false,true,false)).getInt(null);
                        PlaySound2(resID);
                    }
                    else
                    {
                        int resID = R.raw.class.getField(ChuyenCode(tuvungKetQua.Code,
                                false,false,true)).getInt(null);
                        PlaySound2(resID);
                    }
                }
                catch (Exception e)
                {

                }

                try {

                    bntB.setText(tuvungKetQua.Ten + "\n" + tuvungKetQua.Nghia);

                    if (tuvungKetQua.Code.equals(TuVungDapanDung.Code))
                    {
                        if(toggleB)
                        {
                            toggleB = false;
                            bntB.setBackgroundResource(R.drawable.iconanhmauxanh);
                        }
                        else
                        {
                            toggleB = true;
                            try
                            {

                                int resID = R.drawable.class.getField(ChuyenCode(tuvungKetQua.Code,true,false,false)).getInt(null);
                                bntB.setBackgroundResource(resID);
                                bntB.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntB.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntB.setText("");
                            }
                        }

                        //Show Button Next
                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);

                        if(isFirstClick) //Trả looif đưng luôn lần đầu
                        {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                    }
                    else
                    {
                        if(isFirstClick) isFirstClick = false;

                        if(toggleB)
                        {
                            toggleB = false;
                            bntB.setBackgroundResource(R.drawable.iconmaudo);
                        }
                        else
                        {
                            toggleB = true;
                            try
                            {
                                int resID = R.drawable.class.getField(ChuyenCode(tuvungKetQua.Code,true,false,false)).getInt(null);
                                bntB.setBackgroundResource(resID);
                                bntB.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntB.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntB.setText("");
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    Toast.makeText(getBaseContext(), "ERROR", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Same steps as button A, for choice index 2, using player3 and toggleC; a failure in the
        // judging block is ignored without a message.
        bntC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final TuVung tuvungKetQua = ListKetQua.get(2);
                boolean isUs = globals._LogIsUsorUk;
                try
                {
                    if (isUs)
                    {
                        int resID = R.raw.class.getField(ChuyenCode(tuvungKetQua.Code,
                                false,true,false)).getInt(null);
                        PlaySound3(resID);
                    }
                    else
                    {
                        int resID = R.raw.class.getField(ChuyenCode(tuvungKetQua.Code,
                                false,false,true)).getInt(null);
                        PlaySound3(resID);
                    }
                }
                catch (Exception e)
                {

                }

                try {

                    bntC.setText(tuvungKetQua.Ten + "\n" + tuvungKetQua.Nghia);

                    if (tuvungKetQua.Code.equals(TuVungDapanDung.Code))
                    {
                        if(toggleC)
                        {
                            toggleC = false;
                            bntC.setBackgroundResource(R.drawable.iconanhmauxanh);
                        }
                        else
                        {
                            toggleC = true;
                            try
                            {

                                int resID = R.drawable.class.getField(ChuyenCode(tuvungKetQua.Code,true,false,false)).getInt(null);
                                bntC.setBackgroundResource(resID);
                                bntC.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntC.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntC.setText("");
                            }
                        }

                        //Show Button Next
                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);

                        if(isFirstClick) //Trả looif đưng luôn lần đầu
                        {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                    }
                    else
                    {
                        if(isFirstClick) isFirstClick = false;

                        if(toggleC)
                        {
                            toggleC = false;
                            bntC.setBackgroundResource(R.drawable.iconmaudo);
                        }
                        else
                        {
                            toggleC = true;
                            try
                            {

                                int resID = R.drawable.class.getField(ChuyenCode(tuvungKetQua.Code,true,false,false)).getInt(null);
                                bntC.setBackgroundResource(resID);
                                bntC.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntC.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntC.setText("");
                            }
                        }
                    }
                }
                catch (Exception ex)
                {

                }

            }
        });
        // Same steps as button A, for choice index 3, using player4 and toggleD; a failure in the
        // judging block is ignored without a message.
        bntD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final TuVung tuvungKetQua = ListKetQua.get(3);

                boolean isUs = globals._LogIsUsorUk;
                try
                {
                    if (isUs)
                    {
                        int resID = R.raw.class.getField(ChuyenCode(tuvungKetQua.Code,
                                false,true,false)).getInt(null);
                        PlaySound4(resID);
                    }
                    else
                    {
                        int resID = R.raw.class.getField(ChuyenCode(tuvungKetQua.Code,
                                false,false,true)).getInt(null);
                        PlaySound4(resID);
                    }
                }
                catch (Exception e)
                {

                }

                try
                {

                    bntD.setText(tuvungKetQua.Ten + "\n" + tuvungKetQua.Nghia);

                    if (tuvungKetQua.Code.equals(TuVungDapanDung.Code))
                    {

                        if(toggleD)
                        {
                            toggleD = false;
                            bntD.setBackgroundResource(R.drawable.iconanhmauxanh);
                        }
                        else
                        {
                            toggleD = true;

                            try
                            {
                                int resID = R.drawable.class.getField(ChuyenCode(tuvungKetQua.Code,true,false,false)).getInt(null);
                                bntD.setBackgroundResource(resID);
                                bntD.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntD.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntD.setText("");
                            }
                        }

                        //Show Button Next
                        imagebuttonNext.setEnabled(true);
                        imagebuttonNext.setBackgroundResource(R.drawable.ta804238c1a8cec8575b81a0f230276bbfe1);

                        if(isFirstClick) //Trả looif đưng luôn lần đầu
                        {
                            isKetQuaDung = true;
                            isFirstClick = false;
                        }
                    }
                    else
                    {
                        if(isFirstClick) isFirstClick = false;

                        if(toggleD)
                        {
                            toggleD = false;
                            bntD.setBackgroundResource(R.drawable.iconmaudo);
                        }
                        else
                        {
                            toggleD = true;
                            try
                            {
                                int resID = R.drawable.class.getField(ChuyenCode(tuvungKetQua.Code,true,false,false)).getInt(null);
                                bntD.setBackgroundResource(resID);
                                bntD.setText("");
                            }
                            catch (Exception ex)
                            {
                                bntD.setBackgroundResource(R.drawable.loadhinhbiloi);
                                bntD.setText("");
                            }
                        }
                    }
                }
                catch (Exception ex)
                {

                }

            }
        });

        // Opens ViewDialog for the current target, titled with its word followed by KieuTuVung in
        // brackets, and passes its ChiTiet and the accent flag.
        final ImageButton imagebuttonChiTiet = findViewById(R.id.bntChiTiet);
        imagebuttonChiTiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    ViewDialog alert = new ViewDialog();

                    String TenTuVung = TuVungDapanDung.Ten + " (" + TuVungDapanDung.KieuTuVung + ")";
                    alert.showDialog(TrangGame2Moi.this, TenTuVung, TuVungDapanDung.ChiTiet, globals._LogIsUsorUk);
                }
                catch (Exception ex)
                {
                    Toast.makeText(getBaseContext(), "Lỗi khi bấm try catch", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same exit path as onBackPressed: banner teardown, then finish unless an interstitial is
        // shown.
        final Button buttonBacktoHome = findViewById(R.id.bntBackHome);
        buttonBacktoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAdView != null) {
                    mAdView.removeAllViews();
                    mAdView.destroy();
                }
                if (!HienThiQuangCao())
                    finish();

            }
        });

        // With globals.MuaQuangCao set, the banner view is removed from the footer and no ad is
        // built, leaving TaiBannerThanhCong false so the lifecycle methods never touch mAdView.
        if(globals.MuaQuangCao)
        {
            TaiBannerThanhCong = false;
            try
            {
                RelativeLayout adLayout = findViewById(R.id.footer);
                adLayout.removeView(findViewById(R.id.adView));
            }
            catch (Exception ex)
            {

            }
        }
        else
        {
            try
            {
                // setActivity has to come first because the banner code reads activity.
                setActivity(this);
                displaySmartBannerAdsForOrientationChange();
            }
            catch (Exception ex)
            {
                TaiBannerThanhCong = false;
            }
        }

    }

    /**
     * Destroys the banner only when it was set up, before the superclass tears the activity down.
     */
    @Override
    public void onDestroy() {
        if ((TaiBannerThanhCong) && (mAdView != null))
        {
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner before the superclass pause.
     */
    @Override
    public void onPause() {
        if ((TaiBannerThanhCong) && (mAdView != null))
            mAdView.pause();
        super.onPause();
    }

    /**
     * Resumes the banner after the superclass resume, mirroring the order in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ((TaiBannerThanhCong) && (mAdView != null))
            mAdView.resume();
    }
}
