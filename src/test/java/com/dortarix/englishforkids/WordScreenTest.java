/*
 * Exercises TrangTuVungMoi, the word screen, which is opened from the topics screen for a language
 * index after LogFile.txt is written. The view, text and tap helpers accept an Activity, a Dialog
 * or a View, so the same calls reach screens, dialogs and custom toast views. waitMs sleeps for
 * real time and also advances the main looper by the same span, because picture loading and auto
 * play depend on both. The read and file helpers look in the app's files directory, where the
 * notes and saved translations are written.
 */
package com.dortarix.englishforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGlobals.class)
public class WordScreenTest {

    private static TrangTuVungMoi open(int language) throws Exception {
        // LogFile.txt is written before the screen opens.
        // microphoneAsksForBritishEnglishWithTheUkSetting changes only the second value to 0 and
        // then expects en-GB.
        AppFlow.writeFile("LogFile.txt", "1,1,1,0");
        return AppFlow.openWords(AppFlow.openTopics(language), 0);
    }

    private static View view(Object in, int id) {
        // Dialog is tested before View. Anything else is cast to Activity, so an unsupported type
        // fails with ClassCastException.
        return in instanceof Dialog ? ((Dialog) in).findViewById(id)
                : in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
    }

    private static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    private static void tap(Object in, int id) {
        view(in, id).performClick();
    }

    private static File file(Activity a, String name) {
        return new File(a.getFilesDir(), name);
    }

    private static String read(Activity a, String name) throws Exception {
        // Reads the whole file as UTF-8, which the Vietnamese text in the translation test needs.
        // A missing file throws instead of returning an empty string.
        return new String(Files.readAllBytes(file(a, name).toPath()), "UTF-8");
    }

    private static void waitMs(long ms) throws Exception {
        // The real sleep lets background threads make progress. idleFor then runs the main-looper
        // tasks due within the same span on the test clock, which does not follow wall time.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // The word shown
    @Test
    public void wordShowsTextPhoneticsMeaningCounterAndPicture() throws Exception {
        TrangTuVungMoi screen = open(1);
        assertEquals("cat", text(screen, R.id.textViewTenNew));
        assertEquals("/kæt/", text(screen, R.id.textViewPhienAmUsNew));
        assertEquals("/kæt/", text(screen, R.id.textViewPhiemAmUkNew));
        assertEquals("chat", text(screen, R.id.textViewNghia));
        assertEquals("1/6", text(screen, R.id.txt));
        ImageView picture = (ImageView) screen.findViewById(R.id.imageButtonHinhAnh);
        // Polls at most 50 times at 100 ms, about 5 s, until the picture is set.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            waitMs(100);
        }
        // getCreatedFromResId tells which resource the bitmap was decoded from. It must be a
        // drawable other than loadhinhbiloi.
        int shown = shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromResId();
        assertEquals("drawable", screen.getResources().getResourceTypeName(shown));
        assertNotEquals(R.drawable.loadhinhbiloi, shown);
    }

    // Next and back, rate dialog
    @Test
    public void nextAndBackStopAtTheEndsAndTheLastNextAsksForARating() throws Exception {
        TrangTuVungMoi screen = open(0);
        // Back on the first word stays on 1/6.
        tap(screen, R.id.imageButtonBack);
        assertEquals("cat", text(screen, R.id.textViewTenNew));
        assertEquals("1/6", text(screen, R.id.txt));
        tap(screen, R.id.imageButtonNext);
        assertEquals("dog", text(screen, R.id.textViewTenNew));
        assertEquals("2/6", text(screen, R.id.txt));
        // From 2/6, four Next taps reach 6/6. Reaching the last word alone must not show a dialog.
        for (int i = 0; i < 4; i++) {
            tap(screen, R.id.imageButtonNext);
        }
        assertNull(ShadowDialog.getLatestDialog());
        // Next on the last word keeps 6/6 and opens the rating dialog, whose button opens the
        // app's market page.
        tap(screen, R.id.imageButtonNext);
        assertEquals("duck", text(screen, R.id.textViewTenNew));
        assertEquals("6/6", text(screen, R.id.txt));
        tap(ShadowDialog.getLatestDialog(), R.id.bntDanhGia);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dortarix.englishforkids", store.getDataString());
    }

