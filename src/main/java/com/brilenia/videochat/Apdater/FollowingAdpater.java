package com.brilenia.videochat.Apdater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.brilenia.videochat.Activity.ProfileViewActivity;
import com.brilenia.videochat.ApiResponse.ResponseFollowing;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.R;

import java.util.ArrayList;
import java.util.List;

import net.grobas.view.PolygonImageView;

public class FollowingAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "msg";
    private final Context context;
    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;
    private final int AD_POSITION = 1;
    ArrayList<Object> al_menu = new ArrayList<>();
    private ArrayList<NativeAd> nativeAd = new ArrayList<>();
    private NativeAdsManager fbNativeManager;

    public FollowingAdpater(Activity context, List<ResponseFollowing.Following> list) {
        this.context = context;
        this.al_menu.addAll(list);
        // Asks for up to 25 ads; the load itself starts only in initNativeAds.
        fbNativeManager = new NativeAdsManager(context, context.getResources().getString(R.string.fb_app_Native), 5 * 5);

    }

    /**
     * Ads land after the data rows are in place. Each loaded unique ad is placed at its index in
     * turn; load errors are ignored and the list stays ads-free.
     */
    public void initNativeAds() {
        Log.i(TAG, "Size of adapter!" + al_menu.size());
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());
                int max = fbNativeManager.getUniqueNativeAdCount();
                for (int i = 0; i < max; i++) {
                    NativeAd ad = fbNativeManager.nextNativeAd();
                    addNativeAd(i, ad);
                }
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });
        fbNativeManager.loadAds();
    }

    public void addNativeAd(int index, NativeAd newAd) {
        if (newAd == null) return;

        // A second ad for the same index first drops the old one: its view is unregistered, and it
        // comes out of both al_menu and nativeAd, so the slot never holds two ads.
        if (nativeAd.size() > index && nativeAd.get(index) != null) {
            nativeAd.get(index).unregisterView();
            // Positions move by one per ad already inserted, so this arithmetic holds only while
            // ads were added in index order from 0.
            al_menu.remove((index * 5) + AD_POSITION);
            nativeAd.remove(index);
            notifyDataSetChanged();
        }

        nativeAd.add(index, newAd);

        // An ad goes in only if the list already reaches its slot: index 0 lands at position 1,
        // index 1 at 6, index 2 at 11. An ad whose slot lies past the end is kept in nativeAd but
        // never shown.
        if (al_menu.size() > (index * 5) + AD_POSITION) { /*One ad after every five items, starting at position 1*/
            al_menu.add((index * 5) + AD_POSITION, newAd); /*Index != Position*/
            notifyItemInserted((index * 5) + AD_POSITION);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads_row, parent, false);
            return new NativeAdViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_following, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Data rows show the followed profile as FollowerAdpater shows a follower; a tap on the
     * details opens that profile.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_DATA) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final ResponseFollowing.Following following = (ResponseFollowing.Following) al_menu.get(position);
            viewHolder.name.setText(following.name + "");
            viewHolder.location.setText(following.location + "");
            viewHolder.personAge.setText(following.age + "");
            viewHolder.personAbout.setText(following.about == null ? "" : following.about + "");

            if (following.status == 1) {
                viewHolder.onLineFriend.setImageResource(R.drawable.ic_online);
            } else if (following.status == 2) {
                viewHolder.onLineFriend.setImageResource(R.drawable.ic_bussy);
            } else if (following.status == 0) {
                viewHolder.onLineFriend.setImageResource(R.drawable.ic_offline);
            }
            boolean female = following.gender.equalsIgnoreCase("female");
            viewHolder.gender.setImageResource(female ? R.drawable.ic_female_dialog : R.drawable.ic_male_dialog);

            if (following.profilepics != null && following.profilepics.size() > 0) {
                String profilepic = following.profilepics.get(0).profilepic;
                Glide.with(context).load(profilepic.length() <= 20 ? Constant.liveProfileImage + profilepic : profilepic).into(viewHolder.profileImage);
            } else {
                viewHolder.profileImage.setImageResource(female ? R.drawable.ic_female1 : R.drawable.ic_male1);
            }

            viewHolder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProfileViewActivity.class);
                    intent.putExtra("ProfileId", following.profileid);
                    intent.putExtra("Status", following.status + "");
                    intent.putExtra("Stars", "0");
                    context.startActivity(intent);
                }
            });
        }
        else if (getItemViewType(position) == ITEM_TYPE_AD) {
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            // Safe cast: getItemViewType reported this position as an ad, so the element is a
            // NativeAd.
            NativeAd locAd = (NativeAd) al_menu.get(position);
            NativeAdView.Type adViewType = NativeAdView.Type.HEIGHT_300; //Pass the Height now
            View adsView = com.facebook.ads.NativeAdView.render(context, locAd, adViewType);
            // A recycled holder may still show an earlier ad, so the container is emptied before
            // the new one is added.
            nativeAdViewHolder.nativeAdContainer.removeAllViews();
            nativeAdViewHolder.nativeAdContainer.addView(adsView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type follows the element's class, since al_menu mixes Following entries and
        // NativeAd objects.
        if (al_menu.get(position) instanceof NativeAd) {
            return ITEM_TYPE_AD;
        } else {
            return ITEM_TYPE_DATA;
        }
    }

    public int getItemCount() {
        return al_menu == null ? 0 : al_menu.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PolygonImageView profileImage;
        TextView name, location, personAge, personAbout;
        ImageView gender, btnChat, btn_Videocall, onLineFriend;
        LinearLayout personDetails;

        public ViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            personAge = itemView.findViewById(R.id.personAge);
            gender = itemView.findViewById(R.id.gender);
            personAbout = itemView.findViewById(R.id.personAbout);
            btnChat = itemView.findViewById(R.id.btnChat);
            btn_Videocall = itemView.findViewById(R.id.btn_Videocall);
            personDetails = itemView.findViewById(R.id.personDetails);
            onLineFriend = itemView.findViewById(R.id.onLineFriend);
        }
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.adContainer);

        }
    }
}
