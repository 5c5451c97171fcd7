/*
 * Shows one topic, picked by the topic_id extra, with its comment list and a comment box that can
 * switch to an emoji panel. Each action sends a POST request through CallSever with a request
 * code, and the single onSucceed callback branches on that code. The detail response drives the
 * author line, follow label, like state, content text with its link, pictures and liker avatars.
 * The comment response rebuilds the list adapter and its click callbacks. Those callbacks store
 * the target comment or reply in fields and set isCommentType, which the send button later reads
 * to choose among the three send methods.
 */
package cn.weltetix.vplayer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.adapter.GridTopicAdapter;
import cn.weltetix.vplayer.adapter.LikeHeaderAdapter;
import cn.weltetix.vplayer.adapter.TopicCommentListAdapter;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.TopicCommentList;
import cn.weltetix.vplayer.bean.TopicDetailBean;
import cn.weltetix.vplayer.emoji.FaceConversionUtil;
import cn.weltetix.vplayer.emojis.EmojiVpAdapter;
import cn.weltetix.vplayer.emojis.EmotionKeyboardSwitchHelper;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.ScreenUtil;
import cn.weltetix.vplayer.utils.SoftKeyBoardListener;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.utils.UmengShare;
import cn.weltetix.vplayer.views.ListViewForScrollView;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * The activity is its own HttpListener for every request it sends, so each request must carry a
 * distinct what code for onSucceed to tell the responses apart.
 */
public class TopicDetailActivity extends BaseActivity implements HttpListener<String> {

    private boolean isEmojisShow = false;
    private boolean isReplyHide = false;
    /**
     * Comment mode read by the send button. Only a comment tap moves it to 2 and only a reply tap
     * moves it to 3. A successful send, or the keyboard or emoji panel closing with an empty box,
     * puts it back to 1.
     */
    private int isCommentType = 1;//1表示评论 2表示回复评论 3表示回复评论的回复
    /**
     * Size of the liker avatar list from the last detail response. The likers row opens
     * LikeActivity only while this is above zero.
     */
    private int zNum;

    @BindView(R.id.et_sendmessage)
    EditText etSendMessageContent;//发送消息内容
    @BindView(R.id.iv_pic)
    ImageView iv_pic;//图片
    @BindView(R.id.img_arrow_right)
    ImageView imgArrowRight;//箭头
    @BindView(R.id.tv_like_number)
    TextView tvLikeNumber;//赞个数
    @BindView(R.id.rv_like_header)
    RecyclerView rvLikeHeader;//赞头像列表

    @BindView(R.id.img_is_like)
    ImageView imgIsLike;//是否点赞
    @BindView(R.id.ll_topic_detail)
    LinearLayout llTopicDetail;
    @BindView(R.id.list_topic)
    ListViewForScrollView listViewForScrollView;
    @BindView(R.id.grid_topic_picture)
    GridView gridView;//图片
    @BindView(R.id.ll_grid_topic_picture)
    LinearLayout llGridTopicPicture;//图片list容器
    @BindView(R.id.img_topic_icon)
    ImageView imgTopicIcon;
    @BindView(R.id.tex_topic_name)
    TextView texTopicName;
    @BindView(R.id.tex_topic_add)
    TextView texAddAttention;
    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Holds the last parsed comment list. The adapter callbacks index into it by the position they
     * are given, so it has to stay in step with the adapter that is showing.
     */
    private List<TopicCommentList.DataBean> topicCommentList;//评论列表数据
    private TopicCommentListAdapter commentListAdapter;//评论列表适配器
    /**
     * Main-thread handler, used only to defer the scroll in scrollToPosition.
     */
    private Handler handler = new Handler();

    private String topic_id;
    private String tel;
    /**
     * Targets for a reply, filled by the comment or reply tap callbacks and read by
     * sendCommentReply and sendReplyCommentReply. They keep their old values after a send, and the
     * next tap overwrites them.
     */
    private String comment_cid;
    private String comment_from_id;
    private String replyId;
    /**
     * Id of the topic author. It is null until the detail response arrives, then feeds the profile
     * screen and both follow requests.
     */
    private String oid;

    /**
     * Request code for MoreReplyActivity. onActivityResult reloads the comments when it comes
     * back, whatever the result code.
     */
    private static final int REQUESTCODE = 1;