    // Auto play
    @Test
    public void autoPlayAdvancesAtOnceThenEveryThreeSecondsUntilTappedAgain() throws Exception {
        TrangTuVungMoi screen = open(0);
        // The first tap moves on at once, to 2/6.
        tap(screen, R.id.imageButtonAutoPlay);
        assertEquals("dog", text(screen, R.id.textViewTenNew));
        assertEquals("2/6", text(screen, R.id.txt));
        // The real sleep covers most of the three-second step. The poll then allows up to 60 × 50
        // ms, so the change to 3/6 must come within about 5.9 s of the tap.
        Thread.sleep(2900);
        for (int i = 0; i < 60 && text(screen, R.id.txt).equals("2/6"); i++) {
            waitMs(50);
        }
        assertEquals("fish", text(screen, R.id.textViewTenNew));
        assertEquals("3/6", text(screen, R.id.txt));
        // A second tap stops auto play. Waiting 3.2 s, longer than one step, must leave the
        // counter where it was.
        tap(screen, R.id.imageButtonAutoPlay);
        String stoppedAt = text(screen, R.id.txt);
        waitMs(3200);
        assertEquals(stoppedAt, text(screen, R.id.txt));
    }

    // Notes
    @Test
    public void noteToggleWritesTheTopicFileAndCount() throws Exception {
        TrangTuVungMoi screen = open(0);
        // textView14 counts the noted words of this topic. A note stores the word's index in
        // animals.txt: "0" for the first word, "" after it is toggled off, and "1" for the second
        // word.
        assertEquals("0", text(screen, R.id.textView14));
        tap(screen, R.id.imageButtonNote);
        assertEquals("0", read(screen, "animals.txt"));
        assertEquals("1", text(screen, R.id.textView14));
        tap(screen, R.id.imageButtonNote);
        assertEquals("", read(screen, "animals.txt"));
        assertEquals("0", text(screen, R.id.textView14));
        tap(screen, R.id.imageButtonNext);
        tap(screen, R.id.imageButtonNote);
        assertEquals("1", read(screen, "animals.txt"));
        // A freshly opened screen must read the count back from animals.txt.
        assertEquals("1", text(open(0), R.id.textView14));
    }

    @Test
    public void noteOnTheLastWordIsKeptWhenTheScreenReopens() throws Exception {
        TrangTuVungMoi screen = open(0);
        for (int i = 0; i < 5; i++) {
            tap(screen, R.id.imageButtonNext);
        }
        // Notes the last word, index 5, and reopens the screen. On reaching that word again, the
        // private checkNote field, read by reflection, must be true.
        tap(screen, R.id.imageButtonNote);
        screen = open(0);
        assertEquals("1", text(screen, R.id.textView14));
        for (int i = 0; i < 5; i++) {
            tap(screen, R.id.imageButtonNext);
        }
        assertEquals(true, GamesTest.field(screen, "checkNote"));
    }

    // Sound replay
    @Test
    public void replayInTheSameSlotLetsEachPlayerFreeItself() throws Exception {
        // Every data source reports 1000 ms of duration and no preparation delay. The player held
        // in mediaPlayer1 before the replay is compared with the one held there afterwards.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TrangTuVungMoi screen = open(0);
        MediaPlayer first = (MediaPlayer) GamesTest.field(screen, "mediaPlayer1");
        tap(screen, R.id.imageButtonPlayUsNew);
        AppFlow.idle();
        GamesTest.assertFirstEndsAlone(first, GamesTest.field(screen, "mediaPlayer1"));
    }

