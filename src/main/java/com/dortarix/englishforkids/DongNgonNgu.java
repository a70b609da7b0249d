/*
 * Activity that only shows the activity_dong_ngon_ngu layout, the same layout ListAdapterNgonNgu
 * inflates for each language row.
 */
package com.dortarix.englishforkids;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DongNgonNgu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dong_ngon_ngu);
    }
}
