/*
 * Shows each string in the given list as a hashtag-style label, one row per element, so that
 * "music" is displayed as "#music".
 */
package com.brilenia.videochat.Apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.R;

import java.util.List;

public class PersonInterestsAdpater extends RecyclerView.Adapter<PersonInterestsAdpater.Myview> {

    Context context;
    List<String> data;
    int cnt = 0;

    public   PersonInterestsAdpater(Context context, List<String> data){
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes are not applied, so the
        // layout manager supplies default params.
        final View view = LayoutInflater.from(context).inflate(R.layout.person_interests,null);
        return  new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview myview, int position)
    {
         // A "#" is prefixed to each interest.
         String personInterests = "#"+data.get(position);

         myview.personInterests.setText(personInterests);

    }


    @Override
    public int getItemCount() {
        // data must not be null, because its size is read directly.
        return data.size();
    }

    class Myview extends  RecyclerView.ViewHolder

    {
        TextView personInterests;

        public Myview(@NonNull View itemView)
        {
            super(itemView);
            personInterests = itemView.findViewById(R.id.personInterests);
        }
    }
}
