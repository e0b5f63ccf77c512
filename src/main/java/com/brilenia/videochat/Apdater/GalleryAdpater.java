/*
 * Binds a list of image URL strings to gallery tiles, loading each into an ImageView with Glide
 * and showing a lock overlay on tiles the user may not open. A tile is open when the stored
 * userSubscribed flag is true or its position is 0 or 1. Tapping an open image starts
 * VideoPhotoActivity with the URL. Tapping the overlay builds a payment dialog whose ViewPager,
 * dot indicator and headline text are wired together, and whose purchase button hands a
 * PlatinumActivity intent to FBPreLoadAds. The check field is written by the page listener of
 * every dialog this adapter opens.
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

public class GalleryAdpater extends RecyclerView.Adapter<GalleryAdpater.Myview> {

   /**
    * Serves as the Glide scope, the layout inflater source, the dialog owner and the context that
    * starts activities.
    */
   Activity context;
   /**
    * Held by reference, so changes made by the caller appear only after the adapter is notified.
    */
   ArrayList<String> data;

    /**
     * Maps the slider page last reported while scrolling (positions 0 to 5) to 1 to 6. It starts
     * at 1 to match the first page.
     */
    int check = 1;

   public GalleryAdpater(Activity context, ArrayList<String> data) {
       this.context = context;
       this.data = data;
   }


    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent; the RecyclerView attaches the row itself when it lays it out.
        View view  = LayoutInflater.from(context).inflate(R.layout.l_gallery,null);

        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview holder, final int position) {
        // Concatenating with an empty string turns a null entry into the text "null" instead of
        // throwing.
        Log.e("GalleryImagePath",""+data.get(position));
        // Glide binds the load to the activity's lifecycle and replaces any load still pending on
        // a recycled ImageView.
        Glide.with(context).load(data.get(position)).into(holder.galleryImage);

        // An exception here is only printed, which leaves the overlay as it was; on a recycled
        // holder, that is the previous row's visibility.
        try {
            if (Preference.getBoolean(context,"userSubscribed")){
                holder.notOpen.setVisibility(View.GONE);
            } else if (position < 2){
                holder.notOpen.setVisibility(View.GONE);
            } else {
                holder.notOpen.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // The listener is set again on every bind and reads the list at the position captured in
        // this bind.
        holder.galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(context,VideoPhotoActivity.class);
                    // The URL travels under key imageUrl with type "image"; the video adapter
                    // sends videoUrl with type "video".
                    i.putExtra("imageUrl",data.get(position));
                    i.putExtra("type","image");
                    context.startActivity(i);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        // Each tap builds a new dialog, so nothing carries over from an earlier one except the
        // shared check field.
        holder.notOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    final Dialog vipDialog = new Dialog(context);
                    vipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Back presses and outside taps do not dismiss it; only btnClose or
                    // btn_purchase closes the dialog.
                    vipDialog.setCancelable(false);
                    // A transparent window background lets the dialog_payment layout supply its
                    // own shape instead of the default frame.
                    vipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    vipDialog.setContentView(R.layout.dialog_payment);

                    // These lookups must come after setContentView, because before it the dialog
                    // has no views to find.
                    final ViewPager slider = vipDialog.findViewById(R.id.dialog_slider);


                    final DotsIndicator dotsIndicator = vipDialog.findViewById(R.id.slider_dot);
                    TextView change_text = vipDialog.findViewById(R.id.change_text);

                    ImageView btnClose = vipDialog.findViewById(R.id.btnClose);
                    LinearLayout btn_purchase = vipDialog.findViewById(R.id.btn_purchase);




                    // onPageScrolled fires repeatedly during a drag, and its position is the
                    // leftmost visible page. Dragging from page 2 toward page 3 therefore keeps
                    // "Unlock Private Videos!" and check 3 until page 3 settles. Positions above 5
                    // change neither value.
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

                    // The adapter is set before the indicator is attached, because the indicator
                    // takes its dot count from the pager's adapter.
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
                            // The dialog closes first. The intent's activity extra tags where the
                            // purchase came from.
                            vipDialog.dismiss();
                            Intent intent = new Intent(context, PlatinumActivity.class);
                            intent.putExtra("activity","Galley");
                            // The intent is handed to FBPreLoadAds rather than started here. Every
                            // callback is empty, so this adapter does nothing further for any ad
                            // outcome.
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
                    // The dialog is shown only after all wiring; if any setup step throws, nothing
                    // is shown and the error is only printed.
                    vipDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // An empty list yields no tiles.
        return data.size();
    }


    /**
     * Looks up the row's views once per inflation so that binding can reuse them.
     */
    class Myview extends RecyclerView.ViewHolder {
        ImageView galleryImage;
        /**
         * This is the lock overlay. Its visibility is set on every bind, and its click listener
         * opens the payment dialog.
         */
        RelativeLayout notOpen;
        public Myview(@NonNull View itemView) {
            super(itemView);
            galleryImage = itemView.findViewById(R.id.galleryImage);
            notOpen = itemView.findViewById(R.id.notOpen);
        }
    }
}
