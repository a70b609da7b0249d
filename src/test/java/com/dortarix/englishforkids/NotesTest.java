/*
 * Checks the notes list and the review screen, built on words noted from the first topic. Before
 * each test, setup writes LogFile.txt, opens the word screen of topic 0, notes cat, moves on and
 * notes dog. openNotes walks from that word screen to the list, and openReview goes one step
 * further into the review. The animals.txt file in app storage changes as the review removes or
 * restores a note.
 */
package com.dortarix.englishforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGlobals.class)
public class NotesTest {

    /**
     * Word screen opened in setup; some tests keep tapping it to add notes or save a meaning
     * before opening the list.
     */
    private TrangTuVungMoi words;

    @Before
    public void noteCatAndDog() throws Exception {
        // The settings file is written before the word screen opens, so the screens read these
        // values from the start.
        AppFlow.writeFile("LogFile.txt", "1,1,1,0");
        words = AppFlow.openWords(AppFlow.openTopics(0), 0);
        // Note, Next, Note marks the first two words, so the list shows cat and then dog.
        words.findViewById(R.id.imageButtonNote).performClick();
        words.findViewById(R.id.imageButtonNext).performClick();
        words.findViewById(R.id.imageButtonNote).performClick();
    }

    private TrangNote openNotes() {
        // bntChiTiet on the word screen is the way into the notes list.
        words.findViewById(R.id.bntChiTiet).performClick();
        return AppFlow.follow(words, TrangNote.class);
    }

    private TrangTuVungNote openReview() {
        TrangNote notes = openNotes();
        notes.findViewById(R.id.bntOnTap).performClick();
        return AppFlow.follow(notes, TrangTuVungNote.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String topicFile() throws Exception {
        // Reads all of animals.txt from the files directory, decoded with the platform default
        // charset.
        return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath("animals.txt").toPath()));
    }

    // Job 1: the notes list shows the noted words with their meanings and opens the review.
    @Test
    public void notesListShowsNotedWordsAndOpensReview() {
        ListView list = (ListView) openNotes().findViewById(R.id.listViewNote);
        // Two noted words give exactly two rows, listed in the order they were noted.
        assertEquals(2, list.getChildCount());
        assertEquals("cat", text(list.getChildAt(0), R.id.textViewTen));
        assertEquals("con mèo", text(list.getChildAt(0), R.id.textViewNghia));
        assertEquals("dog", text(list.getChildAt(1), R.id.textViewTen));
        assertEquals("con chó", text(list.getChildAt(1), R.id.textViewNghia));
        // The review opens on the first of the two notes, so its counter reads 1/2.
        assertEquals("1/2", text(openReview().getWindow().getDecorView(), R.id.txt));
    }

    // Job 1: a translation saved through ViewDialogDich is the listed meaning; the picture opens the detail.
    @Test
    public void savedTranslationIsListedAndPictureOpensDetail() {
        // The word screen is still on dog, so the meaning saved in this dialog replaces dog's
        // meaning in the second list row.
        words.findViewById(R.id.bntBaoCao).performClick();
        Dialog dich = ShadowDialog.getLatestDialog();
        ((EditText) dich.findViewById(R.id.editTextNghia)).setText("cún");
        dich.findViewById(R.id.bntLuu).performClick();
        ListView list = (ListView) openNotes().findViewById(R.id.listViewNote);
        assertEquals("cún", text(list.getChildAt(1), R.id.textViewNghia));
        // Tapping the picture in cat's row opens a detail dialog whose title joins the word with
        // its part of speech.
        list.getChildAt(0).findViewById(R.id.imageViewHinhAnh).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("cat (noun)", text(detail.getWindow().getDecorView(), R.id.textViewTieuDe));
        assertEquals("A cat is a small furry pet that says meow.", text(detail.getWindow().getDecorView(), R.id.textViewNoiDung));
    }

