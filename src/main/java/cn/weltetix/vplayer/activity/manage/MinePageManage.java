package cn.weltetix.vplayer.activity.manage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.activity.event.SendMsg;
import cn.weltetix.vplayer.activity.home.VideoCacheActivity;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.activity.home.VideoFullScreenActivity;
import cn.weltetix.vplayer.activity.mine.MineCollectActivity;
import cn.weltetix.vplayer.activity.mine.NewsActivity;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.activity.mine.SaleFilmActivity;
import cn.weltetix.vplayer.activity.mine.SettingActivity;
import cn.weltetix.vplayer.activity.mine.TopicActivity;
import cn.weltetix.vplayer.activity.mine.WatchHistoryActivity;
import cn.weltetix.vplayer.adapter.CacheListAdapter;
import cn.weltetix.vplayer.adapter.MineListAdapter;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.BaseDao;
import cn.weltetix.vplayer.db.BaseDaoImpl;
import cn.weltetix.vplayer.db.VideoCacheDao;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.views.HorizontalListView;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MinePageManage extends PageManage {
    private MineListAdapter adapter;
    private List<WatchHistoryData> watchHistoryDatas=new ArrayList<>();
    @BindView(R.id.list_mine_history)
    HorizontalListView listMineHistory;
    private BaseDao<WatchHistoryData, Integer> watchHistoryDao;
    @BindView(R.id.img_mine_icon)
    ImageView icon;
    @BindView(R.id.tex_mine_noLogin)
    TextView texNoLogin;
    @BindView(R.id.tex_mine_point_mine)
    TextView texMinePoint;
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    private LoginBean.DataBean userInof;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.list_mine_cache)
    HorizontalListView listMineCache;
    private CacheListAdapter mCacheAdapter;;
    private List<VideoCacheInfo> mCachedVideoInfos=new ArrayList<>();
    private VideoCacheDao mVideoCacheDao;
    private Activity mContext;

    public MinePageManage(Activity context, View view) {
        super(context, view);
        ButterKnife.bind(this, view);
        watchHistoryDao=new BaseDaoImpl<>(context, WatchHistoryData.class);
        mVideoCacheDao = new VideoCacheDao(context);
        mContext=context;
        initView();
        registerBroadcastReceiver();
    }

    public void initView(){
        userInof = App.getsIntance().getUserInfo();
        String loginState = (String) SPUtils.get(mContext, "login", "nologin");
        if (App.isLogin((mContext))) {
            listMineCache.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(userInof.getSex())){
                imgSex.setVisibility(View.VISIBLE);
               imgSex.setImageResource(userInof.getSex().equals("男")?R.mipmap.boy:R.mipmap.girl);
            }else{
                imgSex.setVisibility(View.GONE);
            }
            // 手机号中间四位用*遮挡
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < userInof.getTel().length(); i++) {
                char c = userInof.getTel().charAt(i);
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            texNoLogin.setText(TextUtils.isEmpty(userInof.getNickname()) ?  sb:userInof.getNickname());
            String imageUrl=null;
            Object loadSource=null;
            if(!TextUtils.isEmpty(userInof.getU_img())){
                if(userInof.getU_img().contains("./public")){
                    imageUrl=Constans.BASE_IMG_URL+userInof.getU_img().substring(1,userInof.getU_img().length());
                    loadSource=imageUrl;
                }else {
                    imageUrl=userInof.getU_img();
                    loadSource=imageUrl;
                }
            }
            Glide.with(mContext).load(TextUtils.isEmpty(imageUrl)?R.mipmap.login_icon:loadSource)
                    .dontAnimate()
                    .placeholder(R.mipmap.login_icon)
                    .into(icon);
        } else {
            listMineCache.setVisibility(View.GONE);
            Glide.with(mContext).load(R.mipmap.default_icon).into(icon);
            imgSex.setVisibility(View.GONE);
            texNoLogin.setText("未登录");
        }
        getData();
        initList();
    }

    @OnClick({R.id.tex_mine_noLogin,R.id.tex_mine_news, R.id.img_mine_setting, R.id.img_mine_icon, R.id.tex_mine_collection, R.id.tex_mine_topic, R.id.rl_mine_cache, R.id.relat_watch_history, R.id.relat_dale_film})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_mine_setting: //跳转到设置界面
                Intent setup = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(setup);
                break;
            case R.id.tex_mine_news: //跳转到消息
                if(App.isLogin(mContext)){
                    Intent intent= new Intent(mContext, NewsActivity.class);
                    if(texMinePoint.getVisibility()==View.VISIBLE){
                        intent.putExtra("havered", "haveUnread");
                    }else{
                        intent.putExtra("havered", "noUnread");
                    }
                    mContext.startActivity(intent);
                }else{
                    new NoLoginDialog().showNoLogin(mContext);
                };

                texMinePoint.setVisibility(View.GONE);
                EventBus.getDefault().post(new SendMsg("把main的小红点消失"));
                break;
            case R.id.tex_mine_collection://跳转收藏界面
                Intent collect = new Intent(mContext, MineCollectActivity.class);
                mContext.startActivity(collect);
                break;
            case R.id.tex_mine_topic://跳转到话题
                if (App.isLogin(mContext)) {
                    Intent topic = new Intent(mContext, TopicActivity.class);
                    mContext.startActivity(topic);
                }else{
                    new NoLoginDialog().showNoLogin(mContext);
                }
                break;
            case R.id.relat_watch_history: //跳转到观看历史界面
                Intent history = new Intent(mContext, WatchHistoryActivity.class);
                mContext.startActivity(history);
                break;
            case R.id.rl_mine_cache://跳转到缓存界面
                Intent intent = new Intent(mContext, VideoCacheActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.relat_dale_film://跳转到我的卖片
                Intent sell = new Intent(mContext, SaleFilmActivity.class);
                mContext.startActivity(sell);
                break;
            case R.id.img_mine_icon:
            case R.id.tex_mine_noLogin:
                if (App.isLogin(mContext)) {
                    Intent intent1 = new Intent(mContext, PersonalActivity.class);
                    intent1.putExtra("uid", App.getsIntance().getUserInfo().getId());
                    mContext.startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent1);
                }
                break;
        }
    }

    public void getData(){
        //进行数据库操作，连接并查询
        try {
            watchHistoryDatas.clear();
            if (watchHistoryDao.queryAll()!=null){
                for (int i=watchHistoryDao.queryAll().size();i>=1;i--) {
                    watchHistoryDatas.add(watchHistoryDao.queryAll().get(i-1));
                }
                Collections.sort(watchHistoryDatas, new Comparator<WatchHistoryData>() {
                    @Override
                    public int compare(WatchHistoryData o1, WatchHistoryData o2) {
                        if (o1.getLastShowTime() < o2.getLastShowTime()){
                            return 1;
                        }else if (o1.getLastShowTime() == o2.getLastShowTime()){
                            return 0;
                        }else {
                            return -1;
                        }
                    }
                });
            }
            mCachedVideoInfos=mVideoCacheDao.getfinished();
            if (watchHistoryDatas!=null) {
                initList();
            }
            if(mCachedVideoInfos!=null&&App.isLogin(mContext)){
                initCacheList();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void initList() {
        if(watchHistoryDatas.size()==0){
            listMineHistory.setVisibility(View.GONE);
        }else{
            listMineHistory.setVisibility(View.VISIBLE);
        }
        adapter=new MineListAdapter();
        adapter.setList(watchHistoryDatas);
        listMineHistory.setAdapter(adapter);
        listMineHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                intent.putExtra("video",watchHistoryDatas.get(i));
                for (int m=0;m<mCachedVideoInfos.size();m++){
                    if(mCachedVideoInfos.get(m).getVideoId().equals(watchHistoryDatas.get(i).getVideoId())){
                        intent.putExtra("localPath",mCachedVideoInfos.get(m).getLocalPath());
                    }
                }
                mContext.startActivity(intent);
            }
        });
    }

    private void initCacheList(){
        if(mCachedVideoInfos.size()==0){
            listMineCache.setVisibility(View.GONE);
        }else{
            listMineCache.setVisibility(View.VISIBLE);
        }
        mCacheAdapter = new CacheListAdapter();
        mCacheAdapter.setList(mCachedVideoInfos);
        listMineCache.setAdapter(mCacheAdapter);
        listMineCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, VideoFullScreenActivity.class);
                WatchHistoryData value = new WatchHistoryData();
                VideoCacheInfo vci=mCachedVideoInfos.get(i);
                value.setVideoId(vci.getVideoId());
                value.setVideoUrl(vci.getVideoUrl());
                value.setVideoName(vci.getVideoName());
                value.setImgUrl(vci.getVideoIcon());
                WatchHistoryData history= vci.getHistory();
                if(history!=null){
                    value.setProgress(history.getProgress());
                    value.setVideoDes(history.getVideoDes());
                }
                intent.putExtra("video",value);
                intent.putExtra("localPath",vci.getLocalPath());
                Log.e("localpath",vci.toString());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 注册广播接受者
     */
    private void registerBroadcastReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                texMinePoint.setVisibility(View.VISIBLE);
            }
        };
        mContext.registerReceiver(broadcastReceiver, intentFilter);
    }

    public void unRegisterReceiver() {
        if(broadcastReceiver!=null){
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }
}
