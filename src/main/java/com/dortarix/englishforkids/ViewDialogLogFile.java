/*
 * Edits the four playback settings in a dialog. showDialog checks the boxes from the passed list,
 * whose entries 0 to 3 follow the order above. Saving reads the boxes back in that order, writes
 * LogFile.txt to private storage, and then copies the list and each flag into Globals. The
 * settings therefore take effect only when the file write succeeds.
 */
package com.dortarix.englishforkids;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The four settings, in the order LogFile.txt keeps them: play sound, US (else UK), play normally,
 * shuffle. Saving writes them as "1,0,1,1" and sets the globals.
 */
public class ViewDialogLogFile {

    private Activity activity;

    public ViewDialogLogFile(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(View.OnClickListener listener, final Activity activity, List<Boolean> listLogFile) {
        final Dialog dialog = ViewDialog.taoDialog(activity, R.layout.dialog_log_file);

        final CheckBox checkBoxPlaySound = dialog.findViewById(R.id.checkBoxPlaySound);
        final RadioButton radioUs = dialog.findViewById(R.id.radioUs);
        RadioButton radioUk = dialog.findViewById(R.id.radioUk);
        final CheckBox checkBoxBinhThuong = dialog.findViewById(R.id.checkBoxBinhThuong);
        final CheckBox checkBoxXaoTron = dialog.findViewById(R.id.checkBoxXaoTron);

        // listLogFile must hold at least four entries. Entry 1 drives both radios, so exactly one
        // of US and UK starts checked.
        checkBoxPlaySound.setChecked(listLogFile.get(0));
        radioUs.setChecked(listLogFile.get(1));
        radioUk.setChecked(!listLogFile.get(1));
        checkBoxBinhThuong.setChecked(listLogFile.get(2));
        checkBoxXaoTron.setChecked(listLogFile.get(3));

        Button bntLuu = dialog.findViewById(R.id.bntLuu);
        bntLuu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Boolean> list = new ArrayList<>();
                list.add(checkBoxPlaySound.isChecked());
                // UK is kept as radioUs unchecked, so one flag covers the pair.
                list.add(radioUs.isChecked());
                list.add(checkBoxBinhThuong.isChecked());
                list.add(checkBoxXaoTron.isChecked());
                try {
                    String dataSave = "";
                    // Joins the flags as 1 or 0 with commas. For example, sound on, UK, normal
                    // play and no shuffle give "1,0,1,0".
                    for (int i = 0; i < list.size(); i++) {
                        dataSave += (i > 0 ? "," : "") + (list.get(i) ? "1" : "0");
                    }
                    // MODE_PRIVATE overwrites the previous settings file.
                    FileOutputStream fOut = activity.openFileOutput("LogFile.txt", Context.MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(dataSave);
                    osw.flush();
                    osw.close();

                    Globals globals = (Globals) activity.getApplicationContext();
                    // Globals takes the new list itself, plus the four flags read from it.
                    globals._listLogFile = list;
                    globals._LogIsPlaySound = list.get(0);
                    globals._LogIsUsorUk = list.get(1);
                    globals._LogIsPlayBinhThuong = list.get(2);
                    globals._LogIsXaoTron = list.get(3);
                    dialog.dismiss();
                } catch (IOException e) {
                    // A failed write leaves the dialog open and Globals unchanged.
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
}