    /**
     * List position of the comment whose like was tapped. The like response uses it to find the
     * row to update, so a second tap before the first answer arrives moves the update to the newer
     * row.
     */
    private int clickPosition;//点击的是那一条评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The helper must exist before bind is called below, and bind must run after initViewPager
        // because it attaches the emoji button, input and panel that ButterKnife has just filled
        // in.
        mEmotionKeyboardSwitchHelper = EmotionKeyboardSwitchHelper.with(this);
        initViewPager();
        mEmotionKeyboardSwitchHelper.bind(listViewForScrollView, etSendMessageContent, ivFace, mEmojiFl);
        // Touching the comment list closes the emoji panel. Returning false lets the list go on
        // handling the touch for scrolling and clicks.
        listViewForScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEmojiFl.isShown()) mEmojiFl.setVisibility(View.GONE);
                return false;
            }
        });
        // Both values come from the launching intent. tel is used only as a fallback author name
        // when the topic has no nickname.
        topic_id = getIntent().getStringExtra("topic_id");
        tel = getIntent().getStringExtra("tel");
        Log.e("topicid", topic_id);
        // The detail request and the comment request go out together and can come back in either
        // order. Each updates its own views.
        getData();
        getCommentData();
        // Loads the emoji text data on a background thread so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(getApplication());
            }
        }).start();
        // When the emoji panel closes while no send is pending and the box is empty, the box goes
        // back to plain topic comment mode with the default hint. Text that has been typed keeps
        // the reply target.
        mEmotionKeyboardSwitchHelper.setIsEmojisShowListener(new EmotionKeyboardSwitchHelper.isEmojisShowListener() {
            @Override
            public void isEmojisShow(boolean isShow) {
                isEmojisShow = isShow;
                if (!isShow && !isReplyHide && TextUtils.isEmpty(etSendMessageContent.getText())) {
                    isCommentType = 1;
                    etSendMessageContent.setHint("我来说两句");
                    isReplyHide = false;
                }
            }
        });
        // The soft keyboard follows the same reset rule as the emoji panel. Showing the keyboard
        // clears isReplyHide and isEmojisShow, so the next hide is judged on the current state.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("keyBoardShow", "keyBoardShow");
                isReplyHide = false;
                if (isEmojisShow) isEmojisShow = false;
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("keyBoardHide", "keyBoardHide");
                Log.e("isReplyhide", "" + isReplyHide);
                if (!isEmojisShow && !isReplyHide && TextUtils.isEmpty(etSendMessageContent.getText())) {
                    isCommentType = 1;
                    etSendMessageContent.setHint("我来说两句");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back closes an open emoji panel first and finishes the activity only when the panel is
        // already hidden. The key is reported as not handled in both cases.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mEmojiFl.isShown()) {
                mEmojiFl.setVisibility(View.GONE);
            } else {
                finish();
            }
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @OnClick({R.id.img_back, R.id.img_topic_icon, R.id.tex_topic_name,
            R.id.img_is_like, R.id.ll_like_person, R.id.tex_topic_add,
            R.id.img_topic_share, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_topic_share:
                new UmengShare(this);
                UmengShare.shareTopicDetail("www.baidu.com");
                break;
            case R.id.img_topic_icon:
            case R.id.tex_topic_name:  //点击用户个人主页
                // The author's avatar and name open the profile of oid. Without a login they show
                // the login prompt.
                if (App.isLogin(this)) {
                    Intent intent3 = new Intent(this, PersonalActivity.class);
                    intent3.putExtra("uid", oid);
                    startActivity(intent3);
                } else {
                    new NoLoginDialog().showNoLogin(this);
                }
                break;
            case R.id.tex_topic_add:  //关注
                // The label text is the follow state here. "已关注" sends an unfollow, "+关注" sends a
                // follow, and any other text does nothing. isLogin shows the login prompt when it
                // returns false.
                if (texAddAttention.getText().equals("已关注")) { //若已关注，在点击表示取消关注
                    if (isLogin()) cancelAttention(); //取消关注
                } else if (texAddAttention.getText().equals("+关注")) {
                    if (isLogin()) addAttention();//添加关注
                }
                break;
            case R.id.img_is_like: //点赞
                if (isLogin())
                    topicLike();
                break;
            case R.id.ll_like_person:
                // zNum is the avatar count from the last detail load, so an empty like list never
                // opens the liker screen.
                if (zNum > 0) {
                    Intent intent2 = new Intent(this, LikeActivity.class);
                    intent2.putExtra("topic_id", topic_id);
                    startActivity(intent2);
                }
                break;
            case R.id.btn_send:  //发表评论
                if (isLogin()) {
                    if (mEmojiFl.isShown()) mEmojiFl.setVisibility(View.GONE);
                    // Set before sending so the keyboard and emoji hide callbacks do not reset the
                    // reply mode while the request is out. The success branch in onSucceed resets
                    // the mode itself.
                    isReplyHide = true;
                    // Mode 1 posts a topic comment, mode 2 replies to a comment, mode 3 replies to
                    // a reply. All three use the btn_send request code and share one success
                    // handler.
                    if (isCommentType == 1) {  //评论
                        sendComment();
                    } else if (isCommentType == 2) { //回复评论
                        sendCommentReply();
                    } else if (isCommentType == 3) { //回复评论的回复
                        sendReplyCommentReply();
                    }
                }
                break;
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        EmojiVpAdapter adapter = new EmojiVpAdapter(this);
        mEmojiVp.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String emoji) {
                Log.e("emokkkk", emoji);
                // The panel reports the delete key as "del", which is replayed as a DEL key press
                // so the EditText removes one character or emoji the normal way. Any other string
                // is appended as-is.
                if ("del".equals(emoji)) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    etSendMessageContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    etSendMessageContent.append(emoji);
                }
            }
        });
        mEmojiVp.setCurrentItem(0);
        // Links the page-indicator dots in mVpPointLl to the pager after the adapter and first
        // page are set.
        adapter.setupWithPagerPoint(mEmojiVp, mVpPointLl);
    }

    /**
     * 判断是否登陆
     */
    private boolean isLogin() {
        // Returns the login state and shows the login prompt as a side effect when the user is not
        // logged in. Callers only need to check the result.
        if (App.isLogin(this)) {
            return true;
        } else {
            new NoLoginDialog().showNoLogin(this);
            return false;
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.GETTOPICLISTDETAIL, RequestMethod.POST);
        stringRequest.add("id", topic_id);
        // uid is sent only when logged in, and the detail response's follow and like flags are
        // based on it.
        if (App.isLogin(this)) {
            stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        }
        // What code 1 sends this response to the topic detail branch of onSucceed.
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }

    /**
     * 获取评论数据
     */
    public void getCommentData() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.GETTOPICCOMMENTLIST, RequestMethod.POST);
        stringRequest.add("h_id", topic_id);
        if (App.isLogin(this)) {
            Log.i("TopicDetailActivity", "h_id----" + topic_id + "-----" + App.getsIntance().getUserInfo().getId());
            stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        }
        // The list view's id is the what code for the comment list branch.
        CallSever.getRequestInstance().add(this, R.id.list_topic, stringRequest, this, false, false);
    }

    /**
     * 发送评论
     */
    public void sendComment() {
        String commentContent = etSendMessageContent.getText().toString().trim();
        // Trimmed text must be non-empty. Whitespace-only input shows a toast and sends nothing.
        if (commentContent.length() > 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(Constans.COMMENTTOPPIC, RequestMethod.POST);
            Log.i("TopicDetailActivity", App.getsIntance().getUserInfo().getId() + "----" + commentContent + "-----" + topic_id);
            stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
            stringRequest.add("content", commentContent);
            stringRequest.add("topic_id", topic_id);
            CallSever.getRequestInstance().add(this, R.id.btn_send, stringRequest, this, false, false);
        } else {
            ToastUtils.showShortToast("请输入评论内容");
        }
    }

    /**
     * 发送评论的回复
     */
    public void sendCommentReply() {
        String commentContent = etSendMessageContent.getText().toString().trim();
        if (commentContent.length() > 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(Constans.REPLYDATA, RequestMethod.POST);
            Log.i("TopicDetailActivity", comment_cid + "---" + commentContent + "---" + comment_from_id + "---" + App.getsIntance().getUserInfo().getId() + "---" + topic_id);
            // Comment reply uses reply_type 2. The topic_id field carries the comment id from
            // comment_cid and to_uid is the comment's author, not the topic's.
            stringRequest.add("reply_type", "2");
            stringRequest.add("content", commentContent);
            stringRequest.add("from_uid", App.getsIntance().getUserInfo().getId());
            stringRequest.add("to_uid", comment_from_id);
            stringRequest.add("topic_id", comment_cid);
            CallSever.getRequestInstance().add(this, R.id.btn_send, stringRequest, this, false, false);
        } else {
            ToastUtils.showShortToast("请输入评论内容");
        }
    }


    /**
     * 发送回复评论的回复
     */
    public void sendReplyCommentReply() {
        String commentContent = etSendMessageContent.getText().toString().trim();
        if (commentContent.length() > 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(Constans.REPLYDATA, RequestMethod.POST);
            // Reply-to-a-reply uses reply_type 1 and adds reply_id for the reply being answered.
            // It keeps the parent comment id in topic_id and the reply author in to_uid.
            stringRequest.add("reply_id", replyId);
            stringRequest.add("reply_type", "1");
            stringRequest.add("content", commentContent);
            stringRequest.add("from_uid", App.getsIntance().getUserInfo().getId());
            stringRequest.add("to_uid", comment_from_id);
            stringRequest.add("topic_id", comment_cid);
            CallSever.getRequestInstance().add(this, R.id.btn_send, stringRequest, this, false, false);
        } else {
            ToastUtils.showShortToast("请输入评论内容");
        }
    }

    /**
     * 关注
     */
    public void addAttention() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.PERSON_ATTENTION, RequestMethod.POST);  //添加关注
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        stringRequest.add("oid", oid);//对方的id

        // Uses the follow button's id as the what code, so the follow branch in onSucceed handles
        // the answer.
        CallSever.getRequestInstance().add(this, R.id.tex_topic_add, stringRequest, this, false, false);

    }

    /**
     * 取消关注
     */
    public void cancelAttention() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.CANCEL_ATTENTION, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());//自己的id
        stringRequest.add("oid", oid);//对方的id
        // The unfollow answer is sent with the name label's id as its what code. The "取消关注" branch
        // in onSucceed listens on that code, not on the follow button's.
        CallSever.getRequestInstance().add(this, R.id.tex_topic_name, stringRequest, this, false, false); //取消关注
    }

    /**
     * 点赞功能
     */
    public void topicLike() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.TOPICLIKE, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());//自己的id
        stringRequest.add("hid", topic_id);//话题id
        CallSever.getRequestInstance().add(this, R.id.img_is_like, stringRequest, this, false, false);
    }

    /**
     * 点赞评论功能
     */
    public void topicCommentLike(String hid) {
        // Same endpoint and parameters as topicLike, with the comment id as hid. The comment-count
        // view's id is used as the what code so the response goes to the comment like branch.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.TOPICLIKE, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());//自己的id
        stringRequest.add("hid", hid);//评论id
        CallSever.getRequestInstance().add(this, R.id.tv_comment_number, stringRequest, this, false, false);
    }

    /**
     * ScrollView 滚动到话题详情下方
     */
    private void scrollToPosition() {
        // Posting defers the scroll until the queued work on the main thread, layout included, has
        // run. Scrolling by the detail block's height brings the top of the comment list into
        // view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("topicheight", llTopicDetail.getMeasuredHeight() + "");
                scrollView.scrollTo(0, llTopicDetail.getHeight());
            }
        });
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        switch (what) {
            // Any exception while parsing or binding is caught and printed, so a bad response
            // leaves the earlier view state in place.
            case 1: //话题详情
                try {
                    Log.e("TopicDetailActivity", "1--:" + response.get().toString());
                    topicDetailBean = gson.fromJson(response.get(), TopicDetailBean.class);

                    TopicDetailBean.DataBean dataBean = topicDetailBean.getData();
                    // Stores the author id used by the profile screen and the follow requests.
                    oid = dataBean.getUser_id(); //获取用户id
                    String topicNickname = dataBean.getNickname();

                    if (topicNickname != null && !"null".equals(topicNickname)) {
                        texTopicName.setText(topicNickname);
                    } else {
                        // Masks the fallback phone text by keeping the first 3 characters and
                        // everything from index 7 on. For example "12345678901" becomes
                        // "123****8901". The string "null" and a null value are shown unchanged.
                        if(tel!=null && !"null".equals(tel))
                            tel=tel.substring(0,3)+"****"+tel.substring(7,tel.length());

                        texTopicName.setText(tel);
                    }

                    List<String> listUrlHead = topicDetailBean.getData().getImg();
                    // zNum and the two visibility changes below all come from the size of the
                    // avatar list, not from the z_num count.
                    zNum = listUrlHead.size();
                    //判断赞列表有无来确定箭头和赞数的显示
                    if (listUrlHead.size() > 0) {
                        // The like count text is z_num from the response, shown only when at least
                        // one avatar came back.
                        tvLikeNumber.setText(topicDetailBean.getData().getZ_num());
                        tvLikeNumber.setVisibility(View.VISIBLE);
                        imgArrowRight.setVisibility(View.VISIBLE);
                    } else {
                        tvLikeNumber.setVisibility(View.GONE);
                        imgArrowRight.setVisibility(View.GONE);
                    }
                    String imgUrl = null;
                    Object model = null;
                    // Builds the avatar address three ways. A value containing "./public" loses
                    // its leading dot and is appended to BASE_IMG_URL, so "./public/a.png" becomes
                    // BASE_IMG_URL + "/public/a.png". A value with the fixed host prefix drops its
                    // first 21 characters. Anything else is used as it is.
                    if (!TextUtils.isEmpty(dataBean.getU_img())) { //头像问题
                        if (dataBean.getU_img().contains("./public")) {
                            imgUrl = Constans.BASE_IMG_URL + dataBean.getU_img().substring(1, dataBean.getU_img().length());
                            model = imgUrl;
                        } else if (dataBean.getU_img().contains("http://videos.exampleh")) {
                            imgUrl = dataBean.getU_img().substring(21, dataBean.getU_img().length());
                            model = imgUrl;
                        } else {
                            imgUrl = dataBean.getU_img();
                            model = imgUrl;
                        }
                    }

                    // An empty or missing avatar loads the default login icon resource. The same
                    // icon is the placeholder while a remote image loads.
                    Glide.with(this)
                            .load(TextUtils.isEmpty(imgUrl) ? R.mipmap.login_icon : model)
                            .dontAnimate()
                            .placeholder(R.mipmap.login_icon)
                            .into(imgTopicIcon);

                    // auth 1 hides the follow label. Otherwise atten 1 shows the followed style
                    // and any other value shows the follow style.
                    if (topicDetailBean.getData().getAuth() == 1) { //如果是自己的，没有关注标签
                        texAddAttention.setVisibility(View.GONE);
                    } else {
                        texAddAttention.setVisibility(View.VISIBLE);
                        if (topicDetailBean.getData().getAtten() == 1) { //是否已关注
                            texAddAttention.setText("已关注");
                            texAddAttention.setTextColor(getResources().getColor(R.color.tex_gray));
                            texAddAttention.setBackgroundResource(R.drawable.tex_already_attention_bg);
                        } else {  //+关注
                            texAddAttention.setText("+关注");
                            texAddAttention.setTextColor(getResources().getColor(R.color.commit));
                            texAddAttention.setBackgroundResource(R.drawable.tex_add_attention_bg);
                        }
                    }
                    // status 1 shows the filled like icon. Any other value shows the outline icon.
                    if (topicDetailBean.getData().getStatus() == 1) {
                        imgIsLike.setImageResource(R.mipmap.like);  //是否点过赞

                    } else {
                        imgIsLike.setImageResource(R.mipmap.like_off);
                    }
                    // t_type 1 prefixes the content with the request tag. Every other type gets
                    // the share tag.
                    if (dataBean.getT_type() == 1) {//显示话题内容
                        String content = dataBean.getT_content();
                        setContentStyle("#求片# ", content);
                    } else {
                        String content = dataBean.getT_content();
                        setContentStyle("#分享# ", content);
                    }
                    final List<String> list = topicDetailBean.getData().getPicture();//图片列表
                    Log.e("TopicDetailActivity", "显示图片-size-:" + list.size());

                    // Two or more pictures go to the grid and one picture goes to the single image
                    // view. With none, the whole grid container is hidden.
                    if (list.size() > 1) {
                        llGridTopicPicture.setVisibility(View.VISIBLE);
                        showPicture(list);
                    } else if (list.size() == 1) {
                        iv_pic.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        Glide.with(this).load(list.get(0)).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                int pWidth = resource.getWidth();//图片的宽
                                int pHight = resource.getHeight(); //图片的高
                                int screenWidth = ScreenUtil.getScreenWidth(TopicDetailActivity.this); //屏幕宽
                                // Scales the bitmap to screen width and keeps its aspect ratio.
                                // For a 540x300 bitmap on a 1080-pixel screen, 1080 / 540 * 300
                                // gives a 1080x600 view.
                                int height = (int) ((double) screenWidth / pWidth * pHight); //按比例缩放后的图片高
                                //设置显示的大小
                                ViewGroup.LayoutParams para = iv_pic.getLayoutParams();
                                para.height = height;
                                para.width = screenWidth;
                                iv_pic.setLayoutParams(para);
                                iv_pic.setImageBitmap(resource); //显示图片
                            }
                        });
                    } else {
                        llGridTopicPicture.setVisibility(View.GONE);
                    }

                    // The liker avatar row repeats the same size test used for the like count
                    // above.
                    if (listUrlHead.size() > 0) {
                        rvLikeHeader.setVisibility(View.VISIBLE);
                        showLikeHeaderPicture(listUrlHead);
                    } else {
                        rvLikeHeader.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.list_topic: //评论列表
                try {
                    Log.e("TopicDetailActivity", "评论列表--:" + response.get());
                    // The comment count label shows the size of the data array, so it counts
                    // top-level comments only. A fresh adapter replaces the old one on every
                    // reload.
                    topicCommentList = gson.fromJson(response.get(), TopicCommentList.class)
                            .getData();
                    tvCommentNumber.setText("共" + topicCommentList.size() + "条评论");
                    commentListAdapter = new TopicCommentListAdapter(this, topicCommentList);
                    listViewForScrollView.setAdapter(commentListAdapter);

                    // Opens the reply thread for one comment with its details copied into extras.
                    // The result comes back through onActivityResult, which reloads the list.
                    commentListAdapter.setOnMoreOnClick(new TopicCommentListAdapter.OnMoreOnClick() {
                        @Override
                        public void OnClick(int position) {
                            Intent intent = new Intent(TopicDetailActivity.this, MoreReplyActivity.class);
                            TopicCommentList.DataBean dataBean = topicCommentList.get(position);

                            String topic_id = dataBean.getId();
                            intent.putExtra("topic_id", topic_id);
                            String nickname = dataBean.getNickname();
                            // An empty nickname falls back to the raw tel, unmasked. The hint code
                            // below also treats the text "null" as missing.
                            if (nickname != null && !"".equals(nickname)) {
                                intent.putExtra("nickname", nickname);
                            } else {
                                String tel = dataBean.getTel();
                                intent.putExtra("nickname", tel);
                            }
                            intent.putExtra("u_img", dataBean.getFrom_u_img());
                            intent.putExtra("content", dataBean.getT_content());
                            intent.putExtra("z_num", dataBean.getZ_num());
                            intent.putExtra("z_status", dataBean.getZan_status());
                            intent.putExtra("position", position);
                            intent.putExtra("uid", dataBean.getUser_id());
                            intent.putExtra("time", dataBean.getT_puttime());
                            // The p_num extra adds reply_count to the number of replies in the
                            // embedded reply list, for example 3 + 2 sends "5".
                            int pnum = dataBean.getReply_count() + dataBean.getReply().size();
                            Log.e("pnum", pnum + "");
                            intent.putExtra("p_num", pnum + "");
                            startActivityForResult(intent, REQUESTCODE);
                        }
                    });
                    // A like on a comment stores its position before sending, because the response
                    // does not say which row it belongs to.
                    commentListAdapter.setOnLikeOnClick(new TopicCommentListAdapter.OnLikeOnClick() {
                        @Override
                        public void OnClick(int position) {
                            if (isLogin()) {
                                String hid = topicCommentList.get(position).getId();
                                clickPosition = position;
                                topicCommentLike(hid);
                            }
                        }
                    });

                    // A tap on a comment switches to mode 2, records the comment id and author,
                    // clears the box and puts the target name in the hint. The hint name is masked
                    // the same way as the topic author's tel.
                    commentListAdapter.setOnCommentDesOnClick(new TopicCommentListAdapter.OnCommentDesOnClick() {
                        @Override
                        public void OnClick(int position) {
                            //键盘弹出
                            showwSoftKeyBoard();
                            isCommentType = 2;
                            comment_cid = topicCommentList.get(position).getId();
                            comment_from_id = topicCommentList.get(position).getFrom_uid();
                            String nickname = topicCommentList.get(position).getNickname();
                            String hintName;
                            if (nickname != null && !"null".equals(nickname)) {
                                hintName = "评论:" + nickname;
                            } else {
                                String tel = topicCommentList.get(position).getTel();
                                if (tel != null && !"null".equals(tel))
                                    tel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
                                hintName = "评论:" + tel;
                            }
                            etSendMessageContent.setText("");
                            etSendMessageContent.setHint(hintName);
                        }
                    });

                    // A tap on a reply switches to mode 3. comment_cid stays the parent comment,
                    // and the reply's id and author become the reply target.
                    commentListAdapter.setOnReplyCommentReply(new TopicCommentListAdapter.OnReplyCommentReply() {
                        @Override
                        public void OnClick(int parent_position, int position) {
                            isCommentType = 3;
                            comment_cid = topicCommentList.get(parent_position).getId();
                            comment_from_id = topicCommentList.get(parent_position).getReply().get(position).getFrom_uid();
                            replyId = topicCommentList.get(parent_position).getReply().get(position).getId();
                            String from_nickname = topicCommentList.get(parent_position).getReply().get(position).getFrom_nickname();
                            String hintName;
                            if (from_nickname != null && !"null".equals(from_nickname)) {
                                hintName = "回复:" + from_nickname;
                            } else {
                                String tel = topicCommentList.get(parent_position).getReply().get(position).getFrom_tel();
                                if (tel != null && !"null".equals(tel))
                                    tel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
                                hintName = "回复:" + tel;
                            }
                            etSendMessageContent.setText("");
                            etSendMessageContent.setHint(hintName);
                            showwSoftKeyBoard();

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Response of cancelAttention. Result code 400 is the success branch here and flips
            // the label to the follow style. Every result shows the server message.
            case R.id.tex_topic_name: //取消关注
                try {
                    BaseInfo baseInfo = gson.fromJson(response.get(), BaseInfo.class);
                    if (baseInfo.getResultCode() == 400) {
                        texAddAttention.setText("+关注");
                        texAddAttention.setTextColor(getResources().getColor(R.color.commit));
                        texAddAttention.setBackgroundResource(R.drawable.tex_add_attention_bg);
                        ToastUtils.showLongToast(baseInfo.getMsg());
                    } else {
                        ToastUtils.showLongToast(baseInfo.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tex_topic_add: //添加关注
                try {
                    BaseInfo baseInfo = gson.fromJson(response.get(), BaseInfo.class);
                    // Response of addAttention. Result code 400 switches the label to the followed
                    // style.
                    if (baseInfo.getResultCode() == 400) {
                        texAddAttention.setText("已关注");
                        texAddAttention.setTextColor(getResources().getColor(R.color.tex_gray));
                        texAddAttention.setBackgroundResource(R.drawable.tex_already_attention_bg);
                        ToastUtils.showLongToast(baseInfo.getMsg());
                    } else {
                        ToastUtils.showLongToast(baseInfo.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_is_like:  //话题点赞或取消赞
                Log.e("TopicDetailActivity", "话题点赞和话题取消点赞--:" + response.get());
                try {
                    BaseInfo baseInfo = gson.fromJson(response.get(), BaseInfo.class);
                    // A successful topic like or unlike reloads the whole detail, which redraws
                    // the icon, count and avatar row from the server.
                    if (baseInfo.getResultCode() == 400) {
                        ToastUtils.showLongToast(baseInfo.getMsg());
                        getData();
                    } else {
                        ToastUtils.showLongToast(baseInfo.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_comment_number:  //点赞评论
                Log.e("TopicDetailActivity", "话题评论点赞--:" + response.get());
                try {
                    BaseInfo baseInfo = gson.fromJson(response.get(), BaseInfo.class);
                    // Toggles the row icon, then computes the shown count from the list data as
                    // z_num minus zan_status, plus 1 when the icon is now filled. With z_num "5"
                    // and zan_status 1 the row shows 5 when filled and 4 when empty. With
                    // zan_status 0 it shows 6 or 5. The list data itself is not changed.
                    if (baseInfo.getResultCode() == 400) {
                        ToastUtils.showLongToast(baseInfo.getMsg());
                        ImageView imageView = (ImageView) listViewForScrollView.getChildAt(clickPosition)
                                .findViewById(R.id.img_topic_like);
                        TextView textView = (TextView) listViewForScrollView.getChildAt(clickPosition)
                                .findViewById(R.id.tex_comment_like_num);
                        imageView.setImageResource(imageView.getDrawable().getCurrent()
                                .getConstantState() == getResources().getDrawable(R.mipmap.like)
                                .getConstantState() ? R.mipmap.like_off : R.mipmap.like);
                        boolean flag = imageView.getDrawable().getCurrent()
                                .getConstantState() == getResources().getDrawable(R.mipmap.like)
                                .getConstantState() ? true : false;
                        String number = Integer.parseInt(topicCommentList.get(clickPosition)
                                .getZ_num()) - topicCommentList.get(clickPosition).getZan_status() + 1 + "";
                        textView.setText(flag ? number : Integer.parseInt(topicCommentList.get(clickPosition)
                                .getZ_num()) - topicCommentList.get(clickPosition).getZan_status() + "");
                    } else {
                        ToastUtils.showLongToast(baseInfo.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btn_send: //发送话题评论
                Log.e("TopicDetailActivity", "发送话题评论--:" + response.get());
                try {
                    BaseInfo baseInfo = gson.fromJson(response.get(), BaseInfo.class);
                    // Scrolls to the comments only for a top-level comment. The mode is then reset
                    // and the list reloaded, and the box, hint and keyboard go back to their idle
                    // state.
                    if (baseInfo.getResultCode() == 400) {
                        if (isCommentType == 1) scrollToPosition();
                        isCommentType = 1;
                        getCommentData();
                        etSendMessageContent.setText("");
                        etSendMessageContent.setHint("我来说两句");
                        hideSoftKeyBoard();
                        ToastUtils.showLongToast(baseInfo.getMsg());
                    } else {
                        ToastUtils.showLongToast(baseInfo.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 链接内容的显示
     */
    private void setContentStyle(String type, String content) {
        // A null content or the text "null" shows only the type tag, with no coloring or link.
        if (content != null && !"null".equals(content)) {
            final String mTextContent = type + content;
            int[] urlIndex = getUrlIndex(mTextContent);
            int su = urlIndex[0];
            int eu = urlIndex[1];
            final String urlString = mTextContent.substring(su, eu);

            SpannableStringBuilder spannable = new SpannableStringBuilder(mTextContent);  //创建显示内容

            // Colors the first four characters, which covers the tag but not its trailing space.
            // For "#分享# abc" that is "#分享#".
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffae00")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //前4个字符高亮显示
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4676B5")), su, eu, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //链接着色
            texTopicDes.setMovementMethod(LinkMovementMethod.getInstance());
            // The link span covers the range found by getUrlIndex. When no link is found that
            // range is 0 to 0, so the span is empty and has nothing to tap.
            spannable.setSpan(new TextClick(urlString), su, eu, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            texTopicDes.setText(spannable);
        } else {
            texTopicDes.setText(type);
        }
    }

    @BindView(R.id.tex_topic_content_gone)
    TextView texTopicContentGone;
    @BindView(R.id.tex_topic_content)
    TextView texTopicDes;

    /**
     * 链接点击
     */
    private class TextClick extends ClickableSpan {
        private String url;

        public TextClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            try {
                // Only text matching the platform web URL pattern opens TpWebActivity. Anything
                // else, or any exception, shows the invalid link toast.
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    url.substring(0, 7);
                    Intent it = new Intent(TopicDetailActivity.this, TpWebActivity.class);
                    it.putExtra("url", url);
                    startActivity(it);
                } else {
                    ToastUtils.showLongToast("此链接无效");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showLongToast("此链接无效" + e.getMessage());
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Does not call the superclass, so the link keeps the color set by the foreground span
            // and gets no underline.
            ds.setUnderlineText(false);    //去掉下换线
        }
    }

    /**
     * 获取链接的位置
     */
    public int[] getUrlIndex(String tex) {
        int[] arr = new int[2];
        // Uses the hidden TextView as a link finder. If getText returns a Spannable carrying
        // URLSpan spans, their bounds are read from it. Otherwise both indexes stay 0.
        texTopicContentGone.setText(tex);

        CharSequence text = texTopicContentGone.getText();
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, sp.length(), URLSpan.class);

            // Each span overwrites the array, so with several links only the last one's start and
            // end are returned.
            for (URLSpan urlSpan : urls) {
                arr[0] = sp.getSpanStart(urlSpan);
                arr[1] = sp.getSpanEnd(urlSpan);
            }
        }
        return arr;
    }


    /**
     * 显示图片
     */
    public void showPicture(List<String> list) {
        int gridWidth = 0;
        int gridHeight = 0;
        //获取屏幕宽度
        int width = ScreenUtil.getScreenWidth(this);
        //获取上传图片的长度
        int size = list.size();
        // Picks columns and cell size from the picture count and passes them to GridTopicAdapter.
        // onSucceed calls this only with two or more pictures.
        switch (size) {
            case 1://图片大小和缩放自适应
                gridView.setVisibility(View.VISIBLE);
                gridView.setNumColumns(1);
                gridWidth = width;
                gridHeight = gridView.getHeight();
                break;
            case 2:
                gridView.setVisibility(View.VISIBLE);
                gridView.setNumColumns(2);
                gridWidth = width / 2;
                // Integer division comes first, so a 300-pixel grid height gives 300 / 3 * 2 = 200
                // per cell. getHeight returns 0 before the grid is laid out.
                gridHeight = gridView.getHeight() / 3 * 2;
                break;
            case 4:
            case 3:
                gridView.setVisibility(View.VISIBLE);
                gridView.setNumColumns(2);
                gridWidth = width / 2;
                gridHeight = gridView.getHeight() / 2;
                break;
            // Five or more pictures keep width and height at 0 and leave the grid's column count
            // and visibility as they were.
            default:
                break;
        }
        GridTopicAdapter gridTopicAdapter = new GridTopicAdapter(this, list, gridWidth, gridHeight);
        gridView.setAdapter(gridTopicAdapter);
    }

    /**
     * 头像列表
     */
    public void showLikeHeaderPicture(List<String> list) {
        // Shows the liker avatars as a horizontal row. A new layout manager and adapter are set on
        // each detail load.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLikeHeader.setLayoutManager(linearLayoutManager);
        rvLikeHeader.setHasFixedSize(true);

        LikeHeaderAdapter likeHeaderAdapter = new LikeHeaderAdapter();
        likeHeaderAdapter.setmActivity(this);
        likeHeaderAdapter.setList(list);
        rvLikeHeader.setAdapter(likeHeaderAdapter);
    }

    private void hideSoftKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(etSendMessageContent.getWindowToken(), 0);
    }

    private void showwSoftKeyBoard() {
        if (mEmojiFl.isShown()) mEmojiFl.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard for the comment box even without a user tap. The emoji
        // panel is closed first so the two do not overlap.
        imm.showSoftInput(etSendMessageContent, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Every failed request only hides the keyboard. The text, mode and isReplyHide stay as
        // they were, so the same send can be tried again.
        hideSoftKeyBoard();
    }

    private TopicDetailBean topicDetailBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from MoreReplyActivity reloads the comment list, whatever the result code.
        if (requestCode == REQUESTCODE) {
            getCommentData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display requests the detail twice.
        // Coming back from another screen reloads the detail, including follow and like state.
        getData();
    }

    //表情键盘切换
    @BindView(R.id.btn_face)
    ImageView ivFace;//输入选择框
    @BindView(R.id.fl_emoji)
    FrameLayout mEmojiFl;//表情框
    @BindView(R.id.vp_emoji)
    ViewPager mEmojiVp;//表情VIewpager
    @BindView(R.id.ll_point)
    LinearLayout mVpPointLl;//表情Viewpager圆点

    /**
     * Created in onCreate with this activity, then bound to the list, input, emoji button and
     * panel. It reports panel visibility through the listener set there.
     */
    private EmotionKeyboardSwitchHelper mEmotionKeyboardSwitchHelper;//表情键盘切换
}
