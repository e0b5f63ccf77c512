/*
 * Runs a one-to-one text chat over the app's shared socket, plus an HTTP fetch of earlier
 * messages. onCreate reads the names, room id and picture from the intent, registers two socket
 * listeners, emits the two join events, then loads history. "chatconnected" replies overwrite
 * roomid, which later sends carry. Sent and received messages both go through show, which appends
 * and scrolls, and history is inserted ahead of anything show has already added. onDestroy removes
 * both listeners so the shared socket stops calling into a finished screen.
 */
package com.brilenia.videochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.Apdater.ChatBoxAdpater;
import com.brilenia.videochat.ApiResponse.ResponseChatHistory;
import com.brilenia.videochat.Helper.Comman;
import com.brilenia.videochat.Helper.Constant;
import com.brilenia.videochat.Helper.mApp;
import com.brilenia.videochat.Modal.MessageModal;
import com.brilenia.videochat.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import io.socket.emitter.Emitter;

/**
 * A chat with one friend: joins the room on the socket ("nathi" until the server names it),
 * shows the room's history, sends typed messages and shows the friend's as they arrive.
 */
public class ChatInPersonActivity extends AppCompatActivity {
    /**
     * Kept because its "username" and "friendname" extras are read again in the listeners and the
     * send button.
     */
    Intent intent;
    /**
     * Starts as the "roomid" extra, possibly null, and is replaced when the server answers with a
     * room id.
     */
    String roomid;
    RecyclerView messageList;
    EditText messageTextBox;
    /**
     * Backing list shared with ChatBoxAdpater; it is changed only on the UI thread, by show and
     * the history callback.
     */
    List<MessageModal> MessageList = new ArrayList<>();
    ChatBoxAdpater chatBoxAdpater;
    /**
     * Held as fields so onDestroy can pass the same instances to off().
     */
    Emitter.Listener roomListener, messageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_in_person);
        intent = getIntent();
        roomid = intent.getStringExtra("roomid");
        ((TextView) findViewById(R.id.friendName)).setText(intent.getStringExtra("name"));
        String profilepic = intent.getStringExtra("profilepic");
        if (profilepic != null && !profilepic.isEmpty()) {
            // Values of 20 characters or fewer are treated as file names under
            // Constant.profileImage, longer ones as full URLs; e.g. "abc.jpg" loads
            // Constant.profileImage + "abc.jpg".
            Glide.with(this).load(profilepic.length() <= 20 ? Constant.profileImage + profilepic : profilepic).into((ImageView) findViewById(R.id.friendImage));
        }
        messageList = findViewById(R.id.messageList);
        messageTextBox = findViewById(R.id.messageTextBox);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        chatBoxAdpater = new ChatBoxAdpater(MessageList, this);
        messageList.setAdapter(chatBoxAdpater);

        roomListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    // The id arrives as an int and is stored as text; e.g. 42 becomes "42". This
                    // runs on the socket thread and touches no views.
                    roomid = "" + ((JSONObject) args[0]).getInt("chatroomid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        messageListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Read on the socket thread; the view work is posted to the UI thread below.
                final JSONObject obj = (JSONObject) args[0];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only messages sent by this chat's friend are shown. That drops other
                            // conversations on the shared socket and any echo of the user's own
                            // sends, which the send button already shows locally.
                            if (obj.getString("chatprofileid").equals(intent.getStringExtra("friendname"))) {
                                show(new MessageModal(obj.getString("chatprofileid"), obj.getString("chatrecieverprofileid"), obj.getString("chatroomid"),
                                        obj.getString("chatmessage"), "", Long.parseLong(obj.getString("chatdatetime")), obj.getString("type")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Listeners are registered before the join events are emitted, so a quick "chatconnected"
        // reply has a handler waiting.
        mApp.socket.on("chatconnected", roomListener);
        mApp.socket.on("chatmessagesreceived", messageListener);
        try {
            JSONObject chatobj = new JSONObject();
            chatobj.put("username", intent.getStringExtra("username"));
            // The user is announced first, then the room with the friend is requested.
            mApp.socket.emit("chatconnection", chatobj);
            JSONObject room = new JSONObject();
            room.put("username", intent.getStringExtra("username"));
            room.put("friendname", intent.getStringExtra("friendname"));
            mApp.socket.emit("chatroomconnection", room);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // History loads over HTTP while the socket join is still in progress.
        loadHistory();

        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = messageTextBox.getText().toString().trim();
                // Blank or whitespace-only text is not sent.
                if (text.isEmpty()) {
                    return;
                }
                JSONObject chatobj = new JSONObject();
                try {
                    chatobj.put("chatrecieverprofileid", intent.getStringExtra("friendname"));
                    chatobj.put("chatprofileid", intent.getStringExtra("username"));
                    chatobj.put("chatmessage", text);
                    // Carries whatever roomid holds at send time: the extra, or the server's id
                    // once "chatconnected" has arrived.
                    chatobj.put("chatroomid", roomid);
                    chatobj.put("type", "msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mApp.socket.emit("chatmessages", chatobj);
                // The message is shown at once, stamped by Comman.getUnixTimeStemp, without
                // waiting for the server.
                show(new MessageModal(intent.getStringExtra("username"), intent.getStringExtra("friendname"), roomid, text, "", Comman.getUnixTimeStemp(), "msg"));
                messageTextBox.setText(null);
            }
        });
    }

    /**
     * Appends one message, notifies only that position and scrolls to the end; must run on the UI
     * thread.
     */
    private void show(MessageModal message) {
        MessageList.add(message);
        chatBoxAdpater.notifyItemInserted(MessageList.size() - 1);
        messageList.scrollToPosition(MessageList.size() - 1);
    }

    /**
     * Posts both names to /chat/GetChatHistory; the reply's entries sit under a field named date.
     */
    private void loadHistory() {
        try {
            JSONObject params = new JSONObject();
            params.put("username", intent.getStringExtra("username"));
            params.put("friendname", intent.getStringExtra("friendname"));
            new AsyncHttpClient().post(this, Constant.api + "/chat/GetChatHistory", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResponseChatHistory response = new Gson().fromJson(new String(responseBody), ResponseChatHistory.class);
                        List<MessageModal> history = new ArrayList<>();
                        for (ResponseChatHistory.Date date : response.date) {
                            history.add(new MessageModal("" + date.chatprofileid, "" + date.chatrecieverprofileid, "" + date.chatroomid,
                                    date.chatmessage, "", Long.parseLong(date.chatdatetime), date.type));
                        }
                        // Inserting at index 0 keeps messages shown while the request was running
                        // after the history; e.g. 2 live messages plus 10 history entries end up
                        // as history at 0–9 and live ones at 10–11. The whole range shifts, hence
                        // notifyDataSetChanged.
                        MessageList.addAll(0, history);
                        chatBoxAdpater.notifyDataSetChanged();
                        // Scrolls to the newest message after the insert.
                        messageList.scrollToPosition(MessageList.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the exact instances leaves any other listeners on the shared socket in place.
        mApp.socket.off("chatconnected", roomListener);
        mApp.socket.off("chatmessagesreceived", messageListener);
    }
}
