/*
 * Lets the user sort video categories between a "my" grid and an "other" grid, moving an item
 * across by tapping it while edit mode is on. When logged in, the lists come from the server, and
 * each move is sent back as an add or delete request keyed by user id and category id. When logged
 * out, the lists come from a local table whose type column holds 0 for "my" and 1 for "other",
 * seeded from the server on first use. The adapters read the same list objects this class edits,
 * so every move changes those lists and then notifies both adapters.
 */
package cn.weltetix.vplayer.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.adapter.TypeMyAdapter;
import cn.weltetix.vplayer.adapter.TypeOtherAdapter;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.TypeBean;
import cn.weltetix.vplayer.bean.TypeManager;
import cn.weltetix.vplayer.bean.TypeNoLoginBean;
import cn.weltetix.vplayer.db.TypeMangerDao;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.GridSpacingItemDecoration;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own HttpListener, so the replies for request codes 1 to 4 all arrive in onSucceed or
 * onFailed.
 */
public class TypeManagerActivity extends BaseActivity implements HttpListener<String> {

    @BindView(R.id.rv_type_my) RecyclerView rvTypeMy;
    @BindView(R.id.rv_type_other) RecyclerView rvTypeOther;
    @BindView(R.id.tex_type_mamager) TextView texManager;
    @BindView(R.id.tex_title) TextView texTitle;

