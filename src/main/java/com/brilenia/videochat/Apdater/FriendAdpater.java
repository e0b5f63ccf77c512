/*
 * Shows a RecyclerView list of friend and friend-request rows, with Facebook native ads placed
 * between them, and runs each row's actions: video call, chat, profile view, and accepting or
 * rejecting a request. The friend rows and the ads share one mixed list, al_menu, and
 * getItemViewType picks the layout for each position by checking whether the entry is a NativeAd.
 * After building the adapter, call initNativeAds to load ads; they are added into the list as they
 * arrive. Each button that contacts the server goes through the one shared asyncHttpClient field,
 * which is replaced on every request.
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
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.videochat.Activity.ChatInPersonActivity;
import com.brilenia.videochat.Activity.ProfileViewActivity;
import com.brilenia.videochat.Activity.ShopActivity;
import com.brilenia.videochat.Ads.FBPreLoadAds;
import com.brilenia.videochat.ApiResponse.ResponseAcceptRequest;
import com.brilenia.videochat.ApiResponse.ResponseAddCoin;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Modal.FriendModal;
import com.brilenia.videochat.OnetoOne.OneVideoCallActivity;
import com.brilenia.videochat.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.grobas.view.PolygonImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each entry in al_menu is either a FriendModal or a NativeAd, and positions in the list match
 * adapter positions one to one.
 */
