/*
 * Shows the users returned for a project as an expandable list grouped by company, lets the user
 * tick single people or whole companies, and returns the ticked users to the calling screen.
 * onCreate wires the views and reads the incoming extras; when extras exist, the pre-selected
 * users and project id are taken and querySafePerson posts a JSON request whose callback fills
 * safePersonInBeans_1 and builds the parallel check-state lists. The adapter draws every row
 * straight from those lists, while the child click handler, the group checkbox listener and
 * changChildStates update both the check maps and mSelectedPerList. The submit button sends
 * mSelectedPerList back as the "list" extra; cancel closes without a result.
 */
package com.norsavel.cms.jtc.f_observation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonGetDataBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.CustomExpandableListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * @Description: ObsApplyAddPersonActivity - 观察发件人
 */

public class ObsApplyAddPersonActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key under which each company's single-entry map in groupCheckBox stores whether that whole
     * company is ticked.
     */
    private static final String G_CB = "G_CB";
    private final static int TEXTSIZE = 8;
    /**
     * Alpha applied to the createBtn button background on the Drawable 0 to 255 scale, so 100
     * leaves it partly transparent.
     */
    private final static int TOUMD = 100;
    private CustomExpandableListView PersonList;
    /**
     * One map per company, index-aligned with safePersonInBeans_1, holding only the G_CB flag.
     */
    private List<Map<String, Boolean>> groupCheckBox;
    /**
     * Per company, one single-entry map per user, keyed by that user's id and holding its ticked
     * state; index j matches getUser_list().get(j), and a lookup with any other key returns null,
     * which throws when unboxed to boolean.
     */
    private List<List<Map<String, Boolean>>> childCheckBox;
    /**
     * Role ids per company in user-list order; the adapter takes child counts from here, so each
     * inner list needs exactly one entry per user.
     */
    private List<List<String>> childArray;
    private List<Map<String, InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>> btnArray;
    private MyExpListAdapter personAdapter;
    private Button btCancel;
    private Button btSubmit;
    private String msg;
    /**
     * Companies from the server response; the group order of every parallel list follows this one.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean> safePersonInBeans_1;
     private ArrayList<InspectionPersonGetDataBean> safePersonInBeans_2 = new ArrayList<>();

    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> mdPerList;
    /**
     * Users currently ticked, seeded from the caller's "list" extra and returned on submit;
     * removals match entries by user id.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> mSelectedPerList;
    private Dialog loadingDialog;
    /**
     * Sent as project_id in the query; replaced from the extras in getBundle.
     */
    private String projectId = "";

    private String userId = "-1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_check_apply_add_person);
        initView();
    }

    /**
     * Sets up views, state lists and the adapter, then starts the query through getBundle; the
     * lists must exist before getBundle because it adds the pre-selected users to
     * mSelectedPerList.
     */
    private void initView() {
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        PersonList = (CustomExpandableListView) findViewById(R.id.person_list);
        btCancel = findViewById(R.id.btn_cancel);
        btSubmit = findViewById(R.id.btn_submit);
        tvTitle.setText(R.string.obs_send_to);
        btSubmit.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        if(Utils.GetSystemCurrentVersion() ==0) {
            msg = getString(R.string.processing);
        }else {
            msg = getString(R.string.processing);
        }
        loadingDialog = Utils.createLoadingDialog(this,msg);
        groupCheckBox = new ArrayList<>();
        childCheckBox = new ArrayList<>();
        childArray = new ArrayList<>();
        btnArray = new ArrayList<>();
        mSelectedPerList = new ArrayList<>();
        mdPerList = new ArrayList<>();

        // getBundle only starts the request, whose reply arrives through a callback, so
        // safePersonInBeans_1 created just below exists by the time onResponse appends to it.
        getBundle();
        safePersonInBeans_1 = new ArrayList<>();
        personAdapter = new MyExpListAdapter(this);
        // Removes the default expand indicator; getGroupView draws its own arrow for the expanded
        // state.
        PersonList.setGroupIndicator(null);
        PersonList.setAdapter(personAdapter);
        personAdapter.notifyDataSetChanged();
        // Toggles one person: the row's CheckBox is flipped for quick feedback, but the stored
        // state in childCheckBox picks the branch, and notifyDataSetChanged then redraws every row
        // from the stored maps.
        PersonList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String groupName = safePersonInBeans_1.get(groupPosition).getCompany_name();
                String childName = childArray.get(groupPosition).get(childPosition);
                CheckBox iv = (CheckBox) v.findViewById(R.id.iv_button);
                iv.toggle();
                String user_id = safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getUser_id();
                boolean isCheck = childCheckBox.get(groupPosition).get(childPosition).get(user_id);
                // Was ticked: untick it and drop every entry with this id from the selection,
                // stepping i back after each removal so the element shifted into that slot is not
                // skipped.
                if (isCheck) {
                    childCheckBox.get(groupPosition).get(childPosition).put(user_id, false);

                    //判断全选取消按钮
                    //如果已包含需要去掉
                    String idChild = safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getUser_id();
                    for (int i = 0; i < mSelectedPerList.size(); i++){
                        if (idChild.equals(mSelectedPerList.get(i).getUser_id())){
                            mSelectedPerList.remove(i);
                            i--;
                        }
                    }
                    // If the whole company was ticked, clear its flag while the other users stay
                    // ticked; unticking one of three users leaves two ticked and the company
                    // unticked.
                    if (groupCheckBox.get(groupPosition).get(G_CB)) {
                        groupCheckBox.get(groupPosition).put(G_CB, false);
                        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                            if (childPosition != i) {
                                String oChild = childArray.get(groupPosition).get(i);
                                childCheckBox.get(groupPosition).get(i).put(safePersonInBeans_1.get(groupPosition).getUser_list().get(i).getUser_id(), true);
                                for (int j = 0; j < mSelectedPerList.size(); j++){
                                    if (idChild.equals(mSelectedPerList.get(j).getUser_id())){
                                        mSelectedPerList.remove(j);
                                        j--;
                                    }
                                }
                            }
                        }
                    }
                } else {

                    // Was unticked: tick it, add its bean, then count ticked users; with three
                    // users and two already ticked, cnt reaches 3, equals the size, and the
                    // company flag is set.
                    childCheckBox.get(groupPosition).get(childPosition).put(user_id, true);
                    //加入选中的数组
                    mSelectedPerList.add(safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition));

                    int cnt = 0;
                    for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                        if (childCheckBox.get(groupPosition).get(i).get(safePersonInBeans_1.get(groupPosition).getUser_list().get(i).getUser_id())) {
                            cnt += 1;
                        }
                    }
                    if (cnt == childCheckBox.get(groupPosition).size()) {
                        groupCheckBox.get(groupPosition).put(G_CB, true);
                    }
                }
                personAdapter.notifyDataSetChanged();
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            // Returns the selection under "list" with ConstantValue.personLiableSeletedCode as the
            // result code; the result must be set before finish for the caller to receive it, and
            // cancel above finishes without setting one.
            case R.id.btn_submit:
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", mSelectedPerList);
                mIntent.putExtras(bundle);
                //设置返回数据
                ObsApplyAddPersonActivity.this.setResult(ConstantValue.personLiableSeletedCode, mIntent);
                //关闭Activity
                finish();
                break;
        }
    }

    /**
     * 得到从前一页传过来的详细信息
     */
    private void getBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras nothing is queried and the list stays empty; with extras a "list" entry
        // is required, since addAll throws on null, and it is added before the query so the
        // callback can pre-tick those users.
        if (bundle != null) {
            ArrayList list = (ArrayList) bundle.getSerializable("list");
            mSelectedPerList.addAll(list);
            projectId = bundle.getString("projectId");
            querySafePerson();

        }
    }

    /**
     * Builds the request from the login bean stored in preferences (uid and token) plus projectId,
     * serialises it with Gson and posts it as JSON; an exception while building dismisses the
     * progress dialog and leaves the list empty.
     */
    private void querySafePerson() {
        Utils.showProgressDialog(this,msg);

        try {
            LoginBean loginBean= (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean inspectionApplyTypeOfInspectionRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            inspectionApplyTypeOfInspectionRequestBean.setUid(loginBean.getUid());
            inspectionApplyTypeOfInspectionRequestBean.setToken(loginBean.getToken());
            inspectionApplyTypeOfInspectionRequestBean.setProject_id(projectId);
            String jsonString = GsonUtil.GsonString(inspectionApplyTypeOfInspectionRequestBean);
            // 请求体含有token，日志只记录项目ID
            Logger.e("CMSC0105--查询负责人--上传参数", projectId);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryResponsiblePerson)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString)
                    .build()
                    .execute(new queryPersonInChargeCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dismissProgressDialog();

        }

    }

    /**
     * Handles the query reply: parseNetworkResponse turns the body into a result bean, and
     * onResponse receives that object and builds the check state from it.
     */
    public class queryPersonInChargeCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            Utils.dismissProgressDialog();
            // An empty object for user_list is rewritten to an empty array so Gson can map it onto
            // the list field.
            return GsonUtil.GsonToBean(response.body().string().replace("\"user_list\":{}", "\"user_list\":[]"), InspectionApplyResponsiblePersonResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Utils.dismissProgressDialog();
            e.printStackTrace();
            Toast.makeText(ObsApplyAddPersonActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response, int id) {
            InspectionApplyResponsiblePersonResultBean bean = (InspectionApplyResponsiblePersonResultBean) response;
            MyLog.loger("CMSC0105--查询责任人--返回值", GsonUtil.GsonString(bean));
            try {
                int isEnglish = Utils.GetSystemCurrentVersion();

                if (bean != null) {
                    // errno 0 is success, 2 opens the login dialog, and any other code shows the
                    // server message, Chinese when GetSystemCurrentVersion returns 0 and English
                    // otherwise.
                    if (bean.getErrno() == 0) {
                        if (bean.getResult() != null) {
                            // Results are appended, then for each company one group flag, one
                            // role-id list and one single-entry check map per user are built, all
                            // starting unticked.
                            safePersonInBeans_1.addAll(bean.getResult());
                            for (int i = 0; i < safePersonInBeans_1.size(); i++) {
                                Map<String, Boolean> map = new HashMap<>();
                                map.put(G_CB, false);
                                groupCheckBox.add(map);
                                List<String> cArray = new ArrayList<>();
                                List<Map<String, Boolean>> childList = new ArrayList<>();
                                for (int j = 0; j < safePersonInBeans_1.get(i).getUser_list().size(); j++) {
                                    Map<String, Boolean> childMap = new HashMap<>();
                                    childMap.put(safePersonInBeans_1.get(i).getUser_list().get(j).getUser_id(), false);
                                    cArray.add(safePersonInBeans_1.get(i).getUser_list().get(j).getRole_id());
                                    childList.add(childMap);
                                }
                                childArray.add(cArray);
                                childCheckBox.add(childList);
                            }
                            //如果有返填内容，进行全选
                            if (mSelectedPerList.size() != 0){
                                for (InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean person : mSelectedPerList) {
                                    for (int i = 0; i < childCheckBox.size(); i++){
                                        for (int j = 0; j < childCheckBox.get(i).size(); j++){
                                            if (childCheckBox.get(i).get(j).keySet().toArray()[0].equals(person.getUser_id())){
                                                childCheckBox.get(i).get(j).put(person.getUser_id(), true);
                                            }
                                        }
                                    }
                                }
                                // A company is flagged when all its users are ticked; a company
                                // with no users has cnt 0 equal to size 0 and is flagged as well.
                                for (int i = 0; i < childCheckBox.size(); i++){
                                    int cnt = 0;
                                    for (int j = 0; j < childCheckBox.get(i).size(); j++){
                                        if(childCheckBox.get(i).get(j).get(safePersonInBeans_1.get(i).getUser_list().get(j).getUser_id())){
                                            cnt +=1;
                                        }
                                    }
                                    if (cnt ==childCheckBox.get(i).size()){
                                        groupCheckBox.get(i).put(G_CB, true);
                                    }
                                }
                            }
                            personAdapter.notifyDataSetChanged();
                        }

                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin(ObsApplyAddPersonActivity.this);
                    } else {
                        if (bean.getErrno() == 7) {
                            if (isEnglish == 0) {
                                Toast.makeText(ObsApplyAddPersonActivity.this, bean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ObsApplyAddPersonActivity.this, bean.getErrstr(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (isEnglish == 0) {
                                Toast.makeText(ObsApplyAddPersonActivity.this, bean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ObsApplyAddPersonActivity.this, bean.getErrstr(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } else {
                    Toast.makeText(ObsApplyAddPersonActivity.this, "NO DATA", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while building the state, such as a null user_list, ends here with
                // a generic toast and no redraw.
                Toast.makeText(ObsApplyAddPersonActivity.this, "Unknown Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds no data of its own and reads every row from safePersonInBeans_1, childArray and the
     * check maps, so those lists must be built and kept in step together.
     */
    public class MyExpListAdapter extends BaseExpandableListAdapter {
        private Context context;

        public MyExpListAdapter(Context context) {
            this.context = context;
        }

        public int getGroupCount() {
            return safePersonInBeans_1.size();
        }

        public int getChildrenCount(int groupPosition) {
            return childArray.get(groupPosition).size();
        }

        public Object getGroup(int groupPosition) {
            return safePersonInBeans_1.get(groupPosition);
        }

        /**
         * Child objects are role id strings, not user beans.
         */
        public Object getChild(int groupPosition, int childPosition) {
            return childArray.get(groupPosition).get(childPosition);
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Ids are list positions, which stay matched to the same rows only while the lists are not
         * reordered.
         */
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Reuses a recycled row through its holder tag, sets the arrow for the expanded state, and
         * shows the company tick stored in groupCheckBox.
         */
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final ParentViewHoler parentViewHoler;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.obs_item_person_in_charge, parent, false);
                parentViewHoler = new ParentViewHoler();
                parentViewHoler.titleText = (TextView) convertView.findViewById(R.id.unitText);
                parentViewHoler.item = convertView.findViewById(R.id.view);
                parentViewHoler.triangleImg = (ImageView) convertView.findViewById(R.id.iv_arrow);
                parentViewHoler.ivParentButton = (CheckBox) convertView.findViewById(R.id.iv_parent_button);
                convertView.setTag(parentViewHoler);
            } else {
                parentViewHoler = (ParentViewHoler) convertView.getTag();
            }
            if (isExpanded) {
                parentViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_bottom);
            } else {
                parentViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_top);
            }

            final String groupName = safePersonInBeans_1.get(groupPosition).getCompany_name();
            parentViewHoler.titleText.setText(groupName);
            boolean groupSelected = groupCheckBox.get(groupPosition).get(G_CB);
            parentViewHoler.ivParentButton.setChecked(groupSelected);
            // The listener is set again on each bind so it uses this row's current groupPosition;
            // a CheckBox toggles itself before its click listener runs, so isChecked already
            // returns the new state.
            parentViewHoler.ivParentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean checked = parentViewHoler.ivParentButton.isChecked();
                    if(checked){
                        createBtn(groupPosition, groupName, MyExpListAdapter.this); }
                    // The company flag and every user under it take the new state, then all rows
                    // redraw.
                    groupCheckBox.get(groupPosition).put(G_CB, checked);
                    changChildStates(groupPosition, checked);
                    MyExpListAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildrenViewHoler childrenViewHoler;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.obs_add_child_item, null);
                childrenViewHoler = new ChildrenViewHoler();
                childrenViewHoler.Name = (TextView) convertView.findViewById(R.id.tv_user_name);
                childrenViewHoler.checkImg = (CheckBox) convertView.findViewById(R.id.iv_button);
                childrenViewHoler.RoleName = (TextView) convertView.findViewById(R.id.tv_role_name);
                convertView.setTag(childrenViewHoler);
            } else {
                childrenViewHoler = (ChildrenViewHoler) convertView.getTag();
            }
            childrenViewHoler.Name.setText(safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getUser_name());
            // Role name language follows the same check as the error messages: 0 uses role_name,
            // anything else role_name_en.
            if(Utils.GetSystemCurrentVersion() ==0) {
                childrenViewHoler.RoleName.setText(safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getRole_name());
            }else {
                childrenViewHoler.RoleName.setText(safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getRole_name_en());
            }
            // The tick is read from the map under this user's id, so the shown state comes from
            // childCheckBox rather than from the recycled view.
            boolean childSelected = childCheckBox.get(groupPosition).get(childPosition).get( 
                    safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getUser_id());
            childrenViewHoler.checkImg.setChecked(childSelected);
            return convertView;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Sets every user of one company to the given state and keeps mSelectedPerList in step:
     * ticking adds the bean unless an entry with the same id is present, unticking removes all
     * entries with that id.
     */
    private void changChildStates(int groupPosition, Boolean state) {
        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
            childCheckBox.get(groupPosition).get(i).put(safePersonInBeans_1.get(groupPosition).getUser_list().get(i).getUser_id(), state);
            //如果state为true，则将当前项插入至select数组，反之，则移除该数组

            String idChild = safePersonInBeans_1.get(groupPosition).getUser_list().get(i).getUser_id();
                if(state){
                    //选中，判断是否已经包含，是，不加入，否则加入
                    if(mSelectedPerList.size() == 0 ){
                        HashSet<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> hs = new HashSet<>(mSelectedPerList);
                        mSelectedPerList.clear();
                        mSelectedPerList.addAll(hs);
                        mSelectedPerList.add(safePersonInBeans_1.get(groupPosition).getUser_list().get(i));
                    }else {
                        boolean contained = false;
                        for (int j = 0 ; j < mSelectedPerList.size() ; j++){
                            if (idChild.equals(mSelectedPerList.get(j).getUser_id())){
                                contained = true;
                                break;
                            }
                        }
                        if (!contained) {
                            mSelectedPerList.add(safePersonInBeans_1.get(groupPosition).getUser_list().get(i));
                        }
                    }
                }else {
                    //没选中，包含，移除
                   for (int k = 0 ; k < mSelectedPerList.size() ; k++){
                       if(idChild.equals(mSelectedPerList.get(k).getUser_id())){
                           for (int m = 0 ; m < mSelectedPerList.size() ; m++){
                               if(idChild.equals(mSelectedPerList.get(m).getUser_id())){
                                   mSelectedPerList.remove(m);
                                   m--;
                               }
                           }
                       }
                   }
                }
            //去重
            HashSet<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> hs2 = new HashSet<>(mSelectedPerList);
            mSelectedPerList.clear();
            mSelectedPerList.addAll(hs2);
        }
    }

    /**
     * Builds a small translucent button labelled with the company name plus "    X"; its click
     * unticks that company and all its users through changChildStates and refreshes the given
     * adapter.
     */
    private Button createBtn(final int group, final String text, final MyExpListAdapter adapter) {
        Button bt = new Button(this);
        bt.setText(text + "    X");
        bt.setTextSize(TEXTSIZE);
        bt.getBackground().setAlpha(TOUMD);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupCheckBox.get(group).put(G_CB, false);
                changChildStates(group, false);
                adapter.notifyDataSetChanged();
            }
        });
        return bt;
    }

    /**
     * Caches the group row's views in the row tag so recycled rows skip findViewById.
     */
    class ParentViewHoler {
        CheckBox ivParentButton;
        TextView titleText;
        ImageView triangleImg;
        View item;
    }

    /**
     * Caches the child row's name, role and CheckBox views for the same recycling in getChildView.
     */
    class ChildrenViewHoler {
        CheckBox checkImg;
        TextView Name;
        TextView RoleName;
    }

}
