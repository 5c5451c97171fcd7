/*
 * Shows the detail panel of one video from a VideoDetialBean and a WatchHistoryData passed in the
 * arguments: title, description, counts, category text, up to six hot-review tags and three item
 * lists. onCreateView reads the arguments, parses the collect count and registers with EventBus,
 * then runs initFlowLayout, initList and setViewData in that order. Collecting and loading more
 * recommendations go through NoHttp, and both replies come back to this fragment's
 * onSucceed/onFailed, told apart by the what codes 1 and 6. The host gets results through the
 * IsCollectioned and OnFlowerClick callbacks and must set them before the user can tap, because
 * they are called without null checks.
 */
package cn.weltetix.vplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.adapter.VideoDetialFlowerAdapter;
import cn.weltetix.vplayer.adapter.VideoDetialWonderfulAdapter;
import cn.weltetix.vplayer.adapter.VideoRecommentAdapter;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.EventRepeatNum;
import cn.weltetix.vplayer.bean.VideoDetialBean;
import cn.weltetix.vplayer.bean.VideoRecommentBean;
import cn.weltetix.vplayer.bean.VideoShareBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.utils.UmengShare;
import cn.weltetix.vplayer.video.MediaController;
import cn.weltetix.vplayer.views.ListViewForScrollView;
import cn.weltetix.vplayer.widget.FlowLayout;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own HttpListener, so every request it sends lands in onSucceed/onFailed and must use
 * a distinct what code to be routed.
 */
public class VideoDetailInfoFragment extends Fragment implements HttpListener<String> {

