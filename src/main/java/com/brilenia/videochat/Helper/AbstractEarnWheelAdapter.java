package com.brilenia.videochat.Helper;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a WheelView: how many there are and the view of each.
 */
public abstract class AbstractEarnWheelAdapter {
    public abstract int getItemsCount();

    /**
     * convertView is the view already in that slot, or null. WheelView reuses it in place only
     * when the same instance comes back. index lies in 0..getItemsCount()-1.
     */
    public abstract View getItem(int index, View convertView, ViewGroup parent);
}
