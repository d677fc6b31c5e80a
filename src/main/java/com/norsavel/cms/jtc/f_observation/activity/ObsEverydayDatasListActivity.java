/*
 * Lists the child items of one observation record, filtered from a side drawer. initData reads the
 * project, dates, list type and apply ids from the Intent, fills the header and posts three JSON
 * requests: the item list, the inspection type tree and the work location values. Filter views
 * open a list dialog whose content and target field depend on spinnerFlag; submit joins the picked
 * location parts into secondaryRegion and queries again. The close button confirms, posts a close
 * request and finishes on success. Each request takes uid and token from the stored login bean and
 * branches on errno.
 */
package com.norsavel.cms.jtc.f_observation.activity;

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
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionWorkLocationResultBean;
import com.norsavel.cms.jtc.f_observation.adapter.ObsChildRvListAdapter;
import com.norsavel.cms.jtc.f_observation.adapter.WorkLocationAdapter08_1;
import com.norsavel.cms.jtc.f_observation.bean.CloseLargeEventRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.CloseLargeEventResultBean;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationResultBean08;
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
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 观察-每日观察-小项列表页
 */
public class ObsEverydayDatasListActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout mSwiplayout;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private TextView tvTitle;
	private RecyclerView rvChildItem;
	private RelativeLayout rl_content;
	private TextView tvCreateDate;
	private TextView tvDate;
	private TextView tvEventTitle;
	private TextView tvProjectName;
	private TextView tvFilterProjectName;
	private TextView tvClose;
	private TextView tvLocation2;
	private TextView tvLocation3;
	private TextView tvLocation4;
	private TextView tvLocation5;
	private TextView tvTypeOfElement;
	private TextView tvWorklocation;

	private int worklocationTypeFlag = 0; //1:1级 2：2级 3：3级 。。。
	/**
	 * Set by the location views in onClick and sent as type in queryNewWorkLocation.
	 */
	private String worklocationType;
	private int InsTypeGroupPosition;//检查项目位置
	private int InsTypeChildPosition;
	/**
	 * Read twice: once when showDialog chooses which list to build, and again when a list item is
	 * clicked, to pick the field that receives the chosen text.
	 */
	private int spinnerFlag =-1;//1：block 3：InsType 6-10：工作地点各级
	private int blockNamePosition =-1;//blockAreaSpinner
	private String workLocation = "";
	private String applyUserId;

	/**
	 * Rows shown in rvChildItem, passed to ObsChildRvListAdapter in initData; queryDateList
	 * empties it before each request and appends the reply, each change followed by
	 * notifyDataSetChanged.
	 */
	private List<ObsListChildResultBean.ResultBean> childDatas;
	private ObsChildRvListAdapter obsChildRvListAdapter;
	private List<InspectionWorkLocationResultBean.ResultBean> progromBlockBeanList;

	private String projectId;
	private String deadline_date;
	private String date;
	private String applyId;
	private String listType;

	private WorkLocationAdapter08_1 mWorkLocationAdapter;
	/**
	 * Every location entry from the last queryNewWorkLocation reply, each holding a type and a
	 * list of values; showDialog copies the values of one type into mWorkLocationStrList, the list
	 * behind mWorkLocationAdapter.
	 */
	private List<NewWorkLocationResultBean08.ResultBean> mWorkLocationList;
	private List<String> mWorkLocationStrList ;

	private SafeBlockAdapter blockAdapter;

	private List<InsTypeResultBean.ResultBean> insTypeList1;
	private InsTypsList1Adapter typeList1Adapter;

	private String msg;
	private int dateListRequestId;
	/**
	 * Holds both the list dialog and the close confirmation; the click handlers of each read this
	 * field when clicked, so they act on whichever dialog was assigned last.
	 */
	private AlertDialog dialog;
	private View Dialogview;

	/**
	 * type_id of the chosen inspection type child, sent as type_id by queryDateList; reset empties
	 * it.
	 */
	private String InsTypeId="";
	/**
	 * These five fields hold the text picked for each location level; queryDateList joins the
	 * non-empty ones in this field order, and reset empties all of them.
	 */
	private String block = "";//区块
	private String storey= "";//楼层
	private String units= "";//单位
	private String area= "";//地方
	private String location= "";//地点
	/**
	 * Rebuilt by queryDateList before each request and emptied after a list reply with errno 0 or
	 * 7, and by reset.
	 */
	private String secondaryRegion= "";//二级区域，逗号拼接
	private String worklocationId = "";

	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_everyday_datas_list;
	}

	@Override
	public void initView() {
		drawerLayout = findViewById(R.id.drawer_layout);
		drawerToggle = new ActionBarDrawerToggle(this,
				drawerLayout, R.mipmap.ic_launcher,
				-1, -1);
		drawerToggle.syncState();
		drawerLayout.setDrawerListener(drawerToggle);

		tvTitle =  findViewById(com.norsavel.lib_commons.R.id.tv_title);

		mSwiplayout = findViewById(R.id.obs_everyday_swiperefresh);
		rvChildItem = findViewById(R.id.rv_child_item);
		rl_content = findViewById(R.id.rl_content);
		tvCreateDate = findViewById(R.id.tv_create_date);
		tvDate = findViewById(R.id.tv_date);
		tvEventTitle = findViewById(R.id.tv_event_title);
		tvProjectName = findViewById(R.id.tv_project_name);
		tvFilterProjectName = findViewById(R.id.tv_filter_project_name);
		tvClose = findViewById(R.id.tv_close);

		// Reset and submit sit inside the drawer: reset only clears the filters, while submit runs
		// the query and closes the drawer.
		Button bt_reset = findViewById(R.id.bt_reset);
		Button bt_submit = findViewById(R.id.bt_submit);
		bt_reset.setOnClickListener(this);
		bt_submit.setOnClickListener(this);

		tvClose.setOnClickListener(this);
		findViewById(R.id.tv_filter).setOnClickListener(this);
		tvLocation2 = findViewById(R.id.tv_location2);
		tvLocation3 = findViewById(R.id.tv_location3);
		tvLocation4 = findViewById(R.id.tv_location4);
		tvLocation5 = findViewById(R.id.tv_location5);
		tvLocation2.setOnClickListener(this);
		tvLocation3.setOnClickListener(this);
		tvLocation4.setOnClickListener(this);
		tvLocation5.setOnClickListener(this);

		// The shared title bar hides its refresh button by default here, so it is made visible and
		// routed to onClick.
		ImageView refresh_btn = (ImageView) findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
		refresh_btn.setVisibility(View.VISIBLE);
		refresh_btn.setOnClickListener(this);
		
		tvTypeOfElement = findViewById(R.id.tv_type_of_element);
		tvWorklocation = findViewById(R.id.tv_worklocation);
		tvTypeOfElement.setOnClickListener(this);
		tvWorklocation.setOnClickListener(this);
		
		
		Button btLeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
		btLeftMenu.setVisibility(View.VISIBLE);
		btLeftMenu.setOnClickListener(this);
		
		mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
		mSwiplayout.setProgressViewOffset(true, 0, 80);

		mSwiplayout.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		mSwiplayout.setOnRefreshListener(this);

		// Adapters start with empty lists; the network callbacks fill those lists later and call
		// notifyDataSetChanged.
		insTypeList1 = new ArrayList<InsTypeResultBean.ResultBean>();
		typeList1Adapter = new InsTypsList1Adapter(insTypeList1, this);

		progromBlockBeanList = new ArrayList<>();
		blockAdapter = new SafeBlockAdapter(progromBlockBeanList);

		tvWorklocation.setOnClickListener(this);

		mWorkLocationList = new ArrayList<>();
		mWorkLocationStrList = new ArrayList<>();
		mWorkLocationAdapter = new WorkLocationAdapter08_1(mWorkLocationStrList);

		Dialogview = getLayoutInflater().inflate(R.layout.list_dialog, null);

	}

	@Override
	public void initData() {
		// Every later request uses projectId, listType, applyUserId and applyId read here, so
		// these extras must be set by the caller.
		Intent intent = getIntent();
		projectId = intent.getStringExtra("projectId");
		String projectName = intent.getStringExtra("projectName");
		deadline_date = intent.getStringExtra("deadline_date");
		date = intent.getStringExtra("date");
		tvProjectName.setText(projectName);
		tvFilterProjectName.setText(projectName);

		listType = intent.getStringExtra("listType");
		applyUserId = intent.getStringExtra("applyUserId");
		applyId = intent.getStringExtra("applyId");
		String title = intent.getStringExtra("title");

		String closeBtn = intent.getStringExtra("closeBtn");
		tvEventTitle.setText(title);
		// listType picks the title string and is also sent as obs_type in queryDateList and
		// ins_type in queryInsTypeList1; a value other than A to D leaves the title unchanged.
		switch (listType) {
			case "A":
				tvTitle.setText(getResources().getString(R.string.ins_guide_safe));
				break;
			case "B":
				tvTitle.setText(getResources().getString(R.string.ins_guide_environment));
				break;
			case "C":
				tvTitle.setText(getResources().getString(R.string.ins_guide_quality));
				break;
			case "D":
				tvTitle.setText(getResources().getString(R.string.ins_guide_defect));
				break;
		}

		// When GetSystemCurrentVersion() returns 0 the raw date strings are shown; otherwise
		// DateFormatUtils converts them, the deadline without its time part.
		if (Utils.GetSystemCurrentVersion() == 0) {
			tvCreateDate.setText(getString(R.string.obs_list_create)+" "+date);
			tvDate.setText(getString(R.string.obs_list_deadline)+" "+deadline_date);
		} else{
			String  CreateDateStr  = DateFormatUtils.CNStr2ENStr(date);
			tvCreateDate.setText(getString(R.string.obs_list_create)+" "+CreateDateStr);
			String  dateStr  = DateFormatUtils.CNStr2ENStrNoTime(deadline_date);
			tvDate.setText(getString(R.string.obs_list_deadline)+" "+dateStr);
		}
		// Only the exact extra "1" shows the close button; any other value hides it.
		if(closeBtn.equals("1")){
			tvClose.setVisibility(View.VISIBLE);
		}else{
			tvClose.setVisibility(View.GONE);
		}

		if (Utils.GetSystemCurrentVersion() == 0) {
			msg = getString(R.string.processing);
		} else {
			msg = getString(R.string.processing);
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvChildItem.setLayoutManager(layoutManager);

		childDatas = new ArrayList<>();
		// The adapter receives the project, apply and list type values along with the rows it
		// shows.
		obsChildRvListAdapter = new ObsChildRvListAdapter(R.layout.adapter_obs_list_child_item,childDatas,this,projectId,projectName,applyId,listType);

		rvChildItem.setAdapter(obsChildRvListAdapter);
		// The three requests run asynchronously and each shows the progress dialog, so their
		// replies can arrive in any order.
		queryDateList(date);
		queryInsTypeList1();
		queryNewWorkLocation();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.norsavel.lib_commons.R.id.title_bar_left_menu:{
				finish();
				break;
			}
			case com.norsavel.lib_commons.R.id.refresh_btn:
				// Manual refresh empties the rows and reloads with the current filters and the
				// date from the Intent.
				if(childDatas.size() >0){
					childDatas.clear();
				}
				queryDateList(date);
				break;
			// Each location view sets spinnerFlag 6 to 10, which chooses both the typed entries
			// the dialog lists and the field the pick is stored in, and sets the type sent by
			// queryNewWorkLocation.
			case R.id.tv_worklocation:{
				worklocationTypeFlag = 1;
				spinnerFlag = 6;
				worklocationType = "block";
				showDialog(Dialogview);
				break;
			}
			case R.id.tv_location2:{
				worklocationType = "storey";
				worklocationTypeFlag = 2;
				spinnerFlag = 7;
				showDialog(Dialogview);
				break;
			}
			case R.id.tv_location3:{
				worklocationType = "units";
				worklocationTypeFlag = 3;
				spinnerFlag = 8;
				showDialog(Dialogview);
				break;
			}
			case R.id.tv_location4:{
				worklocationType = "area";
				worklocationTypeFlag = 4;
				spinnerFlag = 9;
				showDialog(Dialogview);
				break;
			}
			case R.id.tv_location5:{
				worklocationType = "location";
				worklocationTypeFlag = 5;
				spinnerFlag = 10;
				showDialog(Dialogview);
				break;
			}
			// Opens the dialog in its expandable form, showing the inspection type tree loaded by
			// queryInsTypeList1.
			case R.id.tv_type_of_element:{
				spinnerFlag = 3;
				showDialog(Dialogview);
				break;
			}
			case R.id.tv_close:
				showConfirmDialog();
				break;
			case R.id.tv_filter:{
				drawerLayout.openDrawer(rl_content);
				break;
			}
			// Clears every filter and restores the placeholder labels without querying; the list
			// changes only after submit, refresh or a pull.
			case R.id.bt_reset:{
				InsTypeId="";
				blockNamePosition = -1;

				block = "";
				tvWorklocation.setText(getResources().getString(R.string.safe_check_work_location1));
				storey = "";
				tvLocation2.setText(getResources().getString(R.string.obs_worklocation_storey));
				units = "";
				tvLocation3.setText(getResources().getString(R.string.obs_worklocation_units));
				area = "";
				tvLocation4.setText(getResources().getString(R.string.obs_worklocation_area));
				location = "";
				tvLocation5.setText(getResources().getString(R.string.obs_worklocation_location));

				secondaryRegion = "";
				tvTypeOfElement.setText(getResources().getString(R.string.obs_type_of_obs));

				break;
			}
			// Applies the drawer filters: queryDateList reads the current field values, and the
			// drawer closes while the request runs.
			case R.id.bt_submit:{
				if(childDatas.size() >0){
					childDatas.clear();
				}
				queryDateList(date);
				drawerLayout.closeDrawer(rl_content);
				break;
			}
		}
	}

	/**
	 * Builds a new AlertDialog from a freshly inflated list_dialog layout on each call. For
	 * spinnerFlag 3 it shows the expandable inspection type tree; for 6 to 10 it fills the plain
	 * list with the values of one entry type. The item click handler, attached after show, copies
	 * the chosen string into the matching location field and label.
	 */
	private void showDialog(View customView) {
		dialog =  new AlertDialog.Builder(this).create();
		//include 方式需要使用getLayoutInflater().inflate() 先将xml转换成view对象
		View view = getLayoutInflater().inflate(R.layout.list_dialog, null);
		TextView title =  view.findViewById(R.id.title);
		ListView dialog_list_item =  view.findViewById(R.id.dialog_list);
		ExpandableListView dialog_expand_list_item =  view.findViewById(R.id.expand_list);


		if (spinnerFlag == 0 || spinnerFlag == 1) {
		} else if (spinnerFlag == 3) {//检查类型列表

			title.setText(getResources().getString(R.string.safe_check_type_of_inspection));
			dialog_list_item.setVisibility(View.GONE);
			dialog_expand_list_item.setVisibility(View.VISIBLE);
			dialog_expand_list_item.setAdapter(typeList1Adapter);
			dialog_expand_list_item.setGroupIndicator(null);//去掉扩展列表自带箭头
			// Closes the dialog and, once the tree has loaded, records the picked child; returning
			// true marks the click as handled.
			dialog_expand_list_item.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (insTypeList1.size() > 0) {
						chooseInsTypeSpinnerItemOperation(groupPosition,childPosition);
					}
					return true;
				}
			});
		} else if (spinnerFlag == 6) {//区块列表
			title.setText(getResources().getString(R.string.obs_worklocation_type_of_block));
			// Clearing first keeps values of another level from mixing in. Example: with entries A
			// holding B1 and B2, and C holding 1F, flag 6 lists B1 and B2 while flag 7 lists only
			// 1F.
			if(mWorkLocationStrList.size() >0){
				mWorkLocationStrList.clear();
			}

			for (int i = 0; i < mWorkLocationList.size(); i ++){
				if (mWorkLocationList.get(i).getType().equals("A")){
					mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
					mWorkLocationAdapter.notifyDataSetChanged();
				}
			}

			dialog_list_item.setAdapter(mWorkLocationAdapter);
		} else if (spinnerFlag == 7) {//楼层
			title.setText(getResources().getString(R.string.obs_worklocation_type_of_storey));
			if(mWorkLocationStrList.size() >0){
				mWorkLocationStrList.clear();
			}

			for (int i = 0; i < mWorkLocationList.size(); i ++){
				if (mWorkLocationList.get(i).getType().equals("C")){
					mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
					mWorkLocationAdapter.notifyDataSetChanged();
				}
			}
			dialog_list_item.setAdapter(mWorkLocationAdapter);
		} else if (spinnerFlag == 8) {//单位列表
			title.setText(getResources().getString(R.string.obs_worklocation_type_of_units));
			if(mWorkLocationStrList.size() >0){
				mWorkLocationStrList.clear();
			}

			for (int i = 0; i < mWorkLocationList.size(); i ++){
				if (mWorkLocationList.get(i).getType().equals("D")){
					mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
					mWorkLocationAdapter.notifyDataSetChanged();
				}
			}
			dialog_list_item.setAdapter(mWorkLocationAdapter);
		} else if (spinnerFlag == 9) {//地方列表
			title.setText(getResources().getString(R.string.obs_worklocation_type_of_area));
			if(mWorkLocationStrList.size() >0){
				mWorkLocationStrList.clear();
			}

			for (int i = 0; i < mWorkLocationList.size(); i ++){
				if (mWorkLocationList.get(i).getType().equals("E")){
					mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
					mWorkLocationAdapter.notifyDataSetChanged();
				}
			}
			dialog_list_item.setAdapter(mWorkLocationAdapter);
		} else if (spinnerFlag == 10) {//地点列表
			title.setText(getResources().getString(R.string.obs_worklocation_type_of_location));
			if(mWorkLocationStrList.size() >0){
				mWorkLocationStrList.clear();
			}

			for (int i = 0; i < mWorkLocationList.size(); i ++){
				if (mWorkLocationList.get(i).getType().equals("F")){
					mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
					mWorkLocationAdapter.notifyDataSetChanged();
				}
			}
			dialog_list_item.setAdapter(mWorkLocationAdapter);
		}
		dialog.setView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		
		dialog.show();
		// Dismisses the dialog, then stores the chosen string in both the field queryDateList
		// reads and its label. Example: picking position 1 of B1 and B2 with spinnerFlag 6 sets
		// block to B2 and shows B2 on tvWorklocation.
		dialog_list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (spinnerFlag == 0) {

				} else if (spinnerFlag == 1) {
					chooseBlockSpinnerItemOperation(position);
				} else if (spinnerFlag == 6) {
					block = mWorkLocationStrList.get(position);
					tvWorklocation.setText(mWorkLocationStrList.get(position));
				} else if (spinnerFlag == 7) {//楼层
					storey = mWorkLocationStrList.get(position);
					tvLocation2.setText(mWorkLocationStrList.get(position));
				} else if (spinnerFlag == 8) {//单位
					units = mWorkLocationStrList.get(position);
					tvLocation3.setText(mWorkLocationStrList.get(position));
				} else if (spinnerFlag == 9) {//地方
					area = mWorkLocationStrList.get(position);
					tvLocation4.setText(mWorkLocationStrList.get(position));
				} else if (spinnerFlag == 10) {//地点
					location = mWorkLocationStrList.get(position);
					tvLocation5.setText(mWorkLocationStrList.get(position));
				}
			}
		});
		
	}
	
	/**
	 * Shows the close confirmation from obs_confirm_dialog. Cancel only dismisses it; confirm
	 * starts CloseLargeEvent before dismissing, and the activity finishes only if that request
	 * returns errno 0.
	 */
	public void showConfirmDialog() {
	    View view = LayoutInflater.from(this).inflate(R.layout.obs_confirm_dialog,null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
		TextView tv_dialog_cancle = view.findViewById(R.id.tv_dialog_cancle);
		TextView tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_title.setText(getResources().getString(R.string.obs_small_list_close_title_hint));
		dialog = builder.show();
		tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CloseLargeEvent();
				dialog.dismiss();
			}
		});
    }

	/**
	 * 选择检查类型条目操作
	 * @param InsType1Position 分组位置
	 * @param InsType2Position 子项位置
	 */
	private void chooseInsTypeSpinnerItemOperation(int InsType1Position, int InsType2Position) {
		// Ignores the pick while the tree is empty or the group has no children. Otherwise it
		// keeps both positions, shows type_name when GetSystemCurrentVersion() returns 0 and
		// type_name_en otherwise, and stores the child's type_id for the next query.
		if (insTypeList1.size() > 0) {
			if (insTypeList1.get(InsType1Position).getType_list().size()>0){
				InsTypeGroupPosition = InsType1Position;
				InsTypeChildPosition = InsType2Position;
				if (Utils.GetSystemCurrentVersion() == 0) {
					tvTypeOfElement.setText(insTypeList1.get(InsType1Position).getType_list().get(InsType2Position).getType_name());
				}else{
					tvTypeOfElement.setText(insTypeList1.get(InsType1Position).getType_list().get(InsType2Position).getType_name_en());
				}

				//存值，提交时传到接口
				InsTypeId = insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_id();
			}

		}
	}

	//选择区块条目
	private void chooseBlockSpinnerItemOperation(int Position) {
		// Reached from the list dialog when spinnerFlag is 1; keeps the position and block_desc of
		// the picked progromBlockBeanList entry, and blanks the label when that list is empty.
		if (progromBlockBeanList.size() > 0) {
			blockNamePosition = Position;
			tvWorklocation.setText(progromBlockBeanList.get(Position).getBlock_desc());
			workLocation = progromBlockBeanList.get(Position).getBlock_desc();
		} else {
			tvWorklocation.setText("");
		}
	}
	/**
	 * Pull-to-refresh reloads the list with the current filter values. The spinner stops in
	 * onResponse or onError.
	 */
	@Override
	public void onRefresh() {
		if(childDatas.size()>0){
			childDatas.clear();
		}
        queryDateList(date);
	}

	/**
	 * 查询小项列表
	 * @param date 日期
	 * */
	public void queryDateList(String date) {
		// Empties the rows and redraws before sending, so old rows disappear while the request
		// runs.
		childDatas.clear();
		obsChildRvListAdapter.notifyDataSetChanged();
		showProgressDialog(msg);
		try {
			// Any exception while building the request is caught at the end, which dismisses the
			// progress dialog and sends nothing.
			LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
			UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

			QueryObsNoFinishedListRequestBean queryDateListRequestBean = new QueryObsNoFinishedListRequestBean();
			queryDateListRequestBean.setUid(loginBean.getUid());
			queryDateListRequestBean.setToken(loginBean.getToken());
			queryDateListRequestBean.setCompany_id(userInfoBean.getCompany_id());
			queryDateListRequestBean.setProject_id(projectId);

			queryDateListRequestBean.setDate(date);
			queryDateListRequestBean.setObs_type(listType);
			queryDateListRequestBean.setApply_user_id(applyUserId);
		
			queryDateListRequestBean.setApply_id(applyId);
			// block is sent empty; the picked location parts travel in secondary_region instead.
			queryDateListRequestBean.setBlock("");
			// Joins the non-empty parts in the order block, storey, units, area, location.
			// Example: block B1, storey empty, units U3 gives B1,U3. With no part set the loop
			// does not run and secondaryRegion keeps its current value.
			List<String> secRegionList = new ArrayList<String>();
			if (!block.isEmpty()){
				secRegionList.add(block);
			}
			if (!storey.isEmpty()){
				secRegionList.add(storey);
			}
			if (!units.isEmpty()){
				secRegionList.add(units);
			}
			if (!area.isEmpty()){
				secRegionList.add(area);
			}
			if (!location.isEmpty()){
				secRegionList.add(location);
			}

			for (int i = 0; i < secRegionList.size(); i++){
				if (i==0){
					secondaryRegion = secRegionList.get(i);
				}else {
					secondaryRegion = secondaryRegion +","+secRegionList.get(i);
				}
			}

			queryDateListRequestBean.setSecondary_region(secondaryRegion);

			queryDateListRequestBean.setType_id(InsTypeId);

			final String requestStr = GsonUtil.GsonString(queryDateListRequestBean);
			Logger.e("CMSC0610--查询OBS列表--上传参数",requestStr);
			OkHttpUtils.postString().url(NetApi.ObsQueryListItem)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(requestStr).id(++dateListRequestId).build().execute(new Callback() {
				@Override
				public ObsListChildResultBean parseNetworkResponse(Response response, int id) throws Exception {
					dismissProgressDialog();
					final String str = response.body().string();
					Logger.e("CMSC0610--查询OBS列表--返回值", str);
					return GsonUtil.GsonToBean(str, ObsListChildResultBean.class);
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					dismissProgressDialog();
					mSwiplayout.setRefreshing(false);
					e.printStackTrace();
					// A failed request stops both spinners and shows a fixed message; the emptied
					// list stays empty.
					Toast.makeText(ObsEverydayDatasListActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onResponse(Object response, int id) {
					// Stops the pull-to-refresh spinner for any parsed reply. onError also
					// stops it. The reply of a request that a newer one replaced is dropped, so
					// that both do not append their rows.
					mSwiplayout.setRefreshing(false);
					if (id != dateListRequestId) {
						return;
					}
					ObsListChildResultBean resultBean = (ObsListChildResultBean) response;
					try {
						int Version = Utils.GetSystemCurrentVersion();
						if (resultBean != null) {
							// Appends the reply to the list emptied at the start of this query,
							// then clears the joined region.
							if (resultBean.getErrno() == 0) {
								secondaryRegion = ""; //搜索结束后清空搜索条件
							
								childDatas.addAll(resultBean.getResult());
								obsChildRvListAdapter.notifyDataSetChanged();
							} else if (resultBean.getErrno() == 2) {
								Util.showDialogLogin(ObsEverydayDatasListActivity.this);
							} else if (resultBean.getErrno() == 7) {
								secondaryRegion = "";//搜索结束后清空搜索条件
								if (Version == 0) {
									Toast.makeText(ObsEverydayDatasListActivity.this, resultBean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(ObsEverydayDatasListActivity.this, resultBean.getErrstr(), Toast.LENGTH_SHORT).show();
								}
								obsChildRvListAdapter.notifyDataSetChanged();
							}
							else {
								if (Version == 0) {
									Toast.makeText(ObsEverydayDatasListActivity.this, resultBean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(ObsEverydayDatasListActivity.this, resultBean.getErrstr(), Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(ObsEverydayDatasListActivity.this, "NO DATA", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(ObsEverydayDatasListActivity.this, "Unknown Error", Toast.LENGTH_SHORT).show();
					}

				}

			});

		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}

	/**
	 * 关闭大事件
	 * */
	public void CloseLargeEvent() {
		// Posts apply_id with uid, token and company_id; errno 0 finishes the activity, while any
		// other reply only shows a message and keeps the list open.
		showProgressDialog(msg);
		try {
			LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
			UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

			CloseLargeEventRequestBean closeLargeEventRequestBean = new CloseLargeEventRequestBean();
			closeLargeEventRequestBean.setUid(loginBean.getUid());
			closeLargeEventRequestBean.setToken(loginBean.getToken());
			closeLargeEventRequestBean.setCompany_id(userInfoBean.getCompany_id());
			closeLargeEventRequestBean.setApply_id(applyId);

			final String requestStr = GsonUtil.GsonString(closeLargeEventRequestBean);
			Logger.e("CMSC0613--关闭大事件--上传参数",requestStr);
			OkHttpUtils.postString().url(NetApi.CloseLargeList)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(requestStr).build().execute(new Callback() {
				@Override
				public CloseLargeEventResultBean parseNetworkResponse(Response response, int id) throws Exception {
					dismissProgressDialog();
					final String str = response.body().string();
					Logger.e("CMSC0613--关闭大事件--返回值", str);
					return GsonUtil.GsonToBean(str, CloseLargeEventResultBean.class);
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					dismissProgressDialog();
					showToast("Network Error");
				}

				@Override
				public void onResponse(Object response, int id) {
					// errno is logged before branching so replies that fail later are still
					// traceable.
					CloseLargeEventResultBean resultBean = (CloseLargeEventResultBean) response;
					if (resultBean != null) {
						Logger.e("resultBean.getErrno()", resultBean.getErrno() + "");
					}
					try {
						int Version = Utils.GetSystemCurrentVersion();
						if (resultBean != null) {
							if (resultBean.getErrno() == 0) {
                                ObsEverydayDatasListActivity.this.finish();
							} else if (resultBean.getErrno() == 2) {
								Util.showDialogLogin(ObsEverydayDatasListActivity.this);
							} else if (resultBean.getErrno() == 7) {
								if (Version == 0) {
									showToast(resultBean.getErrstr_cn());
								} else {
									showToast(resultBean.getErrstr());
								}
							} else {
								if (Version == 0) {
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
			});

		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}
	@Override
	public void onBackPressed() {
		// Back first closes an open filter drawer; only a press with the drawer closed leaves the
		// activity.
		if (drawerLayout.isDrawerOpen(rl_content)) {
			drawerLayout.closeDrawer(rl_content);
		} else {
			finish();
		}
	}

	/**
	 * 查询检查类型列表
	 * */
	private void queryInsTypeList1() {
		// Loads the inspection type tree for the project and listType. Results are appended to
		// insTypeList1 without clearing; initData is its only caller here, so the tree is filled
		// once. Unlike the other requests, it dismisses the progress dialog in onResponse rather
		// than while parsing.
		showProgressDialog(msg);
		try {
			LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

			InsTypeRequestBean safeCheckRequestBean = new InsTypeRequestBean();
			safeCheckRequestBean.setUid(loginBean.getUid());
			safeCheckRequestBean.setToken(loginBean.getToken());
			safeCheckRequestBean.setProject_id(projectId);
			safeCheckRequestBean.setIns_type(listType);
			final String requestStr = GsonUtil.GsonString(safeCheckRequestBean);
			Logger.e("CMSC0508--安全检查类型列表--上传参数",requestStr);
			OkHttpUtils.postString().url(NetApi.queryInsTypeList1)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(requestStr).build().execute(new Callback() {
				@Override
				public InsTypeResultBean parseNetworkResponse(Response response, int id) throws Exception {
					final String str = response.body().string();
					Logger.e("CMSC0508--安全检查类型列表--返回值", str);
					return GsonUtil.GsonToBean(str, InsTypeResultBean.class);
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					dismissProgressDialog();
				}

				@Override
				public void onResponse(Object response, int id) {
					InsTypeResultBean resultBean = (InsTypeResultBean) response;
					dismissProgressDialog();
					try {
						int Version = Utils.GetSystemCurrentVersion();
						if (resultBean != null) {
							if (resultBean.getErrno() == 0) {
								if (resultBean.getResult() != null) {
									insTypeList1.addAll(resultBean.getResult());
									typeList1Adapter.notifyDataSetChanged();
								}
							} else if (resultBean.getErrno() == 2) {
								Util.showDialogLogin(ObsEverydayDatasListActivity.this);
							} else if (resultBean.getErrno() == 7) {
								if (Version == 0) {
									showToast(resultBean.getErrstr_cn());
								} else {
									showToast(resultBean.getErrstr());
								}
							} else {
								if (Version == 0) {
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
			});

		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}

	/*
	 * 查询workLocation接口
	 * */
	public void queryWorkLocation() {
		// Fills progromBlockBeanList with block entries for the project, the list
		// chooseBlockSpinnerItemOperation reads by position; entries are appended without
		// clearing.
		showProgressDialog(msg);
		try {
			LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

			InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
			requestBean.setUid(loginBean.getUid());
			requestBean.setToken(loginBean.getToken());
			requestBean.setProject_id(projectId);

			final String requestStr = GsonUtil.GsonString(requestBean);
			Logger.e("CMSC0103--查询workLocation--上传参数",requestStr);

			OkHttpUtils.postString().url(NetApi.queryWorkLocation)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(requestStr).build().execute(new Callback() {
				@Override
				public InspectionWorkLocationResultBean parseNetworkResponse(Response response, int id) throws Exception {
					dismissProgressDialog();
					final String str = response.body().string();
					return GsonUtil.GsonToBean(str, InspectionWorkLocationResultBean.class);
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					dismissProgressDialog();
					e.printStackTrace();
				}

				@Override
				public void onResponse(Object response, int id) {
					InspectionWorkLocationResultBean resultBean = (InspectionWorkLocationResultBean) response;
					try {
						int Version = Utils.GetSystemCurrentVersion();
						if (resultBean != null) {
							if (resultBean.getErrno() == 0) {
								if (resultBean.getResult() != null) {
									progromBlockBeanList.addAll(resultBean.getResult());
									blockAdapter.notifyDataSetChanged();
								}
							} else if (resultBean.getErrno() == 2) {
								Util.showDialogLogin(ObsEverydayDatasListActivity.this);
							} else if (resultBean.getErrno() == 7) {
								if (Version == 0) {
									showToast(resultBean.getErrstr_cn());
								} else {
									showToast(resultBean.getErrstr());
								}
							} else {
								if (Version == 0) {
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
			});

		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}

	/*
	 * CMSC0108选择新工作地点接口
	 * */
	private void queryNewWorkLocation() {
		// Sends the project with the current block, storey, units and area picks and
		// worklocationType. On errno 0 with a result it replaces mWorkLocationList, which
		// showDialog filters by type each time it opens.
		showProgressDialog(msg);
		try {
			LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

			NewWorkLocationRequestBean NewWorkLocationRequestBean = new NewWorkLocationRequestBean();
			NewWorkLocationRequestBean.setUid(loginBean.getUid());
			NewWorkLocationRequestBean.setToken(loginBean.getToken());
			NewWorkLocationRequestBean.setProject_id(projectId);
			NewWorkLocationRequestBean.setBlock(block);
			NewWorkLocationRequestBean.setStorey(storey);
			NewWorkLocationRequestBean.setUnits(units);
			NewWorkLocationRequestBean.setArea(area);
			NewWorkLocationRequestBean.setType(worklocationType);

			final String requestStr = GsonUtil.GsonString(NewWorkLocationRequestBean);
			Logger.e("CMSC0108--查询worklocation--上传参数",requestStr);

			OkHttpUtils.postString().url(NetApi.getNewWorkLocation08)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(requestStr).build().execute(new Callback() {
				@Override
				public NewWorkLocationResultBean08 parseNetworkResponse(Response response, int id) throws Exception {
					dismissProgressDialog();
					final String str = response.body().string();
					Logger.e("CMSC0108--查询worklocation--返回值", str);
					return GsonUtil.GsonToBean(str, NewWorkLocationResultBean08.class);
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					Logger.e("onError", "onError");
					e.printStackTrace();
					dismissProgressDialog();
				}

				@Override
				public void onResponse(Object response, int id) {
					Logger.e("onResponse", "onResponse");
					NewWorkLocationResultBean08 resultBean = (NewWorkLocationResultBean08) response;
					try {
						int Version = Utils.GetSystemCurrentVersion();
						if (resultBean != null) {
							if (resultBean.getErrno() == 0) {
								if (resultBean.getResult() != null) {
									// Replaces rather than appends, so a repeated call leaves only
									// the latest entries; the adapter is not notified here because
									// showDialog rebuilds its string list when opened.
									if (mWorkLocationList.size()>0){
										mWorkLocationList.clear();
									}
									mWorkLocationList.addAll(resultBean.getResult());
								}
							} else if (resultBean.getErrno() == 2) {
								Util.showDialogLogin(ObsEverydayDatasListActivity.this);
							} else if (resultBean.getErrno() == 7) {
								if (Version == 0) {
									showToast(resultBean.getErrstr_cn());
								} else {
									showToast(resultBean.getErrstr());
								}
							} else {
								if (Version == 0) {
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
			});

		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}
}
