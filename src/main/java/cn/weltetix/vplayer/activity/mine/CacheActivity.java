/*
 * Shows the cached-video list when the user is logged in, and otherwise a login prompt that opens
 * LoginActivity. The check runs again on every resume. The delete icon and the commit text switch
 * between normal and edit mode by posting message 1 or 0 to a Handler, which replaces the list
 * adapter each time. Checkbox state lives in CacheAdapter's static selection map. deleteNum counts
 * that map to update the select-all label and the delete count, and the select button writes
 * entries 0 to 7 into it directly.
 */
package cn.weltetix.vplayer.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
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
import cn.weltetix.vplayer.adapter.CacheAdapter;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.widget.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的缓存
 */
public class CacheActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.tex_title_commit)
    TextView texTitleCommit;
    @BindView(R.id.list_cache)
    ListView listCache;
    @BindView(R.id.linear_delete)
    LinearLayout linearDelete;
    @BindView(R.id.tex_history_select)
    TextView texSelect;
    @BindView(R.id.tex_history_delete)
    TextView texDelete;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.empty_cache)
    EmptyView emptyView;
    private ArrayList<String> list;
    private CacheAdapter adapter;
    private int checkNum;
    private Boolean isShow = false;
    /**
     * True while the select button reads "取消全选". The select button flips it, and deleteNum
     * recomputes it from the selection map.
     */
    private Boolean isSelectAll=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        texTitle.setText(R.string.cache);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initView on each resume lets the screen switch from the login prompt to the list
        // after returning from LoginActivity.
        initView();
    }

    public void initView() {
        if (App.isLogin(this)) {
            emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
            rlLogin.setVisibility(View.VISIBLE);
            initList();
        } else {
            emptyView.setNoLoginContent("您还没有缓存视频");
            emptyView.setErrorType(EmptyView.NO_LOGIN);
            emptyView.setNoDataImag(R.mipmap.no_cache);
            rlLogin.setVisibility(View.GONE);
           emptyView.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(CacheActivity.this,LoginActivity.class));
                }
            });

        }
    }

    /**
     * Built during construction on the main thread, so its messages run there and may touch views.
     * Message 1 installs a new adapter built with true, and message 0 one built with false. In
     * both cases the checkbox listener calls deleteNum, so the counts follow each tap.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter = new CacheAdapter(true);
                adapter.setOnBoxCheckedListener(new CacheAdapter.OnBoxCheckedListener() {
                    @Override
                    public void onBoxChecked(int position) {
                        deleteNum();
                    }
                });
                listCache.setAdapter(adapter);
                isShow = true;
            } else if (msg.what == 0) {
                adapter = new CacheAdapter(false);
                adapter.setOnBoxCheckedListener(new CacheAdapter.OnBoxCheckedListener() {
                    @Override
                    public void onBoxChecked(int position) {
                        deleteNum();
                    }
                });
                listCache.setAdapter(adapter);
                isShow = false;
            }
        }
    };

    /**
     * Counts the true entries in the shared selection map. Exactly 8 means everything is selected;
     * for example, 3 checked gives "全选", keeps isSelectAll false and shows "删除(3)", while 8 gives
     * "取消全选" and "删除(8)".
     */
    public void deleteNum() {
        HashMap<Integer, Boolean> map = CacheAdapter.getIsSelected();
        int num = 0;
        for (Integer key : map.keySet()) {
            if (map.get(key)) {
                num++;
            }
        }
        if (num != 8) {
            texSelect.setText("全选");
            isSelectAll = false;
        }
        if (num == 8) {
            texSelect.setText("取消全选");
            isSelectAll = true;
        }
        texDelete.setText("删除(" + num + ")");
    }

    /**
     * 初始化列表
     */
    public void initList() {
        // The listener here does nothing, so in this adapter checkbox taps leave the labels
        // unchanged until edit mode installs an adapter wired to deleteNum. The select label is
        // restored from isSelectAll, which survives resumes.
        adapter = new CacheAdapter(false);
        adapter.setOnBoxCheckedListener(new CacheAdapter.OnBoxCheckedListener() {
            @Override
            public void onBoxChecked(int position) {

            }
        });
        listCache.setAdapter(adapter);
        if (isSelectAll) {
            texSelect.setText("取消全选");
        } else {
            texSelect.setText("全选");
        }

    }

    @OnClick({R.id.img_back, R.id.img_delete, R.id.tex_title_commit, R.id.tex_history_select, R.id.tex_history_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_delete:
                // Enters edit mode: message 1 swaps in the edit adapter, the delete icon gives way
                // to the commit text, and the delete bar appears.
                handler.sendEmptyMessage(1);
                imgDelete.setVisibility(View.GONE);
                texTitleCommit.setVisibility(View.VISIBLE);
                linearDelete.setVisibility(View.VISIBLE);
                break;
            case R.id.tex_title_commit:
                // Leaves edit mode: message 0 swaps in the normal adapter, the controls go back,
                // and the delete bar hides.
                handler.sendEmptyMessage(0);
                texTitleCommit.setVisibility(View.GONE);
                imgDelete.setVisibility(View.VISIBLE);
                linearDelete.setVisibility(View.GONE);
                break;
            case R.id.tex_history_select:
                // Selects all by writing true for keys 0 to 7 into the shared map. The adapter is
                // then told to redraw, so the visible checkboxes pick up the new state.
                if (!isSelectAll){
                    texSelect.setText("取消全选");
                    for (int i = 0; i < 8; i++) {
                        CacheAdapter.getIsSelected().put(i, true);
                    }
                    texDelete.setText("删除(8)");
                    adapter.notifyDataSetChanged();
                    isSelectAll =true;

                }else {
                    // Clears the selection by writing false for keys 0 to 7, then shows a delete
                    // count of 0.
                    texSelect.setText("全选");
                    for (int i = 0; i < 8; i++) {
                        CacheAdapter.getIsSelected().put(i, false);
                    }
                    checkNum = 8;
                    texDelete.setText("删除(0)");
                    adapter.notifyDataSetChanged();
                    isSelectAll =false;

                }
                break;
            case R.id.tex_history_delete:
                break;
        }
    }
}
