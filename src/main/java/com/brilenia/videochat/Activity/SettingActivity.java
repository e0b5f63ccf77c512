/*
 * Settings menu with two buttons: one opens the version screen and the other the block list. Each
 * opens with no extras and without finishing this screen, so going back returns here.
 */
package com.brilenia.videochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brilenia.videochat.R;

/**
 * Settings: the app's version and the block list.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btnVersion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, VersionActivity.class));
            }
        });
        findViewById(R.id.btnBlocklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, BlocklistActivity.class));
            }
        });
    }
}
