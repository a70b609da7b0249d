/*
 * Drives the start page, the purchase screen and the chat room through their buttons, then checks
 * the shared Globals, toasts, started activities and chat list rows. TestGlobals serves as the
 * application. The store's answer is the private static paid flag of BillingStandIn, which setPaid
 * changes by reflection. Because the flag is static it can outlive a test, so resetStore sets it
 * back to false after each test. The chat test writes ChatMessage values under the "chat" child of
 * the database held in Globals and calls AppFlow.idle before it reads the list adapter.
 */
package com.dortarix.englishforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.google.firebase.database.DatabaseReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGlobals.class)
public class StartPurchaseChatTest {

    /**
     * getDeclaredField reaches the private field and setAccessible lifts its access check. The
     * null target works because the field is static. Renaming the field makes this throw
     * NoSuchFieldException.
     */
    private static void setPaid(boolean paid) throws Exception {
        Field field = BillingStandIn.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    /**
     * JUnit runs this after every test, including failed ones, so a paid value of true cannot
     * carry into a later test that uses the same loaded class.
     */
    @After
    public void resetStore() throws Exception {
        setPaid(false);
    }

    // Jobs 3 and 4: the start page marks the app opened, sets the ad units and reads the store.
    @Test
    public void startPageSetsOpenedAdUnitsAndPurchase() throws Exception {
        // g is read only once, so the assertion after the second launch expects that launch to
        // update this same Globals object.
        Robolectric.buildActivity(TrangGioiThieuMoi.class).setup();
        Globals g = AppFlow.globals();
        assertTrue(g.CheckMoApp);
        assertEquals("banner-unit", g.codeAdsBanner);
        assertEquals("fullscreen-unit", g.codeAdsFullscreen);
        assertFalse(g.MuaQuangCao);

        // The flag is set before the second launch so that the store read at startup answers paid.
        setPaid(true);
        Robolectric.buildActivity(TrangGioiThieuMoi.class).setup();
        assertTrue(g.MuaQuangCao);
    }

    private static TrangMuaQuangCao openPurchase(TrangNhomTuVungNew topics) {
        topics.findViewById(R.id.imageButtonMuaQuangCao).performClick();
        return AppFlow.follow(topics, TrangMuaQuangCao.class);
    }

    // Job 4: an unpaid answer keeps the ads.
    @Test
    public void unpaidPurchaseKeepsAds() {
        TrangMuaQuangCao purchase = openPurchase(AppFlow.openTopics(0));
        // With paid still false, the purchase answers unpaid. The screen must show the toast and
        // stay open.
        purchase.findViewById(R.id.bntMua).performClick();
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        assertFalse(AppFlow.globals().MuaQuangCao);
        assertFalse(purchase.isFinishing());
    }

    // Job 4: a paid answer turns ads off and disables the purchase button on later topics screens.
    @Test
    public void paidPurchaseRemovesAds() throws Exception {
        TrangMuaQuangCao purchase = openPurchase(AppFlow.openTopics(0));
        setPaid(true);
        purchase.findViewById(R.id.bntMua).performClick();
        // The flag goes back to false right after the click. The topics screen built below
        // therefore cannot learn of the purchase from the store, and its disabled button must come
        // from MuaQuangCao alone.
        setPaid(false);
        assertTrue(AppFlow.globals().MuaQuangCao);
        assertTrue(purchase.isFinishing());

        TrangNhomTuVungNew topics = Robolectric.buildActivity(TrangNhomTuVungNew.class).setup().get();
        assertFalse(topics.findViewById(R.id.imageButtonMuaQuangCao).isEnabled());
    }

    /**
     * Reaches the chat entry screen through bntBackHome on the topics screen. That only starts
     * while a network is active, as chatRoomNeedsNetworkAndName shows.
     */
    private static TrangChatRome enterChat(String name) {
        TrangNhomTuVungNew topics = AppFlow.openTopics(0);
        topics.findViewById(R.id.bntBackHome).performClick();
        TrangChuChatRoom entry = AppFlow.follow(topics, TrangChuChatRoom.class);
        ((EditText) entry.findViewById(R.id.editTextTen)).setText(name);
        entry.findViewById(R.id.bntVaoPhong).performClick();
        return AppFlow.follow(entry, TrangChatRome.class);
    }

    // Job 5: the chat room needs a network and a name.
    @Test
    public void chatRoomNeedsNetworkAndName() {
        TrangNhomTuVungNew topics = AppFlow.openTopics(0);
        ConnectivityManager cm = (ConnectivityManager) topics.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be restored. Setting it to null makes
        // getActiveNetworkInfo return null, which is the offline case.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        topics.findViewById(R.id.bntBackHome).performClick();
        // While offline, the tap must start no activity at all.
        assertNull(shadowOf(topics).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        topics.findViewById(R.id.bntBackHome).performClick();
        TrangChuChatRoom entry = AppFlow.follow(topics, TrangChuChatRoom.class);
        ((EditText) entry.findViewById(R.id.editTextTen)).setText("  ");
        // A name of only spaces must be refused like an empty one, with a toast and no chat screen
        // started.
        entry.findViewById(R.id.bntVaoPhong).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    /** The row showing {@code text}, built by the screen's list adapter. */
    private static View row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        // Scans from the last row to the first, so the newest row wins when the same text appears
        // more than once. Passing a null convertView inflates a fresh view for each position. If
        // no row matches, the test fails and the message names the text.
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            View row = adapter.getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.message_text)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    private static boolean onRight(View row) {
        // Only the horizontal gravity bits are compared, so a row set to, for example, RIGHT with
        // CENTER_VERTICAL still counts as on the right.
        return (((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }

    // Job 5: own messages on the right, others on the left; sending adds one, an empty one is not sent.
    @Test
    public void chatShowsMessagesBySenderAndSendsTyped() {
        TrangChatRome chat = enterChat("Mai");
        DatabaseReference ref = AppFlow.globals().databaseNghia.getReference().child("chat");
        ref.push().setValue(new ChatMessage("chat test own line", "Mai"));
        ref.push().setValue(new ChatMessage("chat test other line", "Tuan"));
        AppFlow.idle();
        ListView list = (ListView) chat.findViewById(R.id.listViewTinNhan);
        assertTrue(onRight(row(list, "chat test own line")));
        View other = row(list, "chat test other line");
        assertFalse(onRight(other));
        assertEquals("Tuan", ((TextView) other.findViewById(R.id.message_user)).getText().toString());

        EditText input = (EditText) chat.findViewById(R.id.editTextTinNhan);
        input.setText("chat test typed line");
        chat.findViewById(R.id.bntGui).performClick();
        AppFlow.idle();
        assertTrue(onRight(row(list, "chat test typed line")));
        // After a send the input box must be cleared.
        assertEquals("", input.getText().toString());

        // The count is taken before the blank send, so a message of only spaces must add no row.
        int count = list.getAdapter().getCount();
        input.setText("   ");
        chat.findViewById(R.id.bntGui).performClick();
        AppFlow.idle();
        assertEquals(count, list.getAdapter().getCount());
    }
}
