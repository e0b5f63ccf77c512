/*
 * Binds a list of MessageModal entries to chat rows in a RecyclerView. Every row comes from one
 * layout that holds both a sender block and a receiver block. onBindViewHolder compares the stored
 * own profile id with the message's username to choose which block to show. Within that block it
 * shows one content view, picked by the message type, and hides the others. Text goes into a
 * TextView. Stickers, images and video thumbnails are loaded with Glide from a Constant base
 * string followed by the message body.
 */
package com.brilenia.videochat.Apdater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.Modal.MessageModal;
import com.brilenia.videochat.R;

import java.util.List;

public class ChatBoxAdpater extends RecyclerView.Adapter<ChatBoxAdpater.MyViewHolder> {

    /**
     * The caller's list itself, not a copy. getItemCount and onBindViewHolder read it live, so the
     * caller must notify the adapter after changing it.
     */
    private List<MessageModal> MessageList;
    Context context;
    /**
     * Set again on every bind from preferences. It only carries the own id from the assignment to
     * the comparison in onBindViewHolder.
     */
    String username;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message,message1,reciverMsgDate,senderMsgDate;
        LinearLayout messageReciver,messageSender;
        /**
         * The galleryVideothum* ImageViews receive the loaded thumbnail. Their enclosing
         * galleryVideo* layouts are the views whose visibility is toggled.
         */
        ImageView stickerImagereciver,stickerImageSender,galleryImagesender,galleryImagereciver,galleryVideothumsender,galleryVideothumreciver;
        RelativeLayout galleryVideosender,galleryVideoreciver;



