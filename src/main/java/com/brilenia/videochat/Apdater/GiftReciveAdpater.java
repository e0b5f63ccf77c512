package com.brilenia.videochat.Apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.R;

/**
 * Adapter for received-gift rows in layout_giftrecive.
 */
public class GiftReciveAdpater extends RecyclerView.Adapter<GiftReciveAdpater.Myview> {

    Context context;

    public GiftReciveAdpater(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_giftrecive,null);
        return new Myview(view);
    }

    /**
     * Binding is empty, so rows would show the layout's default content.
     */
    @Override
    public void onBindViewHolder(@NonNull Myview holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at zero, so the list always renders empty and binding never runs.
        return 0;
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
