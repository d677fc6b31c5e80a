/*
 * Runs the screen where a CAT application is filled in and sent, either as a new record or as an
 * edit of an existing one named by the check id in the intent. initData loads the project's
 * location value groups from the server and, in edit mode, the saved record, whose fields fill the
 * views and whose checklist forms are cached as serialized beans in preferences under
 * Config.CATAddChecklist1 and Config.CATAddChecklist2. The two form rows open separate form
 * screens for result, and both the result handler and SaveAndSubmitData read the forms back from
 * those same preference entries rather than from intents. Whether a form row is shown is the
 * record of which forms take part, while spinnerFlag, dateFlag and formCountFlag carry a choice
 * from a tap into the dialog or callback that follows it. Submission validates the inputs, builds
 * one CATRequestBean and posts it to the create or edit endpoint, then clears both cached forms
 * and opens the details screen on success.
 */
package com.norsavel.cms.jtc.f_cat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cat.adapter.CATPerMyListViewAdapter;
import com.norsavel.cms.jtc.f_cat.adapter.CATSelectWorkLocationAdapter;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistNoItemResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistSaveBean;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistSelectedBean;
import com.norsavel.cms.jtc.f_cat.bean.CATApplyFormChecklistData;
import com.norsavel.cms.jtc.f_cat.bean.CATApplyResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATChecklistNoItemDetailsResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATDeatilsResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATPersonBean;
import com.norsavel.cms.jtc.f_cat.bean.CATRequestBean;
import com.norsavel.cms.jtc.f_cat.bean.SubmitPicBean;
import com.norsavel.cms.jtc.f_cat.bean.WorkLocationBean;
import com.norsavel.cms.jtc.f_observation.adapter.WorkLocationAdapter08_1;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationResultBean08;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.bean.AddPhotoBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.norsavel.lib_commons.view.MyListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Handles plain clicks on its own views, long presses on the two form rows, and child clicks
 * inside the work-location rows, all routed through the switch statements below by view id.
 */
