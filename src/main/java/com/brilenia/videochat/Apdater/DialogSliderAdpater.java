/*
 * Feeds a ViewPager with six fixed drawable slides, one per page. instantiateItem inflates a slide
 * layout, sets the drawable for that position and adds the view to the container. destroyItem
 * removes the same view again.
 */
package com.brilenia.videochat.Apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.brilenia.videochat.R;

public class DialogSliderAdpater extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Page order and page count both come from this array. Its six entries give positions 0 to 5.
     */
    public int[] imgs = {R.drawable.ic_service1, R.drawable.ic_service2,
            R.drawable.ic_service3, R.drawable.ic_service4,
            R.drawable.ic_service5,R.drawable.ic_service6};


    public DialogSliderAdpater(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for each page and kept in the field; only the local call
        // uses it.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page is added by hand below, so attachToRoot is false.
        View itemView = layoutInflater.inflate(R.layout.layout_mylevelslider, container, false);
        ImageView imageView = itemView.findViewById(R.id.slider_image);
        imageView.setImageResource(imgs[position]);
// Adding the View
        container.addView(itemView);

        // The returned view is also the key object, which isViewFromObject compares by identity.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the slide layout's root to be a LinearLayout; any other root type
        // throws ClassCastException.
        container.removeView((LinearLayout) object);
    }
}
