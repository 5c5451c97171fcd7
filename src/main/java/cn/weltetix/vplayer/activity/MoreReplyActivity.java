/*
 * Shows one comment with its replies, lets the user like that comment, reply to any reply, and
 * type with a switchable emoji panel. The header is filled from intent extras in initData, and
 * getData then loads the replies. Each request is tagged with a view id, and onSucceed uses that
 * id to pick the handler for the response. Tapping a reply stores replyId and to_uid, and
 * sendMoreReplyComment sends them later. The isEmojisShow and isReplyHide flags are shared by the
 * emoji-panel and keyboard listeners, which decide when the reply hint goes back to the default
 * text.
 */
package cn.weltetix.vplayer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.adapter.MoreReplyAdapter;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.MoreReply;
import cn.weltetix.vplayer.bean.TopicCommentList;
import cn.weltetix.vplayer.emojis.EmojiVpAdapter;
import cn.weltetix.vplayer.emojis.EmotionKeyboardSwitchHelper;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.Base64Util;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.SoftKeyBoardListener;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.views.CircleImageView;
import cn.weltetix.vplayer.views.ListViewForScrollView;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * Also acts as the HttpListener for all four of its requests, so a single onSucceed serves the
 * replies list, the like toggle, the reply send and the comment refresh.
 */
public class MoreReplyActivity extends BaseActivity implements HttpListener<String>{

