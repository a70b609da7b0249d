/*
 * Shows a share-the-app dialog whose button closes it and opens the system share chooser with a
 * plain-text message. The message names the language from the tenngonngu string, then adds the
 * link_app string after a blank line. The app name is used as the subject.
 */
package com.dortarix.englishforkids;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * Asks to share the app, with the same text as the topics screen's share button.
 */
public class ViewDialogShareApp {

    public void showDialog(final Activity activity) {
        final Dialog dialog = ViewDialog.taoDialog(activity, R.layout.dialog_share_app);

        Button bntChiaSe = dialog.findViewById(R.id.bntChiaSe);
        bntChiaSe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String tenngonngu = activity.getResources().getString(R.string.tenngonngu);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                String shareText = "Free Mobile Apps to Help You Learn " + tenngonngu + " Faster!\n\n";
                shareText = shareText + activity.getString(R.string.link_app);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The chooser makes the system list the apps that take text/plain each time,
                // instead of using a saved default.
                activity.startActivity(Intent.createChooser(shareIntent, "choose one"));
            }
        });
        dialog.show();
    }
}
