/*
 * Pages through a word list loaded from a JSON raw resource, showing each word's text,
 * slash-wrapped US and UK texts, meaning and picture, and optionally playing its sound. demTuVung
 * holds the current position, and LoadData maps it through ListIndex (shared with globals and
 * optionally shuffled) into ListTuVungHienThi. Every step, back and auto-play path ends in
 * LoadData. Pictures and sounds are found by reflection on R, from names that ChuyenCode builds
 * out of the word's code. Marked words persist as comma-separated numbers in an internal file, and
 * most handlers stop auto-play before acting.
 */
package com.dortarix.englishforkids;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references, position state and ad state. All work runs on the UI thread, including
 * the auto-play step, which the timer thread posts back with runOnUiThread.
 */
public class TrangTuVungMoi extends AppCompatActivity {

    private ImageButton imageButtonNote;
    private ImageButton imageButtonHinhAnh;
    private LinearLayout layout;
    /**
     * True while auto-play is advancing. Wherever auto-play stops, this is cleared together with
     * cancelling buttonTimer and reloading the stopped-state image into imageButtonAutoPlay.
     */
    private boolean runauto=false;
    private ImageButton imageButtonAutoPlay;
    private TextView textView14;

    private TextView textViewNghia;
    /**
     * Chunk size, in chars, for reading internal files in ReadEditFile and ReadTextFile.
     */
    private static final short READ_BLOCK_SIZE = 1024;
    /**
     * Request code that onActivityResult matches to pick out the speech recognizer's reply from
     * other results.
     */
    private final short REQ_CODE_SPEECH_INPUT = 100;
    private Globals globals;
    private TextView textViewTenNew;
    private TextView textViewPhienAmUs;
    private TextView textViewPhienAmUk;
    /**
     * Whether the children of numberPadLayout are currently visible; it starts false because
     * onCreate hides them all.
     */
    private boolean hienDieuHuong = false;
    private TextView textViewThongKe;
    /**
     * Word shown by the last LoadData that got past its lookup. The sound, speech, details, note
     * and report handlers all read this field.
     */
    private TuVung TuVungDangHienThi = new TuVung();
    /**
     * Holds the pending auto-play step. A cancelled Timer accepts no new tasks, so AutoPlay
     * creates a fresh one before each schedule.
     */
    private Timer buttonTimer = new Timer();

    /**
     * Zero-based position into ListIndex of the word on screen; the counter text shows this value
     * plus one.
     */
    private int demTuVung = 0;
    /**
     * Number of words loaded, so valid positions run from 0 to sizeListTuvung - 1. It stays 0 when
     * loading fails, and LoadData then does nothing for any position.
     */
    private int sizeListTuvung = 0;

    /**
     * Words in JSON file order; each entry's last constructor argument is its position in the
     * array.
     */
    private List<TuVung> ListTuVungHienThi = new ArrayList<>();

    /**
     * Display order: position n shows ListTuVungHienThi.get(ListIndex.get(n)). After onCreate this
     * is the same list object as globals.listIndexTuVung and globals.ListIndexGame.
     */
    List<Integer> ListIndex = new ArrayList<>();
    /**
     * Index values of the marked words for the current group, mirrored in the internal file named
     * by globals.TenNhomTuVung plus .txt.
     */
    private List<Integer> ListNote = new ArrayList<>();

    MediaPlayer mediaPlayer1;
    MediaPlayer mediaPlayer2;
    MediaPlayer mediaPlayer3;
    MediaPlayer mediaPlayer4;
    /**
     * Whether the word on screen is in ListNote; LoadData sets it and the note button flips it.
     */
    private boolean checkNote = false;

    private AdView mAdView;
    private Activity activity;
    private RelativeLayout adLayout;
    /**
     * Set once a banner request has been issued without an exception. Every pause, resume and
     * destroy call on mAdView is guarded by this flag and a null check.
     */
    private boolean TaiBannerThanhCong = false;
    /**
     * True after an interstitial request was issued and before it is shown. LoadQuangCao sets it
     * and HienThiQuangCao clears it when showing.
     */
    private boolean DaLoadQuangCao=false;
    /**
     * Assigned from globals.ListNghia in onCreate; ReadEditFile reads globals.ListNghia directly,
     * not this field.
     */
    public List<String> ListNghia=new ArrayList<>();

