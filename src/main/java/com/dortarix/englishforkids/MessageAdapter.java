/*
 * List adapter bound to a Firebase reference that renders ChatMessage items as chat bubbles.
 * getView picks the right-side layout when the message user equals the activity's logged-in user
 * name, else the left-side one, then fills it through populateView.
 */
package com.dortarix.englishforkids;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.database.DatabaseReference;

public class MessageAdapter extends FirebaseListAdapter<ChatMessage> {

    private TrangChatRome activity;

    public MessageAdapter(TrangChatRome activity, Class<ChatMessage> modelClass, int modelLayout, DatabaseReference ref) {
        // Only the last 100 children of ref are loaded, so older messages never appear.
        super(activity, modelClass, modelLayout, ref.limitToLast(100));
        this.activity = activity;
    }


    public int getItemViewType(int position) {
        // Positions 0, 2 and 4 give type 0, and 1 and 3 give type 1; getView still inflates a
        // fresh view every time.
        return position % 2;

    }


    @Override
    protected void populateView(View v, ChatMessage model, int position) {
        try {
            TextView messageText = v.findViewById(R.id.message_text);
            TextView messageUser = v.findViewById(R.id.message_user);
            TextView messageTime = v.findViewById(R.id.message_time);

            messageText.setText(model.getMessageText());
            messageUser.setText(model.getMessageUser());
            // A timestamp at 14:05 shows as "14:05"; the date is dropped.
            messageTime.setText(DateFormat.format("HH:mm", model.getMessageTime()));
        } catch (Exception e) {
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ChatMessage chatMessageObj = new ChatMessage();

        View view = null;

        try {
            chatMessageObj = this.getItem(position);

            if (chatMessageObj.getMessageUser().equals(activity.getLoggedInUserName())) {
                view = activity.getLayoutInflater().inflate(R.layout.activity_dong_ben_phai, parent, false);
            } else {
                view = activity.getLayoutInflater().inflate(R.layout.activity_dong_ben_trai, parent, false);
            }

        } catch (Exception e) {
            // Any failure, such as a null user, falls back to the left layout; populateView then
            // swallows its own errors.
            view = activity.getLayoutInflater().inflate(R.layout.activity_dong_ben_trai, parent, false);

        }
        populateView(view, chatMessageObj, position);

        return view;
    }
}
