/*
 * Shows a user's collected videos as a list and opens a tapped one in VideoDetailActivity.
 * newInstance puts the UserInfo and a uid into the arguments bundle, and onCreateView reads them
 * back after binding the views, so the fragment needs arguments set by that factory. When
 * collect_data is empty, the empty view shows a message and the list is hidden. Otherwise initList
 * fills the adapter and wires the clicks. Each click copies the collected item's fields into a
 * WatchHistoryData, which is passed as the "video" extra.
 */
package cn.weltetix.vplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.adapter.PersonalCollectionAdapter;
import cn.weltetix.vplayer.bean.UserInfo;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.widget.EmptyView;

public class PersonalCollectiFragment extends Fragment {
    /**
     * Kept after onCreateView so the click listener can look up the tapped item in the same
     * collect_data list the adapter shows.
     */
    private UserInfo userInfo;
    @BindView(R.id.list_personal_collection)
    ListView listPersonalCollection;
    @BindView(R.id.empty)
    EmptyView emptyView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated without a parent. ButterKnife.bind then fills both @BindView fields
        // through PersonalCollectiFragment_ViewBinding, so those fields are usable only after the
        // bind call.
        View view  =View.inflate(getContext(),R.layout.fragment_personal_collection,null);
        ButterKnife.bind(this, view);
        userInfo = (UserInfo) getArguments().getSerializable("userinfo");
        String  uid = getArguments().getString("uid");

        if (userInfo.getData().getCollect_data().size() == 0){
            // The text for the viewer's own profile is chosen only when uid equals the logged-in
            // user's id. With nobody logged in, uid is compared to an empty string, so a uid such
            // as "42" gets the text for another person.
            emptyView.setNoDataContent(uid.equals(App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId())?"您还没有收藏视频":"他还没有收藏过视频");
            emptyView.setNoDataImag(R.mipmap.no_cache);
            emptyView.setErrorType(EmptyView.NODATA);
            listPersonalCollection.setVisibility(View.GONE);
        } else {
            // HIDE_LAYOUT goes with a non-empty list; NODATA goes with the no-data text and image
            // above.
            emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
            initList();
        }


        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }




    /**
     * Must run after onCreateView has bound the list and read userInfo, since both are used here.
     */
    public void initList() {
        PersonalCollectionAdapter personalCollectionAdapter = new PersonalCollectionAdapter();

        personalCollectionAdapter.setList(userInfo.getData().getCollect_data());
        listPersonalCollection.setAdapter(personalCollectionAdapter);
        listPersonalCollection.setFooterDividersEnabled(false);

        listPersonalCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header views are added to this list, so the click position i indexes
                // collect_data directly.
                UserInfo.DataBean.CollectDataBean collectDataBean = userInfo.getData().getCollect_data().get(i);
                Intent intentToVideoDetailActivity = new Intent(getContext(), VideoDetailActivity.class);
                WatchHistoryData watchHistoryData = new WatchHistoryData();
                watchHistoryData.setVideoId(collectDataBean.getVid());
                watchHistoryData.setVideoName(collectDataBean.getName());
                watchHistoryData.setImgUrl(collectDataBean.getCover());
                watchHistoryData.setVideoDes(collectDataBean.getDes());
                watchHistoryData.setVideoBUrl(collectDataBean.getB_url());
                watchHistoryData.setVideoGUrl(collectDataBean.getG_url());
                intentToVideoDetailActivity.putExtra("video",watchHistoryData);
                // This static flag on App is set on every click from this list, just before the
                // detail screen starts.
                App.isClickSC = true;
                // Started for a result with request code 1 rather than with plain startActivity.
                startActivityForResult(intentToVideoDetailActivity,1);
            }
        });
    }

    /**
     * The "userinfo" and "uid" keys written here must match the keys read back in onCreateView.
     */
    public static PersonalCollectiFragment newInstance(UserInfo userInfo, String uid) {
        Bundle args = new Bundle();
        args.putSerializable("userinfo", userInfo);
        args.putString("uid",uid);
        PersonalCollectiFragment fragment = new PersonalCollectiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
