/*
 * Activity that only shows the activity_dong_ben_phai layout, which MessageAdapter also inflates
 * for the logged-in user's own messages.
 */
package com.dortarix.englishforkids;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DongBenPhai extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dong_ben_phai);
    }
}
