/*
 * Shows a video's comments and lets a logged-in user post a comment, reply to a comment or reply,
 * like a comment, and open one comment's full reply thread, with an emoji panel working alongside
 * the soft keyboard. Every server call goes through CallSever with a request code: 1 loads
 * comments, 2 loads one comment's replies, 3 posts a comment or reply, and 5 likes. onSucceed and
 * onFailed branch on that code. The adapter's reply action sets the reply state (sendType, type,
 * r_id, t_id, p_position), and the send button reads it. The host must be VideoDetailActivity,
 * which shows the reply thread, passes thread replies back here and sends back presses to
 * onbackForward.
 */
package cn.weltetix.vplayer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.adapter.VideoCommentAdapter;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.MoreReplyBean;
import cn.weltetix.vplayer.bean.VideoCommentBean;
import cn.weltetix.vplayer.bean.VideoDetialBean;
import cn.weltetix.vplayer.custominterface.FragmentBackListener;
import cn.weltetix.vplayer.emojis.EmojiVpAdapter;
import cn.weltetix.vplayer.emojis.EmotionKeyboardSwitchHelper;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.SoftKeyBoardListener;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.views.FullyLinearLayoutManager;
import cn.weltetix.vplayer.views.MyIRecyclerView;
import cn.weltetix.vplayer.entry.Constans;

import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for every request, so all responses arrive in onSucceed or onFailed
 * keyed by request code. As FragmentBackListener it decides whether Back closes the emoji panel or
 * the activity.
 */
public class VideoDetailCommentFragment extends Fragment implements HttpListener<String>, FragmentBackListener {

    @BindView(R.id.list_video_comment)
    MyIRecyclerView listVideoComment;
    @BindView(R.id.edit_video_comment)
    EditText editVideoComment;
    @BindView(R.id.btn_video_comment)
    Button btnVidoComment;
    @BindView(R.id.vp_emoji)
    ViewPager mEmojiVp;
    @BindView(R.id.ll_point)
    LinearLayout mVpPointLl;
    @BindView(R.id.fl_emoji)
    FrameLayout mEmojiFl;
    @BindView(R.id.img_icon)
    ImageView imgEmjoi;
    @BindView(R.id.ll_video_comment)
    RelativeLayout llVideoComment;
    @BindView(R.id.rl_send)
    RelativeLayout rlSend;
    /**
     * Handed to the adapter once in initList and afterwards only cleared and refilled, never
     * reassigned, so adapter.notifyDataSetChanged sees the new rows.
     */
    private List<VideoCommentBean.DataBean> list = new ArrayList<>();
    private VideoCommentAdapter adapter;

    private View rootView;


    private boolean iszan ;
    private boolean zan;
    /**
     * Last parsed comment response. The like handler and the reply-count lookup index into its
     * data by adapter position, which matches list because list is filled from this same data.
     */
    private VideoCommentBean videoCommentBean;

    /**
     * Sent as reply_type with a reply. It is copied from the adapter's replyType when a reply is
     * started.
     */
    private int type = 1;
    /**
     * 1 means the send button posts a new top-level comment, and 2 means it posts a reply built
     * from r_id, t_id, type and p_position. After a reply is sent, or when the input is left empty
     * and closed, it drops back to 1.
     */
    private int sendType = 1;

    /**
     * Id of the comment whose reply thread is open. Both the more-click handler and getMoreComment
     * set it, and getCid returns it.
     */
    String c_id;
    String r_id; //一级回复id

    String t_id;//二级回复to_uid

    private EmotionKeyboardSwitchHelper mEmotionKeyboardSwitchHelper;