    private TypeMyAdapter adapter;
    private TypeOtherAdapter otherAdapter;
    /**
     * dataMy and dataOther hold the names shown. idsMy and idsOther hold server ids at matching
     * positions and are filled only on the logged-in path. The adapters get these very lists, so
     * editing them and calling notifyDataSetChanged is how the grids update.
     */
    private List<String> dataMy = new ArrayList<>();
    private List<String> dataOther = new ArrayList<>();
    private List<String> idsMy = new ArrayList<>();
    private List<String> idsOther = new ArrayList<>();
    /**
     * True while not editing. The item handlers check the button text "完成" rather than this flag,
     * so OnClick changes both together.
     */
    private boolean isManager = true;
    private TypeBean typeBean;
    private LoginBean.DataBean userInfo;
    private List<TypeBean.DataBean.MyTypeBean> myType =
            new ArrayList<TypeBean.DataBean.MyTypeBean>();
    private List<TypeBean.DataBean.QTypeBean> otherType =
            new ArrayList<TypeBean.DataBean.QTypeBean>();
    private TypeNoLoginBean typeNoLoginBean;
    private TypeMangerDao typeMangerDao;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_manager);
        // Binding comes before the init methods, which use rvTypeMy, rvTypeOther and texManager.
        ButterKnife.bind(this);
        //获取用户信息
        userInfo = App.getsIntance().getUserInfo();
        typeMangerDao = new TypeMangerDao(this);
        // The adapters are created before any request is sent, so onSucceed finds them when it
        // fills the lists.
        if (App.isLogin(this)){
            initMyRecycler();
            initOtherRecycler();
            getData();
        }else{
            initLocalMyRecycler();
            initLocalOtherReycler();
            for (int g=0;g<getLocalData().size();g++){
                Log.e("name",getLocalData().get(g).getTypeName()+getLocalData().get(g).getType());
            }
            // An empty table means first use while logged out: the full list is fetched and stored
            // under code 4. Otherwise the stored rows are shown.
            if (getLocalData().size()==0){
                getAllData();
            }else{
                initLocalData();
            }
        }
        texTitle.setText("分类管理");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override public void onCreate(Bundle savedInstanceState,
                                   PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @OnClick({ R.id.img_back, R.id.tex_type_mamager }) public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            //点击管理
            case R.id.tex_type_mamager:
                // Entering edit mode shows the delete marks on both grids and sets the text to
                // "完成", which the item handlers require before moving anything; a second tap
                // restores "管理" and hides the marks.
                if (isManager) {
                    texManager.setText("完成");
                    adapter.setDleleteShow(true);
                    otherAdapter.setDleleteShow(true);
                    isManager = false;
                } else {
                    texManager.setText("管理");
                    adapter.setDleleteShow(false);
                    otherAdapter.setDleleteShow(false);
                    isManager = true;
                }
                break;
        }
    }

    public void getData() {
        Request<String> stringRequest =
                NoHttp.createStringRequest(Constans.MY_TYPE,
                        RequestMethod.POST);
        //将用户的ID传给服务器
        Log.e("uid",userInfo.getId());
        // Request code 1 asks for this user's categories; the reply is parsed in onSucceed.
        stringRequest.add("uid", userInfo.getId());
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }

    /*
        加入My标签服务器
     */
    public void add(String c_id) {
        // Sent with request code 2; onSucceed only logs the reply.
        Request<String> stringRequest = NoHttp.createStringRequest(
                Constans.MY_TYPE_ADD,RequestMethod.POST);
        stringRequest.add("uid", userInfo.getId());
        stringRequest.add("c_id", c_id);
        CallSever.getRequestInstance().add(this, 2, stringRequest, this, false, false);
    }

    //删除My标签服务器
    public void delete(String c_id) {
        // Sent with request code 3.
        Request<String> stringRequest = NoHttp.createStringRequest(
                Constans.MY_TYPE_DELETE,RequestMethod.POST);
        stringRequest.add("uid", userInfo.getId());
        stringRequest.add("c_id", c_id);
        CallSever.getRequestInstance().add(this, 3, stringRequest, this, false, false);
    }


    public void localDelete(String name) {
       // Moves a stored category to "other" by setting its type to 1 and updating the row in
       // place; the row is found by its display name.
       TypeManager typeManager = typeMangerDao.queryForName(name);
        typeManager.setType(1);
        typeMangerDao.update(typeManager);
    }


    /**
     * Counterpart of localDelete for the other direction, but here the row is deleted and added
     * again rather than updated in place.
     */
    public void localAdd(String name) {
        // Setting type 0 moves the row into "my"; stored anew, it reads last there, as the list shows it.
        TypeManager typeManager = typeMangerDao.queryForName(name);
        typeManager.setType(0);
        typeMangerDao.delete(typeManager);
        typeMangerDao.add(typeManager);
    }

    /*
         获取所有索引
*/
    public void getAllData() {
        // Code 4 routes the reply to the branch in onSucceed that seeds the local table; no uid is
        // sent, so the list does not depend on a user.
        int transNum = 4;
        Request<String> stringRequest = NoHttp.createStringRequest(
                Constans.MY_TYPE_NOlOGIN, RequestMethod.POST);
        CallSever.getRequestInstance().add(this, transNum, stringRequest, this, false, false);
    }

    /*
     获取数据库中所有索引
     */
    public List<TypeManager> getLocalData() {
        // Returns a fresh query of every stored row each time it is called.
        List<TypeManager> typeManagers = typeMangerDao.queryForAll();
        return typeManagers;
    }

    /*
    获取本地分类数据
     */
    public void initLocalData() {
        // "推荐" goes first in dataMy ahead of the stored rows, as on the other paths. Rows of any
        // type other than 0 or 1 are skipped. Example: rows (A,0), (B,1), (C,0) give dataMy [推荐,
        // A, C] and dataOther [B].
        List<String> stringsMy = new ArrayList<>();
        List<String> stringsOther = new ArrayList<>();
        dataMy.add("推荐");
        for (int i = 0; i < getLocalData().size(); i++) {
            int type = getLocalData().get(i).getType();
            if (type==0){
                stringsMy.add(getLocalData().get(i).getTypeName());
            }else if(type==1){
                stringsOther.add(getLocalData().get(i).getTypeName());
            }
        }
        dataMy.addAll(stringsMy);
        dataOther.addAll(stringsOther);
        adapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    /*
     未登录我的标签适配器
      */
    public void initLocalMyRecycler() {
        // Each grid here uses three columns, with the middle padding applied around the items by
        // GridSpacingItemDecoration.
        rvTypeMy.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new TypeMyAdapter();
        rvTypeMy.addItemDecoration(new GridSpacingItemDecoration(3,
                getResources().getDimensionPixelSize(R.dimen.padding_middle), true));
        adapter.setList(dataMy);
        adapter.setOnDeleteOnClick(new TypeMyAdapter.OnDeleteOnClick() {
            @Override public void onClick(int position) {
                // Moves only in edit mode. The name is read before dataMy.remove, since removing
                // first would shift the list and pick the next item. On this path the item is
                // appended to the end of "other", while the logged-in path puts it first.
                if (texManager.getText().equals("完成")) {
                    //在本地数据库中转到其他标签下
                    localDelete(dataMy.get(position));
                    //将该标签转到其他标签下
                    dataOther.add(dataMy.get(position));
                    dataMy.remove(position);
                    adapter.notifyDataSetChanged();
                    //刷新数据
                    otherAdapter.notifyDataSetChanged();
                }
            }
        });
        rvTypeMy.setAdapter(adapter);

    }


    /*
    我的标签适配器
     */
    public void initMyRecycler() {
        rvTypeMy.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new TypeMyAdapter();
        rvTypeMy.addItemDecoration(new GridSpacingItemDecoration(3,
                getResources().getDimensionPixelSize(R.dimen.padding_middle), true));
        adapter.setIds(idsMy);
        adapter.setList(dataMy);
        adapter.setOnDeleteOnClick(new TypeMyAdapter.OnDeleteOnClick() {
            @Override public void onClick(int position) {
                // Example: with dataMy [推荐, A], idsMy ["0","5"], dataOther [B] and idsOther ["7"],
                // tapping position 1 sends delete("5") and leaves dataMy [推荐], idsMy ["0"],
                // dataOther [A, B] and idsOther ["5","7"]. Each list is read at position before it
                // is removed from, which keeps the names and ids paired.
                if (texManager.getText().equals("完成")) {
                    //转到到其他标签下
                    Log.e("idname",idsMy.get(position)+"<<<"+dataMy.get(position));
                    delete(idsMy.get(position));
                    //将该分类的ID转移至其他分类的首位
                    idsOther.add(0,idsMy.get(position));
                    //将该标签ID删除
                    idsMy.remove(position);
                    //将该标签转到其他标签下
                    dataOther.add(0,dataMy.get(position));
                    dataMy.remove(position);
                    adapter.notifyDataSetChanged();
                    //刷新数据
                    otherAdapter.notifyDataSetChanged();
                }
            }
        });
        rvTypeMy.setAdapter(adapter);
    }

    /*
   未登录其他索引适配器
    */
    public void initLocalOtherReycler(){
        rvTypeOther.setLayoutManager( new GridLayoutManager(this, 3));
        otherAdapter = new TypeOtherAdapter();
        rvTypeOther.addItemDecoration(new GridSpacingItemDecoration(3,
                getResources().getDimensionPixelSize(R.dimen.padding_middle),
                true));
        otherAdapter.setIds(idsOther);
        otherAdapter.setList(dataOther);
        otherAdapter.setOnDeleteOnClick(new TypeOtherAdapter.OnDeleteOnClick() {
            @Override public void onClick(int position) {
                // Moves the name to the end of "my" and sets its stored row to type 0; no ids are
                // involved on this path.
                if (texManager.getText().equals("完成")) {
                    //在本地数据库中转到我的标签下
                    localAdd(dataOther.get(position));
                    //将该标签转到我的标签下，并从其他标签中删除
                    dataMy.add(dataOther.get(position));
                    dataOther.remove(position);
                    otherAdapter.notifyDataSetChanged();
                    //刷新数据
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rvTypeOther.setAdapter(otherAdapter);

    }

    /*
    其他标签适配器
     */
    public void initOtherRecycler() {
        rvTypeOther.setLayoutManager(new GridLayoutManager(this, 3));
        otherAdapter = new TypeOtherAdapter();
        rvTypeOther.addItemDecoration(new GridSpacingItemDecoration(3,
                getResources().getDimensionPixelSize(R.dimen.padding_middle), true));
        otherAdapter.setIds(idsOther);
        otherAdapter.setList(dataOther);
        otherAdapter.setOnDeleteOnClick(new TypeOtherAdapter.OnDeleteOnClick() {
            @Override public void onClick(int position) {
                // The id is sent to the server and appended to idsMy while the name is appended to
                // dataMy, so the pair ends up at the same last index; each list is read before it
                // is removed from.
                if (texManager.getText().equals("完成")) {
                    //将该标签的ID将该标签转到我的标签下
                    add(idsOther.get(position));
                    //加入其我的ID
                    idsMy.add(idsOther.get(position));
                    //其他分类ID删除该标签ID
                    idsOther.remove(position);
                    //将该标签转到我的标签下
                    dataMy.add(dataOther.get(position));
                    //从其他标签中删除该标签
                    dataOther.remove(position);
                    otherAdapter.notifyDataSetChanged();
                    //刷新数据
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rvTypeOther.setAdapter(otherAdapter);
    }

    @Override public void onSucceed(int what, Response<String> response) {
        // Dispatches by request code: 1 fills both grids for a logged-in user, 2 only logs, and 4
        // seeds the local table and fills the grids. A reply counts as success only when its body
        // text contains "400"; any other body leaves the lists as they are.
        Gson gson = new Gson();
        if (what == 1) {
            Log.e("type",response.get());
            if (response.get().contains("400")) {
                typeBean = gson.fromJson(response.get(), TypeBean.class);
                // Either category array may be absent; the null checks skip it, leaving that side
                // with only what is added below.
                if (typeBean.getData().getQ_type() != null) {
                    otherType.addAll(typeBean.getData().getQ_type());
                }
                if (typeBean.getData().getMy_type() != null) {
                    myType.addAll(typeBean.getData().getMy_type());
                }
                List<String> listMy = new ArrayList<>();
                List<String> my = new ArrayList<>();
                if (typeBean.getData().getMy_type() != null) {
                    for (int i = 0; i < typeBean.getData().getMy_type().size(); i++) {
                        listMy.add(typeBean.getData().getMy_type().get(i).getName());
                        my.add(typeBean.getData().getMy_type().get(i).getId());
                    }
                }
                // "推荐" gets the id "0" at the same index so idsMy and dataMy stay aligned: for
                // my_type [A(id 5), C(id 9)] they become [推荐, A, C] and ["0","5","9"].
                dataMy.add("推荐");
                idsMy.add("0");
                idsMy.addAll(my);
                dataMy.addAll(listMy);
                List<String> listOther = new ArrayList<>();
                List<String> other = new ArrayList<>();
                if (typeBean.getData().getQ_type() != null) {
                    for (int i = 0; i < typeBean.getData().getQ_type().size(); i++) {
                        listOther.add(typeBean.getData().getQ_type().get(i).getName());
                        other.add(typeBean.getData().getQ_type().get(i).getId());
                    }
                }
                // Ids and names of the other categories are appended in the same loop order, so
                // their positions match.
                idsOther.addAll(other);
                dataOther.addAll(listOther);
                otherAdapter.notifyDataSetChanged();
                //刷新数据
                adapter.notifyDataSetChanged();
            }
        }
        if (what==2){
            Log.e("add",response.get());
        }
        if (what==4){
            if (response.get().contains("400")) {
                Log.e("alldata",response.get());
                typeNoLoginBean = gson.fromJson(response.get(), TypeNoLoginBean.class);
                List<TypeNoLoginBean.DataBean.QTypeBean> q_type =typeNoLoginBean.getData().getQ_type();
                List<TypeNoLoginBean.DataBean.TTypeBean> t_type = typeNoLoginBean.getData().getT_type();

                List<String> stringsMy = new ArrayList<>();
                List<String> stringsOther = new ArrayList<>();
                // t_type rows are stored as type 0 ("my") and q_type rows as type 1 ("other"), the
                // same values localAdd and localDelete set. The next logged-out visit then finds a
                // non-empty table and loads it through initLocalData instead of asking the server.
                if (t_type!=null){
                    for (int i =0;i<t_type.size();i++){
                        stringsMy.add(t_type.get(i).getName());

                        TypeManager data = new TypeManager();
                        data.setType(0);
                        data.setTypeName(t_type.get(i).getName());
                        data.setTypeId(t_type.get(i).getId());
                        typeMangerDao.add(data);
                    }
                }
                if (q_type!=null){
                    for (int m =0;m<q_type.size();m++){
                        stringsOther.add(q_type.get(m).getName());
                        TypeManager data = new TypeManager();
                        data.setType(1);
                        data.setTypeName(q_type.get(m).getName());
                        data.setTypeId(q_type.get(m).getId());
                        typeMangerDao.add(data);
                    }
                }
                // "推荐" is shown first but not stored, matching initLocalData, which adds it again
                // on every load.
                dataMy.add("推荐");
                dataMy.addAll(stringsMy);
                dataOther.addAll(stringsOther);
                adapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed request leaves both grids and the local table as they were.
     */
    @Override public void onFailed(int what, Response<String> response) {

    }
}
