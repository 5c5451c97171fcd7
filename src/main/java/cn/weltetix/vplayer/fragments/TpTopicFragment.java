/*
 * Shows a paged list of topics in a pull-to-refresh, load-more recycler view and lets a logged-in
 * user toggle a like on a row. getData and topicLike send POST requests whose responses return to
 * onSucceed or onFailed, routed by the what code: 1 for the list and R.id.irv_videos for a like.
 * The pager counter and the isLoadMore and isRefresh flags, set before a request, decide whether a
 * page replaces or extends the list. A static handler and a static list are shared beyond one
 * instance, and a broadcast receiver reloads page one.
 */
package cn.weltetix.vplayer.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.TopicDetailActivity;
import cn.weltetix.vplayer.adapter.TpTopicAdapter;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.TpTopic;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.SPUtils;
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

public class TpTopicFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener,HttpListener<String>{
    @BindView(R.id.irv_videos)
    MyIRecyclerView listviewTopic;
    private View rootView;
    private TpTopic tpTopic;
    private List<TpTopic.DataBean> totalTpTopicList;
    /**
     * Static, so it outlives every fragment instance; it is only appended to in the initial-load
     * branch of onSucceed and is never cleared here, so getTpTopicFirstData returns the first item
     * ever loaded this way.
     */
    private static List<TpTopic.DataBean> getTotalTpTopicList = new ArrayList<>();
    private TpTopicAdapter adapter;

    /**
     * Set by onLoadMore and onRefresh before the request and cleared once the response or failure
     * is handled; onSucceed uses them to choose between appending and replacing the list.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * Page to request, starting at 1; incremented before a load-more request and rolled back in
     * onFailed so a failed page is requested again.
     */
    private int pager =1;
    /**
     * Static and assigned in newInstance, so all instances share the handler from the latest call;
     * it receives message 2 after an initial load and message 1 when onResume forces a reload.
     */
    static Handler mHandler;
    /**
     * Index into totalTpTopicList of the row whose like was tapped.
     */
    private int cuntPostion;
    /**
     * Layout position of the same row as reported by the adapter; it is used for the visible-range
     * check, findViewByPosition and notifyItemChanged, while cuntPostion indexes the data list.
     */
    private int likePosition;
    private final static int REQUESTCODE = 1; //请求码
    MyBroadcastReceiver myBroadcastReceiver;
    private VideoLoadMoreFooter loadMoreFooterView ;

