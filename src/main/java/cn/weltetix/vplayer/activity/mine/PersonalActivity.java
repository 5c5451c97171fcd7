/*
 * Shows the profile screen of the user named by the "uid" intent extra, which may be the signed-in
 * user's own profile. From that screen the viewer can follow, unfollow or chat, and the owner can
 * change who may see their profile. On each create and resume, three steps run. getData posts
 * request code 1 for the profile, initView hides controls by whether the viewer is the owner, and
 * getFans posts code 5 to set the follow label. onSucceed routes replies by request code: the
 * profile reply fills the header, builds the two-page ViewPager and applies the owner's visibility
 * mode. A code 2 reply confirms a mode chosen in the popup. The follow state is kept only as the
 * follow button's text, which follow and unfollow flip at once without reading any reply.
 */
package cn.weltetix.vplayer.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.adapter.NewsPagerAdapter;
import cn.weltetix.vplayer.bean.AllAttentionBean;
import cn.weltetix.vplayer.bean.FansBean;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.MyTag;
import cn.weltetix.vplayer.bean.UserInfo;
import cn.weltetix.vplayer.fragments.PersonalCollectiFragment;
import cn.weltetix.vplayer.fragments.PersonalTopicFragment;
import cn.weltetix.vplayer.huanxin.ui.ChatActivity;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.views.CircleImageView;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the HttpListener for every request it sends, so onSucceed and onFailed must tell replies
 * apart by the integer code passed to CallSever.
 */
public class PersonalActivity extends BaseActivity implements HttpListener<String> {

    @BindView(R.id.img_personal_back)
    ImageView imgPersonalBack;
    @BindView(R.id.vp_personal)
    ViewPager vpPersonal;
    @BindView(R.id.img_personal_icon)
    CircleImageView imgPersonalIcon;
    @BindView(R.id.tex_personal_name)
    TextView texPersonalName;
    @BindView(R.id.tex_person_type)
    TextView texPersonType;
    @BindView(R.id.img_personal_more)
    ImageView imgPersonalMore;
    @BindView(R.id.tex_personal_later)
    TextView texPersonalLater;
    @BindView(R.id.tex_personal_add)
    TextView texPersonalAdd;
    @BindView(R.id.ll_personal_bottom)
    LinearLayout llPersonalBottom;
    @BindView(R.id.tex_personal_attentin_num)
    TextView texAttentionNum;
    @BindView(R.id.tex_personal_fans_num)
    TextView texFansNum;
    @BindView(R.id.tex_personal_tab01)
    TextView tab01;
    @BindView(R.id.tex_personal_tab02)
    TextView tab02;
    @BindView(R.id.tex_personal_tab03)
    TextView tab03;
    @BindView(R.id.tex_personal_tab04)
    TextView tab04;
    @BindView(R.id.ll_personal_tab)
    LinearLayout llPersonalTab;
    @BindView(R.id.ll_personal_fans)
    LinearLayout llPersonalFans;
    @BindView(R.id.ll_personal_attention)
    LinearLayout llPersonalAttention;
    @BindView(R.id.img_sex)
    ImageView imgSex;

    @BindView(R.id.cursor_topic)
    ImageView cursorTopic;
    @BindView(R.id.rl_personal_topic)
    RelativeLayout rlPersonalTopic;
    @BindView(R.id.cursor_collection)
    ImageView cursorCollection;
    @BindView(R.id.rl_personal_collection)
    RelativeLayout rlPersonalCollection;
    @BindView(R.id.tex_personal_topic)
    TextView texPersonalTopic;
    @BindView(R.id.tex_personal_collection)
    TextView texPersonalCollection;
    @BindView(R.id.rl_personal_top)
    RelativeLayout rlPersonalTop;


