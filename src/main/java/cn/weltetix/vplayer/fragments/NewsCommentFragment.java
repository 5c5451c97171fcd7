/*
 * Shows the current user's comment messages in a pull-to-refresh list. getData posts the user id
 * to the comment endpoint, and a successful response replaces the list the adapter holds in place.
 * Pull-to-refresh and tapping the empty view both re-run getData. Tapping an item opens either a
 * topic or a video detail screen.
 */
package cn.weltetix.vplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.TopicDetailActivity;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.adapter.NewsCommentAdapter;
import cn.weltetix.vplayer.bean.NewsCommentBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.views.MyIRecyclerView;
import cn.weltetix.vplayer.widget.EmptyView;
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
 * 视屏评论fragment
 */

public class NewsCommentFragment extends Fragment {

    @BindView(R.id.iv_news_comment)
    MyIRecyclerView recyclerView;
    @BindView(R.id.empty)
    EmptyView emptyView;
    private View rootView;
    NewsCommentAdapter adapter;
    /**
     * The same instance is handed to the adapter in initView. It is only cleared and refilled,
     * never reassigned.
     */
    private List<NewsCommentBean.DataBean> list = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = View.inflate(getContext(), R.layout.fragment_news_comment, null);
        ButterKnife.bind(this, rootView);
        // Runs before getData so the adapter and layout manager exist when the asynchronous
        // response arrives.
        initView();
        getData();

        emptyView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        return rootView;


    }


    public static NewsCommentFragment newInstance() {

        Bundle args = new Bundle();

        NewsCommentFragment fragment = new NewsCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public void getData() {
        Request<String> request = NoHttp.createStringRequest(Constans.NEW_COMMENT, RequestMethod.POST);
        // The uid comes straight from the app's user info, with no empty-value substitute here.
        request.add("uid", App.getsIntance().getUserInfo().getId());
        CallSever.getRequestInstance().add(getContext(), 1, request, new HttpListener<String>() {
            private NewsCommentBean newsCommentBean;

            @Override
            public void onSucceed(int what, Response<String> response) {
                recyclerView.setRefreshFihished();
                Gson gson = new Gson();
                Log.e("resonse", response.get());
                // The body is parsed into NewsCommentBean only when its text contains "400". Any
                // other body shows the no-data view with the "no messages yet" text and image.
                if (!response.get().contains("400")) {

                    emptyView.setNoDataContent("您还没有消息");
                    emptyView.setNoDataImag(R.mipmap.no_cache);
                    emptyView.setErrorType(EmptyView.NODATA);
                } else {
                    emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                    // Clearing before addAll makes each successful load replace the list instead
                    // of appending to it.
                    list.clear();
                    newsCommentBean = gson.fromJson(response.get(), NewsCommentBean.class);

                    Log.e("statuselink", newsCommentBean.getData().get(0).getLink_status() + "");

                    list.addAll(newsCommentBean.getData());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                recyclerView.setRefreshFihished();
                // The network-error view appears only until the first pull-to-refresh. onRefresh
                // sets isRefresh and nothing here resets it.
                if (!isRefresh) {
                    emptyView.setErrorType(EmptyView.NETWORK_ERROR);

                }
            }

        }, false, false);


    }

    private boolean isRefresh = false;

    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsCommentAdapter();
        adapter.setList(list);



        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getData();
            }
        });
        // Topic items open TopicDetailActivity with the id as "topic_id", ignoring type. Video
        // items open VideoDetailActivity with the WatchHistoryData as "video" plus a "comment"
        // marker extra.
        adapter.setOnItemClick(new NewsCommentAdapter.onItemClickListener() {
            @Override
            public void onItemClick(String id, int type) {
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("topic_id", id);
                startActivity(intent);
            }

            @Override
            public void onTiemClick(WatchHistoryData watchHistoryData) {
                Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                intent.putExtra("video", watchHistoryData);
                intent.putExtra("comment", "comment");
                startActivity(intent);
            }
        });
    }
}