    // Job 2: un-noting in the review rewrites the topic file and the count; noting again restores it.
    @Test
    public void reviewUnnoteRewritesTopicFileAndNoteRestoresIt() throws Exception {
        TrangTuVungNote review = openReview();
        TextView count = (TextView) review.findViewById(R.id.textView14);
        // textView14 shows how many words are noted.
        assertEquals("2", count.getText().toString());
        // The review starts on cat, so this tap un-notes cat: the file keeps only "1" and the
        // count drops to 1.
        review.findViewById(R.id.imageButtonNote).performClick();
        assertEquals("1", topicFile());
        assertEquals("1", count.getText().toString());
        // Tapping again notes cat back, so the file reads "0,1" and the count returns to 2.
        review.findViewById(R.id.imageButtonNote).performClick();
        assertEquals("0,1", topicFile());
        assertEquals("2", count.getText().toString());
    }

    // Job 2: next past the last word shows the rate dialog; bntChiTiet goes back to the list and finishes.
    @Test
    public void reviewNextPastLastRatesAndChiTietReturnsToNotes() {
        TrangTuVungNote review = openReview();
        // One Next reaches 2/2; the next one goes past the last word, and the rating dialog is
        // recognised by its bntDanhGia button.
        review.findViewById(R.id.imageButtonNext).performClick();
        assertEquals("2/2", text(review.getWindow().getDecorView(), R.id.txt));
        review.findViewById(R.id.imageButtonNext).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bntDanhGia));
        // bntChiTiet must both return to the list and finish the review.
        review.findViewById(R.id.bntChiTiet).performClick();
        AppFlow.follow(review, TrangNote.class);
        assertTrue(review.isFinishing());
    }

    // Job 2: stopping the review's auto play leaves the word shown, now and after the timer delay.
    @Test
    public void reviewAutoPlayStopsOnTheWordShown() throws Exception {
        // Notes a third word, so auto play has room to move on and can be stopped partway through
        // the list.
        words.findViewById(R.id.imageButtonNext).performClick();
        words.findViewById(R.id.imageButtonNote).performClick();
        TrangTuVungNote review = openReview();
        // The first tap starts auto play and moves on at once to 2/3; the second tap stops it
        // there.
        review.findViewById(R.id.imageButtonAutoPlay).performClick();
        assertEquals("2/3", text(review.getWindow().getDecorView(), R.id.txt));
        review.findViewById(R.id.imageButtonAutoPlay).performClick();
        assertEquals("2/3", text(review.getWindow().getDecorView(), R.id.txt));
        // Sleeps in real time past the delay, then idle runs anything that was posted; dog still
        // showing proves the stopped auto play moved no further.
        Thread.sleep(3300);
        AppFlow.idle();
        assertEquals("dog", text(review.getWindow().getDecorView(), R.id.textViewTenNew));
    }

    // Job 2: the microphone asks the recognizer for the US or UK English chosen.
    @Test
    public void reviewMicrophoneAsksForTheChosenEnglish() {
        TrangTuVungNote review = openReview();
        review.findViewById(R.id.imageButtonRecorder).performClick();
        review.findViewById(R.id.imageButtonRecorder).performClick();
        // With the setup's settings the recognizer intent asks for en-US.
        assertEquals("en-US", shadowOf(review).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Setting the flag false switches to en-GB, so true selects US English.
        AppFlow.globals()._LogIsUsorUk = false;
        review.findViewById(R.id.imageButtonRecorder).performClick();
        assertEquals("en-GB", shadowOf(review).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    // Job 2: a second tap on the sound button does not cut off the newer sound; each player frees itself.
    @Test
    public void reviewSoundTappedTwiceKeepsTheNewerPlaying() throws Exception {
        // Every data source reports 1000 ms and no preparation delay, so the shadow players can
        // prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TrangTuVungNote review = openReview();
        review.findViewById(R.id.imageButtonPlayUsNew).performClick();
        // mp1 is read by reflection before and after the second tap to capture the two separate
        // players.
        MediaPlayer first = (MediaPlayer) GamesTest.field(review, "mp1");
        review.findViewById(R.id.imageButtonPlayUsNew).performClick();
        MediaPlayer second = (MediaPlayer) GamesTest.field(review, "mp1");
        // Completing the first player must release only that one: it ends in END while the second
        // is still live.
        shadowOf(first).invokeCompletionListener();
        assertNotEquals(State.END, shadowOf(second).getState());
        assertEquals(State.END, shadowOf(first).getState());
    }
}
