/*
 * Chat screen built on the easeui chat fragment, with a title-bar popup to follow or unfollow the
 * chat partner and to clear the history. onCreateView reads userId and from from the arguments;
 * setUpView sets up the title bar, flags robot partners and requests the current user's follow
 * list. That list, returned as request code 1, sets isAttention; onFollow toggles the flag and
 * posts a cancel (code 4) or add (code 6) request. Every NoHttp reply comes back through onSucceed
 * or onFailed. Each outgoing message is tagged with the sender's profile from the "hx_user"
 * preferences and the receiver details from the arguments.
 */
package cn.weltetix.vplayer.huanxin.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.AllAttentionBean;
import cn.weltetix.vplayer.huanxin.HuanXinHelper;
import cn.weltetix.vplayer.huanxin.domain.RobotUser;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.SPUtil;
import cn.weltetix.vplayer.widget.MorePopWindow;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.ui.EaseChatFragment.EaseChatFragmentHelper;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;
import java.util.Map;

/**
 * 聊天页面
 * 
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragmentHelper, MorePopWindow.OnPopuClickListener, HttpListener<String> {

	// constant start from 11
	private static final int ITEM_VIDEO = 11;
	/**
	 * Of the extend-menu ids, only ITEM_FILE gets an action in onExtendMenuItemClick.
	 */
	private static final int ITEM_FILE = 12;
	private static final int ITEM_VOICE_CALL = 13;
	private static final int ITEM_VIDEO_CALL = 14;

	private static final int ITEM_RED_PACKET = 16;
	private static final int ITEM_TRANSFER_PACKET = 17;

	/**
	 * Row types returned by getCustomChatRowType; 0 means the message gets no custom row.
	 */
	private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
	private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
	private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
	private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;

	/**
	 * Passed to startActivityForResult; it has the same value as ITEM_FILE, but the two are
	 * compared in different places.
	 */
	private static final int REQUEST_CODE_SELECT_FILE = 12;
	/**
	 * Set only in single chats whose partner name is a key in the helper's robot map; never
	 * cleared afterwards.
	 */
	private boolean isRobot;
	MorePopWindow morePopWindow;
	private AllAttentionBean allAttentionBean;
	/**
	 * False until the follow-list reply contains userId; onFollow flips it, and the popup receives
	 * its value each time it opens.
	 */
	private boolean isAttention=false;
	private String userId;
	private String from;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments bundle must be set, or these reads throw NullPointerException.
		userId = (String)getArguments().get("userId");
		from = (String)getArguments().get("from");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		titleBar.setTitle((String) getArguments().get("title"));
		titleBar.setLeftImageResource(R.mipmap.setting_back);
		titleBar.setRightLayoutVisibility(View.VISIBLE);
		titleBar.setRightImageResource(R.mipmap.chat_more);
		// The popup reports its choices back through onFollow and onDel on this fragment.
		morePopWindow=new MorePopWindow(getActivity());
		morePopWindow.setOnClickListener(this);
		titleBar.setBackgroundColor(getResources().getColor(R.color.title_bg));
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The follow state is read at the moment of the click, so the popup shows whatever
				// the latest reply or toggle left.
				morePopWindow.showPopupWindow(titleBar.getRightLayout(),isAttention);
			}
		});
		// Registers this fragment so the base fragment calls the helper methods below, such as
		// onSetMessageAttributes.
		setChatFragmentHelper(this);
		if(chatType == EaseConstant.CHATTYPE_SINGLE){
		    Map<String, RobotUser> robotMap = HuanXinHelper.getInstance().getRobotList();
		    if(robotMap != null && robotMap.containsKey(toChatUsername)){
		        isRobot = true;
		    }
		}
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				getActivity().finish();

			}
		});
		// Runs last, after the title bar, popup and robot flag are in place.
		getData();
	}
	
	@Override
	public void onSetMessageAttributes(EMMessage message) {
	    // Only robot chats get this attribute; other messages carry no robot flag at all.
	    if(isRobot){
            message.setAttribute("em_robot_message", isRobot);
        }
		// An exception in any of these calls stops the rest of the attributes from being set and
		// is discarded, so the method still returns normally.
		try{
            message.setAttribute("userid",SPUtil.readString(getActivity().getApplicationContext(), "hx_user", "userId"));
            message.setAttribute("username",SPUtil.readString(getActivity().getApplicationContext(), "hx_user", "userName"));
            message.setAttribute("headImageUrl",SPUtil.readString(getActivity().getApplicationContext(), "hx_user", "userHeadImg"));
            // getString with a default keeps missing receiver keys from producing null attributes.
            message.setAttribute("RcvUid", getArguments().getString("RcvUid", ""));
            message.setAttribute("RcvUrl", getArguments().getString("RcvUrl", ""));
            message.setAttribute("RcvNickName", getArguments().getString("RcvNickName", ""));
        }catch (Exception e){

        }

	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		return new CustomChatRowProvider();
	}
	
	
	@Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

	@Override
	public void onAvatarLongClick(String username) {
		inputAtUsername(username);
	}

	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		return false;
	}

    /**
     * Only the file item is acted on, and the method returns false for every id.
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId) {
        case ITEM_FILE: //file selection
            selectFileFromLocal();
            break;
        default:
            break;
        }
        return false;        
    }

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {

	}

    /**
     * select file
     */
	protected void selectFileFromLocal() {
		Intent intent = null;
		// Below API 19 any openable file type can be chosen; from 19 on, the picker is limited to
		// images in external media.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);

		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
	}

	/**
	 * The flag flips as soon as the request is queued, without waiting for a reply.
	 */
	@Override
	public void onFollow() {
		if(isAttention){
			cancleAttention();
			isAttention=false;
		}else{
			addAttention();
			isAttention=true;
		}

	}

	@Override
	public void onDel() {
		emptyHistory();
	}

	private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
		@Override
		public int getCustomChatRowTypeCount() {
			// Declared count of custom row types given to the easeui adapter.
			return 12;
		}

		@Override
		public int getCustomChatRowType(EMMessage message) {
		    // Example: a TXT message with is_voice_call true gives 2 when received and 1 when
		    // sent; is_video_call gives 4 or 3; any other message gives 0.
		    if(message.getType() == EMMessage.Type.TXT){
		        if (message.getBooleanAttribute("is_voice_call",false)) {
	                return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
	            } else if (message.getBooleanAttribute("is_video_call",false)) {
	            	return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
	            }
		    }
			return 0;
		}

		@Override
		public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
			// Every message gets a null row here, whatever type number it was given above.
			return null;
		}
	}

	public void cancleAttention(){
		Request<String> request = NoHttp.createStringRequest(Constans.CANCEL_ATTENTION, RequestMethod.POST);
		// Assumes a logged-in user: getUserInfo() is dereferenced here without the null check that
		// getData uses.
		request.add("uid",  App.getsIntance().getUserInfo().getId());
		request.add("oid", userId);
		CallSever.getRequestInstance().add(getContext(), 4, request, this,false, false);
	}

	public void addAttention(){
		Request<String> request = NoHttp.createStringRequest(Constans.PERSON_ATTENTION, RequestMethod.POST);
		request.add("uid",  App.getsIntance().getUserInfo().getId());
		request.add("oid",userId);
		CallSever.getRequestInstance().add(getContext(), 6, request, this,false, false);
	}

	/**
	 * Uses request code 1; both uid and t_uid carry the current user's id, and an empty value is
	 * sent when no user info is loaded.
	 */
	public void getData() {
		Request<String> request = NoHttp.createStringRequest(Constans.ATTENTION, RequestMethod.POST);
		request.add("uid", App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId());
		request.add("t_uid", App.getsIntance().getUserInfo() == null ? "": App.getsIntance().getUserInfo().getId());
		Log.e("uid",(App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId())+"t_uid"+userId);
		CallSever.getRequestInstance().add(getContext(), 1, request,this, false, false);
	}
	/**
	 * Only code 1 changes state; the replies to the add (6) and cancel (4) requests are received
	 * but not read.
	 */
	@Override
	public void onSucceed(int what, Response<String> response) {
		Gson gson = new Gson();
		switch (what) {
			case 1:
				allAttentionBean = gson.fromJson(response.get(), AllAttentionBean.class);
				if (allAttentionBean.getData() != null) {
					List<AllAttentionBean.DataBeanX.UserInfoBean> user_info = allAttentionBean.getData().getUser_info();
					// Example: if the list holds ids "3" and "7" and userId is "7", the loop stops
					// at the second entry with isAttention true; no match leaves the flag
					// unchanged rather than setting it false.
					for (int i = 0; i < user_info.size(); i++) {
						Log.e("vvvv", user_info.get(i).getStatus()+"====" + userId);
						if(user_info.get(i).getId().equals(userId)){
							isAttention=true;
							break;
						}
					}
				}
				break;
			case 5:
				break;
			case 6:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
		}
	}

	/**
	 * Failed replies are ignored, so isAttention keeps whatever onFollow or an earlier reply set.
	 */
	@Override
	public void onFailed(int requestCode, Response<String> response) {

	}
}
