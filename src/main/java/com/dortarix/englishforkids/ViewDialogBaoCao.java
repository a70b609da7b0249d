package com.dortarix.englishforkids;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * The result of a game round: right answers out of the total.
 */
public class ViewDialogBaoCao {

    public void showDialog(Activity activity, int soCauDung, int tongSoCau) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bao_cao);

        TextView textViewKetQua = (TextView) dialog.findViewById(R.id.textViewKetQua);
        textViewKetQua.setText(soCauDung + "/" + tongSoCau);

        Button bntDong = (Button) dialog.findViewById(R.id.bntDong);
        bntDong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
