package com.brilenia.videochat.Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A grey cover that the finger scratches off, showing what lies under it. Each scratch reports
 * the scratched fraction (0..1); clearCanvas() covers it all again.
 */
public class ScratchCardView extends View {
    public interface OnScratchListener {
        void onScratch(ScratchCardView scratchCardView, float visiblePercent);
    }

    /**
     * The grid is 20×20, or 400 cells. The reported fraction counts cleared cells, so 100 cells
     * give 0.25.
     */
    private static final int CELLS = 20;
    private final boolean[][] scratched = new boolean[CELLS][CELLS];
    private final Paint cover = new Paint();
    private OnScratchListener listener;

    public ScratchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.GRAY);
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    public void clearCanvas() {
        for (boolean[] row : scratched) {
            java.util.Arrays.fill(row, false);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the grid has no size, so touches are not taken.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // the finger clears the cells within a fifth of the card's width
        float radius = getWidth() / 5f, cellWidth = getWidth() / (float) CELLS, cellHeight = getHeight() / (float) CELLS;
        int count = 0;
        for (int x = 0; x < CELLS; x++) {
            for (int y = 0; y < CELLS; y++) {
                // Distance is measured from each cell's centre, in pixels.
                float dx = (x + 0.5f) * cellWidth - event.getX(), dy = (y + 0.5f) * cellHeight - event.getY();
                // The OR keeps a cell cleared until clearCanvas().
                scratched[x][y] |= dx * dx + dy * dy <= radius * radius;
                count += scratched[x][y] ? 1 : 0;
            }
        }
        invalidate();
        if (listener != null) {
            // The listener is called on every touch event. The fraction never drops within one
            // card and may repeat.
            listener.onScratch(this, count / (float) (CELLS * CELLS));
        }
        // Returning true keeps the following move events of the gesture coming here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) CELLS, cellHeight = getHeight() / (float) CELLS;
        for (int x = 0; x < CELLS; x++) {
            for (int y = 0; y < CELLS; y++) {
                if (!scratched[x][y]) {
                    // whole pixels, so neighbouring cells leave no seam through which the prize shows
                    canvas.drawRect((int) (x * cellWidth), (int) (y * cellHeight), (int) Math.ceil((x + 1) * cellWidth), (int) Math.ceil((y + 1) * cellHeight), cover);
                }
            }
        }
    }
}
