/*
 * Runs a search screen. A query submitted from the keyboard or tapped from a history chip is
 * stored locally through SearchDao and posted as a paged request, and the reply reaches onSucceed
 * under request code 1. The hot list is fetched under code 2. setSearchResultType switches between
 * three panels: history and hot list, result list, and a no-results panel where the user can
 * publish a request post prefilled with the query. The fields pager and isLoadMore are shared by
 * the keyboard action, the history chips and the load-more footer, and onSucceed reads isLoadMore
 * to decide whether results are appended or replace dataBeen.
 */
package cn.weltetix.vplayer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.adapter.HotSearchAdapter;
import cn.weltetix.vplayer.adapter.SearchResultAdapter;
import cn.weltetix.vplayer.bean.SearchHistoryData;
import cn.weltetix.vplayer.bean.SearchHotBean;
import cn.weltetix.vplayer.bean.SearchResultBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.SearchDao;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.ScreenUtil;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.views.MyIRecyclerView;
import cn.weltetix.vplayer.views.SpacesItemDecoration;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Network replies for the search (code 1) and the hot list (code 2) arrive in this class's
 * onSucceed and onFailed. initHotRecycler hands the hot adapter its own click listener, which
 * opens the video detail screen.
 */
public class SearchActivity extends BaseActivity implements HotSearchAdapter.OnItemClick, HttpListener<String> {
    @BindView(R.id.tex_search_cancel)
    TextView texSearchCancel;
    /**
     * Panel holding the history chips and hot list, shown in the NO_SEARCH state.
     */
    @BindView(R.id.rl_search)
    LinearLayout rlSearh;
    @BindView(R.id.fl_search)
    FlowLayout flSearch;
    @BindView(R.id.rl_history_search)
    LinearLayout rlHistorySearch;
    @BindView(R.id.rl_hot_search)
    LinearLayout rlHotSearch;
    @BindView(R.id.rl_search_result)
    LinearLayout rlSearchResult;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.img_search_delete)
    ImageView imgSearchDelete;
    @BindView(R.id.btn_search_publish)
    Button btnSearchPublish;
    /**
     * Publish box whose text starts with a fixed four-character tag written by
     * setSearchResultType. The key listener, the text watcher and publish all assume that prefix
     * is there.
     */
    @BindView(R.id.tex_search_require)
    EditText editPublish;
    @BindView(R.id.img_search_round)
    ImageView imgSearchRound;
    @BindView(R.id.irv_search_hot)
    MyIRecyclerView iRecyclerView;
    @BindView(R.id.list_search)
    ListView listView;
    @BindView(R.id.rl_search_fail)
    LinearLayout rlSearchFail;

    /**
     * Visible while editPublish holds fewer than five characters, meaning nothing has been typed
     * after the prefix.
     */
    @BindView(R.id.tv_hint)
    TextView tvHint;

    private SearchDao searchDao;
    /**
     * Backing list of SearchResultAdapter. The same instance is mutated in place, so the adapter
     * sees each change after notifyDataSetChanged.
     */
    private List<SearchResultBean.DataBean> dataBeen = new ArrayList<>();
    /**
     * Replaced by getSearchHistory with the DAO rows and read by initFlowLayout.
     */
    private List<SearchHistoryData> searchHistory = new ArrayList<>();
    /**
     * Reassigned in onSucceed. The hot item listener reads this field at click time, so it indexes
     * the list the adapter currently shows.
     */
    private List<SearchHotBean.DataBean> hotSearch = new ArrayList<>();
    private HotSearchAdapter hotSearchAdapter;
    private SearchResultAdapter adapter;
    private int lastItem;
    private View footerView;
    private TextView loadMore;
    /**
     * One-based page of the current query. It is reset to 1 for every new query and incremented by
     * the footer.
     */
    private int pager =1;
    /**
     * When true, onSucceed appends the page to dataBeen instead of replacing it.
     */
    private boolean isLoadMore = false;
    /**
     * Panel states accepted by setSearchResultType.
     */
    private  int SEARCH_NO_DATA=1;
    private int SEARCH_RESULT =2;
    private int NO_SEARCH=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setStatusBarFont(this, true);
        // The DAO must exist and the views must be bound before getSearchHistory runs, because it
        // queries the DAO and hides flSearch. initView must follow it, because initFlowLayout
        // reads searchHistory.
        searchDao=new SearchDao(this);
        ButterKnife.bind(this);
        getSearchHistory();
        initView();
        getHotSearch();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Hides the keyboard for the given view's window, skipping the call if the service is
     * unavailable.
     */
    private void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Cancel hides the keyboard and closes the screen. Publish requires a logged-in user. Delete
     * clears every stored history row and hides the chip layout; the chips it already holds stay
     * inside it.
     */
    @OnClick({R.id.tex_search_cancel, R.id.btn_search_publish, R.id.img_search_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tex_search_cancel:
                hideSoftInput(editSearch);
                finish();
                break;
            case R.id.btn_search_publish:
                if (App.isLogin(this)){
                    // A length of four or less means only the prefix is present, for example the
                    // bare tag of four characters, so a toast is shown instead of posting.
                    if (editPublish.length() <=4){
                        ToastUtils.showShortToast("请输入发布内容");
                    }else {
                        publish();
                    }
                }else {
                    new NoLoginDialog().showNoLogin(this);
                }

                break;
            case R.id.img_search_delete:


                searchDao.deleteForAll();
                flSearch.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Posts the query text and page number under request code 1, so the reply goes to this
     * activity's onSucceed search branch.
     */
    public void getSearchResult(String name, int page){
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.SEARCH_URL, RequestMethod.POST);
        stringRequest.add("name", name);
        stringRequest.add("page", page);
        Log.e("searchurl",Constans.SEARCH_URL+"&name="+name+"&page=1");
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }

    /**
     * Confirmation dialog shown after a successful publish. Either button finishes the activity,
     * with result 1 for confirm and result 2 for cancel, so the caller can tell the two apart.
     */
    public void showPublishDialog(){
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(SearchActivity.this,R.style.dialog);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.item_popup_search,null);
        customizeDialog.setView(dialogView);

        final AlertDialog show = customizeDialog.show();
        WindowManager.LayoutParams params = show.getWindow().getAttributes();  //获取对话框当前的参值
        // Integer arithmetic divides first. For a screen height of 1920, 1920/5 = 384 and 384*2 =
        // 768 pixels wide.
        params.width = ScreenUtil.getScreenHeigh(this)/5*2;                   //宽高可设置具体大小
        show.getWindow().setAttributes(params);
        //触摸对话框以外的地方不取消对话框
        show.setCanceledOnTouchOutside(false);

        // Dims the activity window while the dialog is shown. The dismiss listener sets the alpha
        // back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        SearchActivity.this.getWindow().setAttributes(lp);

        show.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                SearchActivity.this.getWindow().setAttributes(lp);
            }
        });

        dialogView.findViewById(R.id.tex_popup_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finishing runs the dismiss listener, so the window alpha is
                // restored in both button paths.
                show.dismiss();
                SearchActivity.this.setResult(1);
                SearchActivity.this.finish();
            }
        });
        dialogView.findViewById(R.id.tex_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.setResult(2);
                show.dismiss();
                SearchActivity.this.finish();
            }
        });

    }

    /**
     * Hides the keyboard for editSearch with flags 0. It is used by the search key action.
     */
    public void hide(){
        InputMethodManager imm = (InputMethodManager) getSystemService(SearchActivity.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
    }

    /**
     * Wires the search box, the publish box and its prefix guard, then builds the history chips,
     * hot list and result list in that order.
     */
    public void initView(){
        editSearch.setOnEditorActionListener(new TextView
                .OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是搜索键
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The action is consumed even when the query is empty; in that case only the
                    // keyboard is hidden.
                    hide();
                    if (!TextUtils.isEmpty(editSearch.getText().toString())){
                        // A non-empty query is saved to history with the current time. Paging is
                        // reset so the reply replaces any earlier results.
                        SearchHistoryData data=new SearchHistoryData();
                        data.setTime(System.currentTimeMillis());
                        data.setName(editSearch.getText().toString());
                        int add = searchDao.add(data);
                        Log.e("add",add+"");
                        pager = 1;
                        isLoadMore = false;
                        getSearchResult(editSearch.getText().toString(), 1);
                    }

                    return true;
                }
                return false;
            }

        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box returns to the history panel at once. Non-empty text leaves the
                // panel unchanged until a search reply arrives.
                if (TextUtils.isEmpty(editSearch.getText().toString())){
                    setSearchResultType(NO_SEARCH);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        editPublish.setSelection(editPublish.length());
        editPublish.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Delete is swallowed when the text has four characters or fewer, or when the
                // cursor sits at or before index 4, so the prefix cannot be erased. For example, a
                // cursor at 4 is blocked, while a cursor at 5 deletes the character at index 4.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (editPublish.length()<=4 || editPublish.getSelectionStart() <=4){
                        Log.i("PublishActivity", "--onKey-2-");
                        editPublish.setTextColor(getResources().getColor(R.color.tex_mine));
                        return true;
                    }
                }
                return false;
            }
        });

        editPublish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With the four-character prefix, a length of 5 gives num 0, which hides the hint.
                // Anything shorter shows it.
                int num = editPublish.getText().length()-5;
                if (num>=0){
                    tvHint.setVisibility(View.GONE);
                }else {
                    tvHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Colours everything after the prefix black and leaves the span set on characters
                // 0 to 4 by setSearchResultType.
                if (s.length() >= 5){
                    s.setSpan(new ForegroundColorSpan(Color.BLACK), 4, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        });

        initFlowLayout();

        initHotRecycler();

        initSearchResult();

    }

    /**
     * Shows exactly one of the fail, history and result panels. SEARCH_NO_DATA also refills
     * editPublish from the current query and focuses it.
     */
    public void setSearchResultType(int type){

        if (type ==SEARCH_NO_DATA ){
            rlSearchFail.setVisibility(View.VISIBLE);
            rlSearh.setVisibility(View.GONE);
            rlSearchResult.setVisibility(View.GONE);
            editPublish.setFocusable(true);
            editPublish.setFocusableInTouchMode(true);
            editPublish.requestFocus();
            SpannableString spannableString;
            // The message opens with a four-character tag, which the span 0 to 4 colours.
            // Everything else in the class measures the prefix as those four characters.
            spannableString = new SpannableString("#求片#有没有“" + editSearch.getText() + "”相关的纪录片资源，求地址！");
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.commit)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            editPublish.setText(spannableString);
            // Sets grey as the base colour for the whole text. The spans override it on their
            // ranges.
            editPublish.setTextColor(getResources().getColor(R.color.tex_gray));
            editPublish.setSelection(editPublish.length());
        }
        if (type== SEARCH_RESULT){
            rlSearh.setVisibility(View.GONE);
            rlSearchFail.setVisibility(View.GONE);
            rlSearchResult.setVisibility(View.VISIBLE);
        }

        if (type ==NO_SEARCH){
            rlSearchFail.setVisibility(View.GONE);
            rlSearh.setVisibility(View.VISIBLE);
            rlSearchResult.setVisibility(View.GONE);
        }

    }

    /**
     * Loads all stored history rows and hides the chip layout when there are none. initFlowLayout
     * relies on this having run first.
     */
    public void getSearchHistory(){
        List<SearchHistoryData> searchHistoryDatas = searchDao.queryForAll();
        searchHistory=searchHistoryDatas;
        if (searchHistory.size() ==0){
            flSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the user id, a type of 1 and the text after the prefix. On success it sets the
     * refresh_topic preference to true and shows the confirmation dialog; on failure it shows a
     * toast.
     */
    public void publish(){
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.SENDSHAREFORUM, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        stringRequest.add("type",1);
        // For a box holding the tag plus abc, the length is 7 and substring(4, 7) sends only abc.
        stringRequest.add("content",editPublish.getText().toString().substring(4,editPublish.length()));
        // A dedicated listener receives this reply, so code 1 here does not reach the activity's
        // search handling in onSucceed.
        CallSever.getRequestInstance().add(this,1,stringRequest,new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                SPUtils.put(SearchActivity.this, "refresh_topic", true);
                showPublishDialog();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtils.showShortToast("发布失败");
            }
        },false,false);

    }

    /**
     * The hot list request uses code 2, which onSucceed handles separately from search replies.
     */
    public void getHotSearch(){
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.HOT_SERCH, RequestMethod.POST);
        CallSever.getRequestInstance().add(this, 2, stringRequest, this, false, false);
    }

    /**
     * Sets up the hot list with the list held so far; onSucceed later swaps in the server list.
     */
    public void initHotRecycler(){
        hotSearchAdapter = new HotSearchAdapter(this);
        hotSearchAdapter.setList(hotSearch);
        hotSearchAdapter.setOnItemClick(new HotSearchAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Builds a WatchHistoryData from the tapped hot item and passes it to the detail
                // screen under the extra key video.
                Intent intent=new Intent(SearchActivity.this,VideoDetailActivity.class);
                WatchHistoryData watchHistoryData=new WatchHistoryData();
                watchHistoryData.setVideoId(hotSearch.get(position).getId());
                watchHistoryData.setImgUrl(hotSearch.get(position).getCover());
                watchHistoryData.setVideoName(hotSearch.get(position).getName());
                watchHistoryData.setVideoBUrl(hotSearch.get(position).getB_url());
                watchHistoryData.setVideoGUrl(hotSearch.get(position).getG_url());
                intent.putExtra("video",watchHistoryData);
                startActivity(intent);
            }
        });
        iRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        iRecyclerView.setIAdapter(hotSearchAdapter);
        iRecyclerView.addItemDecoration(new SpacesItemDecoration(0,0,0,0));
    }

    /**
     * Sets up the result list over dataBeen, with a load-more footer and a scroll listener that
     * controls whether the footer is shown.
     */
    public void initSearchResult(){
        adapter = new SearchResultAdapter();
        adapter.setLists(dataBeen);
        // The query is empty at this point. onSucceed passes the current text again each time a
        // page arrives.
        adapter.setName(editSearch.getText().toString());
        listView.setAdapter(adapter);
        footerView = View.inflate(this, R.layout.listview_footer_view, null);
        loadMore = (TextView) footerView.findViewById(R.id.tex_load_more);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the next page of the same query text and marks it as a load-more so
                // onSucceed appends the rows.
                pager=pager+1;
                getSearchResult(editSearch.getText().toString(),pager);
                isLoadMore =true;

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is added after the items and takes no item clicks, so list positions
                // map directly onto dataBeen indices.
                Intent intent=new Intent(SearchActivity.this,VideoDetailActivity.class);
                WatchHistoryData watchHistoryData=new WatchHistoryData();
                watchHistoryData.setVideoId(dataBeen.get(position).getId());
                watchHistoryData.setImgUrl(dataBeen.get(position).getCover());
                watchHistoryData.setVideoName(dataBeen.get(position).getName());
                watchHistoryData.setVideoBUrl(dataBeen.get(position).getB_url());
                watchHistoryData.setVideoGUrl(dataBeen.get(position).getG_url());
                Log.e("search", hotSearch.toString());
                intent.putExtra("video",watchHistoryData);
                startActivity(intent);

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer is attached only when the rows overflow the visible area. The count
                // check prevents adding it twice, and it is passed as not selectable. When
                // everything fits, the footer is removed.
                if (totalItemCount > visibleItemCount) {
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView, null, false);
                    }
                } else {
                    listView.removeFooterView(footerView);
                }
            }
        });


    }

    /**
     * Adds one chip for each of the last six history entries, or fewer when fewer exist, and
     * inserts each chip at index 0 so the order is reversed.
     */
    public void initFlowLayout(){
        if (searchHistory == null) {
            rlHistorySearch.setVisibility(View.GONE);

        } else {
            rlHistorySearch.setVisibility(View.VISIBLE);
            Log.e("size",searchHistory.size()+"");
            // With 8 entries, i runs from 6 down to 1 and reads indices 2 through 7. Because each
            // chip goes to the front, the chip for index 7 ends up first.
            if (searchHistory.size() >= 6) {
                for (int i = 6; i > 0; i--) {
                    final TextView text = (TextView) LayoutInflater.from(this).inflate(R.layout.inflating_layout, flSearch, false);
                    text.setPadding(20,10,20,10);
                    text.setTextSize(13);
                    text.setBackgroundResource(R.drawable.search_bg);
                    text.setTextColor(getResources().getColor(R.color.tex_mine));
                    text.setSingleLine(true);
                    text.setEllipsize(TextUtils.TruncateAt.END);
                    text.setText(searchHistory.get(searchHistory.size() - i).getName());
                    Log.e("size",searchHistory.get(searchHistory.size() - i).getName());
                    flSearch.addView(text, 0);
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A chip tap fills the box, resets paging and requests page 1 without
                            // saving the query to history again. The cursor is then placed at the
                            // end.
                            editSearch.setText(text.getText());
                            pager = 1;
                            isLoadMore = false;
                            getSearchResult(text.getText().toString(),1);
                            editSearch.setSelection(text.getText().toString().length());
                        }
                    });
                }


            } else if (searchHistory.size() > 0 && searchHistory.size() < 6) {
                // Same chip building as above, covering every entry when there are fewer than six.
                for (int i = searchHistory.size(); i > 0; i--) {
                    final TextView text = (TextView) LayoutInflater.from(this).inflate(R.layout.inflating_layout, flSearch, false);
                    text.setPadding(20,10,20,10);
                    text.setTextSize(13);
                    text.setBackgroundResource(R.drawable.search_bg);
                    text.setTextColor(getResources().getColor(R.color.tex_mine));
                    text.setText(searchHistory.get(searchHistory.size() - i).getName());
                    text.setSingleLine(true);
                    text.setEllipsize(TextUtils.TruncateAt.END);
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editSearch.setText(text.getText());
                            pager = 1;
                            isLoadMore = false;
                            getSearchResult(text.getText().toString(),1);
                            editSearch.setSelection(text.getText().toString().length());
                        }
                    });
                    flSearch.addView(text, 0);
                }
            }
        }

    }

    /**
     * Converts pixels to density-independent units, rounding to the nearest whole number. For
     * example, 45 px at density 2.0 gives 22.5 + 0.5 = 23.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    @Override
    public void onItemClick(int position) {
        // Shows a short toast with the tapped position.
        Toast.makeText(this,"点击了"+position,Toast.LENGTH_SHORT).show();
    }

    /**
     * For code 1, result 402 shows the no-results panel. Result 401 changes the footer text and
     * keeps the current rows. Any other code shows the result panel and appends or replaces rows
     * according to isLoadMore. For code 2, the hot list is replaced.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson=new Gson();
        if (what==1){
            SearchResultBean searchResultBean = gson.fromJson(response.get(), SearchResultBean.class);
            if (searchResultBean.getResultCode()==402){

                setSearchResultType(SEARCH_NO_DATA);
            }else if (searchResultBean.getResultCode()==401){
                // The rows already loaded stay in dataBeen, and pager keeps its incremented value.
                loadMore.setText("暂无更多数据");
                setSearchResultType(SEARCH_RESULT);
            }else {
                setSearchResultType(SEARCH_RESULT);
                if (isLoadMore){
                    for (int i=0;i<searchResultBean.getData().size();i++){
                        dataBeen.add(searchResultBean.getData().get(i));
                    }
                }else {
                    // A new query clears the old rows first, so the list shows only page 1 of the
                    // current query.
                    dataBeen.clear();
                    dataBeen.addAll(searchResultBean.getData());
                }
                // Passes the current query text to the adapter before refreshing the list.
                adapter.setName(editSearch.getText().toString());
                adapter.notifyDataSetChanged();
            }
        }else if (what==2){
            SearchHotBean searchHotBean=gson.fromJson(response.get(),SearchHotBean.class);
            // Replaces the field as well as the adapter's list, so the hot item listener indexes
            // the same data the adapter shows.
            hotSearch=searchHotBean.getData();
            hotSearchAdapter.setList(hotSearch);
            hotSearchAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Failures are only logged. The panels and lists stay in their current state.
        if (response.getException() != null){
            Log.e("fail",response.getException().toString());
        }
    }
}
