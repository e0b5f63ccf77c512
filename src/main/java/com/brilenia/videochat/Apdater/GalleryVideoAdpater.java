/*
 * Binds a list of video URL strings to gallery tiles, giving each URL to Glide to fill the tile's
 * galleryVideo ImageView. A lock overlay marks tiles the user may not open. Only the first tile is
 * open, unless the stored userSubscribed flag is true, which opens all tiles. Tapping an open
 * tile's playVideo area starts VideoPhotoActivity with the URL. Tapping the overlay opens a
 * payment dialog with a paged slider, dots and changing headline, and its purchase path goes
 * through FBPreLoadAds to PlatinumActivity. The check field is shared by every dialog the adapter
 * opens.
 */
package com.brilenia.videochat.Apdater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brilenia.videochat.Activity.PlatinumActivity;
import com.brilenia.videochat.Activity.VideoPhotoActivity;
import com.brilenia.videochat.Ads.FBPreLoadAds;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

public class GalleryVideoAdpater extends RecyclerView.Adapter<GalleryVideoAdpater.Myview> {

    /**
     * Used to inflate rows, scope Glide loads, own dialogs and start activities.
     */
    Activity context;
    /**
     * Video URLs, one per tile, read by index both when binding and when clicking.
     */
    ArrayList<String> data;

    /**
     * Last slider page reported while scrolling, numbered 1 to 6 for pages 0 to 5. It starts at 1
     * to match the first page.
     */
    int check = 1;
    public GalleryVideoAdpater(Activity context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent; the RecyclerView attaches the view itself.
        View view  = LayoutInflater.from(context).inflate(R.layout.l_galleryvideo,null);

        return new Myview(view);

    }

    @Override
    public void onBindViewHolder(@NonNull Myview holder, final int position) {
        // Uses the same log tag as the image adapter. A null entry logs as "null" rather than
        // throwing.
        Log.e("GalleryImagePath",""+data.get(position));
        // Glide cancels any earlier request on this recycled ImageView before loading the new URL.
        Glide.with(context).load(data.get(position)).into(holder.galleryVideo);

        // If reading the preference throws, the overlay keeps whatever visibility the recycled
        // holder already had.
        try {
            if (Preference.getBoolean(context,"userSubscribed")){
                holder.notOpen.setVisibility(View.GONE);
            } else if (position < 1){
                holder.notOpen.setVisibility(View.GONE);
            } else {
                holder.notOpen.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Playback starts from the playVideo layout, not from the thumbnail. The position used is
        // the one captured in this bind.
        holder.playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(context,VideoPhotoActivity.class);
                    // The URL travels under videoUrl with type "video", which sets it apart from
                    // the image adapter's imageUrl and "image".
                    i.putExtra("videoUrl",data.get(position));
                    i.putExtra("type","video");
                    context.startActivity(i);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Each overlay tap creates a separate dialog instance.
        holder.notOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Dialog vipDialog = new Dialog(context);
                    vipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // With cancelable false, the only way out is btnClose or btn_purchase.
                    vipDialog.setCancelable(false);
                    // Clears the default window background so only the dialog_payment layout's own
                    // drawing shows.
                    vipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    vipDialog.setContentView(R.layout.dialog_payment);

                    // The views are found inside the dialog after its content is set; earlier
                    // lookups would find nothing.
                    final ViewPager slider = vipDialog.findViewById(R.id.dialog_slider);


                    final DotsIndicator dotsIndicator = vipDialog.findViewById(R.id.slider_dot);
                    TextView change_text = vipDialog.findViewById(R.id.change_text);

                    ImageView btnClose = vipDialog.findViewById(R.id.btnClose);
                    LinearLayout btn_purchase = vipDialog.findViewById(R.id.btn_purchase);




                    // onPageScrolled reports the leftmost visible page many times per drag, so the
                    // headline follows the page currently under the left edge. At position 4 it
                    // shows the badge text and sets check to 5. Positions outside 0 to 5 leave
                    // both values as they were.
                    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            if (position == 0) {
                                check = 1;
                                change_text.setText("Unlock Private Video Chat!");
                            } else if (position == 1) {
                                check = 2;
                                change_text.setText("Unlock Private Messages!");
                            } else if (position == 2) {
                                check = 3;
                                change_text.setText("Unlock Private Videos!");
                            } else if (position == 3) {
                                check = 4;
                                change_text.setText("Unlock Private Beauties!");
                            } else if (position == 4) {
                                check = 5;
                                change_text.setText("Unlock Private Paltinum Badge!");
                            } else if (position == 5) {
                                check = 6;
                                change_text.setText("Unlock Private Assistant Services!");
                            }
                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    };

                    // The adapter goes on before the indicator, because the indicator counts pages
                    // through the pager's adapter.
                    slider.setAdapter(new DialogSliderAdpater(context));
                    slider.addOnPageChangeListener(listener);
                    dotsIndicator.setViewPager(slider);

                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            vipDialog.dismiss();
                        }
                    });


                    btn_purchase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the dialog before passing the PlatinumActivity intent on.
                            vipDialog.dismiss();
                            Intent intent = new Intent(context, PlatinumActivity.class);
                            intent.putExtra("activity","Galley");
                            // FBPreLoadAds receives the intent, and all six listener callbacks are
                            // empty. This adapter therefore takes no action on load, click,
                            // impression, dismissal, failure or an empty result.
                            new FBPreLoadAds().ShowIntertistialWithIntentAds(context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                                @Override
                                public void onAdsLoaded() {

                                }

                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onLoggingImpression() {

                                }

                                @Override
                                public void onAdsDismissed() {

                                }

                                @Override
                                public void onAdsFailedToLoad(int errorCode) {

                                }

                                @Override
                                public void onAllEmpty() {

                                }
                            });
                        }
                    });
                    // Reached only if every setup step succeeded; any exception skips the dialog
                    // and is only printed.
                    vipDialog.show();

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The tile count follows the list size at the moment it is asked.
        return data.size();
    }

    /**
     * Caches the thumbnail, play area and overlay of one row, each looked up once when the row is
     * inflated.
     */
    class Myview extends RecyclerView.ViewHolder {
        ImageView galleryVideo;
        LinearLayout playVideo;
        RelativeLayout notOpen;
        public Myview(@NonNull View itemView) {
            super(itemView);
            galleryVideo = itemView.findViewById(R.id.galleryVideo);
            playVideo= itemView.findViewById(R.id.playVideo);
            notOpen = itemView.findViewById(R.id.notOpen);
        }
    }
}
