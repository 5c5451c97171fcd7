/*
 * Shows the user's watch history from a local database table, newest first, and lets the user tick
 * entries and delete them. onCreate builds a plain adapter over the shared watchHistoryDatas list,
 * then getData fills that list. Toolbar clicks post messages to the handler, which swaps in a
 * checkbox or plain adapter over the same list. Tick state lives in the static map returned by
 * WatchHistoryAdapter.getIsSelected, keyed by list position; deleteNum, getDeletePosition1 and the
 * select-all and delete buttons all read or rewrite that map. Returning from the detail screen
 * reloads the list from the database.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.adapter.WatchHistoryAdapter;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.BaseDao;
import cn.weltetix.vplayer.db.BaseDaoImpl;
import cn.weltetix.vplayer.db.VideoCacheDao;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.widget.EmptyView;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class WatchHistoryActivity extends BaseActivity {


    @BindView(R.id.img_delete)
    ImageView imgDelete;

    @BindView(R.id.tex_title_commit)
    TextView texTitleCommit;
    @BindView(R.id.list_watch_history)
    ListView listWatchHistory;
    @BindView(R.id.linear_delete)
    LinearLayout linearDelete;
    @BindView(R.id.tex_history_select)
    TextView texSelect;
    @BindView(R.id.tex_history_delete)
    TextView texDelete;
    @BindView(R.id.empty)
    EmptyView emptyView;
    @BindView(R.id.tex_title)
    TextView texTitle;

    /**
     * Replaced by the handler whenever edit mode is switched on or off, so code must read this
     * field each time rather than keep its own reference.
     */
    private WatchHistoryAdapter adapter;
    /**
     * Set true while the checkbox adapter is installed and false when the plain one is back.
     */
    private Boolean isShow = false;
    /**
     * Mirrors whether every row is ticked; it decides what the select button does next and is
     * recomputed by deleteNum.
     */
    private Boolean isSelectAll = false;
    /**
     * Rows the list view shows, in display order; keys in the selection map are indexes into this
     * list.
     */
    private List<WatchHistoryData> watchHistoryDatas=new ArrayList<>();
    private BaseDao<WatchHistoryData,Integer> watchHistoryDao;
    private VideoCacheDao mVideoCacheDao;
    /**
     * Scratch list used only by getData to build and sort the rows before they are copied into
     * watchHistoryDatas.
     */
    private List<WatchHistoryData> datas=new ArrayList<>();
    private int checkNum;
    /**
     * Rows picked by the last delete click, kept so they can be taken out of watchHistoryDatas in
     * one removeAll call.
     */
    private List<WatchHistoryData> deleteData=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_history);
        // Created before initList and getData, which both query through it.
        watchHistoryDao =new BaseDaoImpl<WatchHistoryData, Integer>(WatchHistoryActivity.this, WatchHistoryData.class);

        // Binding must come before any of the view fields are touched below.
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        texTitle.setText(R.string.watch_history);
        emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
        mVideoCacheDao=new VideoCacheDao(this);


        // initList must run first: getData calls notifyDataSetChanged on the adapter that initList
        // creates.
        initList();
        getData();
    }

    @OnClick({R.id.img_back, R.id.img_delete, R.id.tex_title_commit, R.id.tex_history_delete, R.id.tex_history_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_delete:
                // Message 1 makes the handler install the checkbox adapter; the toolbar then shows
                // the done text and the delete bar instead of the trash icon.
                handler.sendEmptyMessage(1);
                imgDelete.setVisibility(View.GONE);
                texTitleCommit.setVisibility(View.VISIBLE);
                linearDelete.setVisibility(View.VISIBLE);
                break;
            case R.id.tex_title_commit:
                // Message 0 returns to the plain adapter and hides the delete bar again.
                handler.sendEmptyMessage(0);
                texTitleCommit.setVisibility(View.GONE);
                imgDelete.setVisibility(View.VISIBLE);
                linearDelete.setVisibility(View.GONE);
                break;
            case R.id.tex_history_select:
                // Sets every position ticked or unticked in the shared map and writes the label
                // and count directly, without going through deleteNum; with 4 rows, select-all
                // shows a delete count of 4.
                if (!isSelectAll) {
                    texSelect.setText("取消全选");
                    //全选进行的操作 对集合中的ischeck进行设值 adapter notify更新
                    for (int i = 0; i < watchHistoryDatas.size(); i++) {
                        WatchHistoryAdapter.getIsSelected().put(i, true);
                    }
                    texDelete.setText("删除(" + watchHistoryDatas.size() + ")");
                    adapter.notifyDataSetChanged();
                    isSelectAll = true;
                } else {
                    texSelect.setText("全选");
                    for (int i = 0; i < watchHistoryDatas.size(); i++) {
                        WatchHistoryAdapter.getIsSelected().put(i, false);
                    }
                    checkNum = watchHistoryDatas.size();
                    texDelete.setText("删除(" + 0 + ")");
                    adapter.notifyDataSetChanged();
                    isSelectAll = false;
                }
                break;
            case R.id.tex_history_delete:
                // When the label says everything is ticked, the delete bar is hidden because the
                // whole list is about to go.
                if(texSelect.getText().equals("取消全选")){
                    linearDelete.setVisibility(View.GONE);
                }
                deleteData.clear();
                // Positions are read from the selection map before anything is removed, so each
                // index still points at the row that was ticked.
                if (getDeletePosition1().size()!=0){
                    // Each selected row is deleted from the database by id and remembered in
                    // deleteData; the list itself is not changed inside the loop, so the positions
                    // stay valid.
                    for (int i = getDeletePosition1().size() - 1; i >= 0; i--) {
                        int position=getDeletePosition1().get(i);
                        deleteData.add(watchHistoryDatas.get(position));
                        deleteHistory(watchHistoryDatas.get(position).getId());
                    }
                    // Removes the remembered objects rather than indexes, so the order in which
                    // positions were collected does not matter.
                    watchHistoryDatas.removeAll(deleteData);

                    // Example: 5 rows with positions 1 and 3 ticked leave 3 rows; the map is
                    // rebuilt as positions 0 to 2 all unticked, because the old keys no longer
                    // match the shifted rows, and deleteNum then shows a count of 0.
                    WatchHistoryAdapter.getIsSelected().clear();
                    for (int i = 0; i < watchHistoryDatas.size(); i++) {
                        WatchHistoryAdapter.getIsSelected().put(i, false);
                    }
                    adapter.notifyDataSetChanged();
                    deleteNum();
                }

                break;
        }
    }
    /**
     * Reloads every row from the database, newest lastShowTime first, or shows the empty view when
     * the table has no rows. Rows are copied in reverse query order and then sorted;
     * Collections.sort is stable, so rows with equal times keep that reversed order. On
     * SQLException the trace is printed and the list stays cleared.
     */
    public void getData() {
        try {
            datas.clear();
            watchHistoryDatas.clear();
            for (int i = watchHistoryDao.queryAll().size(); i >=1 ; i--) {
                datas.add(watchHistoryDao.queryAll().get(i-1));
            }
            // The comparator returns -1 when o1 is later, so for times 5 and 9 the row with 9 is
            // placed first.
            Collections.sort(datas, new Comparator<WatchHistoryData>() {
                @Override
                public int compare(WatchHistoryData o1, WatchHistoryData o2) {
                    return Double.compare(o1.getLastShowTime(),o2.getLastShowTime()) > 0 ? -1 : o1.getLastShowTime() == o2.getLastShowTime() ? 0 : 1;
                }
            });
            if (datas!=null){
                if (datas.size()==0){
                    // With no rows the delete controls are hidden and the empty view switches to
                    // its no-data layout with a message and image.
                    texDelete.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                    emptyView.setNoDataContent("您还没有观看");
                    emptyView.setNoDataImag(R.mipmap.no_cache);
                    emptyView.setErrorType(EmptyView.NODATA);
                }else {
                    // Only a non-empty result is copied into the shown list.
                    watchHistoryDatas.addAll(datas);
                    adapter.notifyDataSetChanged();
                }
            }else {
                emptyView.setNoDataContent("您还没有观看");
                emptyView.setNoDataImag(R.mipmap.no_cache);
                emptyView.setErrorType(EmptyView.NODATA);
                adapter.notifyDataSetChanged();

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs its own full query into a local list that hides the field of the same name, and deletes
     * every row whose id equals historyId; if none match, nothing is deleted. Errors are printed,
     * not rethrown, so the caller still removes the row from the screen.
     */
    public void deleteHistory(int historyId){
        try {
            List<WatchHistoryData> watchHistoryDatas =watchHistoryDao.queryAll();
            for (int i=0;i<watchHistoryDatas.size();i++){
                if(watchHistoryDatas.get(i).getId() == historyId){
                    watchHistoryDao.delete(watchHistoryDatas.get(i));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts ticked entries in the shared map and brings the select label, isSelectAll and the
     * delete count in line with it. Runs on each checkbox change and after a delete. With an empty
     * list the count 0 equals the size 0, so the label becomes the deselect-all text.
     */
    public void deleteNum(){
        HashMap<Integer,Boolean> map=WatchHistoryAdapter.getIsSelected();
        int num=0;
        for (Integer key:map.keySet()){
            if (map.get(key)){
                num++;
            }
        }
        if (num!=watchHistoryDatas.size()){
            texSelect.setText("全选");
            isSelectAll=false;
        }
        if(num==watchHistoryDatas.size()){
            texSelect.setText("取消全选");
            isSelectAll=true;

        }
        Log.e("num",num+"");
        texDelete.setText("删除("+num+")");
    }

    /**
     * Installs the plain adapter and the row click handler. The box listener set here is empty;
     * the adapters built by the handler attach one that calls deleteNum.
     */
    public  void initList(){

        adapter=new WatchHistoryAdapter(false,watchHistoryDatas);
        adapter.setOnBoxCheckedListener(new WatchHistoryAdapter.OnBoxCheckedListener() {
            @Override
            public void onBoxChecked(int position) {

            }
        });
        listWatchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the clicked history entry to the detail screen. If a finished download
                // has the same videoId, its local path is added too, and with several matches the
                // last one wins.
                Intent intent=new Intent(WatchHistoryActivity.this, VideoDetailActivity.class);
                intent.putExtra("video", (Serializable) watchHistoryDatas.get(position));
                //获取本地videoId地址

                List<VideoCacheInfo> getfinished=mVideoCacheDao.getfinished();
                for (int m=0;m<getfinished.size();m++){
                    if (getfinished.get(m).getVideoId().equals(watchHistoryDatas.get(position).getVideoId())){
                        intent.putExtra("localPath",getfinished.get(m).getLocalPath());
                    }
                }
                // Request code 1 brings control back to onActivityResult, which reloads the list.
                startActivityForResult(intent,1);
            }
        });
        listWatchHistory.setAdapter(adapter);
        //判断是否全选
        if (isSelectAll){
            texSelect.setText("取消全选");
        }else{
            texSelect.setText("全选");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onresume","onresume");
        List<WatchHistoryData> list = null;
        try {
            list = watchHistoryDao.queryAll();
            Collections.sort(list, new Comparator<WatchHistoryData>() {
                @Override
                public int compare(WatchHistoryData o1, WatchHistoryData o2) {
                    return Double.compare(o1.getLastShowTime(),o2.getLastShowTime()) > 0 ? -1 : o1.getLastShowTime() == o2.getLastShowTime() ? 0 : 1;

                }
            });
            watchHistoryDatas.clear();
            watchHistoryDatas.addAll(list);
            adapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the thread that builds the activity, so its messages run where views may be
     * changed. Each message replaces the adapter over the same list: 1 turns checkboxes on, 0
     * turns them off, and both attach a listener that recounts ticks through deleteNum. Other
     * values are ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1) {
                adapter = new WatchHistoryAdapter(true, watchHistoryDatas);
                adapter.setOnBoxCheckedListener(new WatchHistoryAdapter.OnBoxCheckedListener() {
                    @Override
                    public void onBoxChecked(int position) {
                        deleteNum();
                    }
                });
                listWatchHistory.setAdapter(adapter);
                isShow = true;
            }else if (msg.what==0){
                adapter = new WatchHistoryAdapter(false, watchHistoryDatas);
                adapter.setOnBoxCheckedListener(new WatchHistoryAdapter.OnBoxCheckedListener() {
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
    /**
     * 获取选中的id
     */
    public List<Integer> getDeletePosition1() {
        // Collects each position whose value in the shared map is true. The order follows HashMap
        // iteration, not list order, and an empty result means nothing is ticked.
        List<Integer> list = new ArrayList<>();
        HashMap<Integer,Boolean> map;
        map = WatchHistoryAdapter.getIsSelected();
        for (Integer key : map.keySet()) {
            if (map.get(key)) {
                list.add(key);
            }
        }
        return list;
    }

}
