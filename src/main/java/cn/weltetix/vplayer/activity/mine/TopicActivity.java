/*
 * Shows the signed-in user's own topics in a list and lets them delete several at once. getData
 * posts request 1, and onSucceed parses the reply. It keeps the topic list in collect_data, copies
 * it into datas, and initList shows datas in normal mode. The trash icon and the done text post
 * messages 1 and 0 to the handler, which rebuilds the adapter over collect_data with or without
 * checkboxes. Selection lives in TopicAdapter's static position-to-boolean map, which deleteNum,
 * getDeletePosition1 and setRequest read. Deleting sends request 2, built from that map, before
 * the local lists and the map are trimmed and reset.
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
import cn.weltetix.vplayer.activity.TopicDetailActivity;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.adapter.TopicAdapter;
import cn.weltetix.vplayer.bean.UserInfo;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.widget.EmptyView;
import cn.weltetix.vplayer.entry.Constans;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的话题管理界面
 */
public class TopicActivity extends BaseActivity implements HttpListener<String> {
    @BindView(R.id.img_back)
    ImageView imgBack;//返回键
    @BindView(R.id.list_topic)
    ListView listTopic;//话题列表
    @BindView(R.id.tex_history_select)
    TextView texHistorySelect;//全选
    @BindView(R.id.tex_history_delete)
    TextView texHistoryDelete;//删除
    @BindView(R.id.tex_title)
    TextView texTitle;//标题
    @BindView(R.id.tex_title_commit)
    TextView texTitleCommit;//完成
    @BindView(R.id.img_delete)
    ImageView imgDelete;//删除按钮
    @BindView(R.id.linear_delete)
    LinearLayout linearDelete; //删除与全选
    @BindView(R.id.rl_topic)
    RelativeLayout rlTopic;
    @BindView(R.id.empty)
    EmptyView emptyView;
    private UserInfo userInfo;
    private TopicAdapter adapter;
    /**
     * True while the handler has installed the checkbox adapter, false after message 0.
     */
    private boolean isShow = false;
    /**
     * Mirrors the select-all label: true means every position in collect_data is checked, so the
     * toggle clears them all.
     */
    private Boolean isSelectAll = false;
    /**
     * Separate copy of the loaded topics that backs the normal-mode adapter and the item-click
     * lookup, so positions in clicks index into this list.
     */
    private List<UserInfo.DataBean.TopicDataBean> datas = new ArrayList<>();
    private List<UserInfo.DataBean.TopicDataBean> deleteData = new ArrayList<>();
    /**
     * Same list object as the parsed reply's topic data; it stays null until a load returns at
     * least one topic, which is why img_delete checks it.
     */
    private List<UserInfo.DataBean.TopicDataBean> collect_data;
    private int checkNum;
    /**
     * Message 1 switches the list into edit mode with checkboxes and message 0 switches back; both
     * rebuild the adapter over collect_data so checkbox positions match the selection map.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                adapter = new TopicAdapter(true, collect_data);
                Log.e("adapter", collect_data.size() + "");
                adapter.setOnBoxCheckedListener(new TopicAdapter.OnBoxCheckedListener() {
                    @Override
                    public void onBoxChecked(int position) {
                        // Every checkbox change recounts the selection so the delete count and
                        // select-all label stay current.
                        deleteNum();
                    }
                });
                listTopic.setAdapter(adapter);
                isShow = true;
            } else if (msg.what == 0) {
                adapter = new TopicAdapter(false, collect_data);
                adapter.setOnBoxCheckedListener(new TopicAdapter.OnBoxCheckedListener() {
                    @Override
                    public void onBoxChecked(int position) {
                        deleteNum();
                    }
                });
                listTopic.setAdapter(adapter);
                isShow = false;
            }
        }
    };

    /**
     * 创建，加载
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        texTitle.setText(R.string.topic);
        getData();
    }

    /**
     * Collects every position whose flag in the shared selection map is true; the list order
     * follows the map's key iteration, and callers rebuild it on each call.
     */
    public List<Integer> getDeletePosition1() {
        List<Integer> set = new ArrayList<>();
        HashMap<Integer, Boolean> selected = TopicAdapter.getIsSelected();
        for (Integer key : selected.keySet()) {
            if (selected.get(key)) {
                set.add(key);
            }
        }
        return set;
    }

