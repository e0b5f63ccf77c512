/*
 * Shows each gift a profile has received as one row, with an image and a caption line.
 */
package com.brilenia.videochat.Apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.ApiResponse.ResponseProfile;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class GiftReciveAdpater extends RecyclerView.Adapter<GiftReciveAdpater.Myview> {

    Context context;
    /**
     * One entry per kind of gift received, read by position.
     */
    List<ResponseProfile.ReceivedGift> data;

    public GiftReciveAdpater(Context context, List<ResponseProfile.ReceivedGift> data) {
        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_giftrecive,null);
        return new Myview(view);
    }

    /**
     * Each row shows the gift's picture, its name and price, and how many were received.
     */
    @Override
    public void onBindViewHolder(@NonNull Myview holder, int position) {
        // The image path is appended to the Constant.testStickerImage prefix to form the URL that
        // Glide loads.
        Glide.with(context).load(Constant.testStickerImage + data.get(position).productimage).into(holder.giftImage);
        // A gift named Rose with coin amount 10 received 3 times reads "Rose (10) x3". Null fields
        // print as "null".
        holder.giftRecive.setText(data.get(position).productname + " (" + data.get(position).productcoinamount + ") x" + data.get(position).totalreceived);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return data.size();
    }

    class Myview extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView giftRecive;
        public Myview(@NonNull View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.giftImage);
            giftRecive = itemView.findViewById(R.id.giftRecive);
        }
    }
}
