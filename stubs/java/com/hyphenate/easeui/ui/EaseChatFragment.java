// Stand-in for com.hyphenate.easeui.ui.EaseChatFragment (the Hyphenate EaseUI kit), which no reachable registry serves; the chat server is not rebuilt.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation, built in code: a title bar, the messages (kept in memory by EMClient's chat
 * manager) and a text box with a send button.
 * <p>
 * Arguments: EaseConstant.EXTRA_USER_ID (the partner) and EaseConstant.EXTRA_CHAT_TYPE. Once the
 * view exists, setUpView() runs. Sending a message first lets the helper set its attributes;
 * tapping an avatar or a bubble, holding them, and the title bar's right button call the helper.
 */
public class EaseChatFragment extends Fragment {

    /**
     * The app's hooks into the chat screen.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /**
         * The result is ignored here; in the kit, a false result lets the row run its own handling
         * of the tap.
         */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /**
         * Never called in this stub, which has no extend menu; the kit's fragment calls it when an
         * item of its extend menu, such as taking a picture, is tapped.
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    private static final int ROW_SENT = 0;
    private static final int ROW_RECEIVED = 1;

    protected EaseTitleBar titleBar;
    protected ListView messageList;
    protected EditText inputText;
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;

    private final MessageAdapter mAdapter = new MessageAdapter();
    private EaseChatFragmentHelper mChatFragmentHelper;
    private EaseCustomChatRowProvider mCustomChatRowProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleBar = new EaseTitleBar(context);
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageList = new ListView(context);
        messageList.setDivider(null);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputText = new EditText(context);
        inputBar.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    inputText.setText("");
                    sendTextMessage(text);
                }
            }
        });
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        chatType = EaseConstant.CHATTYPE_SINGLE;
        if (arguments != null) {
            toChatUsername = arguments.getString(EaseConstant.EXTRA_USER_ID);
            chatType = arguments.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        }
        setUpView();
    }

    /**
     * Opens the conversation with toChatUsername and shows it; the back button ends the activity.
     */
    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatFragmentHelper != null) {
                    mChatFragmentHelper.onEnterToChatDetails();
                }
            }
        });
        // Always a one-to-one conversation whatever chatType holds; the kit's fragment turns
        // chatType into a group or chat room conversation type where it applies.
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        messageList.setAdapter(mAdapter);
        mAdapter.refresh();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        mChatFragmentHelper = chatFragmentHelper;
        mCustomChatRowProvider = chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider();
        mAdapter.refresh();
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /**
     * chatType is not set on the message, and the message only goes into memory; the kit's
     * fragment marks group and chat room messages and sends them to the chat server.
     */
    protected void sendMessage(EMMessage message) {
        if (mChatFragmentHelper != null) {
            mChatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        mAdapter.refresh();
    }

    /**
     * Deletes every message of this conversation.
     */
    protected void emptyHistory() {
        // Clears at once; the kit's fragment first asks the user to confirm in a dialog.
        if (conversation != null) {
            conversation.clearAllMessages();
        }
        mAdapter.refresh();
    }

    /**
     * Puts "@username " into the text box at the cursor.
     */
    protected void inputAtUsername(String username) {
        int cursor = Math.max(0, inputText.getSelectionStart());
        inputText.getText().insert(cursor, "@" + username + " ");
    }

    private int customRowType(EMMessage message) {
        return mCustomChatRowProvider == null ? 0 : mCustomChatRowProvider.getCustomChatRowType(message);
    }

    private static final class RowHolder {
        TextView avatar;
        TextView bubble;
    }

    private final class MessageAdapter extends BaseAdapter {
        private List<EMMessage> mMessages = new ArrayList<EMMessage>();

        void refresh() {
            mMessages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
            notifyDataSetChanged();
            if (messageList != null && !mMessages.isEmpty()) {
                messageList.setSelection(mMessages.size() - 1);
            }
        }

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Fixed at two, and getCustomChatRowTypeCount() is never called; the kit's adapter
            // adds that count to its own view types.
            return 2;
        }

        /**
         * Custom rows are not recycled.
         */
        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            if (customRowType(message) > 0) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return message.direct() == EMMessage.Direct.SEND ? ROW_SENT : ROW_RECEIVED;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = getItem(position);
            if (customRowType(message) > 0) {
                EaseChatRow row = mCustomChatRowProvider.getCustomChatRow(message, position, this);
                if (row != null) {
                    return row;
                }
                convertView = null;
            }
            if (convertView == null) {
                convertView = newRow(parent.getContext(), message.direct() == EMMessage.Direct.SEND);
            }
            RowHolder holder = (RowHolder) convertView.getTag();
            final String sender = message.getFrom();
            // Shows the sender's first letter; the kit's rows show the user's avatar image.
            holder.avatar.setText(TextUtils.isEmpty(sender) ? "?" : sender.substring(0, 1).toUpperCase());
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChatFragmentHelper != null) {
                        mChatFragmentHelper.onAvatarClick(sender);
                    }
                }
            });
            holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mChatFragmentHelper != null) {
                        mChatFragmentHelper.onAvatarLongClick(sender);
                    }
                    return true;
                }
            });
            holder.bubble.setText(message.getBody().getMessage());
            holder.bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChatFragmentHelper != null) {
                        mChatFragmentHelper.onMessageBubbleClick(message);
                    }
                }
            });
            holder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mChatFragmentHelper != null) {
                        mChatFragmentHelper.onMessageBubbleLongClick(message);
                    }
                    return true;
                }
            });
            return convertView;
        }

        /**
         * A sent message sits on the right with the avatar after the bubble; a received one on the
         * left with the avatar first.
         */
        private View newRow(Context context, boolean sent) {
            int padding = DensityUtil.dip2px(context, 8);
            int avatarSize = DensityUtil.dip2px(context, 40);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity((sent ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);

            RowHolder holder = new RowHolder();
            holder.avatar = new TextView(context);
            holder.avatar.setGravity(Gravity.CENTER);
            holder.avatar.setTextColor(Color.WHITE);
            holder.avatar.setBackgroundColor(sent ? Color.rgb(0x3F, 0x7F, 0xBF) : Color.GRAY);
            holder.bubble = new TextView(context);
            holder.bubble.setTextColor(Color.BLACK);
            holder.bubble.setBackgroundColor(sent ? Color.rgb(0xC8, 0xE6, 0xC9) : Color.rgb(0xEE, 0xEE, 0xEE));
            holder.bubble.setPadding(padding, padding, padding, padding);

            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubbleParams.setMargins(padding, 0, padding, 0);
            if (sent) {
                row.addView(holder.bubble, bubbleParams);
                row.addView(holder.avatar, avatarParams);
            } else {
                row.addView(holder.avatar, avatarParams);
                row.addView(holder.bubble, bubbleParams);
            }
            row.setTag(holder);
            return row;
        }
    }
}
