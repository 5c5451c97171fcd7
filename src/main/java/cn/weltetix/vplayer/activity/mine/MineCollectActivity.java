/*
 * Shows the logged-in user's collected videos and lets them select and delete entries. onResume
 * calls initView, which checks the login state and, if logged in, calls getCollection to send a
 * POST. onSucceed parses the reply into collectionBean, copies the rows into datas and builds the
 * list with initList. The delete icon and the commit text post messages to handler, which rebuilds
 * the adapter with or without checkboxes. Which rows are checked is kept in the map returned by
 * CollectionAdapter's static getIsSelected(), keyed by row position, so every step that reads it
 * assumes those positions still match collectionBean's list.
 */
package cn.weltetix.vplayer.activity.mine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.adapter.CollectionAdapter;
import cn.weltetix.vplayer.bean.CollectionBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.widget.EmptyView;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own HttpListener, with request code 1 for the fetch and 2 for the delete;
 * onSucceed and onFailed only act on code 1, so the delete reply is never read.
 */
public class MineCollectActivity extends BaseActivity implements HttpListener<String> {

    private CollectionAdapter adapter;

    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.tex_title_commit)
    TextView texTitleCommit;
    @BindView(R.id.linear_delete)
    LinearLayout linearDelete;
    @BindView(R.id.rl_collection_nologin)
    RelativeLayout rlLogin;
    @BindView(R.id.list_watch_history)
    ListView listWatchHistory;
    @BindView(R.id.tex_history_select)
    TextView texSelect;
    @BindView(R.id.tex_history_delete)
    TextView texDelete;
    @BindView(R.id.empty)
    EmptyView emptyView;

    /**
     * Set by handler to record whether the adapter was built in checkbox mode.
     */
    private Boolean isShow = false;
    /**
     * True when every row is checked; it decides the select-all button's label and which branch
     * that button takes next.
     */
    private Boolean isSelectAll = false;
    private ArrayList<String> list;
    private int checkNum;
    /**
     * Last parsed fetch reply, null until a fetch succeeds; most click paths dereference it, and
     * only the delete-icon case guards against null.
     */
    private CollectionBean collectionBean;
    /**
     * Copy of the fetched rows backing the adapter that initList builds.
     */
    private List<CollectionBean.DataBean> datas = new ArrayList<>();
    /**
     * Scratch list of the rows removed by one delete click, cleared at the start of each.
     */
    private List<CollectionBean.DataBean> deleteDatas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);

        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);

        texTitle.setText(R.string.collection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so returning from LoginActivity rechecks the
        // login state and fetches again.
        initView();
    }

    public void initView() {
        Log.e("collection_islogin", App.isLogin(this) + "");
        if (App.isLogin(this)) {
            emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
            rlLogin.setVisibility(View.VISIBLE);
            getCollection();
        } else {
            // Logged out: the delete icon is disabled and the empty view's retry button is reused
            // to open the login screen.
            imgDelete.setClickable(false);
            emptyView.setNoLoginContent("您还没有收藏视频");
            emptyView.setNoLogin(R.mipmap.no_cache);
            emptyView.setErrorType(EmptyView.NO_LOGIN);
            rlLogin.setVisibility(View.GONE);
            emptyView.findViewById(R.id.btn_reGet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MineCollectActivity.this, LoginActivity.class));
                }
            });
        }
    }

    /**
     * Message 1 builds the adapter in checkbox mode (first argument true) and message 0 without
     * checkboxes; both wrap collectionBean's live list and hook checkbox changes to deleteNum so
     * the counter stays current.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter = new CollectionAdapter(true, collectionBean.getData());
                adapter.setOnBoxCheckedListener(new CollectionAdapter.OnBoxCheckedListener() {
                    @Override
                    public void onBoxChecked(int position) {
                        deleteNum();
                    }
                });
                listWatchHistory.setAdapter(adapter);
                isShow = true;
            } else if (msg.what == 0) {
                adapter = new CollectionAdapter(false, collectionBean.getData());
                adapter.setOnBoxCheckedListener(new CollectionAdapter.OnBoxCheckedListener() {
                    @Override
                    public void onBoxChecked(int position) {
                        deleteNum();
                    }
                });
                listWatchHistory.setAdapter(adapter);
                isShow = false;
            }
        }
    };

    public void getCollection() {
        // Shows the loading state first; the reply comes back to onSucceed or onFailed with what
        // == 1.
        emptyView.setErrorType(EmptyView.NETWORK_LOADING);
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.COLLECTION, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }

    public void delete() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.DELETE_COLLECTION, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        // The id value is built from the current selection, so this must run before any rows are
        // removed from collectionBean.
        stringRequest.add("id", getDeletePosition());
        Log.e("deletecollection", App.getsIntance().getUserInfo().getId() + ">>>>" + getDeletePosition());
        CallSever.getRequestInstance().add(this, 2, stringRequest, this, false, false);
    }

    /**
     * Joins the vid of each checked position with a trailing comma, in the map's iteration order;
     * two checked rows with vids 7 and 9 give a string like "7,9,".
     */
    public String getDeletePosition() {
        StringBuilder sb = new StringBuilder();
        HashMap<Integer, Boolean> map = CollectionAdapter.getIsSelected();
        for (Integer integer : map.keySet()) {
            if (map.get(integer)) {
                sb.append((collectionBean.getData()).get(integer).getVid() + ",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the checked positions themselves, which index into collectionBean.getData().
     */
    public List<Integer> getDeletePosition1() {
        List<Integer> list = new ArrayList<Integer>();
        HashMap<Integer, Boolean> map = CollectionAdapter.getIsSelected();
        for (Integer integer : map.keySet()) {
            if (map.get(integer)) {
                list.add(integer);
            }
        }
        return list;
    }

    /**
     * Counts true entries and compares the count with the row count: with 3 rows and 2 checked the
     * label reads "全选" (select all) and the counter "删除(2)"; with 3 of 3 checked it becomes "取消全选"
     * (deselect all). An empty list with nothing checked also counts as all selected, since 0 ==
     * 0.
     */
    public void deleteNum() {
        int num = 0;
        HashMap<Integer, Boolean> map = CollectionAdapter.getIsSelected();
        for (Integer integer : map.keySet()) {
            if (map.get(integer))
                num++;
        }
        if (num != collectionBean.getData().size()) {
            texSelect.setText("全选");
            isSelectAll = false;
        }
        if (num == collectionBean.getData().size()) {
            texSelect.setText("取消全选");
            isSelectAll = true;
        }
        texDelete.setText("删除(" + num + ")");
    }

    public void initList() {
        // Built without checkboxes and with a listener that does nothing; the select-all label is
        // restored from isSelectAll.
        adapter = new CollectionAdapter(false, datas);
        adapter.setOnBoxCheckedListener(new CollectionAdapter.OnBoxCheckedListener() {
            @Override
            public void onBoxChecked(int position) {

            }
        });
        listWatchHistory.setAdapter(adapter);

        if (isSelectAll) {
            texSelect.setText("取消全选");
        } else {
            texSelect.setText("全选");
        }

        listWatchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item clicks index collectionBean.getData(), not datas, then copy the row's
                // fields into a WatchHistoryData passed under the key "video".
                CollectionBean.DataBean dataBean = collectionBean.getData().get(i);
                Intent intent = new Intent(MineCollectActivity.this, VideoDetailActivity.class);

                WatchHistoryData video = new WatchHistoryData();
                video.setVideoId(dataBean.getVid());
                video.setVideoName(dataBean.getName());
                video.setImgUrl(dataBean.getCover());
                video.setVideoDes(dataBean.getDes());
                video.setVideoGUrl(dataBean.getG_url());
                video.setVideoBUrl(dataBean.getB_url());
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
    }


    @OnClick({R.id.img_back, R.id.tex_history_select, R.id.tex_history_delete, R.id.img_delete, R.id.tex_title_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tex_history_select:
                // Marks every position from 0 to size - 1 in the shared map and redraws; the
                // counter is set straight to the row count instead of being recounted.
                if (!isSelectAll) {
                    texSelect.setText("取消全选");
                    for (int i = 0; i < collectionBean.getData().size(); i++) {
                        CollectionAdapter.getIsSelected().put(i, true);
                    }
                    texDelete.setText("删除(" + collectionBean.getData().size() + ")");
                    adapter.notifyDataSetChanged();
                    isSelectAll = true;
                } else {
                    texSelect.setText("全选");
                    for (int i = 0; i < collectionBean.getData().size(); i++) {
                        CollectionAdapter.getIsSelected().put(i, false);
                    }
                    checkNum = collectionBean.getData().size();
                    texDelete.setText("删除(" + 0 + ")");
                    adapter.notifyDataSetChanged();
                    isSelectAll = false;
                }
                break;
            case R.id.tex_history_delete:
                // The label equals "取消全选" only when every row is checked, so the delete bar is
                // hidden and the empty state shown before the deletion, since no rows will remain.
                if (texSelect.getText().equals("取消全选")) {
                    linearDelete.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                    texDelete.setVisibility(View.GONE);
                    emptyView.setNoLoginContent("您还没有收藏视频");
                    emptyView.setNoLogin(R.mipmap.no_cache);
                    emptyView.setErrorType(EmptyView.NODATA);
                }

                // The request is built from the current positions before the local list changes,
                // because removing rows shifts every later position.
                delete();
                deleteDatas.clear();
                // Gathers the selected row objects (getDeletePosition1 is recomputed on each
                // pass), and removeAll then drops them by equality.
                for (int j = getDeletePosition1().size() - 1; j >= 0; j--) {
                    deleteDatas.add(collectionBean.getData().get(getDeletePosition1().get(j)));
                }
                collectionBean.getData().removeAll(deleteDatas);
                // After removal the old positions no longer match, so the map is rebuilt all false
                // for the new size: 5 rows with rows 1 and 3 deleted leave keys 0 to 2 unchecked,
                // and deleteNum resets the counter to "删除(0)".
                CollectionAdapter.getIsSelected().clear();
                for (int i = 0; i < collectionBean.getData().size(); i++) {
                    CollectionAdapter.getIsSelected().put(i, false);
                }
                adapter.notifyDataSetChanged();
                deleteNum();
                break;
            case R.id.img_delete:
                // Editing only starts once a fetch has produced a row list.
                if (collectionBean == null || collectionBean.getData() == null) break;
                // Switches to checkbox mode; the header swaps the delete icon for the commit text
                // and shows the delete bar.
                handler.sendEmptyMessage(1);
                imgDelete.setVisibility(View.GONE);
                texTitleCommit.setVisibility(View.VISIBLE);
                linearDelete.setVisibility(View.VISIBLE);
                break;
            case R.id.tex_title_commit:
                // Leaves edit mode by rebuilding the adapter without checkboxes and restoring the
                // header.
                handler.sendEmptyMessage(0);
                texTitleCommit.setVisibility(View.GONE);
                imgDelete.setVisibility(View.VISIBLE);
                linearDelete.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        if (what == 1) {
            collectionBean = gson.fromJson(response.get(), CollectionBean.class);
            // Only result code 400 is handled; any other code leaves the screen as getCollection
            // left it.
            if (collectionBean.getResultCode() == 400) {
                // A null or empty list shows the no-data state and hides the header's edit
                // controls.
                if (collectionBean.getData() == null || collectionBean.getData().size() == 0) {
                    imgDelete.setVisibility(View.GONE);
                    texTitleCommit.setVisibility(View.GONE);
                    emptyView.setNoDataContent("您还没有收藏视频");
                    emptyView.setNoDataImag(R.mipmap.no_cache);
                    emptyView.setErrorType(EmptyView.NODATA);
                    rlLogin.setVisibility(View.GONE);
                } else {
                    // Clears first so a repeat fetch from onResume does not duplicate rows.
                    datas.clear();
                    datas.addAll(collectionBean.getData());
                    initList();
                    emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                    rlLogin.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Only fetch failures change the screen; the empty view's retry button is rebound to send
        // the fetch again.
        if (what == 1) {
            emptyView.setErrorType(EmptyView.NETWORK_ERROR);
            emptyView.findViewById(R.id.btn_reGet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCollection();
                }
            });
            rlLogin.setVisibility(View.GONE);
        }
    }
}