    @BindView(R.id.tex_video_title)
    TextView texTitle;
    @BindView(R.id.tex_video_content)
    TextView texDec;
    @BindView(R.id.tex_video_num)
    TextView texNum;
    @BindView(R.id.tex_video_type)
    TextView texType;
    @BindView(R.id.tex_like_num)
    TextView texLikeNum;
    @BindView(R.id.tex_repeat_num)
    TextView texRepeatNum;
    @BindView(R.id.sw_video_info)
    ScrollView scrollView;
    @BindView(R.id.list_video_flower)
    ListViewForScrollView listVideoFlower;
    @BindView(R.id.list_video_recommend)
    ListViewForScrollView listVideoRecoment;
    @BindView(R.id.list_video_wonderful)
    ListViewForScrollView listVideoWonderfl;
    @BindView(R.id.fl_video_hot)
    FlowLayout flVideoHot;
    @BindView(R.id.img_video_collect)
    ImageView imgCollect;
    @BindView(R.id.img_video_more)
    ImageView mImgVideoMore;
    @BindView(R.id.rl_detail_p)
    RelativeLayout rlP;
    @BindView(R.id.rl_detail_j)
    RelativeLayout rlJ;
    @BindView(R.id.rl_detail_t)
    RelativeLayout rlT;
    @BindView(R.id.rl_detail_hot)
    RelativeLayout rlHot;
    @BindView(R.id.ll_video_wonderful)
    LinearLayout llVideoWonderful;
    @BindView(R.id.ll_video_hot)
    LinearLayout llVideoHot;
    @BindView(R.id.ll_video_flower)
    LinearLayout llFlower;
    @BindView(R.id.tex_cache)
    TextView texCache;
    @BindView(R.id.iv_cache_icon)
    ImageView ivCacheIcon;
    @BindView(R.id.ll_video_repeat)
    LinearLayout linearLayoutRepeat;
    private VideoDetialFlowerAdapter flowerAdapter;
    private VideoDetialWonderfulAdapter wonderfulAdapter;
    private VideoRecommentAdapter adapter;
    private View rootView;
    private VideoDetialBean viewdetial;
    /**
     * Host callback, told the new collect state after each successful toggle and told of each
     * share tap.
     */
    private IsCollectioned isCollectioned;
    private View clickView;
    private int onClickPosition = 0;

    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 1;
    private static final int SHOW_CONTENT_NONE_STATE = 0x0000;
    private static final int SHRINK_UP_STATE = 0x0001;
    private static final int SPREAD_STATE = 0x0002;
    /**
     * Static, so the expand/collapse state is shared by every instance in the process; a new
     * fragment starts in whatever state the last toggle left.
     */
    private static int mState = SHRINK_UP_STATE;
    /**
     * Starts from the server status (1 means collected) and is flipped only after a successful
     * collect request.
     */
    private boolean isCollect;
    /**
     * Parsed once from atten_num in onCreateView, so a null or non-numeric value throws
     * NumberFormatException there; after that it changes by one per successful toggle.
     */
    private int collectionNum;
    private MediaController.IAction mAction;
    private TextView texLoadMore;
    /**
     * The first load-more tap asks for page 2; each footer tap increments it whether or not the
     * request succeeds.
     */
    private int page = 2;
    private VideoRecommentBean videoRecommentBean;
    /**
     * Same list instance the recommendation adapter displays, so pages appended here show up after
     * notifyDataSetChanged.
     */
    private List<VideoDetialBean.DataBean.PartTBean> recoments = new ArrayList<>();
    private OnFlowerClick onFlowerClick;
    private WatchHistoryData videoInfo;
    /**
     * Lets setVideoCached be called before the view exists; setViewData applies the flag when the
     * views are bound.
     */
    boolean isCached = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied from a
        // container.
        rootView = View.inflate(getContext(), R.layout.fragment_video_detail_info, null);
        ButterKnife.bind(this, rootView);
        // Arguments must come from newInstance; without them getArguments() is null and this line
        // throws.
        viewdetial = (VideoDetialBean) this.getArguments().get("viewdetial");
        videoInfo = (WatchHistoryData) this.getArguments().get("videoInfo");
        collectionNum = Integer.parseInt(viewdetial.getData().getAtten_num());
        // Paired with unregister in onDestroy so getNum stops receiving events once the fragment
        // is destroyed.
        EventBus.getDefault().register(this);
        initFlowLayout();
        initList();
        // Runs after the lists and tags are built and reads isCached, which setVideoCached may
        // already have set.
        setViewData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The bundle keys here must match the ones read back in onCreateView; both objects are stored
     * as Serializable.
     */
    public static VideoDetailInfoFragment newInstance(VideoDetialBean videoDetialBean, WatchHistoryData videoInfo) {
        Bundle args = new Bundle();
        args.putSerializable("viewdetial", videoDetialBean);
        args.putSerializable("videoInfo", videoInfo);
        VideoDetailInfoFragment fragment = new VideoDetailInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true shows detail_like, false shows detail_unlike.
     */
    public void setShouCang(boolean b) {
        imgCollect.setImageResource(b ? R.mipmap.detail_like : R.mipmap.detail_unlike);
    }

    /**
     * 加载更多
     *
     * @param page
     */
    public void getMoreData(int page) {
        // Asks the server for one more page of recommendations for this video; the reply arrives
        // in onSucceed with what 6.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.VIDEO_RECOMENT_LOAD, RequestMethod.POST);
        stringRequest.add("id", viewdetial.getData().getId());
        stringRequest.add("page", page);
        CallSever.getRequestInstance().add(getContext(), 6, stringRequest, this, false, false);
    }

    public void setViewData() {
        // Only a status of exactly 1 counts as collected.
        isCollect = viewdetial.getData().getStatus() == 1;
        Log.e("iscollection", isCollect + "");
        // A collected video shows detail_unlike here, and a video that is not collected shows
        // detail_like.
        imgCollect.setImageResource(isCollect ? R.mipmap.detail_unlike : R.mipmap.detail_like);
        Log.e("title", viewdetial.getData().getName());
        texTitle.setText(viewdetial.getData().getName());
        texDec.setText(viewdetial.getData().getDes());
        // The play count is shown followed by the unit 次.
        texNum.setText(viewdetial.getData().getShow_b() + "次");
        texLikeNum.setText(viewdetial.getData().getAtten_num());
        texRepeatNum.setText(viewdetial.getData().getRelay_num());
        if (isCached){
            texCache.setText("已缓存");
            ivCacheIcon.setImageResource(R.mipmap.shipinxiangqing_yihuancun);
        }

        // Joins categories with '|' and drops the last separator: ["a","b"] becomes "a|b|" and
        // then "a|b". An empty list leaves texType unchanged.
        if (viewdetial.getData().getClassify() != null) {
            List<String> classify = viewdetial.getData().getClassify();
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < classify.size(); i++) {
                    s.append(classify.get(i) + "|");
            }
            if (s.length() > 0) {
                texType.setText(s.substring(0, s.length() - 1));
            }
        }
    }

