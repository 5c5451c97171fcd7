/*
 * Shows the fans of the user whose id arrives in the "uid" extra, and lets the viewer follow or
 * unfollow each fan from the list. getData posts request code 1, and onSucceed copies the returned
 * fans into the list the adapter shares, or shows the empty view when there are none. Tapping a
 * fan's follow icon either follows at once (request code 3) or, if the fan is already followed,
 * asks for confirmation first and then unfollows (request code 2). Each state change updates the
 * icon and the row's state before the server replies. Pull-to-refresh calls getData again.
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
import cn.weltetix.vplayer.adapter.FansAdapter;
import cn.weltetix.vplayer.bean.AllAttentionBean;
import cn.weltetix.vplayer.bean.FansBean;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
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

public class FansActivity extends BaseActivity implements HttpListener<String> {

    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.iv_fans)
    MyIRecyclerView listFans;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;
    private int imgPosition;
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<FansBean.DataBean> list = new ArrayList<>();
    private FansAdapter adapter;
    /**
     * Holds the latest fans response, and item clicks read fan ids from it; its data and list hold
     * the same entries in the same order after a non-empty load, so a row position indexes both.
     */
    private FansBean fansBean;
    private List<FansBean.DataBean> arr;
    private List<AllAttentionBean.DataBeanX> attention = new ArrayList<>();
    private String uid;
    private boolean isAttention = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The profile whose fans are listed; it is sent as "t_uid", while "uid" carries the
        // signed-in viewer.
        uid = getIntent().getStringExtra("uid");

        StatusBarUtil.setStatusBarColor(this, R.color.white);
        int i = StatusBarUtil.StatusBarLightMode(this);
        Log.e("i", i + "");
        // Binding has to come before texTitle and the other bound views are touched.
        ButterKnife.bind(this);
        texTitle.setText("全部粉丝");
        // The adapter must exist before getData runs, because the response handler calls
        // notifyDataSetChanged on it.
        initList();
        getData();

    }


    public void initList() {

        listFans.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansAdapter();
        adapter.setLists(list);
        adapter.setOnItemClickListener(new FansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(FansActivity.this, PersonalActivity.class);
                Log.e("uid", fansBean.getData().get(position).getF_uid());
                intent.putExtra("uid", fansBean.getData().get(position).getF_uid());
                startActivity(intent);
            }
        });
        adapter.setOnAttentionClick(new FansAdapter.OnAttentionClick() {
            @Override
            public void onClick(int position, ImageView imageView, boolean isAttention) {
                // The confirm dialog reads this stored position when the user taps sure, rather
                // than taking the position as a parameter.
                imgPosition = position;
                // State 1 means already followed: unfollowing goes through a confirmation dialog,
                // while following happens at once.
                if (list.get(position).getState() == 1) {
                    showIsCancle(FansActivity.this, imageView, fansBean.getData().get(position).getF_uid());
                } else {
                    // The icon and state change before the server answers; a failed request does
                    // not roll them back here.
                    addAttention(fansBean.getData().get(position).getF_uid());
                    imageView.setImageResource(R.mipmap.already_attention);
                    list.get(position).setState(1);
                }
            }
        });
        listFans.setIAdapter(adapter);


        listFans.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

    }

    //关注是否取消
    public void showIsCancle(Context context, ImageView imager, final String f_id) {
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_cancle_attention, null);
        customizeDialog.setView(dialogView);
        // show() returns the dialog it displayed, which both buttons use to dismiss it.
        final AlertDialog show = customizeDialog.show();
        show.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.tex_popup_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks the state at confirm time; in the usual path it is 1, so the fan is
                // unfollowed and the icon switches to the add icon.
                if (list.get(imgPosition).getState() == 1) {
                    imager.setImageResource(R.mipmap.add_attention);
                    list.get(imgPosition).setState(0);
                    cancleAttention(f_id);
                } else {
                    imager.setImageResource(R.mipmap.already_attention);
                    addAttention(f_id);
                    list.get(imgPosition).setState(1);
                }

                show.dismiss();
            }
        });
        dialogView.findViewById(R.id.tex_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });

    }

    //取消关注
    public void cancleAttention(String f_id) {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.CANCEL_ATTENTION, RequestMethod.POST);
        // A signed-out viewer sends an empty uid instead of causing a null dereference.
        stringRequest.add("uid", App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId());
        stringRequest.add("oid", f_id);
        // Request code 2 has no branch in onSucceed, so a successful unfollow gives no feedback.
        CallSever.getRequestInstance().add(this, 2, stringRequest, this, false, false);
    }

    //添加关注
    public void addAttention(String oid) {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.PERSON_ATTENTION, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId());
        stringRequest.add("oid", oid);
        // Request code 3 is matched in onSucceed, which shows a toast for it.
        CallSever.getRequestInstance().add(this, 3, stringRequest, this, false, false);
    }


    public void getData() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.FANS, RequestMethod.POST);
        Log.e("uid", uid);
        stringRequest.add("uid", App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId());
        // "t_uid" selects whose fans are returned.
        stringRequest.add("t_uid", uid);
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        if (what == 1) {
            // Stops the pull-to-refresh indicator whether or not the response holds any fans.
            listFans.setRefreshFihished();
            fansBean = gson.fromJson(response.get(), FansBean.class);
            if (fansBean.getData() != null && fansBean.getData().size() > 0) {
                listFans.setVisibility(View.VISIBLE);
                linearEmpty.setVisibility(View.GONE);
                arr = fansBean.getData();
                // Clearing before addAll makes a refresh replace the rows instead of appending
                // duplicates.
                list.clear();
                list.addAll(arr);
                adapter.notifyDataSetChanged();

            } else {
                // A missing or empty data array hides the list and shows the empty view.
                listFans.setVisibility(View.GONE);
                linearEmpty.setVisibility(View.VISIBLE);
            }
        }
        if (what == 3) {
            //400表示添加关注
            if (response.get().contains("400")) {
                ToastUtils.showShortToast("成功添加关注");
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Runs for every request code, so a failed follow or unfollow request also hides the list.
        listFans.setVisibility(View.GONE);
        linearEmpty.setVisibility(View.VISIBLE);
    }
}
