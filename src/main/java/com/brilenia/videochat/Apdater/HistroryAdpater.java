/*
 * Shows a list of past video-call contacts in a RecyclerView, with Facebook native ads mixed into
 * the same backing list. al_menu holds both ResponseVideoCallHistory.Datum rows and NativeAd
 * objects, and getItemViewType checks the runtime class of each element so that onCreateViewHolder
 * and onBindViewHolder pick the matching layout and holder. Ads appear only after initNativeAds is
 * called: it asks the NativeAdsManager for ads and passes each loaded one to addNativeAd, which
 * inserts it into al_menu at a computed position. Each contact row wires a chat button, a tap on
 * the details area and a video call button. The video call button first posts a 30-coin charge to
 * the server and opens the call only when the server reports success.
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
import com.brilenia.videochat.Activity.ChatInPersonActivity;
import com.brilenia.videochat.Activity.ProfileViewActivity;
import com.brilenia.videochat.Activity.ShopActivity;
import com.brilenia.videochat.Ads.FBPreLoadAds;
import com.brilenia.videochat.ApiResponse.ResponseAddCoin;
import com.brilenia.videochat.ApiResponse.ResponseVideoCallHistory;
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

public class HistroryAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity context;
    /**
     * Mixed list of Datum rows and NativeAd entries. Adapter positions index straight into it, so
     * every ad insertion shifts all later rows down by one.
     */
    ArrayList<Object> al_menu = new ArrayList<>();
    /**
     * Overwritten on every data-row bind, so it only ever holds the gender of the row bound most
     * recently.
     */
    String gender;
    private final static String TAG = "msg";

    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;

    /**
     * Offset added to i * 5 in addNativeAd, so the first ad lands at index 1, right after the
     * first row.
     */
    private final int AD_POSITION = 1;

    /**
     * Kept across clicks so that a new video call tap can cancel any request still pending from an
     * earlier tap before sending its own.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * Ads indexed by the slot number i passed to addNativeAd, used to find and replace the ad that
     * earlier went into the same slot.
     */
    private ArrayList<NativeAd> nativeAd = new ArrayList<>();
    private NativeAdsManager fbNativeManager;

    public HistroryAdpater(Activity context, List<ResponseVideoCallHistory.Datum> datumList) {
        this.context = context;
        al_menu.addAll(datumList);
        // Requests up to 25 ads per load, using the placement id held in the fb_app_Native string
        // resource.
        fbNativeManager = new NativeAdsManager(context, context.getResources().getString(R.string.fb_app_Native), 25);
    }

    public void initNativeAds() {


        Log.i(TAG, "Size of adapter!" + al_menu.size());

        // The listener is set before loadAds so that the callback is in place when results arrive.
        // Load errors are ignored, which leaves the list showing data rows only.
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());
                // getUniqueNativeAdCount gives how many distinct ads came back. Each nextNativeAd
                // call then yields one, numbered 0 to count-1 as its slot index.
                final int IMAGE_COUNT = fbNativeManager.getUniqueNativeAdCount();
                for (int i = 0; i < IMAGE_COUNT; i++) {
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

    // Ads go after the first row and then after every fifth row
    public void addNativeAd(int i, NativeAd ad) {
        // A null ad changes neither the list nor the slots.
        if (ad == null) {
            return;
        }
        // If slot i already holds an ad, that ad is unregistered from its view and removed from
        // both al_menu and the slot list before the new one goes in. A second load therefore
        // replaces earlier ads instead of adding more.
        if (nativeAd.size() > i) {
            if (nativeAd.get(i) != null) {
                nativeAd.get(i).unregisterView();
                al_menu.remove(nativeAd.get(i));
                nativeAd.remove(i);
                notifyDataSetChanged();
            }
        }
        // When called from onAdsLoaded, i counts up from 0, so this index is never past the end of
        // the slot list.
        nativeAd.add(i, ad);
        // With 12 data rows, slot 0 goes to index 1, slot 1 to 6 and slot 2 to 11, giving 15
        // elements. Slot 3 would need index 16 and is not inserted, though it still stays in the
        // slot list.
        if (al_menu.size() > i * 5 + AD_POSITION) {
            al_menu.add(i * 5 + AD_POSITION, ad);
            notifyItemInserted(i * 5 + AD_POSITION);
        }
    }

    /**
     * Holder for one contact row. It keeps references to the text fields, the gender and status
     * icons, the picture and the three clickable areas.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name,location,personAge,personAbout;
        PolygonImageView profileImage;
        ImageView gender,btnChat,btn_Videocall;
        LinearLayout personDetails;
        ImageView onLineFriend;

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
     * Holder for an ad row. It only needs the container that the rendered ad view is placed into,
     * and no adapter state.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;

        NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.adContainer);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so NativeAd elements get the native_ads_row layout
        // and every other element gets layout_following.
        if (viewType == ITEM_TYPE_AD) {
            View nativeAdView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads_row, parent, false);
            return new NativeAdViewHolder(nativeAdView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_following, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Any holder that is not a contact-row holder is handled as an ad holder in the else
        // branch.
        if (holder instanceof ViewHolder)
        {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // This cast holds because getItemViewType gave the data type for this position only
            // when the element is not a NativeAd.
            final ResponseVideoCallHistory.Datum callHistory = (ResponseVideoCallHistory.Datum) al_menu.get(position);

            // Concatenating with an empty string turns numeric fields such as age into text for
            // setText.
            viewHolder.name.setText(""+callHistory.name);
            viewHolder.location.setText(""+callHistory.location);
            viewHolder.personAge.setText(""+callHistory.age);

            // A missing bio is shown as blank text.
            if (callHistory.about == null)
            {
                viewHolder.personAbout.setText("");
            }
            else
            {
                viewHolder.personAbout.setText(""+callHistory.about);
            }

            // Status "1" is the only value that makes the indicator visible here. Other values
            // keep whatever visibility the layout gives it.
            if (callHistory.status.equals("1"))
            {
                viewHolder.onLineFriend.setVisibility(View.VISIBLE);
            }

            // Status codes pick the icon: "1" gives ic_online, "2" gives ic_bussy and "0" gives
            // ic_offline. Any other value leaves the image as it was.
            if (callHistory.status.equals("1")){
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            }
            else if (callHistory.status.equals("2"))
            {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            }
            else if (callHistory.status.equals("0"))
            {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }

            gender = callHistory.gender;
            // The female icon is chosen for "female" in any letter case. Every other value,
            // including an empty one, gets the male icon.
            if (gender.equalsIgnoreCase("female"))
            {
                viewHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
            }
            else{
                viewHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
            }

            // Builds a chat intent with the user's own ProfileId from preferences as username and
            // the contact's profileid as friendname. The intent is handed to FBPreLoadAds instead
            // of being started here. All the listener callbacks are empty, so this adapter reacts
            // to none of them.
            viewHolder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("Username",""+Preference.getInt(context,"ProfileId"));
                    Log.e("Friendname",""+callHistory.profileid);
                    Intent intent = new Intent(context, ChatInPersonActivity.class);
                    intent.putExtra("username",""+Preference.getInt(context,"ProfileId"));
                    intent.putExtra("friendname",""+callHistory.profileid);
                    intent.putExtra("roomid","nathi");
                    intent.putExtra("name",""+callHistory.nickname);

                    new FBPreLoadAds().ShowIntertistialWithIntentAds(context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {

                        }

                        @Override
                        public void onAdsFailedToLoad(int AdErrorCode) {

                        }

                        @Override
                        public void onAdsDismissed() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onLoggingImpression() {

                        }

                        @Override
                        public void onAllEmpty() {

                        }
                    });
                }
            });

            viewHolder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the contact's profile, passing the status as text and Stars fixed at
                    // "0".
                    Intent intent = new Intent(context, ProfileViewActivity.class);
                    intent.putExtra("ProfileId",callHistory.profileid);
                    intent.putExtra("Status",""+callHistory.status);
                    intent.putExtra("Stars","0");
                    context.startActivity(intent);
                }
            });

            viewHolder.btn_Videocall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Compares the locally stored balance with the same 30 coins sent as the
                        // charge. A balance of 29 shows the low-balance dialog, and a balance of
                        // 30 or more sends the request.
                        if (30 <= Preference.getInt(context,"personCoins"))
                        {
                            try {
                                if (asyncHttpClient != null)
                                {
                                    // Cancels any request still running for this activity before a
                                    // new one starts, so quick repeated taps do not stack up
                                    // charges.
                                    asyncHttpClient.cancelRequests(context,true);
                                }

                                asyncHttpClient = new AsyncHttpClient();

                                // Request body: the user's profile id, the 30-coin amount, a
                                // reason text and the expense type "Exit".
                                JSONObject params = new JSONObject();
                                params.put("profileid",Preference.getInt(context,"ProfileId"));
                                params.put("coins",30);
                                params.put("transactionreason","one to one videochat");
                                params.put("expencetype","Exit");


                                StringEntity entity = new StringEntity(params.toString());

                                // The body is posted as application/json to the coins endpoint
                                // under Constant.api. The result arrives later in onSuccess or
                                // onFailure.
                                asyncHttpClient.post(context, Constant.api +"/coins/AddCoinsHistoryToProfile", entity , "application/json", new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                        String JsonResponce = new String(responseBody);

                                        try
                                        {
                                            Gson gson = new Gson();
                                            ResponseAddCoin responseResult = gson.fromJson(JsonResponce, ResponseAddCoin.class);

                                            // The call starts only when the parsed success flag is
                                            // true. A false flag, or a parse exception that is
                                            // printed, leaves the user on this screen with no
                                            // message.
                                            if (responseResult.success==true)
                                            {
                                                // Opens the call screen in the caller role, passing
                                                // both the user's id and the contact's id as
                                                // strings.
                                                Intent intent = new Intent(context,OneVideoCallActivity.class);
                                                intent.putExtra("profileid",""+Preference.getInt(context,"ProfileId"));
                                                intent.putExtra("friendid",""+callHistory.profileid);
                                                intent.putExtra("type","caller");
                                                context.startActivity(intent);
                                            }
                                        }

                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        try
                                        {
                                            // responseBody can be null on failure, in which case
                                            // building the String throws and the empty catch
                                            // swallows it.
                                            String response = new String(responseBody);
                                            Log.e("Error",""+response);
                                        }
                                        catch (Exception e)
                                        {

                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                        else
                        {
                            // Lower Balance
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Not cancelable, so only the close or recharge button dismisses the
                            // dialog.
                            dialog.setCancelable(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_low_balance);

                            final TextView myCoins = dialog.findViewById(R.id.myCoins);
                            final LinearLayout btnRecharge = dialog.findViewById(R.id.btnRecharge);
                            final ImageView btnClose = dialog.findViewById(R.id.btnClose);
                            final TextView textCoins = dialog.findViewById(R.id.textCoins);
                            textCoins.setText("You have to need minimum 30 coins.");

                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            // Shows the stored balance that failed the 30-coin check.
                            myCoins.setText(""+ Preference.getInt(context,"personCoins"));

                            btnRecharge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is dismissed before the shop opens, with page set
                                    // to "Chat".
                                    dialog.dismiss();

                                    Intent intent = new Intent(context, ShopActivity.class);
                                    intent.putExtra("page","Chat");
                                    context.startActivity(intent);
                                }
                            });
                            dialog.show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });


            // With no pictures, only the exact values "Male" or "male" get the male placeholder
            // and anything else gets the female one. The null-picture branch below instead
            // compares without regard to case.
            if (callHistory.profilepics.size() <= 0)
            {
                if (callHistory.gender.equals("Male") || callHistory.gender.equals("male"))
                {
                    viewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                }
                else
                {
                    viewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                }
            }
            else if (callHistory.profilepics.get(0).profilepic == null)
            {
                viewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(callHistory.gender.equalsIgnoreCase("male") ? R.drawable.ic_male1 : R.drawable.ic_female1));
            }
            else
            {
                // Short values are file names on the app server, longer ones full URLs
                if (callHistory.profilepics.get(0).profilepic.length() <= 20)
                {
                    // For example, a 12-character file name is appended to Constant.profileImage
                    // to form the address that Glide loads.
                    String profileImagePath = Constant.profileImage+callHistory.profilepics.get(0).profilepic;

                    Glide
                            .with(context)
                            .load(profileImagePath)
                            .into(viewHolder.profileImage);
                }
                else
                {
                    // Values of 21 characters or more are passed to Glide unchanged.
                    Glide
                            .with(context)
                            .load(callHistory.profilepics.get(0).profilepic)
                            .into(viewHolder.profileImage);
                }
            }
            // Stops RecyclerView from reusing this holder for other positions, so the listeners
            // and images set above stay with this row only.
            viewHolder.setIsRecyclable(false);
        }
        else
        {
            NativeAdViewHolder adHolder = (NativeAdViewHolder)holder;
            NativeAd ad = (NativeAd)al_menu.get(position);
            // Renders the ad with the HEIGHT_300 template on each bind. Clearing the container
            // first keeps a reused container to exactly one ad view.
            View view = NativeAdView.render(context,ad,NativeAdView.Type.HEIGHT_300);
            adHolder.nativeAdContainer.removeAllViews();
            adHolder.nativeAdContainer.addView(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on the class of the element at that position.
        if (al_menu.get(position) instanceof NativeAd)
        {
            return ITEM_TYPE_AD;
        }
        return ITEM_TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives zero rows.
        return al_menu == null ? 0 : al_menu.size();
    }
}