    /**
     * 如果自行选择，更换全选 与 图标
     */
    public void deleteNum() {
        // Counts checked flags and compares with the topic count: with 3 topics and 3 checked, the
        // label becomes "取消全选" and the button "删除(3)"; with 2 checked, "全选" and "删除(2)".
        HashMap<Integer, Boolean> selected = TopicAdapter.getIsSelected();
        int num = 0;
        for (Integer key : selected.keySet()) {
            if (selected.get(key)) {
                num++;
            }

        }
        //如果自行选择，更换全选 与 图标
        if (num != collect_data.size()) {
            texHistorySelect.setText("全选");
            isSelectAll = false;
        }
        // After every topic is deleted, size and count are both 0, so this branch still runs and
        // the label reads "取消全选".
        if (num == collect_data.size()) {
            texHistorySelect.setText("取消全选");
            isSelectAll = true;
        }
        texHistoryDelete.setText("删除(" + num + ")");
    }

    //从网络请求数据
    public void getData() {
        emptyView.setNoDataContent("您还没有发表话题");
        // Shows the loading state until onSucceed hides it or onFailed swaps in the error state;
        // tapping the empty view retries the whole load.
        emptyView.setErrorType(EmptyView.NETWORK_LOADING);
        emptyView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        Request<String> request = NoHttp.createStringRequest(Constans.PERSONLA, RequestMethod.POST);
        request.add("uid", App.getsIntance().getUserInfo().getId());
        // Tag 1 routes the reply to the topic-list branch of onSucceed.
        CallSever.getRequestInstance().add(TopicActivity.this, 1, request, TopicActivity.this, false, false);
    }

    /***
     * 和服务器通信删除
     */
    public void delete() {
        Request<String> request = NoHttp.createStringRequest(Constans.PERSONAL_TOPIC_DELETE, RequestMethod.POST);
        request.add("uid", App.getsIntance().getUserInfo().getId());
        // The payload is the JSON array from setRequest with one leading space; it must be built
        // here, before onViewClicked removes the selected items from collect_data.
        request.add("data", " " + setRequest());
        CallSever.getRequestInstance().add(TopicActivity.this, 2, request, TopicActivity.this, false, false);

    }

