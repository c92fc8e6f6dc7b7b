/*
 * Confirms the free-trial request and sends the user to LoginActivity from its button or from
 * Back.
 */
package com.dormetec.com.employee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Tells that the free-trial request was received and leads back to the login.
 */
public class Sucessfreetrial extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sucessfreetrial);
        Button mlogin = findViewById(R.id.sucesslogin);
        mlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Sucessfreetrial.this, LoginActivity.class));
                // Finishing removes this screen, so Back from the login does not return here.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and the login is then started in its place, so
        // Back also ends at the login.
        startActivity(new Intent(Sucessfreetrial.this, LoginActivity.class));
    }
}
