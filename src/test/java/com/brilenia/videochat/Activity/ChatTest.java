package com.brilenia.videochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenia.videochat.AppTest;
import com.brilenia.videochat.Helper.Preference;
import com.brilenia.videochat.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;

public class ChatTest extends AppTest {

    static ChatInPersonActivity open(int user, int friend, String roomid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatInPersonActivity.class)
                .putExtra("username", "" + user).putExtra("friendname", "" + friend).putExtra("roomid", roomid).putExtra("name", "friend");
        return Robolectric.buildActivity(ChatInPersonActivity.class, intent).setup().get();
    }

    static String bubble(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void twoUsersChatLiveAndInHistory() throws Exception {
        int a = newProfile("Ann"), b = newProfile("Ben");
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", a);
        Socket other = otherUser(b);
        List<String> received = new CopyOnWriteArrayList<>();
        other.on("chatmessagesreceived", args -> received.add(((JSONObject) args[0]).optString("chatmessage")));

        ChatInPersonActivity chat = open(a, b, "nathi");
        waitFor(() -> server.online.containsKey(a));
        EditText box = chat.findViewById(R.id.messageTextBox);
        box.setText("hello");
        chat.findViewById(R.id.btnSend).performClick();
        box.setText("how are you");
        chat.findViewById(R.id.btnSend).performClick();
        waitFor(() -> received.size() == 2);
        assertEquals("[hello, how are you]", received.toString());

        other.emit("chatmessages", new JSONObject().put("chatrecieverprofileid", "" + a).put("chatprofileid", b).put("chatmessage", "fine").put("type", "msg"));
        RecyclerView list = chat.findViewById(R.id.messageList);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("fine", bubble(list, 2, R.id.message1));
        other.close();

        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", b);
        ChatInPersonActivity later = open(b, a, "nathi");
        RecyclerView history = later.findViewById(R.id.messageList);
        waitFor(() -> history.getAdapter().getItemCount() == 3);
        assertEquals("hello", bubble(history, 0, R.id.message1));
        assertEquals("fine", bubble(history, 2, R.id.message));

        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        friends.findViewById(R.id.btnChats).performClick();
        RecyclerView chats = friends.findViewById(R.id.friendList);
        waitFor(() -> chats.getAdapter() != null && chats.getAdapter().getItemCount() == 1);
        assertEquals("fine", ((TextView) row(chats, 0).findViewById(R.id.lastMsg)).getText().toString());
        row(chats, 0).findViewById(R.id.mainContainer).performClick();
        Intent room = shadowOf(friends).getNextStartedActivity();
        assertEquals(ChatInPersonActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("" + a, room.getStringExtra("friendname"));
    }
}
