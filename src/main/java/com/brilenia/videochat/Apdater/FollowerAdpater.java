/*
 * Shows followers in a RecyclerView and mixes Facebook native ads into the same list. The
 * constructor copies the followers into al_menu, a list of Object that can later also hold
 * NativeAd entries. getItemViewType tells the two kinds apart by their class, and the create and
 * bind methods choose the matching layout and holder. Ads appear only after initNativeAds is
 * called; each loaded ad goes through addNativeAd, which inserts it at index*5+1. Follower rows
 * open a profile, start a chat behind an interstitial ad, or start a video call after the server
 * accepts a 30-coin charge.
 */
package com.brilenia.videochat.Apdater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.videochat.Activity.ChatInPersonActivity;
import com.brilenia.videochat.Activity.ProfileViewActivity;
import com.brilenia.videochat.Activity.ShopActivity;
import com.brilenia.videochat.Ads.FBPreLoadAds;
import com.brilenia.videochat.ApiResponse.ResponseAddCoin;
import com.brilenia.videochat.ApiResponse.ResponseFollowing;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.OnetoOne.OneVideoCallActivity;
import com.brilenia.videochat.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import net.grobas.view.PolygonImageView;

import org.json.JSONObject;

public class FollowerAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity context;
    /**
     * Mixed list of ResponseFollowing.Follower and NativeAd objects. Row positions, view types and
     * counts all come from this list.
     */
    ArrayList<Object> al_menu = new ArrayList<>();
    String gender;
    /**
     * Kept between clicks so a new video-call charge can cancel the requests of the previous one.
     */
    AsyncHttpClient asyncHttpClient;
    private static final String TAG = "msg";

    /*Facebook Native Ads*/
    private ArrayList<NativeAd> nativeAd = new ArrayList<>();
    private NativeAdsManager fbNativeManager;

    public FollowerAdpater(Activity context, List<ResponseFollowing.Follower> list) {
        this.context = context;
        al_menu.addAll(list);
        // Asks the manager for up to 25 ads, using the placement id stored in the fb_app_Native
        // string resource. Nothing loads until initNativeAds runs.
        fbNativeManager = new NativeAdsManager(context, context.getResources().getString(R.string.fb_app_Native), 25);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value returned by getItemViewType. Ads get the native_ads_row layout,
        // and everything else gets the follower layout.
        if (viewType == ITEM_TYPE_AD) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ads_row, parent, false);
            return new NativeAdViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_following, parent, false);

        return new ViewHolder(itemView);
    }

    /*THIS is for native ads*/
    public void initNativeAds() {
        Log.i(TAG, "Size of adapter!" + al_menu.size());
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());
                int count = fbNativeManager.getUniqueNativeAdCount();
                // Ads are passed with indexes 0, 1, 2 and so on in order. addNativeAd's
                // nativeAd.add(index, ad) needs index to be no greater than nativeAd's size.
                for (int i = 0; i < count; i++) {
                    final NativeAd ad = fbNativeManager.nextNativeAd();

                    addNativeAd(i, ad);
                }

            }

            @Override
            public void onAdError(AdError error) {

            }
        });
        fbNativeManager.loadAds();
    }

    /**
     * An ad with index i goes to al_menu position i*5+1. These positions count earlier ads. Ad 0
     * lands at 1 and ad 1 at 6, giving the order F0 A0 F1 F2 F3 F4 A1, so four followers sit
     * between ads.
     */
    final private int ITEM_TYPE_DATA = 0, ITEM_TYPE_AD = 1, AD_POSITION = 1;

    public void addNativeAd(int index, NativeAd ad) {
        // A null ad is dropped without touching either list.
        if (ad == null) {
            return;
        }

        // If an ad already exists for this index, its view binding is released and the element at
        // its slot in al_menu is removed. Then the whole list is redrawn before the new ad is put
        // in.
        if (nativeAd.size() > index && nativeAd.get(index) != null) {
            nativeAd.get(index).unregisterView();
            al_menu.remove((index * 5) + AD_POSITION);
            nativeAd.remove(index);
            notifyDataSetChanged();
        }

        nativeAd.add(index, ad);
        // The ad is inserted only if the list already reaches past its slot. With three followers,
        // ad 0 needs size greater than 1 and goes in at 1. Ad 1 needs size greater than 6, so it
        // stays only in nativeAd.
        if (al_menu.size() > (index * 5) + AD_POSITION) {
            int position = (index * 5) + AD_POSITION;
            al_menu.add(position, ad);
            notifyItemInserted(position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Follower rows are bound here. The else branch treats every other holder as a native ad.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final ResponseFollowing.Follower follower = (ResponseFollowing.Follower) al_menu.get(position);
            // Concatenating with an empty string turns a null name, location or age into the text
            // "null".
            viewHolder.name.setText(follower.name + "");
            viewHolder.location.setText(follower.location + "");
            viewHolder.personAge.setText(follower.age + "");
            // about is checked for null so that the row shows empty text instead of "null".
            if (follower.about == null) {
                viewHolder.personAbout.setText("");
            } else {
                viewHolder.personAbout.setText(follower.about + "");
            }

            // Status 1 shows the online icon, 2 the busy icon and 0 the offline icon. Any other
            // value sets no icon.
            if (follower.status == 1) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            } else if (follower.status == 2) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if (follower.status == 0) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }
            gender = follower.gender;
            // Any gender other than "female" in any letter case gets the male icon. This call is
            // outside the try block.
            if (gender.equalsIgnoreCase("female")) {
                viewHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
            } else {
                viewHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
            }

            try {
                if (follower.profilepics.size() > 0) {
                    // A first picture value of 20 characters or fewer is treated as a name
                    // appended to Constant.liveProfileImage. Longer values are loaded as they are.
                    // For example, a 7-character "abc.jpg" becomes the base plus "abc.jpg".
                    if (follower.profilepics.get(0).profilepic.length() <= 20) {
                        String url = Constant.liveProfileImage + follower.profilepics.get(0).profilepic;
                        Glide.with(context)
                                .load(url)

                                .into(viewHolder.profileImage);
                    } else {
                        String url = follower.profilepics.get(0).profilepic;
                        Glide.with(context)
                                .load(url)

                                .into(viewHolder.profileImage);
                    }
                } else {
                    // The fallback avatar depends only on gender, and only "male" or "Male"
                    // give the male image.
                    if (follower.gender.equals("male") || follower.gender.equals("Male")) {
                        viewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));

                    } else {
                        viewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                    }
                }

            } catch (Exception e) {
                // Exceptions here, such as a null profilepics list, are printed, and the profile
                // image is left unset.
                e.printStackTrace();
            }

            viewHolder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is passed as a String, and Stars is always "0" from this list.
                    Intent intent = new Intent(context, ProfileViewActivity.class);
                    intent.putExtra("ProfileId", follower.profileid);
                    intent.putExtra("Status", follower.status + "");
                    intent.putExtra("Stars", "0");
                    context.startActivity(intent);
                }
            });

            // Opens a chat with this follower. The own id is sent as "username", the follower's id
            // as "friendname" and the nickname as "name".
            viewHolder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Username", Preference.getInt(context, "ProfileId") + "");
                    Log.e("Friendname", follower.profileid + "");

                    final Intent intent = new Intent(context, ChatInPersonActivity.class);
                    intent.putExtra("username", Preference.getInt(context, "ProfileId") + "");
                    intent.putExtra("friendname", follower.profileid + "");
                    intent.putExtra("roomid", "nathi");
                    intent.putExtra("name", follower.nickname + "");

                    // The intent is handed to FBPreLoadAds.ShowIntertistialWithIntentAds and is
                    // not started here. Every listener callback is empty, so this adapter does
                    // nothing further for any ad outcome.
                    new FBPreLoadAds().ShowIntertistialWithIntentAds(context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdsDismissed() {

                        }

                        @Override
                        public void onLoggingImpression() {

                        }

                        @Override
                        public void onAdsLoaded() {

                        }

                        @Override
                        public void onAllEmpty() {

                        }

                        @Override
                        public void onAdsFailedToLoad(int code) {

                        }
                    });
                }
            });

            viewHolder.btn_Videocall.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        // Compares the locally stored coin balance with the fixed call price of
                        // 30. A balance of 25 opens the low-balance dialog, and 30 or more sends
                        // the charge request.
                        int coins = Preference.getInt(context, "personCoins");
                        int callCoins = 30;
                        if (callCoins <= coins) {
                            try {
                                if (asyncHttpClient != null) {
                                    // Any request still running from an earlier click is
                                    // cancelled, so only the latest charge response can start a
                                    // call.
                                    asyncHttpClient.cancelRequests(context, true);
                                }
                                asyncHttpClient = new AsyncHttpClient();
                                // The JSON body sends the own profile id, the 30 coins, a reason
                                // text and an expense type of "Exit".
                                JSONObject params = new JSONObject();
                                params.put("profileid", Preference.getInt(context, "ProfileId"));
                                params.put("coins", callCoins);
                                params.put("transactionreason", "one to one videochat");
                                params.put("expencetype", "Exit");
                                StringEntity entity = new StringEntity(params.toString());
                                asyncHttpClient.post(context, Constant.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        String response = new String(responseBody);

                                        try {
                                            ResponseAddCoin responseAddCoin = new Gson().fromJson(response, ResponseAddCoin.class);
                                            // The call screen opens only when the parsed response
                                            // reports success, with this user as "caller" and the
                                            // follower as "friendid". A parse error is printed,
                                            // and no call starts.
                                            if (responseAddCoin.success == true) {
                                                Intent intent = new Intent(context, OneVideoCallActivity.class);
                                                intent.putExtra("profileid", "" + Preference.getInt(context, "ProfileId"));
                                                intent.putExtra("friendid", "" + follower.profileid);
                                                intent.putExtra("type", "caller");
                                                context.startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        // responseBody may be null on failure. The String
                                        // constructor then throws, and the empty catch absorbs it.
                                        try {
                                            String response = new String(responseBody);
                                            Log.e("Error", response);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // The dialog cannot be cancelled, so only the close and recharge
                            // buttons dismiss it.
                            dialog.setCancelable(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_low_balance);
                            TextView myCoins = dialog.findViewById(R.id.myCoins);
                            LinearLayout btnRecharge = dialog.findViewById(R.id.btnRecharge);
                            ImageView btnClose = dialog.findViewById(R.id.btnClose);
                            TextView text = dialog.findViewById(R.id.textCoins);
                            // Shows the required minimum of 30 coins, and below that the current
                            // stored balance.
                            text.setText("You have to need minimum " + callCoins + " coins.");
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            myCoins.setText(Preference.getInt(context, "personCoins") + "");
                            btnRecharge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Recharge closes the dialog and opens the shop with page
                                    // "Chat".
                                    Intent intent = new Intent(context, ShopActivity.class);
                                    intent.putExtra("page", "Chat");
                                    context.startActivity(intent);
                                }
                            });
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The holder is marked not recyclable, so this follower's listeners and views are not
            // handed to another position.
            viewHolder.setIsRecyclable(false);

        } else {
            final NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
            final NativeAd ad = (NativeAd) al_menu.get(position);

            // Renders the ad with the 300-height template. The container is cleared first so that
            // a rebound holder shows only one ad view.
            View adView = NativeAdView.render(context, ad, NativeAdView.Type.HEIGHT_300);
            adHolder.nativeAdContainer.removeAllViews();
            adHolder.nativeAdContainer.addView(adView);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is decided only by the element's class in al_menu. Any NativeAd is an ad
        // row, and anything else is a data row.
        if (al_menu.get(position) instanceof NativeAd) {
            return ITEM_TYPE_AD;
        } else {
            return ITEM_TYPE_DATA;
        }
    }

    @Override
    public int getItemCount() {
        return al_menu == null ? 0 : al_menu.size();
    }

    /**
     * Views of one follower row, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        PolygonImageView profileImage;
        ImageView gender, onLineFriend,btnChat,btn_Videocall;
        TextView name, location, personAge, personAbout;
        LinearLayout personDetails;

        public ViewHolder(View view) {
            super(view);
            profileImage = view.findViewById(R.id.profileImage);
            name = view.findViewById(R.id.name);
            location = view.findViewById(R.id.location);
            personAge = view.findViewById(R.id.personAge);
            gender = view.findViewById(R.id.gender);
            personAbout = view.findViewById(R.id.personAbout);
            personDetails = view.findViewById(R.id.personDetails);
            btnChat = view.findViewById(R.id.btnChat);
            btn_Videocall = view.findViewById(R.id.btn_Videocall);
            onLineFriend = view.findViewById(R.id.onLineFriend);

        }
    }

    /**
     * Holds the container that onBindViewHolder fills with a rendered ad view.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        LinearLayout nativeAdContainer;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.adContainer);
        }
    }

}