    /**
     * The handler goes into a static field rather than the arguments bundle, which stays empty.
     */
    public static TpTopicFragment newInstance(Handler handler){
        mHandler = handler;
        TpTopicFragment fragment = new TpTopicFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.fragment_tp_topic, null);
        // Binding has to happen before listviewTopic is used below, because the field is only
        // filled by ButterKnife.
        ButterKnife.bind(this, rootView);
        registerBrocast();
        totalTpTopicList=new ArrayList<>();
        // The adapter gets this same list object, so later in-place changes to totalTpTopicList
        // appear after a notify call without handing the adapter a new list.
        adapter = new TpTopicAdapter(getActivity(), totalTpTopicList);
        loadMoreFooterView = (VideoLoadMoreFooter)listviewTopic.getLoadMoreFooterView();
        // Kept in a field because the like response uses it to find which rows are on screen.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listviewTopic.setLayoutManager(layoutManager);
        listviewTopic.setIAdapter(adapter);
        listviewTopic.setOnLoadMoreListener(this);
        listviewTopic.setOnRefreshListener(this);
        adapter.setOnItemClick(mOnItemClick);
        adapter.setOnLikeOnClick(new TpTopicAdapter.OnLikeOnClick() {
            @Override
            public void OnClick(int position,int layoutPosition) {
                // topicLike reads the current user's id from App, so the like request is sent only
                // after the login check; otherwise the no-login dialog is shown.
                if(App.isLogin(getActivity())){
                    cuntPostion=position;
                    likePosition=layoutPosition;
                    String t_id = totalTpTopicList.get(position).getId();
                    String nickname = totalTpTopicList.get(position).getUser_id();
                    Log.e("TpTopicFragment", "uid--:" +nickname+"---t_id---:"+t_id );
                    // The empty first argument is not read; topicLike takes the uid from the
                    // logged-in user instead.
                    topicLike("",t_id);
                }else{
                    new NoLoginDialog().showNoLogin(getActivity());
                }
            }
        });
        // Loads the first page when the view is created; both flags are false here, so the
        // response takes the replace branch and feeds the static list and handler.
        getData(pager);
        return rootView;
    }
    public void getData(int pager){
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.GETTOPICLIST, RequestMethod.POST);
        stringRequest.add("page",pager);
        // A guest request still sends the uid key, with an empty string as its value.
        if(App.isLogin(getActivity())){
            stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        }else{
            stringRequest.add("uid", "");
        }
        // What code 1 routes the response to the list case in onSucceed.
        CallSever.getRequestInstance().add(getContext(),1,stringRequest,this,false,false);
    }
    /**
     * Opens the topic detail screen with the row's id and tel as extras; any exception from
     * building or starting the intent is printed and swallowed.
     */
    private TpTopicAdapter.OnItemClick mOnItemClick = new TpTopicAdapter.OnItemClick(){
        @Override
        public void onItemClick(TpTopic.DataBean bean) {
           try{
               Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
               intent.putExtra("topic_id",bean.getId());
               intent.putExtra("tel",bean.getTel());
               startActivity(intent);
           }catch (Exception e){
               e.printStackTrace();
           }
        }
    };
    public  void topicLike(String uid,String topic_id){
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.TOPICLIKE, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        stringRequest.add("hid", topic_id);
        // The view id R.id.irv_videos serves as the what code, which sends the response to the
        // like case in onSucceed.
        CallSever.getRequestInstance().add(getActivity(), R.id.irv_videos,stringRequest,this,false,false);
    }
    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.e("TpTopicFragment","success---:"+response.get());
        String result = response.get();
        Gson gson = new Gson();
        switch (what){
            case 1:
                try {
                    tpTopic = gson.fromJson(result,TpTopic.class);
                    // On result code 401 outside load-more the list is emptied and pager is
                    // stepped back, then handling continues into the branches below.
                    if(tpTopic.getResultCode()==401&&!isLoadMore){
                        totalTpTopicList.clear();
                        pager--;
                        Log.e("taopian","---1----");
                        Log.e("TpTopicFragment",totalTpTopicList.size()+"---00---");
                        listviewTopic.setRefreshFihished();
                        listviewTopic.setLoadMoreFinished();
                        adapter.notifyDataSetChanged();
                    }
                    if(isLoadMore){
                        // A load-more page without data sets the footer to THE_END and then to
                        // GONE, so GONE is the status it ends with.
                        if(tpTopic.getData()==null){
                            loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.THE_END);
                            loadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.GONE);
                        }else {
                            // Pages are appended in server order; nothing is removed, so
                            // duplicates returned by the server stay in the list.
                            for (int i=0;i<tpTopic.getData().size();i++){
                                totalTpTopicList.add(tpTopic.getData().get(i));
                            }
                        }
                        Log.e("taopian","---2----");
                        listviewTopic.setLoadMoreFinished();
                        listviewTopic.setRefreshFihished();
                        isLoadMore = false;
                        loadMoreFooterView.setDataSize(totalTpTopicList.size());
                        adapter.notifyDataSetChanged();
                    }else {
                        // A refresh replaces the whole list with page one and breaks out of the
                        // switch early, skipping the final notify below.
                        if(isRefresh){
                            totalTpTopicList.clear();
                            totalTpTopicList.addAll(tpTopic.getData());
                            Log.e("taopian","---3----");
                            listviewTopic.setRefreshFihished();
                            listviewTopic.setLoadMoreFinished();
                            isRefresh=false;
                            adapter.notifyDataSetChanged();
                            break;
                        }else {
                            // Initial or forced reload: replaces the list, appends the same items
                            // to the static list and tells the shared handler with message 2;
                            // without data nothing changes.
                            if(tpTopic.getData()!=null){
                                totalTpTopicList.clear();
                                totalTpTopicList.addAll(tpTopic.getData());
                                Log.e("taopian","---4----"+totalTpTopicList.size());
                                getTotalTpTopicList.addAll(tpTopic.getData());
                                Log.e("taopian","---4--getTotalTpTopicList--"+getTotalTpTopicList.size());
                                mHandler.sendEmptyMessage(2);

                                listviewTopic.setRefreshFihished();
                                listviewTopic.setLoadMoreFinished();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    Log.e("taopian","---5----");

                    adapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.irv_videos:
                try {
                    BaseInfo info=gson.fromJson(response.get(),BaseInfo.class);
                    // Result code 400 is the branch that toggles the local like state, and the
                    // server message is shown as a toast in both branches.
                    if(info.getResultCode()==400){
                        listviewTopic.getLayoutManager().findViewByPosition(likePosition);
                        ToastUtils.showLongToast(info.getMsg());

                        int firstPos = layoutManager.findFirstVisibleItemPosition();
                        int lastPos = layoutManager.findLastVisibleItemPosition();
                        int count = layoutManager.getItemCount();
                        // zNum is read before the bean is changed, so the text set below matches
                        // the bean's new count; for example status 1 and "5" become status 0 and
                        // "4", shown as 4.
                        String  zNum = totalTpTopicList.get(cuntPostion).getZ_num();
                        String content = totalTpTopicList.get(cuntPostion).getT_content();
                        Log.e("TpTopicFragment","zNum----"+zNum+"---content--:"+content);
                        Log.e("TpTopicFragment","-----firstPos----"+firstPos+"---lastPos---"+lastPos+"----likePosition---"+likePosition+"---count--:"+count);

                        //先判断点赞的位置是否在显示的第一个item和最后一个item之间
                        if (likePosition >= firstPos && likePosition <= lastPos) {
                            //这个是为了获取已经显示出来的item
                             View itemView = listviewTopic.getLayoutManager().findViewByPosition(likePosition);
                            //在这个视图上面有两个视图，一个是点赞图标，一个是小心点赞的数字
                            final ImageView imgZan = (ImageView) findViewInViewGroupById((ViewGroup) itemView, R.id.iv_zan);
                            final TextView tvNum = (TextView) findViewInViewGroupById((ViewGroup) itemView, R.id.tv_zan);
                            Log.e("TpTopicFragment","-----getStatus()----"+totalTpTopicList.get(cuntPostion).getStatus());
                            if(totalTpTopicList.get(cuntPostion).getStatus()==1){
                                TpTopic.DataBean beanR=totalTpTopicList.get(cuntPostion);
                                beanR.setStatus(0);
                                beanR.setZ_num((Integer.parseInt(beanR.getZ_num())-1)+"");
                                // Removing and reinserting the same bean at cuntPostion leaves the
                                // list order unchanged.
                                totalTpTopicList.remove(cuntPostion);
                                totalTpTopicList.add(cuntPostion,beanR);
                                imgZan.setImageResource(R.mipmap.like_off);
                                tvNum.setText(String.valueOf(Integer.parseInt(zNum)-1));
                            }else {
                                TpTopic.DataBean beanR=totalTpTopicList.get(cuntPostion);
                                beanR.setStatus(1);
                                beanR.setZ_num((Integer.parseInt(beanR.getZ_num())+1)+"");
                                totalTpTopicList.remove(cuntPostion);
                                totalTpTopicList.add(cuntPostion,beanR);
                                imgZan.setImageResource(R.mipmap.like);
                                tvNum.setText(String.valueOf(Integer.parseInt(zNum)+1));
                            }
                        }
                        adapter.notifyItemChanged(likePosition);
                    }else {
                        ToastUtils.showLongToast(info.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            default:
                break;
        }
    }
    /**
     * Returns null when the static list is empty, otherwise its first element.
     */
    public static TpTopic.DataBean    getTpTopicFirstData(){
        return getTotalTpTopicList != null && getTotalTpTopicList.size() > 0 ? getTotalTpTopicList.get(0) : null;
    }

    LinearLayoutManager layoutManager;
    private void doAnim(int position) {
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (position - firstItemPosition >= 0) {
            View view = listviewTopic.getChildAt(position - firstItemPosition+1);
            if (listviewTopic.getChildViewHolder(view) != null) {
                listviewTopic.getChildViewHolder(view);
            }
        }
    }
    /**
     * Depth-first search over the children of vg, checking each child before descending into it;
     * returns the first match in child order, or null, and never tests vg itself.
     */
    private View findViewInViewGroupById(ViewGroup vg, int id) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View childAt = vg.getChildAt(i);
            if (childAt.getId() == id) {
                return childAt;
            }
            if (childAt instanceof ViewGroup) {
                View ret = findViewInViewGroupById((ViewGroup) childAt, id);
                if (ret != null)
                    return ret;
            }
        }
        return null;
    }
    @Override
    public void onFailed(int what, Response<String> response) {
        // Page 1 is never decremented, so a failed load-more from page 3 sets pager back to 2 and
        // the next onLoadMore asks for page 3 again.
        if(pager!=1){
            pager--;
        }
        isLoadMore = false;
        isRefresh = false;
        listviewTopic.setRefreshFihished();
        try{
            // The failure body is parsed with fastjson; a parse error, including an unreadable
            // body, puts the list into its error state instead.
            BaseInfo baseInfo = JSONObject.parseObject(response.get(), BaseInfo.class);
            if(baseInfo.getResultCode()==401){
                listviewTopic.setLoadMoreFinished();
            }
        }catch (Exception e){
            listviewTopic.setErrorFihished();
        }
    }

    @Override
    public void onLoadMore() {
        // The flag is set before the request so that onSucceed appends the returned page instead
        // of replacing the list.
        isLoadMore = true;
        pager++;
        getData(pager);
    }

    @Override
    public void onRefresh() {
        // Resets to the first page; onSucceed then clears the list and clears this flag.
        isRefresh=true;
        pager=1;
        getData(pager);
    }

    /**
     * 注册广播，监听状态改变
     */
    private void registerBrocast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshTopic");
        myBroadcastReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TpTopicFragment", "----onResume--1111-");
        // A stored refresh_topic flag forces a reload of page one; it is reset to false first so
        // the reload happens only once per set.
        boolean refresh_data = (boolean)SPUtils.get(getActivity(),"refresh_topic",false);
        if(refresh_data){
            mHandler.sendEmptyMessage(1);
            Log.e("TpTopicFragment", "----onResume--222-");
            SPUtils.put(getActivity(),"refresh_topic",false);
            pager=1;
            getData(pager);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 triggers a reload from page one; other results are ignored.
        if (requestCode == REQUESTCODE) {
            pager = 1;
            Log.e("TpTopicFragment", "----onActivityResult---");
            getData(pager);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TpTopicFragment", "--onDestroy--MyBroadcastReceiver---");
        // Pairs with the registration made in onCreateView through registerBrocast.
        getActivity().unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * 接收刷新话题列表的广播，重新加载第一页
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast resets pager and reloads page one without setting isRefresh,
            // so the response goes through the initial-load branch.
            if (intent.getAction().equals("action.refreshTopic")) {
                 Log.e("TpTopicFragment", "----MyBroadcastReceiver---");
                pager = 1;
                getData(pager);
            }
        }
    }


}