    /**
     * 初始化列表
     */
    public void initList() {


        // Normal mode without checkboxes, so the checkbox listener does nothing here.
        adapter = new TopicAdapter(false, datas);
        adapter.setOnBoxCheckedListener(new TopicAdapter.OnBoxCheckedListener() {
            @Override
            public void onBoxChecked(int position) {

            }
        });
        listTopic.setAdapter(adapter);
        listTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TopicActivity.this, TopicDetailActivity.class);
                // Picks which id opens the detail page: type "1" uses id; type "2" uses link_id
                // when status is "1", otherwise id; type "3" uses link_id; any other type starts
                // the detail page without a topic_id extra.
                switch (datas.get(position).getType()) {
                    case "1":
                        intent.putExtra("topic_id", datas.get(position).getId());
                        break;
                    case "2":

                        if (datas.get(position).getStatus().equals("1")) {
                            intent.putExtra("topic_id", datas.get(position).getLink_id());
                        } else {
                            intent.putExtra("topic_id", datas.get(position).getId());
                        }
                        break;
                    case "3":
                        intent.putExtra("topic_id", datas.get(position).getLink_id());
                        break;
                    default:
                        break;

                }
                startActivity(intent);
            }
        });
        // Keeps the toggle label consistent with isSelectAll when the list is rebuilt.
        if (isSelectAll) {
            texHistorySelect.setText("取消全选");
        } else {
            texHistorySelect.setText("全选");
        }


        listTopic.setFooterDividersEnabled(false);
    }

    //点击事件
    @OnClick({R.id.img_back, R.id.tex_history_select, R.id.tex_history_delete, R.id.img_delete, R.id.tex_title_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tex_history_select:

                // Checks or clears every index from 0 to size-1 in the shared map directly, then
                // sets the count text itself rather than calling deleteNum.
                if (!isSelectAll) {
                    texHistorySelect.setText("取消全选");
                    for (int j = 0; j < collect_data.size(); j++) {
                        TopicAdapter.getIsSelected().put(j, true);
                    }
                    texHistoryDelete.setText("删除(" + collect_data.size() + ")");
                    adapter.notifyDataSetChanged();
                    isSelectAll = true;

                } else {
                    texHistorySelect.setText("全选");
                    for (int j = 0; j < collect_data.size(); j++) {
                        TopicAdapter.getIsSelected().put(j, false);
                    }
                    checkNum = 2;
                    texHistoryDelete.setText("删除" + "(" + 0 + ")");
                    adapter.notifyDataSetChanged();
                    isSelectAll = false;

                }
                break;
            case R.id.tex_history_delete:

                // When everything was selected, the delete bar is hidden because no items will
                // remain.
                if (texHistorySelect.getText().equals("取消全选")) {
                    linearDelete.setVisibility(View.GONE);
                }
                // The request must be built first because setRequest reads the selection map and
                // collect_data, both of which are changed below.
                delete();
                deleteData.clear();
                // Gathers the selected items into deleteData; removeAll then drops them from both
                // lists by object, so the order of removal does not affect the result.
                for (int i = getDeletePosition1().size() - 1; i >= 0; i--) {
                    int key = getDeletePosition1().get(i);
                    deleteData.add(collect_data.get(key));
                }
                collect_data.removeAll(deleteData);
                datas.removeAll(deleteData);
                adapter.notifyDataSetChanged();
                // Positions shift after removal, so the map is cleared and refilled with false for
                // each remaining index (for example, 5 topics with 2 deleted leaves keys 0 to 2)
                // before deleteNum recounts to "删除(0)".
                TopicAdapter.getIsSelected().clear();
                for (int j = 0; j < collect_data.size(); j++) {
                    TopicAdapter.getIsSelected().put(j, false);
                }
                deleteNum();
                adapter.notifyDataSetChanged();

                break;

            case R.id.img_delete:
                // Ignored until a load has returned topics.
                if (collect_data == null) break;
                handler.sendEmptyMessage(1);
                imgDelete.setVisibility(View.GONE);
                texTitleCommit.setVisibility(View.VISIBLE);
                linearDelete.setVisibility(View.VISIBLE);
                break;


            case R.id.tex_title_commit:
                handler.sendEmptyMessage(0);
                texTitleCommit.setVisibility(View.GONE);
                imgDelete.setVisibility(View.VISIBLE);
                linearDelete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 删除的格式，json解析
     */
    public String setRequest() {

        TopicGroup group = new TopicGroup();
        ArrayList<Data> date = new ArrayList<>();
        Log.e("deletepostion", getDeletePosition1().toString());
        for (int m = 0; m < collect_data.size(); m++) {
            Log.e("collection", collect_data.get(m).toString());

        }
        // For each selected position, records that topic's id and type; the array that
        // toJSONString produces from date is what this method returns.
        for (int i = 0; i < getDeletePosition1().size(); i++) {
            String id = collect_data.get(getDeletePosition1().get(i)).getId();
            String type = collect_data.get(getDeletePosition1().get(i)).getType();


            Data data = new Data();
            data.setId(id);
            data.setType(type);
            date.add(data);

        }
        String s = JSON.toJSONString(group);
        s = JSON.toJSONString(date);
        Log.e("s", s);
        return s;
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        Log.e("topic", response.get().toString());

        // Reply to getData: an empty topic list leaves collect_data as it was and shows the
        // no-data view with the trash icon hidden and unclickable.
        if (what == 1) {
            userInfo = gson.fromJson(response.get(), UserInfo.class);
            if (userInfo.getData().getTopic_data().size() != 0) {

                // Only this branch assigns collect_data, making edit mode available.
                collect_data = userInfo.getData().getTopic_data();

                datas.clear();
                datas.addAll(collect_data);
                initList();
                emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
            } else {
                imgDelete.setClickable(false);
                imgDelete.setVisibility(View.GONE);
                texTitleCommit.setVisibility(View.GONE);
                emptyView.setNoDataImag(R.mipmap.no_cache);
                emptyView.setNoDataContent("您还没有发表话题");
                emptyView.setErrorType(EmptyView.NODATA);
            }
        }
        // Reply to delete: the local lists were already trimmed, so this only broadcasts
        // "action.refreshTopic" for other screens listening for it.
        if (what == 2) {
            Intent intent = new Intent();
            intent.setAction("action.refreshTopic");
            sendBroadcast(intent);

            Log.e("TpTopicFragment", "----delete---");
            Log.e("resonse", response.get());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Either request failing shows the network-error state, whose tap runs getData again.
        emptyView.setErrorType(EmptyView.NETWORK_ERROR);
    }

    /**
     * 删除请求的最外层
     */
    class TopicGroup {
        List<Data> data = new ArrayList<>();

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }
    }

    /**
     * 删除项的Json格式
     */
    class Data {
        String type;
        String id;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
