/*
 * Shows the list of users that the user passed in the "uid" extra follows, and lets the signed-in
 * user follow or unfollow each entry. onCreate wires the recycler and adapter, then getData posts
 * the list request under what code 1. onSucceed parses that reply into allAttentionBean and
 * refills list, which the adapter was given in initList, then notifies it. Follow and unfollow
 * requests go out under codes 3 and 2 through the same listener, but onSucceed only handles code
 * 1. Pull-to-refresh calls getData again.
 */
package cn.weltetix.vplayer.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.adapter.AttentionAdapter;
import cn.weltetix.vplayer.bean.AllAttentionBean;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.views.MyIRecyclerView;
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
 * 全部关注
 */
public class AttentionActivity extends BaseActivity implements HttpListener<String>, OnRefreshListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.iv_fans)
    MyIRecyclerView listFans;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Target user whose follow list is fetched; it is sent as t_uid, while the signed-in user's id
     * goes as uid.
     */
    private String uid;
    private AttentionAdapter adapter;
    /**
     * Rows shown by the adapter; onSucceed clears and refills this same instance before notifying,
     * rather than assigning a new list.
     */
    private List<AllAttentionBean.DataBeanX.UserInfoBean> list = new ArrayList<>();
    private LoginBean.DataBean object;
    private boolean isAttention =true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
        uid = getIntent().getStringExtra("uid");
        texTitle.setText("全部关注");
        initList();
        getData();
    }

    /**
     * Builds the adapter over list and hooks both row taps and follow-button taps; onCreate runs
     * it before getData so a reply always has an adapter to notify.
     */
    public void initList() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        adapter = new AttentionAdapter();
        adapter.setOnItemClickListener(new AttentionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("positon", position + "");
                Intent intent = new Intent(AttentionActivity.this, PersonalActivity.class);
                // The tapped position indexes the last parsed response, which holds the same
                // entries in the same order as list after a load.
                Log.e("tuid", allAttentionBean.getData().getUser_info().get(position).getId());
                intent.putExtra("uid", allAttentionBean.getData().getUser_info().get(position).getId());
                startActivity(intent);

            }
        });
        adapter.setContext(this);
        adapter.setLists(list);
        listFans.setOnRefreshListener(this);
        listFans.setLayoutManager(layout);
        listFans.setIAdapter(adapter);
        adapter.setOnAttentionClick(new AttentionAdapter.OnAttentionClick() {
            @Override
            public void onClick(int position, ImageView imageView) {
                // A status containing "1" counts as already followed, so that branch asks for
                // confirmation before unfollowing; otherwise the follow request is sent and the
                // icon and status flip at once, without waiting for the reply.
                if (list.get(position).getStatus().contains("1")){
                    String oid= allAttentionBean.getData().getUser_info().get(position).getId();
                    showIsCancle(AttentionActivity.this,imageView,oid,position);
                }else {
                    addAttention(position);
                    imageView.setImageResource(R.mipmap.already_attention);
                    list.get(position).setStatus("1");
                }
            }
        });
    }

    /**
     * The dialog cannot be closed by tapping outside; only the sure button changes the icon, sets
     * status to "0" and posts the unfollow, while cancel just closes it.
     */
    public void showIsCancle(Context context,final ImageView imager, final String oid, final int position) {
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_cancle_attention, null);
        customizeDialog.setView(dialogView);
        final AlertDialog show = customizeDialog.show();
        show.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.tex_popup_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imager.setImageResource(R.mipmap.add_attention);
                list.get(position).setStatus("0");
                cancleAttention(oid);
                show.dismiss();
            }
        });
        dialogView.findViewById(R.id.tex_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
            }
        });
    }
    /**
     * 取消订阅
     */
    public void cancleAttention(String oid) {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.CANCEL_ATTENTION, RequestMethod.POST);
        // An empty uid is sent when nobody is signed in.
        stringRequest.add("uid", App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId());
        stringRequest.add("oid", oid);
        // Posted under what code 2; onSucceed only acts on code 1, so this reply changes nothing
        // on screen.
        CallSever.getRequestInstance().add(this, 2, stringRequest, this, false, false);
    }

    public void addAttention(int position){
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.PERSON_ATTENTION, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId());
        stringRequest.add("oid", allAttentionBean.getData().getUser_info().get(position).getId());
        // Posted under what code 3; like code 2, its reply is not read by onSucceed.
        CallSever.getRequestInstance().add(this, 3, stringRequest, this, false, false);
    }

    public void getData() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.ATTENTION, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo() == null ? "" : App
                .getsIntance().getUserInfo().getId());
        stringRequest.add("t_uid", uid);
        // what code 1 is the only reply onSucceed parses.
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    private AllAttentionBean allAttentionBean;
    private List<AllAttentionBean.DataBeanX.UserInfoBean> arr;

    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        if (what == 1) {
            // Stops the refresh indicator before parsing, so it ends whether parsing succeeds or
            // throws.
            listFans.setRefreshFihished();
            try {
                allAttentionBean = gson.fromJson(response.get(), AllAttentionBean.class);
                // A missing data or user_info block means no follows, so the empty view replaces
                // the list.
                if (allAttentionBean.getData() == null || allAttentionBean.getData().getUser_info() == null) {
                    listFans.setVisibility(View.GONE);
                    linearEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("您还未关注其他人");
                } else {
                    listFans.setVisibility(View.VISIBLE);
                    linearEmpty.setVisibility(View.GONE);
                    // Cleared before adding so a refresh replaces rows instead of appending them
                    // again.
                    list.clear();
                    arr = allAttentionBean.getData().getUser_info();
                    list.addAll(arr);
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                // Any failure while parsing or reading the reply falls back to the same empty view
                // as an empty result.
                listFans.setVisibility(View.GONE);
                linearEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText("您还未关注其他人");

            }
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // A failed request of any what code shows the empty message in place of the list.
        listFans.setVisibility(View.GONE);
        linearEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText("您还未关注其他人");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh simply reloads the whole list through getData.
        getData();
    }
}
