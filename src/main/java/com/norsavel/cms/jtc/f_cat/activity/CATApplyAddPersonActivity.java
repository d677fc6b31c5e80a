/*
 * Lets the user pick people from server-loaded companies and return them to the calling screen.
 * getBundle reads the already-selected users and the project id, then querySafePerson posts a
 * request whose callback fills safePersonBeans and builds the checkbox state lists that share its
 * group and child indexes. MyExpListAdapter draws every row from that shared state. The child
 * click listener, the group checkbox listener and changChildStates each change that state and
 * mSelectedPerList together, then refresh the list. Submit sends mSelectedPerList back as the
 * activity result.
 */
package com.norsavel.cms.jtc.f_cat.activity;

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
import com.norsavel.cms.jtc.f_cat.bean.CATPersonBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonGetDataBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.CustomExpandableListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Group and child checkbox state lives in lists indexed like safePersonBeans, so the views are
 * only a picture of that state and are rebuilt from it on each notifyDataSetChanged.
 */
public class CATApplyAddPersonActivity extends AppCompatActivity implements View.OnClickListener {


    private Button btCancel;
    private Button btSubmit;
    private CustomExpandableListView PersonList;
    private MyExpListAdapter personAdapter;

    /**
     * One map per group, holding the single key G_CB; true means the group's box is shown checked.
     */
    private List<Map<String, Boolean>> groupCheckBox;
    /**
     * Per group, one single-entry map per child, keyed by that child's user id, in the same order
     * as the group's user_list.
     */
    private List<List<Map<String, Boolean>>> childCheckBox;

    private ArrayList<CATPersonBean.ResultBean> safePersonBeans;

    private List<Map<String, CATPersonBean.ResultBean.UserListBean>> btnArray;
    private ArrayList<InspectionPersonGetDataBean> safePersonInBeans = new ArrayList<>();
    private String projectId = "";
    private Dialog loadingDialog;
    private String msg;

    private static final String G_CB = "G_CB";//key