    private VideoDetialBean viewdetial;
    private String selectEmjoi;
    private MoreReplyBean moreReplyBean;
    /**
     * Reused container for the open thread's replies. It is refilled on each thread response and
     * passed to the activity.
     */
    private List<MoreReplyBean.DataBean> moreReply = new ArrayList<>();
    private boolean isLoadMore;
    /**
     * List position of the comment whose thread is open. It supplies reply_count and the c_id for
     * first-level replies typed in the thread view.
     */
    private int morePosition;
    /**
     * Receives the comment count after each list load. onSucceed calls it without a null check, so
     * setUpDataCommentNum must run before the first list response arrives.
     */
    private UpDataCommentNum upDataCommentNum;
    /**
     * List position of the comment being replied to. Its id and topic id fill c_id and topic_id of
     * the reply.
     */
    private int p_position;

    private boolean isEmojisShow = false;
    private boolean isReplyHide = false;


    /**
     * The detail bean travels as a Serializable argument under "viewdetial", and onCreateView
     * reads it back under the same key.
     */
    public static VideoDetailCommentFragment newInstance(VideoDetialBean viewdetial) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("viewdetial", viewdetial);
        VideoDetailCommentFragment fragment = new VideoDetailCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.fragment_video_detail_comment, null);
        ButterKnife.bind(this, rootView);
        viewdetial = (VideoDetialBean) getArguments().get("viewdetial");
        mEmotionKeyboardSwitchHelper = EmotionKeyboardSwitchHelper.with(getActivity());

        // initList has to come before getData, because the list response calls
        // adapter.notifyDataSetChanged and listVideoComment.setRefreshFihished.
        initViewPager();
        initList();
        getData();

        // Unchecked cast: any host other than VideoDetailActivity throws here.
        final VideoDetailActivity activity = (VideoDetailActivity) getActivity();
        activity.setOnReplay(new VideoDetailActivity.Replay() {
            @Override
            public void OnClick(String cid, String reply_id, String from_id, int positon, String name, int type, String content) {
                // Called for replies typed in the activity's thread view. Type 2 replies use the
                // cid handed in. Other replies target the comment at morePosition. Both take
                // topic_id from the comment at p_position.
                activity.cleanEdit();
                if (type == 2) { // 二级回复
                    replyComment(cid, reply_id, type, from_id, list.get(p_position).getTopic_id(), content);
                } else { // 一级回复
                    replyComment(list.get(morePosition).getId(), reply_id, type, from_id, list.get(p_position).getTopic_id(), content);
                }

            }
        });
        mEmotionKeyboardSwitchHelper.bind(rlSend, editVideoComment, imgEmjoi, mEmojiFl);
        // Touching the comment list closes the emoji panel. Returning false leaves the touch to
        // the list, so scrolling still works.
        listVideoComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEmojiFl.isShown()) {
                    mEmojiFl.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mEmotionKeyboardSwitchHelper.setIsEmojisShowListener(new EmotionKeyboardSwitchHelper.isEmojisShowListener() {
            @Override
            public void isEmojisShow(boolean isShow) {
                isEmojisShow = isShow;

                // When the emoji panel closes while the input is empty, any half-started reply is
                // dropped: sendType returns to a top-level comment and the default hint comes
                // back.
                if (!isShow && !isReplyHide && TextUtils.isEmpty(editVideoComment.getText())) {
                    sendType = 1;
                    editVideoComment.setHint("我来说两句");
                    isReplyHide = false;

                }
            }
        });
        // Keyboard visibility is tracked so that hiding the keyboard without typing also cancels
        // reply mode. Opening the keyboard clears isEmojisShow, because the keyboard and panel
        // take each other's place.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("keyBoardShow", "keyBoardShow");
                isReplyHide = false;
                if (isEmojisShow) {

                    isEmojisShow = false;
                }
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("keyBoardHide", "keyBoardHide");
                Log.e("isReplyhide", "" + isReplyHide);
                // Reset only when neither the emoji panel is showing nor text has been entered. So
                // switching from keyboard to emoji panel keeps the reply target.
                if (!isEmojisShow && !isReplyHide && TextUtils.isEmpty(editVideoComment.getText())) {
                    sendType = 1;
                    editVideoComment.setHint("我来说两句");
                }

            }
        });


        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // While attached, the activity routes Back to onbackForward and is told to intercept.
        // onDetach undoes both, so a detached fragment never receives back events.
        if (activity instanceof VideoDetailActivity) {
            ((VideoDetailActivity) activity).setBackListener(this);
            ((VideoDetailActivity) activity).setInterception(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof VideoDetailActivity) {
            ((VideoDetailActivity) getActivity()).setBackListener(null);
            ((VideoDetailActivity) getActivity()).setInterception(false);
        }
    }

    @Override
    public void onbackForward() {
        // A first Back press only hides an open emoji panel. Only a press with the panel closed
        // finishes the activity.
        if (mEmojiFl.isShown()) {
            mEmojiFl.setVisibility(View.GONE);
        } else {
            getActivity().finish();

        }
    }

    private void initViewPager() {
        EmojiVpAdapter mAdapter = new EmojiVpAdapter(getContext());
        mEmojiVp.setAdapter(mAdapter);
        mAdapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String emoji) {
                Log.e("emokkkk", emoji);
                // The adapter reports its delete key as the string "del". It is turned into a
                // simulated DEL key press, which removes one character before the cursor instead
                // of appending text.
                if ("del".equals(emoji)) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editVideoComment.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    selectEmjoi = emoji;
                    editVideoComment.append(emoji);
                }
            }
        });
        mEmojiVp.setCurrentItem(0);
        // Links the page-indicator dots in mVpPointLl to the pager so they follow page changes.
        mAdapter.setupWithPagerPoint(mEmojiVp, mVpPointLl);
    }

    public void getData() {
        // Request code 1. The same call serves the first load, pull-to-refresh and the reload
        // after posting.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.VIDEO_DETAIL_COMMENT, RequestMethod.POST);
        stringRequest.add("v_id", viewdetial.getData().getId());
        Log.e("vid", viewdetial.getData().getId());
        // A guest sends an empty uid, so the comment list still loads without login.
        stringRequest.add("uid", App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId());
        CallSever.getRequestInstance().add(getContext(), 1, stringRequest, this, false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initList() {
        listVideoComment.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        adapter = new VideoCommentAdapter();
        adapter.setList(list);
        adapter.setmContext(getActivity());
        adapter.setLogin(App.isLogin(getContext()));
        listVideoComment.setIAdapter(adapter);

        // Pull-to-refresh reloads the whole list, and onSucceed ends the refresh indicator.
        listVideoComment.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
            getData();
            }
        });


        adapter.setOnMoreOnClcik(new VideoCommentAdapter.OnMoreOnClcik() {
            @Override
            public void OnClick(String cid, int position) {
                // Opening a thread swaps the activity's main area for the all-comments view and
                // clears the previous thread before the request for this comment's replies goes
                // out.
                getActivity().findViewById(R.id.ll_video_framgent).setVisibility(View.GONE);
                getActivity().findViewById(R.id.rl_all_comment).setVisibility(View.VISIBLE);
                VideoDetailActivity activity = (VideoDetailActivity) getActivity();
                activity.clearAllComment();
                getMoreComment(cid, false);
                c_id = cid;
                morePosition = position;
            }
        });
        adapter.setGotoPerson(new VideoCommentAdapter.GotoPerson() {
            @Override
            public void goToPerson(String t_uid) {
                if (App.isLogin(getContext())) {
                    Intent intent = new Intent(getActivity(), PersonalActivity.class);
                    intent.putExtra("uid", t_uid);
                    startActivity(intent);
                } else {
                    new NoLoginDialog().showNoLogin(getActivity());
                }
            }
        });
        adapter.setOnReplay(new VideoCommentAdapter.OnReplay() {
            @Override
            public void OnClick(String reply_id, String to_uid, int position, String name, int replyType) {
                // Starting a reply only stores its target and focuses the input. Nothing is sent
                // until the send button is pressed with sendType 2.
                if (App.isLogin(getContext())) {
                    // 弹出键盘
                    editVideoComment.setFocusable(true);
                    editVideoComment.setFocusableInTouchMode(true);
                    editVideoComment.requestFocus();
                    editVideoComment.setHint("回复" +   name + ":");
                    // Clears any draft so the reply does not carry text meant for another target.
                    editVideoComment.setText("");
                    if (mEmojiFl.isShown()) {
                        mEmojiFl.setVisibility(View.GONE);
                    }

                    showSoftInput();
                    r_id = reply_id;
                    t_id = to_uid;
                    sendType = 2;
                    type = replyType;
                    p_position = position;
                } else {
                    new NoLoginDialog().showNoLogin(getActivity());
                }
            }
        });
        adapter.setOnLikeListener(new VideoCommentAdapter.OnLikeListener() {
            @Override
            public void OnLikeClick(int position) {
                if (App.isLogin(getContext())) {
                        // The hid comes from videoCommentBean at the adapter position, so a like
                        // clicked before the first list load has no data to index.
                        like(videoCommentBean.getData().get(position).getId());
                } else {
                    new NoLoginDialog().showNoLogin(getActivity());
                }
            }
        });


    }

    /**
     * Reads the user id directly, so callers must check login first, as the adapter handler does.
     * Response code 5 only shows a message.
     */
    public void like(String hid){
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.VIDEO_COMMENT_LIKE, RequestMethod.POST);
        stringRequest.add("uid",App.getsIntance().getUserInfo().getId());
        stringRequest.add("hid",hid);
        Log.e("hid",hid);
        CallSever.getRequestInstance().add(getContext(),5,stringRequest,this,false,false);
    }

    public void replyComment(String c_id, String reply_id, int type, String tid, String topic_ic, String content) {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.REPLAY_COMMENT, RequestMethod.POST);
        stringRequest.add("c_id",c_id);
        stringRequest.add("reply_id",reply_id);
        // Either the adapter's replyType, or the type passed from the activity's thread callback.
        stringRequest.add("reply_type",type);
        stringRequest.add("content",content);
        stringRequest.add("from_uid",App.getsIntance().getUserInfo().getId());
        stringRequest.add("to_uid",tid);
        stringRequest.add("topic_id",topic_ic);
        // Shares request code 3 with comment(), so both end in the same reload of the list.
        CallSever.getRequestInstance().add(getContext(), 3, stringRequest, this, false, false);
    }


    /**
     * 显示输入法
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though focus was requested in code rather than by a
        // tap.
        imm.showSoftInput(editVideoComment, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput(View view) {
        // The emoji panel is closed too, so after sending neither input surface stays open.
        if (mEmojiFl.isShown()) {
            mEmojiFl.setVisibility(View.GONE);
        }

        InputMethodManager manager = ((InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null)
            manager.hideSoftInputFromWindow(editVideoComment.getWindowToken(), 0);
    }

    @OnClick(R.id.btn_video_comment)
    public void onClick() {
        if (App.isLogin(getContext())) {
            // Whitespace-only input is rejected here, but the text actually sent below is not
            // trimmed.
            if (TextUtils.isEmpty(editVideoComment.getText().toString().trim())) {
                ToastUtils.showShortToast("请输入评论内容");
            } else {
                switch (sendType) {
                    case 1:
                        if (!TextUtils.isEmpty(editVideoComment.getText())) {
                            comment();
                            editVideoComment.setHint("");
                            editVideoComment.setText("");
                            hideSoftInput(editVideoComment);
                        }
                        break;
                    case 2:
                        Log.e("type2", "" + type);
                        Log.e("r_id", "" + r_id);
                        // The reply targets the comment at p_position. That position is captured
                        // when the reply started, so a list reload in between can shift which
                        // comment it points to.
                        replyComment(list.get(p_position).getId(), r_id, type, t_id, list.get(p_position).getTopic_id(), editVideoComment.getText().toString());
                        // Back to top-level mode right away, so the next send is a plain comment
                        // unless a new reply is started.
                        sendType = 1;
                        editVideoComment.setHint("");
                        editVideoComment.setText("");
                        hideSoftInput(editVideoComment);
                        break;
                }
            }

        } else {
            new NoLoginDialog().showNoLogin(getActivity());
        }
    }

    public void comment() {
        // Request code 3. topic_id is the video's id, so the comment attaches to the video shown.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.COMMENT, RequestMethod.POST);
        stringRequest.add("content", editVideoComment.getText().toString());
        stringRequest.add("status", 0);
        stringRequest.add("topic_id", viewdetial.getData().getId());
        stringRequest.add("origin", 2);
        Log.e("uid",App.getsIntance().getUserInfo().getId());
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        CallSever.getRequestInstance().add(getContext(), 3, stringRequest, this, false, false);

    }

    public void getMoreComment(String c_id, boolean isLoadMore) {
        // Stored on the fragment because onSucceed has no other way to know which kind of thread
        // load the response belongs to.
        this.isLoadMore = isLoadMore;
        this.c_id = c_id;
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.VIDEO_DETAIL_MORE, RequestMethod.POST);
        stringRequest.add("c_id", c_id);
        CallSever.getRequestInstance().add(getContext(), 2, stringRequest, this, false, false);

    }

    public String getCid() {
        return c_id;
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        // The list is replaced only when the raw response text contains "400". Any other body
        // leaves the list as it was and does not end the refresh indicator.
        if (what == 1 && response.get().contains("400")) {
            list.clear();
            videoCommentBean = gson.fromJson(response.get(), VideoCommentBean.class);
            // The count passed on is the number of entries in this response. For example, a
            // response with 12 comments reports 12.
            upDataCommentNum.upCommentNum(videoCommentBean.getData().size());
            list.addAll(videoCommentBean.getData());
            adapter.notifyDataSetChanged();
            listVideoComment.setRefreshFihished();

        }
        if (what == 2) {
            VideoDetailActivity activity = (VideoDetailActivity) getActivity();
            activity.loadMoreFinish();
            moreReplyBean = gson.fromJson(response.get(), MoreReplyBean.class);
            // A null data field counts as no replies. The activity's load-more indicator was
            // already ended above, so it does not keep spinning.
            if (moreReplyBean.getData() == null) {
                ToastUtils.showShortToast("没有更多回复");
            } else {

                // Both branches clear first, so each response replaces the whole reply set rather
                // than adding to it.
                if (isLoadMore) {
                    moreReply.clear();
                    for (int i = 0; i < moreReplyBean.getData().size(); i++) {
                        moreReply.add(moreReplyBean.getData().get(i));
                    }
                } else {
                    moreReply.clear();
                    moreReply.addAll(moreReplyBean.getData());
                }
                // The total shown in the thread view comes from the open comment's reply_count in
                // the last list response, not from how many replies were returned.
                activity.initAllComment(moreReply, videoCommentBean.getData().get(morePosition).getReply_count());
            }
        }
        if (what == 3) {
            Log.e("comment",response.get());
            // After a post succeeds, the list is reloaded from the server instead of inserting the
            // new item locally.
            getData();
            editVideoComment.clearFocus();
        }
        if (what == 5){
            Log.e("response",response.get());
            BaseInfo baseInfo = gson.fromJson(response.get(),BaseInfo.class);
            // The like response's msg is shown only when the body contains "400". Other bodies are
            // parsed but produce no feedback.
            if (response.get().contains("400")){
                ToastUtils.showShortToast(baseInfo.getMsg());
            }
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // A failed list or reply request still ends its refresh or load-more indicator.
        if (what == 1) {
            listVideoComment.setRefreshFihished();
        }
        if (what == 2) {
            ((VideoDetailActivity) getActivity()).loadMoreFinish();
        }
        // Every failure, whatever its request code, also shows the generic failure toast.
        ToastUtils.showShortToast("请求失败");
    }

    /**
     * Must be called before the first list response, because onSucceed uses the callback
     * unconditionally.
     */
    public void setUpDataCommentNum(UpDataCommentNum upDataCommentNum) {
        this.upDataCommentNum = upDataCommentNum;
    }

    /**
     * Lets the host show the comment count from each list load.
     */
    public interface UpDataCommentNum {
        void upCommentNum(int number);
    }
}
