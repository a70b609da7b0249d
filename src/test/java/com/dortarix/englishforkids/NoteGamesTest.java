package com.dortarix.englishforkids;

import static com.dortarix.englishforkids.GamesTest.MEANINGS;
import static com.dortarix.englishforkids.GamesTest.PICTURES;
import static com.dortarix.englishforkids.GamesTest.WORDS;
import static com.dortarix.englishforkids.GamesTest.answerRight;
import static com.dortarix.englishforkids.GamesTest.answerWrongThenRight;
import static com.dortarix.englishforkids.GamesTest.assertCounts;
import static com.dortarix.englishforkids.GamesTest.assertReport;
import static com.dortarix.englishforkids.GamesTest.choice;
import static com.dortarix.englishforkids.GamesTest.field;
import static com.dortarix.englishforkids.GamesTest.picture;
import static com.dortarix.englishforkids.GamesTest.tap;
import static com.dortarix.englishforkids.GamesTest.text;
import static com.dortarix.englishforkids.GamesTest.wordOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The games on the noted words; answering helpers are shared with {@link GamesTest}. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGlobals.class)
public class NoteGamesTest {

    /** Notes the first {@code notes} animals on the word screen, reviews them and starts a game. */
    private static <T extends Activity> T noteGame(String log, int notes, Class<T> type, int navButton)
            throws Exception {
        AppFlow.writeFile("LogFile.txt", log);
        TrangTuVungMoi words = AppFlow.openWords(AppFlow.openTopics(0), 0);
        for (int i = 0; i < notes; i++) {
            tap(words, R.id.imageButtonNote);
            tap(words, R.id.imageButtonNext);
        }
        tap(words, R.id.bntChiTiet);
        TrangNote list = AppFlow.follow(words, TrangNote.class);
        tap(list, R.id.bntOnTap);
        TrangTuVungNote review = AppFlow.follow(list, TrangTuVungNote.class);
        tap(review, R.id.bntDieuHuong);
        tap(review, navButton);
        return AppFlow.follow(review, type);
    }

    // Game 1 on notes: the noted words in their noted order; only a right first tap counts.
    @Test
    public void game1NoteAsksTheNotedWordsAndReportsTheRound() throws Exception {
        TrangGame1Note g = noteGame("1,1,1,0", 3, TrangGame1Note.class, R.id.left_button);
        assertEquals("1/3", text(g, R.id.textViewSoCauConLai));
        assertEquals(MEANINGS[0], text(g, R.id.txtDich));
        answerWrongThenRight(g);
        assertCounts(g, "0", "1");
        answerRight(g, MEANINGS[1]);
        answerRight(g, MEANINGS[2]);
        assertCounts(g, "2", "1");
        assertReport("2/3");
    }

    // Game 2 on notes: the noted words in shuffled order, heard only.
    @Test
    public void game2NoteCountsRightFirstTapsAndReportsTheRound() throws Exception {
        TrangGame2Note g = noteGame("1,1,1,0", 2, TrangGame2Note.class, R.id.center_button);
        String first = ((TuVung) field(g, "TuVungDapanDung")).Code;
        tap(picture(g, first, false));
        assertFalse(g.findViewById(R.id.imageButtonNext).isEnabled());
        tap(picture(g, first, true));
        tap(g, R.id.imageButtonNext);
        assertCounts(g, "0", "1");
        assertEquals("2/2", text(g, R.id.textViewSoCauConLai));
        String second = ((TuVung) field(g, "TuVungDapanDung")).Code;
        assertFalse(second.equals(first));
        tap(picture(g, second, true));
        tap(g, R.id.imageButtonNext);
        assertCounts(g, "1", "1");
        assertReport("1/2");
    }

    // Game 3 on notes, UK mode: the noted word and its meaning show; a miss keeps the word.
    @Test
    public void game3NoteInUkModeCountsRightFirstEntriesAndReportsTheRound() throws Exception {
        TrangGame3Note g = noteGame("1,0,1,0", 2, TrangGame3Note.class, R.id.right_button);
        EditText input = (EditText) g.findViewById(R.id.editTextTen);
        assertEquals("cat\ncon mèo", text(g, R.id.textViewPhienAmUsNew));
        input.setText("cow");
        tap(g, R.id.imageButtonNext);
        assertEquals("cat", text(g, R.id.textViewPhienAmUsNew));
        assertCounts(g, "0", "0");
        input.setText("CAT");
        tap(g, R.id.imageButtonNext);
        assertEquals(WORDS[1] + "\n" + MEANINGS[1], text(g, R.id.textViewPhienAmUsNew));
        input.setText(WORDS[1]);
        tap(g, R.id.imageButtonNext);
        assertCounts(g, "1", "1");
        assertFalse(g.findViewById(R.id.imageButtonNext).isEnabled());
        assertReport("1/2");
    }

    // Game 3 on notes, UK mode: a new word plays the UK sound that a tap on its picture replays.
    @Test
    public void game3NoteInUkModePlaysTheUkSoundOfANewWord() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TrangGame3Note g = noteGame("1,0,1,0", 1, TrangGame3Note.class, R.id.right_button);
        int loaded = shadowOf((MediaPlayer) field(g, "soundPlayer1")).getSourceResId();
        tap(g, R.id.imageButtonHinhAnh);
        assertEquals(loaded, shadowOf((MediaPlayer) field(g, "soundPlayer1")).getSourceResId());
    }

    /** Plays a sound twice on the first player slot; the first sound's end frees only itself. */
    private static void assertSecondSoundPlaysOn(Activity g, View v) throws Exception {
        tap(v);
        Object first = field(g, "soundPlayer1");
        tap(v);
        GamesTest.assertFirstEndsAlone(first, field(g, "soundPlayer1"));
    }

    // Note games: a sound started again on the same player keeps playing when the older one ends.
    @Test
    public void noteGamesKeepTheNewerSoundWhenTheOlderEnds() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TrangGame1Note g1 = noteGame("1,1,1,0", 1, TrangGame1Note.class, R.id.left_button);
        assertSecondSoundPlaysOn(g1, choice(g1, wordOf(text(g1, R.id.txtDich)), true));
        TrangGame2Note g2 = Robolectric.buildActivity(TrangGame2Note.class).setup().get();
        assertSecondSoundPlaysOn(g2, g2.findViewById(R.id.imageButtonDapAnDung));
        TrangGame3Note g3 = Robolectric.buildActivity(TrangGame3Note.class).setup().get();
        assertSecondSoundPlaysOn(g3, g3.findViewById(R.id.imageButtonHinhAnh));
    }

    // Game 2 on notes with no notes file (a restored screen): taps on the pictures do nothing.
    @Test
    public void game2NoteWithoutNotesIgnoresPictureTaps() throws Exception {
        AppFlow.writeFile("LogFile.txt", "1,1,1,0");
        AppFlow.openWords(AppFlow.openTopics(0), 0);
        TrangGame2Note g = Robolectric.buildActivity(TrangGame2Note.class).setup().get();
        for (int id : PICTURES) {
            tap(g, id);
        }
        assertCounts(g, "0", "0");
    }
}