public class CATApplyActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private String projectName;
    private String projectId;
    private TextView tvProjectName;
    private TextView tvLocation1;
    private TextView tvLocation2;
    private TextView tvLocation3;
    private TextView tvLocation4;
    private TextView tvLocation5;
    /**
     * Chooses which location type the next list dialog shows and writes: 1 block, 2 storey, 3
     * units, 4 area, 5 location, and -1 until the first tap. It is set just before a dialog opens
     * and read again by that dialog's item click listener.
     */
    private int spinnerFlag = -1;
    /**
     * Block, storey, units, area and location hold the values picked through showDialog for the
     * top tiles; the request built on submit takes its position from mWorkLocationDatas, not from
     * these five strings.
     */
    private String block = "";
    private String storey = "";
    private String units = "";
    private String area = "";
    private String location = "";
    private TextView tvAuditDate;
    private TextView tvDeadLine;
    private EditText etTitle;
    private EditText etContent;
    private LinearLayout mLlPerContent;
    private MyListView mPerListView;
    private ImageView ivAdd;
    private RelativeLayout mForm1Content;
    private ImageView mForm1Completed;
    private RelativeLayout mForm2Content;
    private ImageView mForm2Completed;
    private RelativeLayout mForm3Content;
    private List<Integer> list;
    /**
     * Responsible persons chosen in the picker screen. The same list instance backs
     * mPerMyListViewAdapter, so it is cleared and refilled in place, and it is sent both to the
     * picker and as user_list in the request.
     */
    private ArrayList<CATPersonBean.ResultBean.UserListBean> mCatPerBeans;
    private CATPerMyListViewAdapter mPerMyListViewAdapter;
    /**
     * Number of forms taking part in the current submission, 1 or 2, set in SaveAndSubmitData
     * before either submit method runs; -1 until then. Both the request building and the success
     * callbacks branch on it.
     */
    private int formCountFlag = -1;
    /**
     * Last date picked in the calendar dialog, as year-month-day with month and day padded to two
     * digits.
     */
    private String selectionDay = "";
    /**
     * Deadline and audit date in the padded year-month-day form, whatever language the views
     * display them in; they go into the request unchanged and stay empty strings if never picked
     * or loaded.
     */
    private String deadLineDay = "";
    private String AuditDateDay = "";
    private AlertDialog Datedialog;
    /**
     * Text for the progress dialog that every request on this screen shows.
     */
    private String msg;
    /**
     * Checklist ids of the forms in a loaded record, filled by SetUIDetails and sent as
     * checklist_id by QueryForm1Deatails and QueryForm2Deatails.
     */
    private String formChecklistId1 = "";
    private String formChecklistId2 = "";
    /**
     * Cached forms read from preferences by SaveAndSubmitData; the submit methods read these
     * fields, so they are only valid after that validation has run for the rows currently shown.
     */
    private CATAddChecklistSaveBean bean1;
    private CATAddChecklistSaveBean bean2;
    private LinearLayout mllWorkLocationContent;
    private RecyclerView mWorklocationListview;
    /**
     * Adapter over mWorkLocationDatas, which holds one WorkLocationBean per location row; the rows
     * are serialized to JSON as the request's position.
     */
    private CATSelectWorkLocationAdapter mCatSelectWorkLocationAdapter;
    private List<WorkLocationBean> mWorkLocationDatas;
    private TextView mForm1Title;
    private TextView mForm2Title;
    /**
     * Location groups returned by queryNewWorkLocation, each with a type letter and a list of
     * values. It stays empty until that response arrives, so a dialog opened earlier lists
     * nothing.
     */
    private List<NewWorkLocationResultBean08.ResultBean> mWorkLocationList;
    /**
     * Values of one location type, refilled each time a dialog opens; it backs
     * mWorkLocationAdapter, and the dialog's item click indexes into it by position.
     */
    private List<String> mWorkLocationStrList;
    private WorkLocationAdapter08_1 mWorkLocationAdapter;
    private View Dialogview;
    private AlertDialog deldialog;
    /**
     * The location dialog currently shown; each open replaces it, and the item click dismisses
     * whatever this field holds at that moment.
     */
    private AlertDialog dialog;
    /**
     * 0 sends the next picked date to the audit date, 1 to the deadline.
     */
    private int dateFlag;
    private ImageView iv_left;
    private ImageView iv_right;
    private MonthDateView monthDateView;
    private TextView tv_date;
    private TextView tv_week;
    /**
     * Number of forms in the record loaded for editing, set to 1 or 2 by SetUIDetails.
     */
    private int EditFormFlag;
    private EditText etOfFindings;
    /**
     * Empty for a new application; a non-empty id, taken from the intent in edit mode, makes
     * SaveAndSubmitData call the edit endpoint and is sent as check_id.
     */
    private String checkId ="";

    /**
     * Supplies the layout for BaseActivity; the list field is also filled here.
     */
    @Override
    protected int getLayoutResId() {
        list = new ArrayList<>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);
        return R.layout.activity_cat_apply;
    }

    /**
     * Binds the views, attaches this activity as click, long-click and row child-click listener,
     * and creates the lists and adapters that later methods fill in place. initData and the
     * network callbacks use these fields, so they depend on this having run first.
     */
    @Override
    public void initView() {
        // The title bar views come from the lib_commons layout ids, not from this module's R.
        TextView commonTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        commonTitle.setText(getResources().getString(R.string.cat_title));
        Button leftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftMenu.setVisibility(View.VISIBLE);
        leftMenu.setOnClickListener(this);

        //项目名称
        tvProjectName = (TextView) this.findViewById(R.id.tv_project_name);
        // Tile 1 adds a location row, tiles 2 to 5 open a value dialog; all five report to
        // onClick.
        tvLocation1 = (TextView) this.findViewById(R.id.tv_location1);
        tvLocation2 = (TextView) this.findViewById(R.id.tv_location2);
        tvLocation3 = (TextView) this.findViewById(R.id.tv_location3);
        tvLocation4 = (TextView) this.findViewById(R.id.tv_location4);
        tvLocation5 = (TextView) this.findViewById(R.id.tv_location5);
        tvLocation1.setOnClickListener(this);
        tvLocation2.setOnClickListener(this);
        tvLocation3.setOnClickListener(this);
        tvLocation4.setOnClickListener(this);
        tvLocation5.setOnClickListener(this);
        //位置
        mWorkLocationDatas = new ArrayList<>();
        mllWorkLocationContent = (LinearLayout) this.findViewById(R.id.ll_worklocation_content);
        mWorklocationListview = (RecyclerView) this.findViewById(R.id.worklocation_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWorklocationListview.setLayoutManager(linearLayoutManager);
        // The adapter is built on mWorkLocationDatas itself, so rows change by adding to, removing
        // from or clearing that list and then calling notifyDataSetChanged.
        mCatSelectWorkLocationAdapter = new CATSelectWorkLocationAdapter(R.layout.adapter_cat_worklocation_item,mWorkLocationDatas);
        mWorklocationListview.setAdapter(mCatSelectWorkLocationAdapter);
        // Taps on a row's block, storey and units cells and its delete icon arrive in
        // onItemChildClick together with the row's position.
        mCatSelectWorkLocationAdapter.setOnItemChildClickListener(this);

        tvAuditDate = (TextView) this.findViewById(R.id.tv_audit_date);
        tvAuditDate.setOnClickListener(this);
        tvDeadLine = (TextView) this.findViewById(R.id.tv_dead_line);
        tvDeadLine.setOnClickListener(this);
        etTitle = (EditText) this.findViewById(R.id.et_title);
        etContent = (EditText) this.findViewById(R.id.et_content);
        //添加负责人
        TextView addPer = (TextView) this.findViewById(R.id.tv_add_per_btn);
        addPer.setOnClickListener(this);
        mLlPerContent = (LinearLayout) this.findViewById(R.id.ll_per_content);
        mPerListView = (MyListView) this.findViewById(R.id.listview_person);

        //添加表单
        ivAdd = (ImageView) this.findViewById(R.id.iv_add1);
        ivAdd.setOnClickListener(this);
        mForm1Content = (RelativeLayout) this.findViewById(R.id.rl_content1);
        ImageView mForm1Icon = (ImageView) this.findViewById(R.id.iv_icon1);
        mForm1Completed = (ImageView) this.findViewById(R.id.iv_completed1);
        mForm1Title = (TextView) this.findViewById(R.id.bt_text1);
        // Every part of form row 1, the background, icon, tick and title, opens the same form
        // screen.
        mForm1Content.setOnClickListener(this);
        mForm1Icon.setOnClickListener(this);
        mForm1Completed.setOnClickListener(this);
        mForm1Title.setOnClickListener(this);

        // A long press on any part of form row 1 asks whether to remove that form.
        mForm1Content.setOnLongClickListener(this);
        mForm1Icon.setOnLongClickListener(this);
        mForm1Completed.setOnLongClickListener(this);
        mForm1Title.setOnLongClickListener(this);

        mForm2Content = (RelativeLayout) this.findViewById(R.id.rl_content2);
        ImageView mForm2Icon = (ImageView) this.findViewById(R.id.iv_icon2);
        mForm2Completed = (ImageView) this.findViewById(R.id.iv_completed2);
        mForm2Title = (TextView) this.findViewById(R.id.bt_text2);
        mForm2Content.setOnClickListener(this);
        mForm2Icon.setOnClickListener(this);
        mForm2Completed.setOnClickListener(this);
        mForm2Title.setOnClickListener(this);

        mForm2Content.setOnLongClickListener(this);
        mForm2Icon.setOnLongClickListener(this);
        mForm2Completed.setOnLongClickListener(this);
        mForm2Title.setOnLongClickListener(this);

        // Row 3 is only hidden or made invisible by this class, never filled.
        mForm3Content = (RelativeLayout) this.findViewById(R.id.rl_content3);
        //提交
        TextView next = (TextView) this.findViewById(R.id.tv_next);
        next.setOnClickListener(this);


        mCatPerBeans = new ArrayList<>();
        // The adapter holds the same list instance as mCatPerBeans, so onActivityResult refreshes
        // it by refilling that list.
        mPerMyListViewAdapter = new CATPerMyListViewAdapter(mCatPerBeans);
        mPerListView.setAdapter(mPerMyListViewAdapter);

        Dialogview = getLayoutInflater().inflate(R.layout.list_dialog, null);
        mWorkLocationList = new ArrayList<NewWorkLocationResultBean08.ResultBean>();
        mWorkLocationStrList = new ArrayList<String>();
        // One adapter over mWorkLocationStrList serves both dialog methods; each sets it on its
        // own newly inflated ListView.
        mWorkLocationAdapter = new WorkLocationAdapter08_1(mWorkLocationStrList);
    }

    @Override
    public void initData() {
        // Both branches take R.string.processing, so the progress text is the same whatever
        // GetSystemCurrentVersion returns.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        
        // The starting intent must carry extras with OpreateType; if it is missing, the equals
        // call below throws.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        // 0是新增，1是编辑
        String mOreateType = bundle.getString("OpreateType");
        // "0" needs no extra setup; any value other than "0" or "1" is treated like "0" except
        // that the project name and location query still run.
        if(mOreateType.equals("0")){
        }else if(mOreateType.equals("1")) {
            // Only the edit path reads checkId, so a new application keeps the empty default that
            // selects the create endpoint.
            checkId = bundle.getString("checkId");
            // The details request and the location request below run at the same time, and either
            // may answer first; SetUIDetails does not need the location groups.
            QueryCATDetails();
        }
        tvProjectName.setText(projectName);
        // The location groups are loaded in both modes because the dialogs for tiles and rows draw
        // their values from them.
        queryNewWorkLocation();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Leaving through the title bar clears both cached forms so a later apply screen
            // starts without them.
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist1);
                Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist2);
                finish();
                break;
            case R.id.tv_location1:
                // A new row starts with empty block and units; storey is left as the bean's
                // default. Since the list is never empty right after the add, the section is
                // always made visible here.
                WorkLocationBean bean = new WorkLocationBean();
                bean.setBlock("");
                bean.setUnits("");
                mWorkLocationDatas.add(bean);
                if(mWorkLocationDatas.size() > 0){
                    mllWorkLocationContent.setVisibility(View.VISIBLE);
                }else {
                    mllWorkLocationContent.setVisibility(View.GONE);
                }
                mCatSelectWorkLocationAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_location2:
                // spinnerFlag must be set before showDialog, which reads it both to pick the value
                // group and, later, in its item click to choose which tile receives the value.
                spinnerFlag = 2;
                showDialog(Dialogview);
                break;
            case R.id.tv_location3:
                spinnerFlag = 3;
                showDialog(Dialogview);
                break;
            case R.id.tv_location4:
                spinnerFlag = 4;
                showDialog(Dialogview);
                break;
            case R.id.tv_location5:
                spinnerFlag = 5;
                showDialog(Dialogview);
                break;
            case R.id.tv_next:
                // Validation, the choice of create or edit, and the request all happen in
                // SaveAndSubmitData.
                SaveAndSubmitData();
                break;
            case R.id.tv_add_per_btn: //添加负责人
                // The picker gets the current persons so earlier choices carry over; its answer
                // returns through onActivityResult under personLiableSeletedCode.
                intent = new Intent(this, CATApplyAddPersonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putSerializable("list", mCatPerBeans);
                intent.putExtras(bundle);
                startActivityForResult(intent, ConstantValue.personLiableSeletedCode);
                break;
            case R.id.tv_audit_date://Audit Date
                // dateFlag must be set before the calendar opens, because the date click listener
                // reads it to decide which field gets the date.
                dateFlag = 0;
                showDateDialog();
                break;
            case R.id.tv_dead_line://Dead Line
                dateFlag = 1;
                showDateDialog();
                break;
            case R.id.iv_add1:
                // isShown is true only for a VISIBLE view whose parents are also shown, so
                // INVISIBLE and GONE rows both count as absent. With neither row shown, the first
                // tap shows row 1 and makes row 2 INVISIBLE; with exactly one shown, the tap shows
                // the other.
                if (mForm1Content.isShown() == false && mForm2Content.isShown() ==false) {
                    mForm1Content.setVisibility(View.VISIBLE);
                    mForm2Content.setVisibility(View.INVISIBLE);
                    mForm3Content.setVisibility(View.GONE);
                } else if (mForm1Content.isShown() == true && mForm2Content.isShown() == false) {
                    mForm2Content.setVisibility(View.VISIBLE);
                    mForm3Content.setVisibility(View.GONE);
                } else if (mForm1Content.isShown() == false && mForm2Content.isShown() == true) {
                    mForm1Content.setVisibility(View.VISIBLE);
                    mForm3Content.setVisibility(View.GONE);
                }
                // Once both rows are shown the add icon is hidden, so a third tap cannot happen;
                // showCleanAndDelDialog shows it again after a row is removed.
                if(mForm1Content.isShown() == true && mForm2Content.isShown() == true){
                    ivAdd.setVisibility(View.GONE);
                }
                break;

            case R.id.iv_completed1://icon点击
            case R.id.rl_content1://整个条目的点击
            case R.id.iv_icon1:
            case R.id.bt_text1:
                // The form screen is started for result; the handler reads the form back from the
                // Config.CATAddChecklist1 preference entry, not from the returned intent.
                intent = new Intent(CATApplyActivity.this, CATAddFormActivity1.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivityForResult(intent, ConstantValue.CATAddForm1Chkeclist);
                break;
            case R.id.iv_icon2:
            case R.id.rl_content2:
            case R.id.iv_completed2:
            case R.id.bt_text2:
                // Form row 2 uses its own screen, request code and preference entry
                // Config.CATAddChecklist2, so the two forms never share cached data.
                intent = new Intent(CATApplyActivity.this, CATAddFormActivity2.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivityForResult(intent, ConstantValue.CATAddForm2Chkeclist);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is the row's index in mWorkLocationDatas, passed on so the dialog can write
        // into that row.
        switch (view.getId()) {
            // Row cells reuse the tile flag values: 1 block, 2 storey, 3 units, matching the
            // branches in showWorkLocationDialog.
            case R.id.tv_storey:
                spinnerFlag = 2;
                showWorkLocationDialog(Dialogview,position);
                break;
            case R.id.tv_units:
                spinnerFlag = 3;
                showWorkLocationDialog(Dialogview,position);
                break;
            case R.id.iv_worklocation_del://删除item
                // With one row left the list is cleared; otherwise only the tapped row is removed,
                // and an empty list hides the whole section.
                if(mWorkLocationDatas.size() == 1){
                    mWorkLocationDatas.clear();
                }else {
                    mWorkLocationDatas.remove(position);
                }
                if(mWorkLocationDatas.size() == 0){
                    mllWorkLocationContent.setVisibility(View.GONE);
                }
                mCatSelectWorkLocationAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_block:
                spinnerFlag = 1;
                showWorkLocationDialog(Dialogview,position);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Any part of either form row maps to form 1 or 2 for the removal dialog.
        switch (view.getId()) {
            case R.id.iv_icon1:
            case R.id.rl_content1:
            case R.id.iv_completed1:
            case R.id.bt_text1:
                showCleanAndDelDialog(1);
                break;
            case R.id.iv_icon2:
            case R.id.rl_content2:
            case R.id.iv_completed2:
            case R.id.bt_text2:
                showCleanAndDelDialog(2);
                break;
        }
        // Returning true consumes the long press, so the ordinary click that would open the form
        // screen does not also fire.
        return true;
    }

    //区域弹窗、
    private void showDialog(View v) {
        // A new dialog and a freshly inflated list view are built on each call; the dialog field
        // is replaced so the item click below dismisses this one.
        dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.list_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        ListView lv_dialog = (ListView) view.findViewById(R.id.dialog_list);

        // 位置类型 Block-A, Storey-C, Units-D, Area-E, Location-F
        if (spinnerFlag == 1) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_block));
            // Clearing first keeps values of the previously shown type from staying in the list.
            if (mWorkLocationStrList.size() > 0) {
                mWorkLocationStrList.clear();
            }
            for (int i = 0; i < mWorkLocationList.size(); i++) {
                if (mWorkLocationList.get(i).getType().equals("A")) {
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            // The shared adapter is attached to this dialog's ListView after its data has been
            // replaced.
            lv_dialog.setAdapter(mWorkLocationAdapter);
        } else if (spinnerFlag == 2) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_storey));
            if (mWorkLocationStrList.size() > 0) {
                mWorkLocationStrList.clear();
            }
            for (int i = 0; i < mWorkLocationList.size(); i++) {
                if (mWorkLocationList.get(i).getType().equals("C")) {
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            lv_dialog.setAdapter(mWorkLocationAdapter);
        } else if (spinnerFlag == 3) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_units));
            if (mWorkLocationStrList.size() > 0) {
                mWorkLocationStrList.clear();
            }
            for (int i = 0; i < mWorkLocationList.size(); i++) {
                if (mWorkLocationList.get(i).getType().equals("D")) {
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            lv_dialog.setAdapter(mWorkLocationAdapter);
        } else if (spinnerFlag == 4) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_area));
            if (mWorkLocationStrList.size() > 0) {
                mWorkLocationStrList.clear();
            }
            for (int i = 0; i < mWorkLocationList.size(); i++) {
                if (mWorkLocationList.get(i).getType().equals("E")) {
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            lv_dialog.setAdapter(mWorkLocationAdapter);
        } else if (spinnerFlag == 5) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_location));
            if (mWorkLocationStrList.size() > 0) {
                mWorkLocationStrList.clear();
            }
            for (int i = 0; i < mWorkLocationList.size(); i++) {
                if (mWorkLocationList.get(i).getType().equals("F")) {
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            lv_dialog.setAdapter(mWorkLocationAdapter);
        }
        dialog.setView(view);
        // Closing the dialog in any way removes the selected state from the project name view if
        // it has it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (tvProjectName.isSelected()) {
                    tvProjectName.setSelected(false);
                }
            }
        });
        dialog.show();

        // The listener is attached after show, which still works because item clicks only come
        // from user taps on the shown dialog.
        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed first; the tapped value then goes to the tile and field
                // matching spinnerFlag. For example, with flag 3 and values of type D listed as U1
                // then U2, tapping the second entry sets tvLocation3 and units to U2.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (spinnerFlag == 1) {
                    tvLocation1.setText(mWorkLocationStrList.get(position));
                    block = mWorkLocationStrList.get(position);
                } else if (spinnerFlag == 2) {
                    tvLocation2.setText(mWorkLocationStrList.get(position));
                    storey = mWorkLocationStrList.get(position);
                } else if (spinnerFlag == 3) {
                    tvLocation3.setText(mWorkLocationStrList.get(position));
                    units = mWorkLocationStrList.get(position);
                } else if (spinnerFlag == 4) {
                    tvLocation4.setText(mWorkLocationStrList.get(position));
                    area = mWorkLocationStrList.get(position);
                } else if (spinnerFlag == 5) {
                    tvLocation5.setText(mWorkLocationStrList.get(position));
                    location = mWorkLocationStrList.get(position);
                }
            }
        });
    }
    //区域弹窗、

    //区域弹窗、
    private void showWorkLocationDialog(View v, final int mPosition) {
        dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.list_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        ListView lv_dialog = (ListView) view.findViewById(R.id.dialog_list);

        // The type letter per flag is the same as in showDialog: A for 1, C for 2, D for 3, E for
        // 4, F for 5.
        if (spinnerFlag == 1) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_block));
            if (mWorkLocationStrList.size() > 0) {
                mWorkLocationStrList.clear();
            }
            for (int i = 0; i < mWorkLocationList.size(); i++) {
                if (mWorkLocationList.get(i).getType().equals("A")) {
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            lv_dialog.setAdapter(mWorkLocationAdapter);
        } else if (spinnerFlag == 2) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_storey));
            if (mWorkLocationStrList.size() > 0) {
                mWorkLocationStrList.clear();
            }
            for (int i = 0; i < mWorkLocationList.size(); i++) {
                if (mWorkLocationList.get(i).getType().equals("C")) {
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            lv_dialog.setAdapter(mWorkLocationAdapter);
        } else if (spinnerFlag == 3) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_units));
            if (mWorkLocationStrList.size() > 0) {
                mWorkLocationStrList.clear();
            }
            for (int i = 0; i < mWorkLocationList.size(); i++) {
                if (mWorkLocationList.get(i).getType().equals("D")) {
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            lv_dialog.setAdapter(mWorkLocationAdapter);
        } else if (spinnerFlag == 4) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_area));
            if (mWorkLocationStrList.size() > 0) {
                mWorkLocationStrList.clear();
            }
            for (int i = 0; i < mWorkLocationList.size(); i++) {
                if (mWorkLocationList.get(i).getType().equals("E")) {
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            lv_dialog.setAdapter(mWorkLocationAdapter);
        } else if (spinnerFlag == 5) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_location));
            if (mWorkLocationStrList.size() > 0) {
                mWorkLocationStrList.clear();
            }
            for (int i = 0; i < mWorkLocationList.size(); i++) {
                if (mWorkLocationList.get(i).getType().equals("F")) {
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            lv_dialog.setAdapter(mWorkLocationAdapter);
        }
        dialog.setView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (tvProjectName.isSelected()) {
                    tvProjectName.setSelected(false);
                }
            }
        });
        dialog.show();

        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the row is written, so the list redraw happens
                // without it on screen.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (spinnerFlag == 1) {
                    // The row bean is changed in place and the adapter is told to redraw, which
                    // shows the new value in that row's cell.
                    mWorkLocationDatas.get(mPosition).setBlock(mWorkLocationStrList.get(position));
                    mCatSelectWorkLocationAdapter.notifyDataSetChanged();
                    Logger.e("mWorkLocationDatas.toString()",mWorkLocationDatas.toString());
                } else if (spinnerFlag == 2) {
                    mWorkLocationDatas.get(mPosition).setStorey(mWorkLocationStrList.get(position));
                    mCatSelectWorkLocationAdapter.notifyDataSetChanged();
                    Logger.e("mWorkLocationDatas.toString()",mWorkLocationDatas.toString());
                } else if (spinnerFlag == 3) {
                    mWorkLocationDatas.get(mPosition).setUnits(mWorkLocationStrList.get(position));
                    mCatSelectWorkLocationAdapter.notifyDataSetChanged();
                    Logger.e("mWorkLocationDatas.toString()",mWorkLocationDatas.toString());
                } else if (spinnerFlag == 4) {
                    // Flags 4 and 5 write to the area and location tiles just as showDialog does,
                    // leaving the row untouched.
                    tvLocation4.setText(mWorkLocationStrList.get(position));
                    area = mWorkLocationStrList.get(position);
                } else if (spinnerFlag == 5) {
                    tvLocation5.setText(mWorkLocationStrList.get(position));
                    location = mWorkLocationStrList.get(position);
                }
            }
        });
    }
    //区域弹窗、


    private void showDateDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.date_select,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        // The arrow and calendar fields are replaced on each call, so setOnlistener must run after
        // these assignments to reach this dialog's views.
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);
        // 注入TextView
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Log.e("日期", monthDateView.getmSelYear()
                        + "-" + (monthDateView.getmSelMonth() + 1)
                        + "-" + (monthDateView.getmSelDay()));
                // The day is padded to two digits: a selected day of 7 becomes "07" and 15 stays
                // "15".
                String Day = "" + monthDateView.getmSelDay();
                String myday;
                if (Integer.parseInt(Day) < 10) {
                    myday = "0" + Day;
                } else {
                    myday = Day;
                }
                // The selected month is 0-based, so 1 is added before padding: a value of 2
                // becomes 3 and is written "03".
                int mymonth = monthDateView.getmSelMonth() + 1;
                String month;
                if (mymonth < 10) {
                    month = "0" + mymonth;
                } else {
                    month = "" + mymonth;
                }
                // With those values the stored date reads as the year followed by "-03-07", the
                // form sent to the server whatever the display language.
                selectionDay = monthDateView.getmSelYear() + "-" + month
                        + "-" + myday;
                // GetSystemCurrentVersion 0 shows the stored string as is, 1 shows it converted by
                // CNStr2ENStrNoTime; any other value leaves the view text unchanged while the
                // field still updates.
                if (dateFlag == 0) { // Audit Date
                    AuditDateDay = selectionDay;
                    int versionFlag = Utils.GetSystemCurrentVersion();
                    if (versionFlag == 0) {
                        tvAuditDate.setText(AuditDateDay);
                    } else if (versionFlag == 1) {
                        String enStringTime = DateFormatUtils.CNStr2ENStrNoTime(AuditDateDay);
                        tvAuditDate.setText(enStringTime);
                    }
                } else if (dateFlag == 1) { // Dead Line
                    deadLineDay = selectionDay;
                    int versionFlag = Utils.GetSystemCurrentVersion();
                    if (versionFlag == 0) {
                        tvDeadLine.setText(deadLineDay);
                    } else if (versionFlag == 1) {
                        String enStringTime = DateFormatUtils.CNStr2ENStrNoTime(deadLineDay);
                        tvDeadLine.setText(enStringTime);
                    }
                }
                // Datedialog is assigned by builder.show below, after this listener is made; the
                // listener only runs after a tap on the shown calendar, by which time the field
                // holds this dialog.
                Datedialog.dismiss();
            }

        });
        // Arrow listeners are attached before the dialog is shown, using the views bound above.
        setOnlistener();
        Datedialog = builder.show();

    }

    /**
     * Passes taps on the two arrows to MonthDateView's onLeftClick and onRightClick; it relies on
     * showDateDialog having bound iv_left, iv_right and monthDateView first.
     */
    private void setOnlistener() {
        iv_left.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
    }

    /**
     * Shows a dialog whose title text is the confirm control; tapping it removes form 1 or form 2
     * according to type.
     */
    public void showCleanAndDelDialog(final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.obs_del_dialog,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        TextView text_content = (TextView) view
                .findViewById(R.id.tv_dialog_title);
        // Both types show the same R.string.cat_del_form text.
        if (type == 1) {
            text_content.setText(getResources().getString(R.string.cat_del_form));
        } else {
            text_content.setText(getResources().getString(R.string.cat_del_form));
        }
        deldialog = builder.show();
        // 确定删除
        text_content.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a form deletes its cached preference entry, so a later submission or
                // reopen finds no data for it, and resets the row to the default title without the
                // completed tick.
                if (type == 1) { // 标题显示
                    Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist1);
                    String mBackString = getResources().getString(R.string.cat_form_title);
                    mForm1Title.setText(mBackString);
                    if(mForm1Completed.isShown()){
                        mForm1Completed.setVisibility(View.GONE);
                    }
                } else {
                    Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist2);
                    String mBackString = getResources().getString(R.string.cat_form_title);
                    mForm2Title.setText(mBackString);
                    if(mForm2Completed.isShown()){
                        mForm2Completed.setVisibility(View.GONE);
                    }
                }

                // Row 2 is hidden as INVISIBLE, keeping its space, while row 1 becomes GONE. For
                // example, with both rows shown, confirming removal of form 1 makes row 1 GONE and
                // row 3 INVISIBLE; the next tap on the add icon sees only row 2 shown and brings
                // row 1 back.
                if (mForm2Content.isShown() == false) {
                    if (type == 1) {
                        mForm1Content.setVisibility(View.GONE);
                    } else {
                        mForm2Content.setVisibility(View.INVISIBLE);
                    }
                } else if (mForm2Content.isShown() == true) {
                    if (type == 1) {
                        mForm1Content.setVisibility(View.GONE);
                        mForm3Content.setVisibility(View.INVISIBLE);
                    } else {
                        mForm2Content.setVisibility(View.INVISIBLE);
                    }
                }

                // After any removal a row can be added again, so the add icon returns.
                ivAdd.setVisibility(View.VISIBLE);


                // deldialog is the dialog returned by builder.show above, so this closes the
                // confirmation itself.
                deldialog.dismiss();
            }
        });
    }

    //onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch requires the request code and the result code to equal the same constant, so
        // a screen that finishes without setting it leaves this screen unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        // personLiableSeletedCode 选择负责人回调
        if (requestCode == ConstantValue.personLiableSeletedCode && resultCode == ConstantValue.personLiableSeletedCode) {
            // The returned list replaces the current persons rather than adding to them; the
            // picker must return an intent with "list", otherwise this branch throws.
            if (mCatPerBeans.size() > 0) {
                mCatPerBeans.clear();
            }
            ArrayList<CATPersonBean.ResultBean.UserListBean> list =
                    (ArrayList<CATPersonBean.ResultBean.UserListBean>) data.getSerializableExtra("list");
            mCatPerBeans.addAll(list);
            // The person section is shown only while at least one person is chosen.
            if (mCatPerBeans.size() > 0) {
                mPerListView.setVisibility(View.VISIBLE);
                mLlPerContent.setVisibility(View.VISIBLE);
            } else {
                mPerListView.setVisibility(View.GONE);
                mLlPerContent.setVisibility(View.GONE);
            }
            mPerMyListViewAdapter.notifyDataSetChanged();
        }
        // 选择checklist form1 的回调
        else if (requestCode == ConstantValue.CATAddForm1Chkeclist && resultCode == ConstantValue.CATAddForm1Chkeclist) {
            // The form is read from preferences; a non-empty check_id on the first selected
            // checklist shows the completed tick, and the title becomes that checklist's
            // type_name_en either way.
            try {
                // This local bean1 hides the field of the same name, so the field stays as it was;
                // SaveAndSubmitData reloads it.
                CATAddChecklistSaveBean bean1 = (CATAddChecklistSaveBean) Utils.stringToObject(Preference.getSysparamFromSp(Config.CATAddChecklist1));
                if (!bean1.getCat_add_checklist_datas().get(0).getCheck_id().isEmpty()) { // 表示一完成
                    mForm1Completed.setVisibility(View.VISIBLE);
                    mForm1Title.setText(bean1.getCat_add_checklist_datas().get(0).getType_name_en());
                } else {  // 表示一未完成
                    mForm1Completed.setVisibility(View.GONE);
                    mForm1Title.setText(bean1.getCat_add_checklist_datas().get(0).getType_name_en());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 选择checklist form2 的回调
        else if (requestCode == ConstantValue.CATAddForm2Chkeclist && resultCode == ConstantValue.CATAddForm2Chkeclist) {
            try {
                // Form 2 follows the same rule using Config.CATAddChecklist2; its local bean2 also
                // hides the field.
                CATAddChecklistSaveBean bean2 = (CATAddChecklistSaveBean) Utils.stringToObject(Preference.getSysparamFromSp(Config.CATAddChecklist2));
                if (!bean2.getCat_add_checklist_datas().get(0).getCheck_id().isEmpty()) { // 表示二完成
                    mForm2Completed.setVisibility(View.VISIBLE);
                    mForm2Title.setText(bean2.getCat_add_checklist_datas().get(0).getType_name_en());
                } else {  // 表示二未完成
                    mForm2Completed.setVisibility(View.GONE);
                    mForm2Title.setText(bean2.getCat_add_checklist_datas().get(0).getType_name_en());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //查询位置类型 NewWorklocation CMSC0108
    private void queryNewWorkLocation() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            NewWorkLocationRequestBean requestBean = new NewWorkLocationRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            // The request bean is serialized to JSON and sent as the body with a UTF-8 JSON media
            // type.
            String requestString = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0108--查询worklocation--上传参数", requestString);
            OkHttpUtils.postString()
                    .url(NetApi.getNewWorkLocation08)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                    .content(requestString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The progress dialog is closed as soon as the body arrives, before
                            // parsing, so a parse failure still leaves no dialog open.
                            dismissProgressDialog();
                            String result = response.body().string();
                            Logger.e("CMSC0108--查询worklocation--返回值", result);
                            return GsonUtil.GsonToBean(result, NewWorkLocationResultBean08.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.e("onError", "onError");
                            e.printStackTrace();
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            try {
                                NewWorkLocationResultBean08 resultBean = (NewWorkLocationResultBean08) response;
                                int versionFlag = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // errno 0 with a result replaces the groups; 0 with a null
                                    // result keeps the old ones. errno 2 opens the login dialog,
                                    // and 7 or any other non-zero code toasts getErrstr_cn when
                                    // GetSystemCurrentVersion returns 0 and getErrstr otherwise.
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // Replacing the groups in place keeps the list
                                            // instance the dialogs read from.
                                            if (mWorkLocationList.size() > 0) {
                                                mWorkLocationList.clear();
                                            }
                                            mWorkLocationList.addAll(resultBean.getResult());
                                            mWorkLocationAdapter.notifyDataSetChanged();
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(CATApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                Logger.e("queryNewWorkLocation", "queryNewWorkLocation");
                                e.printStackTrace();
                                showToast("Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    //提交
    private void SaveAndSubmitData() {
        // Checks run in order: at least one location row, a non-empty title, then non-empty
        // content. Audit date, deadline and persons are not checked, so unset dates go out as
        // empty strings.
        if (mWorkLocationDatas.size() == 0) {
            showToast(getResources().getString(R.string.cat_position_is_empty_hint));
            return;
        }
        if (etTitle.getText().toString().isEmpty()) {
            showToast(getResources().getString(R.string.cat_title_is_empty_hint));
            return;
        }
        if (etContent.getText().toString().isEmpty()) {
            showToast(getResources().getString(R.string.cat_content_is_empty_hint));
            return;
        }
        try {
            // Each shown form row is reloaded from its preference entry into the field the submit
            // methods read. Form 1 counts as incomplete when the entry is absent, holds no
            // selected checklist, or its first checklist has an empty check_id.
            if(mForm1Content.isShown()){
                bean1 = (CATAddChecklistSaveBean) Utils.stringToObject(Preference.getSysparamFromSp(Config.CATAddChecklist1));
                if(bean1 != null){
                    if(bean1.getCat_add_checklist_datas().size() > 0){
                        if (bean1.getCat_add_checklist_datas().get(0).getCheck_id().isEmpty()) {
                            // The message joins the form label, the form number and the
                            // not-complete text.
                            showToast(getResources().getString(R.string.cat_form_check_title) +"1"+ getResources().getString(R.string.cat_form_check_title_not_complete));
                            return;
                        }
                    }else {
                        showToast(getResources().getString(R.string.cat_form_check_title) +"1"+ getResources().getString(R.string.cat_form_check_title_not_complete));
                        return;
                    }
                }else {
                    showToast(getResources().getString(R.string.cat_form_check_title) +"1"+ getResources().getString(R.string.cat_form_check_title_not_complete));
                    return;
                }
            }
            // Form 2 checks for an absent entry and an empty check_id; an empty selection list
            // throws here and is caught below, so nothing is sent and no toast appears.
            if (mForm2Content.isShown()) {
                bean2 = (CATAddChecklistSaveBean) Utils.stringToObject(Preference.getSysparamFromSp(Config.CATAddChecklist2));
                if(bean2 != null){
                    if (bean2.getCat_add_checklist_datas().get(0).getCheck_id().isEmpty()) {
                        showToast(getResources().getString(R.string.cat_form_check_title) +"2"+ getResources().getString(R.string.cat_form_check_title_not_complete));
                        return;
                    }
                }else {
                    showToast(getResources().getString(R.string.cat_form_check_title) +"2"+ getResources().getString(R.string.cat_form_check_title_not_complete));
                    return;
                }
            }
            // Two shown forms must use different checklists: equal check_ids toast
            // please_select_different_checklists and stop.
            if (mForm1Content.isShown() && mForm2Content.isShown()){
                String checklistId1 = bean1.getCat_add_checklist_datas().get(0).getCheck_id();
                String checklistId2 = bean2.getCat_add_checklist_datas().get(0).getCheck_id();
                Logger.e("checklistId1",checklistId1);
                Logger.e("checklistId2",checklistId2);
                if(checklistId1.equals(checklistId2)){
                    showToast(getResources().getString(R.string.please_select_different_checklists));
                    return;
                }else {
                    formCountFlag = 2;
                    // An empty checkId means a new record, so the create request is sent;
                    // otherwise the edit request carries that id.
                    if(checkId.isEmpty()){
                        Submit1FormData();
                    }else {
                        SubmitEditFormData();
                    }
                }
            }else { // 只选择了一张表
                // This branch also runs when neither row is shown; formCountFlag is then 1 and the
                // request's checklist array is empty.
                formCountFlag = 1;
                if(checkId.isEmpty()){
                    Submit1FormData();
                }else {
                    SubmitEditFormData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提交 -- CMSC0301 -- CAT-apply-cmsc0301
    private void Submit1FormData() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // User name and company come from the "userInfo" bean stored in preferences; if it is
            // missing the outer catch closes the progress dialog and nothing is sent.
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CATRequestBean requestBean = new CATRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setUser_name(userInfoBean.getUser_name());
            requestBean.setCompany_id(userInfoBean.getCompany_id());
            requestBean.setCompany_name(userInfoBean.getCompany_name());
            requestBean.setTitle(etTitle.getText().toString());
            requestBean.setDescription(etContent.getText().toString());
            // position is the row list serialized to a JSON string and set as one string field,
            // not as a nested array.
            String position = GsonUtil.GsonString(mWorkLocationDatas);
            requestBean.setPosition(position);
            requestBean.setDeadline(deadLineDay);
            requestBean.setAudit_date(AuditDateDay);
            // Only photos with itemType 0 are sent. For a cached form with two photos and the
            // trailing itemType 1 entry that DealForm1Data appends, the list here gets two
            // SubmitPicBeans.
            List<SubmitPicBean> pic1List = new ArrayList<>();
            if(mForm1Content.isShown()){
                List<AddPhotoBean> pic_list1 = bean1.getPic_list();
                Logger.e("pic_list1.toString()",pic_list1.toString());
                for (int i=0; i<pic_list1.size(); i++){
                    if(pic_list1.get(i).getItemType() == 0){
                        SubmitPicBean picBean = new SubmitPicBean();
                        picBean.setPic(pic_list1.get(i).getPic());
                        picBean.setPic_name(pic_list1.get(i).getPhotoTitle());
                        pic1List.add(picBean);
                    }
                }
            }
            // Form 2's pictures are collected the same way, only when its row is shown.
            Logger.e("表单1 要上传的图片",pic1List.toString());
            List<SubmitPicBean> pic2List = new ArrayList<>();
            if(mForm2Content.isShown()){
                List<AddPhotoBean> pic_list2 = bean2.getPic_list();
                for (int i=0; i<pic_list2.size(); i++){
                    if(pic_list2.get(i).getItemType() == 0){
                        SubmitPicBean picBean = new SubmitPicBean();
                        picBean.setPic(pic_list2.get(i).getPic());
                        picBean.setPic_name(pic_list2.get(i).getPhotoTitle());
                        pic2List.add(picBean);
                    }
                }
            }
            // For one form, row 1 is used if shown, otherwise row 2. In that single form-2 case
            // the name comes from the bean's own type_name_en, while every other case uses the
            // first selected checklist's.
            ArrayList<CATApplyFormChecklistData> checklistDatas = new ArrayList<>();
            if (formCountFlag == 1) {
                if(mForm1Content.isShown()){
                    CATApplyFormChecklistData data = new CATApplyFormChecklistData();
                    data.setChecklist_id(bean1.getCat_add_checklist_datas().get(0).getCheck_id());
                    data.setPic(pic1List);
                    data.setChecklist_name(bean1.getCat_add_checklist_datas().get(0).getType_name_en());
                    data.setDescription(bean1.getRemarks());
                    // item_list is the form's condition list serialized to a JSON string inside
                    // the request.
                    data.setItem_list(GsonUtil.GsonString(bean1.getCat_checklist_conditons_list()));
                    checklistDatas.add(data);
                }else if(mForm2Content.isShown()){
                    CATApplyFormChecklistData data = new CATApplyFormChecklistData();
                    data.setChecklist_id(bean2.getCat_add_checklist_datas().get(0).getCheck_id());
                    data.setPic(pic2List);
                    data.setChecklist_name(bean2.getType_name_en());
                    data.setDescription(bean2.getRemarks());
                    data.setItem_list(GsonUtil.GsonString(bean2.getCat_checklist_conditons_list()));
                    checklistDatas.add(data);
                }
            } else if (formCountFlag == 2) {
                CATApplyFormChecklistData data = new CATApplyFormChecklistData();
                data.setChecklist_id(bean1.getCat_add_checklist_datas().get(0).getCheck_id());
                data.setPic(pic1List);
                data.setChecklist_name(bean1.getCat_add_checklist_datas().get(0).getType_name_en());
                data.setDescription(bean1.getRemarks());
                data.setItem_list(GsonUtil.GsonString(bean1.getCat_checklist_conditons_list()));
                checklistDatas.add(data);
                CATApplyFormChecklistData data2 = new CATApplyFormChecklistData();
                data2.setChecklist_id(bean2.getCat_add_checklist_datas().get(0).getCheck_id());
                data2.setPic(pic2List);
                data2.setChecklist_name(bean2.getCat_add_checklist_datas().get(0).getType_name_en());
                data2.setDescription(bean2.getRemarks());
                data2.setItem_list(GsonUtil.GsonString(bean2.getCat_checklist_conditons_list()));
                checklistDatas.add(data2);
            }
            requestBean.setChecklist(checklistDatas);
            requestBean.setUser_list(mCatPerBeans);
            // The top-level pic, latitude, longitude and location are always sent as empty
            // strings.
            requestBean.setPic("");
            requestBean.setLatitude("");
            requestBean.setLongitude("");
            requestBean.setLocation("");
            String requestString = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0301--CAT 申请--上传参数", requestString);
            OkHttpUtils.postString()
                    .url(NetApi.applySubmit)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                    .content(requestString)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // As in the other requests, the progress dialog closes on receipt,
                            // before the body is parsed.
                            dismissProgressDialog();
                            String result = response.body().string();
                            Logger.e("CMSC0301--CAT 申请--返回值", result);
                            return GsonUtil.GsonToBean(result, CATApplyResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            try {
                                // errno 0 clears the cached forms and replaces this screen with
                                // the details view; 2 opens the login dialog; 7 and other codes
                                // toast the message chosen by GetSystemCurrentVersion, and the
                                // screen stays so the user can retry.
                                CATApplyResultBean resultBean = (CATApplyResultBean) response;
                                int versionFlag = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        // On success the saved forms are cleared so they do not
                                        // reappear on a later apply screen. The screen is then
                                        // replaced by the details view for the returned check_id.
                                        // For a single form both entries are cleared, since it may be form 2.
                                        if (formCountFlag == 1) {
                                            Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist1);
                                            Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist2);
                                            Intent intent = new Intent(CATApplyActivity.this, CATDetailsActivity.class);
                                            intent.putExtra("projectId", projectId);
                                            intent.putExtra("projectName", projectName);
                                            intent.putExtra("checkId",resultBean.getResult().getCheck_id());
                                            startActivity(intent);
                                            CATApplyActivity.this.finish();
                                        } else if (formCountFlag == 2) {
                                            Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist1);
                                            Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist2);
                                            Intent intent = new Intent(CATApplyActivity.this, CATDetailsActivity.class);
                                            intent.putExtra("projectId", projectId);
                                            intent.putExtra("projectName", projectName);
                                            intent.putExtra("checkId",resultBean.getResult().getCheck_id());
                                            startActivity(intent);
                                            CATApplyActivity.this.finish();
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(CATApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // A failure while handling the answer, such as a missing result on
                                // errno 0, is reported with a toast and the screen stays open.
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
    //提交 -- CMSC0301 -- CAT-apply-cmsc0301

    //提交 -- 修改 -- CAT-Edit-cmsc0307
    private void SubmitEditFormData() {
        Logger.e("Submit1FormData","Submit1FormData");
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CATRequestBean requestBean = new CATRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            // check_id is the only field this request adds over the create request.
            requestBean.setCheck_id(checkId);
            requestBean.setUser_name(userInfoBean.getUser_name());
            requestBean.setCompany_id(userInfoBean.getCompany_id());
            requestBean.setCompany_name(userInfoBean.getCompany_name());
            requestBean.setTitle(etTitle.getText().toString());
            requestBean.setDescription(etContent.getText().toString());
            String position = GsonUtil.GsonString(mWorkLocationDatas);
            requestBean.setPosition(position);
            requestBean.setDeadline(deadLineDay);
            requestBean.setAudit_date(AuditDateDay);
            List<SubmitPicBean> pic1List = new ArrayList<>();
            if(mForm1Content.isShown()){
                List<AddPhotoBean> pic_list1 = bean1.getPic_list();
                for (int i=0; i<pic_list1.size(); i++){
                    if(pic_list1.get(i).getItemType() == 0){
                        SubmitPicBean picBean = new SubmitPicBean();
                        picBean.setPic(pic_list1.get(i).getPic());
                        picBean.setPic_name(pic_list1.get(i).getPhotoTitle());
                        pic1List.add(picBean);
                    }
                }
            }
            Logger.e("表单1 要上传的图片",pic1List.toString());
            List<SubmitPicBean> pic2List = new ArrayList<>();
            if(mForm2Content.isShown()){
                List<AddPhotoBean> pic_list2 = bean2.getPic_list();
                for (int i=0; i<pic_list2.size(); i++){
                    if(pic_list2.get(i).getItemType() == 0){
                        SubmitPicBean picBean = new SubmitPicBean();
                        picBean.setPic(pic_list2.get(i).getPic());
                        picBean.setPic_name(pic_list2.get(i).getPhotoTitle());
                        pic2List.add(picBean);
                    }
                }
            }
            // The checklist array follows the same rules as the create request, including the name
            // source in the single form-2 case.
            ArrayList<CATApplyFormChecklistData> checklistDatas = new ArrayList<>();
            if (formCountFlag == 1) {
                if(mForm1Content.isShown()){
                    CATApplyFormChecklistData data = new CATApplyFormChecklistData();
                    data.setChecklist_id(bean1.getCat_add_checklist_datas().get(0).getCheck_id());
                    data.setPic(pic1List);
                    data.setChecklist_name(bean1.getCat_add_checklist_datas().get(0).getType_name_en());
                    data.setDescription(bean1.getRemarks());
                    data.setItem_list(GsonUtil.GsonString(bean1.getCat_checklist_conditons_list()));
                    checklistDatas.add(data);
                }else if(mForm2Content.isShown()){
                    CATApplyFormChecklistData data = new CATApplyFormChecklistData();
                    data.setChecklist_id(bean2.getCat_add_checklist_datas().get(0).getCheck_id());
                    data.setPic(pic2List);
                    data.setChecklist_name(bean2.getType_name_en());
                    data.setDescription(bean2.getRemarks());
                    data.setItem_list(GsonUtil.GsonString(bean2.getCat_checklist_conditons_list()));
                    checklistDatas.add(data);
                }
            } else if (formCountFlag == 2) {
                CATApplyFormChecklistData data = new CATApplyFormChecklistData();
                data.setChecklist_id(bean1.getCat_add_checklist_datas().get(0).getCheck_id());
                data.setPic(pic1List);
                data.setChecklist_name(bean1.getCat_add_checklist_datas().get(0).getType_name_en());
                data.setDescription(bean1.getRemarks());
                data.setItem_list(GsonUtil.GsonString(bean1.getCat_checklist_conditons_list()));
                checklistDatas.add(data);
                CATApplyFormChecklistData data2 = new CATApplyFormChecklistData();
                data2.setChecklist_id(bean2.getCat_add_checklist_datas().get(0).getCheck_id());
                data2.setPic(pic2List);
                data2.setChecklist_name(bean2.getCat_add_checklist_datas().get(0).getType_name_en());
                data2.setDescription(bean2.getRemarks());
                data2.setItem_list(GsonUtil.GsonString(bean2.getCat_checklist_conditons_list()));
                checklistDatas.add(data2);
            }
            requestBean.setChecklist(checklistDatas);
            requestBean.setUser_list(mCatPerBeans);
            requestBean.setPic("");
            requestBean.setLatitude("");
            requestBean.setLongitude("");
            requestBean.setLocation("");
            String requestString = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0307--CAT 申请--上传参数", requestString);
            // The body is posted to the edit endpoint; the answer has the same shape as a create
            // answer.
            OkHttpUtils.postString()
                    .url(NetApi.applyEditSubmit)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                    .content(requestString)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String result = response.body().string();
                            Logger.e("CMSC0307--CAT 申请--返回值", result);
                            return GsonUtil.GsonToBean(result, CATApplyResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            try {
                                CATApplyResultBean resultBean = (CATApplyResultBean) response;
                                int versionFlag = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        // formCountFlag is always 1 or 2 once SaveAndSubmitData
                                        // has run, so on errno 0 one of these branches clears both
                                        // entries and opens the details screen for the check_id in
                                        // the answer.
                                        if (formCountFlag == 1) {
                                            Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist1);
                                            Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist2);
                                            Intent intent = new Intent(CATApplyActivity.this, CATDetailsActivity.class);
                                            intent.putExtra("projectId", projectId);
                                            intent.putExtra("projectName", projectName);
                                            intent.putExtra("checkId",resultBean.getResult().getCheck_id());
                                            startActivity(intent);
                                            CATApplyActivity.this.finish();
                                        } else if (formCountFlag == 2) {
                                            Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist1);
                                            Preference.clearSp(CATApplyActivity.this,Config.CATAddChecklist2);
                                            Intent intent = new Intent(CATApplyActivity.this, CATDetailsActivity.class);
                                            intent.putExtra("projectId", projectId);
                                            intent.putExtra("projectName", projectName);
                                            intent.putExtra("checkId",resultBean.getResult().getCheck_id());
                                            startActivity(intent);
                                            CATApplyActivity.this.finish();
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(CATApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
    //提交 -- 修改 -- CAT-Edit-cmsc0307

    //查询CAT详情 CMSC0303 -- CAT-Details-cmsc0303
    private void QueryCATDetails() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CATRequestBean requestBean = new CATRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setCheck_id(checkId);
            String requestString = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0303--查询CAT详情--上传参数", requestString);
            OkHttpUtils.postString()
                    .url(NetApi.CATDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                    .content(requestString)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The response is written to MyLog before parsing into
                            // CATDeatilsResultBean.
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC0303--查询CAT详情--返回值", result);
                            return GsonUtil.GsonToBean(result, CATDeatilsResultBean.class);
                        }

                        // Unlike the outer catch, a network error here only closes the dialog and
                        // shows a toast.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            try {
                                CATDeatilsResultBean resultBean = (CATDeatilsResultBean) response;
                                int versionFlag = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        SetUIDetails(resultBean.getResult());
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(CATApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                Logger.e("QueryCATDetails", "QueryCATDetails");
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
    //查询CAT详情 CMSC0303 -- CAT-Details-cmsc0303

    private void SetUIDetails(CATDeatilsResultBean.ResultBean resultBean) {
        // Position
        setWorkLocation(resultBean.getPosition());
        // Title
        etTitle.setText(resultBean.getTitle());
        // Content
        etContent.setText(resultBean.getDescription());
        // Deadline
        deadLineDay = resultBean.getDeadline();
        // Fills the deadline view from the stored string using the same language rule as the date
        // picker, so the field keeps the server's form while the view may show a converted one.
        int versionFlag = Utils.GetSystemCurrentVersion();
        if (versionFlag == 0) {
            tvDeadLine.setText(deadLineDay);
        } else if (versionFlag == 1) {
            String enStringTime = DateFormatUtils.CNStr2ENStrNoTime(deadLineDay);
            tvDeadLine.setText(enStringTime);
        }
        // Audit Date, kept and displayed the same way as the deadline
        AuditDateDay = resultBean.getAudit_date();
        // A language setting other than 0 or 1 leaves both date views empty while the fields still
        // hold the loaded dates.
        if (versionFlag == 0) {
            tvAuditDate.setText(AuditDateDay);
        } else if (versionFlag == 1) {
            tvAuditDate.setText(DateFormatUtils.CNStr2ENStrNoTime(AuditDateDay));
        }

        // One saved form fills row 1 only; two fill rows 1 and 2 in doc_list order. Any other
        // count, including zero, leaves both rows as they were.
        if(resultBean.getDoc_list().size() == 1){
            // Each filled row gets its checklist id, title and completed tick at once, before its
            // details arrive.
            EditFormFlag = 1;
            mForm1Content.setVisibility(View.VISIBLE);
            formChecklistId1 = resultBean.getDoc_list().get(0).getChecklist_id();
            mForm1Title.setText(resultBean.getDoc_list().get(0).getChecklist_name());
            mForm1Completed.setVisibility(View.VISIBLE);
            formChecklistId1 = resultBean.getDoc_list().get(0).getChecklist_id();
            mForm1Title.setText(resultBean.getDoc_list().get(0).getChecklist_name());
            mForm1Completed.setVisibility(View.VISIBLE);
            // The form's details arrive asynchronously; until DealForm1Data caches them, a
            // submission would find no stored form 1 and report it incomplete.
            QueryForm1Deatails();

        }else if(resultBean.getDoc_list().size() == 2) {
            EditFormFlag = 2;
            mForm1Content.setVisibility(View.VISIBLE);
            // Both rows are made visible, so the add icon's handler has no row left to show.
            mForm2Content.setVisibility(View.VISIBLE);

            formChecklistId1 = resultBean.getDoc_list().get(0).getChecklist_id();
            mForm1Title.setText(resultBean.getDoc_list().get(0).getChecklist_name());
            mForm1Completed.setVisibility(View.VISIBLE);
            QueryForm1Deatails();

            formChecklistId2 = resultBean.getDoc_list().get(1).getChecklist_id();
            mForm2Title.setText(resultBean.getDoc_list().get(1).getChecklist_name());
            mForm2Completed.setVisibility(View.VISIBLE);
            // The two detail queries run at the same time and write to separate preference
            // entries, so their order does not matter.
            QueryForm2Deatails();
        }

    }

    /**
     * Parses the stored position JSON back into rows and appends them to the current rows rather
     * than replacing them, so calling it twice would show each row twice.
     */
    private void setWorkLocation(String position) {
        Logger.e("原始数据", "" + position);
        //转换回集合
        List<WorkLocationBean> workLocationBeans = GsonUtil.parseString2List(position, WorkLocationBean.class);
        Logger.e("转换后的集合", workLocationBeans.toString());
        mWorkLocationDatas.addAll(workLocationBeans);
        // The row section is shown only when at least one row came back.
        if(mWorkLocationDatas.size() > 0){
            mllWorkLocationContent.setVisibility(View.VISIBLE);
        }else {
            mllWorkLocationContent.setVisibility(View.GONE);
        }
        mCatSelectWorkLocationAdapter.notifyDataSetChanged();
    }

    //查询表单 CMSC0305
    private void QueryForm1Deatails() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CATRequestBean requestBean = new CATRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setCheck_id(checkId);
            // formChecklistId1 must already be set by SetUIDetails, which calls this method only
            // after assigning it.
            requestBean.setChecklist_id(formChecklistId1);
            String requestString = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0305--CAT checklist 详情--上传参数", requestString);
            OkHttpUtils.postString()
                    .url(NetApi.CATChecklistNoItemDeatails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                    .content(requestString)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC0305--CAT checklist 详情--返回值", result);
                            // Empty objects for item_list and pic are turned into empty arrays so
                            // the bean's list fields can be parsed. Only the exact text without
                            // spaces is matched: "item_list":{} becomes "item_list":[], but
                            // "item_list": {} stays as it is.
                            result = result.replace("\"item_list\":{}", "\"item_list\":[]");
                            result = result.replace("\"pic\":{}", "\"pic\":[]");
                            return GsonUtil.GsonToBean(result, CATChecklistNoItemDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            try {
                                CATChecklistNoItemDetailsResultBean resultBean = (CATChecklistNoItemDetailsResultBean) response;
                                int versionFlag = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        DealForm1Data(resultBean.getResult());
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(CATApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                Logger.e("QueryForm1Deatails", "QueryForm1Deatails");
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
    //查询表单 CMSC0305 --CAT-checklist-cmsc0305

    //处理表单一的数据--存入到Sp中
    private void DealForm1Data(CATChecklistNoItemDetailsResultBean.ResultBean result) {
        try {
            CATAddChecklistSaveBean bean = new CATAddChecklistSaveBean();
            bean.setProject_id(projectId);
            bean.setProject_name(projectName);
            bean.setRemarks(result.getDescription());
            // Type ids, company fields and apply_time are left empty, since the details answer
            // does not supply them here.
            bean.setType_id("");
            bean.setType_name(result.getChecklist_name());
            bean.setType_name_en(result.getChecklist_name());
            List<CATAddChecklistSelectedBean> cat_add_checklist_datas = new ArrayList<>();
            CATAddChecklistSelectedBean checklistSelectedBean = new CATAddChecklistSelectedBean();
            // The checklist id becomes the selected entry's check_id; being non-empty, it lets
            // SaveAndSubmitData treat the loaded form as complete.
            checklistSelectedBean.setCheck_id(result.getChecklist_id());
            checklistSelectedBean.setType_id("");
            checklistSelectedBean.setType_name(result.getChecklist_name());
            checklistSelectedBean.setType_name_en(result.getChecklist_name());
            checklistSelectedBean.setCompany_id("");
            checklistSelectedBean.setCompany_name("");
            checklistSelectedBean.setApply_time("");
            cat_add_checklist_datas.add(checklistSelectedBean);
            bean.setCat_add_checklist_datas(cat_add_checklist_datas);

            ArrayList<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> conditionListBeans = new ArrayList<>();
            // Each group is copied with its name and a new form_list, and each item keeps its
            // value and remarks while its id is turned into a string: an id of 12 becomes "12".
            for (int k = 0; k < result.getItem_list().size(); k++) {
                CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean conditionListBean = new CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean();
                conditionListBean.setGroup_name(result.getItem_list().get(k).getGroup_name());
                List<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean> formListBeans = new ArrayList<>();
                conditionListBean.setForm_list(formListBeans);
                conditionListBeans.add(conditionListBean);
                for (int i=0; i<result.getItem_list().get(k).getForm_list().size(); i++){
                    CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean formListBean = new CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean();
                    formListBean.setItem_id(result.getItem_list().get(k).getForm_list().get(i).getItem_id()+"");
                    formListBean.setItem_value(result.getItem_list().get(k).getForm_list().get(i).getItem_value());
                    formListBean.setRemarks(result.getItem_list().get(k).getForm_list().get(i).getRemarks());
                    conditionListBean.getForm_list().add(formListBean);
                }
            }

            bean.setCat_checklist_conditons_list(conditionListBeans);
            Logger.e("result.getpic()",result.getPic().toString());
            // Server photos become itemType 0 entries in order; an itemType 1 entry with an empty
            // pic and title is then always appended, even when there are no photos, and the submit
            // methods leave it out. Two server photos give a list of three.
            List<AddPhotoBean> addPhotoBeans = new ArrayList<>();
            List<CATChecklistNoItemDetailsResultBean.ResultBean.PicBean> pic = result.getPic();
            if(pic.size()>0){
                for (int i = 0; i < pic.size(); i++) {
                    AddPhotoBean photoBean = new AddPhotoBean();
                    photoBean.setPic(pic.get(i).getPic());
                    photoBean.setPhotoTitle(pic.get(i).getPic_name());
                    photoBean.setItemType(0);
                    addPhotoBeans.add(photoBean);
                }
            }
            AddPhotoBean photoBean1 = new AddPhotoBean();
            photoBean1.setPic("");
            photoBean1.setItemType(1);
            photoBean1.setPhotoTitle("");
            addPhotoBeans.add(photoBean1);
            bean.setPic_list(addPhotoBeans);
            String sysParam = Utils.objectToString(bean);
            // The serialized bean replaces whatever form 1 entry was cached before.
            Preference.saveSysparamsToSp(Config.CATAddChecklist1,sysParam);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same request as QueryForm1Deatails but with formChecklistId2, passing the result to
     * DealForm2Data so it is cached as form 2.
     */
    private void QueryForm2Deatails() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CATRequestBean requestBean = new CATRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setCheck_id(checkId);
            // formChecklistId2 is set by SetUIDetails only when the record has two forms, the only
            // case that calls this method.
            requestBean.setChecklist_id(formChecklistId2);
            String requestString = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0305--CAT checklist 详情--上传参数", requestString);
            OkHttpUtils.postString()
                    .url(NetApi.CATChecklistNoItemDeatails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                    .content(requestString)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC0305--CAT checklist 详情--返回值", result);
                            // The same {} to [] rewrite is applied to item_list and pic before
                            // parsing into the bean.
                            result = result.replace("\"item_list\":{}", "\"item_list\":[]");
                            result = result.replace("\"pic\":{}", "\"pic\":[]");
                            return GsonUtil.GsonToBean(result, CATChecklistNoItemDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            try {
                                CATChecklistNoItemDetailsResultBean resultBean = (CATChecklistNoItemDetailsResultBean) response;
                                int versionFlag = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        // On success the second form's details go to
                                        // DealForm2Data; other errno values follow the same
                                        // handling as every request here.
                                        DealForm2Data(resultBean.getResult());
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(CATApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                Logger.e("QueryForm2Deatails", "QueryForm2Deatails");
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Builds the same CATAddChecklistSaveBean as DealForm1Data from the second form's details and
     * stores it under Config.CATAddChecklist2.
     */
    private void DealForm2Data(CATChecklistNoItemDetailsResultBean.ResultBean result) {
        try {
            CATAddChecklistSaveBean bean = new CATAddChecklistSaveBean();
            bean.setProject_id(projectId);
            bean.setProject_name(projectName);
            bean.setRemarks(result.getDescription());
            bean.setType_id("");
            bean.setType_name(result.getChecklist_name());
            bean.setType_name_en(result.getChecklist_name());
            List<CATAddChecklistSelectedBean> cat_add_checklist_datas = new ArrayList<>();
            CATAddChecklistSelectedBean checklistSelectedBean = new CATAddChecklistSelectedBean();
            // As with form 1, the non-empty checklist id in check_id marks the loaded form as
            // complete.
            checklistSelectedBean.setCheck_id(result.getChecklist_id());
            checklistSelectedBean.setType_id("");
            checklistSelectedBean.setType_name(result.getChecklist_name());
            checklistSelectedBean.setType_name_en(result.getChecklist_name());
            checklistSelectedBean.setCompany_id("");
            checklistSelectedBean.setCompany_name("");
            checklistSelectedBean.setApply_time("");
            cat_add_checklist_datas.add(checklistSelectedBean);
            bean.setCat_add_checklist_datas(cat_add_checklist_datas);

            ArrayList<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> conditionListBeans = new ArrayList<>();
            for (int k = 0; k < result.getItem_list().size(); k++) {
                CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean conditionListBean = new CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean();
                conditionListBean.setGroup_name(result.getItem_list().get(k).getGroup_name());
                List<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean> formListBeans = new ArrayList<>();
                conditionListBean.setForm_list(formListBeans);
                conditionListBeans.add(conditionListBean);
                for (int i=0; i<result.getItem_list().get(k).getForm_list().size(); i++){
                    CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean formListBean = new CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean();
                    formListBean.setItem_id(result.getItem_list().get(k).getForm_list().get(i).getItem_id()+"");
                    formListBean.setItem_value(result.getItem_list().get(k).getForm_list().get(i).getItem_value());
                    formListBean.setRemarks(result.getItem_list().get(k).getForm_list().get(i).getRemarks());
                    conditionListBean.getForm_list().add(formListBean);
                }
            }
            bean.setCat_checklist_conditons_list(conditionListBeans);
            Logger.e("result.getpic()",result.getPic().toString());
            List<AddPhotoBean> addPhotoBeans = new ArrayList<>();
            List<CATChecklistNoItemDetailsResultBean.ResultBean.PicBean> pic = result.getPic();
            if(pic.size()>0){
                for (int i = 0; i < pic.size(); i++) {
                    AddPhotoBean photoBean = new AddPhotoBean();
                    photoBean.setPic(pic.get(i).getPic());
                    photoBean.setPhotoTitle(pic.get(i).getPic_name());
                    photoBean.setItemType(0);
                    addPhotoBeans.add(photoBean);
                }
            }
            // The trailing itemType 1 entry is appended here too, and the submit methods skip it
            // when collecting pictures.
            AddPhotoBean photoBean1 = new AddPhotoBean();
            photoBean1.setPic("");
            photoBean1.setItemType(1);
            photoBean1.setPhotoTitle("");
            addPhotoBeans.add(photoBean1);
            bean.setPic_list(addPhotoBeans);
            String sysParam = Utils.objectToString(bean);
            // Form 2 has its own preference entry, so caching it never overwrites form 1.
            Preference.saveSysparamsToSp(Config.CATAddChecklist2,sysParam);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
