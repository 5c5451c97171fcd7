/*
 * Lists the chat conversations of the signed-in user and opens the chat page for the tapped one.
 * onCreateView builds the list and adapter, and onResume, which the fragment lifecycle calls after
 * it, refills the shared conversations list from the chat client's chat manager each time the
 * fragment comes back. The adapter and the click handler both index that same list, so a row
 * position always matches the conversation it shows.
 */
package cn.weltetix.vplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.huanxin.ui.ChatActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信列表：聊天 SDK 里的每个会话一行（对方 id 和最后一条消息），点开进入聊天页
 */
public class NewsLetterFragment extends Fragment {

    /**
     * Filled in place rather than replaced, because the adapter reads this list directly.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    public static NewsLetterFragment newInstance() {
        Bundle args = new Bundle();
        NewsLetterFragment fragment = new NewsLetterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_letter, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.list_news_letter);
        // The ListView shows this view instead of rows whenever the adapter count is 0.
        listView.setEmptyView(rootView.findViewById(R.id.tex_news_letter_empty));
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The conversation id stands for the other user; it is sent as the user id, the
                // page title and RcvUid, which ChatActivity hands on to its fragment.
                String userId = conversations.get(position).conversationId();
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("title", userId);
                intent.putExtra("RcvUid", userId);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从聊天页回来时会话和最后一条消息可能已变
        conversations.clear();
        // Rows follow the iteration order of the map's values, with no sorting here.
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        adapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only a fresh one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_letter, parent, false);
            }
            EMConversation conversation = conversations.get(position);
            // A conversation with no last message shows an empty message line.
            EMMessage last = conversation.getLastMessage();
            ((TextView) convertView.findViewById(R.id.tex_letter_name)).setText(conversation.conversationId());
            ((TextView) convertView.findViewById(R.id.tex_letter_message)).setText(last == null ? "" : last.getBody().getMessage());
            return convertView;
        }
    }
}
