/*
 * Shows the user's chat conversations in a RecyclerView, with native ad rows placed between them,
 * and opens a conversation when a row is tapped. al_menu holds ChatModal rows and NativeAd objects
 * together; initNativeAds loads ads and addNativeAd places them at computed indices.
 * onBindViewHolder shows either the last message text or a sticker image, plus the time, unread
 * count, status and picture. filterList swaps in a new list, such as a search result, and redraws.
 */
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.brilenia.videochat.Activity.ChatInPersonActivity;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Modal.ChatModal;
import com.brilenia.videochat.R;

import java.util.ArrayList;

import net.grobas.view.PolygonImageView;

/**
 * Adapter whose items are ChatModal or NativeAd; getItemViewType and the casts in onBindViewHolder
 * depend on that split.
 */
public class ChatAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Object> al_menu = new ArrayList<>();
    private final Context context;
    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;
    private static final String TAG = "msg";
    private NativeAdsManager fbNativeManager;
    private ArrayList<NativeAd> nativeAd = new ArrayList<>();
    private final int AD_POSITION = 1;


    /**
     * Copies the chats into the adapter's own list and prepares an ad manager asking for up to 25
     * ads, which load only once initNativeAds runs.
     */
    public ChatAdpater(Activity activity, ArrayList<ChatModal> al_menu) {
        context = activity;
        this.al_menu.addAll(al_menu);
        fbNativeManager = new NativeAdsManager(activity, activity.getResources().getString(R.string.fb_app_Native),25);
    }

    /**
     * Simple function to download the next native ad.
     */
    public void initNativeAds() {

        Log.i(TAG, "Size of adapter!" + al_menu.size());
        // The listener is registered before loadAds so the loaded callback reaches addNativeAd.
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());
                int totalAdsToLoad = fbNativeManager.getUniqueNativeAdCount();

                for (int i = 0; i < totalAdsToLoad; i++) {
                    NativeAd ad = fbNativeManager.nextNativeAd();
                    // Insert ad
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
     * Ad i goes to index i*5+1 (1, 6, 11...), counted in a list that already holds earlier ads,
     * and only if the list is longer than that index; a skipped ad stays recorded in nativeAd.
     */
    public void addNativeAd(int position, NativeAd ad) {

        if (ad == null) {
            return;
        }

        // If there is an existing ad at this position, remove it from the data set
        if (nativeAd.size() > position) {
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
        if (al_menu.size() > indexToAdd) {
            al_menu.add(indexToAdd, ad);
            notifyItemInserted(indexToAdd);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.native_ads_row, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chatlist, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder itemHolder = (ViewHolder) holder;
            final ChatModal chatModal = (ChatModal) al_menu.get(position);
            // A name that is empty or only whitespace falls back to the nickname.
            if (chatModal.getName().trim().equals("") || chatModal.getName().isEmpty()) {
                itemHolder.userName.setText("" + chatModal.getNickname());
            } else {
                itemHolder.userName.setText("" + chatModal.getName());
            }
            if (chatModal.getStatus() == 1) {
                itemHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            } else if (chatModal.getStatus() == 2) {
                itemHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if (chatModal.getStatus() == 0) {
                itemHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }
            try {
                // The last four characters of the message decide its type. A message ending in
                // ".png" is shown as a sticker from Constant.testStickerImage. A message shorter
                // than four characters, such as "hi", makes substring throw, and the catch shows
                // it as text.
                String lastImageCheck = chatModal.getChatmessage().substring(chatModal.getChatmessage().length() - 4);
                if (lastImageCheck.equals(".png")) {
                    itemHolder.lastImage.setVisibility(View.VISIBLE);
                    itemHolder.lastMsg.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(Constant.testStickerImage + chatModal.getChatmessage())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(itemHolder.lastImage);
                } else {
                    itemHolder.lastImage.setVisibility(View.GONE);
                    itemHolder.lastMsg.setVisibility(View.VISIBLE);
                    itemHolder.lastMsg.setText("" + chatModal.getChatmessage());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                itemHolder.lastImage.setVisibility(View.GONE);
                itemHolder.lastMsg.setVisibility(View.VISIBLE);
                itemHolder.lastMsg.setText("" + chatModal.getChatmessage());
            }

            try {
                // chatdatetime must parse as a long; if it does not, the exception is logged and
                // the time view keeps its inflated text.
                itemHolder.msgDateTime.setText(Comman.getDateFromUnixTimeStemp(Long.parseLong(chatModal.getChatdatetime())));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // An unread count of "0" leaves remainMsg untouched; any other string is shown as it
            // is.
            if (!chatModal.getUnread().equals("0")) {
                itemHolder.remainMsg.setText("" + chatModal.getUnread());
            }

            // With no picture the male placeholder is shown. A picture of 20 characters or fewer
            // is a file name under Constant.profileImage, and a longer one is loaded as a full
            // address.
            if (chatModal.getProfilepic() == null) {
                itemHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
            } else {
                if (chatModal.getProfilepic().length() <= 20) {
                    String url = Constant.profileImage + chatModal.getProfilepic();
                    Log.e("msg", url);
                    Glide.with(context)
                            .load(url)
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(itemHolder.profileImage);
                } else {
                    Glide.with(context)
                            .load(chatModal.getProfilepic())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(itemHolder.profileImage);
                }
            }
            itemHolder.mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String friendProfileID;
                    // The other person is whichever room member is not the user. With ProfileId 7,
                    // creator "7" and joiner 12, friendname becomes "12"; if the creator is not 7,
                    // the creator is the friend.
                    if (Integer.parseInt(chatModal.getRoomcreatorprofileid()) == Preference.getInt(context, "ProfileId")) {
                        friendProfileID = "" + chatModal.getRoomjoinprofileid();
                    } else {
                        friendProfileID = "" + chatModal.getRoomcreatorprofileid();
                    }
                    // Every extra is passed as a string, including the user's own ProfileId as
                    // "username".
                    Intent intent = new Intent(context, ChatInPersonActivity.class);
                    intent.putExtra("username", "" + Preference.getInt(context, "ProfileId"));
                    intent.putExtra("friendname", friendProfileID);
                    intent.putExtra("roomid", "" + chatModal.getChatroomid());
                    intent.putExtra("name", "" + chatModal.getNickname());
                    intent.putExtra("profilepic", "" + chatModal.getProfilepic());
                    context.startActivity(intent);
                }
            });
            // Keeps this holder from being recycled, so its click listener stays tied to this
            // row's chatModal.
            itemHolder.setIsRecyclable(false);
        } else {
            NativeAdViewHolder itemHolder = (NativeAdViewHolder) holder;
            NativeAd nativeAd = (NativeAd) al_menu.get(position);
            // Renders the ad at a fixed 300 height into a container emptied first, so only one ad
            // view is shown.
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            // Add the Native Ad View to your ad container
            itemHolder.nativeAdContainer.removeAllViews();
            itemHolder.nativeAdContainer.addView(adView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (al_menu.get(position) instanceof NativeAd) {
            return ITEM_TYPE_AD;
        }
        return ITEM_TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        if (al_menu == null) {
            return 0;
        } else {
            return al_menu.size();
        }
    }

    /**
     * The adapter now uses the caller's list object itself, so ads appear only if that list
     * contains them, and the caller's later edits reach the adapter.
     */
    public void filterList(ArrayList<Object> filterdata) {
        al_menu = filterdata;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one chat row, including both lastMsg and lastImage, which binding
     * switches between.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        PolygonImageView profileImage;
        TextView userName, lastMsg, remainMsg, msgDateTime;
        LinearLayout mainContainer;
        ImageView lastImage, onLineFriend;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            userName = itemView.findViewById(R.id.userName);
            lastMsg = itemView.findViewById(R.id.lastMsg);
            remainMsg = itemView.findViewById(R.id.remainMsg);
            mainContainer = itemView.findViewById(R.id.mainContainer);
            msgDateTime = itemView.findViewById(R.id.msgDateTime);
            lastImage = itemView.findViewById(R.id.lastImage);
            onLineFriend = itemView.findViewById(R.id.onLineFriend);
        }
    }


    /**
     * Holds the ad container that each bind clears and refills.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;
        NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.adContainer);
        }
    }

}
