/*
 * Robolectric tests that drive each of the three games through a full round of a six-word topic.
 * game() writes settings that turn shuffling off, walks from the start page to the first topic's
 * words, and opens one game, so question q is WORDS[q] with meaning MEANINGS[q]. The tap, text,
 * count and report helpers read the game's views and the last dialog. field() reads a game's
 * private members by reflection, to reach its sound players and its picture choices, which the
 * screen does not show as text.
 */
package com.dortarix.englishforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.Arrays.asList;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.lang.reflect.Field;
import java.util.List;

/** The three games on a topic's words; the answering helpers also serve {@link NoteGamesTest}. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGlobals.class)
public class GamesTest {

    /**
     * Parallel arrays in the topic's order: WORDS[i] means MEANINGS[i], and meaningOf and wordOf
     * map between them by index.
     */
    static final String[] WORDS = {"cat", "dog", "fish", "bird", "cow", "duck"};
    static final String[] MEANINGS = {"con mèo", "con chó", "con cá", "con chim", "con bò", "con vịt"};
    /**
     * Game 1's four answer buttons, A to D.
     */
    static final int[] CHOICES = {R.id.buttonDapAnA, R.id.buttonDapAnB, R.id.buttonDapAnC, R.id.buttonDapAnD};
    /**
     * Game 2's four picture buttons; PICTURES[i] shows entry i of the game's ListKetQua.
     */
    static final int[] PICTURES = {R.id.bntA, R.id.bntB, R.id.bntC, R.id.bntD};

    /** The animals in Vietnamese, in the file's order, and the game the navigation button starts. */
    private static <T extends Activity> T game(Class<T> type, int navButton) throws Exception {
        // Settings in ViewDialogLogFile's order are sound on, US voice, normal play and no
        // shuffle. Shuffle off keeps the questions in file order, which the round tests rely on.
        AppFlow.writeFile("LogFile.txt", "1,1,1,0");
        // First language, then first topic.
        TrangTuVungMoi words = AppFlow.openWords(AppFlow.openTopics(0), 0);
        // The navigation button is tapped before the game button, and each tap fails if its button
        // cannot be clicked.
        tap(words, R.id.bntDieuHuong);
        tap(words, navButton);
        // Builds the game from the intent the words screen started.
        return AppFlow.follow(words, type);
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void tap(View v) {
        // checkedPerformClick fails on a view that is not shown or is disabled. It returns true
        // only when a click listener ran, so a tap that does nothing fails the test.
        assertTrue(shadowOf(v).checkedPerformClick());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void assertCounts(Activity a, String right, String wrong) {
        // txtTrue and txtFalse hold the game's running counts of right and wrong answers.
        assertEquals(right, text(a, R.id.txtTrue));
        assertEquals(wrong, text(a, R.id.txtFalse));
    }

    static void assertReport(String expected) {
        // Reads the most recent dialog, which is the round report that ViewDialogBaoCao writes as
        // right/total.
        TextView result = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewKetQua);
        assertEquals(expected, result.getText().toString());
    }

    static String meaningOf(String word) {
        // For example, "dog" is at index 1 in WORDS and gives "con chó".
        return MEANINGS[asList(WORDS).indexOf(word)];
    }

    static String wordOf(String meaning) {
        return WORDS[asList(MEANINGS).indexOf(meaning)];
    }

    /** The choice button showing {@code word} (right) or another word (wrong). */
    static Button choice(Activity a, String word, boolean right) {
        for (int id : CHOICES) {
            Button b = (Button) a.findViewById(id);
            // With right false this returns the first button not showing word; the throw means no
            // button matched.
            if (b.getText().toString().equals(word) == right) {
                return b;
            }
        }
        throw new AssertionError(word);
    }

    /** Game 1: the meaning shows, the buttons show words; the wrong tap locks the others for 1.5 s. */
    static void answerWrongThenRight(Activity a) throws Exception {
        // The question shows a meaning, so the expected word is found through it.
        String word = wordOf(text(a, R.id.txtDich));
        Button wrong = choice(a, word, false);
        Button right = choice(a, word, true);
        tap(wrong);
        // A wrong tap shows the tapped word's meaning in place of the question.
        assertEquals(meaningOf(wrong.getText().toString()), text(a, R.id.txtDich));
        assertFalse(right.isEnabled());
        assertFalse(a.findViewById(R.id.imageButtonNext).isEnabled());
        // Waits up to 5 s of real time for the lock to lift, idling the main looper every 20 ms so
        // the work queued there runs.
        for (long end = System.currentTimeMillis() + 5000; !right.isEnabled() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            AppFlow.idle();
        }
        // Only the first tap on a question counts, so this right tap after the miss leaves the
        // question counted as wrong.
        tap(right);
        tap(a, R.id.imageButtonNext);
    }

    static void answerRight(Activity a, String meaning) {
        assertEquals(meaning, text(a, R.id.txtDich));
        tap(choice(a, wordOf(meaning), true));
        tap(a, R.id.imageButtonNext);
    }

    /** Game 2 plays the word's sound only, so the buttons' words are read from the game itself. */
    static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so the field must be declared in
        // the game class itself; setAccessible lets private fields be read.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Button picture(Activity a, String code, boolean right) throws Exception {
        // The game's current four answers, in button order A to D.
        List<?> choices = (List<?>) field(a, "ListKetQua");
        for (int i = 0; i < 4; i++) {
            // Matching is by Code; with right false, the first entry with another code is
            // returned.
            if (((TuVung) choices.get(i)).Code.equals(code) == right) {
                return (Button) a.findViewById(PICTURES[i]);
            }
        }
        throw new AssertionError(code);
    }

    /** The sound a slot held before ends: it frees itself, and the newer sound in the slot plays on. */
    static void assertFirstEndsAlone(Object first, Object second) {
        // The replay must have put a new player into the slot.
        assertNotSame(first, second);
        shadowOf((MediaPlayer) first).invokeCompletionListener();
        // END is the state after release(). The second player still being STARTED shows that the
        // first one's completion did not stop it.
        assertEquals(State.END, shadowOf((MediaPlayer) first).getState());
        assertEquals(State.STARTED, shadowOf((MediaPlayer) second).getState());
    }

    // A sound played again in its slot before the earlier one ends, in each game.
    @Test
    public void aSoundReplayedInItsSlotDoesNotCutOffTheNewOne() throws Exception {
        // Every media source reports a length of 1000 ms and no preparation delay, so each player
        // can prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TrangGame1 g1 = game(TrangGame1.class, R.id.left_button);
        String word = wordOf(text(g1, R.id.txtDich));
        // The right tap plays a sound into soundPlayer1, and the wrong tap after it plays another
        // into the same slot.
        tap(choice(g1, word, true));
        Object first = field(g1, "soundPlayer1");
        tap(choice(g1, word, false));
        assertFirstEndsAlone(first, field(g1, "soundPlayer1"));

        TrangGame2Moi g2 = game(TrangGame2Moi.class, R.id.center_button);
        // player1 already holds a player when the game opens, and tapping bntA plays again into
        // that slot.
        first = field(g2, "player1");
        tap(g2, R.id.bntA);
        assertFirstEndsAlone(first, field(g2, "player1"));

        TrangGame3 g3 = game(TrangGame3.class, R.id.right_button);
        first = field(g3, "mediaPlayer1");
        // Tapping the picture replays into mediaPlayer1.
        tap(g3, R.id.imageButtonHinhAnh);
        assertFirstEndsAlone(first, field(g3, "mediaPlayer1"));
    }

    // Game 1: the meaning shows, a word is picked; only a right first tap counts; the report ends the round.
    @Test
    public void game1CountsRightFirstTapsAndReportsTheRound() throws Exception {
        TrangGame1 g = game(TrangGame1.class, R.id.left_button);
        // Question counter: the current question out of six.
        assertEquals("1/6", text(g, R.id.textViewSoCauConLai));
        assertEquals(MEANINGS[0], text(g, R.id.txtDich));
        answerWrongThenRight(g);
        // The miss counts as wrong, and the later right tap does not count at all.
        assertCounts(g, "0", "1");
        assertEquals("2/6", text(g, R.id.textViewSoCauConLai));
        for (int q = 1; q < 6; q++) {
            answerRight(g, MEANINGS[q]);
        }
        assertCounts(g, "5", "1");
        // After the last question Next stays disabled, and the report shows 5 right out of 6.
        assertFalse(g.findViewById(R.id.imageButtonNext).isEnabled());
        assertReport("5/6");
    }

    // Game 2: the word is heard, a picture is picked; a tap shows the word and its meaning.
    @Test
    public void game2CountsRightFirstTapsAndReportsTheRound() throws Exception {
        TrangGame2Moi g = game(TrangGame2Moi.class, R.id.center_button);
        List<TuVung> list = AppFlow.globals().ListTuVung;
        Button wrong = picture(g, list.get(0).Code, false);
        tap(wrong);
        // A tapped picture shows its word and meaning on two lines.
        String[] shown = wrong.getText().toString().split("\n");
        assertEquals(meaningOf(shown[0]), shown[1]);
        // Next stays locked until the right picture is tapped.
        assertFalse(g.findViewById(R.id.imageButtonNext).isEnabled());
        Button right = picture(g, list.get(0).Code, true);
        tap(right);
        assertEquals("cat\ncon mèo", right.getText().toString());
        tap(g, R.id.imageButtonNext);
        assertCounts(g, "0", "1");
        for (int q = 1; q < 6; q++) {
            assertEquals((q + 1) + "/6", text(g, R.id.textViewSoCauConLai));
            tap(picture(g, list.get(q).Code, true));
            tap(g, R.id.imageButtonNext);
        }
        assertCounts(g, "5", "1");
        assertReport("5/6");
    }

    // Game 3: the word and meaning show, the word is typed; a miss hides the meaning and keeps the word.
    @Test
    public void game3CountsRightFirstEntriesAndReportsTheRound() throws Exception {
        TrangGame3 g = game(TrangGame3.class, R.id.right_button);
        EditText input = (EditText) g.findViewById(R.id.editTextTen);
        assertEquals("cat\ncon mèo", text(g, R.id.textViewPhienAmUsNew));
        // A wrong entry for "cat".
        input.setText("dog");
        tap(g, R.id.imageButtonNext);
        // The miss hides the meaning, keeps the word shown, clears the field and changes no count.
        assertEquals("cat", text(g, R.id.textViewPhienAmUsNew));
        assertEquals("", input.getText().toString());
        assertCounts(g, "0", "0");
        // Spaces and capitals are ignored, so " Cat " is accepted, and the question counts as
        // wrong because of the earlier miss.
        input.setText(" Cat ");
        tap(g, R.id.imageButtonNext);
        assertCounts(g, "0", "1");
        // The other five are typed right the first time, which gives 5 right and 1 wrong.
        for (int q = 1; q < 6; q++) {
            assertEquals(WORDS[q] + "\n" + MEANINGS[q], text(g, R.id.textViewPhienAmUsNew));
            input.setText(WORDS[q]);
            tap(g, R.id.imageButtonNext);
        }
        assertCounts(g, "5", "1");
        assertFalse(g.findViewById(R.id.imageButtonNext).isEnabled());
        assertReport("5/6");
    }
}
