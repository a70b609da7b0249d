/*
 * Shows the words whose indices are stored, comma-separated, in the app-private file named by
 * globals.TenNhomTuVung, one at a time, with meaning, US and UK transcriptions, picture and
 * optional pronunciation. onCreate reads that file into ListNote, builds the parallel lists
 * ListTuVungHienThi and ListCheck, wires every control and then renders position 0 through
 * LoadData. demTuVung is the shared cursor: next, back and autoplay move it, and LoadData, the
 * sound buttons and the note toggle all read it. Toggling a word's note rewrites the same file
 * from ListCheck and ListNote. Autoplay steps every 3 seconds through a Timer; any other control
 * and onPause stop it by cancelling buttonTimer, clearing runauto and restoring the play icon.
 */
package com.dortarix.englishforkids;

import android.app.Activity;
import android.content.Context;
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
import android.view.LayoutInflater;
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

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TrangTuVungNote extends AppCompatActivity {
    private TextView textViewNghia, textViewTenNew, textViewPhienAmUs, textViewPhienAmUk,textViewThongKe;
    private ImageButton imageButtonNote, imageButtonAutoPlay,imageButtonHinhAnh;
    /**
     * Four players are used in turn, picked by demTuVung % 4, so a new word's sound goes into a
     * different field than the one just started.
     */
    private MediaPlayer mp1,mp2,mp3,mp4;
    /**
     * True while autoplay runs; every control handler checks it and stops autoplay before doing
     * its own work.
     */
    private boolean runauto = false;
    /**
     * Request code sent with the speech intent and matched again in onActivityResult.
     */
    private  final short REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Parallel to ListNote: entry i is true while the word at position i is still marked. It stays
     * empty when no indices were read.
     */
    private List<Boolean> ListCheck = new ArrayList<>();
    /**
     * Word currently shown; LoadData sets it, and the sound, dialog, speech and report handlers
     * read it.
     */
    private TuVung tuvung=new TuVung();
    private Timer buttonTimer = new Timer();
    /**
     * Zero-based position of the shown word in ListTuVungHienThi, ListCheck and ListNote; next and
     * back undo any step that would leave 0..sizeListTuvung-1.
     */
    private int demTuVung = 0;
    /**
     * Set once in onCreate from ListNote.size() and never reduced, so unmarked words can still be
     * browsed until the screen is reopened.
     */
    private int sizeListTuvung=0;
    /**
     * Shows how many indices the file currently holds, re-read after every note toggle.
     */
    private TextView textView14;
    /**
     * Word indices in file order; position i here matches position i in ListTuVungHienThi and
     * ListCheck.
     */
    private List<Integer> ListNote = new ArrayList<>();
    private List<TuVung> ListTuVungHienThi = new ArrayList<TuVung>();
    private boolean checkNote =false;
    private Globals globals;
    /**
     * Whether the children of numberPadLayout are shown; bntDieuHuong flips it and their
     * visibility together.
     */
    private boolean hienDieuHuong=false;
    private LinearLayout layout;
    /**
     * Number of chars requested per read when loading the text files.
     */
    private static final short READ_BLOCK_SIZE = 1024;

//////////////////////ads
    private InterstitialAd interstitialAd;
    private AdView mAdView ;
    /**
     * Must be set through setActivity before the banner helpers run, since they look up views
     * through it.
     */
    private Activity activity;
    private RelativeLayout adLayout;
    /**
     * True only when banner setup finished without an exception; pause, resume and destroy of
     * mAdView are gated on it.
     */
    private boolean TaiBannerThanhCong=false;

    /**
     * True from the moment LoadQuangCao starts an interstitial load until HienThiQuangCao shows
     * it.
     */
    private boolean DaLoadQuangCao=false;

    /**
     * Advances one word, renders it, and schedules the next step 3000 ms later; each step starts
     * the next, until the list ends, runauto is cleared or an interstitial is shown. Example with
     * 5 words: at demTuVung 3 a call moves to 4 and schedules; on that tick the next call moves to
     * 5, fails the range check, steps back to 4 and resets the icon.
     */
    private void AutoPlay() {
        try {
            demTuVung++;
            if (demTuVung < sizeListTuvung) {
                // Positions 15, 40, 65 and so on start an interstitial load so one can be ready
                // for a later step.
                if (demTuVung % 25 == 15) {
                    LoadQuangCao();
                }
                try {
                    LoadData(demTuVung);
                    // A java.util.Timer cannot schedule again once cancelled, so each step cancels
                    // the previous Timer and gets a fresh one. Every stop path cancels buttonTimer,
                    // which is always the latest one.
                    buttonTimer.cancel();
                    buttonTimer = new Timer();
                    // TimerTask runs on the timer's thread, so view work and the next step are
                    // posted back with runOnUiThread.
                    buttonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // && short-circuits, so HienThiQuangCao runs only while still
                                    // in range and running; when it shows an ad it returns true
                                    // and autoplay ends instead of advancing behind the ad.
                                    if (demTuVung < sizeListTuvung && runauto && !HienThiQuangCao()) {
                                        try {
                                            AutoPlay();
                                            return;
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Reached when the list is done, autoplay was stopped, an ad
                                    // was shown or the next step threw.
                                    buttonTimer.cancel();
                                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                                    runauto = false;
                                }
                            });
                        }
                    }, 3000);
                } catch (Exception e){
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
            } else {
                // Undoes the increment so demTuVung stays on the last valid position.
                demTuVung--;
                Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                runauto = false;
            }
        } catch (Exception e){
            Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
            runauto = false;
        }
    }


    /**
     * Opens the system speech recognizer; the answer arrives in onActivityResult under
     * REQ_CODE_SPEECH_INPUT.
     */
    private void BTnopenMic() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            String language = null;
            // Same setting that picks US or UK sound in LoadData: true selects en-US, false en-GB.
            if (globals._LogIsUsorUk) {
                language = "en-US";
            } else {
                language = "en-GB";
            }
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            // The prompt always shows the US transcription, whichever locale was chosen.
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Please speak the word!\n\n" + tuvung.Ten+"\n/"+tuvung.PhienAmUS+"/");
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
            Toast.makeText(this, "Sorry! Speech recognition is not supported in this device.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK && requestCode == REQ_CODE_SPEECH_INPUT) {
                if (data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The spoken text is lower-cased and trimmed, the expected word only
                    // lower-cased. Example: spoken "Apple " becomes "apple" and matches Ten
                    // "Apple".
                    String spokenWord = result.get(0).toLowerCase().trim();
                    String expectedWord = tuvung.Ten.toLowerCase();
                    boolean check = spokenWord.equals(expectedWord);

                    if (check) {
                        LayoutInflater inflater = getLayoutInflater();
                        // custom_toast is inflated and used as the Toast's own view, so both
                        // branches show the same layout with a different icon and text.
                        View toastLayout = inflater.inflate(R.layout.custom_toast, (ViewGroup) this.findViewById(R.id.custom_toast_container));
                        toastLayout.setBackgroundColor(Color.parseColor("#dd4acbce"));

                        ImageButton img = toastLayout.findViewById(R.id.imageButtonMatIcon);
                        img.setBackgroundColor(Color.parseColor("#ffffff"));
                        Picasso.with(this.getApplicationContext()).load(R.drawable.iconmatcuoi).into(img);

                        TextView text = toastLayout.findViewById(R.id.textViewThongBaoKetQua);
                        text.setText("Congratulated, You have spoken properly");

                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(toastLayout);
                        toast.show();
                    } else {
                        {
                            LayoutInflater inflater = getLayoutInflater();
                            View toastLayout = inflater.inflate(R.layout.custom_toast, (ViewGroup) this.findViewById(R.id.custom_toast_container));
                            toastLayout.setBackgroundColor(Color.parseColor("#dd4acbce"));

                            ImageButton img = toastLayout.findViewById(R.id.imageButtonMatIcon);
                            img.setBackgroundColor(Color.parseColor("#ffffff"));
                            Picasso.with(this.getApplicationContext()).load(R.drawable.iconmatkhoc).into(img);

                            TextView text = toastLayout.findViewById(R.id.textViewThongBaoKetQua);
                            text.setText("Incorrect, You have spoken a word like");
                            TextView textViewTuMoi = toastLayout.findViewById(R.id.textViewTuMoi);
                            // Shows the recognizer's raw first result, not the lower-cased one
                            // used in the comparison.
                            textViewTuMoi.setText(result.get(0));

                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(toastLayout);
                            toast.show();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Renders the word at position Num: counter, note icon, name, meaning, picture, sound and
     * transcriptions. Num at or past sizeListTuvung does nothing; any exception inside is
     * swallowed.
     */
    private void LoadData(int Num) {
        try {
            if (Num<sizeListTuvung) {
                // Example: Num 0 in a list of 12 shows "1/12".
                textViewThongKe.setText(Integer.toString(Num + 1) + "/" + Integer.toString(sizeListTuvung));
                // The note icon follows ListCheck, so a word unmarked earlier in this visit shows
                // the white icon while still in the list.
                checkNote = ListCheck.get(Num);
                if (checkNote)
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_notered).into(imageButtonNote);
                else {
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_notewhite).into(imageButtonNote);
                }
                tuvung=new TuVung();
                // The fresh TuVung above is replaced at once; tuvung now refers to the same object
                // held in the list, so the Nghia assignment below writes into that shared object.
                tuvung=ListTuVungHienThi.get(Num);
                textViewTenNew.setText(tuvung.Ten);

                // Meaning comes from the per-language file named Code + NgonNgu; ReadEditFile
                // falls back to globals.ListNghia.
                tuvung.Nghia = ReadEditFile(tuvung.Code+globals.NgonNgu,tuvung);
                textViewNghia.setText(tuvung.Nghia);

                try {
                    boolean isImage=true;
                    boolean isUsSound=false;
                    boolean isUkSound=false;
                    // The drawable id is found by name through reflection on R.drawable; no such
                    // field throws, and the catch shows loadhinhbiloi instead.
                    Field field = R.drawable.class.getField(ChuyenCode(tuvung.Code,isImage,isUsSound,isUkSound));
                    int drawableId = field.getInt(null);
                    Picasso.with(getApplicationContext()).load(drawableId).into(imageButtonHinhAnh );
                } catch (Exception e) {
                    Picasso.with(getApplicationContext()).load(R.drawable.loadhinhbiloi).into(imageButtonHinhAnh );
                }

                boolean isUsSound=false;
                boolean isUkSound=false;
                boolean isImage=false;
                // Automatic sound only plays when _LogIsPlaySound is set; the US and UK buttons
                // play regardless.
                if (globals._LogIsPlaySound) {
                    try {
                        if (globals._LogIsUsorUk) {
                            if (!(tuvung.Code == null)) {
                                isUsSound=true;
                                Field soundField = R.raw.class.getField(ChuyenCode(tuvung.Code,isImage,isUsSound,isUkSound));
                                int SoundId =0;
                                // Player slot comes from demTuVung. Example: demTuVung 6 gives
                                // slot 2, so PlaySound3 stores into mp3.
                                int playerSlot=demTuVung % 4;
                                if (playerSlot==0) {
                                    SoundId = soundField.getInt(null);
                                    PlaySound1(SoundId);
                                }
                                if (playerSlot==1) {
                                    SoundId = soundField.getInt(null);
                                    PlaySound2(SoundId);
                                }
                                if (playerSlot==2) {
                                    SoundId = soundField.getInt(null);
                                    PlaySound3(SoundId);
                                }
                                if (playerSlot==3) {
                                    SoundId = soundField.getInt(null);
                                    PlaySound4(SoundId);
                                }
                            }
                        } else {
                            if (!(tuvung.Code == null)) {
                                isUkSound=true;
                                Field soundField = R.raw.class.getField(ChuyenCode(tuvung.Code, isImage, isUsSound, isUkSound));
                                int SoundId = 0;
                                int playerSlot=demTuVung % 4;
                                if (playerSlot==0) {
                                    SoundId = soundField.getInt(null);
                                    PlaySound1(SoundId);
                                }
                                if (playerSlot==1) {
                                    SoundId = soundField.getInt(null);
                                    PlaySound2(SoundId);
                                }
                                if (playerSlot==2) {
                                    SoundId = soundField.getInt(null);
                                    PlaySound3(SoundId);
                                }
                                if (playerSlot==3) {
                                    SoundId = soundField.getInt(null);
                                    PlaySound4(SoundId);
                                }

                            }
                        }
                    } catch (Exception e) {
                        // A failed sound lookup is only logged; the transcriptions below are still
                        // set.
                        Log.e("MyTag", "Failure to get drawable id.", e);
                    }
                }
                textViewPhienAmUs.setText("/" + tuvung.PhienAmUS + "/");
                textViewPhienAmUk.setText("/" + tuvung.PhienAmUK + "/");
            }
                } catch(Exception e){
                }
            }

    // Builds the resource name from a word code: skips characters 16-19 and inserts a marker for image, US or UK sound
    private String ChuyenCode(String oldCode,boolean isImage,boolean isUs,boolean isUk) {
        // Resource names are built on this two-letter prefix.
        String newCode = "ta";
        char[] stringdoc = oldCode.toCharArray();
        // Reads exactly indices 0 to 35, so a code shorter than 36 chars throws, which every
        // caller catches, and chars past 35 are ignored. With one flag set the result is 2 + 32 +
        // 2 = 36 chars.
        for (byte ii = 0; ii < 36; ii++) {
            if (!(ii > 15 && ii < 20)) {
                newCode += stringdoc[ii];
                // The image marker goes after char 15, the US marker after char 0 and the UK
                // marker after char 9; callers set only one flag at a time.
                if (isImage && ii == 15)
                    newCode += "5b";

                if (isUs && ii == 0)
                    newCode += "6a";

                if (isUk && ii == 9)
                    newCode += "4d";
            }
        }
        return newCode;
    }

/**
 * MediaPlayer.create returns null when the resource can't be prepared; the call on null then
 * throws and the catch drops the sound silently.
 */
private void PlaySound1(int soundId) {
    try {
        mp1 = MediaPlayer.create(TrangTuVungNote.this, soundId);
        // The listener releases its own player once playback ends, so each word's player is
        // released after it finishes and a newer one in mp1 plays on.
        mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                try {
                    mp.reset();
                    mp.release();
                } catch (Exception e) {
                }
            }
        });
        mp1.start();
    } catch (Exception e) {
    }
}

    /**
     * Same as PlaySound1, but keeps the player in mp2, used for slot 1.
     */
    private void PlaySound2(int soundId) {
        try {
            mp2 = MediaPlayer.create(TrangTuVungNote.this, soundId);
            mp2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception e) {
                    }
                }
            });
            mp2.start();
        } catch (Exception e) {
        }
    }

    /**
     * Same as PlaySound1, but keeps the player in mp3, used for slot 2.
     */
    private void PlaySound3(int soundId) {
        try {
            mp3 = MediaPlayer.create(TrangTuVungNote.this, soundId);
            mp3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception e) {
                    }
                }
            });
            mp3.start();
        } catch (Exception e) {
        }
    }

    /**
     * Same as PlaySound1, but keeps the player in mp4, used for slot 3.
     */
    private void PlaySound4(int soundId) {
        try {
            mp4 = MediaPlayer.create(TrangTuVungNote.this, soundId);
            mp4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.reset();
                        mp.release();
                    } catch (Exception e) {
                    }
                }
            });
            mp4.start();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the whole content of the app-private file fileName + ".txt". On IOException,
     * including a missing file, it returns globals.ListNghia at Tu.Index, or "" when that lookup
     * fails.
     */
    private String ReadEditFile(String fileName,TuVung Tu) {
        String s = "";
        String dong;
        try {
            FileInputStream fIn = openFileInput(fileName + ".txt");
            InputStreamReader isr = new InputStreamReader(fIn);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            // read returns -1 at end of stream, so the loop stops there and appends only the
            // charRead chars of each block.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                dong = String.copyValueOf(inputBuffer, 0, charRead);
                s += dong;
                inputBuffer = new char[READ_BLOCK_SIZE];
            }
            isr.close();
            return s;
        } catch (IOException e) {
            try {
                s=globals.ListNghia.get(Tu.Index);
            } catch (Exception a) {
                s="";
            }
            return s;
        }
    }

    /**
     * Parses TenNhom + ".txt" as comma-separated ints. A null name, a missing or unreadable file
     * and an empty file all give an empty list. Example: "3,17,abc,9999" with 100 words gives [3,
     * 17] and one "Error" toast for "abc".
     */
    private List<Integer> ReadTextFile(String TenNhom) {
        List<Integer> ListSearch = new ArrayList<>();
        String s = "";
        if (TenNhom != null) {
            try {
                FileInputStream fIn = openFileInput(TenNhom + ".txt");
                InputStreamReader isr = new InputStreamReader(fIn);
                char[] inputBuffer = new char[READ_BLOCK_SIZE];
                String dong;
                int charRead;
                while ((charRead = isr.read(inputBuffer)) > 0) {
                    dong = String.copyValueOf(inputBuffer, 0, charRead);
                    s += dong;
                    inputBuffer = new char[READ_BLOCK_SIZE];
                }
                isr.close();
                if (s.equals("")) {
                    return ListSearch;
                }
                // split drops trailing empty strings, so "3,17," gives two entries; a leading or
                // doubled comma yields "" and a toast for that entry. Duplicates are kept.
                String[] entries = s.split(",");
                if (entries.length > 0) {
                    for (int i = 0; i < entries.length; i++) {
                        try {
                            int index = Integer.parseInt(entries[i]);
                            // Only indices below ListTuVung.size() are kept, so every returned
                            // index can be passed to ListTuVung.get.
                            if (index < globals.ListTuVung.size()) { ListSearch.add(index); }
                        } catch (NumberFormatException NFE) {
                            Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (IOException e) {
                // Numbers parsed before the read failure are discarded.
                ListSearch = new ArrayList<>();
            }
        }
        return ListSearch;
    }

    private void setActivity(Activity context)
    {
        activity = context;
    }


    /**
     * Writes the list joined by commas into TenNhom + ".txt"; MODE_PRIVATE replaces any earlier
     * content. Example: [3, 17, 42] becomes "3,17,42", the format ReadTextFile parses. A null list
     * or name writes nothing; IOException is ignored.
     */
    private void WriteTextFile(List<Integer> writeList, String TenNhom) {
        if (writeList != null) {
            if (TenNhom != null) {
                try {
                    String s = "";
                    FileOutputStream fOut = openFileOutput(TenNhom + ".txt",Context.MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    // An empty list leaves an empty file, which ReadTextFile reads back as an
                    // empty list.
                    if (writeList.size() == 0) {
                        osw.write("");
                        osw.flush();
                        osw.close();
                        return;
                    }
                    if (writeList.size() == 1) {
                        s = "" + String.valueOf(writeList.get(0));
                    }
                    if (writeList.size() > 1) {
                        s = "" + String.valueOf(writeList.get(0));
                        for (int i = 1; i < writeList.size(); i++) {
                            s += "," + String.valueOf(writeList.get(i));
                        }
                    }
                    osw.write(s);
                    osw.flush();
                    osw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Sizes the footer, then builds a new smart banner aligned to its bottom centre and starts a
     * load.
     */
    private void displaySmartBannerAdsForOrientationChange() {
        try {
            setLayoutForSmartBanner();
            mAdView = new AdView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdView.setLayoutParams(params);

            // The new banner takes the id R.id.adView, so the next call's removeView finds and
            // removes it before adding a replacement.
            mAdView.setId(R.id.adView);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(globals.codeAdsBanner);
            // Runs before addView, so findViewById returns the old banner or layout placeholder,
            // not the new one.
            adLayout.removeView(activity.findViewById(R.id.adView));
            adLayout.addView(mAdView);
            mAdView.loadAd(new AdRequest.Builder().build());
            // Set once loadAd has been called; the ad itself arrives later, so this only records
            // that setup finished.
            TaiBannerThanhCong=true;
        } catch (Exception e) {
            TaiBannerThanhCong=false;
        }
    }

    /**
     * Needs activity set through setActivity first, since every lookup goes through it.
     */
    private void setLayoutForSmartBanner() {
        adLayout = activity.findViewById(R.id.footer);

        int heightMeQuangCao1=32;
        int heightMeQuangCao2=50;
        int heightMeQuangCao3=90;
        int maxSizeBanner = 720;
        int minSizeBanner = 400;

        // This default is always replaced by the choice below.
        int heightMeQuangCao=heightMeQuangCao3;
        int minSizeBannerPx= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,minSizeBanner, activity.getResources().getDisplayMetrics());
        int maxSizeBannerPx= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,maxSizeBanner, activity.getResources().getDisplayMetrics());

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        // Screen height in pixels against 400 dp and 720 dp: below 400 dp gives 32 dp, 400 to 720
        // dp gives 50 dp, above gives 90 dp. Example at density 2.0: 1280 px lies between 800 and
        // 1440 px, so the footer becomes 50 dp = 100 px.
        heightMeQuangCao = (height < minSizeBannerPx) ? heightMeQuangCao1: (minSizeBannerPx <= height && height <= maxSizeBannerPx) ? heightMeQuangCao2: heightMeQuangCao3;
        ViewGroup.LayoutParams params = adLayout.getLayoutParams();
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,heightMeQuangCao, activity.getResources().getDisplayMetrics());
        adLayout.requestLayout();
    }

/**
 * Shows an interstitial only when a load was started and it has finished loading. Returns true
 * when shown, and clears DaLoadQuangCao so LoadQuangCao can start another; callers use true to
 * stop autoplay or to skip finish.
 */
public boolean HienThiQuangCao() {
    if (DaLoadQuangCao) {
        if (!(interstitialAd == null)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                DaLoadQuangCao=false;
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    } else {
        return false;
    }
}

    /**
     * With MuaQuangCao set, no interstitial is ever loaded and the flag stays false, so
     * HienThiQuangCao always returns false.
     */
    public void LoadQuangCao() {
        if (globals.MuaQuangCao) {
            DaLoadQuangCao=false;
            return;
        }
        // While a load is pending or loaded, further calls return without starting another.
        if (!DaLoadQuangCao) {
            try {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(globals.codeAdsFullscreen);
                interstitialAd.loadAd(new AdRequest.Builder().build());
                DaLoadQuangCao=true;
                return;
            } catch (Exception e) {
                DaLoadQuangCao = false;
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (runauto) {
            buttonTimer.cancel();
            Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
            runauto=false;
        }
        if (TaiBannerThanhCong) {
            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.destroy();
            }
        }
        if (!HienThiQuangCao()) {
        this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_tu_vung_note);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        globals = ((Globals) getApplicationContext());
        // When CheckMoApp is false, TrangGioiThieuMoi starts in a cleared task; setup below still
        // runs because nothing returns here.
        if (!globals.CheckMoApp) {

            Intent intent = new Intent(this, TrangGioiThieuMoi.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Keeps the screen on while this activity is visible, so autoplay is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            ListNote = ReadTextFile(globals.TenNhomTuVung);
            if (ListNote.size() > 0) {
                for (int i = 0; i < ListNote.size(); i++) {
                    // Each ListTuVung entry is added as the same object, so ListTuVungHienThi
                    // shares words with globals.ListTuVung.
                    ListTuVungHienThi.add(globals.ListTuVung.get(ListNote.get(i)));
                }
            } else { ListNote = new ArrayList<>(); ListTuVungHienThi=new ArrayList<TuVung>();}
        } catch (Exception e) {
            ListNote = new ArrayList<>();
            ListTuVungHienThi=new ArrayList<TuVung>();
        }

        // Every index in the file is a marked word, so each position starts as true.
        if (ListNote.size() > 0) {
            ListCheck = new ArrayList<>();
            for (Integer i : ListNote) {
                ListCheck.add(true);
            }
        }
        layout = findViewById(R.id.numberPadLayout);
        // Starts hidden to match hienDieuHuong = false.
        for (byte i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }

        Button bntDieuHuong = findViewById(R.id.bntDieuHuong);
        bntDieuHuong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                if (hienDieuHuong) {
                    hienDieuHuong = false;
                    for (byte i = 0; i < layout.getChildCount(); i++) {
                        layout.getChildAt(i).setVisibility(View.GONE);
                    }
                } else {
                    hienDieuHuong = true;
                    for (byte i = 0; i < layout.getChildCount(); i++) {
                        layout.getChildAt(i).setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        imageButtonNote = findViewById(R.id.imageButtonNote);
        imageButtonNote.setEnabled(true);
        // Fixed for this screen's life; unmarking doesn't shrink it.
        sizeListTuvung = ListNote.size();

        textView14 = findViewById(R.id.textView14);
        try {
            // Counts the file's entries afresh rather than using ListNote, the same value the note
            // toggle shows later.
            textView14.setText(Integer.toString(ReadTextFile(globals.TenNhomTuVung).size()));
        } catch (Exception e) {
            textView14.setText("0");
        }


        textViewTenNew = findViewById(R.id.textViewTenNew);
        textViewPhienAmUs = findViewById(R.id.textViewPhienAmUsNew);
        textViewPhienAmUk = findViewById(R.id.textViewPhiemAmUkNew);
        textViewThongKe = findViewById(R.id.txt);
        textViewNghia =findViewById(R.id.textViewNghia);
        imageButtonHinhAnh = findViewById(R.id.imageButtonHinhAnh);
        // Tapping the picture stops autoplay and opens a dialog with the word, its word type and
        // ChiTiet.
        imageButtonHinhAnh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(TrangTuVungNote.this,tuvung.Ten+" ("+tuvung.KieuTuVung+")",tuvung.ChiTiet,globals._LogIsUsorUk);
                } catch (Exception ee) {}
            }
        });




        Button leftButton = findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    // Each game button re-reads the file, so a game opens only while at least one
                    // word is still marked; otherwise the share dialog is shown.
                    List<Integer> list = ReadTextFile(globals.TenNhomTuVung);
                    if (list.size() > 0) {
                        Intent intent = new Intent(TrangTuVungNote.this, TrangGame1Note .class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        ViewDialogShareApp alert = new ViewDialogShareApp();
                        alert.showDialog(TrangTuVungNote.this);
                    }
                } catch (Exception ee) {}
            }
        });

        Button centerButton = findViewById(R.id.center_button);
        centerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    List<Integer> list = ReadTextFile(globals.TenNhomTuVung);
                    if (list.size() > 0) {
                        Intent intent = new Intent(TrangTuVungNote.this, TrangGame2Note.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        ViewDialogShareApp alert = new ViewDialogShareApp();
                        alert.showDialog(TrangTuVungNote.this);
                    }
                } catch (Exception ee) {}
            }
        });

        Button rightButton = findViewById(R.id.right_button);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    List<Integer> list = ReadTextFile(globals.TenNhomTuVung);
                    if (list.size() > 0) {
                        Intent intent = new Intent(TrangTuVungNote.this, TrangGame3Note.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        ViewDialogShareApp alert = new ViewDialogShareApp();
                        alert.showDialog(TrangTuVungNote.this);
                    }
                } catch (Exception ee) {}
            }
        });

        Button bntBackHome = findViewById(R.id.bntBackHome);
        bntBackHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button bntChiTiet = findViewById(R.id.bntChiTiet);
        bntChiTiet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    List<Integer> list = ReadTextFile(globals.TenNhomTuVung);
                    if (list.size() > 0) {
                        // Unlike the game buttons, this one finishes this screen after starting
                        // TrangNote.
                        Intent intent = new Intent(TrangTuVungNote.this, TrangNote.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ViewDialogShareApp alert = new ViewDialogShareApp();
                        alert.showDialog(TrangTuVungNote.this);
                    }
                } catch (Exception ee) {}
            }
        });

        // Plays the US sound for the current word on demand, through the same four-slot choice as
        // LoadData.
        ImageButton imageButtonPlayUsNew = findViewById(R.id.imageButtonPlayUsNew);
        imageButtonPlayUsNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    boolean isImage=false;
                    boolean isUsSound=true;
                    boolean isUkSound=false;
                    Field soundField = R.raw.class.getField(ChuyenCode(tuvung.Code,isImage,isUsSound,isUkSound));
                    int SoundId = 0;
                    int playerSlot=demTuVung % 4;
                    if (playerSlot==0) {
                        SoundId = soundField.getInt(null);
                        PlaySound1(SoundId);
                    }
                    if (playerSlot==1) {
                        SoundId = soundField.getInt(null);
                        PlaySound2(SoundId);
                    }
                    if (playerSlot==2) {
                        SoundId = soundField.getInt(null);
                        PlaySound3(SoundId);
                    }
                    if (playerSlot==3) {
                        SoundId = soundField.getInt(null);
                        PlaySound4(SoundId);
                    }
                } catch (Exception ee) {}
            }
        });

        // Same as the US button but builds the name with the UK marker.
        ImageButton imageButtonPlayUkNew = findViewById(R.id.imageButtonPlayUkNew);
        imageButtonPlayUkNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    boolean isImage=false;
                    boolean isUsSound=false;
                    boolean isUkSound=true;
                    Field soundField = R.raw.class.getField(ChuyenCode(tuvung.Code, isImage, isUsSound, isUkSound));
                    int SoundId = 0;
                    int playerSlot=demTuVung % 4;
                    if (playerSlot==0) {
                        SoundId = soundField.getInt(null);
                        PlaySound1(SoundId);
                    }
                    if (playerSlot==1) {
                        SoundId = soundField.getInt(null);
                        PlaySound2(SoundId);
                    }
                    if (playerSlot==2) {
                        SoundId = soundField.getInt(null);
                        PlaySound3(SoundId);
                    }
                    if (playerSlot==3) {
                        SoundId = soundField.getInt(null);
                        PlaySound4(SoundId);
                    }
                } catch (Exception ee) {}
            }
        });

        ImageButton imageButtonNext = findViewById(R.id.imageButtonNext);
        imageButtonNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                // At the end of the list the step is undone and the rate dialog shown instead.
                // Example: 12 words, demTuVung 11, press gives 12, back to 11, dialog.
                demTuVung++;
                if (demTuVung < sizeListTuvung) {
                    try {
                        LoadData(demTuVung);
                    } catch (Exception ee) {}
                } else {
                    demTuVung--;
                    try {
                        ViewDialogRateApp alert = new ViewDialogRateApp();
                        alert.showDialog(TrangTuVungNote.this);
                    } catch (Exception ee2) {}
                }
                // Uses the position after the move: at positions 15, 40 and so on an interstitial
                // load starts; on any other press a pending loaded one is shown, so an ad loaded
                // at 15 can appear from position 16.
                if (demTuVung % 25 == 15) {
                    LoadQuangCao();
                } else {
                    HienThiQuangCao();
                }
            }
        });

        ImageButton imageButtonBack = findViewById(R.id.imageButtonBack);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                // At position 0 the decrement is undone and nothing reloads.
                demTuVung--;
                if (demTuVung >=0) {
                    try {
                        LoadData(demTuVung);
                    } catch (Exception e) {}
                } else {
                    demTuVung++;
                }
            }
        });

        imageButtonAutoPlay = findViewById(R.id.imageButtonAutoPlay);
        imageButtonAutoPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Acts as a toggle; the second press only stops and returns.
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                    return;
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play_orange).into(imageButtonAutoPlay);
                    runauto = true;
                }
                try {
                    // AutoPlay increments first, so starting at position 0 shows position 1 at
                    // once rather than replaying the current word.
                    AutoPlay();
                } catch (Exception e) {
                }
            }
        });

            imageButtonNote = findViewById(R.id.imageButtonNote);
        imageButtonNote.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    // Flips the current word's mark, then rebuilds every still-marked index from
                    // ListCheck and ListNote in order and rewrites the file. Example: ListNote [4,
                    // 9, 12], unmark position 1, file becomes "4,12"; marking again gives
                    // "4,9,12". With an empty list get(0) throws and the catch skips the toggle.
                    if (ListCheck.get(demTuVung) != null) {
                        if (ListCheck.get(demTuVung)) {
                            try {
                                ListCheck.set(demTuVung, false);
                                List<Integer> markedIndices = new ArrayList<>();
                                for (int i = 0; i < ListCheck.size(); i++) {
                                    if (ListCheck.get(i)) {
                                        if (ListNote.get(i) != null) {
                                            markedIndices.add(ListNote.get(i));
                                        }
                                    }
                                }
                                WriteTextFile(markedIndices, globals.TenNhomTuVung);
                                Picasso.with(getApplicationContext()).load(R.drawable.icon_notewhite).into(imageButtonNote);
                            } catch (Exception e) {
                                Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ListCheck.set(demTuVung, true);
                            List<Integer> markedIndices = new ArrayList<>();
                            for (int i = 0; i < ListCheck.size(); i++) {
                                if (ListCheck.get(i)) {
                                    if (ListNote.get(i) != null) {
                                        markedIndices.add(ListNote.get(i));
                                    }
                                }
                            }
                            WriteTextFile(markedIndices, globals.TenNhomTuVung);
                            Picasso.with(getApplicationContext()).load(R.drawable.icon_notered).into(imageButtonNote);
                        }
                    }
                } catch (Exception e) {
                }

                try {
                    // The counter re-reads the file, so it reflects what was actually written.
                    textView14.setText(Integer.toString(ReadTextFile(globals.TenNhomTuVung).size()));
                } catch (Exception e) {
                    textView14.setText("0");
                }
            }
        });

        ImageButton imageButtonRecorder = findViewById(R.id.imageButtonRecorder);
        imageButtonRecorder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                // While NhacNhoApi is true, a press shows the voice setup instructions and calls
                // globals.setNhacNho(false) instead of opening the microphone; otherwise
                // BTnopenMic runs.
                boolean check = globals.NhacNhoApi;
                try {
                    if (check) {
                        String title = "";
                        String instructions = "SETTING YOUR API GOOGLE VOICE (important)\n"
                                +"1 >Open Phone Settings\n"
                                +"2 > Tap 'Language & Keyboard'\n"
                                +"3 > Tap 'Google Voice Typing'\n"
                                +"4 > Tap 'Languages'\n"
                                +"5 > Select :\nEnglish (UK) : if you study British English\nEnglish (US) : if you study American English ";
                        ViewDialog alert = new ViewDialog();
                        alert.showDialog(TrangTuVungNote.this,title,instructions,globals._LogIsUsorUk);
                        globals.setNhacNho(false);
                    } else {
                        BTnopenMic();
                    }
                } catch (Exception ee) {
                }
            }
        });

        ImageButton bntBaoCao = findViewById(R.id.bntBaoCao);
        bntBaoCao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (runauto) {
                    buttonTimer.cancel();
                    Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
                    runauto = false;
                }
                try {
                    // Uses the same file name that LoadData passes to ReadEditFile for this word's
                    // meaning.
                    String fileName = tuvung.Code+globals.NgonNgu;
                    ViewDialogDich alert = new ViewDialogDich();
                    alert.showDialog(TrangTuVungNote.this,tuvung,fileName,globals.TenNgonNgu,globals.Mesg1,globals.Mesg2);
                } catch (Exception ee) { }
            }
        });

        // With MuaQuangCao set, the ad view is removed from the footer and no banner is made, so
        // TaiBannerThanhCong stays false.
        if (globals.MuaQuangCao) {
            TaiBannerThanhCong=false;
            try {
                RelativeLayout relativeLayout= findViewById(R.id.footer);
                View child = findViewById(R.id.adView);
                relativeLayout.removeView(child);
            } catch (Exception e) {
            }
        } else {
            try {
                // Must come before the banner setup, which reaches every view through activity.
                setActivity(TrangTuVungNote.this);
                displaySmartBannerAdsForOrientationChange();
            } catch (Exception ee) {
                TaiBannerThanhCong=false;
            }
        }
        try {
            // Runs after every view is found; with an empty list 0 < 0 fails and the views keep
            // their layout text.
            LoadData(0);
        } catch (Exception ee) {
        }

    }

    @Override
    public void onDestroy(){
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
        if (TaiBannerThanhCong) {
            if (mAdView != null)
                mAdView.pause();
        }

        buttonTimer.cancel();
        Picasso.with(getApplicationContext()).load(R.drawable.icon_play).into(imageButtonAutoPlay);
        runauto = false;

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TaiBannerThanhCong) {
            if (mAdView != null) {
                mAdView.resume();
            }
        }

    }


}
