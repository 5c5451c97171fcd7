/*
 * Shows the unfinished video downloads kept by a background cache service, lets the user pause or
 * resume each row, and in edit mode lets the user select rows and delete them. initView starts and
 * binds the service, and the connection callback loads the list, registers the screen for progress
 * callbacks and installs a network listener. Progress events are moved to the UI thread and update
 * the matching row objects, and finished rows are removed. Selection state is split between the
 * activity flags mSelectedAll and mIsEditing and the adapter's position-keyed selectItem map.
 * onDestroy takes back the callback and the listener before unbinding.
 */
package cn.weltetix.vplayer.activity.home;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.BaseActivity;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.service.CacheService;
import cn.weltetix.vplayer.utils.DialogUtil;
import cn.weltetix.vplayer.utils.NetUtil;
import cn.weltetix.vplayer.utils.PermissionCheckUtil;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.views.GlideRoundTransform;
import cn.weltetix.vplayer.views.RecyclerViewDivider;
import cn.weltetix.vplayer.widget.EmptyView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCachingActivity extends BaseActivity implements CacheService.IDownloadCallback {

    @BindView(R.id.rv_cache_list)
    RecyclerView mRvCahce;

    @BindView(R.id.ll_cache_action_bar)
    LinearLayout mLlActionBar;

    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;

    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    @BindView(R.id.empty_cache)
    EmptyView mEmptyView;

    /**
     * Created in initView before the service is bound, so the connection callback always has an
     * adapter to fill.
     */
    CacheAdapter mAdapter;

    /**
     * While true, every row is drawn checked, the delete label counts all rows, and delete()
     * removes the whole list whatever selectItem holds.
     */
    boolean mSelectedAll = false;

    /**
     * Decides whether row checkboxes are shown and whether a row tap selects the row or pauses and
     * resumes its download.
     */
    boolean mIsEditing = false;

    /**
     * Null until onServiceConnected runs and again after a disconnect; onResume, onDestroy and row
     * taps check it before use.
     */
    private CacheService.MyBinder mCacheService;

    /**
     * The network listener this screen gave the service, taken back in onDestroy.
     */
    private CacheService.NetWorkChangeListener mNetWorkChange;

    /**
     * Maps a video id to its row object so repeated progress events skip the linear scan of the
     * adapter; it is cleared whenever the list is reloaded so it does not keep entries from an
     * older list.
     */
    private Map<String, VideoCacheInfo> mDownloadingVideo = new HashMap<>();

    @Override
    protected void initTitleBar() {
        mIvTitleBarLeft.setImageResource(R.mipmap.denglu_back);
        mTvTitleBarRight.setText("编辑");
        mTvTitleBarRight.setVisibility(View.VISIBLE);
        mTvTitleBarTitle.setText("正在缓存");
        mTvTitleBarRight.setTextColor(getResources().getColor(android.R.color.black));
        // This final call wins over the earlier VISIBLE, so the edit button stays hidden until the
        // service reports at least one unfinished item.
        mTvTitleBarRight.setVisibility(View.GONE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_cache);
        PermissionCheckUtil.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        mAdapter = new CacheAdapter();
        mRvCahce.setAdapter(mAdapter);
        mRvCahce.setLayoutManager(new LinearLayoutManager(this));
        mRvCahce.addItemDecoration(new RecyclerViewDivider(this, 0, 1, getResources().getColor(R.color.my_page_gray)));
        updateDeleteNum(0);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        // Starting the service before binding with flags 0 matters: a bind with flags 0 does not
        // create the service, and the started service keeps running after this screen unbinds.
        Intent intent = new Intent(this, CacheService.class);
        startService(intent);
        bindService(intent, mCs, 0);
    }

    private ServiceConnection mCs = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {

            Log.d("Cache", "onServiceConnected");
            mCacheService = (CacheService.MyBinder) iBinder;
            // The service may return null; setVideoInfos then keeps the current list, and the
            // empty state is shown below.
            final List<VideoCacheInfo> infos = mCacheService.getUnfinishedVideoCacheInfo();
            mAdapter.setVideoInfos(infos);
            mAdapter.notifyDataSetChanged();
            // Registration comes after the list is loaded, so the first progress events can find
            // their rows in the adapter.
            mCacheService.registerDownloadCallback(VideoCachingActivity.this);
            if (infos != null && infos.size() > 0) {
                mEmptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                mTvTitleBarRight.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setNoDataContent("您还没有缓存视频");
                mEmptyView.setNoDataImag(R.mipmap.no_cache);
                mEmptyView.setErrorType(EmptyView.NODATA);
            }
            // On each network change the list is reloaded from the service on the UI thread (the
            // cached entries dropped, as in onResume) and the empty state is chosen again.
            mCacheService.getService().setNetWorkChange(mNetWorkChange = new CacheService.NetWorkChangeListener() {
                @Override
                public void netWorkMobile() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownloadingVideo.clear();
                            final List<VideoCacheInfo> infos = mCacheService.getUnfinishedVideoCacheInfo();
                            mAdapter.setVideoInfos(infos);
                            mAdapter.notifyDataSetChanged();
                            if (infos != null && infos.size() > 0) {
                                mEmptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                                mTvTitleBarRight.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyView.setNoDataContent("您还没有缓存视频");
                                mEmptyView.setNoDataImag(R.mipmap.no_cache);
                                mEmptyView.setErrorType(EmptyView.NODATA);
                            }
                        }
                    });

                }

                @Override
                public void netWorkWifi() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownloadingVideo.clear();
                            final List<VideoCacheInfo> infos = mCacheService.getUnfinishedVideoCacheInfo();
                            mAdapter.setVideoInfos(infos);
                            mAdapter.notifyDataSetChanged();
                            if (infos != null && infos.size() > 0) {
                                mEmptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                                mTvTitleBarRight.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyView.setNoDataContent("您还没有缓存视频");
                                mEmptyView.setNoDataImag(R.mipmap.no_cache);
                                mEmptyView.setErrorType(EmptyView.NODATA);
                            }
                        }
                    });

                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            Log.d("Cache", "onServiceDisconnected");
            mCacheService = null;
        }
    };

    /**
     * Downloads may have advanced while the screen was hidden, so the callback is registered again
     * and the rows are reloaded. Before the first connection nothing is done here, because
     * onServiceConnected does the same work.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCacheService != null) {
            mDownloadingVideo.clear();
            mCacheService.registerDownloadCallback(this);
            final List<VideoCacheInfo> infos = mCacheService.getUnfinishedVideoCacheInfo();
            mAdapter.setVideoInfos(infos);
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_select_all, R.id.tv_delete, R.id.ll_right, R.id.ll_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_all:
                // On an empty list the select-all button does nothing, so the flag cannot turn on
                // with no rows.
                if (mAdapter.getItemCount() != 0) {
                    mSelectedAll = !mSelectedAll;
                    // The individual picks are cleared in both directions, so the count comes from
                    // the item count while select-all is on and is 0 when it turns off. Example:
                    // with 5 rows and 2 picked, one tap shows 5, and a second tap shows 0.
                    mAdapter.resetSelectCount();
                    updateDeleteNum(mSelectedAll ? mAdapter.getItemCount() : mAdapter.getSelectCount());
                    mAdapter.notifyDataSetChanged();
                    String selectTip = mSelectedAll ? "取消全选" : "全选";
                    mTvSelectAll.setText(selectTip);
                }
                break;
            case R.id.tv_delete:
                mAdapter.delete();
                break;
            case R.id.ll_right:
                // The edit flag and the right label flip together, and the current label text
                // decides which way. Leaving edit mode also clears select-all and the picks.
                mIsEditing = !mIsEditing;
                mAdapter.notifyDataSetChanged();
                mLlActionBar.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
                if (mTvTitleBarRight.getText().equals("编辑")) {
                    mTvTitleBarRight.setText("取消");
                } else {
                    mTvTitleBarRight.setText("编辑");
                    mSelectedAll = false;
                    mAdapter.resetSelectCount();
                }
                break;
            case R.id.ll_left:
                finish();
                break;
        }
    }


    /**
     * Writes the number of rows a delete would remove into the delete button text.
     */
    private void updateDeleteNum(int size) {
        mTvDelete.setText("删除 (" + size + ")");
    }

    /**
     * The work is posted to the UI thread because it changes adapter data and views. A video id
     * not found in the cache or the adapter is ignored, apart from a redraw.
     */
    @Override
    public void onProgress(final String videoId, final int progress, final long speed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the first event for an id, the row is found by scanning the adapter and
                // cached. Later events for that id reuse the cached object.
                VideoCacheInfo info = mDownloadingVideo.get(videoId);
                if (info != null) {
                    info.setStatus(VideoCacheInfo.STATUS_STARTED);
                    info.setDownloadSpeed(speed);
                    info.setDownProgress(progress);
                } else {
                    info = mAdapter.getVideoCacheInfoById(videoId);
                    if (info != null) {
                        mDownloadingVideo.put(videoId, info);
                        info.setStatus(VideoCacheInfo.STATUS_STARTED);
                        info.setDownloadSpeed(speed);
                        info.setDownProgress(progress);
                    }
                }
                // At 100 the row is marked cached, the user gets a toast with the video name, and
                // the row leaves the list. Example: an event (id, 100, speed) removes that id's
                // row, and the redraw below shows one row fewer.
                if(progress == 100 && info != null){
                    info.setType(VideoCacheInfo.CACHED);
                    ToastUtils.showShortToast("\"" + info.getVideoName() + "\"" + "已经下载完成");
                    mAdapter.remove(info);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only while a binder is held. The started service keeps running, so this screen's
        // callback and network listener are taken back first.
        if (mCacheService != null) {
            mCacheService.unregisterDownloadCallback(this);
            mCacheService.getService().removeNetWorkChange(mNetWorkChange);
            unbindService(mCs);
        }
    }

    /**
     * Holds its own copy of the row objects. selectItem is keyed by adapter position, so any
     * change to the list order must also reset the selection.
     */
    class CacheAdapter extends RecyclerView.Adapter {

        List<VideoCacheInfo> infos = new ArrayList<>();

        Map<Integer, VideoCacheInfo> selectItem = new HashMap<>();

        /**
         * Reads the row position from the tag set when the row was bound, then toggles that
         * position. Select-all follows whether every row is now picked. Example: with 3 rows and 2
         * picked, picking the third makes the size 3, equal to the item count, so select-all turns
         * on.
         */
        View.OnClickListener onSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer position = (Integer) view.getTag();
                if (selectItem.containsKey(position)) {
                    selectItem.remove(position);
                } else {
                    selectItem.put(position, infos.get(position));
                }
                if (selectItem.size() == getItemCount()) {
                    mSelectedAll = true;
                    mTvSelectAll.setText("取消全选");
                } else {
                    mSelectedAll = false;
                    mTvSelectAll.setText("全选");
                }
                updateDeleteNum(selectItem.size());
            }
        };

        /**
         * Appends without notifying, so the caller must refresh the view.
         */
        public void addVideoInfos(List<VideoCacheInfo> infos) {
            this.infos.addAll(infos);
        }

        /**
         * A null list leaves the rows unchanged. Otherwise the elements are copied into this
         * adapter's own list, so later changes to the caller's list object do not alter the rows.
         */
        public void setVideoInfos(List<VideoCacheInfo> infos) {
            if (infos != null) {
                this.infos.clear();
                this.infos.addAll(infos);
            }
        }

        /**
         * Linear scan that returns the first row whose id equals the given id, or null when there
         * is none.
         */
        public VideoCacheInfo getVideoCacheInfoById(String videoId) {
            for (VideoCacheInfo info : infos) {
                if (info.getVideoId().equals(videoId)) {
                    return info;
                }
            }
            return null;
        }

        public int getSelectCount() {
            return selectItem.size();
        }

        public void resetSelectCount() {
            selectItem.clear();
        }

        /**
         * The select-all path hands the whole list to the service and empties it. The other path
         * sends only the picked rows, and in both the selection is cleared and the count returns
         * to 0 afterwards.
         */
        public void delete() {
            if (mSelectedAll) {
                mCacheService.deleteVideoCacheInfo(infos);
                infos.clear();
                mEmptyView.setNoDataContent("您还没有缓存视频");
                mEmptyView.setNoDataImag(R.mipmap.no_cache);
                mEmptyView.setErrorType(EmptyView.NODATA);
                mTvTitleBarRight.setVisibility(View.GONE);
                mLlActionBar.setVisibility(View.GONE);
            } else {
                List<VideoCacheInfo> deleteList = new ArrayList<>();
                // A separate list is built, so clearing selectItem below does not empty what was
                // passed to the service.
                deleteList.addAll(selectItem.values());
                mCacheService.deleteVideoCacheInfo(deleteList);
                // This is checked before removeAll, because the item count shrinks once the rows
                // are gone.
                if (selectItem.size() == getItemCount()) {
                    mEmptyView.setNoDataContent("您还没有缓存视频");
                    mEmptyView.setNoDataImag(R.mipmap.no_cache);
                    mEmptyView.setErrorType(EmptyView.NODATA);
                    mTvTitleBarRight.setVisibility(View.GONE);
                    mLlActionBar.setVisibility(View.GONE);
                }
                infos.removeAll(selectItem.values());
            }
            selectItem.clear();
            notifyDataSetChanged();
            updateDeleteNum(0);
        }

        /**
         * Called from onProgress when a download finishes; it does not notify, because onProgress
         * redraws afterwards.
         */
        public void remove(VideoCacheInfo info) {
            infos.remove(info);
            // The positions after it shift, so the selection is dropped as in delete(); select-all
            // still covers every row left.
            resetSelectCount();
            updateDeleteNum(mSelectedAll ? getItemCount() : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same row holder; the type from getItemViewType does not
            // change the layout.
            View view = View.inflate(VideoCachingActivity.this, R.layout.item_caching, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder binds itself through ICacheView, so the adapter only casts and forwards.
            ICacheView cacheView = (ICacheView) holder;
            cacheView.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // The row's own type is returned. onProgress sets it to CACHED just before that row is
            // removed.
            return infos.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements ICacheView {

            @BindView(R.id.iv_video_icon)
            ImageView ivIcon;

            @BindView(R.id.tv_video_name)
            TextView tvVideoName;

            @BindView(R.id.tv_cache_speed)
            TextView tvSpeed;

            @BindView(R.id.tv_video_size)
            TextView tvSize;

            @BindView(R.id.pb_cache_download)
            ProgressBar pbProgress;

            @BindView(R.id.rl_cache_status_info)
            RelativeLayout rlCacheInfoContainer;

            @BindView(R.id.cb_cache_select)
            CheckBox cbSelect;

            @BindView(R.id.ll_caching)
            LinearLayout ll_caching;

            public ViewHolder(View itemView) {
                super(itemView);
                // Creates the generated binding above, which fills the annotated fields; the
                // returned Unbinder is not kept.
                ButterKnife.bind(this, itemView);
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                cbSelect.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
                // The position stored as the tag is what onSelectListener reads back to know which
                // row was tapped.
                cbSelect.setTag(position);
                cbSelect.setOnClickListener(onSelectListener);
                final VideoCacheInfo info = infos.get(position);
                tvVideoName.setText(info.getVideoName());
                cbSelect.setChecked(selectItem.containsKey(info));
                String iconUrl = info.getVideoIcon();
                // No image load is started when the icon URL is empty.
                if (!TextUtils.isEmpty(iconUrl)) {
                    Glide.with(VideoCachingActivity.this).load(iconUrl).transform(new GlideRoundTransform(VideoCachingActivity.this)).placeholder(R.drawable.loadimg).into(ivIcon);
                }

                tvSize.setText(info.getVideoSize());
                updateStatus(info);
                pbProgress.setProgress(info.getDownProgress());

                // The checked state is settled here: it is checked when select-all is on or this
                // position is among the picks.
                if (mSelectedAll || selectItem.containsKey(position)) {
                    cbSelect.setChecked(true);
                } else {
                    cbSelect.setChecked(false);
                }

                // The listener captures this bind's position and row object. In edit mode a tap
                // toggles the selection just as the checkbox does, then redraws so the checkbox
                // matches.
                ll_caching.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mIsEditing) {
                            if (selectItem.containsKey(position)) {
                                selectItem.remove(position);
                            } else {
                                selectItem.put(position, infos.get(position));
                            }
                            if (selectItem.size() == getItemCount()) {
                                mSelectedAll = true;
                                mTvSelectAll.setText("取消全选");
                            } else {
                                mSelectedAll = false;
                                mTvSelectAll.setText("全选");
                            }
                            updateDeleteNum(selectItem.size());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            //在非编辑中，点击暂停或者开始
                            if (mCacheService != null) {
                                // A paused row resumes at once on Wi-Fi. On another connected
                                // network the user must confirm first, and with no network the tap
                                // does nothing.
                                if (info.getStatus() == VideoCacheInfo.STATUS_PAUSED) {
                                    if (NetUtil.isWifi(VideoCachingActivity.this)) {
                                        mCacheService.restartDownload(info);
                                    } else if (NetUtil.isNetworkAvailable(VideoCachingActivity.this) && !NetUtil.isWifi(VideoCachingActivity.this)) {
                                        DialogUtil.showDialogConfirm(VideoCachingActivity.this, "提示", "当前非WiFi网络是否继续下载", "取消", null, "继续缓存", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCacheService.restartDownload(info);
                                            }
                                        }, 0).show();
                                    }
                                } else {
                                    // Both branches pause the download, so a waiting row and a
                                    // running row act the same on tap.
                                    if (info.getStatus() == VideoCacheInfo.STAUS_NO_START) {
                                        Log.e("cacheinfo", info.getVideoId());
                                        mCacheService.pauseDownload(info);

                                    } else {
                                        Log.e("cacheinfo", info.getVideoId());
                                        mCacheService.pauseDownload(info);
                                    }
                                }
                                Log.e("info", info.getStatus() + "");
                                // The speed label is redrawn at once from whatever status the row
                                // object now holds, without waiting for the next progress event.
                                updateStatus(info);
                            }
                        }
                    }
                });
            }


            /**
             * Maps the status to the speed label. The started state shows bytes per second divided
             * by 1024 with integer division, so 153600 shows as "150KB/S". Any other status leaves
             * the label unchanged.
             */
            private void updateStatus(VideoCacheInfo info) {
                Log.e("info", info.getStatus() + "");
                switch (info.getStatus()) {
                    case VideoCacheInfo.STATUS_PAUSED:
                        tvSpeed.setText("已暂停");
                        break;
                    case VideoCacheInfo.STAUS_NO_START:
                        tvSpeed.setText("等待缓存");
                        break;
                    case VideoCacheInfo.STATUS_STARTED:
                        tvSpeed.setText(info.getDownloadSpeed() / 1024 + "KB/S");
                        break;
                    default:

                }
            }
        }
    }

    /**
     * Lets the adapter hand binding to the holder without knowing the holder's class.
     */
    interface ICacheView {
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }
}
