/*
 * Shows the user's offline video downloads as one list of finished and in-progress items, backed
 * by a CacheService that is both started and bound. onResume drives initViewByLogin: the first
 * pass starts and binds the service, and later passes reload the list from the binder. The
 * connection callback loads the list and registers this screen for progress callbacks and a
 * network listener. onProgress moves each tick to the UI thread and updates the matching item.
 * CacheAdapter holds the rows, and its position-keyed selection works together with the select-all
 * flag, the edit mode and the delete count in the action bar.
 */
package cn.weltetix.vplayer.activity.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.BaseActivity;
import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.service.CacheService;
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

public class VideoCacheActivity extends BaseActivity implements CacheService.IDownloadCallback {
    @BindView(R.id.empty_cache)
    EmptyView mEmptyView;
    @BindView(R.id.rv_cache_list)
    RecyclerView mRvCahce;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.ll_cache_action_bar)
    LinearLayout mLlActionBar;
    CacheAdapter mAdapter;
    /**
     * While true, every bound finished row shows as checked whatever the selection map holds, and
     * delete takes its whole-list branch.
     */
    boolean mSelectedAll = false;
    /**
     * Edit mode shows the row checkboxes and the delete action bar. Rows read it at bind time, so
     * every flip is followed by notifyDataSetChanged.
     */
    boolean mIsEditing = false;
    /**
     * Items already matched by video id in onProgress, so later ticks for the same id skip the
     * linear search through the adapter list.
     */
    private Map<String, VideoCacheInfo> mDownloadingVideo = new HashMap<>();
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. initViewByLogin uses
     * this null to choose between binding and reloading, and onDestroy uses it to decide whether
     * to unbind.
     */
    private CacheService.MyBinder mCacheService;
    /**
     * The network listener this screen gave the service, taken back in onDestroy.
     */
    private CacheService.NetWorkChangeListener mNetWorkChange;

    public VideoCacheActivity() {
    }

    /**
     * Both right-side title controls start hidden. The edit icon appears once deletable rows are
     * known, and the cancel text only in edit mode.
     */
    @Override
    protected void initTitleBar() {
        mIvTitleBarLeft.setImageResource(R.mipmap.denglu_back);
        mIvTitleBarRight.setImageResource(R.mipmap.delete_search);
        mTvTitleBarTitle.setText("离线缓存");
        mTvTitleBarRight.setText("取消");
        mTvTitleBarRight.setTextColor(getResources().getColor(R.color.tex_mine));
        mTvTitleBarTitle.setTextColor(getResources().getColor(R.color.tex_mine));
        mTvTitleBarRight.setVisibility(View.GONE);
        mIvTitleBarRight.setVisibility(View.GONE);
    }

    /**
     * Only sets up views and the adapter here; the list is filled later, through onResume and the
     * service connection.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_cache);
        PermissionCheckUtil.requestPermissions(VideoCacheActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
        mEmptyView.setNoDataContent("您还没有缓存视频");
        mEmptyView.setNoDataImag(R.mipmap.no_cache);
        mAdapter = new CacheAdapter();
        mRvCahce.setAdapter(mAdapter);
        // getHolder inflates rows with a null parent, so each row gets these default params: full
        // width and wrapped height.
        mRvCahce.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        mRvCahce.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.my_page_gray)));
        // The delete label starts at zero, before any selection exists.
        updateDeleteNum(0);
        StatusBarUtil.setStatusBarColor(this,R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Runs from onResume and from the network listener, always on the UI thread, after initView
     * has built the views. The logged-in state and the binder decide which branch rebuilds the
     * screen.
     */
    private void initViewByLogin() {
        boolean logined = App.isLogin(this);
        if (logined) {
            mEmptyView.setErrorType(EmptyView.NODATA);
            mLlActionBar.setVisibility(View.GONE);
            mIvTitleBarRight.setVisibility(View.GONE);
            mTvTitleBarRight.setVisibility(View.GONE);
            // bindService is called with flag 0, so it does not create the service itself; the
            // connection forms because startService ran just before. onServiceConnected then loads
            // the list.
            if (mCacheService == null) {
                Intent service = new Intent(this, CacheService.class);
                startService(service);
                bindService(service, mCs, 0);
            } else {
                List<VideoCacheInfo> infos = mCacheService.getVideoCacheInfos();
                Log.e("infossize", "" + infos.size());
                for (int i = 0; i < infos.size(); i++) {
                    Log.e("videocacheinfo", infos.get(i).toString());
                }
                if (infos != null) {
                    mAdapter.setVideoInfos(infos);
                    mAdapter.notifyDataSetChanged();
                    if (infos.size() > 0) {
                        // The edit icon is shown only when there is something to delete: more than
                        // one row, or a single row that is already finished. A lone downloading
                        // row leaves it hidden.
                        if (infos.size() > 1 || infos.get(0).getType() == VideoCacheInfo.CACHED) mIvTitleBarRight.setVisibility(View.VISIBLE);
                        // The handler hides the empty view on a later pass of the main loop.
                        mHandler.sendEmptyMessage(DATA_UPDATE);
                    }
                }
                mCacheService.registerDownloadCallback(this);
            }
        } else {
            // When logged out, the empty view becomes a login prompt, and a tap on it opens
            // LoginActivity.
            mIvTitleBarRight.setVisibility(View.GONE);
            mEmptyView.setNoLoginContent("您还没有缓存视频");
            mEmptyView.setErrorType(EmptyView.NO_LOGIN);
            mEmptyView.setNoDataImag(R.mipmap.no_cache);
            mEmptyView.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(VideoCacheActivity.this, LoginActivity.class));
                }
            });
        }
    }

    private static final int DATA_UPDATE = 1;
    private static final int NO_DATA = 2;
    /**
     * This handler is created with the Activity on the main thread. DATA_UPDATE hides the empty
     * view; NO_DATA restores the no-data state and hides the edit icon.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DATA_UPDATE:
                    mEmptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                    break;
                case NO_DATA:
                    mEmptyView.setNoDataContent("您还没有缓存视频");
                    mEmptyView.setNoDataImag(R.mipmap.no_cache);
                    mEmptyView.setErrorType(EmptyView.NODATA);
                    mIvTitleBarRight.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Fires on the first bind. It stores the binder, fills the list, and hooks this screen into
     * the service for both progress and network events.
     */
    ServiceConnection mCs = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("Cache", "onServiceConnected");
            mCacheService = (CacheService.MyBinder) service;
            List<VideoCacheInfo> infos = mCacheService.getVideoCacheInfos();
            // A null or empty list posts NO_DATA. The edit-icon rule is the same as in
            // initViewByLogin.
            if (infos != null && infos.size() > 0) {
                if (infos.size() > 1 || infos.get(0).getType() == VideoCacheInfo.CACHED) {
                    mIvTitleBarRight.setVisibility(View.VISIBLE);
                }
                mHandler.sendEmptyMessage(DATA_UPDATE);
            } else {
                mHandler.sendEmptyMessage(NO_DATA);
            }
            mAdapter.setVideoInfos(infos);
            mAdapter.notifyDataSetChanged();
            mCacheService.registerDownloadCallback(VideoCacheActivity.this);
            // The listener is kept in mNetWorkChange so onDestroy can remove this same instance.
            // On either network change it reruns initViewByLogin on the UI thread, which now takes
            // the reload branch because the binder is set.
            mCacheService.getService().setNetWorkChange(mNetWorkChange = new CacheService.NetWorkChangeListener() {
                @Override
                public void netWorkMobile() {
                    VideoCacheActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initViewByLogin();
                        }
                    });
                }

                @Override
                public void netWorkWifi() {
                    VideoCacheActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initViewByLogin();
                        }
                    });
                }
            });
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("Cache", "onServiceDisconnected");
            // Clearing the binder makes the next initViewByLogin bind again, and makes onDestroy
            // skip unregistering and unbinding.
            mCacheService = null;
        }
    };

    /**
     * Lets the adapter pass binding to whichever holder type getHolder created, with a single
     * cast.
     */
    interface ICacheView {
        void onBindViewHolder(RecyclerView.ViewHolder holder, final int position);
    }

    @OnClick({R.id.ll_right, R.id.ll_left, R.id.tv_delete, R.id.tv_select_all})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the head row is checked for a downloading item. A lone downloading row has
            // nothing to select, so the toggle is ignored. Both directions clear the map, so the
            // count comes from the flag: 5 rows with a downloading head show 4 when selecting all,
            // and 0 when deselecting.
            case R.id.tv_select_all:
                if (mAdapter.getItemCount() == 0) {
                    return;
                }
                VideoCacheInfo info = mAdapter.infos.get(0);
                if (info != null && info.getType() == VideoCacheInfo.CACHEING && mAdapter.getItemCount() == 1) {
                    return;
                }
                mSelectedAll = !mSelectedAll;
                mAdapter.resetSelectCount();
                if (info != null && info.getType() == VideoCacheInfo.CACHEING) {
                    updateDeleteNum(mSelectedAll ? (mAdapter.getItemCount() - 1) : mAdapter.getSelectCount());
                } else {
                    updateDeleteNum(mSelectedAll ? mAdapter.getItemCount() : mAdapter.getSelectCount());
                }
                mAdapter.notifyDataSetChanged();
                String text = mSelectedAll ? "取消全选" : "全选";
                mTvSelectAll.setText(text);
                break;
            case R.id.tv_delete:
                mAdapter.delete();
                break;
            // Leaving edit mode drops the selection and the select-all flag before the flip. The
            // rebind then hides or shows every row checkbox, and the icon and the cancel text swap
            // places.
            case R.id.ll_right:
                if (mIsEditing) {
                    mSelectedAll = false;
                    mAdapter.resetSelectCount();
                }
                mIsEditing = !mIsEditing;
                mIvTitleBarRight.setVisibility(mIsEditing ? View.GONE : View.VISIBLE);
                mTvTitleBarRight.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
                mLlActionBar.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
                break;
            case R.id.ll_left:
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViewByLogin();
    }

    /**
     * Holds the rows and the position-keyed selection. It reads and writes the activity's flags
     * and views directly, so it only works as an inner class of this screen.
     */
    class CacheAdapter extends RecyclerView.Adapter {
        /**
         * Rows in display order. The activity reads index 0 to detect a downloading item, and
         * updateProgress inserts new downloading items there.
         */
        List<VideoCacheInfo> infos = new ArrayList<>();
        /**
         * Keyed by adapter position, not by video id, so anything that shifts rows must clear it,
         * as updateProgress does.
         */
        Map<Integer, VideoCacheInfo> selectItem = new HashMap<>();
        VideoCacheInfo mCachingInfo = null;

        public CacheAdapter() {
        }

        public void addVideoInfos(List<VideoCacheInfo> info) {
            infos.addAll(info);
        }

        /**
         * Replaces the contents of the same list object, which the activity keeps reading. Callers
         * must follow it with notifyDataSetChanged.
         */
        public void setVideoInfos(List<VideoCacheInfo> info) {
            infos.clear();
            infos.addAll(info);
        }

        /**
         * Linear search by video id that returns the first match, or null when no row matches.
         */
        public VideoCacheInfo getVideoCacheInfoById(String id) {
            for (VideoCacheInfo info : infos) {
                if (info.getVideoId().equals(id)) return info;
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
         * One listener serves every finished row's checkbox; the position comes from the tag set
         * at bind time. With 3 rows, all finished, checking all three sets the select-all flag and
         * its label. Unchecking one clears the flag and shows a count of 2.
         */
        View.OnClickListener onSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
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
         * Requires a bound service, since mCacheService is used directly. Both branches end the
         * same way: the selection and flag are cleared, the label and count are reset, and all
         * rows are rebound.
         */
        public void delete() {
            if (mSelectedAll) {
                VideoCacheInfo info = infos.get(0);
                // Under select-all, a downloading head row is removed first, so only the remaining
                // items are passed to the service before the list is emptied.
                if (info != null && info.getType() == VideoCacheInfo.CACHEING) infos.remove(0);
                mCacheService.deleteVideoCacheInfo(infos);
                infos.clear();
                if (infos.isEmpty()) {
                    mEmptyView.setErrorType(EmptyView.NODATA);
                    mTvTitleBarRight.setVisibility(View.GONE);
                    mLlActionBar.setVisibility(View.GONE);
                }
            } else {
                List<VideoCacheInfo> deleteList = new ArrayList<>();
                deleteList.addAll(selectItem.values());
                mCacheService.deleteVideoCacheInfo(deleteList);
                VideoCacheInfo info = infos.isEmpty() ? null : infos.get(0);
                // The all-selected check runs before removeAll, so it compares against the row
                // count from before the delete.
                if (selectItem.size() == getItemCount()) {
                    mEmptyView.setErrorType(EmptyView.NODATA);
                    mTvTitleBarRight.setVisibility(View.GONE);
                    mLlActionBar.setVisibility(View.GONE);
                }
                // Rows leave by item equality against the selected values, not by position.
                infos.removeAll(selectItem.values());
            }
            selectItem.clear();
            mSelectedAll = false;
            mTvSelectAll.setText("全选");
            notifyDataSetChanged();
            updateDeleteNum(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return getHolder(viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ICacheView) holder).onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // The item's type number serves as the view type, and getHolder maps it to a layout.
            return infos.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }

        // type 1 is a finished download, anything else is still downloading
        private RecyclerView.ViewHolder getHolder(int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Any type other than CACHED gets the downloading layout.
            if (viewType == VideoCacheInfo.CACHED) {
                View view = getLayoutInflater().inflate(R.layout.item_offline_cached, null);
                holder = new CachedHolder(view);
            } else {
                View view = getLayoutInflater().inflate(R.layout.item_offline_caching, null);
                holder = new CachingHolder(view);
            }
            return holder;
        }

        /**
         * Row for a finished download. Holders are reused, so onBindViewHolder resets every view
         * and listener for the current position.
         */
        class CachedHolder extends RecyclerView.ViewHolder implements ICacheView {
            public CachedHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @BindView(R.id.cb_cache_select)
            CheckBox cbSelect;
            @BindView(R.id.tv_video_name)
            TextView tvVideoName;
            @BindView(R.id.iv_video_icon)
            ImageView ivIcon;
            @BindView(R.id.tv_video_duration)
            TextView tvVideoDuration;
            @BindView(R.id.tv_video_status)
            TextView tvWatchStatus;
            @BindView(R.id.ll_cache_item)
            LinearLayout llCacheItem;


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // The checkbox shows only in edit mode. Its tag carries the position that
                // onSelectListener reads.
                cbSelect.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
                cbSelect.setTag(position);
                cbSelect.setOnClickListener(onSelectListener);
                final VideoCacheInfo info = infos.get(position);
                cbSelect.setChecked(selectItem.containsKey(info));
                tvVideoName.setText(info.getVideoName());
                String videoIconUrl = info.getVideoIcon();
                // An empty icon URL skips loading, so a reused holder keeps the image it showed
                // before.
                if (!TextUtils.isEmpty(videoIconUrl)) {
                    Glide.with(VideoCacheActivity.this)
                            .load(videoIconUrl)
                            .placeholder(R.drawable.loadimg)
                            .transform(new GlideRoundTransform(VideoCacheActivity.this))
                            .into(ivIcon);
                }
                final WatchHistoryData history = info.getHistory();
                tvVideoDuration.setText(info.getVideoSize());
                // A zero length counts as unwatched, which also avoids a division by zero. The
                // result is a long, so the division is whole-number: progress 45000 of length
                // 120000 gives 4500000 / 120000 = 37.
                if (history != null && history.getLengt() != 0) {
                    long progress = (history.getProgress() * 100 / history.getLengt());
                    tvWatchStatus.setText("已看" + progress + "%");
                } else {
                    tvWatchStatus.setText("未观看");
                }
                // Select-all takes priority over the map, so every finished row shows checked
                // while the flag is set.
                if (mSelectedAll || selectItem.containsKey(position)) {
                    cbSelect.setChecked(true);
                } else {
                    cbSelect.setChecked(false);
                }
                llCacheItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The visible cancel text stands for edit mode. A tap then goes through
                        // the checkbox's listener to toggle the selection, and the check mark is
                        // re-applied from the new state.
                        if (mTvTitleBarRight.isShown()) {
                            cbSelect.callOnClick();
                            if (mSelectedAll || selectItem.containsKey(position)) {
                                cbSelect.setChecked(true);
                            } else {
                                cbSelect.setChecked(false);
                            }
                        } else {
                            // Outside edit mode the tap opens VideoFullScreenActivity. It passes
                            // the cached item, a watch-history record built from it with saved
                            // progress (0 if there is none), and the local file path.
                            VideoCacheInfo vci = infos.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("vci", vci);
                            WatchHistoryData value = new WatchHistoryData();
                            value.setVideoId(vci.getVideoId());
                            value.setVideoUrl(vci.getVideoUrl());
                            value.setVideoName(vci.getVideoName());
                            value.setImgUrl(vci.getVideoIcon());
                            value.setProgress(vci.getHistory() == null ? 0 : vci.getHistory().getProgress());
                            if (history != null) {
                                value.setVideoDes(history.getVideoDes());
                            }
                            bundle.putSerializable("video", value);
                            bundle.putString("localPath", vci.getLocalPath());
                            goTo(VideoCacheActivity.this, VideoFullScreenActivity.class, bundle);
                        }
                    }
                });
            }
        }

        /**
         * Row for a download in progress. It cannot be selected, so its checkbox stays hidden, and
         * a tap opens VideoCachingActivity with the item.
         */
        class CachingHolder extends RecyclerView.ViewHolder implements ICacheView {
            public CachingHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @BindView(R.id.cb_cache_select)
            CheckBox cbSelect;
            @BindView(R.id.tv_video_name)
            TextView tvVideoName;
            @BindView(R.id.iv_video_icon)
            ImageView ivIcon;
            @BindView(R.id.pb_cache_download)
            ProgressBar tvDownloadProgress;
            @BindView(R.id.tv_cache_speed)
            TextView tvSpeed;
            @BindView(R.id.ll_cache_item)
            LinearLayout llCacheItem;
            @BindView(R.id.tv_caching_count)
            TextView tvCount;

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                cbSelect.setVisibility(View.GONE);
                VideoCacheInfo info = infos.get(position);
                tvVideoName.setText(info.getVideoName().toString().trim());
                cbSelect.setTag(position);
                // Speed and percent are read from the item, which updateProgress changes in place
                // before each rebind.
                tvSpeed.setText((info.getDownloadSpeed() / 1024) + "KB/S");
                tvDownloadProgress.setProgress(info.getDownProgress());
                llCacheItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoCacheInfo vci = infos.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("vci", vci);
                        goTo(VideoCacheActivity.this, VideoCachingActivity.class, bundle);
                    }
                });
                // The pending count is asked from the service on every bind, and keeps its old
                // text while no binder exists.
                if (mCacheService != null) tvCount.setText("" + mCacheService.getUnfinishedVideoCacheInfo().size());
            }
        }

    }

    /**
     * Callers pass the number of items a delete would act on.
     */
    private void updateDeleteNum(int num) {
        String deleteDes = "删除 (" + num + ")";
        mTvDelete.setText(deleteDes);
    }

    /**
     * Changes the item in place; onProgress rebinds the list afterwards. At 100 the item's type
     * becomes CACHED, so its next bind uses the finished layout. If the service's list now starts
     * with a downloading item, that item is put at the top, and the selection is cleared because
     * the positions shift.
     */
    private void updateProgress(VideoCacheInfo info, int progress, long speed) {
        info.setDownloadSpeed(speed);
        info.setDownProgress(progress);
        Log.d("Video", "curprogrees:" + progress);
        if (progress == 100) {
            List<VideoCacheInfo> infos = mCacheService.getVideoCacheInfos();
            info.setType(VideoCacheInfo.CACHED);
            if (infos != null) {
                VideoCacheInfo tempInfo = infos.get(0);
                if (tempInfo != null && tempInfo.getType() == VideoCacheInfo.CACHEING) {
                    mAdapter.infos.add(0, tempInfo);
                    // The rows below shift, so the position-keyed selection is dropped; select-all
                    // still covers every row but the new head.
                    mAdapter.resetSelectCount();
                    updateDeleteNum(mSelectedAll ? mAdapter.getItemCount() - 1 : 0);
                }
            }
            ToastUtils.showShortToast("\"" + info.getVideoName() + "\"已经下载完成");
        }
    }

    /**
     * All work is posted to the UI thread. Known ids come straight from mDownloadingVideo, and
     * unknown ids are looked up in the adapter list and remembered. Ids with no row are ignored,
     * but the whole list is still rebound on every tick.
     */
    @Override
    public void onProgress(final String videoId, final int progress, final long speed) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoCacheInfo vci = mDownloadingVideo.get(videoId);
                if (vci != null) {
                    updateProgress(vci, progress, speed);
                } else {
                    vci = mAdapter.getVideoCacheInfoById(videoId);
                    if (vci != null) {
                        mDownloadingVideo.put(videoId, vci);
                        updateProgress(vci, progress, speed);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only after a connection was made. The service keeps running because it was
        // started with startService, so this screen's callback and network listener are taken
        // back first.
        if (mCacheService != null) {
            mCacheService.unregisterDownloadCallback(this);
            mCacheService.getService().removeNetWorkChange(mNetWorkChange);
            unbindService(mCs);
        }
    }
}
