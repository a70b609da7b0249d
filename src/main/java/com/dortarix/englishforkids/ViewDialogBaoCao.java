package com.dortarix.englishforkids;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/**
 * The result of a game round: right answers out of the total.
 */
public class ViewDialogBaoCao {

    public void showDialog(Activity activity, int soCauDung, int tongSoCau) {
        Dialog dialog = ViewDialog.taoDialog(activity, R.layout.dialog_bao_cao);

        TextView textViewKetQua = dialog.findViewById(R.id.textViewKetQua);
        textViewKetQua.setText(soCauDung + "/" + tongSoCau);

        dialog.show();
    }
}
