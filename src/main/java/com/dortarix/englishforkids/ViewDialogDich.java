/*
 * Opens a dialog where the user types their own translation of a word and saves it to a private
 * file. The field is filled from the calling screen's textViewNghia when it has one, else from the
 * word's Nghia. Saving a non-empty value writes the file, updates the word object and that text
 * view, and closes the dialog.
 */
package com.dortarix.englishforkids;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Lets the user contribute a better translation of a word. It is saved to fileName + ".txt" in app
 * storage, which the word screens read before the database's meaning.
 */
public class ViewDialogDich {

    public void showDialog(final Activity activity, final TuVung tuVung, final String fileName, String languageName, String mesg1, String mesg2) {
        final Dialog dialog = ViewDialog.taoDialog(activity, R.layout.dialog_dich);

        ((TextView) dialog.findViewById(R.id.textViewTen)).setText(tuVung.Ten);
        ((TextView) dialog.findViewById(R.id.textViewTenNgonNgu)).setText(languageName);
        ((TextView) dialog.findViewById(R.id.textViewMesg1)).setText(mesg1);
        ((TextView) dialog.findViewById(R.id.textViewMesg2)).setText(mesg2);

        // The field starts with the meaning the word screen shows now.
        final TextView textViewNghia = activity.findViewById(R.id.textViewNghia);
        final EditText editTextNghia = dialog.findViewById(R.id.editTextNghia);
        // Falls back to tuVung.Nghia when the calling activity has no view with that id.
        editTextNghia.setText(textViewNghia != null ? textViewNghia.getText() : tuVung.Nghia);

        Button bntLuu = dialog.findViewById(R.id.bntLuu);
        bntLuu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nghia = editTextNghia.getText().toString().trim();
                // Empty after trimming keeps the dialog open with a prompt, and nothing is
                // written.
                if (nghia.equals("")) {
                    Toast.makeText(activity, "Please enter a translation", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // MODE_PRIVATE replaces any earlier translation stored in this file.
                    FileOutputStream fOut = activity.openFileOutput(fileName + ".txt", Context.MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(nghia);
                    osw.flush();
                    osw.close();

                    // Updated only after the write succeeds, so a failed save leaves the shown
                    // meaning unchanged.
                    tuVung.Nghia = nghia;
                    if (textViewNghia != null) {
                        textViewNghia.setText(nghia);
                    }
                    Toast.makeText(activity, "Thanks for your help", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (IOException e) {
                    // On a write error the dialog stays open with the text kept, so the user can
                    // try again.
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
}
