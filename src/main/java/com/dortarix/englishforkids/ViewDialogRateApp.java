/*
 * Shows a rate-the-app dialog. Its button closes the dialog and opens the app's page through the
 * market: scheme. When no installed app handles that, startActivity throws
 * ActivityNotFoundException and the same page is opened as a web address instead.
 */
package com.dortarix.englishforkids;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * Asks to rate the app; rating opens its store page, or the web page when no store app answers.
 */
public class ViewDialogRateApp {

    private Intent rateIntentForUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, activity.getPackageName())));
        // These flags open the page in its own task and keep it out of history once the user
        // leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    public void showDialog(final Activity activity) {
        final Dialog dialog = ViewDialog.taoDialog(activity, R.layout.dialog_rate_app);

        Button bntDanhGia = dialog.findViewById(R.id.bntDanhGia);
        bntDanhGia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    activity.startActivity(rateIntentForUrl(activity, "market://details"));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(rateIntentForUrl(activity, "https://play.google.com/store/apps/details"));
                }
            }
        });
        dialog.show();
    }
}
