// Stand-in for the IM cloud SDK (RongCloud IMKit): the conversation view that a chat screen's layout hosts. It lists the
// messages of the conversation that the activity's rong:// URI names and sends what is typed in its input with 发送.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
	private Conversation.ConversationType mType;
	private String mTargetId;
	private ArrayAdapter<Message> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Uri uri = getActivity().getIntent().getData();
		mType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		mTargetId = uri.getQueryParameter("targetId");
		Context c = inflater.getContext();
		mAdapter = new ArrayAdapter<Message>(c, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				Message m = getItem(position);
				v.setText(((TextMessage) m.getContent()).getContent());
				v.setGravity(m.getSenderUserId() != null && m.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) ? Gravity.END : Gravity.START);
				return v;
			}
		};
		ListView list = new ListView(c);
		list.setAdapter(mAdapter);
		final EditText input = new EditText(c);
		Button send = new Button(c);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (text.trim().isEmpty()) {
					return;
				}
				RongIM.getInstance().sendMessage(new Message(mType, mTargetId, TextMessage.obtain(text)), new RongIMClient.ResultCallback<Message>() {
					@Override
					public void onSuccess(Message message) {
						input.setText("");
						refresh();
					}

					// A failed send leaves the typed text in place and shows nothing, where IMKit
					// marks the message as failed.
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
			}
		});
		LinearLayout bar = new LinearLayout(c);
		bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(send);
		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(bar);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		mAdapter.clear();
		for (Message m : RongIM.getInstance().getMessages(mType, mTargetId)) {
			// Only text messages are listed, each as one plain line; IMKit's view also shows other
			// message types, portraits and times.
			if (m.getContent() instanceof TextMessage) {
				mAdapter.add(m);
			}
		}
	}
}
