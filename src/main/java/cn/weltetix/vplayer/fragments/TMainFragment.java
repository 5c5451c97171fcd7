/*
 * Shows a paged, pull-to-refresh list of videos for one category, loaded by POST requests to the
 * main refresh endpoint under request id 1. getData builds each request from the pager counter and
 * the isLoadMore, isRefresh and isFristReuqes flags. onSucceed and onFailed then append to,
 * replace or set the shared videoInfos list that the adapter reads, and reset those flags. The
 * first load also adds its videos to a static list read by getMainSecondData and sends message 1
 * to the static Handler passed to newInstance. A changed server version triggers a category fetch
 * that stores unseen category ids, and tapping a row opens the detail screen.
 */
package cn.weltetix.vplayer.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.adapter.RefreshVideoInfoAdapter;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.RefreshBean;
import cn.weltetix.vplayer.bean.TypeManager;
import cn.weltetix.vplayer.bean.TypeNoLoginBean;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.VideoInfo;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.TypeMangerDao;
import cn.weltetix.vplayer.db.VideoCacheDao;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.views.MyIRecyclerView;
import cn.weltetix.vplayer.views.VideoLoadMoreFooter;
import cn.weltetix.vplayer.widget.EmptyView;
import cn.weltetix.vplayer.entry.Constans;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class TMainFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, HttpListener<String> {

    private static final String TAG = "VideoMain";
    @BindView(R.id.irv_videos)
    MyIRecyclerView mIrvVideos;
    @BindView(R.id.iv_pull_up)
    ImageView mIvPullUp;
    @BindView(R.id.empty)
    EmptyView empty;
    private List<String> hotComments = new ArrayList<>();
    /**
     * 下拉刷新得到的结果
     */
    private List<RefreshBean.DataBean.VideoBean> videoInfos = new ArrayList<>();
    /**
     * Page last requested. onLoadMore raises it before sending, and the failure paths lower it
     * again unless it is 1, so a failed page is asked for again on the next load-more.
     */
    private int pager = 1;
    private VideoCacheDao mVideoCacheDao;
    RefreshVideoInfoAdapter mVideoInfoAdapter;
    private String type;
    /**
     * isLoadMore and isRefresh mark which kind of request is in flight; onSucceed picks its branch
     * from them and clears them afterwards.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    private TypeNoLoginBean typeNoLoginBean;
    protected int REFRESH = 10;
    private VideoLoadMoreFooter loadMoreFooterView;
    /**
     * Stays true until the first pull-to-refresh. While true, getData sends "type"=1 on
     * non-load-more requests and always sends "ids" and "state".
     */
    private boolean isFristReuqes = true;
    /**
     * Static, so it is shared by every instance and collects the first-load videos of each
     * category in turn; getMainSecondData only reads its first element.
     */
    private static List<RefreshBean.DataBean.VideoBean> getTotalTpTopicList = new ArrayList<>();
    private VideoInfo videoInfo;

    /**
     * The handler goes into a static field, so the handler from the most recent call is the one
     * every instance messages. The category travels in the arguments and is read back in
     * onCreateView.
     */
    public static TMainFragment newInstance(String type, Handler handler) {
        mHandler = handler;
        Bundle args = new Bundle();
        args.putString("category", type);
        TMainFragment fragment = new TMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    static Handler mHandler;
    @BindView(R.id.bill_navi_layout)
    RelativeLayout billNaviLayout;
    /**
     * JSON text of getData_json from the last successful refresh. It is sent back as "ids", and
     * once it is non-empty it also makes "state" become "1".
     */
    String ids;

    @TargetApi(23)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views, then gives the adapter its list, the click listener and this fragment's
        // refresh and load-more callbacks before the first request, so the reply fills rows that
        // are already attached.
        View view = inflater.inflate(R.layout.fragment_main, null);
        ButterKnife.bind(this, view);
        mVideoCacheDao = new VideoCacheDao(getContext());
        mVideoInfoAdapter = new RefreshVideoInfoAdapter(getActivity());
        mVideoInfoAdapter.setContext(getContext());
        loadMoreFooterView = (VideoLoadMoreFooter) mIrvVideos.getLoadMoreFooterView();
        mVideoInfoAdapter.setHotComment(hotComments);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        mIrvVideos.setLayoutManager(layout);
        mVideoInfoAdapter.setVideoInfos(videoInfos);
        mIrvVideos.setIAdapter(mVideoInfoAdapter);
        mIrvVideos.setOnLoadMoreListener(this);
        mIrvVideos.setOnRefreshListener(this);
        mVideoInfoAdapter.setOnItemClick(mOnItemClick);
        // The category must be read before getData(1), which sends it as "typeid".
        type = (String) getArguments().get("category");
        getData(1);
        // The loading state stays up until onSucceed hides it; tapping the empty view shows it
        // again and retries page 1.
        empty.setErrorType(EmptyView.NETWORK_LOADING);
        empty.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                empty.setErrorType(EmptyView.NETWORK_LOADING);
                getData(1);
            }
        });
        mIrvVideos.addOnScrollListener(onRecyclerViewScrollListener);
        return view;
    }

    /**
     * Builds and queues one POST under request id 1, so the reply reaches onSucceed or onFailed
     * with what equal to 1. "uid" is added only when the user is logged in.
     */
    public void getData(int index) {
        Log.e("typeid", type);
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.MAIN_REFRESH, RequestMethod.POST);
        if (App.isLogin(getContext())) {
            stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        }
        // Worked cases: on the first load (isFristReuqes true, isLoadMore false) the request
        // carries ids "", page 1, state "", type 1 and typeid. On a load-more after a refresh
        // (isFristReuqes false) it carries only page and typeid. On a load-more before any refresh
        // it carries ids and state but no type.
        if (!(isLoadMore && !isFristReuqes)) {
            stringRequest.add("ids", TextUtils.isEmpty(ids) ? ""
                    : ids);
        }
        stringRequest.add("page", index);
        if (!(isLoadMore && !isFristReuqes)) {
            stringRequest.add("state", TextUtils.isEmpty(ids) ? ""
                    : "1");
        }
        if (isFristReuqes && !isLoadMore) {
            stringRequest.add("type", 1);
        }
        stringRequest.add("typeid", type);
        CallSever.getRequestInstance().add(getContext(), 1, stringRequest, this, false, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * With pager at 1 this requests page 2; if that page fails or returns 401, pager goes back to
     * 1.
     */
    @Override
    public void onLoadMore() {
        isLoadMore = true;
        pager++;
        getData(pager);
    }

    /**
     * Restarts from page 1 and clears isFristReuqes for good, so later requests omit "type" and
     * later load-mores also omit "ids" and "state".
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        isFristReuqes = false;
        pager = 1;
        getData(1);
    }

    /**
     * Jumps the list back to the first row. setStackFromEnd is set after the scroll call.
     */
    @OnClick(R.id.iv_pull_up)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pull_up:
                LinearLayoutManager layoutManager = (LinearLayoutManager) mIrvVideos.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
                layoutManager.setStackFromEnd(true);
                break;
        }
    }

    /**
     * Shows the back-to-top button only when the first visible row index is 5 or more, that is,
     * after five rows have scrolled off. The check runs on scroll-state changes, not on every
     * scroll step.
     */
    private RecyclerView.OnScrollListener onRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int lastItemPosition = linearManager.findLastVisibleItemPosition();
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                if (firstItemPosition >= 5) {
                    mIvPullUp.setVisibility(View.VISIBLE);
                } else {
                    mIvPullUp.setVisibility(View.GONE);
                }
                Log.e("ppppp", lastItemPosition + "=====" + firstItemPosition);
            }
        }
    };

    /**
     * Any reply first reveals the navigation layout and hides the empty view. Result code 400 is
     * handled as data and 401 as "no more videos".
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        billNaviLayout.setVisibility(View.VISIBLE);
        empty.setErrorType(EmptyView.HIDE_LAYOUT);
        if (what == 1) {
            Gson gson = new Gson();
            RefreshBean videoInfo = gson.fromJson(response.get(), RefreshBean.class);
            if (videoInfo.getResultCode() == 400) {
                if (videoInfo.getData() != null) {
                    String version = videoInfo.getData().getVersion();
                    // The stored version defaults to "1". The new version is saved right after
                    // updateLocalType queues its request, without waiting for the category reply.
                    String localVersion = (String) SPUtils.get(getContext(), "VERSION", "1");
                    Log.e("version", version);
                    Log.e("localVersion", localVersion);
                    if (!localVersion.equals(version)) {
                        updateLocalType();
                        SPUtils.put(getContext(), "VERSION", version);
                    }
                }
                if (videoInfo.getData() != null) {
                    Log.e("size", videoInfo.getData().getVideo().size() + "");
                    // A page with fewer than 3 videos hides the load-more footer, treating that
                    // page as the last one.
                    if (videoInfo.getData().getVideo().size() < 3) {
                        loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.GONE);
                    }
                }
                // Load-more appends the page's videos to the end of the current list, then stops
                // both indicators and clears the flag.
                if (isLoadMore) {
                    if (videoInfo.getResultCode() == 401) {
                        ToastUtils.showShortToast("暂时没有更多视频!");
                    } else {
                        if (videoInfo.getData() == null) {
                            loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.THE_END);
                            loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.GONE);
                        } else {
                            for (int i = 0; i < videoInfo.getData().getVideo().size(); i++) {
                                videoInfos.add(videoInfo.getData().getVideo().get(i));
                            }
                        }
                        mIrvVideos.setLoadMoreFinished();
                        mIrvVideos.setRefreshFihished();
                        isLoadMore = false;
                        loadMoreFooterView.setDataSize(videoInfos.size());
                        mVideoInfoAdapter.notifyDataSetChanged();
                    }
                } else if (isRefresh) {
                    if (videoInfo.getResultCode() == 401) {
                        ToastUtils.showShortToast("暂时没有更多视频!");
                    } else if (videoInfo.getData() != null) {
                        // Refresh rebuilds the list with new_video items first, each converted to
                        // VideoBean by modelA2B, followed by the regular videos. For example, 2
                        // new and 10 regular videos give 12 rows with the 2 new ones at the top.
                        List<RefreshBean.DataBean.VideoBean> list = new ArrayList<>();
                        list.clear();
                        videoInfos.clear();
                        if (videoInfo.getData().getNew_video() != null && videoInfo.getData().getNew_video().size() != 0) {
                            for (int i = 0; i < videoInfo.getData().getNew_video().size(); i++) {
                                RefreshBean.DataBean.VideoBean newVideoBean = modelA2B(videoInfo.getData().getNew_video().get(i), RefreshBean.DataBean.VideoBean.class);
                                list.add(newVideoBean);
                            }
                        }
                        list.addAll(videoInfo.getData().getVideo());
                        Gson g = new Gson();
                        ids = g.toJson(videoInfo.getData_json());
                        Log.e("ids", ids);
                        videoInfos.addAll(list);
                    }
                    mIrvVideos.setRefreshFihished();
                    mIrvVideos.setLoadMoreFinished();
                    isRefresh = false;
                    mVideoInfoAdapter.notifyDataSetChanged();
                } else {
                    // First load replaces the list, adds the videos to the static shared list and
                    // sends message 1 to the handler. A null data block shows the no-data state
                    // instead.
                    if (videoInfo.getData() != null) {
                        videoInfos.clear();
                        videoInfos.addAll(videoInfo.getData().getVideo());
                        Log.e("size", videoInfos.size() + "");
                        getTotalTpTopicList.addAll(videoInfo.getData().getVideo());
                        mHandler.sendEmptyMessage(1);
                        mIrvVideos.setRefreshFihished();
                        mIrvVideos.setLoadMoreFinished();
                    } else {
                        empty.setErrorType(EmptyView.NODATA);
                    }
                    mVideoInfoAdapter.notifyDataSetChanged();
                }
                mVideoInfoAdapter.notifyDataSetChanged();
            } else if (videoInfo.getResultCode() == 401) {
                ToastUtils.showShortToast("暂时没有更多视频!");
                mIrvVideos.setRefreshFihished();
                mIrvVideos.setLoadMoreFinished();
                // A 401 on a load-more steps the page back, for example from 3 to 2, so the next
                // load-more asks for page 3 again.
                if (isLoadMore && pager != 1) {
                    pager--;
                }
                isLoadMore = false;
            }
        }
        if (what == REFRESH) {
            Gson gson = new Gson();
            RefreshBean refreshBean = gson.fromJson(response.get(), RefreshBean.class);
            List<RefreshBean.DataBean.VideoBean> videoInfos = refreshBean.getData().getVideo();
        }
    }

    /**
     * Scans finished downloads for the tapped video's id and passes the first match's local path
     * as "localPath". The video's ids, URLs, name, cover and description are copied into a
     * WatchHistoryData sent as "video".
     */
    private RefreshVideoInfoAdapter.OnItemClick mOnItemClick = new RefreshVideoInfoAdapter.OnItemClick() {
        @Override
        public void onItemClick(RefreshBean.DataBean.VideoBean vi) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
            Bundle bundle = new Bundle();
            WatchHistoryData value = new WatchHistoryData();
            List<VideoCacheInfo> getfinished = mVideoCacheDao.getfinished();
            for (int i = 0; i < getfinished.size(); i++) {
                if (getfinished.get(i).getVideoId().equals(vi.getId())) {
                    intent.putExtra("localPath", getfinished.get(i).getLocalPath());
                    break;
                }
            }
            Log.e("value", vi.toString());
            value.setVideoId(vi.getId());
            value.setVideoBUrl(vi.getB_url());
            value.setVideoGUrl(vi.getG_url());
            value.setVideoName(vi.getName());
            value.setImgUrl(vi.getCover());
            value.setVideoDes(vi.getDes());
            bundle.putSerializable("video", value);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Local category ids are collected before the request is queued under id 4. A failed request
     * changes nothing.
     */
    public void updateLocalType() {
        TypeMangerDao typeMangerDao = new TypeMangerDao(getContext());
        List<TypeManager> localManager = typeMangerDao.queryForAll();
        List<String> updateTypeManageId = new ArrayList<>();
        List<String> updateTypeManageName = new ArrayList<>();
        List<String> localTypeManage = new ArrayList<>();
        for (int m = 0; m < localManager.size(); m++) {
            localTypeManage.add(localManager.get(m).getTypeId());
        }
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.MY_TYPE_NOlOGIN, RequestMethod.POST);
        CallSever.getRequestInstance().add(getContext(), 4, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Gson gson = new Gson();
                typeNoLoginBean = gson.fromJson(response.get(), TypeNoLoginBean.class);
                List<TypeNoLoginBean.DataBean.QTypeBean> q_type = typeNoLoginBean.getData().getQ_type();
                List<TypeNoLoginBean.DataBean.TTypeBean> t_type = typeNoLoginBean.getData().getT_type();
                // q_type entries go into the two lists first and t_type entries after. Both loops
                // add one id and one name per entry, so the same index pairs each id with its
                // name.
                for (int j = 0; j < q_type.size(); j++) {
                    updateTypeManageId.add(q_type.get(j).getId());
                    updateTypeManageName.add(q_type.get(j).getName());
                }

                for (int j = 0; j < t_type.size(); j++) {
                    updateTypeManageName.add(t_type.get(j).getName());
                    updateTypeManageId.add(t_type.get(j).getId());
                }
                // Only ids not already stored are added; existing rows are neither changed nor
                // removed. With 3 q_type and 2 t_type entries, indices 0 to 2 get type 1 and
                // indices 3 and 4 get type 0.
                for (int i = 0; i < updateTypeManageId.size(); i++) {
                    if (!localTypeManage.contains(updateTypeManageId.get(i))) {
                        TypeManager typeManager = new TypeManager();
                        typeManager.setTypeName(updateTypeManageName.get(i));
                        typeManager.setType(i < q_type.size() ? 1 : 0);
                        typeManager.setTypeId(updateTypeManageId.get(i));
                        typeMangerDao.add(typeManager);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, false);
    }

    /**
     * Clears every pending message and callback on the static handler, including ones queued by
     * other instances that share it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Rolls back the page counter, clears both request flags and stops the refresh indicator. The
     * body is then parsed: a 401 result ends load-more, while a body that cannot be parsed puts
     * the list into its error state.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (pager != 1) {
            pager--;
        }
        isLoadMore = false;
        isRefresh = false;
        mIrvVideos.setRefreshFihished();
        try {
            BaseInfo baseInfo = JSONObject.parseObject(response.get(), BaseInfo.class);
            if (baseInfo.getResultCode() == 401) {
                mIrvVideos.setLoadMoreFinished();
            }
        } catch (Exception e) {
            mIrvVideos.setErrorFihished();
        }
    }

    /**
     * Converts between types by writing the object to JSON and reading it back as the target
     * class, so fields match by JSON name and unmatched ones are left at their defaults. Any
     * exception during conversion is logged and turns the result into null.
     */
    public static <A, B> B modelA2B(A modelA, Class<B> bClass) {
        B b = null;
        try {
            Gson gson = new Gson();
            String gsonA = gson.toJson(modelA);
            b = gson.fromJson(gsonA, bClass);
            Log.d(TAG, "modelA2B A=" + modelA.getClass() + " B=" + bClass + " 转换后=" + b);
        } catch (Exception e) {
            Log.e(TAG, "modelA2B Exception=" + modelA.getClass() + " " + bClass + " " + e.getMessage());
            b = null;
        }
        return b;
    }

    /**
     * Returns the first video collected by any instance's first load, or null before any has
     * arrived.
     */
    public static RefreshBean.DataBean.VideoBean getMainSecondData() {
        if (getTotalTpTopicList != null && getTotalTpTopicList.size() > 0) {
            return getTotalTpTopicList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the resource id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
