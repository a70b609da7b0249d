/*
 * Offers the ad-removal purchase. The buy button asks the billing class to launch a purchase of
 * SKU_REMOVE_ADS. On a paid result, its listener sets globals.MuaQuangCao and closes the screen;
 * otherwise it shows a toast and stays, so the user can try again.
 */
package com.dortarix.englishforkids;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.vending.billing.BillingStandIn;

/**
 * Buying the removal of ads. Only a paid answer from the store sets globals.MuaQuangCao.
 */
public class TrangMuaQuangCao extends AppCompatActivity {

    /**
     * Product id shared with TrangGioiThieuMoi, which checks it at start; both must name the same
     * product.
     */
    public static final String SKU_REMOVE_ADS = "remove_ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_mua_quang_cao);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Final so the purchase listener can set the flag on the application-wide Globals.
        final Globals globals = (Globals) getApplicationContext();

        Button bntMua = (Button) findViewById(R.id.bntMua);
        bntMua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BillingStandIn(TrangMuaQuangCao.this).launchPurchase(TrangMuaQuangCao.this, SKU_REMOVE_ADS, new BillingStandIn.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(boolean paid) {
                        // A false result leaves the flag as it was.
                        if (paid) {
                            globals.MuaQuangCao = true;
                            Toast.makeText(getBaseContext(), "Ads removed. Thank you!", Toast.LENGTH_SHORT).show();
                            // Closing returns to the screen that opened this one.
                            finish();
                        } else {
                            Toast.makeText(getBaseContext(), "The purchase did not go through", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        Button bntBackHome = (Button) findViewById(R.id.bntBackHome);
        bntBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
