/*
 * Shows a paged, pull-to-refresh list of videos for the category passed through the fragment
 * arguments. Requests go out through CallSever and come back to onSucceed or onFailed here. The
 * what code picks the parser: 1 is a plain video list from getData, and 2 is a nested refresh
 * payload from getTData. The isLoadMore and isRefresh flags then decide whether the results are
 * appended, replace the list, or make up an initial load. An initial load also feeds a static list
 * that other code reads through getMainSecondData, and it signals the handler given to
 * newInstance.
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
import cn.weltetix.vplayer.adapter.VideoInfoAdapter;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.RefreshBean;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.VideoInfo;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.VideoCacheDao;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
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

public class MainFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener ,HttpListener<String>{
    private static final String TAG ="VideoMain" ;
    /**
     * Static, so every instance shares it and the latest newInstance call wins. It receives empty
     * message 1 after each initial load, and onDestroy clears it.
     */
    static Handler mHandler ;
    @BindView(R.id.irv_videos)
    MyIRecyclerView mIrvVideos;
    @BindView(R.id.iv_pull_up)
    ImageView mIvPullUp;
    VideoInfoAdapter mVideoInfoAdapter;
    private VideoLoadMoreFooter loadMoreFooterView;
    private String type;
    private String ids;
    private VideoInfo videoInfo;
    private boolean isFristReuqes=true;
    private List<String>hotComments=new ArrayList<>();
    /**
     * The same list instance the adapter displays. It is only changed in place (clear, add,
     * addAll) and then the adapter is notified, so reassigning it would detach it from the
     * adapter.
     */
    private List<VideoInfo.DataBean>videoInfos=new ArrayList<>();
    /**
     * Current page number, starting at 1. onLoadMore raises it before requesting, onRefresh resets
     * it to 1, and onFailed lowers it unless it is already 1. For example, a failed load-more of
     * page 3 leaves it at 2, so the next load-more asks for page 3 again.
     */
    private int pager=1;
    /**
     * Set just before a load-more request and cleared when its response or failure arrives.
     * onSucceed uses it to append instead of replace.
     */
    private boolean isLoadMore = false;
    private VideoCacheDao mVideoCacheDao;
    protected int REFRESH=10;
    /**
     * Set by onRefresh and cleared in onSucceed or onFailed. onSucceed uses it to replace the list
     * without notifying the handler.
     */
    private boolean isRefresh = false;

    /**
     * Shared by all instances and appended to on every initial load of either what code. Nothing
     * here clears it, so it grows with each initial load, and getMainSecondData returns its first
     * element.
     */
    private static List<VideoInfo.DataBean> getTotalTpTopicList = new ArrayList<>();

    /**
     * Stores the handler statically before the fragment exists. The category is stored under
     * "category", which onCreateView reads back as type.
     */
    public static MainFragment newInstance(String type, Handler handler) {
        mHandler=handler;
        Bundle args = new Bundle();
        args.putString("category", type);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @BindView(R.id.empty)
    EmptyView empty;
    @BindView(R.id.bill_navi_layout)
    RelativeLayout billNaviLayout;
    @TargetApi(23)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        ButterKnife.bind(this, view);
        mVideoCacheDao = new VideoCacheDao(getContext());
        mVideoInfoAdapter=new VideoInfoAdapter(getActivity());
        mVideoInfoAdapter.setContext(getContext());
        // The recycler's footer view must be a VideoLoadMoreFooter or this cast fails. onSucceed
        // drives its status and data size.
        loadMoreFooterView = (VideoLoadMoreFooter) mIrvVideos.getLoadMoreFooterView();
        mVideoInfoAdapter.setHotComment(hotComments);
        LinearLayoutManager layout=new LinearLayoutManager(getActivity());
        mIrvVideos.setLayoutManager(layout);
        // Hands over the list reference, so later in-place changes to videoInfos show up after
        // notifyDataSetChanged.
        mVideoInfoAdapter.setVideoInfos(videoInfos);
        mIrvVideos.setIAdapter(mVideoInfoAdapter);
        mIrvVideos.setOnLoadMoreListener(this);
        mIrvVideos.setOnRefreshListener(this);
        mVideoInfoAdapter.setOnItemClick(mOnItemClick);
        // Must run before getData(1), because the request sends type as the "type" field.
        type = (String) getArguments().get("category");
        getData(1);
        // The loading state stays until onSucceed hides it. Tapping the empty layout shows loading
        // again and re-requests page 1.
        empty.setErrorType(EmptyView.NETWORK_LOADING);
        empty.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                empty.setErrorType(EmptyView.NETWORK_LOADING);
                getData(1);

            }
        });
        mIrvVideos.addOnScrollListener(onRecyclerViewScrollListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending callback and message on the shared static handler, not only those
        // this fragment sent.
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Posts to the refresh endpoint with uid, ids and a page of 1 whatever the argument is. The
     * answer arrives under what code 2.
     */
    public void getTData(int page) {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.MAIN_REFRESH, RequestMethod.POST);
        String id = App.getsIntance().getUserInfo().getId();
        // TextUtils.isEmpty treats null as empty, so a missing user id is sent as an empty string.
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        stringRequest.add("uid", id);
        stringRequest.add("ids", TextUtils.isEmpty(ids) ? "" : ids);
        stringRequest.add("page", 1);
        CallSever.getRequestInstance().add(getContext(), 2, stringRequest, this, false, false);
    }
    public void getData(int page) {
        // Posts type and page to the video-list endpoint under what code 1, so the response is
        // handled by the what==1 branch of onSucceed.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.MAIN_VIDEO_LIST, RequestMethod.POST);
        stringRequest.add("type",type);
        stringRequest.add("page",page);
        CallSever.getRequestInstance().add(getContext(),1,stringRequest,this,false,false);
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


      @Override
    public void onLoadMore() {
          // The flag is set before the request so that the response is appended. The page advances
          // first, so from page 1 this asks for page 2.
          isLoadMore =true;
          pager++;
          getData(pager);


    }

    @Override
    public void onRefresh() {
        // Resets paging and marks the next response as a full replacement of the list.
        isRefresh =true;
        pager=1;
        getData(1);


    }

    @OnClick({ R.id.iv_pull_up})
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.iv_pull_up:
                // Jumps to the first item, then sets stack-from-end on the same layout manager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mIrvVideos.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
                layoutManager.setStackFromEnd(true);

                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Any successful response shows the navigation layout and hides the empty view before the
        // what code is checked.
        billNaviLayout.setVisibility(View.VISIBLE);
        empty.setErrorType(EmptyView.HIDE_LAYOUT);
        if (what==1){
            Gson gson=new Gson();
            VideoInfo videoInfo =gson.fromJson(response.get(), VideoInfo.class);
            if (videoInfo.getData() != null) {
                Log.e("size",""+videoInfo.getData().size());
                // A page with fewer than 3 items hides the footer. For example, 2 items returned
                // means the footer is set to GONE.
                if (videoInfo.getData().size() < 3) {
                    loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.GONE);
                }
            }
            if (isLoadMore) {
                // During load-more, result code 401 means there is nothing further. The footer
                // goes to THE_END and then GONE, a toast is shown, and nothing is appended.
                if (videoInfo.getResultCode() == 401) {
                    loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.THE_END);
                    loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.GONE);
                    ToastUtils.showShortToast("暂时没有更多视频!");
                } else if (videoInfo.getData() != null) {
                    for (int i=0;i<videoInfo.getData().size();i++){
                        videoInfos.add(videoInfo.getData().get(i));
                    }
                }
                // Both finish calls and the flag reset let the next load-more start. The footer is
                // then told the new total count.
                mIrvVideos.setLoadMoreFinished();
                mIrvVideos.setRefreshFihished();
                isLoadMore = false;
                loadMoreFooterView.setDataSize(videoInfos.size());
                mVideoInfoAdapter.notifyDataSetChanged();
            } else {
                // On refresh, null data shows the no-data view but keeps the old items. Otherwise
                // the list is replaced. The early return skips the handler signal and the static
                // list.
                if (isRefresh) {
                    if (videoInfo.getData()==null) {
                        empty.setErrorType(EmptyView.NODATA);
                    } else {
                        videoInfos.clear();
                        videoInfos.addAll(videoInfo.getData());
                    }
                    mIrvVideos.setRefreshFihished();
                    mIrvVideos.setLoadMoreFinished();
                    isRefresh = false;
                    mVideoInfoAdapter.notifyDataSetChanged();
                    return;
                }
                // Initial load: replaces the list, appends the same items to the static list, then
                // sends message 1 to the handler, which must not be null here.
                if (videoInfo.getData() != null) {
                    videoInfos.clear();
                    videoInfos.addAll(videoInfo.getData());
                    Log.e("size",""+videoInfos.size());
                    getTotalTpTopicList.addAll(videoInfo.getData());
                    mHandler.sendEmptyMessage(1);
                    mIrvVideos.setRefreshFihished();
                    mIrvVideos.setLoadMoreFinished();
                } else {
                    empty.setErrorType(EmptyView.NODATA);
                }

            }
            mVideoInfoAdapter.notifyDataSetChanged();


        }
        if (what==REFRESH){
            Gson gson=new Gson();
            RefreshBean videoInfo =gson.fromJson(response.get(), RefreshBean.class);
            videoInfo.getData().getVideo();
        }

        // Mirrors the what==1 handling for the nested payload. Each nested video is converted to
        // VideoInfo.DataBean through modelA2B, so fields carry over only where JSON names match.
        if (what==2){
            Gson gson=new Gson();
            RefreshBean videoInfo =gson.fromJson(response.get(), RefreshBean.class);

            if (videoInfo.getData() != null) {
                Log.e("size",""+videoInfo.getData().getVideo());
                if (videoInfo.getData().getVideo().size() < 3) {
                    loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.GONE);
                }
            }
            if (isLoadMore) {
                // For this payload the end of the list is detected by null data rather than a
                // result code, and no toast is shown.
                if (videoInfo.getData()==null) {
                    loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.THE_END);
                    loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.GONE);
                } else {
                    for (int i=0;i<videoInfo.getData().getVideo().size();i++){

                        RefreshBean.DataBean.VideoBean  videoBean=videoInfo.getData().getVideo().get(i);
                        VideoInfo.DataBean dataBean= modelA2B(videoBean, VideoInfo.DataBean.class);
                        videoInfos.add(dataBean);
                    }
                }
                mIrvVideos.setLoadMoreFinished();
                mIrvVideos.setRefreshFihished();
                isLoadMore = false;
                // The adapter is notified once after the whole branch, at the end of this what==2
                // block.
                loadMoreFooterView.setDataSize(videoInfos.size());
            } else {
                if (isRefresh) {
                    if (videoInfo.getData()==null) {
                        empty.setErrorType(EmptyView.NODATA);
                    } else {
                        videoInfos.clear();
                        List<VideoInfo.DataBean> list=new ArrayList<>();
                        for (int i=0;i<videoInfo.getData().getVideo().size();i++){
                            RefreshBean.DataBean.VideoBean  videoBean=videoInfo.getData().getVideo().get(i);
                            VideoInfo.DataBean dataBean= modelA2B(videoBean, VideoInfo.DataBean.class);
                            list.add(dataBean);
                        }
                        videoInfos.addAll(list);
                    }
                    mIrvVideos.setRefreshFihished();
                    mIrvVideos.setLoadMoreFinished();
                    isRefresh = false;
                    return;
                }
                if (videoInfo.getData() != null) {
                    videoInfos.clear();
                    List<VideoInfo.DataBean> list=new ArrayList<>();
                    for (int i=0;i<videoInfo.getData().getVideo().size();i++){
                        RefreshBean.DataBean.VideoBean  videoBean=videoInfo.getData().getVideo().get(i);
                        VideoInfo.DataBean dataBean= modelA2B(videoBean, VideoInfo.DataBean.class);
                        list.add(dataBean);
                    }
                    videoInfos.addAll(list);
                    Log.e("size",""+videoInfos.size());
                    getTotalTpTopicList.addAll(list);
                    mHandler.sendEmptyMessage(1);
                    mIrvVideos.setRefreshFihished();
                    mIrvVideos.setLoadMoreFinished();
                } else {
                    empty.setErrorType(EmptyView.NODATA);
                }

            }
            mVideoInfoAdapter.notifyDataSetChanged();


        }
        if (what==REFRESH){
            Gson gson=new Gson();
            RefreshBean videoInfo =gson.fromJson(response.get(), RefreshBean.class);
            videoInfo.getData().getVideo();
        }
    }

    /**
     * Rolls back the page advance, clears both mode flags and stops the refresh indicator. The
     * body is then parsed as BaseInfo: code 401 finishes load-more, and a parse exception puts the
     * list in its error state.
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
            if (baseInfo.getResultCode() == 401){
                mIrvVideos.setLoadMoreFinished();
            }
        } catch (Exception e) {
            mIrvVideos.setErrorFihished();
        }
    }


    /**
     * Looks through finished cached downloads for an entry with the clicked video's id. The first
     * match adds its "localPath" extra. The clicked item's fields are then copied into a
     * WatchHistoryData passed as the "video" extra.
     */
    private VideoInfoAdapter.OnItemClick mOnItemClick=new VideoInfoAdapter.OnItemClick() {
        @Override
        public void onItemClick(VideoInfo.DataBean vi) {
            Intent intent=new Intent(getActivity(), VideoDetailActivity.class);
            Bundle bundle=new Bundle();
            WatchHistoryData value = new WatchHistoryData();
            List<VideoCacheInfo> getfinished = mVideoCacheDao.getfinished();
            for (int i = 0; i < getfinished.size(); i++) {
                if (getfinished.get(i).getVideoId().equals(vi.getId())) {
                    intent.putExtra("localPath", getfinished.get(i).getLocalPath());
                    break;
                }
            }
            Log.e("value",vi.toString());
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
     * When the scroll state changes, the back-to-top button shows once the first visible position
     * is 5 or more. For example, position 4 hides it and position 5 shows it.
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
                // 获取最后一个可见view的位置
                int lastItemPosition = linearManager.findLastVisibleItemPosition();

                // 获取第一个可见view的位置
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
     * model A 转换为 model B
     * @param modelA 要转换的bean对象A
     * @param bClass 要转换后的bean对象B的class
     * @param <A>   要转换的bean对象A
     * @param <B>   要转换后的bean对象B
     */
    public static <A,B> B modelA2B(A modelA,Class<B> bClass) {
        // Round-trips modelA through JSON into bClass, so only fields with matching JSON names
        // carry over. If conversion throws, the exception is logged and null is returned.
        B b = null;
        try {
            Gson gson=new Gson();
            String gsonA = gson.toJson(modelA);
            b = gson.fromJson(gsonA, bClass);
            Log.d(TAG, "modelA2B A=" + modelA.getClass() + " B=" + bClass + " 转换后=" + b);
        } catch (Exception e) {
            Log.e(TAG, "modelA2B Exception=" + modelA.getClass() + " " + bClass + " "+e.getMessage());
        }
        return b;
    }

    /**
     * 返回已加载列表中的第一条视频数据, 没有则返回null
     */
    public static VideoInfo.DataBean getMainSecondData() {
        if (null != getTotalTpTopicList && getTotalTpTopicList.size() > 0) {
            return getTotalTpTopicList.get(0);
        }
        return null;
    }
    public int getStatusBarHeight() {
        // getIdentifier returns 0 when the system has no "status_bar_height" dimen, and then the
        // result stays 0 pixels.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
