/*
 * Shows the user's blocked friends in a RecyclerView, mixing friend rows with native ad rows in
 * one list, and lets the user unblock a friend with a switch. The constructor copies the friends
 * into al_menu. initNativeAds loads ads and passes each one to addNativeAd, which inserts it into
 * al_menu. getItemViewType tells the two kinds apart by their runtime type, and onCreateViewHolder
 * and onBindViewHolder build and fill the matching holder. Turning a row's switch off posts a
 * request to the server, and the row is removed only when the reply says it succeeded.
 */
package com.brilenia.videochat.Apdater;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.videochat.Activity.BlocklistActivity;
import com.brilenia.videochat.ApiResponse.ResponseAcceptRequest;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Modal.FriendModal;
import com.brilenia.videochat.R;
import com.suke.widget.SwitchButton;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.grobas.view.PolygonImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for a list whose items are FriendModal or NativeAd objects, so every lookup into al_menu
 * has to check or cast the element type.
 */
public class BlockListApdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds friend rows and any inserted ads in display order; adapter positions index straight
     * into it.
     */
    ArrayList<Object> al_menu = new ArrayList<>();
    private final Context context;
    /**
     * Set again on each bind from the row being bound, so it only holds the gender of the last row
     * bound.
     */
    String gender;
    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;
    private static final String TAG = "msg";
    private  NativeAdsManager fbNativeManager;
    /**
     * Ads in load order; entry i is the ad that addNativeAd(i, ...) placed in al_menu.
     */
    private ArrayList<NativeAd> nativeAd = new ArrayList<>();
    private final int AD_POSITION=1;
    /**
     * One client shared by all rows, so starting a new unblock request cancels any that is still
     * running.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * Friends are copied into the adapter's own list, so later changes to the caller's list are
     * not shown.
     */
    public BlockListApdater(Activity activity, ArrayList<FriendModal> al_menu) {
        context = activity;
        this.al_menu.addAll(al_menu);
        // Creates the ad manager and asks it for up to 25 ads; nothing loads until initNativeAds
        // is called.
        fbNativeManager = new NativeAdsManager(activity, activity.getResources().getString(R.string.fb_app_Native),25);
    }


    /**
     * Simple function to download the next native ad.
     */
    public void initNativeAds() {

        Log.i(TAG, "Size of adapter!" + al_menu.size());
        // The listener is set before loadAds so the loaded callback is not missed.
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                                Log.i(TAG, "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());
                // Each unique ad is placed in turn under index i, so ad 0 goes to row 1, ad 1 to
                // row 6, and so on.
                int totalAdsToLoad = fbNativeManager.getUniqueNativeAdCount();

                for (int i = 0; i < totalAdsToLoad; i++) {
                    NativeAd ad = fbNativeManager.nextNativeAd();
                                        addNativeAd(i, ad);
                }

            }

            // Load errors are ignored, and the list then shows only friend rows.
            @Override
            public void onAdError(AdError adError) {
            }
        });
        fbNativeManager.loadAds();
    }

    /**
     * A null ad is ignored; an earlier ad stored under the same index is unregistered and removed
     * from both lists before the new one goes in.
     */
    public void addNativeAd(int position, NativeAd ad) {

        if (ad == null) {
            return;
        }

        // If there is an existing ad at this position, remove it from the data set
        if (nativeAd.size() > position) {
            // Removing by object from al_menu finds the ad wherever earlier inserts have shifted
            // it.
            if (nativeAd.get(position) != null) {
                nativeAd.get(position).unregisterView();

                al_menu.remove(nativeAd.get(position));
                nativeAd.remove(position);
                notifyDataSetChanged();
            }
        }

        // Insert the new ad in the position
        nativeAd.add(position, ad);

        // Ads sit at every fifth row, starting after the first item
        int indexToAdd = position * 5 + AD_POSITION;
        // The index is computed against a list that already holds earlier ads. With 4 friends, ad
        // 0 goes to index 1 (size 4 > 1), making size 5. Ad 1 would need index 6 (5 > 6 fails), so
        // it is kept in nativeAd but never shown.
        if (al_menu.size() > indexToAdd) {
            al_menu.add(indexToAdd, ad);
            notifyItemInserted(indexToAdd);
        }
    }



    /**
     * Inflates the ad row layout for ITEM_TYPE_AD and the blocklist row for every other type.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.native_ads_row, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_blocklist, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Fills a friend row from its FriendModal and wires its switch, or renders the native ad into
     * the ad container.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder itemHolder = (ViewHolder) holder;
            final FriendModal friendModal = (FriendModal) al_menu.get(position);

            itemHolder.name.setText(""+friendModal.getName());
            itemHolder.personAge.setText(""+friendModal.getAge());
            // A value other than "female", in any case, gets the male icon.
            gender = friendModal.getGender();
            itemHolder.location.setText("" + friendModal.getLocation());
            if (gender.equalsIgnoreCase("female")) {
                itemHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
            } else {
                itemHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
            }

            // With no picture, only exactly "male" or "Male" gets ic_male1; any other value,
            // including other casings, gets ic_female1.
            if (friendModal.getProfilepic() == null) {
                if(gender.equals("male") || gender.equals("Male")) {
                    itemHolder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                }else{
                    itemHolder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                }
            } else {
                // A value of 20 characters or fewer is treated as a file name under
                // Constant.profileImage, for example "abc.jpg" becomes Constant.profileImage +
                // "abc.jpg"; a longer value is loaded as a full address.
                if (friendModal.getProfilepic().length() <= 20) {
                    String url= Constant.profileImage + friendModal.getProfilepic();
                    Log.e("msg",url);
                    Glide.with(context)
                            .load(url)
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(itemHolder.profile_image);
                } else {
                    Glide.with(context)
                            .load(friendModal.getProfilepic())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(itemHolder.profile_image);
                }
            }
            // Status 1 selects ic_online, 2 selects ic_bussy and 0 selects ic_offline; any other
            // value leaves the icon as inflated.
            if(friendModal.getStatus()==1) {
                itemHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            }else if(friendModal.getStatus()==2){
                itemHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if(friendModal.getStatus()==0){
                itemHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }
            // The listener captures this row's friendModal, so the request and the removal act on
            // that friend.
            itemHolder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Only switching off sends a request; switching on does nothing.
                    if(!isChecked) {
                        Comman.showLoader(context);
                        if(asyncHttpClient!=null){
                            asyncHttpClient.cancelRequests(context,true);
                        }
                        asyncHttpClient=new AsyncHttpClient();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The body sends the user's own ProfileId as sprofileid, the row's
                            // profile as rprofileid, and status 1.
                            jsonObject.put("sprofileid", Preference.getInt(context,"ProfileId"));
                            jsonObject.put("rprofileid", friendModal.getProfileid());
                            jsonObject.put("status",1);
                            try {
                                StringEntity entityPost = new StringEntity(jsonObject.toString());
                                // The JSON string is sent as the raw body with an application/json
                                // content type.
                                asyncHttpClient.post(context, Constant.api+ "/follower/VerifyFriendRequest", entityPost, "application/json", new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int i, Header[] headers, byte[] responseBody) {

                                        Comman.dismissLoader();
                                        String response = new String(responseBody);
                                        try{
                                            Gson gson = new Gson();
                                            // A body that Gson cannot parse, or that has no
                                            // success field, is caught below and leaves the row in
                                            // place.
                                            ResponseAcceptRequest responseAcceptRequest = gson.fromJson(response, ResponseAcceptRequest.class);
                                            // The row is removed only when the server reports
                                            // success.
                                            if (responseAcceptRequest.success==true) {
                                                al_menu.remove(friendModal);
                                                notifyDataSetChanged();
                                                // The cast assumes the adapter was built with a
                                                // BlocklistActivity, which is told to hide the list
                                                // once no items are left.
                                                if(al_menu.size()<=0) {
                                                    ((BlocklistActivity) context).hideData();
                                                }
                                            }
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                                        Comman.dismissLoader();
                                        // A null response body throws inside this try and is
                                        // swallowed, so only the loader dismissal is certain.
                                        try {
                                            Log.e("Error", new String(responseBody));
                                        }catch (Exception ex){

                                        }
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Keeps this holder out of the recycle pool, so its switch listener and captured
            // friend are not reused for another row.
            itemHolder.setIsRecyclable(false);
        } else {
            NativeAdViewHolder itemHolder = (NativeAdViewHolder) holder;
            NativeAd nativeAd = (NativeAd) al_menu.get(position);
            // Renders the ad at a fixed 300 height; the container is cleared first so a rebound
            // holder does not stack two ad views.
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            // Add the Native Ad View to your ad container
            itemHolder.nativeAdContainer.removeAllViews();
            itemHolder.nativeAdContainer.addView(adView);
        }
    }

    /**
     * An element's runtime type, not its position, decides whether a row is an ad.
     */
    @Override
    public int getItemViewType(int position) {
        if (al_menu.get(position) instanceof NativeAd) {
            return ITEM_TYPE_AD;
        }
        return ITEM_TYPE_DATA;
    }



    /**
     * al_menu is set when it is declared and never set to null here, so the null branch only
     * guards.
     */
    @Override
    public int getItemCount() {
        if (al_menu == null) {
            return 0;
        } else {
            return al_menu.size();
        }
    }

    /**
     * Holds the views of one friend row, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        PolygonImageView profile_image;
        TextView name,personAge,location;
        SwitchButton switchButton;
        ImageView gender,onLineFriend;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            profile_image = itemView.findViewById(R.id.profile_image);
            name = itemView.findViewById(R.id.name);
            switchButton = itemView.findViewById(R.id.switch_button);
            personAge=itemView.findViewById(R.id.personAge);
            gender=itemView.findViewById(R.id.gender);
            location = itemView.findViewById(R.id.location);
            onLineFriend = itemView.findViewById(R.id.onLineFriend);
        }
    }


    /**
     * Holds the container that each bind clears and refills with a rendered ad.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder{
        LinearLayout nativeAdContainer;

        NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.adContainer);
        }


    }
}