    public void initFlowLayout() {
        // The hot section is hidden when the review list is null, empty or starts with an empty
        // string.
        if (viewdetial.getData().getReview() != null && viewdetial.getData().getReview().size() != 0 && !viewdetial.getData().getReview().get(0).equals("")) {
            // i <= 5 caps the tags at six (indices 0 to 5), so ten reviews give six tags.
            for (int i = 0; i < viewdetial.getData().getReview().size() && i <= 5; i++) {
                TextView text = new TextView(getContext());
                text.setPadding(20, 10, 20, 10);
                text.setTextSize(13);
                text.setBackgroundResource(R.drawable.flow_comment_bg);
                text.setTextColor(getResources().getColor(R.color.tex_mine));
                text.setText(viewdetial.getData().getReview().get(i));
                flVideoHot.addView(text);
                // Keeps the scroll view at the top while tags are added and the layout grows.
                scrollView.scrollTo(0, 0);
            }
        } else {
            rlHot.setVisibility(View.GONE);
            llVideoHot.setVisibility(View.GONE);
        }
    }


    /**
     * 添加收藏
     */
    public void addCollection() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.COLLECT_VIDEO, RequestMethod.POST);
        // The user id comes from the logged-in user; onClick calls this only after App.isLogin
        // passes.
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        stringRequest.add("vid", videoInfo.getVideoId());
        // what 1 routes the reply to the collect branch of onSucceed.
        CallSever.getRequestInstance().add(getContext(), 1, stringRequest, this, false, false);
    }

    @OnClick({R.id.img_video_collect, R.id.img_video_more, R.id.ll_video_repeat, R.id.ll_video_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_video_more:
                Log.e("onclick", "onclick");
                //根据状态设置行数
                if (mState == SPREAD_STATE) {
                    texDec.setMaxLines(VideoDetailInfoFragment.VIDEO_CONTENT_DESC_MAX_LINE);
                    texDec.requestLayout();
                    mImgVideoMore.setImageResource(R.mipmap.down_arrow);
                    mState = SHRINK_UP_STATE;
                } else if (mState == SHRINK_UP_STATE) {
                    // Integer.MAX_VALUE removes the line limit so the full description shows.
                    texDec.setMaxLines(Integer.MAX_VALUE);
                    texDec.requestLayout();
                    mImgVideoMore.setImageResource(R.mipmap.arrow_top);
                    mState = SPREAD_STATE;
                }
                break;
            case R.id.img_video_collect:
                // Logged-out users get the login dialog instead of a request.
                if (App.isLogin(getContext())) {
                    addCollection();
                } else {
                    new NoLoginDialog().showNoLogin(getActivity());
                }
                break;
            case R.id.ll_video_repeat:
                VideoShareBean videoShareBean = new VideoShareBean();
                videoShareBean.setImgUrl(videoInfo.getImgUrl());
                videoShareBean.setVideoId(videoInfo.getVideoId());
                videoShareBean.setVideoName(videoInfo.getVideoName());
                videoShareBean.setVideoType(videoInfo.getVideoDes());
                // The host is told of the share before the share sheet opens; isCollectioned must
                // be set or this throws.
                isCollectioned.isRepeat(true);
                // Creates an UmengShare bound to the activity before the static share call; the
                // instance itself is not kept.
                new UmengShare(getActivity());
                UmengShare.share(videoShareBean);
                break;
            case R.id.ll_video_cache:
                if (App.isLogin(getContext())) {
                    // Caching is handed to the player controller's action; with no action set, the
                    // tap does nothing.
                    if (mAction != null) {
                        mAction.onCache();
                    }
                } else {
                    new NoLoginDialog().showNoLogin(getActivity());
                }
                break;
        }
    }

    public void setAction(MediaController.IAction action) {
        mAction = action;
    }


    /**
     * Can be called before or after the view exists: the flag is always kept, and the views update
     * now only if they are bound.
     */
    public void setVideoCached(){
        isCached = true;
        if (texCache != null){
            texCache.setText("已缓存");
            ivCacheIcon.setImageResource(R.mipmap.shipinxiangqing_yihuancun);
        }
    }


    /**
     * Each part list must be non-null, since size() is called on it directly; an empty list hides
     * its header and, for part_p and part_j, its container.
     */
    public void initList() {
        if (viewdetial.getData().getPart_p().size() != 0) {
            flowerAdapter = new VideoDetialFlowerAdapter();
            flowerAdapter.setList(viewdetial.getData().getPart_p());
            listVideoFlower.setAdapter(flowerAdapter);
        } else {
            rlP.setVisibility(View.GONE);
            llFlower.setVisibility(View.GONE);
        }
        if (viewdetial.getData().getPart_t().size() != 0) {
            // Copies part_t into recoments rather than handing over the bean's list, so pages
            // loaded later are added to this fragment's own list.
            recoments.clear();
            recoments.addAll(viewdetial.getData().getPart_t());
            adapter = new VideoRecommentAdapter();
            adapter.setList(recoments);
            // The adapter gets the application context, not the activity.
            adapter.setContext(getContext().getApplicationContext());
            listVideoRecoment.setAdapter(adapter);
        } else {
            rlT.setVisibility(View.GONE);
        }
        if (viewdetial.getData().getPart_j().size() != 0) {
            wonderfulAdapter = new VideoDetialWonderfulAdapter();
            wonderfulAdapter.setList(viewdetial.getData().getPart_j());
            listVideoWonderfl.setAdapter(wonderfulAdapter);
        } else {
            rlJ.setVisibility(View.GONE);
            llVideoWonderful.setVisibility(View.GONE);
        }
        // The "load more" footer is built and attached whether or not part_t had items.
        View inflate = View.inflate(getContext(), R.layout.item_recoment_footview, null);
        texLoadMore = (TextView) inflate.findViewById(R.id.tex_footer_more);
        texLoadMore.setTextColor(getResources().getColor(R.color.black_deep));
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent before page is incremented, so the first tap asks for page 2
                // and the next for page 3, even if the first reply has not arrived.
                getMoreData(page);
                texLoadMore.setText(R.string.loading);
                page++;
            }
        });
        listVideoRecoment.addFooterView(inflate);
        listVideoWonderfl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting a part_j item clears the selection in the part_p list with -1, so only
                // one item across the two lists is marked.
                wonderfulAdapter.setSelectedPosition(i);
                wonderfulAdapter.notifyDataSetChanged();
                if (flowerAdapter != null) {
                    flowerAdapter.setSelectedPosition(-1);
                    flowerAdapter.notifyDataSetChanged();
                }
                // part_j items use the same PartPBean type as part_p, so both handlers read the
                // same fields.
                VideoDetialBean.DataBean.PartPBean partPBean = viewdetial.getData().getPart_j().get(i);
                WatchHistoryData watchHistoryData = new WatchHistoryData();
                watchHistoryData.setVideoBUrl(partPBean.getB_url());
                watchHistoryData.setVideoGUrl(partPBean.getG_url());
                watchHistoryData.setImgUrl(partPBean.getCover());
                watchHistoryData.setVideoName(partPBean.getName());
                watchHistoryData.setVideoId(partPBean.getId());
                // Only the two play URLs reach the host; onFlowerClick must be set or this throws.
                onFlowerClick.onFlowerClick(partPBean.getG_url(), partPBean.getB_url());
            }
        });
        listVideoFlower.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same as the part_j handler with the roles swapped: this list is marked and the
                // part_j selection is cleared.
                flowerAdapter.setSelectedPosition(i);
                flowerAdapter.notifyDataSetChanged();
                if (wonderfulAdapter != null) {
                    wonderfulAdapter.setSelectedPosition(-1);
                    wonderfulAdapter.notifyDataSetChanged();
                }
                VideoDetialBean.DataBean.PartPBean partPBean = viewdetial.getData().getPart_p().get(i);
                WatchHistoryData watchHistoryData = new WatchHistoryData();
                watchHistoryData.setVideoBUrl(partPBean.getB_url());
                watchHistoryData.setVideoGUrl(partPBean.getG_url());
                watchHistoryData.setImgUrl(partPBean.getCover());
                watchHistoryData.setVideoName(partPBean.getName());
                watchHistoryData.setVideoId(partPBean.getId());
                onFlowerClick.onFlowerClick(partPBean.getG_url(), partPBean.getB_url());
            }
        });
        listVideoRecoment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("itemclick", i+"");
                // A recommendation opens a new detail activity carrying a WatchHistoryData under
                // the key "video".
                Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                // Indexes recoments, which includes pages appended by load more.
                VideoDetialBean.DataBean.PartTBean partTBean = recoments.get(i);
                WatchHistoryData watchHistoryData = new WatchHistoryData();
                watchHistoryData.setImgUrl(partTBean.getCover());
                watchHistoryData.setVideoName(partTBean.getName());
                watchHistoryData.setVideoId(partTBean.getId());
                watchHistoryData.setVideoUrl(partTBean.getUrl());
                watchHistoryData.setVideoBUrl(partTBean.getB_url());
                watchHistoryData.setVideoGUrl(partTBean.getG_url());
                watchHistoryData.setVideoDes(partTBean.getDes());
                intent.putExtra("video", watchHistoryData);
                startActivity(intent);
                // Finishing the current activity makes the new detail screen replace this one
                // instead of stacking on top.
                getActivity().finish();
            }
        });
    }


    public void setOnFlowerClick(OnFlowerClick onFlowerClick) {
        this.onFlowerClick = onFlowerClick;
    }

    /**
     * what 1 is the collect toggle from addCollection and what 6 is a recommendation page from
     * getMoreData.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        if (what == 1) {
            BaseInfo baseInfo = gson.fromJson(response.get(), BaseInfo.class);
            ToastUtils.showShortToast(baseInfo.getMsg());
            // Uses the state from before the flip: if the video was not collected, this shows
            // detail_unlike, the count goes up by one (12 becomes 13) and isCollect becomes true.
            imgCollect.setImageResource(isCollect ? R.mipmap.detail_like : R.mipmap.detail_unlike);
            if (!isCollect) {
                collectionNum++;
            } else {
                collectionNum--;
            }
            texLikeNum.setText(collectionNum + "");
            isCollect = !isCollect;
            // The host is told the new state only after the local flag has been flipped.
            isCollectioned.isCollection(isCollect);
        } else if (what == 6) {
            videoRecommentBean = gson.fromJson(response.get(), VideoRecommentBean.class);
            Log.e("videorecommentbean", (videoRecommentBean.getData() == null ? 0 : videoRecommentBean.getData().size()) + "");
            // A null or empty page shows the no-more text and adds nothing. Otherwise the items
            // below are appended after the current recommendations.
            if (videoRecommentBean.getData() == null || videoRecommentBean.getData().size() == 0) {
                texLoadMore.setText(R.string.nomoredata);
                return;
            } else {
                texLoadMore.setText(R.string.loadmore);
            }
            for (int i = 0; i < videoRecommentBean.getData().size(); i++) {
                VideoRecommentBean.DataBean partTBean = videoRecommentBean.getData().get(i);
                // Each item is converted by a JSON round trip, so fields carry over only where the
                // JSON names match.
                VideoDetialBean.DataBean.PartTBean partTBean1 = modelA2B(partTBean, VideoDetialBean.DataBean.PartTBean.class);
                recoments.add(partTBean1);
            }
            // Refreshes the adapter that shares recoments so the appended items appear.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Only a failed page load is shown to the user; a failed collect request leaves the icon,
        // count and flag as they were.
        if (what == 6) {
            texLoadMore.setText("加载失败请重试");
        }
    }

    /**
     * Converts A to B by serializing A with Gson and parsing the JSON as B, so matching field
     * names are copied and other fields of B keep their defaults. Any exception is swallowed and
     * null is returned.
     */
    public static <A, B> B modelA2B(A modelA, Class<B> bClass) {
        B modelB = null;
        try {
            Gson gson = new Gson();
            String gsonA = gson.toJson(modelA);
            modelB = gson.fromJson(gsonA, bClass);
        } catch (Exception e) {
        }
        return modelB;
    }

    /**
     * EventBus subscriber with the default posting thread mode, so it runs on the thread that
     * posts the event and replaces the relay count shown.
     */
    @Subscribe
    public void getNum(EventRepeatNum eventRepeatNum) {
        Log.e("eventrepeatnum", eventRepeatNum.getNum() + "");
        texRepeatNum.setText(eventRepeatNum.getNum() + "");
    }


    public IsCollectioned getIsCollectioned() {
        return isCollectioned;
    }

    public void setIsCollectioned(IsCollectioned isCollectioned) {
        this.isCollectioned = isCollectioned;
    }


    /**
     * Host-side hooks: isCollection gets the collect state after a successful toggle, and
     * isRepeat(true) is sent on every share tap.
     */
    public interface IsCollectioned {
        void isCollection(boolean isCollection);

        void isRepeat(boolean isRepeat);
    }

    /**
     * Receives the g_url and b_url of the part_p or part_j item that was tapped.
     */
    public interface OnFlowerClick {
        void onFlowerClick(String gUrl, String bUrl);
    }

}