    // Pronunciation check
    @Test
    public void recorderShowsVoiceSetupOnceThenJudgesTheSpokenWord() throws Exception {
        TrangTuVungMoi screen = open(0);
        // The first tap only shows the voice setup dialog, clears NhacNhoApi and starts nothing.
        // The second tap starts speech recognition for a result.
        tap(screen, R.id.imageButtonRecorder);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.textViewNoiDung).startsWith("SETTING YOUR API GOOGLE VOICE"));
        assertFalse(AppFlow.globals().NhacNhoApi);
        assertNull(shadowOf(screen).getNextStartedActivity());

        tap(screen, R.id.imageButtonRecorder);
        Intent listen = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // " Cat ", with spaces and a capital letter, is judged correct against "cat". The result
        // shows in a toast with a custom view.
        shadowOf(screen).receiveResult(listen, Activity.RESULT_OK, heard(" Cat "));
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Congratulated, You have spoken properly", text(toast, R.id.textViewThongBaoKetQua));

        // The same request intent is reused for a second answer. A wrong word is echoed back in
        // textViewTuMoi.
        shadowOf(screen).receiveResult(listen, Activity.RESULT_OK, heard("hat"));
        toast = ShadowToast.getLatestToast().getView();
        assertEquals("Incorrect, You have spoken a word like", text(toast, R.id.textViewThongBaoKetQua));
        assertEquals("hat", text(toast, R.id.textViewTuMoi));
    }

    @Test
    public void microphoneAsksForBritishEnglishWithTheUkSetting() throws Exception {
        AppFlow.writeFile("LogFile.txt", "1,0,1,0");
        TrangTuVungMoi screen = AppFlow.openWords(AppFlow.openTopics(0), 0);
        tap(screen, R.id.imageButtonRecorder);
        tap(screen, R.id.imageButtonRecorder);
        Intent listen = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("en-GB", listen.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    private static Intent heard(String word) {
        // EXTRA_RESULTS holds an ArrayList with a single recognised candidate.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(word)));
    }

    // Navigation pad
    @Test
    public void navigationPadTogglesAndOpensTheThreeGames() throws Exception {
        TrangTuVungMoi screen = open(0);
        ViewGroup pad = (ViewGroup) screen.findViewById(R.id.numberPadLayout);
        // Only the first child is checked as hidden at start. After one toggle every child must be
        // visible, and a second toggle hides at least the last child.
        assertEquals(View.GONE, pad.getChildAt(0).getVisibility());
        tap(screen, R.id.bntDieuHuong);
        for (int i = 0; i < pad.getChildCount(); i++) {
            assertEquals(View.VISIBLE, pad.getChildAt(i).getVisibility());
        }
        tap(screen, R.id.bntDieuHuong);
        assertEquals(View.GONE, pad.getChildAt(pad.getChildCount() - 1).getVisibility());
        int[] buttons = {R.id.left_button, R.id.center_button, R.id.right_button};
        Class<?>[] games = {TrangGame1.class, TrangGame2Moi.class, TrangGame3.class};
        // getNextStartedActivity removes each intent it returns, so every pass sees only the
        // intent started by its own button, in the order game 1, game 2, game 3.
        for (int i = 0; i < 3; i++) {
            tap(screen, buttons[i]);
            assertEquals(games[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // Picture detail dialog
    @Test
    public void pictureTapShowsWordWithTypeAndDetail() throws Exception {
        TrangTuVungMoi screen = open(0);
        tap(screen, R.id.imageButtonHinhAnh);
        Dialog detail = ShadowDialog.getLatestDialog();
        // The title joins the word and its word type in parentheses.
        assertEquals("cat (noun)", text(detail, R.id.textViewTieuDe));
        assertEquals("A cat is a small furry pet that says meow.", text(detail, R.id.textViewNoiDung));
    }

    // Translation dialog
    @Test
    public void savedTranslationIsShownAndReadBackAndAnEmptyOneIsRefused() throws Exception {
        TrangTuVungMoi screen = open(0);
        tap(screen, R.id.bntBaoCao);
        Dialog dich = ShadowDialog.getLatestDialog();
        // The dialog opens with the current translation. Saving writes it to the word's Code plus
        // "vi.txt". Moving next and back must show the saved text again.
        assertEquals("con mèo", text(dich, R.id.editTextNghia));
        ((EditText) dich.findViewById(R.id.editTextNghia)).setText("mèo con");
        tap(dich, R.id.bntLuu);
        assertEquals("mèo con", read(screen, AppFlow.globals().ListTuVung.get(0).Code + "vi.txt"));
        assertEquals("mèo con", text(screen, R.id.textViewNghia));
        tap(screen, R.id.imageButtonNext);
        tap(screen, R.id.imageButtonBack);
        assertEquals("mèo con", text(screen, R.id.textViewNghia));

        tap(screen, R.id.imageButtonNext);
        tap(screen, R.id.bntBaoCao);
        dich = ShadowDialog.getLatestDialog();
        ((EditText) dich.findViewById(R.id.editTextNghia)).setText(" ");
        tap(dich, R.id.bntLuu);
        assertEquals("Please enter a translation", ShadowToast.getTextOfLatestToast());
        assertFalse(file(screen, AppFlow.globals().ListTuVung.get(1).Code + "vi.txt").exists());
        assertEquals("con chó", text(screen, R.id.textViewNghia));
    }

    // Detail button: share dialog or notes
    @Test
    public void detailButtonSharesTheAppWithoutNotesAndOpensNotesWithThem() throws Exception {
        TrangTuVungMoi screen = open(0);
        // With no notes, the detail button opens a share dialog. Its chooser wraps a share intent
        // whose text ends with the app link.
        tap(screen, R.id.bntChiTiet);
        tap(ShadowDialog.getLatestDialog(), R.id.bntChiaSe);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(screen.getString(R.string.link_app)));

        // Once a word is noted, the same button opens TrangNote instead.
        tap(screen, R.id.imageButtonNote);
        tap(screen, R.id.bntChiTiet);
        assertNotNull(AppFlow.follow(screen, TrangNote.class));
    }
}
