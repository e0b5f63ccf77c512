/*
 * Binds found users into RecyclerView rows and lets each row send a friend request. Each bind
 * fills name, location, stars, age, gender icon, status icon and picture from one
 * ResponseSearchUser.Datum, and attaches a click handler that holds that same Datum. A click posts
 * a JSON request through the adapter's single AsyncHttpClient and cancels any earlier one. On a
 * success reply the Datum is removed from the shared list and the list is redrawn, and the hosting
 * AddFrndByUsernameActivity is told to hide its data once the list is empty.
 */
package com.brilenia.videochat.Apdater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.videochat.Activity.AddFrndByUsernameActivity;
import com.brilenia.videochat.ApiResponse.ResponseSearchUser;
import com.brilenia.videochat.ApiResponse.ResponseSendRequest;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.grobas.view.PolygonImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdpater extends RecyclerView.Adapter<SearchAdpater.Myview> {
    /**
     * Fallback avatars for users with no profile pictures; only index 1 of each array is read in
     * this adapter.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};
    Context context;
    /**
     * Held by reference, not copied, so removals after a successful request change the caller's
     * list too, and getItemCount reads its size.
     */
    List<ResponseSearchUser.Datum> data;
    /**
     * Gender of the row bound most recently; it is written inside onBindViewHolder and read again
     * later in the same bind to pick the fallback avatar.
     */
    String gender;
    /**
     * One client per adapter, replaced on each click so that a new click cancels the request left
     * over from the previous one.
     */
    AsyncHttpClient asyncHttpClient;

    public SearchAdpater(Context context, List<ResponseSearchUser.Datum> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Myview onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the root's layout_ attributes are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_searchusername, null);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(Myview holder, final int position) {
        // A null name falls back to nickname; string concatenation turns a null nickname into the
        // text "null".
        if (data.get(position).name == null) {
            holder.personName.setText(data.get(position).nickname + "");
        } else {
            holder.personName.setText(data.get(position).name + "");
        }
        holder.personLocation.setText(data.get(position).location + "");
        holder.personeStar.setText(data.get(position).totalStar + "");
        holder.personAge.setText(data.get(position).age + "");
        // "female" in any case gets the female icon; anything else, null included, shows the male
        // one.
        if ("female".equalsIgnoreCase(gender = data.get(position).gender)) {
            holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
        } else {
            holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
        }
        // Visibility is switched on only for status 1; other statuses keep the visibility the view
        // had when it was inflated.
        if (data.get(position).status == 1) {
            holder.onLineFriend.setVisibility(View.VISIBLE);
        }
        // Status 1, 2 and 0 pick ic_online, ic_bussy and ic_offline; any other value leaves the
        // image as inflated.
        if (data.get(position).status == 1) {
            holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
        } else if (data.get(position).status == 2) {
            holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
        } else if (data.get(position).status == 0) {
            holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
        }

        // Only the first profile picture is shown; an empty list falls through to a gender-based
        // drawable.
        if (data.get(position).profilepics.size() > 0) {
            // Values of up to 20 characters are treated as a file name and prefixed with
            // Constant.liveProfileImage, e.g. "a1.jpg" (6 chars) loads liveProfileImage +
            // "a1.jpg"; longer values go to Glide unchanged.
            if (data.get(position).profilepics.get(0).profilepic.length() <= 20) {
                String path = Constant.liveProfileImage + data.get(position).profilepics.get(0).profilepic;
                Glide.with(context).load(path).into(holder.profileImage);

            } else {
                Glide.with(context).load(data.get(position).profilepics.get(0).profilepic).into(holder.profileImage);
            }

        } else {
            // Exact match only: "male" or "Male" gives the male drawable, while null, "MALE" or
            // any other value gives the female one, unlike the case-insensitive check above.
            if ("male".equals(gender) || "Male".equals(gender)) {
                holder.profileImage.setImageDrawable(context.getResources().getDrawable(manArray[1]));
            } else {
                holder.profileImage.setImageDrawable(context.getResources().getDrawable(femalArray[1]));
            }
        }

        // Captured as a final local so that both the anonymous click listener and its response
        // handler can use it.
        final ResponseSearchUser.Datum user = data.get(position);
        holder.sendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loader is shown before the request and dismissed on any reply.
                Comman.showLoader(context);
                // Cancels this context's pending requests on the old client, with interruption,
                // before a new client takes its place.
                if (asyncHttpClient != null) {
                    asyncHttpClient.cancelRequests(context, true);
                }
                asyncHttpClient = new AsyncHttpClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Body fields: sender id from the stored "ProfileId" preference, receiver id
                    // from the row's user, and status 0.
                    jsonObject.put("sprofileid", Preference.getInt(context, "ProfileId"));
                    // the user is the one the row was bound to, wherever the row now stands
                    jsonObject.put("rprofileid", user.profileid);
                    jsonObject.put("status", 0);
                    try {
                        StringEntity entity = new StringEntity(jsonObject.toString());
                        // Posts to Constant.api plus "/follower/SendFriendRequest" with a JSON
                        // content type; both callbacks dismiss the loader first.
                        asyncHttpClient.post(context, Constant.api + "/follower/SendFriendRequest", entity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Comman.dismissLoader();
                                String json = new String(responseBody);
                                try {
                                    // A null parse result or a null field raises
                                    // NullPointerException, which is caught and ignored, and the
                                    // row stays in place.
                                    ResponseSendRequest responseSendRequest = new Gson().fromJson(json, ResponseSendRequest.class);
                                    if (responseSendRequest.success == true) {
                                        // Removes the row's user and then redraws the whole list.
                                        data.remove(user);
                                        // The context is cast to AddFrndByUsernameActivity here,
                                        // so the adapter must be created with that activity as its
                                        // context to reach hideData.
                                        if (data.size() <=0){
                                            ((AddFrndByUsernameActivity)context).hideData();
                                        }
                                        // Redraws the whole list rather than one removed item, so
                                        // every row after the removed one is rebound at its new
                                        // position.
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, "" + responseSendRequest.message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (NullPointerException ex) {

                                } catch (JsonSyntaxException ex) {
                                    ex.printStackTrace();
                                } catch (Exception ex) {
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Comman.dismissLoader();
                                try {
                                    // If responseBody is null, new String throws, and the catch
                                    // keeps the failure handler itself from throwing.
                                    Log.e("Error", new String(responseBody));
                                } catch (Exception e) {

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
        });
        // Marks this holder as not recyclable, so its views, listener and status visibility are
        // never handed to another position.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so the count drops by one after each successful request.
        return data.size();
    }

    /**
     * Caches the row's views, found once by id when the holder is created.
     */
    class Myview extends RecyclerView.ViewHolder {
        PolygonImageView profileImage;
        TextView personName, personeStar, personAge, personLocation;
        ImageView gender, onLineFriend;
        LinearLayout sendRequest;

        public Myview(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            personName = itemView.findViewById(R.id.personName);
            personeStar = itemView.findViewById(R.id.personeStar);
            gender = itemView.findViewById(R.id.gender);
            personAge = itemView.findViewById(R.id.personAge);
            personLocation = itemView.findViewById(R.id.personLocation);
            sendRequest = itemView.findViewById(R.id.sendRequest);
            onLineFriend = itemView.findViewById(R.id.onLineFriend);
        }
    }
}