    /**
     * Created anew on each showMorePopup call; the mode-item listeners dismiss it after sending
     * the change.
     */
    private PopupWindow mPopupWindow;
    /**
     * Holds the two pages (topic and collection); rebuilt on every profile reply, so it is cleared
     * first.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Id of the profile being shown, read from the intent once in onCreate; every request and
     * every owner check compares against it.
     */
    private String uid;
    /**
     * Last parsed profile reply; stays null until the first code 1 success, so chat and
     * setViewData depend on it being loaded.
     */
    private UserInfo userInfo;
    /**
     * The popup's views are stored in fields so that setType can redraw the selection later, when
     * the code 2 reply arrives.
     */
    private ImageView imgAll;
    private ImageView imgOnly;
    private ImageView imgAttention;
    private View poview;
    private TextView texAll;
    private TextView texOnly;
    private TextView texAttention;
    /**
     * Visibility mode index used by setType: 0 all, 1 followed, 2 only self. It defaults to 1 and
     * is overwritten by the server's status on each profile load.
     */
    private int type = 1;
    /**
     * Signed-in user read from SPUtils under "userinfo"; it is null when nobody is logged in,
     * which initView and the fans check both test.
     */
    private LoginBean.DataBean user;
    /**
     * Four tag labels filled in onCreate, in the order of the server's tag list; tag i goes to
     * tabs.get(i).
     */
    private List<TextView> tabs = new ArrayList<>();
    private int[] tabId = new int[]{R.id.tex_personal_tab01, R.id.tex_personal_tab02, R.id.tex_personal_tab03, R.id.tex_personal_tab04};
    private int selectFragmentItem = 0;
    private AllAttentionBean allAttentionBean;
    private FansBean fansBean;
    private MyTag myTag;


    /**
     * Binding must run after setContentView, and tabs is filled only after binding, since before
     * that the tab fields are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        uid = getIntent().getStringExtra("uid");
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        tabs.add(tab01);
        tabs.add(tab02);
        tabs.add(tab03);
        tabs.add(tab04);
        user = SPUtils.getObject("userinfo", LoginBean.DataBean.class, this);
        getData();
        initView();
        getFans();
    }

    /**
     * Reloads the stored login, profile and fans list each time the screen returns, so follow
     * state and counts reflect changes made on other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user = SPUtils.getObject("userinfo", LoginBean.DataBean.class, this);
        getData();
        initView();
        getFans();
    }

    /**
     * Requires userInfo to hold a parsed reply; it reads getData() without null checks.
     */
    public void setViewData() {
        // Phone number with the middle digits masked, shown when no name is set
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(userInfo.getData().getTel_data())) {
            for (int i = 0; i < userInfo.getData().getTel_data().length(); i++) {
                char c = userInfo.getData().getTel_data().charAt(i);
                // Characters at indices 3 through 6 are replaced, so "12345678901" becomes
                // "123****8901"; numbers shorter than 4 characters come through unmasked.
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
        }
        // A non-empty name wins; otherwise the masked phone (possibly empty) is shown.
        texPersonalName.setText(TextUtils.isEmpty(userInfo.getData().getName_data()) ? sb : userInfo.getData().getName_data());
        String url = null;
        if (!TextUtils.isEmpty(userInfo.getData().getU_img_data())) {
            // Relative server paths keep everything after the leading character, so
            // "./public/a.jpg" becomes BASE_IMG_URL + "/public/a.jpg".
            if (userInfo.getData().getU_img_data().contains("./public")) {
                url = Constans.BASE_IMG_URL + userInfo.getData().getU_img_data().substring(1, userInfo.getData().getU_img_data().length());
            } else {
                // When this prefix appears, the first 21 characters are dropped and the rest is
                // used as the URL.
                if (userInfo.getData().getU_img_data().contains("http://d.vapp.exampleh")) {
                    // Strip the duplicated host prefix
                    url = userInfo.getData().getU_img_data().substring(21, userInfo.getData().getU_img_data().length());
                } else {
                    url = userInfo.getData().getU_img_data();
                }
            }
        }
        // An empty URL loads the default icon resource directly; the same icon also covers loading
        // and load errors.
        Glide.with(this).load(TextUtils.isEmpty(url) ? R.mipmap.login_icon : url).dontAnimate().placeholder(R.mipmap.login_icon).error(R.mipmap.login_icon).into(imgPersonalIcon);
        if (TextUtils.isEmpty(userInfo.getData().getSex())) {
            imgSex.setVisibility(View.GONE);
        } else {
            imgSex.setVisibility(View.VISIBLE);
            // Only the exact value "男" selects the boy icon; any other non-empty value shows the
            // girl icon.
            imgSex.setImageResource(userInfo.getData().getSex().equals("男") ? R.mipmap.boy : R.mipmap.girl);
        }
        texAttentionNum.setText(userInfo.getData().getGuanzhu_count_data());
        texFansNum.setText(userInfo.getData().getFan_count_data());
    }


