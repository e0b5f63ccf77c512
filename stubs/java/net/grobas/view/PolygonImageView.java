// Stand-in for PolygonImageView (not served here): an ImageView that shows its image unclipped.
package net.grobas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PolygonImageView extends ImageView {
    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
