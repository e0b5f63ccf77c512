/*
 * Vertical reel of visibleItems rows centred on currentItem, built from adapter views, where every
 * index wraps modulo the item count. setCurrentItem is the one place the current item changes: it
 * fires the change listeners and rebuilds the rows. scroll() drives it through a ValueAnimator and
 * announces the start and end of the spin. An adapter must be set before setCurrentItem or scroll
 * is used.
 */
package com.brilenia.videochat.Helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A slot machine reel: shows the visible items around the current one, and scroll() spins it by
 * a number of items over a time, reporting each change and the start and end of the spin.
 */
public class WheelView extends LinearLayout {
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private AbstractEarnWheelAdapter adapter;
    /**
     * The reel starts on item 0 with one row shown.
     */
    private int currentItem, visibleItems = 1;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(AbstractEarnWheelAdapter adapter) {
        this.adapter = adapter;
        // Rows are built only once an adapter is present.
        show();
    }

    /**
     * The reel always wraps around, so an index past either end counts on from the other.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Before an adapter is set this only stores the count, and the rows appear with
        // setViewAdapter.
        show();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Wraps both ways: with 10 items, 12 gives 2 and -1 gives 9. An adapter with no items
        // makes floorMod throw.
        int item = Math.floorMod(index, adapter.getItemsCount());
        // Setting the current value again fires no listener and redraws nothing.
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, item);
            }
            show();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Spins by itemsToScroll items (negative spins the other way) over timeMs.
     */
    public void scroll(int itemsToScroll, int timeMs) {
        final int start = currentItem;
        // Animates an offset from 0 to itemsToScroll, slowing towards the end.
        ValueAnimator animator = ValueAnimator.ofInt(0, itemsToScroll);
        animator.setDuration(timeMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets start plus the offset, so one change event may jump several
                // items. From item 3, a 25-item spin on a 10-item reel stops at (3 + 25) mod 10 =
                // 8.
                setCurrentItem(start + (int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(WheelView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        animator.start();
    }

    private void show() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        for (int k = 0; k < visibleItems; k++) {
            // The current item sits in the middle row: with 3 rows, current item 0 and 10 items,
            // the rows show 9, 0 and 1.
            int index = Math.floorMod(currentItem + k - visibleItems / 2, count);
            View old = k < getChildCount() ? getChildAt(k) : null;
            // The existing row view is offered for reuse, and only a different returned view
            // replaces it.
            View item = adapter.getItem(index, old, this);
            if (old != item) {
                if (old != null) {
                    removeViewAt(k);
                }
                addView(item, k);
            }
        }
        // Drops the extra rows left over when visibleItems shrank.
        while (getChildCount() > visibleItems) {
            removeViewAt(getChildCount() - 1);
        }
    }
}
