package com.brilenia.videochat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilenia.videochat.R;

/**
 * Confirms a picked video for one of Details3Activity's five slots and hands it back through
 * Details3Activity.videocrop and videopath ("cancel" when left).
 */
public class TrimmerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        final String path = getIntent().getStringExtra("EXTRA_VIDEO_PATH");
        // The slot and a "cancel" path are written before any input. Leaving by Back therefore
        // reports cancel, and only Save replaces it with the path.
        Details3Activity.videocrop = getIntent().getIntExtra("videocount", 0);
        Details3Activity.videopath = "cancel";
        ((TextView) findViewById(R.id.videoPath)).setText(path);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Details3Activity.videopath = path;
                finish();
            }
        });
    }
}
