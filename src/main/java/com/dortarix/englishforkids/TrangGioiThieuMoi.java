package com.dortarix.englishforkids;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.android.vending.billing.BillingStandIn;

/**
 * The start page. Opening it marks the app as opened, so the other screens stop sending the user
 * back here.
 */
public class TrangGioiThieuMoi extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_gioi_thieu_moi);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Globals globals = (Globals) getApplicationContext();
        globals.CheckMoApp = true;
        globals.codeAdsBanner = getString(R.string.code_ads_banner);
        globals.codeAdsFullscreen = getString(R.string.code_ads_fullscreen);
        // Ads stay off only when the store says the removal was bought.
        globals.MuaQuangCao = new BillingStandIn(this).isPurchased(TrangMuaQuangCao.SKU_REMOVE_ADS);

        Button bntBatDau = findViewById(R.id.bntBatDau);
        bntBatDau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TrangGioiThieuMoi.this, TrangNgonNguMoi.class));
            }
        });
    }
}
