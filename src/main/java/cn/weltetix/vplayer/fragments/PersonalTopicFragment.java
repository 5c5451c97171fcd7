/*
 * Shows the topics a user took part in and opens TopicDetailActivity for a tapped one. It reads
 * UserInfo and uid from arguments that newInstance sets, so it must be built through that factory.
 * initList fills the list in both branches, while the empty view only switches between the no-data
 * state and hidden. The bind result is kept so that onDestroyView can release the view fields.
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
import butterknife.Unbinder;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.TopicDetailActivity;
import cn.weltetix.vplayer.adapter.PersonalTopicAdapter;
import cn.weltetix.vplayer.bean.UserInfo;
import cn.weltetix.vplayer.widget.EmptyView;

public class PersonalTopicFragment extends Fragment {
    private UserInfo userinfo;
    @BindView(R.id.list_personal_topic)
    ListView listPersonalTopic;
    @BindView(R.id.empty)
    EmptyView emptyView;
    private View rootView;
    /**
     * Non-null only after onCreateView, and onDestroyView relies on it.
     */
    private Unbinder bind;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.fragment_personal_topic,null);
        bind = ButterKnife.bind(this, rootView);
        userinfo = (UserInfo) getArguments().getSerializable("userinfo");
        String uid = getArguments().getString("uid");
        // Unlike in the collection fragment, a null topic_data also counts as empty here, and the
        // list is not hidden in this branch.
        if (userinfo.getData().getTopic_data() == null || userinfo.getData().getTopic_data().size() == 0) {
            // The text for the viewer's own profile is chosen only when uid matches the logged-in
            // user's id, and an empty string stands in when nobody is logged in.
            emptyView.setNoDataContent(uid.equals(App.getsIntance().getUserInfo() == null ? "" : App.getsIntance().getUserInfo().getId())?"您还没有参与话题":"他还没有参与话题");
            emptyView.setNoDataImag(R.mipmap.no_cache);
            emptyView.setErrorType(EmptyView.NODATA);
        } else {
            emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
        }

        initList();

        return rootView;
    }

    public static PersonalTopicFragment newInstance(UserInfo  userInfo, String uid) {

        Bundle args = new Bundle();
        args.putSerializable("userinfo", userInfo);
        args.putString("uid",uid);
        PersonalTopicFragment fragment = new PersonalTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void initList() {
        PersonalTopicAdapter personalTopicAdapter = new PersonalTopicAdapter();
        personalTopicAdapter.setList(userinfo.getData().getTopic_data());
        listPersonalTopic.setAdapter(personalTopicAdapter);
        listPersonalTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intentToTopicDetailActivity = new Intent(getContext(), TopicDetailActivity.class);
                UserInfo.DataBean.TopicDataBean topicDataBean = userinfo.getData().getTopic_data().get(i);

                // parent_id is the default target. It stays for any type other than "1", "2" or
                // "3", and each case below overwrites the same key.
                intentToTopicDetailActivity.putExtra("topic_id", userinfo.getData().getTopic_data().get(i).getParent_id());
                // For example, type "2" with status "1" opens link_id, type "2" with status "0"
                // opens id, and type "3" opens link_id.
                switch (topicDataBean.getType()) {
                    case "1":
                        intentToTopicDetailActivity.putExtra("topic_id", topicDataBean.getId());
                        break;
                    case "2":
                        if (topicDataBean.getStatus().equals("1")) {
                            intentToTopicDetailActivity.putExtra("topic_id", topicDataBean.getLink_id());
                        } else {
                            intentToTopicDetailActivity.putExtra("topic_id", topicDataBean.getId());
                        }
                        break;
                    case "3":
                        intentToTopicDetailActivity.putExtra("topic_id", topicDataBean.getLink_id());
                        break;
                }
                startActivity(intentToTopicDetailActivity);
            }
        });
    }
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Nulls listPersonalTopic and emptyView, which stay null until the next onCreateView binds
        // them again.
        bind.unbind();
    }
}
