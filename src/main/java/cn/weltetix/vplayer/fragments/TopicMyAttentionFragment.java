/*
 * Shows the logged-in user's followed forum topics in a paged list with pull-to-refresh and
 * load-more, or a login prompt when no user is logged in. Every request goes through CallSever
 * with a request code, 1 for a list page and 2 for a like, and both onSucceed and onFailed switch
 * on that code. The fields pager, isLoadMore and isRefresh carry the mode of the pending list
 * request to its response. totalTpTopicList is the list the adapter draws, so it is changed in
 * place and then followed by notifyDataSetChanged.
 */
package cn.weltetix.vplayer.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.activity.TopicDetailActivity;
import cn.weltetix.vplayer.adapter.TpTopicAdapter;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.TpTopic;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.views.MyIRecyclerView;
import cn.weltetix.vplayer.views.VideoLoadMoreFooter;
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

/**
 * 论坛-我的关注
 */
public class TopicMyAttentionFragment extends Fragment implements OnRefreshListener,
        OnLoadMoreListener, HttpListener<String> {
    /**
     * Bound by ButterKnife in onCreateView, so these views are null before that call.
     */
    @BindView(R.id.irv_videos)
    MyIRecyclerView listviewTopic;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    private TpTopicAdapter adapter;
    private TextView tvLogin;
    private View rootView;
    /**
     * Holds the most recently parsed list response.
     */
    private TpTopic tpTopic;
    /**
     * The same instance is handed to the adapter, so it must be cleared and filled in place, never
     * reassigned, or the adapter stops seeing changes.
     */
    private List<TpTopic.DataBean> totalTpTopicList;
    private VideoLoadMoreFooter loadMoreFooterView;
    /**
     * Page number of the latest list request; load-more raises it before sending, and failures or
     * a 401 reply step it back.
     */
    private int pager = 1;
    /**
     * Mode flags for the pending list response; each branch that consumes a response resets its
     * flag to false.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    public static TopicMyAttentionFragment newInstance() {
        TopicMyAttentionFragment fragment = new TopicMyAttentionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login or detail screen reloads page 1 from
        // an emptied list.
        if (App.isLogin(getActivity())) {
            ll_no_data.setVisibility(View.GONE);
            listviewTopic.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
            totalTpTopicList.clear();
            pager = 1;
            getData(pager);
        } else {
            ll_no_data.setVisibility(View.GONE);
            listviewTopic.setVisibility(View.GONE);
            llLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        rootView = View.inflate(getContext(), R.layout.fragment_tp_topic, null);
        ButterKnife.bind(this, rootView);
        totalTpTopicList = new ArrayList<>();
        adapter = new TpTopicAdapter(getActivity(), totalTpTopicList);
        // The recycler view's footer must be a VideoLoadMoreFooter, or this cast throws
        // ClassCastException.
        loadMoreFooterView = (VideoLoadMoreFooter) listviewTopic.getLoadMoreFooterView();
        listviewTopic.setLayoutManager(new LinearLayoutManager(getActivity()));
        listviewTopic.setIAdapter(adapter);
        listviewTopic.setOnLoadMoreListener(this);
        listviewTopic.setOnRefreshListener(this);
        adapter.setOnItemClick(mOnItemClick);
        tvLogin = (TextView) rootView.findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        adapter.setOnLikeOnClick(new TpTopicAdapter.OnLikeOnClick() {
            @Override
            public void OnClick(int position, int layoutPosition) {
                // position indexes totalTpTopicList directly; the like reply then triggers a
                // page-1 reload in onSucceed.
                topicLike(totalTpTopicList.get(position).getId());
            }
        });
        //已登录则加载数据
        if (App.isLogin(getActivity())) {
            pager = 1;
            getData(pager);
        }
        return rootView;
    }


    /**
     * The parameter shadows the field, and callers pass the field's value. The user id comes from
     * App's stored user info, so this expects a logged-in user. Request code 1 sends the reply to
     * the list branch of onSucceed.
     */
    public void getData(int pager) {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.GETTOPICLIST, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        stringRequest.add("page", pager);
        stringRequest.add("type", "1");
        CallSever.getRequestInstance().add(getContext(), 1, stringRequest, this, false, false);
    }

    /*点赞*/
    public void topicLike(String topic_id) {
        // Request code 2 sends the reply to the like branch, and hid carries the topic id.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.TOPICLIKE, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        stringRequest.add("hid", topic_id);
        CallSever.getRequestInstance().add(getActivity(), 2, stringRequest, this, false, false);
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onSucceed(int what, Response<String> response) {
        Log.i("TopicMyAttentionFragment", "success---:" + response.get());
        Gson gson = new Gson();
        switch (what) {
            case 1://获取列表
                try {
                    // A parse failure or a null response body throws into the catch below, which
                    // leaves the list and flags unchanged.
                    tpTopic = gson.fromJson(response.get(), TpTopic.class);
                    // Decides the empty-data panel: hidden for code 400, hidden for 401 while
                    // items are already shown, and shown otherwise. For example, a 401 on a first
                    // load with an empty list shows the panel.
                    if (tpTopic.getResultCode() == 400) {
                        ll_no_data.setVisibility(View.GONE);
                        Log.e("TopicMyAttentionFragment", totalTpTopicList.size() + "---setVisibility11---");
                    } else if (tpTopic.getResultCode() == 401 && totalTpTopicList.size() > 0) {
                        Log.e("TopicMyAttentionFragment", totalTpTopicList.size() + "---setVisibility22---" + totalTpTopicList.size());
                        ll_no_data.setVisibility(View.GONE);
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                    //401返回 page--
                    if (tpTopic.getResultCode() == 401 && !isLoadMore) {
                        totalTpTopicList.clear();
                        pager--;
                        listviewTopic.setRefreshFihished();
                        listviewTopic.setLoadMoreFinished();
                    }
                    // Load-more appends the new page to the end; when data is null the footer
                    // status is changed instead. The flag is reset and the footer is given the new
                    // total size.
                    if (isLoadMore) {
                        //没有数据返回 data = null
                        if (tpTopic.getData() == null) {
                            loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.THE_END);
                            loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.GONE);
                        } else {
                            for (int i = 0; i < tpTopic.getData().size(); i++) {
                                totalTpTopicList.add(tpTopic.getData().get(i));
                            }
                        }
                        listviewTopic.setLoadMoreFinished();
                        listviewTopic.setRefreshFihished();
                        isLoadMore = false;
                        loadMoreFooterView.setDataSize(totalTpTopicList.size());
                    } else {
                        // A refresh replaces the list even when data is null, which leaves it
                        // empty. It breaks early after its own notify, so the shared notify below
                        // is skipped.
                        if (isRefresh) {
                            totalTpTopicList.clear();
                            if (tpTopic.getData() != null) {
                                totalTpTopicList.addAll(tpTopic.getData());
                            }
                            listviewTopic.setRefreshFihished();
                            listviewTopic.setLoadMoreFinished();
                            isRefresh = false;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        // A plain load (first view or resume) replaces the list only when data is
                        // non-null; onResume has already cleared it before sending.
                        if (tpTopic.getData() != null) {
                            totalTpTopicList.clear();
                            totalTpTopicList.addAll(tpTopic.getData());
                            listviewTopic.setRefreshFihished();
                            listviewTopic.setLoadMoreFinished();
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The message is toasted in both cases. On 400 the flags are reset so the page-1
            // reload takes the plain-load path and redraws the like state.
            case 2://话题点赞和话题取消 话题点赞
                Log.e("TpTopicFragment", "话题点赞和话题取消点赞--:" + response.get());
                try {
                    BaseInfo info = gson.fromJson(response.get(), BaseInfo.class);
                    if (info.getResultCode() == 400) {
                        ToastUtils.showLongToast(info.getMsg());
                        isLoadMore = false;
                        isRefresh = false;
                        pager = 1;
                        getData(1);
                    } else {
                        ToastUtils.showLongToast(info.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Undoes the increment made by onLoadMore, so the next load-more asks for the same page
        // again; page 1 is never decremented here.
        if (pager != 1) {
            pager--;
        }
        isLoadMore = false;
        isRefresh = false;
        listviewTopic.setRefreshFihished();
        try {
            // The error body is parsed with fastjson. A 401 also finishes load-more, while an
            // unparseable body puts the list into its error state.
            BaseInfo baseInfo = JSONObject.parseObject(response.get(), BaseInfo.class);
            if (baseInfo.getResultCode() == 401) {
                listviewTopic.setLoadMoreFinished();
            }
        } catch (Exception e) {
            listviewTopic.setErrorFihished();
        }

    }


    @Override
    public void onLoadMore() {
        // The page is raised before sending; onFailed lowers it again if the request fails.
        isLoadMore = true;
        pager++;
        getData(pager);
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1; isRefresh makes onSucceed clear the list before filling it.
        isRefresh = true;
        pager = 1;
        getData(pager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs and does no other work.
        Log.e("TpTopicFragment", "----onActivityResult---");

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Log.e("TpTopicFragment", "----onAttachFragment---");
    }

    //条目点击跳转话题详情
    private TpTopicAdapter.OnItemClick mOnItemClick = new TpTopicAdapter.OnItemClick() {
        @Override
        public void onItemClick(TpTopic.DataBean vi) {
            // The detail screen receives the topic id and tel as extras.
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topic_id", vi.getId());
            intent.putExtra("tel", vi.getTel());
            startActivity(intent);
        }
    };
}
