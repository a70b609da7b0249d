package com.dortarix.englishforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGlobals.class)
public class NotesTest {

    private TrangTuVungMoi words;

    @Before
    public void noteCatAndDog() throws Exception {
        AppFlow.writeFile("LogFile.txt", "1,1,1,0");
        words = AppFlow.openWords(AppFlow.openTopics(0), 0);
        words.findViewById(R.id.imageButtonNote).performClick();
        words.findViewById(R.id.imageButtonNext).performClick();
        words.findViewById(R.id.imageButtonNote).performClick();
    }

    private TrangNote openNotes() {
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
        return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath("animals.txt").toPath()));
    }

    // Job 1: the notes list shows the noted words with their meanings and opens the review.
    @Test
    public void notesListShowsNotedWordsAndOpensReview() {
        ListView list = (ListView) openNotes().findViewById(R.id.listViewNote);
        assertEquals(2, list.getChildCount());
        assertEquals("cat", text(list.getChildAt(0), R.id.textViewTen));
        assertEquals("con mèo", text(list.getChildAt(0), R.id.textViewNghia));
        assertEquals("dog", text(list.getChildAt(1), R.id.textViewTen));
        assertEquals("con chó", text(list.getChildAt(1), R.id.textViewNghia));
        assertEquals("1/2", text(openReview().getWindow().getDecorView(), R.id.txt));
    }

    // Job 1: a translation saved through ViewDialogDich is the listed meaning; the picture opens the detail.
    @Test
    public void savedTranslationIsListedAndPictureOpensDetail() {
        words.findViewById(R.id.bntBaoCao).performClick();
        Dialog dich = ShadowDialog.getLatestDialog();
        ((EditText) dich.findViewById(R.id.editTextNghia)).setText("cún");
        dich.findViewById(R.id.bntLuu).performClick();
        ListView list = (ListView) openNotes().findViewById(R.id.listViewNote);
        assertEquals("cún", text(list.getChildAt(1), R.id.textViewNghia));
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
        assertEquals("2", count.getText().toString());
        review.findViewById(R.id.imageButtonNote).performClick();
        assertEquals("1", topicFile());
        assertEquals("1", count.getText().toString());
        review.findViewById(R.id.imageButtonNote).performClick();
        assertEquals("0,1", topicFile());
        assertEquals("2", count.getText().toString());
    }

    // Job 2: next past the last word shows the rate dialog; bntChiTiet goes back to the list and finishes.
    @Test
    public void reviewNextPastLastRatesAndChiTietReturnsToNotes() {
        TrangTuVungNote review = openReview();
        review.findViewById(R.id.imageButtonNext).performClick();
        assertEquals("2/2", text(review.getWindow().getDecorView(), R.id.txt));
        review.findViewById(R.id.imageButtonNext).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bntDanhGia));
        review.findViewById(R.id.bntChiTiet).performClick();
        AppFlow.follow(review, TrangNote.class);
        assertTrue(review.isFinishing());
    }
}
