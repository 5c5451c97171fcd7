/*
 * Shows one circular avatar per string in the list. Each string is trimmed and rewritten the same
 * way as FansAdapter's avatars before Glide loads it into the row's CircleImageView, and an empty
 * result loads the default login icon instead. setmActivity must be called before binding, because
 * each Glide request is started from that activity.
 */
package cn.weltetix.vplayer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.CircleImageView;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;

import java.util.List;

public class LikeHeaderAdapter extends RecyclerView.Adapter<LikeHeaderAdapter.ViewHolder>{
    private Activity mActivity;


    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    private List<String> list;
    public void setList(List<String> list){
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like_header, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Whitespace-only entries become empty here and so fall through to the default icon.
        String s = list.get(position).trim();
        String uImg=null;
        // "./public/b.png" becomes BASE_IMG_URL + "/public/b.png"; strings containing the fixed
        // host text lose their first 21 characters; anything else is used as is.
        if(!TextUtils.isEmpty(s)){
            //将上传的头像链接和直接授权登录的链接做处理
            if(s.contains("./public")){
                //上传头像的链接需要截取掉点
                uImg  = Constans.BASE_IMG_URL
                        + s.substring(1, s.length());
            }else if(s.contains("http://d.host.exampleh")){
                //去掉拼接在完整链接前面的域名
                uImg = s.substring(21, s.length());
            }else{
                uImg = s;
            }
        }
        // When no address was produced, the resource id itself is loaded, so an empty entry shows
        // the same icon used as placeholder.
        Glide.with(mActivity).load(TextUtils.isEmpty(uImg) ? R.mipmap.login_icon : uImg).placeholder(R.mipmap.login_icon).dontAnimate().into(holder.imgItemHeader);
    }

    @Override
    public int getItemCount() {
        // A list never set gives zero rows, so binding never sees a null list.
        return list==null?0:list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView imgItemHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            imgItemHeader = (CircleImageView)itemView.findViewById(R.id.img_item_header);
        }
    }
}
