/*
 * Activity that only inflates the activity_demo layout when created; it keeps no state and handles
 * no events.
 */
package com.dormetec.com.employee.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dormetec.com.employee.R;

public class DemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }
}