    /**
     * Posts the profile request as code 1; onSucceed parses the reply and drives the rest of the
     * screen from it.
     */
    public void getData() {
        Request<String> req = NoHttp.createStringRequest(Constans.PERSONLA, RequestMethod.POST);
        req.add("uid", uid);
        CallSever.getRequestInstance().add(this, 1, req, this, false, false);
    }

    /**
     * Only hides views and never shows them again. Logged out: the more button is hidden. Own
     * profile: the follow and chat bar is hidden. Someone else's profile: the more button is
     * hidden, so the mode popup is reachable only by the owner.
     */
    public void initView() {
        if (user == null) {
            imgPersonalMore.setVisibility(View.GONE);
        } else {
            if (user.getId().equals(uid)) {
                llPersonalBottom.setVisibility(View.GONE);
            } else {
                imgPersonalMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One handler for all bound clicks; each of the four tag labels opens the same interest
     * screen.
     */
    @OnClick({R.id.img_personal_back, R.id.img_personal_more, R.id.tex_personal_tab01, R.id.tex_personal_tab03, R.id.tex_personal_tab02, R.id.tex_personal_tab04, R.id.ll_personal_attention, R.id.ll_personal_fans, R.id.rl_personal_topic, R.id.rl_personal_collection, R.id.tex_personal_add, R.id.tex_personal_later})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_personal_back:
                finish();
                break;
            case R.id.img_personal_more:
                showMorePopup();
                break;
            case R.id.tex_personal_tab01:
                startActivity(new Intent(this, InterestTabActivity.class));
                break;
            case R.id.tex_personal_tab03:
                startActivity(new Intent(this, InterestTabActivity.class));
                break;
            case R.id.tex_personal_tab02:
                startActivity(new Intent(this, InterestTabActivity.class));
                break;
            case R.id.tex_personal_tab04:
                startActivity(new Intent(this, InterestTabActivity.class));
                break;
            // The fans and followers lists are opened for the profile's uid, not for the signed-in
            // user.
            case R.id.ll_personal_attention:
                Intent intentAt = new Intent(this, AttentionActivity.class);
                intentAt.putExtra("uid", uid);
                startActivity(intentAt);
                break;
            case R.id.ll_personal_fans:
                Intent intent = new Intent(this, FansActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
            // The tab clicks update the cursor and colours themselves, and the pager's own page
            // listener repeats the same update when the page changes.
            case R.id.rl_personal_topic:
                vpPersonal.setCurrentItem(0);
                cursorCollection.setVisibility(View.GONE);
                cursorTopic.setVisibility(View.VISIBLE);
                texPersonalTopic.setTextColor(getResources().getColor(R.color.tex_mine));
                texPersonalCollection.setTextColor(getResources().getColor(R.color.my_page_gray));
                break;
            case R.id.rl_personal_collection:
                cursorCollection.setVisibility(View.VISIBLE);
                cursorTopic.setVisibility(View.GONE);
                texPersonalTopic.setTextColor(getResources().getColor(R.color.my_page_gray));
                texPersonalCollection.setTextColor(getResources().getColor(R.color.tex_mine));
                vpPersonal.setCurrentItem(1);
                break;
            // The button text is the follow state. The not-following label sends the follow
            // request and flips the label right away; any other label asks for confirmation first.
            case R.id.tex_personal_add:
                if (App.isLogin(this)) {
                    if (texPersonalAdd.getText().equals("加关注")) {
                        addAttention();
                        texPersonalAdd.setText("取消关注");
                    } else {
                        showIsCancle(this, uid);
                    }
                } else {
                    new NoLoginDialog().showNoLogin(this);
                }


                break;
            case R.id.tex_personal_later:
                if (App.isLogin(this)) {
                    // Before the profile reply has arrived, the click does nothing, because the
                    // chat screen needs the name and avatar.
                    if (userInfo != null && userInfo.getData() != null) {
                        Intent chat = new Intent(this, ChatActivity.class);
                        chat.putExtra("userId", uid);
                        chat.putExtra("from", "otherPerson");
                        chat.putExtra("title", userInfo.getData().getName_data());
                        chat.putExtra("RcvUrl", userInfo.getData().getU_img_data());
                        chat.putExtra("RcvNickName", userInfo.getData().getName_data());
                        chat.putExtra("RcvUid", uid);
                        startActivity(chat);
                    }
                } else {
                    new NoLoginDialog().showNoLogin(this);
                }
                break;
        }
    }


    /**
     * The dialog cannot be dismissed by touching outside it. Confirming sends the unfollow request
     * for oid and resets the label to the follow text.
     */
    public void showIsCancle(Context context, final String oid) {
        AlertDialog.Builder finishDrawDiaog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_cancle_attention, null);
        finishDrawDiaog.setView(v);
        final AlertDialog show = finishDrawDiaog.show();
        show.setCanceledOnTouchOutside(false);
        v.findViewById(R.id.tex_popup_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleAttention(oid);
                texPersonalAdd.setText("加关注");
                show.dismiss();
            }
        });

