/*
 * Shows and submits up to four observation forms for one project and list type, each stored
 * locally as a JSON row keyed by an integer index_key through CSDDataEveryMethod. initData loads
 * the stored rows, or creates and stores a first blank form when there are none. Tapping a form
 * opens ObsApplyActivity, and onActivityResult writes the edited form back into the list and the
 * database. Submit first checks that every form is complete, then creates one large event on the
 * server to get applyId. It then sends the forms one after another: pictures are uploaded first,
 * each accepted form's row is deleted, and the screen closes after the last one. The counter for
 * new keys, indexKey, is saved to preferences under "obs_index_key" on exit and restored on the
 * next start.
 */
package com.norsavel.cms.jtc.f_observation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.db.CSDDataEveryMethod;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResultBean;
import com.norsavel.cms.jtc.f_observation.adapter.ObsAddListAdapter;
import com.norsavel.cms.jtc.f_observation.bean.CreateLargeListRequstBean;
import com.norsavel.cms.jtc.f_observation.bean.CreateLargeListResultBean;
import com.norsavel.cms.jtc.f_observation.bean.ObsApplyRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.ObsApplySaveData;
import com.norsavel.cms.jtc.f_observation.bean.ObsDatasBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OBS总列表
 */

public class ObsAddListActivity1 extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvListview;
    //子条目数据
    private List<ObsApplySaveData> obsListDatas;
    /**
     * Backed directly by obsListDatas, so every change to that list below is followed by
     * notifyDataSetChanged to refresh the grid.
     */
    private ObsAddListAdapter insAddListAdapter;
    private String projectId;
    private String projectName;
    private List<Integer> list;
    private CSDDataEveryMethod csdDataEveryMethod;
    /**
     * Category of this list ("A" to "D" picks the title); it is used with projectId to select the
     * stored rows and is sent as obs_type.
     */
    private String listType = "";
    /**
     * Number of forms the server has accepted in the current submit run, which is also the index
     * of the next form to send.
     */
    private int submitPage = 0;
    private AlertDialog dialog;
    private AlertDialog deldialog;
    private AlertDialog Datedialog;
    private String msg;
    /**
     * Receives the picture upload result for the form in obsApplySaveData and, on success, sends
     * that form's data.
     */
    private UploadApi.IMAGEResultBack imBack;
    private UploadApi uploadApi;
    /**
     * Form currently being submitted; submitData sets it before uploading so the upload callback
     * knows which form to send.
     */
    private ObsApplySaveData obsApplySaveData;
    /**
     * Large-event id returned by CreateLargeEventCallback; every form in the run is sent with it.
     */
    private String applyId;
    private TextView tvTitle;
    /**
     * Last index_key handed out. It is pre-incremented before each use, so with nothing saved the
     * first new form gets key 1.
     */
    private int indexKey = 0;
    /**
     * Chosen deadline as year-MM-dd; stays empty unless a date is picked, and is sent as the event
     * deadline either way.
     */
    private String selectionDay = "";

    /**
     * Number of stored rows for this list type and project, read once in initData to decide
     * whether to seed a blank form.
     */
    private int dataCount = 0;
    private ImageView iv_left, iv_right;
    private TextView mTvDeadline;
    private TextView tv_date, tv_week;
    private MonthDateView monthDateView;

    //标题
    private EditText etEventTitle;
    /**
     * Set by CheckUpLoadData to the index of the last complete form before the first incomplete
     * one; submit goes ahead only when it equals the last index.
     */
    private int checkIndex;

    @Override
    protected int getLayoutResId() {
        list = new ArrayList<>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);
        return R.layout.activity_obs_add_list;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        //截止日期
        mTvDeadline = findViewById(R.id.tv_dead_line);
        mTvDeadline.setOnClickListener(this);
        rvListview = findViewById(com.norsavel.lib_commons.R.id.rv_list);
        obsListDatas = new ArrayList<>();
        TextView submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
        //右上角的添加按钮
        ImageView title_bar_right_menu = findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        title_bar_right_menu.setOnClickListener(this);
        title_bar_right_menu.setVisibility(View.VISIBLE);
        //返回按钮
        Button title_bar_left_menu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);

        etEventTitle = findViewById(R.id.et_title);


    }

    @Override
    public void initData() {

        //判断系统版本
        int sysVersion = Utils.GetSystemCurrentVersion();
        // Both branches pick the same string, so the progress message does not depend on the
        // language setting.
        if (sysVersion == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        //赋予初值
        imBack = new UploadApi.IMAGEResultBack() {

            @Override
            public void onSuccess(final JSONObject json) {
                // Everything after the upload touches the progress dialog and toasts, so it is run
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        List<String> uploadPicList = new ArrayList<>();
                        try {
                            // uploadApi turns the upload response into the server paths of the
                            // pictures. The form is sent only when that result is a non-empty
                            // List; otherwise the dialog just closes and the submit run stops
                            // here.
                            Object result = uploadApi.response(json);
                            if (result instanceof List) {
                                uploadPicList.addAll((List<String>) result);
                                if (uploadPicList.size() > 0) {
                                    ObsApplyUpLpadData(obsApplySaveData, uploadPicList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast(getResources().getString(R.string.picture_fail));
                        }
                    }
                });

            }

            @Override
            public void OnFail(String code, String message) {
                dismissProgressDialog();
                showToast(getResources().getString(R.string.picture_fail));
            }
        };

        initDatabase();

        // The launching Intent must carry extras with a non-null listType, since listType.equals
        // below is called on it directly. A type other than "A" to "D" leaves the title unchanged.
        Bundle bundle = getIntent().getExtras();
        projectId = bundle.getString("projectId");
        projectName = bundle.getString("projectName");
        bundle.getString("operate_type");
        listType = bundle.getString("listType");
        //根据类型设置标题
        if (listType.equals("A")) {
            tvTitle.setText(getResources().getString(R.string.ins_guide_safe));
        } else if (listType.equals("B")) {
            tvTitle.setText(getResources().getString(R.string.ins_guide_environment));
        } else if (listType.equals("C")) {
            tvTitle.setText(getResources().getString(R.string.ins_guide_quality));
        } else if (listType.equals("D")) {
            tvTitle.setText(getResources().getString(R.string.ins_guide_defect));
        }

        //初始化RecyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvListview.setLayoutManager(layoutManager);

        insAddListAdapter = new ObsAddListAdapter(R.layout.adapter_obs_add_list, obsListDatas);
        rvListview.setAdapter(insAddListAdapter);
        //子条目点击事件
        insAddListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        // Opens the editor for this form. The position goes as a string, the
                        // index_key as an int, and the whole form as Serializable; the result
                        // comes back to onActivityResult under request code 4352.
                        Intent intent = new Intent(mContext, ObsApplyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("projectId", projectId);
                        bundle.putString("projectName", projectName);
                        bundle.putString("type", "1");
                        bundle.putInt("size", obsListDatas.size());
                        bundle.putString("position", position + "");
                        bundle.putString("listType", obsListDatas.get(position).getObs_type());
                        bundle.putSerializable("saveData", (Serializable) obsListDatas.get(position));
                        bundle.putInt("index_key", obsListDatas.get(position).getIndex_key());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4352);
                        break;
                }
            }
        });
        //子条目长按事件
        insAddListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.rl_content:

                        // A long press on a form asks to delete it. Returning false leaves the
                        // long click unconsumed.
                        showDelDialog(position);
                        break;
                }
                return false;
            }
        });
        //初始化数据
        dataCount = csdDataEveryMethod.getCSDDataCount(listType, projectId);
        Logger.e("count", dataCount + "");
        // indexKey is restored from the value saved on exit so new keys continue after the last
        // one handed out, whether or not this list has stored forms, since the stored rows of
        // every list share the keys. An empty or unparsable value leaves it at 0.
        try {
            String index_key_1 = Preference.getSysparamFromSp("obs_index_key");
            if (!index_key_1.isEmpty()) {
                indexKey = Integer.parseInt(index_key_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seeds one blank form so the list is never empty on first open. For example, a saved key
        // of 5 gives this form key 6 and the title obs_form followed by "1". It is written to the
        // database at once, so it survives leaving the screen.
        if (dataCount == 0) {
            ObsApplySaveData obsApplySaveData = new ObsApplySaveData();
            obsApplySaveData.setIndex_key(++indexKey);
            Logger.e("add按钮", indexKey + "");
            obsApplySaveData.setIs_empty_data("0");
            //添加的
            obsApplySaveData.setTitle(getResources().getString(R.string.obs_form)+(obsListDatas.size() + 1));
            // Type ids of "-1" mark that no inspection type has been chosen yet.
            obsApplySaveData.setIns_type_id("-1");
            obsApplySaveData.setIns_type_2_id("-1");
            obsApplySaveData.setObs_type(listType);
            obsListDatas.add(obsApplySaveData);
            insAddListAdapter.notifyDataSetChanged();
            String strSaveData = GsonUtil.GsonString(obsApplySaveData);
            csdDataEveryMethod.InsAddListInsertData("" + indexKey, strSaveData, listType, projectId);
        } else {
            Logger.e("else", "else");
            // The in-memory list is rebuilt from the database so it matches the stored rows
            // exactly.
            if (obsListDatas.size() > 0) {
                obsListDatas.clear();
            }
            List<ObsDatasBean> obsDatasBeen = csdDataEveryMethod.queryTypeAllData(listType, projectId);
            Logger.e("obsDatasBeen", obsDatasBeen.toString());
            MyLog.loger("查询数据库中的数据返回长度", "" + obsDatasBeen.size());
            MyLog.loger("查询数据库转成的json", GsonUtil.GsonString(obsDatasBeen));
            for (int i = 0; i < obsDatasBeen.size(); i++) {
                // Each row's data column holds the form's JSON written by InsAddListInsertData,
                // and it is parsed back into a form here.
                ObsApplySaveData obsApplySaveData1 = GsonUtil.GsonToBean(obsDatasBeen.get(i).getData(), ObsApplySaveData.class);
                obsListDatas.add(obsApplySaveData1);
            }
            MyLog.loger("查询符合条件的数据的长度", "" + obsListDatas.size());
            insAddListAdapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results where both the request and the result code are 4352 carry an edited form;
        // any other result leaves the list unchanged.
        if (requestCode == 4352 && resultCode == 4352) {
            // A fresh database helper is made before writing, because the stored rows are changed
            // below.
            csdDataEveryMethod = new CSDDataEveryMethod(this);
            Bundle bundle = data.getExtras();
            projectId = bundle.getString("projectId");
            projectName = bundle.getString("projectName");
            int position = bundle.getInt("position");
            ObsApplySaveData obsApplySaveData1 = (ObsApplySaveData) bundle.getSerializable("saveData");
            int index_key = obsApplySaveData1.getIndex_key();
            Logger.e("onActivityResult主键", index_key + "");
            // A position other than -1 replaces an existing form. Deleting the row by its key and
            // then inserting it again with the same key leaves exactly one row holding the edited
            // JSON. The row is stored under this screen's listType, not the form's own obs_type.
            if (position != -1) {
                obsListDatas.set(position, obsApplySaveData1);
                String strSaveData = GsonUtil.GsonString(obsApplySaveData1);
                Logger.e("onActivityResult要存的数据", strSaveData);
                csdDataEveryMethod.DeleteSelectedDataByPos(index_key + "");
                csdDataEveryMethod.InsAddListInsertData("" + index_key, strSaveData, listType, projectId);
                Logger.e("执行替换操作", "执行替换操作");
                List<ObsDatasBean> obsDatasBeen = csdDataEveryMethod.queryTypeAllData(listType, projectId);
                MyLog.loger("数据库中的信息", obsDatasBeen.toString());

            } else {
                // With position -1 the returned form is new: it gets the next key and is appended
                // to the list and the database.
                obsApplySaveData1.setIndex_key(++indexKey);
                obsListDatas.add(obsApplySaveData1);
                String strSaveData = GsonUtil.GsonString(obsApplySaveData1);
                csdDataEveryMethod.InsAddListInsertData("" + indexKey, strSaveData, listType, projectId);
                Logger.e("执行添加", "执行添加");
            }
            insAddListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dead_line:
                showDateDialog();
                break;

            case com.norsavel.lib_commons.R.id.title_bar_right_menu:
                //点击添加按钮
                if (obsListDatas.size() >= 4) {
                    showToast(getResources().getString(R.string.obs_list_not_more_than_four));
                } else {
                    ObsApplySaveData obsApplySaveData = new ObsApplySaveData();
                    obsApplySaveData.setIndex_key(++indexKey);
                    Logger.e("add按钮", indexKey + "");
                    obsApplySaveData.setIs_empty_data("0");
                    // The title number is the form's place in the list at creation, so with two
                    // forms the new one is numbered 3. Deleting a form does not renumber the
                    // others.
                    obsApplySaveData.setTitle(getResources().getString(R.string.obs_form) + (obsListDatas.size() + 1));
                    obsApplySaveData.setIns_type_id("-1");
                    obsApplySaveData.setIns_type_2_id("-1");
                    obsApplySaveData.setObs_type(listType);
                    obsListDatas.add(obsApplySaveData);
                    insAddListAdapter.notifyDataSetChanged();
                    Logger.e("添加的data", obsApplySaveData.toString());
                    String strSaveData = GsonUtil.GsonString(obsApplySaveData);
                    csdDataEveryMethod.InsAddListInsertData("" + indexKey, strSaveData, listType, projectId);
                }

                break;
            case R.id.submit_btn:
                // The event title is required because CreateLargeEvent sends it as the large
                // event's title.
                if (etEventTitle.getText().toString().trim().isEmpty()) {
                    showToast(getResources().getString(R.string.obs_event_not_null));
                } else {
                    //检查数据
                    CheckUpLoadData();
                    Logger.e("checkIndex", checkIndex + "");
                    Logger.e("obsListDatas.size()-1", (obsListDatas.size() - 1) + "");
                    // Submit goes ahead only when CheckUpLoadData found no incomplete form. For
                    // example, with three forms where the second is incomplete, checkIndex is 0,
                    // which is not 2, so nothing is sent.
                    if (checkIndex == obsListDatas.size() - 1) {
                        CreateLargeEvent();
                    }

                }
                break;
            //返回键
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                //退出界面
                try {
                    // Saving indexKey before leaving keeps keys unique across visits, because the
                    // stored rows outlive this screen.
                    Preference.saveSysparamsToSp("obs_index_key", indexKey + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 设置弹出框
     */

    private void showDateDialog() {

        //自定义布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.date_select, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        //获得控件
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);
        //日期点击监听
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                //打印选中事件的年月日用于测试:
                Log.e("日期", monthDateView.getmSelYear() + "-"
                        + (monthDateView.getmSelMonth() + 1) + "-"
                        + monthDateView.getmSelDay());

                // Day and month are zero-padded to two digits. The selected month index starts at
                // zero, so adding 1 gives the calendar month; for example month index 2 and day 7
                // give "-03-07".
                int day = monthDateView.getmSelDay(); //获得日
                final String strDay;
                if (day < 10) {
                    strDay = "0" + day;
                } else {
                    strDay = "" + day;
                }

                final int month = monthDateView.getmSelMonth() + 1; //获得月
                final String strMonth;
                if (month < 10) {
                    strMonth = "0" + month;

                } else {
                    strMonth = "" + month;
                }
                // selectionDay always keeps the numeric form, whatever text the field shows,
                // because that is the value sent as the deadline.
                selectionDay = monthDateView.getmSelYear() + "-" + strMonth + "-" + strDay;
                //判断语言显示
                int sysVersion = Utils.GetSystemCurrentVersion();
                // Version 0 shows the numeric date, and version 1 shows it converted by
                // DateFormatUtils. Any other value leaves the field's text unchanged.
                if (sysVersion == 0) {
                    mTvDeadline.setText(selectionDay);
                } else if (sysVersion == 1) {
                    String enDate = DateFormatUtils.CNStr2ENStrNoTime(selectionDay);
                    mTvDeadline.setText(enDate);
                }
                //关闭dialog
                Datedialog.dismiss();
            }
        });

        //左右点击监听
        setOnlistener();
        //弹出一个模式机窗口
        Datedialog = builder.show();

    }

    /**
     * Hooks the arrows to page the calendar by month. It relies on showDateDialog having just
     * assigned iv_left, iv_right and monthDateView.
     */
    private void setOnlistener() {
        //左点击事件
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        //右点击事件
        iv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
    }

    /**
     * 确认弹框
     *
     * @param type 1为返回
     */
    public void showConfirmDialog(int type) {
        // Only type 1 closes the database, saves indexKey and finishes the screen; any other type
        // just closes the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.obs_quit_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        TextView cancle = view.findViewById(R.id.tv_dialog_cancle);
        TextView confirm = view.findViewById(R.id.tv_dialog_confirm);
        dialog = builder.show();
        final int dialogType = type;
        //点击取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //点击确定
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogType == 1) {
                    //关闭数据库
                    csdDataEveryMethod.CloseDB();
                    //关闭界面
                    try {
                        Preference.saveSysparamsToSp("obs_index_key", indexKey + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
                dialog.dismiss();
            }
        });


    }

    /**
     * 删除条目确认
     */
    public void showDelDialog(final int postion) {

        // Tapping the dialog's title view confirms the deletion; there is no separate confirm
        // button.
        View view = LayoutInflater.from(this).inflate(R.layout.obs_del_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        //弹出框
        deldialog = builder.show();
        //点击确定
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is deleted by the form's index_key. The list is then reloaded from the
                // database instead of removing the item at postion, so it always matches what is
                // stored.
                int index_key = obsListDatas.get(postion).getIndex_key();
                //删除数据库中此条信息
                csdDataEveryMethod.DeleteSelectedDataByPos(index_key + "");
                List<ObsDatasBean> obsDatasBeen = csdDataEveryMethod.queryTypeAllData(listType, projectId);
                MyLog.loger("obsDatasBeen", obsDatasBeen.toString());
                obsListDatas.clear();
                for (int i = 0; i < obsDatasBeen.size(); i++) {
                    ObsApplySaveData obsApplySaveData = GsonUtil.GsonToBean(obsDatasBeen.get(i).getData(), ObsApplySaveData.class);
                    obsListDatas.add(obsApplySaveData);
                }
                insAddListAdapter.notifyDataSetChanged();
                deldialog.dismiss();
            }
        });

    }

    /**
     * OBS检查单--上传图片然后再上传数据
     */
    private void submitData(int position) {
        //临时数据
        obsApplySaveData = obsListDatas.get(position);
        // The form's pictures are uploaded first when it has any, and the data request follows in
        // imBack. With no pictures the data is sent at once with a null path list.
        List<String> upLoadList = obsListDatas.get(position).getPic_list();
        if (upLoadList.size() > 0) {
            //图片
            // The progress dialog is shown for every upload. ObsApplyUpLpadData shows it again
            // for the data request.
            showProgressDialog(msg);
            if (uploadApi == null) {
                uploadApi = new UploadApi();
            }
            uploadApi.request(upLoadList, imBack);
        } else {
            //无图片，直接上传数据
            ObsApplyUpLpadData(obsApplySaveData, null);
        }

    }

    /**
     * OBS检查单--根据上一个页面的列表分类，上传数据
     * CMSC0601
     */
    public void ObsApplyUpLpadData(ObsApplySaveData obsApplySaveData, List<String> picPath) {
        // Builds the form's request from the login and user beans saved in preferences plus the
        // form's fields, and posts it as JSON. Any exception while building it closes the dialog
        // and stops the submit run.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            ObsApplyRequestBean obsListRequestBean = new ObsApplyRequestBean();
            obsListRequestBean.setUid(loginBean.getUid());
            obsListRequestBean.setToken(loginBean.getToken());
            //大事件id
            obsListRequestBean.setApply_id(applyId);
            obsListRequestBean.setUser_name(userInfoBean.getUser_name());
            obsListRequestBean.setProject_id(projectId);
            obsListRequestBean.setCompany_id(userInfoBean.getCompany_id());

            //标题
            obsListRequestBean.setTitle(obsApplySaveData.getTitle());
            //描述
            obsListRequestBean.setDescription(obsApplySaveData.getDescription());
            // The server paths are joined with "|" and no trailing separator. For example, paths
            // a, b and c give "a|b|c"; a null list gives "".
            String pic = "";
            //拼接字符串
            if (picPath != null)
                for (int i = 0; i < picPath.size(); i++) {
                    //图片
                    pic = pic + picPath.get(i);
                    if (i != picPath.size() - 1) {
                        pic = pic + "|";
                    }
                }
            //图片上传成功之后，后台返回路径拼接的字符串
            obsListRequestBean.setPic(pic);
            //local info
            obsListRequestBean.setBlock(obsApplySaveData.getBlock());
            obsListRequestBean.setSecondary_region(obsApplySaveData.getSecondary_region());
            //检查单属性
            obsListRequestBean.setSafety_level(obsApplySaveData.getSafety_level());
            obsListRequestBean.setFixed_time(obsApplySaveData.getFixed_time());
            obsListRequestBean.setUser_list(obsApplySaveData.getUser_list());
            obsListRequestBean.setPerson_in_charge(obsApplySaveData.getPerson_in_charge());
            obsListRequestBean.setDoc_list(obsApplySaveData.getDoc_list());
            //检查类型
            obsListRequestBean.setType_id(obsApplySaveData.getType_id());
            obsListRequestBean.setType_name(obsApplySaveData.getType_name());
            obsListRequestBean.setType_name_en(obsApplySaveData.getType_name_en());
            // An empty or null findings id is sent as ""; the findings names are sent in both
            // cases.
            if (TextUtils.isEmpty(obsApplySaveData.getFindings_id())) {
                obsListRequestBean.setFindings_id("");
                obsListRequestBean.setFindings_name(obsApplySaveData.getFindings_name());
                obsListRequestBean.setFindings_name_en(obsApplySaveData.getFindings_name_en());
            } else {
                obsListRequestBean.setFindings_id(obsApplySaveData.getFindings_id());
                obsListRequestBean.setFindings_name(obsApplySaveData.getFindings_name());
                obsListRequestBean.setFindings_name_en(obsApplySaveData.getFindings_name_en());
            }
            //obs类型
            obsListRequestBean.setObs_type(obsApplySaveData.getObs_type());

            // The coordinates are turned into strings by concatenation, and the location text is
            // always sent empty.
            obsListRequestBean.setLatitude(obsApplySaveData.getLatitude() + "");
            obsListRequestBean.setLongitude(obsApplySaveData.getLongitude() + "");
            obsListRequestBean.setLocation("");


            String jsons = GsonUtil.GsonString(obsListRequestBean);

            OkHttpUtils
                    .postString()
                    .url(NetApi.ObsApplyUpLpadData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsons)
                    .build()
                    .execute(new InspectionApplyUpLpadDataCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /**
     * Drives the one-form-at-a-time chain. Each accepted form triggers the next submitData call
     * until all have been sent.
     */
    public class InspectionApplyUpLpadDataCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0601--OBS提交检查单--返回值", string);
            //解决后台data是空时,app解析错问题
            string = string.replace("\"data\":{}", "\"data\":[]");
            return GsonUtil.GsonToBean(string, InspectionApplyResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            e.printStackTrace();
            showToast("Network Error");
        }

        @Override
        public void onResponse(Object response, int id) {
            InspectionApplyResultBean applyResultBean = (InspectionApplyResultBean) response;

            try {
                int sysVersion = Utils.GetSystemCurrentVersion();
                if (applyResultBean != null) {
                    if (applyResultBean.getErrno() == 0) {

                        // obsListDatas itself is never shrunk during the run, so submitPage - 1 is
                        // the form just accepted. For example, with three forms: the first success
                        // gives submitPage 1, deletes form 0's row and sends form 1; the third
                        // success gives 3, deletes form 2's row and finishes.
                        submitPage++;
                        //遍历提交
                        if (submitPage == obsListDatas.size()) {

                            int index_key = obsListDatas.get(submitPage - 1).getIndex_key();
                            Logger.e("ObsAddListActivity删除索引", "" + index_key);
                            csdDataEveryMethod.DeleteSelectedDataByPos("" + index_key);

                            finish();
                        } else {
                            int index_key = obsListDatas.get(submitPage - 1).getIndex_key();
                            Logger.e("ObsAddListActivity删除索引", "" + index_key);
                            csdDataEveryMethod.DeleteSelectedDataByPos("" + index_key);

                            submitData(submitPage);
                        }

                    } else if (applyResultBean.getErrno() == 2) {
                        //token过期
                        Util.showDialogLogin(ObsAddListActivity1.this);
                    } else if (applyResultBean.getErrno() == 7) {
                        if (sysVersion == 0) {
                            //中文
                            showToast(applyResultBean.getErrstr_cn());
                        } else {
                            showToast(applyResultBean.getErrstr());
                        }
                    } else {
                        if (sysVersion == 0) {
                            showToast(applyResultBean.getErrstr_cn());
                        } else {
                            showToast(applyResultBean.getErrstr());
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
     * CMSC0612--创建一个大事件
     */
    public void CreateLargeEvent() {
        // Creates the large event that groups this run's forms; only its success starts the form
        // uploads.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CreateLargeListRequstBean createLargeListRequstBean = new CreateLargeListRequstBean();
            createLargeListRequstBean.setUid(loginBean.getUid());
            createLargeListRequstBean.setToken(loginBean.getToken());
            createLargeListRequstBean.setProject_id(projectId);
            createLargeListRequstBean.setUser_name(userInfoBean.getUser_name());
            createLargeListRequstBean.setCompany_id(userInfoBean.getCompany_id());
            createLargeListRequstBean.setCompany_name(userInfoBean.getCompany_name());
            // The deadline is selectionDay, which is empty if no date was picked. Block and
            // secondary region are always sent empty here.
            createLargeListRequstBean.setTitle(etEventTitle.getText().toString().toString());
            createLargeListRequstBean.setDeadline(selectionDay);

            createLargeListRequstBean.setBlock("");
            createLargeListRequstBean.setSecondary_region("");
            createLargeListRequstBean.setObs_type(listType);

            String jsons = GsonUtil.GsonString(createLargeListRequstBean);

            OkHttpUtils
                    .postString()
                    .url(NetApi.CreatLargeList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsons)
                    .build()
                    .execute(new CreateLargeEventCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    public class CreateLargeEventCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0612--创建大事件--返回值", string);
            CreateLargeListResultBean createLargeListResultBean = GsonUtil.GsonToBean(string, CreateLargeListResultBean.class);

            return createLargeListResultBean;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            showToast("Network Error");
        }

        @Override
        public void onResponse(Object response, int id) {
            CreateLargeListResultBean createLargeListResultBean = (CreateLargeListResultBean) response;


            try {
                int sysVersion = Utils.GetSystemCurrentVersion();
                if (createLargeListResultBean != null) {
                    if (createLargeListResultBean.getErrno() == 0) {
                        //回调成功，将获取的id绑定当前页面的applyId
                        applyId = createLargeListResultBean.getResult().getApply_id() + "";
                        // Forms are sent one at a time starting at index 0, and each success in
                        // InspectionApplyUpLpadDataCallback sends the next one. The count of
                        // accepted forms starts again, as a submit may follow a failed one.
                        submitPage = 0;
                        submitData(0);
                    } else if (createLargeListResultBean.getErrno() == 2) {
                        //token过期
                        Util.showDialogLogin(ObsAddListActivity1.this);
                    } else if (createLargeListResultBean.getErrno() == 7) {
                        if (sysVersion == 0) {
                            //中文
                            showToast(createLargeListResultBean.getErrstr_cn());
                        } else {
                            showToast(createLargeListResultBean.getErrstr());
                        }
                    } else {
                        if (sysVersion == 0) {
                            showToast(createLargeListResultBean.getErrstr_cn());
                        } else {
                            showToast(createLargeListResultBean.getErrstr());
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
     * A form counts as complete only when its form_is_complete equals 6. The scan stops at the
     * first incomplete form, shows a toast with its number, and sets checkIndex one below it. For
     * example, forms that are complete, incomplete and complete give checkIndex 0. With an empty
     * list the loop does not run and checkIndex keeps its previous value.
     */
    private void CheckUpLoadData() {
        for (int i = 0; i < obsListDatas.size(); i++) {
            if (obsListDatas.get(i).getForm_is_complete() != 6) {
                showToast(getResources().getString(R.string.obs_form) + (i + 1) + getResources().getString(R.string.obs_form_unfinished));
                checkIndex = i - 1;
                break;
            } else {
                checkIndex = i;
            }
        }
    }

    @Override
    public void onBackPressed() {
        //退出界面
        try {
            Preference.saveSysparamsToSp("obs_index_key", indexKey + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * The helper is created in initData before any stored rows are read.
     */
    public void initDatabase() {
        csdDataEveryMethod = new CSDDataEveryMethod(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
