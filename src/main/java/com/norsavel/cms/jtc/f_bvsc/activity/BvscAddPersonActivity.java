/*
 * Shows a project's responsible people as an expandable list grouped by company, lets the user
 * tick single people or whole companies, and hands the ticked people back to the caller. The
 * launching intent supplies a project id and any people already chosen. The activity posts the
 * project id with the stored login's uid and token, parses the reply, and builds lists of flags
 * that run parallel to the company groups and are indexed by group and child position. Group taps,
 * child taps and the adapter all read and write those flags and the shared selection list. The
 * submit button returns that list as the activity result.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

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

public class BvscAddPersonActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btCancel, btSubmit;
    private CustomExpandableListView PersonList;
    /**
     * Key of the only entry in each group's flag map in groupCheckBox.
     */
    private static final String G_CB = "G_CB";
    /**
     * Text size passed to setTextSize in createBtn, which Android reads as scaled pixels.
     */
    private static final int TEXTSIZE = 8;
    /**
     * Background alpha for createBtn's button, on the Drawable 0–255 scale.
     */
    private static final int TOUMD = 100;
    /**
     * Per company, each user's role id in server order; the adapter takes child counts from these
     * lists, so they must line up with user_list.
     */
    private List<List<String>> childArray;
    /**
     * Per company, per user, a one-entry map from user id to ticked state, at the same positions
     * as that company's user_list.
     */
    private List<List<Map<String, Boolean>>> childCheckBox;
    private List<Map<String, Boolean>> groupCheckBox;
    private List<Map<String, InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>> btnArray;
    /**
     * Company groups from the server; a group's index here is its index in every parallel list.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean> safePersonInBeans_1;
    private ArrayList<InspectionPersonGetDataBean> safePersonInBeans_2 = new ArrayList<>();
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> mdPerList;
    private MyExpListAdapter personAdapter;
    private String msg, projectId = "";
    private Dialog loadingDialog;
    /**
     * Running selection, seeded from the intent's "list" extra and sent back on submit.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> mSelectedPerList;
    private String userId = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_check_apply_add_person);
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        TextView tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        PersonList = findViewById(R.id.person_list);
        btCancel = findViewById(R.id.btn_cancel);
        btSubmit = findViewById(R.id.btn_submit);
        tvTitle.setText(R.string.obs_send_to);
        btSubmit.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = this.getString(R.string.processing);
        } else {
            msg = this.getString(R.string.processing);
        }
        loadingDialog = Utils.createLoadingDialog(this, msg);
        //初始化数据源
        groupCheckBox = new ArrayList<>();
        childCheckBox = new ArrayList<>();
        childArray = new ArrayList<>();
        btnArray = new ArrayList<>();

        mSelectedPerList = new ArrayList<>();
        mdPerList = new ArrayList<>();
        // getBundle only starts the request. The reply handler fills lists created in this method,
        // including safePersonInBeans_1 on the next line.
        getBundle();
        safePersonInBeans_1 = new ArrayList<>();
        personAdapter = new MyExpListAdapter(this);
        // Removes the default group arrow; getGroupView sets its own arrow image.
        PersonList.setGroupIndicator(null);
        PersonList.setAdapter(personAdapter);
        personAdapter.notifyDataSetChanged();
        PersonList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String companyName = safePersonInBeans_1.get(groupPosition).getCompany_name();
                String userName = childArray.get(groupPosition).get(childPosition);
                CheckBox checkBox = v.findViewById(R.id.iv_button);
                // Toggles the row's checkbox view at once; the model flags below are then updated
                // to match, and the adapter rebinds from them.
                checkBox.toggle();
                String userId = safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getUser_id();
                // The model flag still holds the state from before this tap, so true here means
                // the tap unticks the user.
                boolean checkTest = childCheckBox.get(groupPosition).get(childPosition).get(userId);
                if (checkTest) {
                    Logger.e("child true", "child true");
                    childCheckBox.get(groupPosition).get(childPosition).put(userId, false);
                    String userId1 = safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getUser_id();
                    // Removes every entry with this user's id, stepping i back after each removal
                    // so the entry that shifts into that slot is still checked.
                    for (int i = 0; i < mSelectedPerList.size(); i++) {
                        if (userId1.equals(mSelectedPerList.get(i).getUser_id())) {
                            Logger.e("移除成功", "移除成功");
                            mSelectedPerList.remove(i);
                            i--;
                        }
                    }
                    // A ticked company no longer has all users ticked, so its flag is cleared
                    // while the other users' flags are set to true.
                    if (groupCheckBox.get(groupPosition).get(G_CB)) {
                        groupCheckBox.get(groupPosition).put(G_CB, false);
                        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                            if (childPosition != i) {
                                String userName2 = childArray.get(groupPosition).get(i);
                                childCheckBox.get(groupPosition).get(i).put(safePersonInBeans_1.get(groupPosition).getUser_list().get(i).getUser_id(), true);
                                for (int j = 0; j < mSelectedPerList.size(); j++) {
                                    if (userId1.equals(mSelectedPerList.get(j).getUser_id())) {
                                        Logger.e("移除成功", "移除成功");
                                        mSelectedPerList.remove(j);
                                        j--;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Logger.e("child false", "child false");
                    childCheckBox.get(groupPosition).get(childPosition).put(userId, true);
                    mSelectedPerList.add(safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition));
                    // Counts the ticked users after this tap. For example, with 3 users and 2
                    // already ticked, ticking the third gives count 3, which equals the size, so
                    // the company is ticked too.
                    int count = 0;
                    for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                        if (childCheckBox.get(groupPosition).get(i).get(safePersonInBeans_1.get(groupPosition).getUser_list().get(i).getUser_id())) {
                            count++;
                        }
                    }
                    if (count == childCheckBox.get(groupPosition).size()) {
                        groupCheckBox.get(groupPosition).put(G_CB, true);
                    }
                }
                personAdapter.notifyDataSetChanged();
                // Returning false reports the click as not consumed to the list view.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_submit) {
            Logger.e("选择了几个人", "" + mSelectedPerList.size());
            Logger.e("选择了哪几个人", "" + mSelectedPerList.toString());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The selection travels as a Serializable extra under "list", the same key getBundle
            // reads.
            bundle.putSerializable("list", mSelectedPerList);
            intent.putExtras(bundle);
            // The caller matches this result code; cancel finishes without calling setResult, so
            // the caller gets RESULT_CANCELED.
            setResult(ConstantValue.personLiableSeletedCode, intent);
            finish();
        }
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The caller must send a "list" extra, because ArrayList.addAll throws
            // NullPointerException when given null.
            List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> selectedlist = (List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) bundle.getSerializable("list");
            mSelectedPerList.addAll(selectedlist);
            Logger.e("mSelectedPerList", "" + mSelectedPerList.size());
            projectId = bundle.getString("projectId");
            // The query runs only when extras are present, so projectId is the one just read.
            querySafePerson();
        }
    }

    private void querySafePerson() {
        Utils.showProgressDialog(this, msg);
        try {
            // Rebuilds the stored login from preferences; any exception here or while building the
            // request is caught below, which also dismisses the progress dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean inSpectionTypeBean = new InspectionApplyTypeOfInspectionRequestBean();
            inSpectionTypeBean.setUid(loginBean.getUid());
            inSpectionTypeBean.setToken(loginBean.getToken());
            inSpectionTypeBean.setProject_id(projectId);
            String jsonObjectString = GsonUtil.GsonString(inSpectionTypeBean);
            Logger.e("CMSC0105--查询负责人--上传参数", jsonObjectString);
            // Posts the request bean as a JSON body; parseNetworkResponse and then onResponse or
            // onError handle the outcome.
            OkHttpUtils.postString().url(NetApi.queryResponsiblePerson).mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObjectString).build().execute(new queryPersonInChargeCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dismissProgressDialog();
        }
    }

    public class queryPersonInChargeCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // The dialog is closed as soon as a response arrives, before the body is read or
            // parsed.
            Utils.dismissProgressDialog();
            String personLiableJson = response.body().string();
            // an empty user_list is sent as an object; turn it into an array for parsing
            String json = personLiableJson.replace("\"user_list\":{}", "\"user_list\":[]");
            // The parsed bean becomes the Object that onResponse receives.
            return GsonUtil.GsonToBean(json, InspectionApplyResponsiblePersonResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Utils.dismissProgressDialog();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Object response, int id) {
            InspectionApplyResponsiblePersonResultBean inspectionPersonResultBean = (InspectionApplyResponsiblePersonResultBean) response;
            Logger.e("CMSC0105--查询责任人--返回值", GsonUtil.GsonString(inspectionPersonResultBean));
            try {
                // A version of 0 selects the errstr_cn text in the toasts below; any other value
                // selects errstr.
                int version = Utils.GetSystemCurrentVersion();
                if (inspectionPersonResultBean != null) {
                    if (inspectionPersonResultBean.getErrno() == 0) {
                        if (inspectionPersonResultBean.getResult() != null) {
                            // Appends the companies, then builds one group flag, one role id list
                            // and one list of child flag maps per company, all starting unticked.
                            safePersonInBeans_1.addAll(inspectionPersonResultBean.getResult());
                            for (int i = 0; i < safePersonInBeans_1.size(); i++) {
                                Map<String, Boolean> gCBox = new HashMap<>();
                                gCBox.put(G_CB, false);
                                groupCheckBox.add(gCBox);
                                List<String> userArray = new ArrayList<>();
                                List<Map<String, Boolean>> userCBox = new ArrayList<>();
                                for (int j = 0; j < safePersonInBeans_1.get(i).getUser_list().size(); j++) {
                                    Map<String, Boolean> uCBox = new HashMap<>();
                                    uCBox.put(safePersonInBeans_1.get(i).getUser_list().get(j).getUser_id(), false);
                                    userArray.add(safePersonInBeans_1.get(i).getUser_list().get(j).getRole_id());
                                    userCBox.add(uCBox);
                                }
                                childArray.add(userArray);
                                childCheckBox.add(userCBox);
                            }
                            // Reapplies the incoming selection: every child map whose single key
                            // matches a selected user's id is set to true.
                            if (mSelectedPerList.size() != 0) {
                                for (InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean userListBean : mSelectedPerList) {
                                    for (int i = 0; i < childCheckBox.size(); i++) {
                                        for (int j = 0; j < childCheckBox.get(i).size(); j++) {
                                            // Reads the map's only key, which is the user id put
                                            // there above.
                                            if (childCheckBox.get(i).get(j).keySet().toArray()[0].equals(userListBean.getUser_id())) {
                                                childCheckBox.get(i).get(j).put(userListBean.getUser_id(), true);
                                            }
                                        }
                                    }
                                }
                                // A company is ticked when all its users are ticked. For example,
                                // 3 users with 3 preselected gives count 3 and ticks it, but 2 of
                                // 3 leaves it unticked. A company with no users gives 0 == 0 and
                                // is ticked.
                                for (int j = 0; j < childCheckBox.size(); j++) {
                                    int count = 0;
                                    for (int i = 0; i < childCheckBox.get(j).size(); i++) {
                                        if (childCheckBox.get(j).get(i).get(safePersonInBeans_1.get(j).getUser_list().get(i).getUser_id())) {
                                            count++;
                                        }
                                    }
                                    if (count == childCheckBox.get(j).size()) {
                                        groupCheckBox.get(j).put(G_CB, true);
                                    }
                                }
                            }
                            // Redraws the list from the filled data.
                            personAdapter.notifyDataSetChanged();
                        }
                    } else if (inspectionPersonResultBean.getErrno() == 2) {
                        // An errno of 2 opens the login dialog and does not touch the list.
                        Util.showDialogLogin(BvscAddPersonActivity.this);
                    } else if (inspectionPersonResultBean.getErrno() == 7) {

                        if (version == 0) {
                            Toast.makeText(BvscAddPersonActivity.this, inspectionPersonResultBean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BvscAddPersonActivity.this, inspectionPersonResultBean.getErrstr(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (version == 0) {
                            Toast.makeText(BvscAddPersonActivity.this, inspectionPersonResultBean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BvscAddPersonActivity.this, inspectionPersonResultBean.getErrstr(), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // A null parsed bean shows a fixed message. Any exception while building the
                    // lists is caught below, and the lists may then be partly filled.
                    Toast.makeText(BvscAddPersonActivity.this, "NO DATA", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(BvscAddPersonActivity.this, "Unknown Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Draws groups from safePersonInBeans_1 and children from the user_list and flag lists. It
     * reads the activity's lists directly, so each change needs notifyDataSetChanged.
     */
    public class MyExpListAdapter extends BaseExpandableListAdapter {
        private Context context;

        public MyExpListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            // Zero until the reply arrives, so the list starts empty.
            return safePersonInBeans_1.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on childArray having one entry per group, which onResponse adds together with
            // each group.
            return childArray.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return safePersonInBeans_1.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childArray.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which hold steady only while the lists are not reordered.
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentViewHoler holder;
            // Inflates and caches the row's views in a holder once, and reuses them when a
            // recycled view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.obs_item_person_in_charge, parent, false);
                holder = new ParentViewHoler();
                holder.titleText = convertView.findViewById(R.id.unitText);
                holder.item = convertView.findViewById(R.id.view);
                holder.triangleImg = convertView.findViewById(R.id.iv_arrow);
                holder.ivParentButton = convertView.findViewById(R.id.iv_parent_button);
                convertView.setTag(holder);
            } else {
                holder = (ParentViewHoler) convertView.getTag();
            }
            // The arrow image shows whether the group is open.
            if (isExpanded) {
                holder.triangleImg.setBackgroundResource(R.mipmap.arrow_bottom);
            } else {
                holder.triangleImg.setBackgroundResource(R.mipmap.arrow_top);
            }

            final String gname = safePersonInBeans_1.get(groupPosition).getCompany_name();
            holder.titleText.setText(gname);

            // The group checkbox always mirrors the model flag, so a recycled view shows the
            // current group's state.
            holder.ivParentButton.setChecked(groupCheckBox.get(groupPosition).get(G_CB));
            final ParentViewHoler parentViewHoler = holder;
            // The listener is set again on every bind, so a recycled view acts on the group it now
            // shows, not the one it first showed.
            parentViewHoler.ivParentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles before calling its click listener, so this is the state
                    // after the tap.
                    Boolean isChecked = parentViewHoler.ivParentButton.isChecked();
                    if (isChecked) {
                        // Builds a removal button for the company when ticked; the button's click
                        // unticks the company and all its users.
                        createBtn(groupPosition, gname, MyExpListAdapter.this);
                    }
                    groupCheckBox.get(groupPosition).put(G_CB, isChecked);
                    // Pushes the group state to every user in the group and updates the selection
                    // list.
                    changChildStates(groupPosition, isChecked);
                    MyExpListAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildrenViewHoler holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Child rows are inflated without a parent.
                convertView = inflater.inflate(R.layout.obs_add_child_item, null);
                holder = new ChildrenViewHoler();
                holder.Name = convertView.findViewById(R.id.tv_user_name);
                holder.checkImg = convertView.findViewById(R.id.iv_button);
                holder.RoleName = convertView.findViewById(R.id.tv_role_name);
                convertView.setTag(holder);
            } else {
                holder = (ChildrenViewHoler) convertView.getTag();
            }
            holder.Name.setText(safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getUser_name());
            // Shows the role name in the language chosen by the current version setting.
            if (Utils.GetSystemCurrentVersion() == 0) {
                holder.RoleName.setText(safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getRole_name());
            } else {
                holder.RoleName.setText(safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getRole_name_en());
            }
            // The row checkbox is set from the model flag under the user's id. onChildClick
            // toggles this view and then updates that flag.
            holder.checkImg.setChecked(childCheckBox.get(groupPosition).get(childPosition).get(safePersonInBeans_1.get(groupPosition).getUser_list().get(childPosition).getUser_id()));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Sets every user flag in a group to isChecked and adds those users to mSelectedPerList or
     * removes them from it, one user at a time.
     */
    private void changChildStates(int groupPosition, Boolean isChecked) {
        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
            childCheckBox.get(groupPosition).get(i).put(safePersonInBeans_1.get(groupPosition).getUser_list().get(i).getUser_id(), isChecked);
            String userId = safePersonInBeans_1.get(groupPosition).getUser_list().get(i).getUser_id();
            if (isChecked) {
                Logger.e("isChecked  true", isChecked + "");
                // When the selection is empty, the HashSet round trip changes nothing and the user
                // is appended directly.
                if (mSelectedPerList.size() == 0) {
                    HashSet set = new HashSet(mSelectedPerList);
                    mSelectedPerList.clear();
                    mSelectedPerList.addAll(set);
                    mSelectedPerList.add(safePersonInBeans_1.get(groupPosition).getUser_list().get(i));
                } else {
                    for (int j = 0; j < mSelectedPerList.size(); j++) {
                        if (userId.equals(mSelectedPerList.get(j).getUser_id())) {
                            Logger.e("不添加", "不添加");
                        } else {
                            Logger.e("添加", "添加");
                            mSelectedPerList.add(safePersonInBeans_1.get(groupPosition).getUser_list().get(i));
                        }
                    }
                }
            } else {
                Logger.e("isChecked false ", isChecked + "");
                // When unticking, finds the user's id and then removes every entry with that id,
                // stepping k back after each removal so shifted entries are not skipped.
                for (int j = 0; j < mSelectedPerList.size(); j++) {
                    if (userId.equals(mSelectedPerList.get(j).getUser_id())) {
                        Logger.e("移除的时候  包含ID", "包含ID");
                        for (int k = 0; k < mSelectedPerList.size(); k++) {
                            if (userId.equals(mSelectedPerList.get(k).getUser_id())) {
                                mSelectedPerList.remove(k);
                                k--;
                            }
                        }
                    } else {
                        Logger.e("移除的时候  不包含ID", "不包含ID");
                    }
                }
            }
            // Rebuilds the list from a HashSet after each user. Entries that are equal under the
            // bean's equals and hashCode collapse to one, and list order is not kept.
            HashSet set = new HashSet(mSelectedPerList);
            mSelectedPerList.clear();
            mSelectedPerList.addAll(set);
        }
    }

    /**
     * Builds a button labelled with the company name and " X", drawn at TEXTSIZE with a
     * translucent background. Tapping it unticks the company and all its users and refreshes the
     * adapter.
     */
    private Button createBtn(final int groupPosition, String str, final MyExpListAdapter adapter) {
        Button btn = new Button(this);
        btn.setText(str + "    X");
        btn.setTextSize(TEXTSIZE);
        btn.getBackground().setAlpha(TOUMD);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupCheckBox.get(groupPosition).put(G_CB, false);
                changChildStates(groupPosition, false);
                adapter.notifyDataSetChanged();
            }
        });
        return btn;
    }

    /**
     * Caches a group row's views for reuse across binds.
     */
    class ParentViewHoler {
        TextView titleText;
        ImageView triangleImg;
        View item;
        CheckBox ivParentButton;
    }

    /**
     * Caches a child row's name, role and checkbox views for reuse across binds.
     */
    class ChildrenViewHoler {
        CheckBox checkImg;
        TextView Name;
        TextView RoleName;
    }
}