    @BindView(R.id.img_back)
    ImageView ivBack;
    //--加载评论数据所需 Start--
    @BindView(R.id.img_comment_icon)
    CircleImageView imgCommentIcon;
    @BindView(R.id.tex_comment_name)
    TextView texCommentName;
    @BindView(R.id.tex_comment_time)
    TextView texCommentTime;
    @BindView(R.id.tex_comment_des)
    TextView tvCommentContext;
    @BindView(R.id.tex_comment_des_gone)
    TextView tvCommentContextGone;
    @BindView(R.id.tex_comment_like_num)
    TextView tvCommentLikeNum;
    @BindView(R.id.tex_comment_repley_num)
    TextView texCommentNum;
    //--加载评论数据所需 End--
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.listview)
    ListViewForScrollView listView;
    /**
     * Assigned only in initData; its id is sent as the acting user in like, reply and
     * comment-refresh requests.
     */
    private LoginBean.DataBean userInfo;
    /**
     * The same id goes under different parameter names per endpoint: topic_id for replies and
     * sending, hid for liking, h_id for the comment list.
     */
    private String topic_id;
    @BindView(R.id.vp_emoji)
    ViewPager mEmojiVp;
    @BindView(R.id.fl_emoji)
    FrameLayout mEmojiFl;
    @BindView(R.id.ll_point)
    LinearLayout mVpPointLl;
    @BindView(R.id.et_sendmessage)
    EditText etSendMessage;
    private String uid;
    /**
     * Stays null until a reply row is tapped; sendMoreReplyComment sends whatever value is held at
     * that moment.
     */
    private String replyId;
    /**
     * Filled together with replyId from the tapped reply's from_uid, so the new reply is addressed
     * to that reply's author.
     */
    private String to_uid;
    @BindView(R.id.img_topic_like)
    ImageView imgTopicLike;
    @BindView(R.id.ll_send)
    LinearLayout llSend;
    @BindView(R.id.btn_face)
    ImageView ivFace;
    private EmotionKeyboardSwitchHelper mEmotionKeyboardSwitchHelper;
    /**
     * Updated by the emoji-panel listener and cleared when the keyboard appears; it keeps the
     * keyboard-hide handler from resetting the hint while the panel is open.
     */
    private boolean isEmojisShow = false;
    private boolean isReplyHide = false;
    /**
     * Index of this comment in the list that getCommentData fetches; it is -1 when the extra is
     * missing.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_reply);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mEmotionKeyboardSwitchHelper = EmotionKeyboardSwitchHelper.with(this);
        // The emoji adapter must be in place before the helper is bound to the panel that holds
        // the pager.
        initViewPager();
        initData();
        // Must run after initData, because getData reads topic_id, which is only set from the
        // intent there.
        getData();
        mEmotionKeyboardSwitchHelper.bind(listView, etSendMessage, ivFace, mEmojiFl);
        /**
         * 是否显示表情框
         */
        mEmotionKeyboardSwitchHelper.setIsEmojisShowListener(new EmotionKeyboardSwitchHelper.isEmojisShowListener() {
            @Override
            public void isEmojisShow(boolean isShow) {
                isEmojisShow = isShow;
                // Only the hint is reset here, and only when the field is empty; replyId and
                // to_uid keep the last tapped reply.
                if (!isShow && !isReplyHide) {
                    if (TextUtils.isEmpty(etSendMessage.getText())) {
                        etSendMessage.setHint("我来说两句");
                        isReplyHide = false;
                    }

                }
            }
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // 键盘显示
                Log.e("keyBoardShow", "keyBoardShow");
                // Showing the keyboard closes the emoji panel, so the flag is cleared to match.
                isReplyHide = false;
                if (isEmojisShow) {
                    isEmojisShow = false;
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // 键盘隐藏

                Log.e("keyBoardHide", "keyBoardHide");
                Log.e("isReplyhide",isReplyHide+"");
                // Closing the keyboard while the emoji panel is also closed counts as leaving the
                // input, so an empty field gets the default hint back.
                if (!isEmojisShow && !isReplyHide) {
                    if (TextUtils.isEmpty(etSendMessage.getText())) {
                        etSendMessage.setHint("我来说两句");
                    }

                }
            }
        });

    }

    @OnClick({R.id.img_back, R.id.img_comment_icon, R.id.img_topic_like, R.id.btn_send})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                // finish only schedules the close, so the field's window token is still valid when
                // the keyboard is hidden just after.
                finish();
                hideSoftKeyBoard();
                break;
            case R.id.img_comment_icon:
                // Opens the profile of the comment's author, using the uid from the intent, not
                // the id of the signed-in user.
                if (App.isLogin(this)) {
                    Intent intent = new Intent(this, PersonalActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                } else {
                    new NoLoginDialog().showNoLogin(this);
                }

                break;
            case R.id.img_topic_like:
                moreReplyLike();
                // The toast appears right away, before the server answers; the icon and count
                // change only in the response handler.
                ToastUtils.showLongToast("点赞");
                break;
            case R.id.btn_send:
                sendMoreReplyComment();
                break;
        }
    }

    private void initData() {
        userInfo = App.getsIntance().getUserInfo();
        Intent intent = this.getIntent();
        topic_id = intent.getStringExtra("topic_id");
        uid = intent.getStringExtra("uid");
        String nickname = intent.getStringExtra("nickname");
        String uImage = intent.getStringExtra("u_img");
        String content = intent.getStringExtra("content");
        String zNum = intent.getStringExtra("z_num");
        String time = intent.getStringExtra("time");
        String p_num = intent.getStringExtra("p_num");
        int zStatus = intent.getIntExtra("z_status", 0);
        position = intent.getIntExtra("position",-1);
        String u_img = null;
        // Normalises the avatar path. For example "./public/a.png" has its first character dropped
        // and becomes BASE_IMG_URL + "/public/a.png". A path with the other host prefix loses its
        // first 21 characters, and any other path is used as is. With no image, u_img stays null.
        if (!TextUtils.isEmpty(uImage)) {
            if (uImage.contains("./public")) {
                u_img = Constans.BASE_IMG_URL + uImage.substring(1, uImage.length());
            } else {
                if (uImage.contains("http://d.host.exampleh")) {
                    u_img = uImage.substring(21, uImage.length());
                } else {
                    u_img = uImage;
                }
            }
        }

        Glide.with(this).load(u_img).dontAnimate().placeholder(R.mipmap.login_icon)
                .error(R.mipmap.login_icon).into(imgCommentIcon);

        // A count of "3" shows as "3条回复"; an absent count shows nothing.
        texCommentNum.setText(TextUtils.isEmpty(p_num) ? "" : p_num + "条回复");

        texCommentTime.setText(time);
        // A z_status of 1 means the user already liked this comment; any other value, including
        // the missing-extra default of 0, shows the unliked icon.
        if (zStatus == 1) {
            imgTopicLike.setImageResource(R.mipmap.like);
        } else {
            imgTopicLike.setImageResource(R.mipmap.like_off);
        }
        tvCommentLikeNum.setText(zNum);
        texCommentName.setText(nickname);
        // The content arrives Base64-encoded and is decoded before the link styling is applied.
        setContentStyle(tvCommentContext, Base64Util.deodeToString(content));
    }

    private void initViewPager() {
        EmojiVpAdapter adapter = new EmojiVpAdapter(this);
        mEmojiVp.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String emoji) {
                Log.e("emokkkk", emoji);
                // The "del" key sends a simulated backspace, so the field deletes just as the
                // hardware key would, including any selected text.
                if ("del".equals(emoji)) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    etSendMessage.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    // Emojis are appended to the end of the text, not inserted at the cursor.
                    etSendMessage.append(emoji);
                }

            }
        });
        mEmojiVp.setCurrentItem(0);
        adapter.setupWithPagerPoint(mEmojiVp, mVpPointLl);
    }

    /**
     * Loads every reply under topic_id; the response comes back tagged R.id.listview, which
     * rebuilds the list adapter.
     */
    public void getData() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.REPLYSMOREDATA, RequestMethod.POST);
        stringRequest.add("topic_id", topic_id);
        CallSever.getRequestInstance().add(this, R.id.listview, stringRequest, this, false, false);
    }

    /**
     * Toggles the like on this comment; the server's message, not this call, decides whether the
     * result is liked or unliked.
     */
    public void moreReplyLike() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.TOPICLIKE, RequestMethod.POST);
        stringRequest.add("uid", userInfo.getId());
        stringRequest.add("hid", topic_id);
        CallSever.getRequestInstance().add(this, R.id.img_topic_like, stringRequest, this, false, false);
    }

    /**
     * Text that is empty or only whitespace after trim is refused with a toast and no request.
     * reply_type is always "1", and the target comes from the last tapped reply.
     */
    public void sendMoreReplyComment() {
        String commentContent = etSendMessage.getText().toString().trim();
        if (commentContent.length() > 0) {
            Request<String> stringRequest = NoHttp.createStringRequest(Constans.REPLYDATA, RequestMethod.POST);
            Log.i("TopicDetailActivity", "----" + commentContent + "-----");
            stringRequest.add("reply_id", replyId);
            stringRequest.add("reply_type", "1");
            stringRequest.add("content", commentContent);
            stringRequest.add("from_uid", userInfo.getId());
            stringRequest.add("to_uid", to_uid);
            stringRequest.add("topic_id", topic_id);
            CallSever.getRequestInstance().add(this, R.id.btn_send, stringRequest, this, false, false);
        } else {
            ToastUtils.showShortToast("请输入评论内容");
        }

    }

    /**
     * Reloads the comment list for the topic so the header's like state and count can be synced.
     * The uid is added only when logged in, and the response is read at index position.
     */
    public void getCommentData() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.GETTOPICCOMMENTLIST, RequestMethod.POST);
        stringRequest.add("h_id", topic_id);
        if (App.isLogin(this)){
            Log.i("TopicDetailActivity", "h_id----" + topic_id + "-----" + userInfo.getId());
            stringRequest.add("uid", userInfo.getId());
        }
        CallSever.getRequestInstance().add(this, R.id.img_comment_icon, stringRequest, this, false, false);
    }


    /**
     * A null or literal "null" text clears the view. Otherwise one URL range is coloured blue and
     * made clickable; with no URL the range is [0,0], so the span is empty and the text stays
     * plain.
     */
    private void setContentStyle(final TextView tv, String context) {
        if (context != null && !"null".equals(context)) {
            int[] arrayIndex = getUrlIndex(context);
            final String url = context.substring(arrayIndex[0], arrayIndex[1]);
            SpannableStringBuilder spannable = new SpannableStringBuilder(context);
            spannable.setSpan(new ForegroundColorSpan(Color.BLUE), arrayIndex[0], arrayIndex[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体越色
            spannable.setSpan(new TextClick(url), arrayIndex[0], arrayIndex[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan.
            tv.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
            tv.setText(spannable);
        } else {
            tv.setText("");
        }

    }

    /**
     * Uses the hidden TextView to find links: the text comes back Spannable only when that view
     * turns URLs into URLSpans itself. The loop overwrites arr, so with several links only the
     * last one's start and end are returned.
     */
    public int[] getUrlIndex(String tex) {
        int[] arr = new int[2];
        tvCommentContextGone.setText(tex);
        CharSequence text = tvCommentContextGone.getText();
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;
            URLSpan urls[] = sp.getSpans(0, sp.length(), URLSpan.class);
            for (URLSpan urlSpan : urls) {
                Log.i("MoreReplyActivity", "text-s-:" + sp.getSpanStart(urlSpan));
                Log.i("MoreReplyActivity", "text-e-:" + sp.getSpanEnd(urlSpan));
                arr[0] = sp.getSpanStart(urlSpan);
                arr[1] = sp.getSpanEnd(urlSpan);
            }
        }
        return arr;
    }

    /**
     * Opens the stored url in an external viewer when tapped and draws the link with no underline.
     */
    private class TextClick extends ClickableSpan {//需要自己实现这个ClickableSpan内部类

        private String url;

        public TextClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Log.e("ClickableSpan", "点击了----:" + url);
            try {
                // Only strings matching Patterns.WEB_URL are opened; any other string, including
                // an empty one, just gives the invalid-link toast.
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    Uri      uri = Uri.parse(url);
                    Intent it    = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else {
                    ToastUtils.showLongToast("此链接无效");
                }

            } catch (Exception e) {
                // Also covers startActivity failing, for example when no app can open the link;
                // the toast then adds the exception message.
                e.printStackTrace();
                Log.e("ClickableSpan", "url点击了--Exception--:");
                ToastUtils.showLongToast("此链接无效"+e.getMessage());
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the ClickableSpan defaults are skipped and the colour comes
            // only from the ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        // The what value is the view id passed when each request was queued, which sends every
        // response to its matching branch.
        switch (what) {

            case R.id.img_comment_icon:
                try {
                    Log.e("TopicDetailActivity", "评论列表--:" + response.get());
                    TopicCommentList     commentList     = gson.fromJson(response.get(), TopicCommentList.class);
                    List<TopicCommentList.DataBean> comments

                            = commentList.getData();

                    // With position -1 or past the end of the list, get throws; the catch below
                    // then leaves the header as it was.
                    TopicCommentList.DataBean dataBean = comments.get(position);
                    if (dataBean.getZan_status() == 1) {
                        imgTopicLike.setImageResource(R.mipmap.like);
                    } else {
                        imgTopicLike.setImageResource(R.mipmap.like_off);
                    }

                    String zCount = dataBean.getZ_num();
                    tvCommentLikeNum.setText(zCount);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_topic_like:
                try {
                    Log.i("MoreReplyActivity", "img_topic_like--:" + response.get());
                    BaseInfo infoLike = gson.fromJson(response.get(), BaseInfo.class);
                    // A result code of 400 is handled as success; any other code only shows the
                    // server's message.
                    if (infoLike.getResultCode() == 400) {
                        // The local update below gives instant feedback, and this refresh later
                        // replaces the icon and count with the server's values.
                        getCommentData();
                        imgTopicLike.setImageResource(infoLike.getMsg().equals("点赞成功") ? R.mipmap.like : R.mipmap.like_off);
                        String text = tvCommentLikeNum.getText().toString();
                        // The message decides the direction: "12" becomes "13" after a like and
                        // "11" after an unlike. Count text that is not a number throws and is
                        // swallowed by the catch.
                        tvCommentLikeNum.setText(infoLike.getMsg().equals("点赞成功") ? (Integer.parseInt(text) + 1) + "" : (Integer.parseInt(text) - 1) + "");
                        ToastUtils.showShortToast(infoLike.getMsg());
                    } else {
                        ToastUtils.showShortToast(infoLike.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.listview:
                try {
                    Log.i("MoreReplyActivity", "listview--:" + response.get());
                    final MoreReply moreReply = gson.fromJson(response.get(), MoreReply.class);
                    final List<MoreReply.DataBean> topicCommentList = moreReply.getData();
                    // Every successful load, including the reload after sending a reply, builds a
                    // new adapter and new click listeners from the fresh list.
                    final MoreReplyAdapter adapter = new MoreReplyAdapter(this, topicCommentList);
                    listView.setAdapter(adapter);
                    adapter.setOnClickContentReply(new MoreReplyAdapter.OnClickContentReply() {
                        @Override
                        public void onClick(int position) {
                            //点击事件
                            replyId = topicCommentList.get(position).getId();
                            to_uid = topicCommentList.get(position).getFrom_uid();
                            String nickname = topicCommentList.get(position).getFrom_nickname();
                            String tel;
                            String hintName;
                            // Without a usable nickname the phone number is masked: "12345678901"
                            // becomes "123****8901". A null or "null" number is shown as it is.
                            if (nickname == null || "null".equals(nickname)) {
                                tel = topicCommentList.get(position).getFrom_tel();
                                if (tel != null && !"null".equals(tel)) {
                                    tel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
                                }
                                hintName = "回复:" + tel;
                            } else {
                                hintName = "回复:" + nickname;
                            }
                            // The field is cleared so earlier text does not go to the newly chosen
                            // reply target.
                            etSendMessage.setText("");
                            etSendMessage.setHint(hintName);
                            showSoftKeyBoard();
                        }
                    });

                    adapter.setOnClickNicknameReply(new MoreReplyAdapter.OnClickNicknameReply() {
                        @Override
                        public void onClick(int position, int falg) {
                            if (App.isLogin(MoreReplyActivity.this)) {
                                Intent intent = new Intent(MoreReplyActivity.this, PersonalActivity.class);
                                // A flag of 1 means the sender's name was tapped, so from_uid is
                                // used; any other value opens the profile of the recipient in
                                // to_uid.
                                if (falg == 1) {
                                    intent.putExtra("uid", topicCommentList.get(position).getFrom_uid());
                                } else {
                                    intent.putExtra("uid", topicCommentList.get(position).getTo_uid());
                                }
                                startActivity(intent);
                            } else {
                                new NoLoginDialog().showNoLogin(MoreReplyActivity.this);
                            }


                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btn_send:
                try {
                    Log.i("MoreReplyActivity", "btn_send--:" + response.get());
                    BaseInfo info = gson.fromJson(response.get(), BaseInfo.class);
                    // On success the field is cleared and the whole reply list is fetched again so
                    // the new reply appears.
                    if (info.getResultCode() == 400) {
                        etSendMessage.setText("");
                        getData();
                        ToastUtils.showShortToast(info.getMsg());
                    } else {
                        ToastUtils.showShortToast(info.getMsg());
                    }

                    // Runs whatever the result code is, so the keyboard closes after every parsed
                    // send response.
                    hideSoftKeyBoard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    private void hideSoftKeyBoard() {
        /*========隐藏键盘========*/
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the input field's window token, so this works only while that field is attached to
        // a window.
        im.hideSoftInputFromWindow(etSendMessage.getWindowToken(), 0);
    }

    private void showSoftKeyBoard() {
        // The emoji panel is hidden first so it and the keyboard never share the screen.
        if (mEmojiFl.isShown()) {
            mEmojiFl.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED raises the keyboard even without a user touch, because the call comes from
        // tapping a reply row rather than the field.
        imm.showSoftInput(etSendMessage, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Only delegates, so the back key and other keys keep the base activity's handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
