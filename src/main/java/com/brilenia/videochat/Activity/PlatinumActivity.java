package com.brilenia.videochat.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brilenia.videochat.Apdater.DialogSliderAdpater;
import com.brilenia.videochat.R;

/**
 * The Platinum benefits, one page each. There is no billing, so the user stays unsubscribed.
 */
public class PlatinumActivity extends AppCompatActivity {

    /**
     * Every page comes from DialogSliderAdpater. Nothing here reacts to the pages or changes the
     * user's state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platinum);
        ViewPager platinumSlider = findViewById(R.id.platinumSlider);
        platinumSlider.setAdapter(new DialogSliderAdpater(this));
    }
}
