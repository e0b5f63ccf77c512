package com.brilenia.videochat.RandomVideoCall;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the random call screen: each swipe moves on to the next partner's page.
 */
public class SwipePageCalling extends ViewPager {
    public SwipePageCalling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
