/*
 * Activity that only shows the activity_re_port layout and holds no logic of its own.
 */
package com.dortarix.englishforkids;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RePort extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_port);
    }
}
