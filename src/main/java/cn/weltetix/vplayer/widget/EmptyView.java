/*
 * Placeholder view that shows one of five states: loading, no data, network error, hidden or not
 * logged in, each named by an int constant. setErrorType records the state in mErrorState and
 * shows or hides the progress bar, image, text and retry button. The overridden setVisibility
 * turns the state into HIDE_LAYOUT whenever the view is hidden, so the is* queries follow the
 * visibility. Callers can replace the image and text of each state before calling setErrorType,
 * and one click listener serves both the whole layout and the button.
 */
package cn.weltetix.vplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weltetix.vplayer.R;

public class EmptyView extends LinearLayout implements View.OnClickListener {
    private ProgressBar animProgress;
    private ImageView img;
    /**
     * Default before init runs; init then sets the state again through setErrorType.
     */
    private int mErrorState = NETWORK_LOADING;
    private View.OnClickListener listener;

    public static final int NETWORK_LOADING = 1;
    public static final int NODATA = 2;
    public static final int NETWORK_ERROR = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NO_LOGIN = 5;// 未登录

    private TextView tv;
    private Button btn;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the layout attributes of the XML root are dropped;
        // addView at the end of init attaches it with default LinearLayout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_view_empty, null);
        animProgress = (ProgressBar) view.findViewById(R.id.animProgress);
        img = (ImageView) view.findViewById(R.id.img_error_layout);
        tv = (TextView) view.findViewById(R.id.tv_error_layout);
        btn = (Button) view.findViewById(R.id.btn_reGet);

        // The superclass constructor has already applied any visibility from XML attributes, so a
        // view declared gone starts as HIDE_LAYOUT and any other starts as NETWORK_LOADING.
        if (getVisibility() == GONE) {
            setErrorType(HIDE_LAYOUT);
        } else {
            setErrorType(NETWORK_LOADING);
        }
        // The whole view and the retry button forward to the same listener, so the callback
        // receives either this view or the button as v.
        setOnClickListener(this);
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        addView(view);
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public boolean isLoadError() {
        return mErrorState == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return (mErrorState == NETWORK_LOADING);
    }

    public boolean isLoadingNoData() {
        return (mErrorState == NODATA);
    }

    public boolean isNoLogin() {
        return (mErrorState == NO_LOGIN);
    }

    /**
     * -1 means no custom image, and setErrorType then falls back to a built-in mipmap.
     */
    private int imgNoDataImage = -1, imgErrorImage = -1, imgNoLogin = -1;

    public void setErrorImag(int imgResource) {
        imgErrorImage = imgResource;
    }

    public void setNoLogin(int imgResource) {
        imgNoLogin = imgResource;
    }

    public void setNoDataImag(int imgResource) {
        imgNoDataImage = imgResource;
    }

    /**
     * null means no custom text, and each case then falls back to its built-in message.
     */
    private String strErrorContent, strNoLoginContent, strNoDataContent;

    public void setErrorContent(String msg) {
        strErrorContent = msg;
    }

    public void setNoLoginContent(String msg) {
        strNoLoginContent = msg;
    }

    public void setNoDataContent(String noDataContent) {
        strNoDataContent = noDataContent;
    }

    public void setErrorType(int type) {
        // Fallback image used by NODATA when no custom image was set.
        int defaultImage = R.mipmap.no_cache;
        // Must run before mErrorState is assigned, because setVisibility rewrites the state on
        // GONE. VISIBLE leaves it alone, so the state ends as type.
        this.setVisibility(View.VISIBLE);
        this.mErrorState = type;
        switch (type) {
            case NETWORK_LOADING:
                animProgress.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                tv.setText("正在加载...");
                this.setVisibility(View.VISIBLE);
                break;
            case NODATA:
                animProgress.setVisibility(View.GONE);
                img.setImageResource(imgNoDataImage != -1 ? imgNoDataImage : defaultImage);
                img.setVisibility(View.VISIBLE);
                tv.setText(strNoDataContent == null ? "抱歉，目前暂无内容" : strNoDataContent);
                tv.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            case NETWORK_ERROR:
                animProgress.setVisibility(View.GONE);
                // NETWORK_ERROR and NO_LOGIN are the only states that show the button, whose
                // clicks reach the listener set by setOnLayoutClickListener.
                img.setImageResource(imgErrorImage == -1 ? R.mipmap.un_connection : imgErrorImage);
                img.setVisibility(View.VISIBLE);
                tv.setText(strErrorContent == null ? "网络信号差，请检查网络后重试" : strErrorContent);
                tv.setVisibility(View.VISIBLE);
                btn.setVisibility(View.VISIBLE);
                break;
            case HIDE_LAYOUT:
                // Goes through the override, which also writes HIDE_LAYOUT to mErrorState.
                this.setVisibility(View.GONE);
                break;
            case NO_LOGIN:
                animProgress.setVisibility(View.GONE);
                img.setImageResource(imgNoLogin != -1 ? imgNoLogin : R.mipmap.no_cache);
                img.setVisibility(View.VISIBLE);
                tv.setText(strNoLoginContent == null ? "您还没有缓存视频" : strNoLoginContent);
                btn.setVisibility(View.VISIBLE);
                btn.setText("去登录");
                break;
            // An unknown type still leaves the view visible and is stored in mErrorState, so every
            // is* query returns false.
            default:
                break;
        }
    }

    public void setVisibility(int visibility) {
        // Any hide, from this class or from outside, marks the state HIDE_LAYOUT; INVISIBLE and
        // VISIBLE leave the state unchanged.
        if (visibility == View.GONE) {
            mErrorState = HIDE_LAYOUT;
        }
        super.setVisibility(visibility);
    }
}