        v.findViewById(R.id.tex_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
    }

    /**
     * The parameter shadows the field; the request carries the signed-in user's own id, and the
     * code 2 reply redraws the popup from the field, not from this argument.
     */
    public void change(int type) {
        Request<String> req = NoHttp.createStringRequest(Constans.PERSONAL_PREMISSION, RequestMethod.POST);
        req.add("uid", App.getsIntance().getUserInfo().getId());
        req.add("status", type);
        CallSever.getRequestInstance().add(this, 2, req, this, false, false);
    }

    /**
     * Uses the stored user's id, so it is only reached after the login check in the follow button
     * handler.
     */
    public void cancleAttention(String oid) {//取消关注
        Request<String> req = NoHttp.createStringRequest(Constans.CANCEL_ATTENTION, RequestMethod.POST);
        req.add("uid", user.getId());
        req.add("oid", oid);
        CallSever.getRequestInstance().add(this, 4, req, this, false, false);
    }

    /**
     * Maps the mode index to the popup's marker: 0 marks the all row, 1 the attention row and 2
     * the only-self row. It also saves the index as a string under "status"; values outside 0 to 2
     * change nothing.
     */
    public void setType(int checkTag) {
        if (checkTag == 0) {
            texAll.setTextColor(getResources().getColor(R.color.commit));
            texOnly.setTextColor(getResources().getColor(R.color.tex_mine));
            texAttention.setTextColor(getResources().getColor(R.color.tex_mine));
            imgAll.setVisibility(View.VISIBLE);
            imgOnly.setVisibility(View.INVISIBLE);
            imgAttention.setVisibility(View.INVISIBLE);
            SPUtils.put(this, "status", "0");

        }
        if (checkTag == 1) {
            texAll.setTextColor(getResources().getColor(R.color.tex_mine));
            texAttention.setTextColor(getResources().getColor(R.color.commit));
            texOnly.setTextColor(getResources().getColor(R.color.tex_mine));
            imgAll.setVisibility(View.INVISIBLE);
            imgOnly.setVisibility(View.INVISIBLE);
            imgAttention.setVisibility(View.VISIBLE);
            SPUtils.put(this, "status", "1");

        }
        if (checkTag == 2) {
            texAll.setTextColor(getResources().getColor(R.color.tex_mine));
            texAttention.setTextColor(getResources().getColor(R.color.tex_mine));
            texOnly.setTextColor(getResources().getColor(R.color.commit));
            imgAll.setVisibility(View.INVISIBLE);
            imgOnly.setVisibility(View.VISIBLE);
            imgAttention.setVisibility(View.INVISIBLE);
            SPUtils.put(this, "status", "2");

        }
    }

