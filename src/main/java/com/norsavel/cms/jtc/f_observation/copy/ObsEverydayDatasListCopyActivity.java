/*
 * Shows the observation entries for one project, date, list type and application, all taken from
 * the launching Intent, lets the user narrow them from a side drawer, and can close the whole
 * event. initData reads the extras and sends three POST requests: the entry list, the two-level
 * inspection-type catalogue and a work-location list. Each request has its own callback, which
 * parses the JSON with Gson and branches on errno. The filter state lives in fields: a type id
 * chosen from an expandable list, and a five-level work location picked one level at a time, where
 * each level's dialog asks the server for options using the levels already chosen. Submit, refresh
 * and swipe all call queryDateList, which rebuilds the location path and tags each request with a
 * rising id so that only the newest reply fills the list.
 */
package com.norsavel.cms.jtc.f_observation.copy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.InsTypsList1Adapter;
import com.norsavel.cms.jtc.f_inspection.adapter.SafeBlockAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.WorkLocationAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionWorkLocationResultBean;
import com.norsavel.cms.jtc.f_observation.adapter.ObsChildRvListAdapter;
import com.norsavel.cms.jtc.f_observation.bean.CloseLargeEventRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.CloseLargeEventResultBean;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationResultBean;
import com.norsavel.cms.jtc.f_observation.bean.ObsListChildResultBean;
import com.norsavel.cms.jtc.f_observation.bean.QueryObsNoFinishedListRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.ToastUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Serves as the click listener for every view wired up in initView and as the swipe-refresh
 * listener. initView has to run before initData: initData writes to the views that initView looks
 * up, and the callbacks it starts fill lists and adapters that initView creates.
 */
public class ObsEverydayDatasListCopyActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView tvProjectName,tvFilterProjectName;//工程名称
    private TextView tvTitle;
    private TextView tv_close;
    private TextView tvDate;
    private TextView tvEventTitle;
    private Button bt_reset, bt_submit;
    private TextView tvTypeOfElement;
    private TextView tvWorklocation;
    /**
     * Id of the picked location entry, taken from the fifth-level option; it is cleared whenever
     * block, storey, units or area changes to a different value.
     */
    private String worklocationId = "";
    /**
     * Chosen work-location levels, from block down to location; an empty string means the level is
     * not chosen. onClick opens a level's dialog only when every level above it is non-empty, and
     * picking a new value at one level empties all levels below it.
     */
    private String block = "";
    private String storey = "";
    private String units = "";
    private String area = "";
    private String location = "";
    /**
     * Comma-joined location path sent as secondary_region; queryDateList rebuilds it from the five
     * levels before each list request.
     */
    private String secondaryRegion = "";
    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView rvChildItem;
    private TextView tvLocation2;
    private TextView tvLocation3;
    private TextView tvLocation4;
    private TextView tvLocation5;
    private ImageView refreshBtn;
    private RelativeLayout rl_content;
    /**
     * A, B, C or D in the handled cases; it picks the screen title, is sent as obs_type and
     * ins_type, and is handed to the row adapter.
     */
    private String listType;
    private ActionBarDrawerToggle drawerToggle;
    private List<ObsListChildResultBean.ResultBean> childDatas;
    private String projectId;
    private String projectName;
    private String date;
    private String applyId;
    private String applyUserId;
    private ObsChildRvListAdapter obsChildRvListAdapter;
    private boolean isLoadMore;
    /**
     * Incremented for each list request and used as that request's id; queryDateListCallback drops
     * any reply whose id no longer equals it, so an older, slower reply cannot add rows after a
     * newer request has cleared the list.
     */
    private int dateListRequestId;
    /**
     * Progress-dialog text shown by each request method.
     */
    private String msg;

    private View Dialogview;
    private DrawerLayout drawerLayout;
    /**
     * Shared by showDialog and showConfirmDialog; it holds whichever dialog was shown last, and
     * the click handlers dismiss through this field rather than through a local reference.
     */
    private AlertDialog dialog;
    private TextView tvFilter;
    /**
     * Level name sent as type to the work-location endpoint: block, storey, units, area or
     * location, set in onClick just before the matching dialog opens.
     */
    private String worklocationType;
    /**
     * Passed to WorkLocationAdapter together with the fetched options.
     */
    private int worklocationTypeFlag = 0;//1代表block 2代表storey 3代表units 4代表area 5代表location


    private ExpandableListView personInChargeExpandableListView;// 类型下拉框列
    /**
     * A ListView that showDialog points at the list inside the newest dialog;
     * queryNewWorkLocationCallback later sets its adapter, so a reply lands in whichever dialog
     * was opened last.
     */
    private ListView dialogRecyclerView;  //显示下拉列表
    /**
     * Values set here are 3 for the type chooser and 6 to 10 for the block, storey, units, area
     * and location choosers; the row click handler reads it to decide which field the chosen row
     * fills.
     */
    private int spinnerFlag = -1;   //弹出框下拉匹配码
    //typesList
    private List<InsTypeResultBean.ResultBean> insTypeList1;   //分类列表1
    /**
     * Sent as type_id with every list request; reset restores it to the empty string.
     */
    private String InsTypeId = "";   //分类列表2 id
    /**
     * Group and child index of the last chosen type, recorded by chooseInsTypeSpinnerItemOperation
     * and used to look up InsTypeId.
     */
    private int InsTypeGroupPosition;   //分类列表1 position
    private int InsTypeChildPosition;   //分类列表2 position
    private InsTypsList1Adapter typeList1Adapter;  //分类列表1的adpater

    /**
     * Filled by queryWorkLocationCallback, which appends each reply to it.
     */
    private List<InspectionWorkLocationResultBean.ResultBean> progromBlockBeanList;//拿到返回的Blocklist
    private SafeBlockAdapter blockAdapter;        //Block列表的adpater
    /**
     * -1 until chooseBlockSpinnerItemOperation records a row; reset sets it back to -1.
     */
    private int blockNamePosition = -1;            //Block position
    /**
     * Set to the chosen row's block_desc by chooseBlockSpinnerItemOperation.
     */
    private String workLocation = "";             //工作地点描述
    /**
     * Options for the level currently being picked; each queryNewWorkLocation reply clears and
     * refills it, and the row clicked in the dialog is looked up here by position.
     */
    private List<NewWorkLocationResultBean.ResultBean> mWorkLocationList;


    /**
     * Looks up every view, registers this activity as their click listener, styles the
     * swipe-refresh spinner, and creates the empty type and block lists with their adapters; it
     * makes no requests and leaves those to initData.
     */
    @Override
    public void initView() {

        drawerLayout = findViewById(R.id.drawer_layout);
        // Toggle built with the launcher icon and -1 for both description resources; syncState and
        // the drawer listener keep it in step with the drawer that holds the filter panel
        // rl_content.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.mipmap.ic_launcher, -1, -1);
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);

        tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        mSwiplayout = (SwipeRefreshLayout) findViewById(R.id.obs_everyday_swiperefresh);
        rvChildItem = (RecyclerView) findViewById(R.id.rv_child_item);

        rl_content = findViewById(R.id.rl_content);

        tvDate = findViewById(R.id.tv_date);
        tvEventTitle= findViewById(R.id.tv_event_title);
        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        tvFilterProjectName = (TextView) findViewById(R.id.tv_filter_project_name);
        tv_close = (TextView) findViewById(R.id.tv_close);
        bt_reset = (Button) findViewById(R.id.bt_reset);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_reset.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tv_close.setOnClickListener(this);

        tvFilter = (TextView) findViewById(R.id.tv_filter);
        tvFilter.setOnClickListener(this);
        tvLocation2 = (TextView) findViewById(R.id.tv_location2);
        tvLocation3 = (TextView) findViewById(R.id.tv_location3);
        tvLocation4 = (TextView) findViewById(R.id.tv_location4);
        tvLocation5 = (TextView) findViewById(R.id.tv_location5);
        tvLocation2.setOnClickListener(this);
        tvLocation3.setOnClickListener(this);
        tvLocation4.setOnClickListener(this);
        tvLocation5.setOnClickListener(this);
        refreshBtn = (ImageView) findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(this);
        tvTypeOfElement = (TextView) findViewById(R.id.tv_type_of_element);
        tvWorklocation = (TextView) findViewById(R.id.tv_worklocation);
        tvTypeOfElement.setOnClickListener(this);
        tvWorklocation.setOnClickListener(this);
        Button backBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        // 顶部刷新的样式
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // The spinner scales in, starting from offset 0 and settling 80 pixels from the top.
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        //   刷新事件的监听
        mSwiplayout.setOnRefreshListener(this);

        // The type adapter wraps insTypeList1 itself, so QueryInsTypeList1Callback only has to
        // append to the list and notify.
        insTypeList1 = new ArrayList<>();  //分类列表1
        typeList1Adapter = new InsTypsList1Adapter(insTypeList1, this);  //分类列表1的adapter

        // The same pattern applies here: blockAdapter wraps progromBlockBeanList, which its
        // callback appends to.
        progromBlockBeanList = new ArrayList<>();//Block列表
        blockAdapter = new SafeBlockAdapter(progromBlockBeanList);      //Block列表的适配器
        tvWorklocation.setOnClickListener(this);
        // Reused by every work-location dialog; it is never replaced, only cleared and refilled.
        mWorkLocationList = new ArrayList<>();
        Dialogview = getLayoutInflater().inflate(R.layout.list_dialog,null);


    }

    /**
     * Reads the launch extras, sets the title and header texts, attaches the row adapter and then
     * starts the three loading requests. The extras listType and closeBtn must be present, because
     * equals is called on them directly.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        date = intent.getStringExtra("date");
        tvProjectName.setText(projectName);
        tvFilterProjectName.setText(projectName);
        listType = intent.getStringExtra("listType");
        applyUserId = intent.getStringExtra("applyUserId");
        applyId = intent.getStringExtra("applyId");

        String eventTitle=intent.getStringExtra("title");
        String isClose=intent.getStringExtra("closeBtn");
        tvEventTitle.setText(eventTitle);

        // Maps A, B, C and D to the ins_guide_safe, ins_guide_environment, ins_guide_quality and
        // ins_guide_defect strings; any other value leaves the title as the layout sets it.
        if (listType.equals("A")) {
            tvTitle.setText(getResources().getString(R.string.ins_guide_safe));
        } else if (listType.equals("B")) {
            tvTitle.setText(getResources().getString(R.string.ins_guide_environment));
        } else if (listType.equals("C")) {
            tvTitle.setText(getResources().getString(R.string.ins_guide_quality));
        }else if (listType.equals("D")) {
            tvTitle.setText(getResources().getString(R.string.ins_guide_defect));
        }
        // When GetSystemCurrentVersion returns 0, the date extra is shown as received; otherwise
        // DateFormatUtils.CNStr2ENStr converts it first. Every callback uses the same 0/non-zero
        // test to choose between getErrstr_cn and getErrstr.
        if(Utils.GetSystemCurrentVersion()==0){
            tvDate.setText(getString(R.string.obs_date)+" : "+date);
        }else{
            String date1 = DateFormatUtils.CNStr2ENStr(date);
            tvDate.setText(getString(R.string.obs_date)+" : "+date1);
        }
        // Only the exact string "1" shows the close-event button; any other value hides it.
        if(isClose.equals("1")){
            tv_close.setVisibility(View.VISIBLE);
        }else{
            tv_close.setVisibility(View.GONE);
        }

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChildItem.setLayoutManager(layoutManager);

        // childDatas is the adapter's backing list: queryDateList clears it and the list callback
        // appends to it, and each step is followed by notifyDataSetChanged.
        childDatas = new ArrayList<>();
        // The row adapter is given the project id and name, the apply id and listType along with
        // childDatas, which it shares with this activity.
        obsChildRvListAdapter = new ObsChildRvListAdapter(R.layout.adapter_obs_list_child_item, childDatas, this, projectId, projectName, applyId, listType);
        rvChildItem.setAdapter(obsChildRvListAdapter);

        // The three requests run side by side and each fills its own list; each one shows the
        // progress dialog, and each of their callbacks dismisses it.
        queryDateList(date);
        queryInsTypeList1();
        queryWorkLocation();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_everyday_datas_list;
    }

    /**
     * Dispatches on view id. The location cases check the levels above the requested one; if one
     * is missing, they toast a please-select message naming the first missing level and return
     * without opening anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_filter:
                drawerLayout.openDrawer(rl_content);
                break;

            // Clears the type id, the five location levels and the block position, and restores
            // the placeholder labels; the list itself is not reloaded until submit is pressed.
            case R.id.bt_reset:
                InsTypeId=("");
                blockNamePosition = -1;
                block="";
                tvWorklocation.setText(getResources().getString(R.string.safe_check_work_location1));
                storey="";
                tvLocation2.setText(getResources().getString(R.string.obs_worklocation_storey));
                units="";
                tvLocation3.setText(getResources().getString(R.string.obs_worklocation_units));
                area="";
                tvLocation4.setText(getResources().getString(R.string.obs_worklocation_area));
                location="";
                tvLocation5.setText(getResources().getString(R.string.obs_worklocation_location));
                secondaryRegion="";
                tvTypeOfElement.setText(getResources().getString(R.string.obs_type_of_obs));

                break;
            // Applies the current filters: clears the rows, sends a new list request and closes
            // the drawer.
            case R.id.bt_submit:
                if (childDatas.size() > 0) {
                    childDatas.clear();
                }
                queryDateList(date);
                drawerLayout.closeDrawer(rl_content);
                break;
            case com.norsavel.lib_commons.R.id.refresh_btn:
                if (childDatas.size() > 0) {
                    childDatas.clear();
                }
                queryDateList(date);
                break;
            case R.id.tv_close:
                showConfirmDialog();
                break;
            case R.id.tv_type_of_element:
                // spinnerFlag must be set before showDialog, which reads it to choose the title
                // and content.
                spinnerFlag=3;
                showDialog(Dialogview);
                break;
            case R.id.tv_worklocation:
                // Block is the first level, so it needs no check. Flag 1, type block and
                // spinnerFlag 6 are set together, so that the adapter, the request and the click
                // handler all agree on the level.
                worklocationTypeFlag = 1;
                spinnerFlag = 6;
                worklocationType="block";
                showDialog(Dialogview);
                break;
            case R.id.tv_location2:
                // For example, with block still empty, tapping the storey label only toasts the
                // please-select text followed by the block label.
                if(block.isEmpty()){
                    ToastUtils.toastStr(this,getResources().getString(R.string.obs_worklocation_please_select)+getResources().getString(R.string.obs_worklocation_block));
                    return;
                }else{
                    worklocationType="storey";
                    worklocationTypeFlag = 2;
                    spinnerFlag = 7;
                    showDialog(Dialogview);
                }
                break;
            case R.id.tv_location3:
                if(block.isEmpty()){
                    ToastUtils.toastStr(this,getResources().getString(R.string.obs_worklocation_please_select)+getResources().getString(R.string.obs_worklocation_block));
                    return;
                }else {
                    if (storey.isEmpty()) {
                        ToastUtils.toastStr(this, getResources().getString(R.string.obs_worklocation_please_select) + getResources()
                                .getString(R.string.obs_worklocation_storey));
                        return;
                    } else {
                        worklocationType = "units";
                        worklocationTypeFlag = 3;
                        spinnerFlag = 8;
                        showDialog(Dialogview);
                    }
                }
                break;
            case R.id.tv_location4:
                if(block.isEmpty()){
                    ToastUtils.toastStr(this,getResources().getString(R.string.obs_worklocation_please_select)+getResources().getString(R.string.obs_worklocation_block));
                    return;
                }else {
                    if (storey.isEmpty()) {
                        ToastUtils.toastStr(this, getResources().getString(R.string.obs_worklocation_please_select) + getResources()
                                .getString(R.string.obs_worklocation_storey));
                        return;
                    } else {
                        if (units.isEmpty()) {
                            ToastUtils.toastStr(this, getResources().getString(R.string.obs_worklocation_please_select) + getResources()
                                    .getString(R.string.obs_worklocation_units));
                            return;
                        } else {
                            worklocationType = "area";
                            worklocationTypeFlag = 4;
                            spinnerFlag = 9;
                            showDialog(Dialogview);
                        }
                    }
                }
                break;
            case R.id.tv_location5:
                if(block.isEmpty()){
                    ToastUtils.toastStr(this,getResources().getString(R.string.obs_worklocation_please_select)+getResources().getString(R.string.obs_worklocation_block));
                    return;
                }else {
                    if (storey.isEmpty()) {
                        ToastUtils.toastStr(this, getResources().getString(R.string.obs_worklocation_please_select) + getResources()
                                .getString(R.string.obs_worklocation_storey));
                        return;
                    } else {
                        if (units.isEmpty()) {
                            ToastUtils.toastStr(this, getResources().getString(R.string.obs_worklocation_please_select) + getResources()
                                    .getString(R.string.obs_worklocation_units));
                            return;
                        } else {
                            if (area.isEmpty()) {
                                ToastUtils.toastStr(this, getResources().getString(R.string.obs_worklocation_please_select) + getResources()
                                        .getString(R.string.obs_worklocation_area));
                                return;
                            } else {
                                worklocationType = "location";
                                worklocationTypeFlag = 5;
                                spinnerFlag = 10;
                                showDialog(Dialogview);
                            }
                        }
                    }
                }

                break;

        }

    }

    /**
     * Builds a new dialog from a fresh list_dialog inflation each time, re-points the shared list
     * fields at it, fills it according to spinnerFlag and shows it. For the location levels, the
     * options arrive later through queryNewWorkLocationCallback; for the type chooser, the already
     * loaded insTypeList1 is shown at once.
     */
    private void showDialog(View view) {

        dialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.list_dialog, null);
        TextView title = dialogView.findViewById(R.id.title);

        dialogRecyclerView = dialogView.findViewById(R.id.dialog_list);
        personInChargeExpandableListView = (ExpandableListView) dialogView.findViewById(R.id.expand_list);

        // For flags 6 to 10, the title names the level and the option request is sent now; the
        // list stays empty until queryNewWorkLocationCallback sets its adapter.
        switch (spinnerFlag) {
            case 0:
                break;
            case 1:
                break;
            case 6:
                title.setText(getResources().getString(R.string.obs_worklocation_type_of_block));
                queryNewWorkLocation();
                break;
            case 7:
                title.setText(getResources().getString(R.string.obs_worklocation_type_of_storey));
                queryNewWorkLocation();
                break;
            case 8:
                title.setText(getResources().getString(R.string.obs_worklocation_type_of_units));
                queryNewWorkLocation();
                break;
            case 9:
                title.setText(getResources().getString(R.string.obs_worklocation_type_of_area));
                queryNewWorkLocation();
                break;
            case 10:
                title.setText(getResources().getString(R.string.obs_worklocation_type_of_location));
                queryNewWorkLocation();
                break;

            // The type chooser hides the flat list, shows the expandable one backed by
            // typeList1Adapter, and removes the default group arrow.
            case 3:
                title.setText(getResources().getString(R.string.safe_check_type_of_inspection));
                dialogRecyclerView.setVisibility(View.GONE);
                personInChargeExpandableListView.setVisibility(View.VISIBLE);

                personInChargeExpandableListView.setAdapter(typeList1Adapter);
                personInChargeExpandableListView.setGroupIndicator(null);
                //点击类型子项时
                personInChargeExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // Closes the chooser before applying the pick; returning true marks the
                        // child click as handled.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        //执行选择Spinner项的操作
                        if (insTypeList1.size() > 0) {
                            // Skipped while the type catalogue is still empty, so no index is
                            // applied to an empty list.
                            chooseInsTypeSpinnerItemOperation(groupPosition, childPosition);
                        }
                        return true;
                    }
                });
                break;
        }
        dialog.setView(dialogView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        dialog.show();

        // The row listener is set on the flat list in every case; in the type chooser that list is
        // hidden, so only the location levels reach it.
        dialogRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog != null)
                    dialog.dismiss();
                // Each branch reads the clicked row from mWorkLocationList by position, the same
                // list the dialog's adapter shows.
                if (spinnerFlag == 0) {
                }  else if (spinnerFlag == 1) {
                    chooseBlockSpinnerItemOperation(position);
                } else if (spinnerFlag == 6) {
                    block = mWorkLocationList.get(position).getBlock();
                    // The comparison uses the label's text before it is updated. Picking a block
                    // different from the one shown empties storey, units, area, location and
                    // worklocationId and restores their placeholders; re-picking the same block
                    // keeps them. For example, with label B1, picking B2 clears a chosen storey
                    // 3F.
                    if (!tvWorklocation.getText().toString().equals(block)) {
                        tvLocation2.setText(getResources().getString(R.string.obs_worklocation_storey));
                        storey = "";
                        tvLocation3.setText(getResources().getString(R.string.obs_worklocation_units));
                        units = "";
                        tvLocation4.setText(getResources().getString(R.string.obs_worklocation_area));
                        area = "";
                        tvLocation5.setText(getResources().getString(R.string.obs_worklocation_location));
                        location = "";
                        worklocationId = "";
                    }
                    tvWorklocation.setText(mWorkLocationList.get(position).getBlock());
                } else if (spinnerFlag == 7) {
                    // The same pattern applies one level down: a different storey empties units,
                    // area, location and worklocationId.
                    storey = mWorkLocationList.get(position).getStorey();
                    if (!tvLocation2.getText().toString().equals(storey)) {
                        tvLocation3.setText(getResources().getString(R.string.obs_worklocation_units));
                        units = "";
                        tvLocation4.setText(getResources().getString(R.string.obs_worklocation_area));
                        area = "";
                        tvLocation5.setText(getResources().getString(R.string.obs_worklocation_location));
                        location = "";
                        worklocationId = "";
                    }
                    tvLocation2.setText(mWorkLocationList.get(position).getStorey());
                } else if (spinnerFlag == 8) {
                    units = mWorkLocationList.get(position).getUnits();
                    if (!tvLocation3.getText().toString().equals(units)) {
                        tvLocation4.setText(getResources().getString(R.string.obs_worklocation_area));
                        area = "";
                        tvLocation5.setText(getResources().getString(R.string.obs_worklocation_location));
                        location = "";
                        worklocationId = "";
                    }
                    tvLocation3.setText(mWorkLocationList.get(position).getUnits());
                } else if (spinnerFlag == 9) {
                    area = mWorkLocationList.get(position).getArea();
                    if (!tvLocation4.getText().toString().equals(area)) {
                        tvLocation5.setText(getResources().getString(R.string.obs_worklocation_location));
                        location = "";
                        worklocationId = "";
                    }
                    tvLocation4.setText(mWorkLocationList.get(position).getArea());
                } else if (spinnerFlag == 10) {
                    // The last level also records the entry id, the only place where
                    // worklocationId gets a value.
                    location = mWorkLocationList.get(position).getLocation();
                    worklocationId = mWorkLocationList.get(position).getId();
                    tvLocation5.setText(mWorkLocationList.get(position).getLocation());
                }
            }
        });

    }

    /**
     * Shows a confirm dialog from obs_confirm_dialog; cancel only dismisses it, while confirm
     * sends the close request and then dismisses it.
     */
    public void showConfirmDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.obs_confirm_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);

        tvDialogTitle.setText(getResources().getString(R.string.obs_small_list_close_title_hint));

        // builder.show() creates and shows the dialog and returns it; storing it in the shared
        // field is what lets the two button handlers dismiss it.
        dialog = builder.show();

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent before the dialog is dismissed; the screen closes later, and
                // only when CloseLargeEventCallback gets errno 0.
                CloseLargeEvent();
                dialog.dismiss();
            }
        });
    }

    /**
     * Applies a pick from the type chooser: records the group and child index, shows type_name or
     * type_name_en depending on the version flag, and stores the child's type_id as InsTypeId for
     * the next list request.
     */
    private void chooseInsTypeSpinnerItemOperation( int groupPosition, int childPosition) {
        // A group whose type_list is empty is ignored, leaving the previous choice in place.
        if (insTypeList1.size() > 0 && insTypeList1.get(groupPosition).getType_list().size() > 0) {
            InsTypeGroupPosition = groupPosition;
            InsTypeChildPosition = childPosition;
            if (Utils.GetSystemCurrentVersion() == 0) {
                tvTypeOfElement.setText(insTypeList1.get(groupPosition).getType_list().get(childPosition).getType_name());
            } else {
                tvTypeOfElement.setText(insTypeList1.get(groupPosition).getType_list().get(childPosition).getType_name_en());
            }
            InsTypeId = insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_id();
        }
    }
    /**
     * Shows and stores the block_desc of the row at position in progromBlockBeanList; when that
     * list is empty, it only blanks the label.
     */
    private void chooseBlockSpinnerItemOperation( int position) {
        if (progromBlockBeanList.size() > 0) {
            blockNamePosition = position;
            tvWorklocation.setText(progromBlockBeanList.get(blockNamePosition).getBlock_desc());
            workLocation = progromBlockBeanList.get(blockNamePosition).getBlock_desc();
        } else {
            tvWorklocation.setText("");
        }
    }

    /**
     * Swipe-to-refresh reloads the list with the current filters; queryDateListCallback stops the
     * spinner.
     */
    @Override
    public void onRefresh() {
        if (childDatas.size() > 0) {
            childDatas.clear();
        }
        queryDateList(date);
    }

    //查询OBS列表
    public void queryDateList(String date) {
        // Sends the filtered list request. It empties the rows and notifies the adapter at once,
        // so old entries disappear while the request is in flight, then builds the body from
        // stored login data, the launch extras and the current filters.
        childDatas.clear();
        obsChildRvListAdapter.notifyDataSetChanged();
        showProgressDialog(msg);
        try {
            // Login and user data are stored as strings in preferences and rebuilt into objects
            // here; any exception while building or sending is caught below and only dismisses the
            // progress dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            QueryObsNoFinishedListRequestBean queryObsListRequestBean = new QueryObsNoFinishedListRequestBean();
            queryObsListRequestBean.setUid(loginBean.getUid());
            queryObsListRequestBean.setToken(loginBean.getToken());
            queryObsListRequestBean.setCompany_id(userInfoBean.getCompany_id());
            queryObsListRequestBean.setProject_id(projectId);
            queryObsListRequestBean.setDate(date);
            queryObsListRequestBean.setObs_type(listType);
            queryObsListRequestBean.setApply_user_id(applyUserId);
            queryObsListRequestBean.setApply_id(applyId);
            // block is always sent empty; the chosen location travels in secondary_region instead.
            queryObsListRequestBean.setBlock("");
            // Joins the non-empty levels in order with commas. For example, block B1 and storey 3F
            // with the rest empty gives B1,3F, and all levels empty gives an empty string.
            secondaryRegion = "";
            if (!block.isEmpty()) {
                secondaryRegion += block;
            }
            if (!storey.isEmpty()) {
                secondaryRegion += "," + storey;
            }
            if (!units.isEmpty()) {
                secondaryRegion += "," + units;
            }
            if (!area.isEmpty()) {
                secondaryRegion += "," + area;
            }
            if (!location.isEmpty()) {
                secondaryRegion += "," + location;
            }
            queryObsListRequestBean.setSecondary_region(secondaryRegion);
            queryObsListRequestBean.setType_id(InsTypeId);

            String json = GsonUtil.GsonString(queryObsListRequestBean);
            Logger.e("CMSC0610--查询OBS列表--上传参数", json);
            // The pre-incremented counter becomes this request's id, which the callback receives
            // back and uses to discard stale replies.
            OkHttpUtils
                    .postString()
                    .url(NetApi.ObsQueryListItem)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .id(++dateListRequestId)
                    .build()
                    .execute(new queryDateListCallback());
        } catch (Exception Ex) {
            Ex.printStackTrace();
            dismissProgressDialog();
        }
    }

    //关闭大事件
    public void CloseLargeEvent() {
        // Posts the apply id with the stored login data to close the event;
        // CloseLargeEventCallback handles the outcome.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CloseLargeEventRequestBean closeLargeListRequestBean = new CloseLargeEventRequestBean();
            closeLargeListRequestBean.setUid(loginBean.getUid());
            closeLargeListRequestBean.setToken(loginBean.getToken());
            closeLargeListRequestBean.setCompany_id(userInfoBean.getCompany_id());
            closeLargeListRequestBean.setApply_id(applyId);
            String json = GsonUtil.GsonString(closeLargeListRequestBean);
            Logger.e("CMSC0613--关闭大事件--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.CloseLargeList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new CloseLargeEventCallback());
        } catch (Exception Ex) {
            Ex.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Back closes the filter drawer first when it is open; only a press with the drawer closed
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(rl_content)) {
            drawerLayout.closeDrawer(rl_content);
        } else{
        finish();
        }
    }

    //    ------------------------Dialog inspectionType筛选begin ----------------------------
    //请求检查类型List
    private void queryInsTypeList1() {
        // Requests the two-level inspection type catalogue for this project and listType;
        // QueryInsTypeList1Callback appends it to insTypeList1, which the type chooser shows.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InsTypeRequestBean insTypeRequestBean = new InsTypeRequestBean();
            insTypeRequestBean.setUid(loginBean.getUid());
            insTypeRequestBean.setToken(loginBean.getToken());
            insTypeRequestBean.setProject_id(projectId);
            insTypeRequestBean.setIns_type(listType);

            String json = GsonUtil.GsonString(insTypeRequestBean);
            Logger.e("CMSC0508--安全检查类型列表--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryInsTypeList1)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new QueryInsTypeList1Callback());
        } catch (Exception Ex) {
            Ex.printStackTrace();
            dismissProgressDialog();
        }

    }

    /**
     * Requests the project's work-location rows, which queryWorkLocationCallback appends to
     * progromBlockBeanList for chooseBlockSpinnerItemOperation.
     */
    public void queryWorkLocation() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean inspectionApplyTypeOfInspectionRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            inspectionApplyTypeOfInspectionRequestBean.setUid(loginBean.getUid());
            inspectionApplyTypeOfInspectionRequestBean.setToken(loginBean.getToken());
            inspectionApplyTypeOfInspectionRequestBean.setProject_id(projectId);


            String json = GsonUtil.GsonString(inspectionApplyTypeOfInspectionRequestBean);
            Logger.e("CMSC0103--查询workLocation--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryWorkLocation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new queryWorkLocationCallback());
        } catch (Exception Ex) {
            Ex.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Asks for the options of the level named by worklocationType, sending the levels already
     * chosen. For example, opening the storey chooser right after picking block B1 sends block B1,
     * empty storey, units and area, and type storey.
     */
    private void queryNewWorkLocation() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            NewWorkLocationRequestBean inspectionApplyTypeOfInspectionRequestBean = new NewWorkLocationRequestBean();
            inspectionApplyTypeOfInspectionRequestBean.setUid(loginBean.getUid());
            inspectionApplyTypeOfInspectionRequestBean.setToken(loginBean.getToken());
            inspectionApplyTypeOfInspectionRequestBean.setProject_id(projectId);
            inspectionApplyTypeOfInspectionRequestBean.setBlock(block);
            inspectionApplyTypeOfInspectionRequestBean.setStorey(storey);
            inspectionApplyTypeOfInspectionRequestBean.setUnits(units);
            inspectionApplyTypeOfInspectionRequestBean.setArea(area);
            inspectionApplyTypeOfInspectionRequestBean.setType(worklocationType);

            String json = GsonUtil.GsonString(inspectionApplyTypeOfInspectionRequestBean);
            Logger.e("CMSC0107--查询worklocation--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.getNewWorkLocation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new queryNewWorkLocationCallback());
        } catch (Exception ex) {
            ex.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Parses the option list for the open location dialog; on errno 0 with a non-null result, it
     * swaps in a new WorkLocationAdapter, and otherwise the dialog list keeps no options.
     */
    public class queryNewWorkLocationCallback extends Callback<NewWorkLocationResultBean> {
        @Override
        public NewWorkLocationResultBean parseNetworkResponse(Response response, int id) throws Exception {
            // Dismisses the progress dialog before reading and parsing the body rather than in
            // onResponse.
            dismissProgressDialog();
            String resultString = response.body().string();
            Logger.e("CMSC0107--查询worklocation--返回值", resultString);
            return GsonUtil.GsonToBean(resultString, NewWorkLocationResultBean.class);
        }

        @Override
        public void onError(Call call, final Exception ex, int id) {
            Logger.e("onError", "onError");
            ex.printStackTrace();
            dismissProgressDialog();
        }

        @Override
        public void onResponse(final NewWorkLocationResultBean resultBean, int id) {
            Logger.e("onResponse", "onResponse");

            try {
                int flag = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    // The errno handling is shared by all callbacks here: 0 is success, 2 shows
                    // the login dialog through Util.showDialogLogin, and 7 or any other code
                    // toasts the server message chosen by the version flag. A null bean gives a NO
                    // DATA toast.
                    if (resultBean.getErrno() == 0) {
                        if (resultBean.getResult() != null) {
                            // Clearing first keeps the list positions in step with the new
                            // options, because the row click handler indexes this list.
                            if (mWorkLocationList.size() > 0) {
                                mWorkLocationList.clear();
                            }
                            mWorkLocationList.addAll(resultBean.getResult());
                            WorkLocationAdapter mAdapter;
                            // A new adapter is built for each reply and given the level flag;
                            // assigning it to dialogRecyclerView puts the options into the most
                            // recently opened dialog.
                            mAdapter = new WorkLocationAdapter(mWorkLocationList,worklocationTypeFlag);
                            dialogRecyclerView.setAdapter(mAdapter);
                        }
                    } else if (resultBean.getErrno() == 2) {
                        //登录信息丢失
                        Util.showDialogLogin(ObsEverydayDatasListCopyActivity.this);
                    } else if (resultBean.getErrno() == 7) {
                        if (flag == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
                    } else {
                        if (flag == 0) {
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
                showToast("Unknown Error");
            }
        }
    }

    /**
     * Handles the work-location rows; on errno 0, each reply is appended to progromBlockBeanList
     * and blockAdapter is notified.
     */
    public class queryWorkLocationCallback extends Callback<InspectionWorkLocationResultBean> {
        @Override
        public InspectionWorkLocationResultBean parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String resultString = response.body().string();
            return GsonUtil.GsonToBean(resultString, InspectionWorkLocationResultBean.class);
        }

        @Override
        public void onError(Call call, final Exception ex, int id) {
            dismissProgressDialog();
            ex.printStackTrace();
        }

        @Override
        public void onResponse(final InspectionWorkLocationResultBean resultBean, int id) {
            try {
                int flag = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    if (resultBean.getErrno() == 0) {
                        if (resultBean.getResult() != null) {
                            progromBlockBeanList.addAll(resultBean.getResult());
                            blockAdapter.notifyDataSetChanged();
                        }
                    } else if (resultBean.getErrno() == 2) {
                        //登录信息丢失
                        Util.showDialogLogin(ObsEverydayDatasListCopyActivity.this);
                    } else if (resultBean.getErrno() == 7) {
                        if (flag == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
                    } else {
                        if (flag == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("Unknown Error");
            }
        }
    }

    /**
     * Receives the type catalogue; unlike the other callbacks, it dismisses the progress dialog in
     * onResponse and onError, not in parseNetworkResponse.
     */
    public class QueryInsTypeList1Callback extends Callback<InsTypeResultBean> {

        @Override
        public InsTypeResultBean parseNetworkResponse(Response response, int id) throws Exception {
            String resultString = response.body().string();
            Logger.e("CMSC0508--安全检查类型列表--返回值", resultString);
            return GsonUtil.GsonToBean(resultString, InsTypeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(InsTypeResultBean insTypeResultBean, int id) {
            InsTypeResultBean resultBean = insTypeResultBean;
            dismissProgressDialog();
            try {
                int flag = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    if (resultBean.getErrno() == 0) {
                        if (resultBean.getResult() != null) {
                            // Appending into the list that the adapter already wraps, then
                            // notifying, is what makes the catalogue appear in later type
                            // choosers.
                            insTypeList1.addAll(resultBean.getResult());
                            typeList1Adapter.notifyDataSetChanged();
                        }
                    } else if (resultBean.getErrno() == 2) {
                        //登录信息丢失
                        Util.showDialogLogin(ObsEverydayDatasListCopyActivity.this);
                    } else if (resultBean.getErrno() == 7) {
                        if (flag == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
                    } else {
                        if (flag == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("Unknown Error");
            }
        }

    }
//    ------------------------Dialog inspectionType筛选end ----------------------------

    //查询OBS列表的回调
    public class queryDateListCallback extends Callback<ObsListChildResultBean> {

        /**
         * Parses the list reply; the progress dialog goes away here, before the stale-reply check
         * in onResponse.
         */
        @Override
        public ObsListChildResultBean parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String resultString = response.body().string();
            Logger.e("CMSC0610--查询OBS列表--返回值", resultString);
            return GsonUtil.GsonToBean(resultString, ObsListChildResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request stops both the progress dialog and the refresh spinner; the rows
            // stay cleared.
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
            e.printStackTrace();
        }

        @Override
        public void onResponse(ObsListChildResultBean resultBean, int id) {
            // The refresh spinner stops before the stale check, so it stops even when this reply
            // is then discarded.
            mSwiplayout.setRefreshing(false);
            // For example, pressing submit twice sends ids 5 and 6; if 5 answers after 6, its id
            // differs from the counter, now 6, and its rows are dropped.
            if (id != dateListRequestId) {
                return;
            }
            try {
                int flag = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    if (resultBean.getErrno() == 0) {
                        secondaryRegion="";
                        // Rows are appended to the list that queryDateList cleared; a null result
                        // makes addAll throw, and the catch turns that into an Unknown Error
                        // toast.
                        childDatas.addAll(resultBean.getResult());
                        obsChildRvListAdapter.notifyDataSetChanged();
                    } else if (resultBean.getErrno() == 2) {
                        //登录信息丢失
                        Util.showDialogLogin(ObsEverydayDatasListCopyActivity.this);
                    } else if (resultBean.getErrno() == 7) {
                        // Errno 7 notifies the adapter so the cleared list shows as empty; the
                        // other error codes toast without notifying.
                        secondaryRegion="";
                        if (flag == 0) {
                            // A duration of 0 equals Toast.LENGTH_SHORT.
                            Toast.makeText(ObsEverydayDatasListCopyActivity.this, resultBean.getErrstr_cn(), 0).show();
                        } else {
                            Toast.makeText(ObsEverydayDatasListCopyActivity.this, resultBean.getErrstr(), 0).show();
                        }
                        obsChildRvListAdapter.notifyDataSetChanged();
                    } else {
                        if (flag == 0) {
                            Toast.makeText(ObsEverydayDatasListCopyActivity.this, resultBean.getErrstr_cn(), 0).show();
                        } else {
                            Toast.makeText(ObsEverydayDatasListCopyActivity.this, resultBean.getErrstr(), 0).show();
                        }
                    }
                } else {
                    Toast.makeText(ObsEverydayDatasListCopyActivity.this, "NO DATA", 0).show();
                }
            } catch (Exception e) {
                Toast.makeText(ObsEverydayDatasListCopyActivity.this, "Unknown Error", 0).show();
            }
        }

    }

    /**
     * Handles the close-event reply: errno 0 finishes the activity, and any other outcome leaves
     * the screen open with a toast or the login dialog.
     */
    public class CloseLargeEventCallback extends Callback<CloseLargeEventResultBean> {

        @Override
        public CloseLargeEventResultBean parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String resultString = response.body().string();
            Logger.e("CMSC0613--关闭大事件--返回值", resultString);
            return GsonUtil.GsonToBean(resultString, CloseLargeEventResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(CloseLargeEventResultBean resultBean, int id) {
            Logger.e("resultBean.getErrno()", resultBean != null ? resultBean.getErrno() + "" : "null");
            try {
                int flag = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    if (resultBean.getErrno() == 0) {
                        // Success is the only path here that leaves the screen after a close
                        // request.
                        finish();

                    } else if (resultBean.getErrno() == 2) {
                        //登录信息丢失
                        Util.showDialogLogin(ObsEverydayDatasListCopyActivity.this);
                    } else if (resultBean.getErrno() == 7) {
                        if (flag == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
                    } else {
                        if (flag == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("Unknown Error");
            }
        }
    }


}
