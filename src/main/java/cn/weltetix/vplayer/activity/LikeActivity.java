/*
 * Shows the users who liked a topic as a portrait grid of round avatars, and opens a user's
 * profile when an avatar is tapped. onCreate reads the topic id from the launching intent and
 * posts it to the like-list endpoint. onSucceed handles the reply: it points the shared beanList
 * at the parsed data and hands that same list to a new LikeAdapter. Because the click listener and
 * the adapter both read beanList, a grid position maps straight to a list entry. Tapping an avatar
 * needs a logged-in user; otherwise a no-login dialog appears.
 */
package cn.weltetix.vplayer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.bean.LikeBean;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.views.CircleImageView;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class LikeActivity extends cn.weltetix.vplayer.activity.base.BaseActivity implements HttpListener<String> {

    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.grid_like)
    GridView gridView;
    @BindView(R.id.img_back)
    ImageView imgBack;
    /**
     * Holds the likers now on screen; each successful response replaces it rather than appending,
     * and the item click listener indexes into it by grid position.
     */
    List<LikeBean.DataBean> beanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        ButterKnife.bind(this);
        initView();
        // Starts empty so the field is non-null before any response arrives.
        beanList = new ArrayList<>();
        // The intent extra is named topic_id, but the server receives it as the hid parameter.
        String topic_id = getIntent().getStringExtra("topic_id");
        getLikeList(topic_id);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void initView() {
        texTitle.setText("赞的人");
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only logged-in users may open a profile; the uid is read from the same list the
                // adapter renders, so the position lines up with the tapped cell.
                if (App.isLogin(LikeActivity.this)) {
                    Intent intent = new Intent(LikeActivity.this,PersonalActivity.class);
                    intent.putExtra("uid",beanList.get(position).getUid());
                    startActivity(intent);
                } else {
                    NoLoginDialog dialog = new NoLoginDialog();
                    dialog.showNoLogin(LikeActivity.this);
                }
            }
        });
    }

    public void getLikeList(String hid) {
        String url = Constans.LIKE_PERSON;
        Request<String> request = NoHttp.createStringRequest(url,
                RequestMethod.POST);
        request.add("hid", hid);
        // Request code 1 comes back as what in onSucceed and onFailed; this activity is both the
        // context and the listener.
        CallSever.getRequestInstance().add(this, 1, request, this, false, false);
    }

    /**
     * Renders each liker as one avatar; setList must be called before the adapter is attached,
     * because getCount reads list without a null check.
     */
    class LikeAdapter extends BaseAdapter {
        List<LikeBean.DataBean> list;

        @Override
        public int getCount() {
            return list.size();
        }

        public void setList(List<LikeBean.DataBean> list) {
            this.list = list;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they do not stay stable when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is reused only if it carries a ViewHolder tag; any other view is
            // replaced by a fresh inflation.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_like, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String img = null;
            // Normalizes the avatar path. A value containing "./public" is relative, so its first
            // character is dropped and the image base URL is prefixed: "./public/a.png" becomes
            // BASE_IMG_URL + "/public/a.png". A value containing the API host string loses its
            // first 21 characters. Any other value is used as is.
            if (!TextUtils.isEmpty(list.get(position).getImg())) {
                if (list.get(position).getImg().contains("./public")) {
                    img = Constans.BASE_IMG_URL + list.get(position).getImg().substring(1, list.get(position).getImg().length());
                } else if (list.get(position).getImg().contains("http://api.vp.exampleh")) {
                    img = list.get(position).getImg().substring(21, list.get(position).getImg().length());
                } else {
                    img = list.get(position).getImg();
                }
            }
            // An empty or missing path falls back to the default login icon, which also serves as
            // the placeholder; dontAnimate turns off Glide's transition.
            Glide.with(LikeActivity.this).load(TextUtils.isEmpty(img) ? R.mipmap.login_icon : img)
                    .placeholder(R.mipmap.login_icon)
                    .dontAnimate()
                    .into(holder.imgLike);
            return convertView;
        }

        public class ViewHolder {
            protected CircleImageView imgLike;

            ViewHolder(View root) {
                initView(root);
            }

            private void initView(View root) {
                imgLike = (CircleImageView) root.findViewById(R.id.img_like);
            }
        }
    }

    @OnClick({R.id.img_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The back arrow simply closes the screen.
                finish();
                break;
        }

    }



    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            Gson gson = new Gson();
            Log.e("like", "like---" + response.get());
            LikeBean bean = gson.fromJson(response.get(), LikeBean.class);
            // A resultCode of 400 is treated as success here; any other code leaves the grid
            // unchanged.
            if (bean.getResultCode() == 400) {
                // Empties the old list before the field is pointed at the new data.
                if (beanList != null && beanList.size() > 0) {
                    beanList.clear();
                }
                beanList = bean.getData();
                // A new adapter is built for each response instead of updating an existing one.
                LikeAdapter adapter = new LikeAdapter();
                adapter.setList(beanList);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Failures are only logged; the user sees nothing.
        Log.e("like", response.getException().toString());
    }
}