    /**
     * The selection handed back on submit; it starts as the list passed in by the caller and is
     * edited on every check or uncheck.
     */
    private ArrayList<CATPersonBean.ResultBean.UserListBean> mSelectedPerList;
    private ArrayList<CATPersonBean.ResultBean.UserListBean> mdPerList;
    private String userId = "-1";
    /**
     * Role ids per group, built in the same loop as childCheckBox, so each inner size equals that
     * group's user count and sets getChildrenCount.
     */
    private List<List<String>> childArray;//childdata
    /**
     * Text size and background alpha (on a 0 to 255 scale) for buttons made by createBtn.
     */
    private static final int TEXTSIZE = 8;
    private static final int TOUMD = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_check_apply_add_person);
        initView();
    }

    private void initView() {
        TextView textView = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        PersonList = findViewById(R.id.person_list);

        btCancel = findViewById(R.id.btn_cancel);
        btSubmit = findViewById(R.id.btn_submit);
        textView.setText(R.string.obs_send_to);
        btSubmit.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        // Both branches pick the same processing text, which the loading dialog and the progress
        // dialog in querySafePerson both show.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = this.getString(R.string.processing);
        } else {
            msg = this.getString(R.string.processing);
        }
        loadingDialog = Utils.createLoadingDialog(CATApplyAddPersonActivity.this, msg);

        // These lists must exist before getBundle, because getBundle adds the passed-in selection
        // to mSelectedPerList and starts the request whose callback fills the others.
        groupCheckBox = new ArrayList<>();
        childCheckBox = new ArrayList<>();
        childArray = new ArrayList<>();
        btnArray = new ArrayList<>();
        mSelectedPerList = new ArrayList<>();
        mdPerList = new ArrayList<>();
        getBundle();
        // The callback adds to this list later, so it is created here, before the adapter reads
        // its size.
        safePersonBeans = new ArrayList<>();

        personAdapter = new MyExpListAdapter(CATApplyAddPersonActivity.this);
        // Passing null hides the default group indicator; getGroupView swaps its own arrow image
        // instead.
        PersonList.setGroupIndicator(null);
        PersonList.setAdapter(personAdapter);
        personAdapter.notifyDataSetChanged();
        /*
         *set listeners
         */
        PersonList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                String group = safePersonBeans.get(groupPosition).getCompany_name();
                String children = childArray.get(groupPosition).get(childPosition);
                ((CheckBox) v.findViewById(R.id.iv_button)).toggle();
                String string = safePersonBeans.get(groupPosition).getUser_list().get(childPosition).getUser_id();
                // Reads the child's state before this click, looked up by its user id key.
                final boolean chlidIsCkechk = childCheckBox.get(groupPosition).get(childPosition).get(string);

                // Child was checked: uncheck it and drop it from the selection.
                if (chlidIsCkechk) {
                    Logger.e("child true", "child true");
                    childCheckBox.get(groupPosition).get(childPosition).put(string, false);
                    String string1 = safePersonBeans.get(groupPosition).getUser_list().get(childPosition).getUser_id();
                    // Removes every entry with this user id; j-- steps back so the element shifted
                    // into slot j is not skipped.
                    for (int j = 0; j < mSelectedPerList.size(); j++) {
                        String string2 = mSelectedPerList.get(j).getUser_id();
                        if (string1.equals(string2)) {
                            Logger.e("移除成功", "移除成功");
                            mSelectedPerList.remove(j);
                            j--;
                        }
                    }
                    // A checked group can no longer be full, so it is cleared, but only the group
                    // box: its other children are kept checked.
                    final boolean groupIsCkechk = groupCheckBox.get(groupPosition).get(G_CB);
                    if (groupIsCkechk) {
                        groupCheckBox.get(groupPosition).put(G_CB, false);
                        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                            if (childPosition == i) {
                                continue;
                            } else {
                                String name = childArray.get(groupPosition).get(i);
                                // Re-marks each other child as checked and removes any entry still
                                // held for the clicked user, so other selections are not lost with
                                // the group box.
                                childCheckBox.get(groupPosition).get(i).put(safePersonBeans.get(groupPosition).getUser_list().get(i).getUser_id(), true);
                                for (int k = 0; k < mSelectedPerList.size(); k++) {
                                    String string22 = mSelectedPerList.get(k).getUser_id();
                                    if (string1.equals(string22)) {
                                        Logger.e("移除成功", "移除成功");
                                        mSelectedPerList.remove(k);
                                        k--;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Logger.e("child false", "child false");
                    // Child was unchecked: mark it and add its bean to the selection without a
                    // duplicate check.
                    childCheckBox.get(groupPosition).get(childPosition).put(string, true);
                    mSelectedPerList.add(safePersonBeans.get(groupPosition).getUser_list().get(childPosition));

                    // Counts the group's checked children; for example, with 3 users of which 2
                    // were checked, this click makes a equal 3, which matches the size, so the
                    // group box becomes checked.
                    int a = 0;
                    for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                        boolean isCheck = childCheckBox.get(groupPosition).get(i).get(safePersonBeans.get(groupPosition).getUser_list().get(i).getUser_id());
                        if (isCheck) {
                            a++;
                        }
                    }
                    if (a == childCheckBox.get(groupPosition).size()) {
                        groupCheckBox.get(groupPosition).put(G_CB, true);
                    }
                }
                // Redraws group and child boxes from the updated state.
                personAdapter.notifyDataSetChanged();
                // Returning false reports the click as not consumed, so the list's default child
                // click handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes without setResult, so the caller gets the default cancelled result and no
            // list.
            case R.id.btn_cancel:
                finish();

                break;
            case R.id.btn_submit:

                Logger.e("选择了几个人", mSelectedPerList.size() + "");
                Logger.e("选择了哪几个人", mSelectedPerList.toString() + "");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The selected beans go back under key "list", the same key getBundle reads, so
                // the caller can pass the result in again next time.
                bundle.putSerializable("list", mSelectedPerList);
                intent.putExtras(bundle);
                // The caller tells this result apart by ConstantValue.personLiableSeletedCode.
                setResult(ConstantValue.personLiableSeletedCode, intent);

                finish();

                break;
        }

    }

    /**
     * Reads the caller's selection and projectId and starts the query; with no extras nothing is
     * loaded and the list stays empty.
     */
    private void getBundle() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<CATPersonBean.ResultBean.UserListBean> perList = (ArrayList<CATPersonBean.ResultBean.UserListBean>) bundle.getSerializable("list");
            mSelectedPerList.addAll(perList);
            Logger.e("mSelectedPerList", mSelectedPerList.size() + "");
            // projectId is sent as project_id in the query, so it decides which people are listed.
            projectId = bundle.getString("projectId");
            querySafePerson();
        }
    }


    /**
     * Posts uid, token and project id as JSON; the result reaches queryPersonInChargeCallback,
     * which also dismisses the progress dialog shown here.
     */
    private void querySafePerson() {

        Utils.showProgressDialog(CATApplyAddPersonActivity.this, msg);
        try {
            // Login data is kept in preferences as a serialized string under "login_bean" and
            // turned back into a LoginBean.
            String loginBeanJson = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBeanNew = (LoginBean) Utils.stringToObject(loginBeanJson);
            InspectionApplyTypeOfInspectionRequestBean inspectionApplyTypeOfInspectionRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            // uid
            inspectionApplyTypeOfInspectionRequestBean.setUid(loginBeanNew.getUid());
            // token
            inspectionApplyTypeOfInspectionRequestBean.setToken(loginBeanNew.getToken());
            inspectionApplyTypeOfInspectionRequestBean.setProject_id(projectId);

            String json = GsonUtil.GsonString(inspectionApplyTypeOfInspectionRequestBean);
            Logger.e("CMSC0105--查询负责人--上传参数", json);


            // The call runs asynchronously; this method returns before any data arrives.
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryResponsiblePerson)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new CATApplyAddPersonActivity.queryPersonInChargeCallback());
        } catch (Exception e) {
            // Any failure while building the request, such as unreadable login data, closes the
            // progress dialog and shows a toast instead of sending.
            e.printStackTrace();
            Utils.dismissProgressDialog();
            Toast.makeText(CATApplyAddPersonActivity.this, "Unknown Error", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Adapter Class for ExpandableListViewAdapter
     *
     */
    public class MyExpListAdapter extends BaseExpandableListAdapter {

        private Context context;

        public MyExpListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            // Groups are companies from the response; the count is 0 until the callback adds them.
            return safePersonBeans.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Children counted from childArray, which has one entry per user in the group.
            return childArray.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return safePersonBeans.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child item is the user's role id string, not the user bean.
            return childArray.get(groupPosition).get(childPosition);
        }

        @Override
        public void notifyDataSetChanged() {
            // 强制更新List
            super.notifyDataSetChanged();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, reported as stable below.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Reuses a recycled row through its ParentViewHoler tag when one is given, else inflates
         * and tags a new one.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentViewHoler parentViewHoler;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate
                        (R.layout.obs_item_person_in_charge, parent, false);
                parentViewHoler = new ParentViewHoler();
                parentViewHoler.titleText = convertView.findViewById(R.id.unitText);
                parentViewHoler.item = convertView.findViewById(R.id.view);
                parentViewHoler.triangleImg = convertView.findViewById(R.id.iv_arrow);
                parentViewHoler.ivParentButton = convertView.findViewById(R.id.iv_parent_button);
                convertView.setTag(parentViewHoler);
            } else {
                parentViewHoler = (ParentViewHoler) convertView.getTag();
            }


            // Chooses the arrow image from the group's expanded state.
            if (isExpanded) {// 更换展开分组的指示器图标
                parentViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_bottom);
            } else {
                parentViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_top);
            }

            final String gname = safePersonBeans.get(groupPosition).getCompany_name();
            parentViewHoler.titleText.setText(gname);
            // The group box is set from groupCheckBox on every draw, so a reused row never keeps
            // another group's state.
            parentViewHoler.ivParentButton.setChecked(groupCheckBox.get(groupPosition).get(G_CB));
            final ParentViewHoler parentViewHoler1 = parentViewHoler;
            // A new listener is set on each draw so that it captures this row's groupPosition.
            parentViewHoler.ivParentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox has already toggled itself when onClick runs, so isChecked is the
                    // new state.
                    final Boolean isCheck = parentViewHoler1.ivParentButton.isChecked();
                    if (isCheck) {
                        createBtn(groupPosition, gname, MyExpListAdapter.this);
                    }
                    groupCheckBox.get(groupPosition).put(G_CB, isCheck);
                    // Pushes the group state to all its children and the selection before the
                    // redraw.
                    changChildStates(groupPosition, isCheck);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Shows user name and role; version 0 shows getRole_name, any other version
         * getRole_name_en.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ChildrenViewHoler childrenViewHoler;
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the row uses default layout params.
                convertView = infalInflater.inflate(R.layout.obs_add_child_item, null);
                childrenViewHoler = new ChildrenViewHoler();
                childrenViewHoler.Name = convertView.findViewById(R.id.tv_user_name);
                childrenViewHoler.checkImg = convertView.findViewById(R.id.iv_button);
                childrenViewHoler.RoleName = convertView.findViewById(R.id.tv_role_name);
                convertView.setTag(childrenViewHoler);
            } else {
                childrenViewHoler = (ChildrenViewHoler) convertView.getTag();
            }


            childrenViewHoler.Name.setText(safePersonBeans.get(groupPosition).getUser_list().get(childPosition).getUser_name());

            if (Utils.GetSystemCurrentVersion() == 0) {
                childrenViewHoler.RoleName.setText(safePersonBeans.get(groupPosition).getUser_list().get(childPosition).getRole_name());
            } else {
                childrenViewHoler.RoleName.setText(safePersonBeans.get(groupPosition).getUser_list().get(childPosition).getRole_name_en());
            }

            // Child box state comes from childCheckBox, keyed by this user's id, so reused rows
            // show the right state.
            childrenViewHoler.checkImg.setChecked(childCheckBox.get(groupPosition).get(childPosition).get(safePersonBeans.get(groupPosition).getUser_list().get(childPosition).getUser_id()));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * while click groupCheckBox
     *
     * while clicking  groupCheckBox, all of its childCheckBox's states should change
     * 当组列表CheckBox点击之后，需同时改变子列表CheckBox的状态
     */
    private void changChildStates(int groupPosition, Boolean isChecked) {

        // Sets every child of the group to isChecked and adds or removes each user in
        // mSelectedPerList to match.
        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {

            childCheckBox.get(groupPosition).get(i).put(safePersonBeans.get(groupPosition).getUser_list().get(i).getUser_id(), isChecked);
            String string = safePersonBeans.get(groupPosition).getUser_list().get(i).getUser_id();
            if (isChecked) {
                Logger.e("isChecked  true", isChecked + "");
                // On an empty selection the set round trip changes nothing and the bean is added
                // directly.
                if (mSelectedPerList.size() == 0) {
                    Set<CATPersonBean.ResultBean.UserListBean> set = new HashSet<>(mSelectedPerList);
                    mSelectedPerList.clear();
                    mSelectedPerList.addAll(set);

                    mSelectedPerList.add(safePersonBeans.get(groupPosition).getUser_list().get(i));
                } else {
                    // mSelectedPerList.size() !=0 has values
                    boolean alreadySelected = false;
                    // Skips the add when any entry already has this user id.
                    for (int k = 0; k < mSelectedPerList.size(); k++) {
                        String string2 = mSelectedPerList.get(k).getUser_id();
                        if (string.equals(string2)) {
                            Logger.e("不添加", "不添加");
                            alreadySelected = true;
                            break;
                        }
                    }
                    // Adds only a user not yet held, so checking a group with 3 users where 1 is
                    // already selected adds just 2.
                    if (!alreadySelected) {
                        Logger.e("添加", "添加");
                        mSelectedPerList.add(safePersonBeans.get(groupPosition).getUser_list().get(i));
                    }
                }

            } else {
                Logger.e("isChecked false ", isChecked + "");
                // Once a match is found the inner loop removes every entry with this user id,
                // stepping k back after each removal.
                for (int j = 0; j < mSelectedPerList.size(); j++) {
                    String string2 = mSelectedPerList.get(j).getUser_id();
                    if (string.equals(string2)) {
                        Logger.e("移除的时候  包含ID", "包含ID");

                        for (int k = 0; k < mSelectedPerList.size(); k++) {
                            String string3 = mSelectedPerList.get(k).getUser_id();
                            if (string.equals(string3)) {
                                mSelectedPerList.remove(k);
                                k--;
                            }
                        }

                    } else {
                        Logger.e("移除的时候  不包含ID", "不包含ID");
                    }
                }
            }
            // Drops duplicates by the bean's equals and hashCode after each child; the HashSet
            // does not keep the list's order.
            Set<CATPersonBean.ResultBean.UserListBean> set = new HashSet<>(mSelectedPerList);
            mSelectedPerList.clear();
            mSelectedPerList.addAll(set);


        }
    }

    /**
     * Builds a small button labelled with the group name and an X whose click unchecks group i and
     * all its users and refreshes mAdapter.
     */
    private Button createBtn(final int i, final String name, final MyExpListAdapter mAdapter) {
        Button btn = new Button(this);
        btn.setText(name + "    X");
        btn.setTextSize(TEXTSIZE);
        // TOUMD is 100 of 255, so the background is drawn partly see-through.
        btn.getBackground().setAlpha(TOUMD);//0~255透明度值
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                groupCheckBox.get(i).put(G_CB, false);
                changChildStates(i, false);
                mAdapter.notifyDataSetChanged();//强制更新
            }
        });
        return btn;
    }

    /**
     * Holder for ExpandableListView Group
     *
     */
    class ParentViewHoler {
        ImageView triangleImg;
        CheckBox ivParentButton;
        TextView titleText;
        View item;
    }

    /**
     * Holder for ExpandableListView Child
     *
     */
    class ChildrenViewHoler {

        CheckBox checkImg;
        TextView Name;
        TextView RoleName;
    }


    /**
     * 查询负责人接口 callback函数
     */
    public class queryPersonInChargeCallback extends Callback {
        /**
         * Dismisses the progress dialog and parses the body into a CATPersonBean.
         */
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {

            Utils.dismissProgressDialog();
            String json = response.body().string();
            // A group with no users may come as an empty object; turning it into an empty array
            // lets Gson read user_list as a list.
            String jsonSub = json.replace("\"user_list\":{}", "\"user_list\":[]");
            return GsonUtil.GsonToBean(jsonSub, CATPersonBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Utils.dismissProgressDialog();
            e.printStackTrace();
            Toast.makeText(CATApplyAddPersonActivity.this, "Unknown Error", Toast.LENGTH_SHORT).show();
        }

        /**
         * On errno 0 fills the groups and state lists, restores the caller's selection and
         * redraws; errno 2 asks for login again; other errors show the server message.
         */
        @Override
        public void onResponse(Object bean, int id) {
            CATPersonBean objectBean = (CATPersonBean) bean;
            Logger.e("CMSC0105--查询责任人--返回值", GsonUtil.GsonString(objectBean));
            try {
                int version = Utils.GetSystemCurrentVersion();
                if (objectBean != null) {
                    if (objectBean.getErrno() == 0) {
                        if (objectBean.getResult() != null) {
                            // Appends to the groups, then builds a group map and per-child maps
                            // for every group in safePersonBeans, all starting unchecked.
                            safePersonBeans.addAll(objectBean.getResult());
                            for (int i = 0; i < safePersonBeans.size(); i++) {

                                Map<String, Boolean> map = new HashMap<>();
                                map.put(G_CB, false);
                                groupCheckBox.add(map);

                                List<String> role_ids = new ArrayList<>();
                                List<Map<String, Boolean>> collectChilds = new ArrayList<>();
                                // Each child map is keyed by user id with false, and the role id
                                // is added to childArray at the same index.
                                for (int j = 0; j < safePersonBeans.get(i).getUser_list().size(); j++) {
                                    Map<String, Boolean> childMap = new HashMap<>();
                                    childMap.put(safePersonBeans.get(i).getUser_list().get(j).getUser_id(), false);
                                    role_ids.add(safePersonBeans.get(i).getUser_list().get(j).getRole_id());
                                    collectChilds.add(childMap);
                                }
                                childArray.add(role_ids);//group data


                                childCheckBox.add(collectChilds);
                            }

                            // Restores the caller's selection by checking every child whose user
                            // id matches a selected bean.
                            if (mSelectedPerList.size() != 0) {

                                for (CATPersonBean.ResultBean.UserListBean string : mSelectedPerList) {

                                    for (int i = 0; i < childCheckBox.size(); i++) {
                                        for (int j = 0; j < childCheckBox.get(i).size(); j++) {


                                            // Each child map has exactly one key, its user id, so
                                            // the first key is compared with the selected bean's
                                            // id.
                                            if (childCheckBox.get(i).get(j).keySet().toArray()[0].equals(string.getUser_id())) {
                                                childCheckBox.get(i).get(j).put(string.getUser_id(), true);
                                            }

                                        }
                                    }

                                }

                                // Marks a group checked when all its children are checked; a group
                                // with no users has a equal to size 0, so it is marked checked
                                // too.
                                for (int i = 0; i < childCheckBox.size(); i++) {
                                    int a = 0;
                                    for (int k = 0; k < childCheckBox.get(i).size(); k++) {
                                        boolean isCheck = childCheckBox.get(i).get(k).get(safePersonBeans.get(i).getUser_list().get(k).getUser_id());
                                        if (isCheck) {
                                            a++;
                                        }
                                    }
                                    if (a == childCheckBox.get(i).size()) {
                                        groupCheckBox.get(i).put(G_CB, true);
                                    }
                                }
                            }

                            // Redraws the list with the new groups and restored states.
                            personAdapter.notifyDataSetChanged();
                        }

                    } else if (objectBean.getErrno() == 2) {
                        // errno 2 opens the login dialog instead of showing a message.
                        Util.showDialogLogin(CATApplyAddPersonActivity.this);
                    } else if (objectBean.getErrno() == 7) {

                        // errno 7 shows the same message as the final branch: version 0 shows
                        // getErrstr_cn, any other version getErrstr.
                        if (version == 0) {
                            Toast.makeText(CATApplyAddPersonActivity.this, objectBean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CATApplyAddPersonActivity.this, objectBean.getErrstr(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (version == 0) {
                            Toast.makeText(CATApplyAddPersonActivity.this, objectBean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CATApplyAddPersonActivity.this, objectBean.getErrstr(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null parse result shows a toast and leaves the list empty.
                    Toast.makeText(CATApplyAddPersonActivity.this, "NO DATA", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e ) {
                // Any exception while building the state, such as a group with no user_list, ends
                // in a generic toast, and the adapter is not refreshed.
                Toast.makeText(CATApplyAddPersonActivity.this, "Unknown Error", Toast.LENGTH_SHORT).show();
            }
        }


    }

}
