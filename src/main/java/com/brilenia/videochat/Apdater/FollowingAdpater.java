/*
 * Fills a RecyclerView with followed profiles and mixes Facebook native ads in among them. al_menu
 * holds both ResponseFollowing.Following rows and NativeAd objects, and getItemViewType checks
 * each element's runtime type, so view creation and binding follow whatever order al_menu has. Ads
 * appear only after initNativeAds is called: the manager's load callback passes each unique ad to
 * addNativeAd, which splices it into al_menu at slot index*5+1. Data rows open the profile and the
 * chat, and start a paid video call that posts a coin debit first and opens the call only if the
 * server reports success.
 */
package com.brilenia.videochat.Apdater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class FollowingAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "msg";
    private final Context context;
    /**
     * View-type codes returned by getItemViewType; AD_POSITION is the adapter position of the
     * first ad, and later ads are offset from it in steps of five.
     */
    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;
    private final int AD_POSITION = 1;
    /**
     * Holds followed profiles and NativeAd objects together, and its order is exactly the adapter
     * order, so every insert or remove here must be paired with a notify call.
     */
    ArrayList<Object> al_menu = new ArrayList<>();
    /**
     * Parallel to the ad slots: the ad at index i belongs at al_menu position i*5+1, e.g. index 2
     * at position 11.
     */
    private ArrayList<NativeAd> nativeAd = new ArrayList<>();
    private NativeAdsManager fbNativeManager;
    /**
     * Shared by every row; each video-call tap cancels the previous client's requests before
     * replacing it, so only the latest debit request stays live.
     */
    AsyncHttpClient asyncHttpClient;

    public FollowingAdpater(Activity context, List<ResponseFollowing.Following> list) {
        this.context = context;
        this.al_menu.addAll(list);
        // Asks the manager for up to 5 * 5 = 25 ads under the placement id from resources.
        fbNativeManager = new NativeAdsManager(context, context.getResources().getString(R.string.fb_app_Native), 5 * 5);

    }

    /**
     * Must be called after construction for any ad to show; the listener is set before loadAds so
     * the callback is in place when ads arrive, and onAdError does nothing, leaving the list
     * data-only.
     */
    public void initNativeAds() {
        Log.i(TAG, "Size of adapter!" + al_menu.size());
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());
                // Indexes run 0..max-1 in order, so the ads land at positions 1, 6, 11 and so on,
                // each insert counting the ads already spliced in before it.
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

    /**
     * Places one ad in ad slot index and keeps nativeAd and al_menu in step; a null ad is ignored.
     */
    public void addNativeAd(int index, NativeAd newAd) {
        if (newAd == null) return;

        // If that slot already has an ad, it is detached from its view and removed from both
        // lists, and the whole list is refreshed before the new ad goes in.
        if (nativeAd.size() > index && nativeAd.get(index) != null) {
            nativeAd.get(index).unregisterView();
            al_menu.remove((index * 5) + AD_POSITION);
            nativeAd.remove(index);
            notifyDataSetChanged();
        }

        // Stored even when the list is too short to show it, so nativeAd can hold ads that have no
        // row.
        nativeAd.add(index, newAd);

        // The slot must be an existing position. With 10 follows: ad 0 goes to 1 (size 11), ad 1
        // to 6 (size 12), ad 2 to 11 (size 13), and ad 3's slot 16 is skipped because 13 is not
        // greater than 16.
        if (al_menu.size() > (index * 5) + AD_POSITION) { /*One ad after every five items, starting at position 1*/
            al_menu.add((index * 5) + AD_POSITION, newAd); /*Index != Position*/
            notifyItemInserted((index * 5) + AD_POSITION);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so an ad holder is created only for NativeAd
        // elements.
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
     * details opens that profile, Chat opens the chat and Video call rings the profile for 30 coins.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast to Following holds because getItemViewType returned the data type only for
        // non-ad elements.
        if (getItemViewType(position) == ITEM_TYPE_DATA) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final ResponseFollowing.Following following = (ResponseFollowing.Following) al_menu.get(position);
            viewHolder.name.setText(following.name + "");
            viewHolder.location.setText(following.location + "");
            viewHolder.personAge.setText(following.age + "");
            // Only about maps null to an empty string; the other fields are turned to text by
            // appending "".
            viewHolder.personAbout.setText(following.about == null ? "" : following.about + "");

            // Status codes map 1 to online, 2 to busy and 0 to offline; any other value sets no
            // icon, so the view keeps whatever icon it last had.
            if (following.status == 1) {
                viewHolder.onLineFriend.setImageResource(R.drawable.ic_online);
            } else if (following.status == 2) {
                viewHolder.onLineFriend.setImageResource(R.drawable.ic_bussy);
            } else if (following.status == 0) {
                viewHolder.onLineFriend.setImageResource(R.drawable.ic_offline);
            }
            // Case-insensitive match; any value other than "female" gets the male icons, and the
            // same flag picks the placeholder photo below.
            boolean female = following.gender.equalsIgnoreCase("female");
            viewHolder.gender.setImageResource(female ? R.drawable.ic_female_dialog : R.drawable.ic_male_dialog);

            if (following.profilepics != null && following.profilepics.size() > 0) {
                String profilepic = following.profilepics.get(0).profilepic;
                // Only the first picture is used. A value of 20 characters or fewer is treated as
                // a name to append to Constant.liveProfileImage (e.g. "abc.jpg", 7 characters,
                // gets the prefix), and a longer one is loaded as it is.
                Glide.with(context).load(profilepic.length() <= 20 ? Constant.liveProfileImage + profilepic : profilepic).into(viewHolder.profileImage);
            } else {
                viewHolder.profileImage.setImageResource(female ? R.drawable.ic_female1 : R.drawable.ic_male1);
            }

            viewHolder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProfileViewActivity.class);
                    // ProfileViewActivity receives the id, the status as a string and a fixed star
                    // count of "0".
                    intent.putExtra("ProfileId", following.profileid);
                    intent.putExtra("Status", following.status + "");
                    intent.putExtra("Stars", "0");
                    context.startActivity(intent);
                }
            });

            viewHolder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatInPersonActivity.class);
                    // The sender is the user's own ProfileId from preferences and the receiver is
                    // the followed profile; the room id is a fixed literal.
                    intent.putExtra("username", Preference.getInt(context, "ProfileId") + "");
                    intent.putExtra("friendname", following.profileid + "");
                    intent.putExtra("roomid", "nathi");
                    intent.putExtra("name", following.nickname + "");
                    // The chat intent is handed to FBPreLoadAds instead of being started here, and
                    // none of the listener callbacks acts.
                    new FBPreLoadAds().ShowIntertistialWithIntentAds((Activity) context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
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

            viewHolder.btn_Videocall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The fixed call price is checked only against the locally stored
                        // personCoins balance before anything is sent.
                        int callCoins = 30;
                        if (callCoins <= Preference.getInt(context, "personCoins")) {
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(context, true);
                            }
                            asyncHttpClient = new AsyncHttpClient();
                            // The debit request body is posted as JSON to the coins history
                            // endpoint; it carries the user's id, the 30 coins and the reason and
                            // type strings.
                            JSONObject params = new JSONObject();
                            params.put("profileid", Preference.getInt(context, "ProfileId"));
                            params.put("coins", callCoins);
                            params.put("transactionreason", "one to one videochat");
                            params.put("expencetype", "Exit");
                            StringEntity entity = new StringEntity(params.toString());
                            asyncHttpClient.post(context, Constant.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    try {
                                        // The call screen opens as the caller only when the parsed
                                        // response has success true; a parse error is caught and
                                        // printed, so nothing opens.
                                        if (new Gson().fromJson(new String(responseBody), ResponseAddCoin.class).success) {
                                            Intent intent = new Intent(context, OneVideoCallActivity.class);
                                            intent.putExtra("profileid", "" + Preference.getInt(context, "ProfileId"));
                                            intent.putExtra("friendid", "" + following.profileid);
                                            intent.putExtra("type", "caller");
                                            context.startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    // A failure is only logged, using the response body when
                                    // present and otherwise the Throwable, with no message to the
                                    // user.
                                    Log.e("Error", responseBody == null ? error + "" : new String(responseBody));
                                }
                            });
                        } else {
                            // The dialog cannot be cancelled, so only Close or Recharge dismisses
                            // it; it shows the current balance and the 30-coin minimum.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_low_balance);
                            ((TextView) dialog.findViewById(R.id.myCoins)).setText(Preference.getInt(context, "personCoins") + "");
                            ((TextView) dialog.findViewById(R.id.textCoins)).setText("You have to need minimum " + callCoins + " coins.");
                            dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.findViewById(R.id.btnRecharge).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Recharge closes the dialog and opens the shop with page set
                                    // to "Chat".
                                    Intent intent = new Intent(context, ShopActivity.class);
                                    intent.putExtra("page", "Chat");
                                    context.startActivity(intent);
                                }
                            });
                            dialog.show();
                        }
                    } catch (Exception e) {
                        // Catches exceptions thrown while building the request, such as from
                        // JSONObject.put or StringEntity.
                        e.printStackTrace();
                    }
                }
            });
        }
        else if (getItemViewType(position) == ITEM_TYPE_AD) {
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            NativeAd locAd = (NativeAd) al_menu.get(position);
            // The ad is rendered with the 300-height template; the container is cleared first so a
            // recycled holder never stacks two ad views.
            View adsView = NativeAdView.render(context, locAd, NativeAdView.Type.HEIGHT_300);
            nativeAdViewHolder.nativeAdContainer.removeAllViews();
            nativeAdViewHolder.nativeAdContainer.addView(adsView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on the element's class, which keeps it correct however ads
        // shift the positions.
        if (al_menu.get(position) instanceof NativeAd) {
            return ITEM_TYPE_AD;
        } else {
            return ITEM_TYPE_DATA;
        }
    }

    public int getItemCount() {
        return al_menu == null ? 0 : al_menu.size();
    }

    /**
     * Holds the views of layout_following; they are looked up once per holder and reused on every
     * bind.
     */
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

    /**
     * Static because it uses nothing from the adapter; adContainer is emptied and refilled on each
     * ad bind.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.adContainer);

        }
    }
}
