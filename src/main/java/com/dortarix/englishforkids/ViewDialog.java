package com.dortarix.englishforkids;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows a word's detail (or the voice setup steps, with an empty title) until closed.
 */
public class ViewDialog {

    /**
     * A dialog without a title that shows the layout and is closed by its bntDong button.
     */
    static Dialog taoDialog(Activity activity, int layout) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.findViewById(R.id.bntDong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public void showDialog(Activity activity, String title, String text, boolean usOrUk) {
        Dialog dialog = taoDialog(activity, R.layout.dialog_view);

        TextView textViewTieuDe = dialog.findViewById(R.id.textViewTieuDe);
        if (title == null || title.equals("")) {
            textViewTieuDe.setVisibility(View.GONE);
        } else {
            textViewTieuDe.setText(title);
        }
        TextView textViewNoiDung = dialog.findViewById(R.id.textViewNoiDung);
        textViewNoiDung.setText(text);

        dialog.show();
    }
}
