/*
 * Opens each screen that has no logic of its own and compares the view tree it shows with a fresh
 * inflation of its expected layout, using a string signature of both trees.
 */
package com.dortarix.englishforkids;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGlobals.class)
public class PlainScreensTest {

    /**
     * Builds a signature from the class, id and text of each view plus those of its children. For
     * example, a LinearLayout without an id holding a TextView with id 5 and text Hi gives
     * LinearLayout#-1(TextView#5"Hi"), so sizes and colours never affect the comparison.
     */
    private static String shape(View view) {
        StringBuilder s = new StringBuilder(view.getClass().getSimpleName() + "#" + view.getId());
        if (view instanceof TextView) {
            s.append('"').append(((TextView) view).getText()).append('"');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append('(').append(shape(((ViewGroup) view).getChildAt(i))).append(')');
        }
        return s.toString();
    }

    // Job 4: each plain screen opens showing its own layout.
    @Test
    public void plainScreensShowTheirLayouts() {
        Object[][] screens = {
                {NotificationActivity.class, R.layout.activity_notification},
                {RePort.class, R.layout.activity_re_port},
                {DongNgonNgu.class, R.layout.activity_dong_ngon_ngu},
                {DongTuVungNote.class, R.layout.activity_dong_tu_vung_note},
                {DongBenPhai.class, R.layout.activity_dong_ben_phai},
                {DongBenTrai.class, R.layout.activity_dong_ben_trai}};
        for (Object[] screen : screens) {
            // setup() runs the lifecycle through resume, so the content view is already set.
            Activity activity = Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class)).setup().get();
            View shown = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            View layout = activity.getLayoutInflater().inflate((Integer) screen[1], null);
            // The class is used as the failure message, so a mismatch names the screen.
            assertEquals(screen[0].toString(), shape(layout), shape(shown));
        }
    }
}
