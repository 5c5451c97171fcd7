/*
 * Drives one page of the app: a looping image banner filled by a POST request, a two-tab ViewPager
 * of topic fragments, a guide overlay that follows a stored "topic_guide" flag, and a publish
 * popup. The constructor binds the views, starts getLunchPicture, then wires the gallery, tabs and
 * guide. When the response arrives, lists is replaced, one indicator is added per picture with its
 * index as view id, and ImageAdapter is set on the gallery. The gallery listeners and ImageAdapter
 * reduce positions modulo lists.size(), so they depend on that response. The handler goes to
 * TpTopicFragment, whose messages switch tabs or refresh the guide.
 */
package cn.weltetix.vplayer.activity.manage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.activity.PublishActivity;
import cn.weltetix.vplayer.activity.TpWebActivity;
import cn.weltetix.vplayer.adapter.TpFragmentAdapter;
import cn.weltetix.vplayer.bean.LunchPicture;
import cn.weltetix.vplayer.carouse.MyGalleryy;
import cn.weltetix.vplayer.fragments.TopicMyAttentionFragment;
import cn.weltetix.vplayer.fragments.TpTopicFragment;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class TaopianPageMange extends PageManage {

    /**
     * Set only through setContext; ImageAdapter.getView passes it to Glide.with, so banner images
     * load through it only once setContext has run.
     */
    private Application context;
    /**
     * Index in lists of the indicator shown as selected; it starts at 0 and doubles as the view id
     * given by InitFocusIndicatorContainer, so the selection listener can find the old indicator
     * and switch it off.
     */
    private int preSelImgIndex = 0;
    private View poview;
    ImageAdapter adapterImage;
    @BindView(R.id.ll_focus_indicator_container)
    LinearLayout ll_focus_indicator_container;
    @BindView(R.id.banner_gallery)
    MyGalleryy gallery;

    @BindViews({R.id.rb_indicator_1, R.id.rb_indicator_2, R.id.rb_indicator_3, R.id.rb_indicator_4, R.id.rb_indicator_5})
    List<RadioButton> indicators;
    @BindView(R.id.vp_tp)
    ViewPager mVpTp;
    @BindView(R.id.textView3)
    TextView tvTopic;
    @BindView(R.id.textView4)
    TextView tvAttention;
    @BindView(R.id.tex_cursor_topic)
    TextView tvCursorTopic;
    @BindView(R.id.tex_cursor_attention)
    TextView tvCursorAttention;
    @BindView(R.id.img_tp_publish)
    ImageView imgPublish;
    @BindView(R.id.rl_topic_guide)
    RelativeLayout rlTopicGuide;

    private PopupWindow mPopupWindow;
    TextView mtvGideBottom;
    /**
     * Banner entries, empty until the request succeeds and then replaced by the parsed list; every
     * banner position is mapped into it modulo its size.
     */
    List<LunchPicture.DataBean> lists = new ArrayList<>();
    ViewPaperAdapter mGuideAdapter;
    private AppCompatActivity mContext;
    /**
     * TpTopicFragment gets this handler through newInstance. A what of 1 jumps the pager to the
     * first tab. A what of 2 shows both guide views while the stored "topic_guide" flag is true,
     * which is also the default when nothing is stored, and hides them otherwise.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("TpTopFragment", "handler--------------:"+handler);
            switch (msg.what) {
                case 1:
                    mVpTp.setCurrentItem(0);
                    break;
                case 2:
                    if ((boolean) SPUtils.get(mContext, "topic_guide", true)) {
                        rlTopicGuide.setVisibility(View.VISIBLE);
                        mtvGideBottom.setVisibility(View.VISIBLE);
                    } else {
                        rlTopicGuide.setVisibility(View.GONE);
                        mtvGideBottom.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * tvGideBottom lies outside the bound view, yet it is always shown or hidden together with
     * rlTopicGuide.
     */
    public TaopianPageMange(final AppCompatActivity context, View view, final TextView tvGideBottom) {
        super(context, view);
        // Must run first, because every later step touches fields that the binding fills in.
        ButterKnife.bind(this,view);
        mContext = context;
        mtvGideBottom = tvGideBottom;
        // The request is asynchronous, so the gallery has no adapter while the listeners below are
        // being attached.
        getLunchPicture();
        gallery.setFocusable(true);
        gallery.setSelection(2);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In the looping gallery i grows without bound, so i % lists.size() picks the
                // picture; with 3 pictures, position 7 opens the URL of picture 1. Any exception,
                // including division by zero on an empty list, is swallowed and the click does
                // nothing.
                try {
                    Intent it = new Intent(mContext, TpWebActivity.class);
                    it.putExtra("url", lists.get(i % lists.size()).getUrl());
                    mContext.startActivity(it);
                } catch (Exception ex) {
                }
            }
        });
        // 当Item被选中到时候，触发这个事件
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int selIndex, long arg3) {
                //一定要整除图片个数
                int i = selIndex % lists.size();
                // Turns the old indicator off and the new one on by looking each up by id, which
                // equals its list index; with 3 pictures, selIndex 5 lights indicator 2.
                ImageView preSelImg = (ImageView) ll_focus_indicator_container.findViewById(preSelImgIndex);
                preSelImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.round_off));
                ImageView curSelImg = (ImageView) ll_focus_indicator_container.findViewById(i);
                curSelImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.round_on));
                preSelImgIndex = i;
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Tab 0 is TpTopicFragment and tab 1 is TopicMyAttentionFragment. That order must match
        // the indices used by onPageSelected, OnClick and the handler.
        TpFragmentAdapter adapter = new TpFragmentAdapter(context.getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        new TpTopicFragment();
        fragments.add(TpTopicFragment.newInstance(handler));
        new TopicMyAttentionFragment();
        fragments.add(TopicMyAttentionFragment.newInstance());

        adapter.setFragments(fragments);
        // With only two pages, a limit of 2 keeps both fragments attached while the user switches
        // tabs.
        mVpTp.setOffscreenPageLimit(2);
        mVpTp.setAdapter(adapter);
        mVpTp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swaps the two title text colors and moves the underline drawable to the selected
                // tab's cursor, giving the other cursor a white background. Positions other than 0
                // and 1 change nothing.
                if (i == 0) {
                    tvTopic.setTextColor(Color.parseColor("#252525"));
                    tvAttention.setTextColor(Color.parseColor("#FF666666"));
                    tvCursorTopic.setBackground(context.getResources().getDrawable(R.mipmap.underline));
                    tvCursorAttention.setBackground(context.getResources().getDrawable(R.color.white));
                } else if (i == 1) {
                    tvTopic.setTextColor(Color.parseColor("#FF666666"));
                    tvAttention.setTextColor(Color.parseColor("#252525"));
                    tvCursorAttention.setBackground(context.getResources().getDrawable(R.mipmap.underline));
                    tvCursorTopic.setBackground(context.getResources().getDrawable(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        rlTopicGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false makes later what-2 messages keep the guide hidden, even after the
                // app restarts.
                SPUtils.put(mContext, "topic_guide", false);
                rlTopicGuide.setVisibility(View.GONE);
                tvGideBottom.setVisibility(View.GONE);
            }
        });

    }

    public void setContext(Application context) {
        this.context = context;
    }

    // 切换到第一个标签页
    public void setTpSelet(){
        mVpTp.setCurrentItem(0);
    }
    // 为内容设置超链接标签
    private void setContent(String content, String type, TextView textView) {
        String s = "";
        if ("1".equals(type)) {
            s = "#求片# " + content;
        } else {
            s = "#分享# " + content;
        }
        if (s != null && !"null".equals(s)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(s);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffae00")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannable);
        } else {
            textView.setText(s);
        }
    }

    /**
     * Posts to Constans.LUNBODATA with request id 1. On success, Gson parses the body into
     * LunchPicture, lists is replaced, indicators are added, and only then is the adapter set, so
     * getCount already sees the new data. A parse error is printed and leaves the banner
     * unchanged, and onFailed does nothing.
     */
    public void getLunchPicture() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.LUNBODATA, RequestMethod.POST);
        CallSever.getRequestInstance().add(mContext, 1, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    Gson gson = new Gson();

                    LunchPicture picture = gson.fromJson(response.get(), LunchPicture.class);
                    lists = picture.getData();
                    InitFocusIndicatorContainer();// 初始化焦点按钮外面的容器
                    adapterImage = new ImageAdapter(mContext);
                    gallery.setAdapter(adapterImage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * Serves an effectively endless strip over lists. Every position maps to picture position %
     * lists.size(). With no pictures it serves none.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context _context;

        public ImageAdapter(Context context) {
            _context = context;
        }

        // 返回很大的值使得getView中的position不断增大来实现循环；
        public int getCount() {
            // With pictures present, Integer.MAX_VALUE positions let the gallery scroll
            // practically forever. With none, the gallery gets no items, so getView never indexes
            // the empty list.
            return lists.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        // 返回位置作为数据对象
        public Object getItem(int position) {
            return position;
        }

        // 返回它的位置
        public long getItemId(int position) {
            return position;
        }

        // 获取Item上的View视图
        public View getView(int position, View convertView, ViewGroup parent) {
            // Creates a new ImageView on each call and ignores convertView. Glide loads picture
            // position % size, with the loading image as both placeholder and error image. The
            // size comes from the screen: the selected position gets 5/6 of the width and 1/3 of
            // the height, the others 4/6 and 1/4. Because the width is divided before it is
            // multiplied, a 1080×1920 screen gives 900×640 versus 720×480.
            ImageView imageView = new ImageView(_context);
            //图片按跟父容器一样大小来伸缩。
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(R.drawable.kuang);
            Resources resources = parent.getContext().getResources();
            final DisplayMetrics dm = resources.getDisplayMetrics();
            final float density = dm.density;
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            Glide.with(context).load(lists.get(position % lists.size()).getImgs()).error(R.drawable.loadimg).placeholder(R.drawable.loadimg).into(imageView);
            // 选中项显示得更大
            if (gallery.getSelectedItemPosition() == position) {
                imageView.setLayoutParams(new Gallery.LayoutParams(
                        width / 6 * 5, height / 3));
            } else {
                // 注意：width\height 分别是图片整体在界面上所要呈现的（大小）;
                imageView.setLayoutParams(new Gallery.LayoutParams(
                        width / 6 * 4, height / 4));
            }
            this.notifyDataSetChanged();
            return imageView;
        }
    }

    /**
     * 弹出发表框
     */
    public void showPublish() {
        // Inflates a new popup view on each call. A tap on the background or the close image
        // dismisses the popup. The two text options, when the user is logged in, start
        // PublishActivity for result with request code 3, a tag string and flag 1 or 2; otherwise
        // they show a not-logged-in toast.
        poview = View.inflate(mContext, R.layout.item_popup_publish, null);
        poview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView texNeed = (TextView) poview.findViewById(R.id.tex_publish_need);
        texNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(App.isLogin(mContext)){
                    mPopupWindow.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(mContext, PublishActivity.class);
                    intent.putExtra("type", "#求片# ");
                    intent.putExtra("flag", 1);
                    mContext.startActivityForResult(intent, 3);
                    imgPublish.setVisibility(View.VISIBLE);
                }else {
                    ToastUtils.showShortToast("您还没有登录");
                }
            }
        });
        TextView texShare = (TextView) poview.findViewById(R.id.tex_publish_share);
        texShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(App.isLogin(mContext)){
                    Intent intent = new Intent();
                    intent.setClass(mContext, PublishActivity.class);
                    intent.putExtra("type", "#分享# ");
                    intent.putExtra("flag", 2);
                    mContext.startActivityForResult(intent, 3);
                    mPopupWindow.dismiss();
                    imgPublish.setVisibility(View.VISIBLE);
                }else {
                    ToastUtils.showShortToast("您还没有登录");
                }
            }
        });
        ImageView img = (ImageView) poview.findViewById(R.id.img_tp_publish);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                imgPublish.setVisibility(View.VISIBLE);
            }
        });
        // The popup fills the window and dims the activity to 0.4. The background drawable lets
        // outside touches dismiss it on older platform versions.
        mPopupWindow = new PopupWindow(poview);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        backgroundAlpha(0.4f);
        View view = View.inflate(mContext, R.layout.taopian_page,null);
        mPopupWindow.showAsDropDown(view);
        // 弹出窗体的关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色还原
                backgroundAlpha(1f);
                imgPublish.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置屏幕的背景透明度
     *
     * @param bgAlpha 透明度，0.0-1.0
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so everything behind the popup fades.
        // showPublish passes 0.4 and the dismiss listener passes 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }
    @OnClick({R.id.img_tp_publish,R.id.textView3,R.id.textView4})
    public void OnClick(View v){
        switch (v.getId()){
            case  R.id.img_tp_publish:
                if(App.isLogin(mContext)){
                    imgPublish.setVisibility(View.GONE);
                    showPublish();
                }else {
                    Intent login = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(login);
                }
                break;
            case R.id.textView3:
                mVpTp.setCurrentItem(0);
                break;
            case R.id.textView4:
                mVpTp.setCurrentItem(1);
                break;
        }
    }
    /**
     * Each page is a plain ImageView showing one resource id from mImageIds. The view itself is
     * returned as the page key, which is why isViewFromObject compares by identity.
     */
    public class ViewPaperAdapter extends PagerAdapter {
        private List<Integer> mImageIds;
        private Context mContext;

        public ViewPaperAdapter(Context context, List<Integer> ids) {
            mContext = context;
            mImageIds = ids;
        }

        public int getCount() {
            return mImageIds.size();
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        public Object instantiateItem(View container, int position) {
            ImageView iv = new ImageView(mContext);
            iv.setImageResource(mImageIds.get(position));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ((ViewPager) container).addView(iv);
            return iv;

        }
    }

    /**
     * At exactly 0, or beyond ±1, a page gets full height, 0.8 width and full alpha. Positions in
     * [-1,0) or (0,1] shrink to 0.8 height, keep whatever scaleX they had, and stay opaque;
     * position 0.5 gives scaleY 0.8.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.8f;
        private static final float DEFAULT_SCALE = 1f;

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setScaleY(DEFAULT_SCALE);
                view.setScaleX(MIN_SCALE);
                view.setAlpha(DEFAULT_SCALE);
            } else if (position == 0) { // 当前页
                view.setScaleY(DEFAULT_SCALE);
                view.setScaleX(MIN_SCALE);
                view.setAlpha(DEFAULT_SCALE);
            } else if (position <= 1) { // [-1,0) 或 (0,1]
                view.setScaleY(MIN_SCALE);
                view.setAlpha(DEFAULT_SCALE);
            } else { // (1,+Infinity)
                view.setScaleY(DEFAULT_SCALE);
                view.setScaleX(MIN_SCALE);
                view.setAlpha(DEFAULT_SCALE);
            }
        }
    }

    /**
     * Returns pxValue / density + 0.5 as a float, so the fraction stays; 30 px at density 2.0
     * gives 15.5.
     */
    public static float px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        Log.i("msg", "scale:" + scale);
        return (pxValue / scale + 0.5f);
    }

    /**
     * 初始化图片轮播焦点
     */
    private void InitFocusIndicatorContainer() {

        // Adds one 24×24 px indicator per picture, each padded by 5 px and given its index as view
        // id for the selection listener. All indicators start off, so none is lit until the
        // gallery reports a selection.
        for (int i = 0; i < lists.size(); i++) {

            ImageView indicator = new ImageView(mContext);
            indicator.setId(i);
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            indicator.setScaleType(scaleType);

            // 为指示器ImageView设置宽高和左右、上下的间距；
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    24, 24);
            indicator.setLayoutParams(layoutParams);
            indicator.setPadding(5, 5, 5, 5);
            //初始化指示器为没选中的图片
            indicator.setImageResource(R.mipmap.round_off);
            //把Item添加到指示器容器ll_focus_indicator_container里面；
            ll_focus_indicator_container.addView(indicator);
        }
    }
}