    @Override
    public void onBackPressed() {

        // Stops auto-play first, so no scheduled step runs on a closing screen.
        if (runauto) {
            buttonTimer.cancel();
            Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
            runauto = false;
        }

        // The banner is torn down before the decision to close, whether or not the activity then
        // finishes.
        if(TaiBannerThanhCong && mAdView!=null){
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        // If an interstitial is ready, it is shown and the activity stays open. HienThiQuangCao
        // has then cleared DaLoadQuangCao, so the next back press finds no ad and finishes.
        if (HienThiQuangCao() == false) {
            globals.DaClickVaoChuDe=false;
            finish();
        }
    }

    /**
     * Each of the four players has its own field, and its completion listener resets and releases
     * the player that finished, not whatever that field holds by then. Callers pick the slot from
     * the word position modulo 4, so neighbouring words land in different fields.
     * MediaPlayer.create returns null when the resource cannot be played; the resulting exception
     * is swallowed and the word stays silent.
     */
    private void PlaySound1(int Sound) {
        try{
            mediaPlayer1 = MediaPlayer.create(this, Sound);
            mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try{
                        mp.reset();
                        mp.release();
                    }catch (Exception e){
                    }
                }
            });
            mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts the player only if the field still refers to it. A player replaced by
                    // a later PlaySound1 call before preparing does not start.
                    if (mp == mediaPlayer1) {
                        mediaPlayer1.start();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as PlaySound1, with mediaPlayer2 as the slot for positions where demTuVung % 4 is
     * 1.
     */
    public void PlaySound2(int Sound) {
        try{
            mediaPlayer2 = MediaPlayer.create(this, Sound);
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try{
                        mp.reset();
                        mp.release();
                    }catch (Exception e){
                    }
                }
            });
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == mediaPlayer2) {
                        mediaPlayer2.start();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as PlaySound1, with mediaPlayer3 as the slot for positions where demTuVung % 4 is
     * 2.
     */
    public void PlaySound3(int Sound) {
        try{
            mediaPlayer3 = MediaPlayer.create(this, Sound);
            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try{
                        mp.reset();
                        mp.release();
                    }catch (Exception e){
                    }
                }
            });
            mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == mediaPlayer3) {
                        mediaPlayer3.start();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as PlaySound1, with mediaPlayer4 as the slot for positions where demTuVung % 4 is
     * 3.
     */
    public void PlaySound4(int Sound) {
        try{
            mediaPlayer4 = MediaPlayer.create(this, Sound);
            mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try{
                        mp.reset();
                        mp.release();
                    }catch (Exception e){
                    }
                }
            });
            mediaPlayer4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == mediaPlayer4) {
                        mediaPlayer4.start();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Advances one position, renders it and schedules the next step 3000 ms later. That step calls
     * AutoPlay again, so the chain runs until the last word, a stop, a shown interstitial or an
     * exception.
     */
    private void AutoPlay() {
        try {
            demTuVung = demTuVung + 1;
            if (demTuVung < sizeListTuvung) {
                // Requests an interstitial at positions 15, 40, 65 and so on (n % 25 == 15). The
                // timer check below may show it on a later step once it has loaded.
                if (demTuVung % 25 == 15) {
                    LoadQuangCao();
                }
                try {
                    LoadData(demTuVung);
                    // A new Timer each step, because any earlier one may have been cancelled by a
                    // button or by onPause.
                    buttonTimer = new Timer();
                    buttonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Evaluated on the UI thread when the 3000 ms elapse. If the
                                    // list is exhausted or runauto was cleared, the short-circuit
                                    // skips HienThiQuangCao. Otherwise a ready interstitial is
                                    // shown, and auto-play stops instead of advancing.
                                    if (!(demTuVung < sizeListTuvung && runauto) || HienThiQuangCao()) {

                                        buttonTimer.cancel();
                                        Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                                        runauto = false;
                                    } else {
                                        try {
                                            AutoPlay();
                                        } catch (Exception e) {
                                            buttonTimer.cancel();
                                            Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                                            runauto = false;
                                        }
                                    }

                                }
                            });
                        }
                    }, 3000);
                } catch (Exception e) {
                    // Undoing the increment keeps demTuVung on the word that is still on screen.
                    demTuVung = demTuVung - 1;
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                    runauto = false;
                }
            } else {
                // Past the end. With 10 words, position 9 becomes 10, fails the check and is set
                // back to 9, so the last word stays and auto-play stops.
                demTuVung = demTuVung - 1;
                Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                runauto = false;
            }
        } catch (Exception e) {
            Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
            runauto = false;
        }
    }

    /**
     * Shows the interstitial only if one was requested, exists and has finished loading. Clearing
     * DaLoadQuangCao means one request yields at most one showing. Returns whether it showed,
     * which callers use to stop or to stay open.
     */
    public boolean HienThiQuangCao(){
        boolean shown=false;
        if (DaLoadQuangCao && interstitialAd!=null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            shown=true;
            DaLoadQuangCao=false;
        }
        return shown;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                // Handles only the speech reply. A cancelled or empty reply shows nothing.
                case REQ_CODE_SPEECH_INPUT: {
                    if (resultCode == RESULT_OK && null != data) {
                        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // Only the first recognition result is used. It is lowercased and trimmed,
                        // while Ten is only lowercased before the comparison. A null or empty
                        // result list throws, and the outer catch swallows it.
                        String tuvungdoc = result.get(0).toLowerCase().trim();

                        if (tuvungdoc.equals(TuVungDangHienThi.Ten.toLowerCase())) {
                            View view = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
                            view.setBackgroundColor(Color.parseColor("#dd4acbce"));
                            ImageButton imageButtonMatIcon = view.findViewById(R.id.imageButtonMatIcon);
                            imageButtonMatIcon.setBackgroundColor(Color.parseColor("#ffffff"));
                            Picasso.with(getApplicationContext()).load(R.drawable.iconmatcuoi).into(imageButtonMatIcon);
                            TextView textViewThongBaoKetQua = view.findViewById(R.id.textViewThongBaoKetQua);
                            textViewThongBaoKetQua.setText("Congratulated, You have spoken properly");
                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(view);
                            toast.show();
                        } else {
                            View view = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
                            view.setBackgroundColor(Color.parseColor("#dd4acbce"));
                            ImageButton imageButtonMatIcon = view.findViewById(R.id.imageButtonMatIcon);
                            imageButtonMatIcon.setBackgroundColor(Color.parseColor("#ffffff"));
                            Picasso.with(getApplicationContext()).load(R.drawable.iconmatkhoc).into(imageButtonMatIcon);
                            TextView textViewThongBaoKetQua = view.findViewById(R.id.textViewThongBaoKetQua);
                            textViewThongBaoKetQua.setText("Incorrect, You have spoken a word like");
                            TextView textViewTuMoi = view.findViewById(R.id.textViewTuMoi);
                            textViewTuMoi.setText(result.get(0));

                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(view);
                            toast.show();
                        }
                    }
                    break;
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Starts the system speech recognizer with REQ_CODE_SPEECH_INPUT; the reply arrives in
     * onActivityResult, which compares it with TuVungDangHienThi.
     */
    private void BTnopenMic() {

        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            String LocalPhatAm="en-US";
            // True selects en-US and false selects en-GB. This is the same flag LoadData uses to
            // choose between the US and UK sound.
            if(globals._LogIsUsorUk){
                LocalPhatAm="en-US";
            }
            else{
                LocalPhatAm="en-GB";
            }
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,LocalPhatAm );
            // The prompt always shows the US text, whichever language was selected.
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Please speak the word!\n\n" + TuVungDangHienThi.Ten + "\n" + "/" + TuVungDangHienThi.PhienAmUS + "/");

            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
            Toast.makeText(TrangTuVungMoi.this, "Sorry! Speech recognition is not supported in this device.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Requests an interstitial unless globals.MuaQuangCao is true. A pending request is kept
     * rather than replaced. DaLoadQuangCao is set as soon as loadAd is called, which is why
     * HienThiQuangCao also checks isLoaded. An exception, or MuaQuangCao being true, leaves
     * DaLoadQuangCao false.
     */
    public void LoadQuangCao(){
        boolean check=false;
        if(globals.MuaQuangCao){
            check=true;
        }
        if(!check){
            if(DaLoadQuangCao){
                return;
            }
            try {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(globals.codeAdsFullscreen);
                interstitialAd.loadAd(new AdRequest.Builder().build());
                DaLoadQuangCao=true;
                Log.e("Quang cao", "Da Load Quang Cao");
                return;
            } catch (Exception e) {
            }
        }
        DaLoadQuangCao=false;
    }

    /**
     * Renders position so_thu_tu and ignores positions at or past the end. Steps run in order:
     * counter, lookup, name, note icon, meaning, picture, sound, then the US and UK texts. An
     * exception outside the inner catches skips every later step.
     */
    private void LoadData(int so_thu_tu) {
        if (so_thu_tu < sizeListTuvung) {
            // The counter is one-based, so position 0 of 30 shows 1/30. It is set before the
            // lookup, so it changes even if the lookup below throws.
            int demTuVungThu = so_thu_tu + 1;
            String ThongKe = demTuVungThu + "/" + sizeListTuvung;
            textViewThongKe.setText(ThongKe);
            try {


                // Two-step lookup: ListIndex picks which word comes at this position, while the
                // word keeps its own Index for notes and meanings.
                TuVungDangHienThi = ListTuVungHienThi.get(ListIndex.get(so_thu_tu));

                textViewTenNew.setText(TuVungDangHienThi.Ten);

                // The note icon is chosen by searching ListNote for the word's Index, not for its
                // position.
                checkNote = CheckInListNote(TuVungDangHienThi.Index, ListNote);
                if (checkNote) {
                    Picasso.with(getApplicationContext()).load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416).into(imageButtonNote);
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.ta7456d545bb5449155b7ca38d85b00ebf6a).into(imageButtonNote);
                }


                // The meaning file is named by the word code followed by globals.NgonNgu;
                // ReadEditFile falls back to globals.ListNghia.
                String result = ReadEditFile(TuVungDangHienThi.Code + globals.NgonNgu, TuVungDangHienThi);

                textViewNghia.setText(result);

                try {
                    // Reflection finds the drawable field whose name ChuyenCode builds. A missing
                    // field throws NoSuchFieldException, and the fallback image is loaded instead.
                    Field idField = R.drawable.class.getField(ChuyenCode(TuVungDangHienThi.Code, true,false,false));
                    Picasso.with(getApplicationContext()).load(idField.getInt(null)).into(imageButtonHinhAnh);
                } catch (Exception e) {
                    Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh);
                }
                // Sound on load depends on globals._LogIsPlaySound; the two play buttons ignore
                // this setting.
                if(globals._LogIsPlaySound){
                    try {
                        boolean giongUs = globals._LogIsUsorUk;
                        // The slot comes from demTuVung, not so_thu_tu. Every caller passes
                        // demTuVung, so the two agree.
                        int soDu = demTuVung % 4;
                        try {
                            if (giongUs) {
                                // US sound name, built with ChuyenCode's US flag. A missing raw
                                // resource is swallowed by the inner catch, and the word stays
                                // silent.
                                Field idField = R.raw.class.getField(ChuyenCode(TuVungDangHienThi.Code, false,true,false));

                                if (soDu == 0) {
                                    PlaySound1(idField.getInt(null));
                                }
                                if (1 == soDu) {
                                    PlaySound2(idField.getInt(null));
                                }
                                if (2 == soDu) {
                                    PlaySound3(idField.getInt(null));
                                }
                                if (3 == soDu) {
                                    PlaySound4(idField.getInt(null));
                                }

                            } else {
                                // UK sound name, built with ChuyenCode's UK flag; the slot choice
                                // matches the US branch.
                                Field idField = R.raw.class.getField(ChuyenCode(TuVungDangHienThi.Code, false,false,true));
                                if (soDu == 0) {
                                    PlaySound1(idField.getInt(null));
                                }
                                if (soDu == 1) {
                                    PlaySound2(idField.getInt(null));
                                }
                                if (soDu == 2) {
                                    PlaySound3(idField.getInt(null));
                                }
                                if (soDu == 3) {
                                    PlaySound4(idField.getInt(null));
                                }
                            }
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        Log.e("MyTag", "Failure to get drawable id.", e);
                    }
                }


                // Both texts are wrapped in slashes, so a value abc shows as /abc/.
                String noiDung = "/" + TuVungDangHienThi.PhienAmUS + "/";
                textViewPhienAmUs.setText(noiDung);
                noiDung = "/" + TuVungDangHienThi.PhienAmUK + "/";
                textViewPhienAmUk.setText(noiDung);

            } catch (Exception e) {

            }
        }
    }

    // Builds the resource name of the word's picture or its US/UK sound from the word code
    private String ChuyenCode(String Code,boolean LogChuyenSangHinhAnh,boolean CoChuyenSangUs,boolean CoChuyenSangUk) {
        // Starts from ta and keeps characters 0 to 15 and 20 to 35 of Code, dropping 16 to 19.
        // Each flag inserts two characters: 5b after character 15, 6a after character 0, 4d after
        // character 9. With one flag set, the result has 2 + 32 + 2 = 36 characters. Code needs at
        // least 36 characters, or c[i] throws. A null Code returns the prefix alone.
        String Ten_Hinh = "ta";
        if (Code != null) {
            char[] c = Code.toCharArray();
            for (byte i = 0; i < 36; i++) {
                if (i<16 || i>=20) {
                    Ten_Hinh += c[i];
                    if(LogChuyenSangHinhAnh && i==15 ){
                        Ten_Hinh+="5b";
                    }
                    if(CoChuyenSangUs && i==0 ){
                        Ten_Hinh+="6a";
                    }
                    if(CoChuyenSangUk && i==9 ){
                        Ten_Hinh+="4d";
                    }
                }

            }
        }
        return Ten_Hinh;
    }

    /**
     * Linear scan that returns true if any entry equals index, and false for a null or empty list.
     * The loop does not stop at the first match, which does not change the result.
     */
    private boolean CheckInListNote(int index, List<Integer> ListNote) {
        boolean found = false;
        if (ListNote != null) {
            for (int i = 0; i < ListNote.size(); i++) {
                if (ListNote.get(i) == index) {
                    found = true;
                }
            }
        }
        return found;

    }

    /**
     * Returns a word's meaning. It uses the text of the internal file ten_file.txt if that can be
     * read. Otherwise it uses globals.ListNghia at the word's Index, and otherwise an empty
     * string. Only IOException, which includes a missing file, leads to the fallback; other
     * exceptions reach LoadData.
     */
    private String ReadEditFile(String ten_file, TuVung TuvungDangHienTh) {
        String result = "";
        try {
            FileInputStream fis = openFileInput(ten_file + ".txt");
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String chunk = "";
            // Fill the Buffer with data from the file
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                chunk = String.copyValueOf(inputBuffer, 0, charRead);
                // Chunks are appended, so text longer than READ_BLOCK_SIZE is returned whole; a
                // fresh buffer is allocated per chunk.
                result += chunk;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();
        } catch (IOException e) {
            try{
                result = globals.ListNghia.get(TuvungDangHienTh.Index);
            }catch (Exception e1){
                result="";
            }
        }
        return result;
    }

    /**
     * Must run before displaySmartBannerAdsForOrientationChange, which builds the AdView and looks
     * up views through this field.
     */
    private void setActivity(Activity context){
        activity=context;
    }

    /**
     * Parses the note file ten_file.txt into numbers and never returns null. A null name, a
     * missing file or an empty file gives an empty list. Each entry that is not an integer shows
     * an Error toast and is skipped, so 3,x,7 yields [3, 7].
     */
    private List<Integer> ReadTextFile(String ten_file) {
        List<Integer> result = new ArrayList<>();
        if (ten_file != null) {
            try {
                FileInputStream fis = openFileInput(ten_file + ".txt");
                InputStreamReader isr = new InputStreamReader(fis);
                char[] inputBuffer = new char[READ_BLOCK_SIZE];
                ArrayList<Integer> noteIndices = new ArrayList<>();
                String fileText = "";
                // Fill the Buffer with data from the file
                int charRead;
                while ((charRead = isr.read(inputBuffer)) > 0) {
                    fileText = String.copyValueOf(inputBuffer, 0, charRead);
                    inputBuffer = new char[READ_BLOCK_SIZE];
                }
                isr.close();
                if (!fileText.equals("")) {
                    // split drops trailing empty strings, so a trailing comma such as 3,7, still
                    // parses as two entries.
                    String[] listNumberStrings = fileText.split(",");
                    for (String listNumberString : listNumberStrings) {
                        try {
                            int noteIndex = 0;
                            noteIndex = Integer.parseInt(listNumberString);
                            // Only numbers below ListTuVung.size() are kept; with 30 words, 0
                            // to 29 pass.
                            if (noteIndex < globals.ListTuVung.size()) {
                                noteIndices.add(noteIndex);
                            }
                        } catch (NumberFormatException nfe) {
                            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                    result = noteIndices;
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Resolves a raw resource id from its field name by reflection. It returns 0 for a null name
     * or any lookup failure, and onCreate treats 0 as missing.
     */
    private int getIdNhomTuVung(String ten_nhom){
        int result=0;
        if (ten_nhom != null) {
            try {
                Field idField = R.raw.class.getField(ten_nhom);
                try {
                    result = idField.getInt(null);
                } catch (IllegalAccessException e) {
                    result=0;
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                result=0;
            }
        }
        return result;
    }

    /**
     * Overwrites ten_file.txt in private mode with the numbers joined by commas, the form
     * ReadTextFile splits. For example [3, 7, 12] becomes 3,7,12, and an empty list leaves an
     * empty file. A null list or name writes nothing, and an IOException is dropped.
     */
    private void WriteTextFile(List<Integer> ListNote, String ten_file) {
        if (ListNote != null) {
            if (ten_file != null) {
                try {
                    FileOutputStream fos = openFileOutput(ten_file + ".txt", MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fos);
                    if (ListNote.size() == 0) {
                        osw.write("");
                        osw.flush();
                        osw.close();
                    } else {
                        String dataSave = "";
                        if (ListNote.size() == 1) {
                            dataSave = dataSave + String.valueOf(ListNote.get(0));
                        }
                        if (ListNote.size() > 1) {
                            dataSave = dataSave + String.valueOf(ListNote.get(0));
                            for (int i = 1; i < ListNote.size(); i++) {
                                dataSave = dataSave + "," + String.valueOf(ListNote.get(i));
                            }
                        }
                        osw.write(dataSave);
                        osw.flush();
                        osw.close();
                    }

                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Current interstitial. It is null until the first request, and LoadQuangCao replaces it with
     * each new request.
     */
    private InterstitialAd interstitialAd;

    /**
     * Sizes the footer first, then builds a smart banner anchored to the bottom centre. It swaps
     * the banner in for the footer's existing adView view and requests an ad. Any exception, such
     * as a null activity field, leaves TaiBannerThanhCong false.
     */
    private void displaySmartBannerAdsForOrientationChange() {
        try {
            setLayoutForSmartBanner();
            mAdView = new AdView(activity);
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            mAdView.setLayoutParams(adParams);
            mAdView.setId(R.id.adView);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(globals.codeAdsBanner);
            // The new AdView takes the same adView id, so the old view is removed first to keep a
            // single one in the footer.
            adLayout.removeView(activity.findViewById(R.id.adView));
            adLayout.addView(mAdView);

            mAdView.loadAd(new AdRequest.Builder().build());
            // Set once the request is issued; it does not mean an ad has arrived.
            TaiBannerThanhCong = true;
        } catch (Exception e) {
            TaiBannerThanhCong = false;
        }
    }

    /**
     * Picks the footer height by comparing the screen height in pixels with 400 dp and 720 dp.
     * Below 400 dp gives 32 dp, 400 to 720 dp inclusive gives 50 dp, and above gives 90 dp. At
     * density 2, 400 dp is 800 px and 720 dp is 1440 px, so a 1280 px tall screen gets 50 dp,
     * which is 100 px.
     */
    private void setLayoutForSmartBanner() {
        adLayout = activity.findViewById(R.id.footer);


        int smartHeight400 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 400, activity.getResources()
                        .getDisplayMetrics());

        int smartHeight720 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 720, activity.getResources()
                        .getDisplayMetrics());

        int adSizeHeight = 0;

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;

        if (screenHeight < smartHeight400) {
            adSizeHeight = 32;
        } else if (screenHeight >= smartHeight400 && screenHeight <= smartHeight720) {
            adSizeHeight = 50;
        } else {
            adSizeHeight = 90;
        }

        int adHeightInPixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, adSizeHeight, activity
                        .getResources().getDisplayMetrics());

        // The existing params object is changed in place, so requestLayout is needed for the new
        // height to take effect.
        adLayout.getLayoutParams().height = adHeightInPixels;
        adLayout.requestLayout();
    }

    @Override
    public void onDestroy() {
        // The banner is released before the base class finishes destroying the activity.
        if(TaiBannerThanhCong && mAdView!=null){
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(TaiBannerThanhCong && mAdView!=null){
            mAdView.pause();
        }

        // Auto-play always stops on pause, so it stays off after returning until the button is
        // tapped again. cancel on an already cancelled Timer has no further effect.
        buttonTimer.cancel();
        Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
        runauto = false;
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Re-read on each resume, so the counter and the list that the note button edits
            // follow the file as it now stands. onCreate has already found textView14.
            ListNote = ReadTextFile(globals.TenNhomTuVung);
            if (ListNote != null) {
                String soNote = Integer.toString(ListNote.size());
                textView14.setText(soNote);
            }
        } catch (Exception e) {
            textView14.setText("0");
        }
        if(TaiBannerThanhCong && mAdView!=null){
            mAdView.resume();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_tu_vung_moi);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.hide();
        }

        // The application object must be a Globals; otherwise the cast throws and creation fails.
        globals = (Globals)getApplicationContext();
        ListNghia=globals.ListNghia;
        hienDieuHuong=false;

        // If CheckMoApp is false, the intro activity is started in a cleared task. Setup below
        // still runs either way.
        globals.checkAppIntegrity();
        try{
            if (globals.CheckMoApp == false) {
                Intent intent = new Intent(TrangTuVungMoi.this, TrangGioiThieuMoi.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }catch (Exception e){
            Intent intent = new Intent(TrangTuVungMoi.this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String NhomTuVung=globals.TenNhomTuVung;
        String jsonString="";
        StringBuilder stringBuilder = new StringBuilder();

        // The resource is named by globals.TenNhomTuVung. An id of 0 means it was not found, and
        // only a toast follows here.
        int id=getIdNhomTuVung(NhomTuVung);

        if(id!=0){
            InputStream inputStream = null;
            try {
                // The word group is stored as a JSON file in the raw resources
                inputStream = getResources().openRawResource(id);
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                String line;
                // Lines are joined without separators; JSON needs no line breaks between tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

            } catch (Exception e) {
                Toast.makeText(TrangTuVungMoi.this, "Error", Toast.LENGTH_SHORT).show();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else{
            Toast.makeText(TrangTuVungMoi.this, "Error", Toast.LENGTH_SHORT).show();
        }

        try {
            List<TuVung> tempListTuVungHienThi=new ArrayList<>();
            jsonString=stringBuilder.toString();
            // An empty builder, left by a missing or unreadable resource, makes this throw
            // JSONException. A second Error toast then follows the first.
            JSONArray jsonArrayTemp=new JSONArray(jsonString);
            if(jsonArrayTemp!=null){
                if(jsonArrayTemp.length()>0){
                    for(int i=0;i<jsonArrayTemp.length();i++) {
                        try{
                            JSONObject jsonObject=jsonArrayTemp.getJSONObject(i);
                            // Each object needs the keys CO, TE, CT, US, UK and KT. The sixth
                            // argument is always empty, and the last is the array position.
                            TuVung tuVungTemp=new TuVung(jsonObject.getString("CO"),jsonObject.getString("TE"),
                                    jsonObject.getString("CT"),jsonObject.getString("US"),
                                    jsonObject.getString("UK"),"",
                                    jsonObject.getString("KT"),i);
                            tempListTuVungHienThi.add(tuVungTemp);
                        }catch (Exception e){
                            // A malformed entry becomes a default TuVung, so later entries keep
                            // positions equal to their array index.
                            TuVung tuVungTemp=new TuVung();
                            tempListTuVungHienThi.add(tuVungTemp);
                        }

                    }
                }
            }

            if(tempListTuVungHienThi.size()>0){
                ListTuVungHienThi=tempListTuVungHienThi;
                globals.setListTuVung(ListTuVungHienThi);
                // listIndexTuVung is read only after setListTuVung has been given the new list.
                ListIndex = globals.listIndexTuVung;

                sizeListTuvung = ListTuVungHienThi.size();
                boolean xaoTron=globals._LogIsXaoTron;
                if(xaoTron){
                    try{
                        // Shuffles in place. ListIndex is the same object as
                        // globals.listIndexTuVung, so that list is reordered too.
                        Collections.shuffle(ListIndex);
                        globals.ListIndexGame=ListIndex;

                    }catch (Exception e){
                    }
                }
                // ListIndexGame ends up as the same list object whether or not shuffling ran.
                globals.ListIndexGame=ListIndex;
            }else{
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }


        imageButtonNote = findViewById(R.id.imageButtonNote);
        imageButtonNote.setEnabled(true);
        textViewTenNew = findViewById(R.id.textViewTenNew);
        textViewPhienAmUs = findViewById(R.id.textViewPhienAmUsNew);
        textViewPhienAmUk = findViewById(R.id.textViewPhiemAmUkNew);
        textViewThongKe = findViewById(R.id.txt);
        textViewNghia = findViewById(R.id.textViewNghia);
        imageButtonHinhAnh = findViewById(R.id.imageButtonHinhAnh);

        // Tapping the picture opens a dialog with the name, KieuTuVung in brackets and ChiTiet,
        // after stopping auto-play.
        imageButtonHinhAnh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    if (runauto) {
                        buttonTimer.cancel();
                        Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                        runauto = false;
                    }
                    try {
                        ViewDialog alert = new ViewDialog();
                        String ten = TuVungDangHienThi.Ten + " (" + TuVungDangHienThi.KieuTuVung + ")";
                        String mota = TuVungDangHienThi.ChiTiet;
                        alert.showDialog(TrangTuVungMoi.this, ten, mota, globals._LogIsUsorUk);
                    } catch (Exception e) {
                    }

            }
        });

        final Button bntBackHome = findViewById(R.id.bntBackHome);
        // Clears DaClickVaoChuDe and then runs the system back path, so a ready interstitial is
        // shown instead of closing.
        bntBackHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    globals.DaClickVaoChuDe=false;
                    onBackPressed();
            }
        });
        final Button button_left = findViewById(R.id.left_button);
        // Each of the three game buttons stops auto-play and pauses the banner, then starts its
        // activity with FLAG_ACTIVITY_CLEAR_TOP.
        button_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    if (runauto) {
                        buttonTimer.cancel();
                        Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                        runauto = false;
                    }
                    if(TaiBannerThanhCong && mAdView!=null){
                        mAdView.pause();
                    }
                    Intent intent = new Intent(TrangTuVungMoi.this,TrangGame1.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
            }
        });
        final Button button_center = findViewById(R.id.center_button);
        button_center.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                    runauto = false;
                }
                if(TaiBannerThanhCong && mAdView!=null){
                    mAdView.pause();
                }
                final Intent intent = new Intent(TrangTuVungMoi.this, TrangGame2Moi.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        final Button button_right = findViewById(R.id.right_button);
        button_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                    runauto = false;
                }
                if(TaiBannerThanhCong && mAdView!=null){
                    mAdView.pause();
                }
                final Intent intent = new Intent(TrangTuVungMoi.this, TrangGame3.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });




        final ImageButton imageButtonPlayUsNew = findViewById(R.id.imageButtonPlayUsNew);
        // Plays the US sound even when globals._LogIsPlaySound is off. The player slot follows
        // demTuVung % 4, as in LoadData.
        imageButtonPlayUsNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Field idField = R.raw.class.getField(ChuyenCode(TuVungDangHienThi.Code, false,true,false));
                    int soDu=demTuVung%4;
                    if (soDu == 0) {
                        PlaySound1(idField.getInt(null));
                    }
                    if (soDu == 1) {
                        PlaySound2(idField.getInt(null));
                    }
                    if (soDu == 2) {
                        PlaySound3(idField.getInt(null));
                    }
                    if (soDu == 3) {
                        PlaySound4(idField.getInt(null));
                    }
                } catch (Exception e) {
                }
                // Here auto-play is stopped after the sound starts, not before.
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                    runauto = false;
                }
            }
        });
        final ImageButton imageButtonPlayUkNew = findViewById(R.id.imageButtonPlayUkNew);
        // Mirror of the US button, using ChuyenCode's UK flag for the resource name.
        imageButtonPlayUkNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Field idField = R.raw.class.getField(ChuyenCode(TuVungDangHienThi.Code, false,false,true));
                    int soDu=demTuVung%4;
                    if (soDu == 0) {
                        PlaySound1(idField.getInt(null));
                    }
                    if (soDu == 1) {
                        PlaySound2(idField.getInt(null));
                    }
                    if (soDu == 2) {
                        PlaySound3(idField.getInt(null));
                    }
                    if (soDu == 3) {
                        PlaySound4(idField.getInt(null));
                    }
                } catch (Exception e) {
                }

                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                    runauto = false;
                }
            }
        });

        final ImageButton bntNext = findViewById(R.id.imageButtonNext);
        // Steps forward one word. At the last word, the position is kept and a rating dialog is
        // shown instead.
        bntNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                    runauto = false;
                }
                demTuVung = demTuVung + 1;
                if ((demTuVung) < sizeListTuvung) {
                    try {
                        LoadData(demTuVung);

                    } catch (Exception e) {

                    }
                } else {
                    demTuVung = demTuVung - 1;
                    try{
                        ViewDialogRateApp alert = new ViewDialogRateApp();
                        alert.showDialog(TrangTuVungMoi.this);
                    }catch (Exception e){}

                }


                // Runs on every tap, including taps at the end. At positions 15, 40, 65 and so on
                // an interstitial is requested; on every other tap a ready one is shown. Reaching
                // 15 requests it, and the first tap after it loads, say reaching 17, shows it.
                if(demTuVung%25==15){
                    LoadQuangCao();
                }
                else{
                    HienThiQuangCao();
                }

            }
        });
        final ImageButton bntBaoCao = findViewById(R.id.bntBaoCao);
        bntBaoCao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    if (runauto) {
                        buttonTimer.cancel();
                        Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                        runauto = false;
                    }
                    try {
                        String dictionaryName=TuVungDangHienThi.Code + globals.NgonNgu;
                        ViewDialogDich alert = new ViewDialogDich();
                        alert.showDialog(TrangTuVungMoi.this,TuVungDangHienThi,dictionaryName,globals.TenNgonNgu,globals.Mesg1,globals.Mesg2);
                    } catch (Exception e) {
                    }

            }
        });

        final ImageButton bntBack = findViewById(R.id.imageButtonBack);
        // Steps back one word. At position 0 the decrement is undone, so nothing changes and no ad
        // logic runs.
        bntBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                    runauto = false;
                }
                demTuVung = demTuVung - 1;
                if ((demTuVung) >= 0) {
                    try {
                        LoadData(demTuVung);
                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    demTuVung = demTuVung + 1;
                }

            }
        });

        // All children of numberPadLayout start hidden, matching hienDieuHuong false; bntDieuHuong
        // then shows or hides them all together.
        layout = findViewById(R.id.numberPadLayout);
        byte count = (byte) layout.getChildCount();
        byte i;
        for (i = 0; i < count; i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }
        final Button bntDieuHuong = findViewById(R.id.bntDieuHuong);
        bntDieuHuong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (hienDieuHuong) {
                    hienDieuHuong = false;
                    byte count = (byte) layout.getChildCount();
                    byte i;
                    for (i = 0; i < count; i++) {
                        View child = layout.getChildAt(i);
                        child.setVisibility(View.GONE);
                    }
                } else {
                    hienDieuHuong = true;
                    byte count = (byte) layout.getChildCount();
                    byte i;
                    for (i = 0; i < count; i++) {
                        View child = layout.getChildAt(i);
                        child.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        final Button bntChiTiet = findViewById(R.id.bntChiTiet);
        // Opens TrangNote only when the note file currently holds at least one accepted number,
        // and pauses the banner first. Otherwise the share dialog is shown.
        bntChiTiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (runauto) {
                        buttonTimer.cancel();
                        Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                        runauto = false;
                    }
                    try {
                        List<Integer> listNote = null;
                        listNote = ReadTextFile(globals.TenNhomTuVung);
                        if (listNote != null) {
                            if (ReadTextFile(globals.TenNhomTuVung).size() > 0) {
                                if(TaiBannerThanhCong && mAdView!=null){
                                    mAdView.pause();
                                }
                                Intent intent = new Intent(TrangTuVungMoi.this, TrangNote.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                ViewDialogShareApp alert = new ViewDialogShareApp();
                                alert.showDialog(TrangTuVungMoi.this);
                            }
                        }
                    } catch (Exception e) {
                    }

            }
        });
        imageButtonAutoPlay = findViewById(R.id.imageButtonAutoPlay);
        imageButtonAutoPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the icon and the flag. AutoPlay is called only when starting; stopping
                // returns before it, so no word is skipped.
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                    runauto = false;
                    return;
                } else {
                    // Loads the running-state image; the stopped-state one is reloaded wherever
                    // auto-play stops.
                    Picasso.with(getApplicationContext()).load(R.drawable.tacfdf26b29c02a1ee5b4621d0f7235eff44).into(imageButtonAutoPlay);
                    runauto = true;
                }
                try {
                    AutoPlay();
                } catch (Exception e) {
                }
            }
        });


        imageButtonNote = findViewById(R.id.imageButtonNote);
        // Toggles the current word's Index in ListNote and rewrites the whole file each time, so
        // the file follows the list.
        imageButtonNote.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                    runauto = false;
                }
                // Removes the matching entries, saves and shows the unmarked icon. On an
                // exception, checkNote stays true and an Error toast appears.
                if (checkNote) {
                    try {
                        for (int i = 0; i < ListNote.size(); i++) {
                            if (ListNote.get(i) == TuVungDangHienThi.Index) {

                                ListNote.remove(i);
                            }
                        }
                        WriteTextFile(ListNote, globals.TenNhomTuVung);

                        Picasso.with(getApplicationContext()).load(R.drawable.ta7456d545bb5449155b7ca38d85b00ebf6a).into(imageButtonNote);
                        checkNote = false;
                    } catch (Exception e) {
                        checkNote = true;
                        Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // Adds the Index and saves. When the file is read back, ReadTextFile keeps
                        // only numbers below the size of globals.ListTuVung.
                        ListNote.add(TuVungDangHienThi.Index);
                        Log.i("Note Index",""+TuVungDangHienThi.Index);
                        WriteTextFile(ListNote, globals.TenNhomTuVung);
                        checkNote = true;
                        Picasso.with(getApplicationContext()).load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416).into(imageButtonNote);
                    } catch (Exception e) {
                        checkNote = false;
                    }
                }

                // The counter shows how many entries ListNote holds after the change.
                if (ListNote != null) {
                    String soNote = Integer.toString(ListNote.size());
                    textView14.setText(soNote);
                }
            }
        });

        final ImageButton imageButtonRecorder = findViewById(R.id.imageButtonRecorder);
        // When globals.NhacNhoApi is true, the tap shows voice-settings instructions instead of
        // starting recognition, then calls globals.setNhacNho(false). Otherwise BTnopenMic starts
        // the recognizer.
        imageButtonRecorder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    if (runauto) {
                        buttonTimer.cancel();
                        Picasso.with(getApplicationContext()).load(R.drawable.ta660d51b77485c8505bf21a755a1b5910d0).into(imageButtonAutoPlay);
                        runauto = false;
                    }
                    boolean nhacNho=globals.NhacNhoApi;
                    try{
                        if(nhacNho){
                            ViewDialog alert = new ViewDialog();
                            StringBuilder sb=new StringBuilder();
                            sb.append("SETTING YOUR API GOOGLE VOICE (important)\n");
                            sb.append("1 >Open Phone Settings\n");
                            sb.append("2 > Tap 'Language & Keyboard'\n");
                            sb.append("3 > Tap 'Google Voice Typing'\n");
                            sb.append("4 > Tap 'Languages'\n");
                            sb.append("5 > Select :\n");
                            sb.append("English (UK) : if you study British English\n");
                            sb.append("English (US) : if you study American English ");
                            alert.showDialog(TrangTuVungMoi.this, "",sb.toString(), globals._LogIsUsorUk);
                            globals.setNhacNho(false);
                        }
                        else{
                            BTnopenMic();
                        }

                    }catch (Exception e){}

            }
        });
        // textView14 is found here, before the note file is read, because the count is written
        // into it below.
        textView14 = findViewById(R.id.textView14);
        try {
            ListNote = ReadTextFile(globals.TenNhomTuVung);


            if (ListNote != null) {
                String soNote = Integer.toString(ListNote.size());
                textView14.setText(soNote);
            }

        } catch (Exception e) {
            // Falls back to an empty list, so the note button can still add entries.
            ListNote=new ArrayList<>();
            textView14.setText("0");
        }
        try{

            // Shows position 0, since demTuVung starts at 0; with nothing loaded, LoadData does
            // nothing.
            LoadData(demTuVung);
        }catch (Exception e){
        }
        // When globals.MuaQuangCao is true, no banner is built and the adView placeholder is
        // removed. TaiBannerThanhCong stays false, so the lifecycle methods leave mAdView alone.
        if(globals.MuaQuangCao){
            TaiBannerThanhCong = false;
            try{
                RelativeLayout relativeLayout=findViewById(R.id.footer);
                relativeLayout.removeView(findViewById(R.id.adView));
            }catch (Exception e){}

        }
        else{
            try{
                // setActivity must come before the banner setup, which reads the activity field.
                setActivity(TrangTuVungMoi.this);
                displaySmartBannerAdsForOrientationChange();
            }catch (Exception e){
                TaiBannerThanhCong = false;
            }
        }

    }


}
