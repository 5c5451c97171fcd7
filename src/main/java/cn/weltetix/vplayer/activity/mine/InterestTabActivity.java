/*
 * Loads the signed-in user's interest tags, both the full set and the user's own, into a
 * three-column grid, and saves the selection when the save button is tapped. The two tag lists are
 * created here, handed to the adapter once, and filled in place when request code 1 succeeds.
 * Saving joins the values in the adapter's map into a comma-separated string, posts it as "t_id"
 * with request code 2, and closes the screen without waiting for the reply.
 */
package cn.weltetix.vplayer.activity.mine;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.adapter.InteresRecyclerAdapter;
import cn.weltetix.vplayer.bean.InterestTabBean;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.GridSpacingItemDecoration;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterestTabActivity extends BaseActivity implements HttpListener<String> {
    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.tex_interest_tab)
    TextView texInterestTab;
    @BindView(R.id.recycler_interest)
    RecyclerView recyclerInterest;
    @BindView(R.id.tex_interest_chose)
    TextView texInterestChose;
    private InteresRecyclerAdapter adapter;
    private InterestTabBean interestTabBean;
    private int totalNum = 0;
    /**
     * Both lists are shared with the adapter by reference, so adding to them and notifying
     * refreshes the grid.
     */
    private List<InterestTabBean.DataBean.MyTagBean> myTag=new ArrayList<>();
    private List<InterestTabBean.DataBean.AllTagBean> allTag=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_tab);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);

        ButterKnife.bind(this);
        texTitle.setText("");

        // The adapter has to be set up before the request is sent, because onSucceed notifies it.
        initRecycler();
        getData();
    }

    public void getData(){
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.INTEREST_TAG, RequestMethod.POST);
        // getUserInfo() is dereferenced directly here, so this screen expects a signed-in user.
        stringRequest.add("uid",App.getsIntance().getUserInfo().getId());
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }
    public void saveTab(){
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.SAVE_INTEREAT_TAG, RequestMethod.POST);
        stringRequest.add("uid",App.getsIntance().getUserInfo().getId());
        String deletePosition1 = getDeletePosition1();
        Log.e("delete",deletePosition1);
        stringRequest.add("t_id",deletePosition1);
        CallSever.getRequestInstance().add(this, 2, stringRequest, this, false, false);
    }


    /**
     * Joins every value in the adapter's map, each followed by a comma, so values "3" and "7" give
     * "3,7," or "7,3,"; HashMap iteration order is not defined, and an empty map gives "".
     */
    public String getDeletePosition1()
    {
        StringBuilder sb = new StringBuilder();

        HashMap<Integer, String> instance =adapter.getInstance();

        for (Integer i : instance.keySet())
        {
            sb.append(instance.get(i) + ",");
        }
        return sb.toString();
    }

    public void initRecycler() {
        // The grid has three columns, matching the column count given to the spacing decoration
        // below.
        recyclerInterest.setLayoutManager(new GridLayoutManager(InterestTabActivity.this, 3));
        this.adapter = new InteresRecyclerAdapter();
        adapter.setAllTagBeen(allTag);
        adapter.setMyTagBeen(myTag);
        recyclerInterest.setAdapter(adapter);
        recyclerInterest.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.padding_middle), true));

    }

    @OnClick(R.id.tex_interest_save)
    public void onViewClicked() {
        // The save request is only queued before finish(), so the screen closes without waiting
        // for the save result.
        saveTab();
        finish();

    }

    @OnClick(R.id.img_back)
    public void onBack(){
        finish();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        if (what == 1) {
            interestTabBean = gson.fromJson(response.get(), InterestTabBean.class);
            // addAll appends to the existing lists; they start out empty, so a single load fills
            // them exactly once.
            allTag.addAll(interestTabBean.getData().getAll_tag());
            myTag.addAll(interestTabBean.getData().getMy_tag());
            adapter.notifyDataSetChanged();

        }
        // The save response is only logged; nothing else happens after a save.
        if (what==2){
           Log.e("resonse",response.get());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
    }
}
