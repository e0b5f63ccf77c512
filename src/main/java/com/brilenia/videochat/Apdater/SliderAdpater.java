/*
 * Supplies the three onboarding pages of a ViewPager, each with a heading, two description lines
 * and a Lottie animation read from the app's assets. The four string arrays are parallel and
 * indexed by page position, and getCount takes the length of slideHeadings, so all of them must
 * keep the same length. Each page view is created, added to the container and returned as its own
 * key, then removed again in destroyItem.
 */
package com.brilenia.videochat.Apdater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.brilenia.videochat.R;

import java.io.IOException;
import java.io.InputStream;

public class SliderAdpater extends PagerAdapter {
    public String[] slideHeadings = {"Set Age and Gender", "Daily Meet New People", "Seat Relax & Enjoy"};
    /**
     * Asset names for the animations: position 0 loads lottie_file/1.json, and the same string
     * serves as the Lottie cache key.
     */
    public String[] Lotty = {"1", "2", "3"};
    public String[] slideDescriptions = {"Select your age preferences for Video Chat.", "Daily Meet new People from all around the World.", "Make Broad your Community. Do follow"};
    public String[] slideDescriptions1 = {"Select gender you Like.", "Enjoy the trivia of People Searching.", "and following by your friends and relatives."};
    LayoutInflater layoutInflater;
    Context context;
    Activity activity;

    public SliderAdpater(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; an
     * IOException is printed and yields null.
     */
    public static String readJSONFromAsset(Activity activity, String name) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("lottie_file/" + name + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public int getCount() {
        return slideHeadings.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // activity is used for assets and context for the inflater; passing container with
        // attachToRoot false applies its layout params without attaching, and addView attaches the
        // view below.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.onbording_row, container, false);
        TextView slideHeading = view.findViewById(R.id.title);
        TextView slideDiscription = view.findViewById(R.id.disc);
        TextView slideDiscription1 = view.findViewById(R.id.disc1);
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.lotty);
        lottieAnimationView.setAnimationFromJson(readJSONFromAsset(activity, Lotty[position]), Lotty[position]);
        lottieAnimationView.playAnimation();

        slideHeading.setText(slideHeadings[position]);
        slideDiscription.setText(slideDescriptions[position]);
        slideDiscription1.setText(slideDescriptions1[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root view of onbording_row to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
