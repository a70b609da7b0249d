package com.dortarix.englishforkids;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Walks the app the way a user does: start page, language page, topics screen, a topic's words.
 */
final class AppFlow {

    private AppFlow() {
    }

    static Globals globals() {
        return (Globals) RuntimeEnvironment.getApplication();
    }

    /** Writes one of the app's own files, as an earlier run of the app would have left it. */
    static void writeFile(String name, String text) throws Exception {
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that {@code from} started last, checking that it is {@code type}. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** From the start page, picks the language at {@code position} and goes on to the topics. */
    static TrangNhomTuVungNew openTopics(int position) {
        TrangGioiThieuMoi start = Robolectric.buildActivity(TrangGioiThieuMoi.class).setup().get();
        start.findViewById(R.id.bntBatDau).performClick();
        TrangNgonNguMoi languages = follow(start, TrangNgonNguMoi.class);
        ListView list = (ListView) languages.findViewById(R.id.listViewNgonNgu);
        list.performItemClick(null, position, position);
        languages.findViewById(R.id.imageButtonTrangNgonNgu).performClick();
        return follow(languages, TrangNhomTuVungNew.class);
    }

    /** Taps the topic at {@code position}; the meanings come from the database, then its words open. */
    static TrangTuVungMoi openWords(TrangNhomTuVungNew topics, int position) {
        GridView grid = (GridView) topics.findViewById(R.id.gridview);
        grid.performItemClick(null, position, position);
        idle();
        return follow(topics, TrangTuVungMoi.class);
    }
}