        public MyViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.message);
            message1 = view.findViewById(R.id.message1);
            messageReciver = view.findViewById(R.id.messageReciver);
            messageSender = view.findViewById(R.id.messageSender);
            reciverMsgDate = view.findViewById(R.id.reciverMsgDate);
            senderMsgDate = view.findViewById(R.id.senderMsgDate);
            stickerImagereciver = view.findViewById(R.id.stickerImagereciver);
            stickerImageSender = view.findViewById(R.id.stickerImageSender);
            galleryImagesender = view.findViewById(R.id.galleryImagesender);
            galleryImagereciver = view.findViewById(R.id.galleryImagereciver);
            galleryVideosender = view.findViewById(R.id.galleryVideosender);
            galleryVideothumsender = view.findViewById(R.id.galleryVideothumsender);
            galleryVideoreciver = view.findViewById(R.id.galleryVideoreciver);
            galleryVideothumreciver = view.findViewById(R.id.galleryVideothumreciver);
        }


    }



    public ChatBoxAdpater(List<MessageModal> messageList,Context context) {
        this.MessageList = messageList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_message, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // This read is outside the try block, so a position beyond the list's size throws here and
        // is not caught.
        MessageModal modal = MessageList.get(position);

        try {
                    // The int profile id is turned into a String so it can be compared with the
                    // message's username. For example, id 42 becomes "42" and matches a message
                    // whose getUsername() returns "42".
                    username = Preference.getInt(context, "ProfileId") +"";
                    Log.e("msg",username+" / " +modal.getUsername());


                    // A match means the message was sent by this user, so only the sender block is
                    // shown.
                    if (username.equals(modal.getUsername())){
                        holder.messageReciver.setVisibility(View.GONE);
                        holder.messageSender.setVisibility(View.VISIBLE);
                        holder.senderMsgDate.setText(Comman.getDateFromUnixTimeStemp(modal.getDateTime()));
                        // Each type branch hides the other three content views and shows its own.
                        // Holders are reused, so a view left visible by an earlier message would
                        // otherwise stay on screen.
                        if (modal.getType().equals("msg")){
                            holder.stickerImageSender.setVisibility(View.GONE);
                            holder.galleryImagesender.setVisibility(View.GONE);
                            holder.galleryVideosender.setVisibility(View.GONE);
                            holder.message.setVisibility(View.VISIBLE);
                            holder.message.setText(modal.getMsg());
                        }
                        else if (modal.getType().equals("gs")){
                            holder.stickerImageSender.setVisibility(View.VISIBLE);
                            holder.message.setVisibility(View.GONE);
                            holder.galleryVideosender.setVisibility(View.GONE);
                            holder.galleryImagesender.setVisibility(View.GONE);
                            // For type "gs" the message body is appended to
                            // Constant.testStickerImage, and ic_male1 is shown while the image
                            // loads.
                            Glide.with(context).load(Constant.testStickerImage+modal.getMsg()).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.stickerImageSender);
                        }
                        else if (modal.getType().equals("image")){

                            holder.stickerImageSender.setVisibility(View.GONE);
                            holder.message.setVisibility(View.GONE);
                            holder.galleryVideosender.setVisibility(View.GONE);
                            holder.galleryImagesender.setVisibility(View.VISIBLE);
                            // Images and videos use the same base, Constant.chatGallreyImageVideo.
                            // The video branch loads into the thumbnail view inside the video
                            // layout.
                            Glide.with(context).load(Constant.chatGallreyImageVideo+modal.getMsg()).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.galleryImagesender);
                        }
                        else if (modal.getType().equals("video")){
                            holder.stickerImageSender.setVisibility(View.GONE);
                            holder.message.setVisibility(View.GONE);
                            holder.galleryImagesender.setVisibility(View.GONE);
                            holder.galleryVideosender.setVisibility(View.VISIBLE);
                            Glide.with(context).load(Constant.chatGallreyImageVideo+modal.getMsg()).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.galleryVideothumsender);
                        }


                    }
                    else {
                        // Messages from anyone else use the receiver block, with message1 and the
                        // *reciver views mirroring the sender branches.
                        holder.messageReciver.setVisibility(View.VISIBLE);
                        holder.messageSender.setVisibility(View.GONE);
                        holder.reciverMsgDate.setText(Comman.getDateFromUnixTimeStemp(modal.getDateTime()));
                        if (modal.getType().equals("msg")){
                            holder.stickerImagereciver.setVisibility(View.GONE);
                            holder.galleryImagereciver.setVisibility(View.GONE);
                            holder.galleryVideoreciver.setVisibility(View.GONE);
                            holder.message1.setVisibility(View.VISIBLE);
                            holder.message1.setText(modal.getMsg());
                        }
                        else if (modal.getType().equals("gs")){
                            holder.stickerImagereciver.setVisibility(View.VISIBLE);
                            holder.galleryImagereciver.setVisibility(View.GONE);
                            holder.galleryVideoreciver.setVisibility(View.GONE);
                            holder.message1.setVisibility(View.GONE);
                            Glide.with(context).load(Constant.testStickerImage+modal.getMsg()).into(holder.stickerImagereciver);

                        }
                        else if (modal.getType().equals("image")){

                            holder.stickerImagereciver.setVisibility(View.GONE);
                            holder.message1.setVisibility(View.GONE);
                            holder.galleryVideoreciver.setVisibility(View.GONE);
                            holder.galleryImagereciver.setVisibility(View.VISIBLE);
                            Glide.with(context).load(Constant.chatGallreyImageVideo+modal.getMsg()).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.galleryImagereciver);

                        }
                        else if (modal.getType().equals("video")){

                            holder.stickerImagereciver.setVisibility(View.GONE);
                            holder.message1.setVisibility(View.GONE);
                            holder.galleryImagereciver.setVisibility(View.GONE);
                            holder.galleryVideoreciver.setVisibility(View.VISIBLE);

                            Glide.with(context).load(Constant.chatGallreyImageVideo+modal.getMsg()).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.galleryVideothumreciver);

                        }

                    }

        }
        catch (Exception e){
            // Any exception during binding is printed, and the row keeps whatever state it had
            // reached. This includes a NullPointerException from a null type.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per message. No extra rows are added.
        return MessageList.size();
    }




}