public class FriendAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity context;
    /**
     * This one mixed list feeds getItemCount, getItemViewType and onBindViewHolder. addNativeAd,
     * the reject handler and filterList all change it.
     */
    ArrayList<Object> al_menu=new ArrayList<>();
    /**
     * Shared by every row's video-call, accept and reject handlers. Each of them cancels this
     * client's pending requests for the activity before making a new client, so a newer click
     * stops the older request from being delivered.
     */
    AsyncHttpClient asyncHttpClient;
    private static final String TAG = "msg";
    /**
     * Written on every data-row bind and then read straight away for the icons. It holds only the
     * most recently bound row's value.
     */
    String gender;

    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;
    /**
     * The offset inside each block of five entries where an ad goes. Ad i lands at index i * 5 +
     * 1.
     */
    private final int AD_POSITION = 1;

    /**
     * The loaded ads, indexed by ad number. addNativeAd uses it to find the ad that a new one
     * replaces.
     */
    private ArrayList<NativeAd> nativeAd = new ArrayList<>();
    private NativeAdsManager fbNativeManager;

    /**
     * Copies the friend list into al_menu, so later changes to the caller's list do not reach the
     * adapter. It also builds the ad manager and asks for up to 25 ads, but loading only starts in
     * initNativeAds.
     */
    public FriendAdpater(Activity context, ArrayList<FriendModal> list) {
        this.context=context;
        al_menu.addAll(list);
        fbNativeManager = new NativeAdsManager(context, context.getResources().getString(R.string.fb_app_Native), 25);
    }

    /**
     * Registers the listener before loadAds so no load result is missed. When loading succeeds,
     * each unique ad is handed to addNativeAd in order, numbered from 0. Load errors are ignored,
     * and the list then stays without ads.
     */
    public void initNativeAds() {
        Log.i(TAG, "Size of adapter!" + al_menu.size());
        NativeAdsManager.Listener listener = new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());
                // The count is read once before the loop. nextNativeAd is then called that many
                // times, once per ad slot.
                int count = fbNativeManager.getUniqueNativeAdCount();
                for (int i = 0; i < count; i++) {
                    NativeAd ad = fbNativeManager.nextNativeAd();
                    addNativeAd(i, ad);
                }
            }

            @Override
            public void onAdError(AdError error) {

            }
        };
        fbNativeManager.setListener(listener);
        fbNativeManager.loadAds();
    }


    // Ad number i is placed at list index i * 5 + 1
    public void addNativeAd(int i, NativeAd ad) {

        // A null ad is dropped and changes neither list.
        if (ad == null) {
            return;
        }

        // When ad slot i already holds an ad, that ad is unregistered from its view and removed
        // from both lists before the new one goes in. The entry at i * 5 + 1 is taken to be that
        // old ad.
        if (nativeAd.size() > i && nativeAd.get(i) != null) {
            nativeAd.get(i).unregisterView();
            al_menu.remove((i * 5) + AD_POSITION);
            nativeAd.remove(i);
            notifyDataSetChanged();


        }
        // The ad is always stored in nativeAd, but it only enters the visible list when that index
        // already exists. With 10 friends, ad 0 goes in at index 1 (size becomes 11), ad 1 at 6
        // (12), and ad 2 at 11 (13). Ad 3 would need index 16 to exist, so it is kept but not
        // shown.
        nativeAd.add(i, ad);
        if (al_menu.size() > (i * 5) + AD_POSITION) {
            al_menu.add((i * 5) + AD_POSITION, ad);
            // A single-item insert notification lets RecyclerView shift the later rows instead of
            // rebinding the whole list.
            notifyItemInserted((i * 5) + AD_POSITION);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so an ad position always gets the ad row
        // layout and its NativeAdViewHolder.
        if (viewType == ITEM_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads_row, parent, false);
            return new NativeAdViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_following, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder pairs each holder type with one entry kind, so this cast and the ad
        // cast below match what is stored at the position.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final FriendModal friendModal = (FriendModal) al_menu.get(position);

            // Friend status 1 shows the friend buttons. Status 0 is a pending request, split by
            // who sent it. For any other value neither branch runs, and the buttons keep their
            // layout defaults.
            if (friendModal.getFriendstatus() == 1) {
                viewHolder.friendButton.setVisibility(View.VISIBLE);
                viewHolder.nonFriendButton.setVisibility(View.GONE);
            } else if (friendModal.getFriendstatus() == 0){

                // When the sender's profile id equals the stored ProfileId, the current user sent
                // the request. The row then shows only the requested text, with no accept or
                // reject buttons.
                if (friendModal.getSprofileid() == Preference.getInt(context,"ProfileId")){
                    viewHolder.friendButton.setVisibility(View.GONE);
                    viewHolder.nonFriendButton.setVisibility(View.GONE);
                    viewHolder.requestedText.setVisibility(View.VISIBLE);
                }

                else{
                    viewHolder.friendButton.setVisibility(View.GONE);
                    viewHolder.nonFriendButton.setVisibility(View.VISIBLE);
                }
            }

            // Online status maps 1 to online, 2 to busy and 0 to offline. Any other value leaves
            // the icon as the layout set it.
            if (friendModal.getStatus() == 1) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            } else if (friendModal.getStatus() ==2) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if (friendModal.getStatus() == 0) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }

            // Prefixing an empty string turns numeric or null values into text. A null field is
            // shown as the word "null".
            viewHolder.personeStar.setText(""+friendModal.getTotalstar());

            viewHolder.name.setText(""+friendModal.getName());

            viewHolder.location.setText(""+friendModal.getLocation());

            viewHolder.personAge.setText(""+friendModal.getAge());

            // The literal string "null" from the data is shown as an empty about text.
            if (friendModal.getAbout().equals("null")){
                viewHolder.personAbout.setText("");
            }
            else{
                viewHolder.personAbout.setText(""+friendModal.getAbout());
            }

            gender = friendModal.getGender();
            // Any gender other than "female", in any letter case, falls to the male icons, both
            // here and for the default profile picture.
            if (gender.equalsIgnoreCase("female")) {
                viewHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
            } else {
                viewHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
            }

            // An empty picture value shows the gender default. A value of up to 20 characters is
            // appended to Constant.profileImage, so "abc.jpg" (7 characters) loads
            // Constant.profileImage + "abc.jpg". A longer value is passed to Glide as it is.
            if (friendModal.getProfilepic().length() <= 0) {
                if (gender.equalsIgnoreCase("female")) {
                    viewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                } else {
                    viewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                }
            } else if (friendModal.getProfilepic().length() <= 20) {
                String profileimage = Constant.profileImage + friendModal.getProfilepic();
                Glide.with(context)
                        .load(profileimage)
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                        .into(viewHolder.profileImage);
            } else {
                Glide.with(context)
                        .load(friendModal.getProfilepic())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                        .into(viewHolder.profileImage);
            }

            // The video call is gated on the locally stored coin balance: 30 or more proceeds and
            // anything lower opens the low-balance dialog. For example, a balance of 29 shows the
            // dialog. The call is started only after the server records the spend.
            viewHolder.btn_Videocall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (30<=Preference.getInt(context, "personCoins")) {
                            try {

                                // Pending requests on the previous shared client are cancelled
                                // first, so a tap on another row or action stops any request still
                                // in flight.
                                if (asyncHttpClient != null) {
                                    asyncHttpClient.cancelRequests(context, true);
                                }

                                asyncHttpClient = new AsyncHttpClient();

                                // The body records a 30-coin spend for the current profile. The
                                // coins value matches the threshold checked above.
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("profileid", Preference.getInt(context, "ProfileId"));
                                    params.put("coins", 30);
                                    params.put("transactionreason", "one to one videochat");
                                    params.put("expencetype", "Exit");
                                    // The StringEntity constructor can throw
                                    // UnsupportedEncodingException, which the catch below handles
                                    // by only printing it.
                                    StringEntity entity = new StringEntity(params.toString());

                                    asyncHttpClient.post(context, Constant.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                            // The body is decoded with the platform default
                                            // charset and parsed by Gson. A malformed body or a
                                            // missing success flag ends in the catch, and no call
                                            // starts.
                                            String res = new String(response);
                                            try {

                                                Gson gson = new Gson();
                                                ResponseAddCoin responseAddCoin = gson.fromJson(res, ResponseAddCoin.class);
                                                if (responseAddCoin.success == true) {
                                                    // The caller's and friend's ids are sent as strings,
                                                    // and the type "caller" tells the call screen that
                                                    // this side started the call.
                                                    Intent intent = new Intent(context, OneVideoCallActivity.class);
                                                    intent.putExtra("profileid",""+ Preference.getInt(context, "ProfileId"));
                                                    intent.putExtra("friendid",""+ friendModal.getProfileid());
                                                    intent.putExtra("type","caller");
                                                    context.startActivity(intent);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                            try {
                                                // errorResponse can be null, for example when there
                                                // is no response body. The empty catch absorbs the
                                                // failure from building a String from it.
                                                String data = new String(errorResponse);
                                                Log.e("Error", data);
                                            } catch (Exception t) {
                                            }
                                        }
                                    });
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The dialog cannot be cancelled with back or an outside touch, so it
                            // closes only through its close or recharge buttons.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_low_balance);

                            TextView myCoins = dialog.findViewById(R.id.myCoins);
                            LinearLayout btnRecharge = dialog.findViewById(R.id.btnRecharge);
                            ImageView btnClose = dialog.findViewById(R.id.btnClose);
                            TextView textCoins = dialog.findViewById(R.id.textCoins);
                            textCoins.setText("You have to need minimum 30 coins.");

                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                }
                            });

                            // The shown balance is read when the dialog is built, not updated
                            // later.
                            myCoins.setText("" + Preference.getInt(context, "personCoins"));

                            btnRecharge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The recharge button closes the dialog before opening the
                                    // shop, passing "Chat" as the page extra.
                                    Intent intent = new Intent(context, ShopActivity.class);
                                    intent.putExtra("page","Chat");
                                    context.startActivity(intent);
                                }
                            });


                            dialog.show();

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Opens the profile screen with the profile id as passed, and the friend status and
            // star count as strings.
            viewHolder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ProfileViewActivity.class);
                    intent.putExtra("ProfileId",friendModal.getProfileid());
                    intent.putExtra("Status","" +friendModal.getFriendstatus());
                    intent.putExtra("Stars","" +friendModal.getTotalstar());
                    context.startActivity(intent);
                }
            });

            // Chat sends the user and friend ids as strings, a fixed room id and the friend's
            // nickname. The intent is handed to FBPreLoadAds.ShowIntertistialWithIntentAds instead
            // of being started here, and every ad callback is left empty.
            viewHolder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Username", ""+Preference.getInt(context, "ProfileId"));
                    Log.e("Friendname", ""+friendModal.getProfileid());

                    Intent intent = new Intent(context, ChatInPersonActivity.class);
                    intent.putExtra("username",""+Preference.getInt(context, "ProfileId"));
                    intent.putExtra("friendname",""+friendModal.getProfileid());
                    intent.putExtra("roomid","nathi");
                    intent.putExtra("name",""+friendModal.getNickname());

                    new FBPreLoadAds().ShowIntertistialWithIntentAds(context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {

                        }

                        @Override
                        public void onAdsFailedToLoad(int errorCode) {

                        }

                        @Override
                        public void onAdsDismissed() {

                        }

                        @Override
                        public void onAllEmpty() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onLoggingImpression() {

                        }
                    });

                }
            });


            // Accepting sends the sender and receiver ids with status 1 to the verify endpoint. On
            // a successful reply the row switches to friend buttons and the model's status becomes
            // 1, so later binds show it as a friend.
            viewHolder.aceeptRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loader is dismissed in both onSuccess and onFailure. If building the
                    // request fails, the catches below only print the error.
                    Comman.showLoader(context);

                    if (asyncHttpClient != null) {
                        asyncHttpClient.cancelRequests(context, true);
                    }

                    asyncHttpClient = new AsyncHttpClient();

                    JSONObject params = new JSONObject();
                    try {

                        params.put("sprofileid", friendModal.getSprofileid());
                        params.put("rprofileid", friendModal.getRprofileid());
                        params.put("status",1);

                        try {
                            StringEntity entity = new StringEntity(params.toString());

                            asyncHttpClient.post(context, Constant.api + "/follower/VerifyFriendRequest", entity, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                    Comman.dismissLoader();
                                    String res = new String(response);
                                    try {
                                        Gson gson = new Gson();
                                        ResponseAcceptRequest responseAcceptRequest = gson.fromJson(res,ResponseAcceptRequest.class);
                                        if (responseAcceptRequest.success == true){

                                            // The views are changed right away through the holder
                                            // captured at bind time. The notifyDataSetChanged
                                            // after it rebinds every row from the updated model.
                                            viewHolder.friendButton.setVisibility(View.VISIBLE);
                                            viewHolder.nonFriendButton.setVisibility(View.GONE);
                                            friendModal.setFriendstatus(1);
                                            notifyDataSetChanged();

                                        }

                                    }catch (NullPointerException nullPointer){

                                    }catch (JsonSyntaxException jsonSyntaxException){
                                        jsonSyntaxException.printStackTrace();
                                    }catch (Exception e){ }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    Comman.dismissLoader();
                                    try {
                                        String data = new String(errorResponse);
                                        Log.e("Error", data);
                                    } catch (Exception t) {
                                    }
                                }
                            });
                        }catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


            // Rejecting first asks for confirmation in a non-cancellable dialog. Only the confirm
            // button sends status -1 to the same endpoint that accept uses.
            viewHolder.rejectRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialog_delete);

                    LinearLayout btnCancel = dialog.findViewById(R.id.btnCancel);
                    LinearLayout btnConfirm = dialog.findViewById(R.id.btnConfirm);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Comman.showLoader(context);

                            // The confirm path uses the shared client the same way accept does, so
                            // it also cancels any video-call or accept request still pending.
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(context, true);
                            }

                            asyncHttpClient = new AsyncHttpClient();

                            JSONObject params = new JSONObject();
                            try {

                                params.put("sprofileid", friendModal.getSprofileid());
                                params.put("rprofileid", friendModal.getRprofileid());
                                params.put("status",-1);

                                try {
                                    StringEntity entity = new StringEntity(params.toString());

                                    asyncHttpClient.post(context, Constant.api + "/follower/VerifyFriendRequest", entity, "application/json", new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                            // The confirmation dialog stays open while the request
                                            // runs and is dismissed in both the success and
                                            // failure callbacks.
                                            dialog.dismiss();
                                            Comman.dismissLoader();
                                            String res = new String(response);
                                            try {
                                                Gson gson = new Gson();
                                                ResponseAcceptRequest responseAcceptRequest = gson.fromJson(res,ResponseAcceptRequest.class);
                                                if (responseAcceptRequest.success == true){

                                                    // The rejected request's row is removed once the
                                                    // server confirms.
                                                    al_menu.remove(friendModal);
                                                    // The removal shifts every later index, including
                                                    // the ad slots at i * 5 + 1, so a full refresh is
                                                    // used instead of a single-item notification.
                                                    notifyDataSetChanged();

                                                }

                                            }catch (NullPointerException nullPointer){

                                            }catch (JsonSyntaxException jsonSyntaxException){
                                                jsonSyntaxException.printStackTrace();
                                            }catch (Exception e){ }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                            dialog.dismiss();
                                            Comman.dismissLoader();
                                            try {
                                                String data = new String(errorResponse);
                                                Log.e("Error", data);
                                            } catch (Exception t) {
                                            }
                                        }
                                    });
                                }catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
            });


            // Data-row holders are not reused, so the click listeners and the viewHolder captured
            // in the accept callback stay tied to this row's FriendModal.
            viewHolder.setIsRecyclable(false);
        } else {

           // Ad rows render the stored NativeAd into a fresh view at the 300-high template size.
           NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
            NativeAd mNativeAd = (NativeAd) al_menu.get(position);

            View adView = NativeAdView.render(context, mNativeAd, NativeAdView.Type.HEIGHT_300);
            // Clearing the container first keeps a rebind from stacking a second rendered ad under
            // the earlier one.
            adHolder.nativeAdContainer.removeAllViews();
            adHolder.nativeAdContainer.addView(adView);

        }

    }


    @Override
    public int getItemViewType(int position) {
        // The type is chosen by the runtime class of the entry, so inserting or removing ads
        // changes view types with no separate bookkeeping.
        if (al_menu.get(position) instanceof NativeAd) {
            return ITEM_TYPE_AD;
        }
        return ITEM_TYPE_DATA;
    }


    @Override
    public int getItemCount() {
        // A null list reads as an empty adapter. filterList is the only code that can make it
        // null, by passing null.
        if (al_menu == null) {
            return 0;
        }
        return al_menu.size();
    }



    /**
     * Holds the views of one friend row, looked up once when the holder is built. onBindViewHolder
     * fills them and sets their listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        PolygonImageView profileImage;
        TextView name,location,personAge,personeStar,personAbout,requestedText;
        /**
         * The accept and reject icons live inside nonFriendButton, whose visibility
         * onBindViewHolder switches by friend status and sender.
         */
        ImageView gender,aceeptRequest,rejectRequest,btnChat,btn_Videocall,onLineFriend;
        LinearLayout personDetails,friendButton,nonFriendButton;

        public ViewHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profileImage);
            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            personAge = itemView.findViewById(R.id.personAge);
            gender = itemView.findViewById(R.id.gender);
            personDetails = itemView.findViewById(R.id.personDetails);
            friendButton = itemView.findViewById(R.id.friendButton);
            nonFriendButton = itemView.findViewById(R.id.nonFriendButton);
            aceeptRequest = itemView.findViewById(R.id.aceeptRequest);
            rejectRequest = itemView.findViewById(R.id.rejectRequest);
            personeStar = itemView.findViewById(R.id.personeStar);
            personAbout = itemView.findViewById(R.id.personAbout);
            btnChat = itemView.findViewById(R.id.btnChat);
            btn_Videocall = itemView.findViewById(R.id.btn_Videocall);
            requestedText = itemView.findViewById(R.id.requestedText);
            onLineFriend = itemView.findViewById(R.id.onLineFriend);

        }
    }

    /**
     * Static because it needs nothing from the adapter. It only holds the container that each bind
     * refills with a rendered ad.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;

        NativeAdViewHolder(View view) {
            super(view);

            nativeAdContainer = view.findViewById(R.id.adContainer);
        }
    }



    /**
     * Replaces the list reference instead of copying it, so later changes to the caller's list
     * also change the adapter. Ads appear in the new list only if the caller put NativeAd entries
     * in it. nativeAd is left as is, and later addNativeAd calls index into the new list.
     */
    public void filterList(ArrayList<Object> filterdNames) {
        this.al_menu = filterdNames;
        notifyDataSetChanged();
    }


}
