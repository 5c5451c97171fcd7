/*
 * Shows a video opened from the watch history: it plays the saved URL, asks the server for the
 * video's details and, when the reply has result code 400, fills a pager with one comment fragment
 * built from them. A failed request swaps in an error EmptyView, and tapping it sends the request
 * again. initViewType switches among that error view, the fragment area and a full comment list.
 * Player pause, resume and close follow the activity lifecycle, and on destroy the current
 * playback position is written back to the history record through a DAO.
 */
package cn.weltetix.vplayer.activity.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.adapter.AllCommentAdapter;
import cn.weltetix.vplayer.adapter.VideoDetailAdapter;
import cn.weltetix.vplayer.bean.VideoDetialBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.BaseDao;
import cn.weltetix.vplayer.db.BaseDaoImpl;
import cn.weltetix.vplayer.fragments.VideoDetailCommentFragment;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.video.PlayView;
import cn.weltetix.vplayer.views.MyIRecyclerView;
import cn.weltetix.vplayer.widget.EmptyView;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailFromHistoryActivity extends AppCompatActivity implements HttpListener<String> {
    private static final String TAG = "VDetail";
    @BindView(R.id.vp_video_info)
    ViewPager vpVideoInfo;
    @BindView(R.id.tex_video_info)
    TextView texVideoInfo;
    @BindView(R.id.cursor_topic)
    ImageView cursorTopic;
    @BindView(R.id.rl_video_info)
    RelativeLayout rlVideoInfo;
    @BindView(R.id.tex_video_comment)
    TextView texVideoComment;
    @BindView(R.id.cursor_collection)
    ImageView cursorCollection;
    @BindView(R.id.rl_video_comment)
    RelativeLayout rlVideoComment;
    @BindView(R.id.rl_all_comment)
    RelativeLayout rlAllComment;
    @BindView(R.id.ll_video_framgent)
    LinearLayout llVideoFragment;
    @BindView(R.id.list_video_all_comment)
    MyIRecyclerView listAllComment;
    @BindView(R.id.pv_video)
    PlayView mPlayView;
    @BindView(R.id.empty_video_detail)
    EmptyView emptyView;

    /**
     * Created in onCreate with this activity as context; onDestroy uses it to reload and update
     * the record for vi.
     */
    private BaseDao<WatchHistoryData, Integer> watchHistoryDao;
    private String vid;
    private VideoDetialBean videoDetialBean;
    /**
     * The history entry passed in the intent under "video"; its URL, video id and record id drive
     * playback, the detail request and the saved progress.
     */
    private WatchHistoryData vi;
    private List<Fragment> fragments = new ArrayList<>();
    private VideoDetailAdapter adapter;

    // 视图类型，用于切换EmptyView,fragment和定制评论的RecyclerView
    private int VIEW_TYPE_NODATA = 0X01;
    /**
     * These values equal the case labels 1, 2 and 3 in initViewType, which switches on those
     * literals rather than on the fields.
     */
    private int VIEW_TYPE_DATA = 0X02;
    private int VIEW_TYPE_ALLCOMMENT = 0X03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because binding looks every view up in
        // it.
        setContentView(R.layout.activity_video_detail);

        watchHistoryDao = new BaseDaoImpl<>(this, WatchHistoryData.class);

        // Read before playback and the request because both use it; if the extra is absent,
        // getSerializableExtra returns null.
        vi = (WatchHistoryData) getIntent().getSerializableExtra("video");

        // After this call every @BindView field is filled, so the player, the lists and the empty
        // view below can be used.
        ButterKnife.bind(this);

        mPlayView.play(this, vi.getVideoUrl());

        // The comment list gets its adapter before the request goes out; the reply later fills the
        // pager, not this list.
        initAllComment();
        getData();

        // A tap on the error view resends the same request, and a later success switches back to
        // the data view.
        emptyView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

    }

    /**
     * 初始化评论列表
     */
    public void initAllComment() {
        // A new local adapter that shadows the adapter field; that field belongs to the pager.
        AllCommentAdapter adapter = new AllCommentAdapter();
        listAllComment.setAdapter(adapter);
    }

    public void getData() {
        // POSTs the video id to the detail endpoint; the reply comes back through onSucceed or
        // onFailed with what set to 1.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.VIDEO_DETAIL_INFO,
                RequestMethod.POST);

        stringRequest.add("id", vi.getVideoId());
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }


    /***
     * 初始化viewpaper
     */
    public void initView() {

        adapter = new VideoDetailAdapter(getSupportFragmentManager());
        // initView runs after every successful reply, so the list is cleared first; without it a
        // retry would add a second fragment.
        fragments.clear();
        fragments.add(VideoDetailCommentFragment.newInstance(videoDetialBean));
        adapter.setFragments(fragments);
        vpVideoInfo.setAdapter(adapter);
        vpVideoInfo.setCurrentItem(0);
        vpVideoInfo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 shows the topic cursor and highlights the info tab, position 1 does
                // the reverse with the collection cursor and the comment tab, and other positions
                // change nothing.
                if (position == 0) {
                    cursorCollection.setVisibility(View.GONE);

                    cursorTopic.setVisibility(View.VISIBLE);

                    texVideoComment.setTextColor(getResources().getColor(R.color.my_page_gray));

                    texVideoInfo.setTextColor(getResources().getColor(R.color.tex_mine));
                }

                if (position == 1) {
                    cursorCollection.setVisibility(View.VISIBLE);

                    cursorTopic.setVisibility(View.GONE);

                    texVideoComment.setTextColor(getResources().getColor(R.color.tex_mine));

                    texVideoInfo.setTextColor(getResources().getColor(R.color.my_page_gray));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @OnClick({R.id.img_back, R.id.rl_video_info, R.id.rl_video_comment, R.id.img_comment_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_video_info:
                vpVideoInfo.setCurrentItem(0);
                break;
            case R.id.rl_video_comment:
                vpVideoInfo.setCurrentItem(1);
                break;
            case R.id.img_comment_back:
                // Leaving the full comment list shows the fragment area again, which is type 2.
                initViewType(VIEW_TYPE_DATA);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        /*
        * 不论是切换后台还是退出，都调用player的onPause
        * */

        mPlayView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mPlayView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayView.close();
        try {
            // The record is reloaded by id so that only its progress changes; a SQLException from
            // the lookup or the update is caught and not reported.
            WatchHistoryData watchHistoryData = watchHistoryDao.queryById(vi.getId());

            watchHistoryData.setProgress(mPlayView.getCurrentPosition());

            watchHistoryDao.update(watchHistoryData);
        } catch (SQLException e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();

        Log.e("history", response.get().toString());
        // The whole body is parsed into the bean and kept in a field because initView passes it to
        // the comment fragment.
        videoDetialBean = gson.fromJson(response.get(), VideoDetialBean.class);

        // Only result code 400 builds the view; any other code leaves the screen as it was and
        // does not show the error view.
        if (videoDetialBean.getResultCode() == 400) {
            initViewType(VIEW_TYPE_DATA);

            initView();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

        // Any failed request shows the network-error view and hides both content areas.
        initViewType(VIEW_TYPE_NODATA);
    }

    /**
     * 更新视图类型
     */
    public void initViewType(int type) {
        // Example: onFailed passes VIEW_TYPE_NODATA, which is 1, so case 1 sets the network error,
        // shows the empty view and hides both areas. Cases 2 and 3 hide the empty view through its
        // error type and differ only in which of llVideoFragment and rlAllComment is visible.
        switch (type) {

            case 1:
                emptyView.setErrorType(EmptyView.NETWORK_ERROR);
                emptyView.setVisibility(View.VISIBLE);
                llVideoFragment.setVisibility(View.GONE);
                rlAllComment.setVisibility(View.GONE);

                break;
            case 2:

                emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                llVideoFragment.setVisibility(View.VISIBLE);
                rlAllComment.setVisibility(View.GONE);

                break;
            case 3:

                emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                llVideoFragment.setVisibility(View.GONE);
                rlAllComment.setVisibility(View.VISIBLE);

                break;

        }
    }
}
