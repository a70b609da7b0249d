/*
 * Drives the language page and the topics screen under Robolectric, reached either from the start
 * page or through the AppFlow helpers. Each test then checks what the screens leave behind:
 * app-private files, fields of the shared Globals object, and the intents, toasts and dialogs a
 * tap produces. Globals is fetched after the flow has run, so it holds whatever the screens set on
 * the way.
 */
package com.dortarix.englishforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.Arrays;

/**
 * TestGlobals is set as the application, so every screen built here runs against it rather than
 * the manifest's application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGlobals.class)
public class LanguageAndTopicsTest {

    /**
     * Reads a file from the app's private files directory and decodes it as UTF-8, so tests can
     * see what a screen saved.
     */
    private static String readFile(String name) throws Exception {
        FileInputStream in = RuntimeEnvironment.getApplication().openFileInput(name);
        // For a local file stream, available() gives the bytes left, which here is the whole file,
        // so one buffer holds it; an empty file yields an empty string.
        byte[] bytes = new byte[in.available()];
        in.read(bytes);
        in.close();
        return new String(bytes, "UTF-8");
    }

    /**
     * Reaches the language page the way a user does: builds and sets up the start page, taps its
     * start button, then takes the screen that tap started.
     */
    private static TrangNgonNguMoi openLanguages() {
        TrangGioiThieuMoi start = Robolectric.buildActivity(TrangGioiThieuMoi.class).setup().get();
        start.findViewById(R.id.bntBatDau).performClick();
        return AppFlow.follow(start, TrangNgonNguMoi.class);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    // Job 1: the tapped language is saved and Next sets the language globals.
    @Test
    public void chosenLanguageIsSavedAndSetsGlobals() throws Exception {
        // Entry 1 of the language list is the one the asserts below show to be French.
        AppFlow.openTopics(1);
        Globals g = AppFlow.globals();
        // myFile.txt holds just the language code, with no separator or newline.
        assertEquals("fr", readFile("myFile.txt"));
        assertEquals("fr", g.NgonNgu);
        assertEquals("French", g.TenNgonNgu);
        assertEquals("Proposer une meilleure traduction.", g.Mesg1);
    }

    // Job 1: Next without a saved language stays; an unknown code falls back to English.
    @Test
    public void nextWithoutChoiceShowsErrorAndUnknownCodeFallsBackToEnglish() {
        TrangNgonNguMoi languages = openLanguages();
        // Nothing has been chosen yet, so Next must only toast; the null next-started activity
        // proves the page stays.
        click(languages, R.id.imageButtonTrangNgonNgu);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(languages).getNextStartedActivity());

        // Calls the loader directly with a code outside its table, reaching the fallback branch
        // without any UI.
        languages.LoadMangNgonNgu("de");
        Globals g = AppFlow.globals();
        assertEquals("English", g.TenNgonNgu);
        assertEquals("Contribute a better translation.", g.Mesg1);
    }

    // Job 2: topic names in the chosen language; a tap loads the topic's meanings.
    @Test
    public void topicsShowChosenLanguageAndTapLoadsMeanings() {
        TrangNhomTuVungNew topics = AppFlow.openTopics(1);
        GridView grid = (GridView) topics.findViewById(R.id.gridview);
        // topicName inflates a fresh item view, so these names come straight from the adapter's
        // data for each position.
        assertEquals("Animaux", topicName(grid, 0));
        assertEquals("Couleurs", topicName(grid, 1));

        // Topic 1 is Couleurs; its meanings replace ListNghia, and the assert also checks their
        // order.
        AppFlow.openWords(topics, 1);
        assertEquals(Arrays.asList("rouge", "bleu", "vert", "jaune", "noir", "blanc"), AppFlow.globals().ListNghia);
    }

    // Job 2: a tapped topic opens once; a later change of its meanings does not open it again.
    @Test
    public void laterDataChangeDoesNotReopenTopic() {
        TrangNhomTuVungNew topics = AppFlow.openTopics(1);
        AppFlow.openWords(topics, 0);
        Globals g = AppFlow.globals();
        // Writing the same list back to fr/animals fires any value listener still attached to that
        // node. If the tap's listener were left registered, the callback that idle lets run would
        // start a second screen.
        g.databaseNghia.getReference().child("fr").child("animals").setValue(g.ListNghia);
        AppFlow.idle();
        assertNull(shadowOf(topics).getNextStartedActivity());
    }

    /**
     * Passing null as the convert view makes the adapter build a new item view for the position.
     */
    private static String topicName(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.txtTenNTV)).getText().toString();
    }

    // Job 2: saved settings are written to LogFile.txt and read again by the next topic tap.
    @Test
    public void savedSettingsAreWrittenAndReadByNextTopicTap() throws Exception {
        TrangNhomTuVungNew topics = AppFlow.openTopics(0);
        click(topics, R.id.imgSetting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioUk).performClick();
        dialog.findViewById(R.id.checkBoxXaoTron).performClick();
        dialog.findViewById(R.id.bntLuu).performClick();
        // The choices saved from the dialog come back as four comma-separated flags in
        // LogFile.txt.
        assertEquals("1,0,1,0", readFile("LogFile.txt"));

        Globals g = AppFlow.globals();
        // Both flags are forced true before the tap, so finding them false afterwards proves the
        // tap reread LogFile.txt rather than keeping the values in memory.
        g._LogIsUsorUk = true;
        g._LogIsXaoTron = true;
        ((GridView) topics.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        AppFlow.idle();
        assertFalse(g._LogIsUsorUk);
        assertFalse(g._LogIsXaoTron);
        assertTrue(g._LogIsPlaySound);
        assertTrue(g._LogIsPlayBinhThuong);
    }

    // Job 2: share sends the app link.
    @Test
    public void shareSendsAppLink() {
        TrangNhomTuVungNew topics = AppFlow.openTopics(0);
        click(topics, R.id.imgbntShare);
        // The share button starts a chooser, and the actual send intent travels inside its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(topics).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(topics.getString(R.string.link_app)));
    }

    // Job 2: rate opens the store app, or the web page when no store app answers.
    @Test
    public void rateOpensStoreOrWebPage() {
        TrangNhomTuVungNew topics = AppFlow.openTopics(0);
        click(topics, R.id.imgbntRate);
        // By default Robolectric does not check that an intent resolves, so the market intent is
        // simply recorded as started.
        assertEquals("market://details?id=com.dortarix.englishforkids",
                shadowOf(topics).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.dortarix.englishforkids";
        // Registers a browser for the web URL only; nothing is registered for the market scheme.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(topics.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The market intent now fails, so the second tap must fall back
        // to the web URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(topics, R.id.imgbntRate);
        assertEquals(web, shadowOf(topics).getNextStartedActivity().getDataString());
    }

    // Job 2: changing language needs a network.
    @Test
    public void changeLanguageNeedsNetwork() {
        TrangNhomTuVungNew topics = AppFlow.openTopics(0);
        ConnectivityManager cm = (ConnectivityManager) topics.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so connectivity can be restored later; a null active
        // network reads as offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(topics, R.id.bntChonNgonNgu);
        assertEquals("Must connect to the network to change the language!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(topics).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        click(topics, R.id.bntChonNgonNgu);
        assertEquals(TrangNgonNguMoi.class.getName(),
                shadowOf(topics).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 2: back must be pressed twice to leave.
    @Test
    public void backExitsOnlyWhenPressedTwice() {
        TrangNhomTuVungNew topics = AppFlow.openTopics(0);
        // The first press only toasts, and isFinishing stays false until the second press.
        topics.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(topics.isFinishing());
        topics.onBackPressed();
        assertTrue(topics.isFinishing());
    }

    // Job 2: a topics screen opened before the start page sends the user there.
    @Test
    public void topicsWithoutStartPageSendToStartPage() {
        // Building the topics screen directly skips the start page, so its setup itself must start
        // TrangGioiThieuMoi.
        TrangNhomTuVungNew topics = Robolectric.buildActivity(TrangNhomTuVungNew.class).setup().get();
        assertEquals(TrangGioiThieuMoi.class.getName(),
                shadowOf(topics).getNextStartedActivity().getComponent().getClassName());
    }
}
