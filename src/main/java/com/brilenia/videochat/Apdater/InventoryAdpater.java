/*
 * Fills a RecyclerView with inventory items, one row per element of the list given to the
 * constructor. Each row shows the product image, name, coin price and how many were sent. The list
 * is stored by reference, so changes the caller makes appear once the adapter is notified.
 */
package com.brilenia.videochat.Apdater;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilenia.videochat.ApiResponse.ResponseInventory;
import com.brilenia.videochat.R;

import java.util.List;

public class InventoryAdpater extends RecyclerView.Adapter<InventoryAdpater.Myview> {

    Activity context;
    List<ResponseInventory.Datum> data;
    int check = 1;

    public  InventoryAdpater(Activity context, List<ResponseInventory.Datum> data)
    {
        this.context = context;
        this.data =  data;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes are not applied. The
        // layout manager gives the row default params instead.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_inventoryitem,null);
        return  new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview myview, int position) {
        Log.e("GalleryImagePath",""+data.get(position));

        // The image address is a fixed base path with the item's productimage name appended.
        String imagePath = "http://media.example/files/"+data.get(position).productimage;

        Glide
                .with(context)
                .load(imagePath)
                .into(myview.inventoryImage);

        // Concatenating with an empty string turns numeric fields such as the coin amount and sent
        // count into text for setText.
        myview.inventoryName.setText(""+data.get(position).productname);
        myview.productPrice.setText(""+data.get(position).productcoinamount);
        myview.totalSent.setText(""+data.get(position).totalsent);
    }


    @Override
    public int getItemCount() {
        // data must not be null, because its size is read directly.
        return data.size();
    }

    class Myview extends  RecyclerView.ViewHolder

    {
        ImageView inventoryImage;
        TextView inventoryName,productPrice,totalSent;

        public Myview(@NonNull View itemView)
        {
            super(itemView);
            inventoryImage = itemView.findViewById(R.id.inventoryImage);
            inventoryName = itemView.findViewById(R.id.inventoryName);
            productPrice = itemView.findViewById(R.id.productPrice);
            totalSent = itemView.findViewById(R.id.totalSent);
        }
    }
}