    /**
     * Binds fresh popup views each time and preselects the current type. Each row sends change(n)
     * and stores n in type, and the code 2 reply reads that value to redraw and persist the mode.
     */
    public void showMorePopup() {
        poview = View.inflate(this, R.layout.item_popup_personal, null);
        texAll = (TextView) poview.findViewById(R.id.tex_personal_all);
        texOnly = (TextView) poview.findViewById(R.id.tex_personal_only);
        texAttention = (TextView) poview.findViewById(R.id.tex_personal_attention);

        imgAll = (ImageView) poview.findViewById(R.id.img_personal_all);
        imgOnly = (ImageView) poview.findViewById(R.id.img_personal_only);
        imgAttention = (ImageView) poview.findViewById(R.id.img_personal_attention);
        setType(type);
        poview.findViewById(R.id.ll_attention_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(0);
                type = 0;
                mPopupWindow.dismiss();
            }
        });
        poview.findViewById(R.id.ll_attention_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(1);
                type = 1;
                mPopupWindow.dismiss();
            }
        });
        poview.findViewById(R.id.ll_attention_only).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(2);
                type = 2;
                mPopupWindow.dismiss();
            }
        });
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow = new PopupWindow(poview);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(imgPersonalMore, 0, 0);
    }

    /**
     * Called for every profile reply, so the adapter and page listener are replaced each time with
     * fragments built from the latest userInfo.
     */
    public void InitViewPager() {
        fragments.clear();
        fragments.add(PersonalTopicFragment.newInstance(userInfo, uid));
        fragments.add(PersonalCollectiFragment.newInstance(userInfo, uid));
        NewsPagerAdapter mAdapetr = new NewsPagerAdapter(getSupportFragmentManager());
        mAdapetr.setFragments(fragments);
        vpPersonal.setAdapter(mAdapetr);
        Log.e("isclicksc", "" + App.isClickSC);
        // App.isClickSC opens the collection page once, and is reset to false below so that later
        // reloads start on the topic page.
        vpPersonal.setCurrentItem(App.isClickSC ? 1 : 0);
        if (!App.isClickSC) {
            cursorTopic.setVisibility(View.VISIBLE);
            cursorCollection.setVisibility(View.GONE);
            texPersonalCollection.setTextColor(getResources().getColor(R.color.my_page_gray));
            texPersonalTopic.setTextColor(getResources().getColor(R.color.tex_mine));
        } else {
            cursorTopic.setVisibility(View.GONE);
            cursorCollection.setVisibility(View.VISIBLE);
            texPersonalCollection.setTextColor(getResources().getColor(R.color.tex_mine));
            texPersonalTopic.setTextColor(getResources().getColor(R.color.my_page_gray));
            App.isClickSC = false;
        }
        vpPersonal.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        cursorTopic.setVisibility(View.VISIBLE);
                        cursorCollection.setVisibility(View.GONE);
                        texPersonalCollection.setTextColor(getResources().getColor(R.color.my_page_gray));
                        texPersonalTopic.setTextColor(getResources().getColor(R.color.tex_mine));
                        break;
                    case 1:
                        cursorTopic.setVisibility(View.GONE);
                        cursorCollection.setVisibility(View.VISIBLE);
                        texPersonalCollection.setTextColor(getResources().getColor(R.color.tex_mine));
                        texPersonalTopic.setTextColor(getResources().getColor(R.color.my_page_gray));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends the follow request as code 6; no branch of onSucceed reads its reply.
     */
    public void addAttention() {
        Request<String> req = NoHttp.createStringRequest(Constans.PERSON_ATTENTION, RequestMethod.POST);
        req.add("uid", user.getId());
        req.add("oid", uid);
        CallSever.getRequestInstance().add(this, 6, req, this, false, false);
    }


    public void getFans() {
        Request<String> req = NoHttp.createStringRequest(Constans.FANS, RequestMethod.POST);
        // When nobody is logged in, uid is sent as an empty string; t_uid is the profile being
        // viewed.
        req.add("uid", App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId());
        req.add("t_uid", uid);
        CallSever.getRequestInstance().add(this, 5, req, this, false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult");
    }

    /**
     * Dispatches on the request code: 1 is the profile, 2 a mode change, 5 the fans list; replies
     * for codes 4 and 6 fall through untouched.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        if (what == 1) {
            if (response.get() != null) {
                userInfo = gson.fromJson(response.get(), UserInfo.class);
                // An empty string stands for a logged-out viewer, so it never equals a real uid in
                // the owner checks below.
                String myId = App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId();


                // Reads the first status entry as an integer; a non-numeric value makes parseInt
                // throw.
                String types = userInfo.getData().getMy_status().get(0).getStatus();
                type = Integer.parseInt(types);
                setViewData();
                InitViewPager();

                // Tags get their text for every viewer, but only the owner sees them here;
                // visitors see them only if the mode checks below allow it.
                if (userInfo.getData().getMy_tags() != null) {
                    for (int i = 0; i < userInfo.getData().getMy_tags().size(); i++) {
                        tabs.get(i).setText(userInfo.getData().getMy_tags().get(i).getTag_name());
                        if (uid.equals(myId)) {
                            tabs.get(i).setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Visibility mode of the profile: 0 everyone, 1 people followed, 2 only self
                String ty = userInfo.getData().getMy_status().get(0).getStatus();
                // Visitors are gated by mode, checked in the order 2, 1, 0. Mode 2 hides the tabs
                // and pager and zeroes the counts. Mode 1 does the same unless the viewer's id is
                // in the owner's gunazhu_id list. Mode 0 shows the tags.
                if (!myId.equals(uid)) {
                    if (ty.contains("2")) {
                        if (myId.equals(uid)) {
                            for (int i = 0; i < userInfo.getData().getMy_tags().size(); i++) {
                                tabs.get(i).setVisibility(View.VISIBLE);
                            }
                        } else {
                            llPersonalTab.setVisibility(View.GONE);
                            vpPersonal.setVisibility(View.GONE);
                            texPersonType.setVisibility(View.VISIBLE);
                            texPersonType.setText("该用户已设置仅自己可见模式");
                            texFansNum.setText("0");
                            texAttentionNum.setText("0");
                            // Disabling the fans and followers rows keeps visitors from opening
                            // the lists whose counts were just zeroed.
                            llPersonalFans.setClickable(false);
                            llPersonalAttention.setClickable(false);
                        }
                    } else if (ty.contains("1")) {
                        boolean followed = false;
                        if (userInfo.getData().getGunazhu_id() != null) {

                            for (int i = 0; i < userInfo.getData().getGunazhu_id().size(); i++) {
                                UserInfo.DataBean.GunazhuIdBean guanZhuIdBean = userInfo.getData().getGunazhu_id().get(i);
                                Log.e("guanzhuid", guanZhuIdBean.getT_uid());
                                Log.e("uid", myId);
                                // A match means the owner follows the viewer, which grants mode-1
                                // access; the search stops at the first match.
                                if (guanZhuIdBean.getT_uid().equals(myId)) {
                                    for (int m = 0; m < userInfo.getData().getMy_tags().size(); m++) {
                                        tabs.get(m).setVisibility(View.VISIBLE);
                                    }
                                    followed = true;
                                    break;
                                }
                            }
                        }
                        if (!followed) {
                            llPersonalTab.setVisibility(View.GONE);
                            vpPersonal.setVisibility(View.GONE);
                            texPersonType.setVisibility(View.VISIBLE);
                            texPersonType.setText("该用户已设置我关注的人可见模式");
                            texFansNum.setText("0");
                            texAttentionNum.setText("0");
                            llPersonalFans.setClickable(false);
                            llPersonalAttention.setClickable(false);
                        }
                    } else if (ty.contains("0")) {
                        for (int i = 0; i < userInfo.getData().getMy_tags().size(); i++) {
                            tabs.get(i).setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

        }
        if (what == 2) {
            // Any reply body containing "400" counts as success; only then is the new type redrawn
            // and saved by setType.
            if (response.get().contains("400")) {
                setType(type);
                ToastUtils.showShortToast("设置成功");
            } else {
                ToastUtils.showShortToast("设置失败");
            }
        }
        // Scans the viewed user's fans for the signed-in user. A match sets the unfollow label and
        // returns. Before a match, each entry rewrites the follow label. An empty list leaves the
        // label as it was.
        if (what == 5) {

            fansBean = gson.fromJson(response.get(), FansBean.class);
            for (int i = 0; i < fansBean.getData().size(); i++) {
                if (user != null && fansBean.getData().get(i).getF_uid().equals(user.getId())) {
                    texPersonalAdd.setText("取消关注");
                    return;
                } else {
                    texPersonalAdd.setText("加关注");
                }
            }
        }
    }

    /**
     * A repeat launch only refreshes the follow label; the uid field keeps its first value because
     * the new intent is not read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getFans();
    }

    /**
     * Only a failed mode change is reported to the user; failures of the other requests are
     * ignored.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (what == 2) {
            ToastUtils.showShortToast("设置失败");
        }

    }


}
