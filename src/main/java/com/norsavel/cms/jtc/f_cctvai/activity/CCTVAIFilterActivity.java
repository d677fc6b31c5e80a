/*
 * Edits a FilterBean of alert-search criteria (type, camera, start and end date, labels) and hands
 * it back to the caller. initData caches the version flag and creates the lists. initFilter then
 * reads the bean from the intent, shows its current values and sends three JSON POST requests that
 * fill typeList, cameraList and mLabelLits. Each picker dialog reads one of those lists and writes
 * the choice straight into the shared filterBean and its TextView. Reset clears the bean's
 * criteria, and confirm returns the bean with setResult before finishing.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.adapter.AICCTVCameraDialogAdapter;
import com.norsavel.cms.jtc.f_cctvai.adapter.AICCTVTypeDialogAdapter;
import com.norsavel.cms.jtc.f_cctvai.adapter.AIVALabelListsAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.CCTVAICameraListResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.CCTVAITypeListResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.CCTVAITypeRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.FilterBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryLabelListsRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryLabelListsResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * @Description: 筛选项界面
 */

public class CCTVAIFilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each of these views is both the click target for its picker and the display of the current
     * choice; reset puts back their placeholder strings.
     */
    private TextView tv_type, tv_camera,tvStartDate,tvEndDate,tvLabel;
    /**
     * Filled only by QueryTypeList's success branch. The type dialog's adapter is built over this
     * same list and its click handler indexes it by adapter position, so the two must stay the
     * same instance.
     */
    private List<CCTVAITypeListResultBean.ResultBean> typeList;
    /**
     * Filled by QueryCameraList and read by position in showCameraDialog, the same way as
     * typeList.
     */
    private List<CCTVAICameraListResultBean.ResultBean> cameraList;
    /**
     * Progress-dialog text, set in initData before QueryTypeList and QueryLabelLists show it.
     */
    private String msg = "";
    /**
     * The one object every picker, reset and confirm works on: it comes in as the "filterBean"
     * intent extra and goes back out unchanged apart from those edits.
     */
    private FilterBean filterBean;
    /**
     * projectId comes from the incoming bean and is sent as project_id in all three list requests.
     */
    private String projectId="", projectName = "";
    /**
     * Reassigned each time a date dialog is built; setOnlistener attaches to whichever views these
     * fields hold at that moment.
     */
    private ImageView iv_left, iv_right;
    private MonthDateView monthDateView;
    /**
     * Holds the latest date dialog so the calendar click handler can dismiss it.
     */
    private AlertDialog Datedialog;
    private int dateFlag = 0; //0-start_date,1-end_date
    /**
     * Cached in initData; 0 selects the raw date text and the _cn error strings, any other value
     * selects CNStr2ENStrNoTime output and getErrstr.
     */
    private int sysVersion = 0;
    /**
     * Shared by the label adapter, the dismiss listener and QueryLabelLists; each item's is_select
     * flag carries the label selection between dialog openings.
     */
    private List<QueryLabelListsResultBean.ResultBean> mLabelLits;
    private AIVALabelListsAdapter mAivaLabelListsAdapter;
    /**
     * Comma-joined label ids and names plus the summed label weight, rebuilt whenever the label
     * dialog closes and copied into filterBean.
     */
    private String mVerifyLabels = "",mVerifyLabelsName = "";
    private int mVerifyLabelsWeight = 0;

    @Override
    public void initView() {
        // The title bar's left menu button finishes the screen without calling setResult, so the
        // caller gets no filter back.
        TextView title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        title.setText(R.string.cctv_ai_title);
        Button menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        menu.setVisibility(View.VISIBLE);
        menu.setOnClickListener(this);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_camera = (TextView) findViewById(R.id.tv_camera);
        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tv_type.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        tvLabel.setOnClickListener(this);
        TextView tv_reset = (TextView) findViewById(R.id.tv_reset);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_reset.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Unlike the type and camera adapters, which are built per dialog, this list and adapter
        // are created once here. QueryLabelLists can then notify the adapter, and selection flags
        // survive closing the dialog. Both must exist before initFilter sends the label request.
        mLabelLits = new ArrayList<>();
        mAivaLabelListsAdapter = new AIVALabelListsAdapter(R.layout.layout_aiva_label_lists_item,mLabelLits);
    }

    @Override
    public void initData() {
        // sysVersion is assigned here, before initFilter, because initFilter reads it to choose
        // how dates are displayed.
        if (0 == (sysVersion = Utils.GetSystemCurrentVersion())) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // The lists must exist before initFilter, because its requests append to them when
        // responses arrive.
        typeList = new ArrayList<>();
        cameraList = new ArrayList<>();
        initFilter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_type:
                showDialog();
                break;
            case R.id.tv_camera:
                showCameraDialog();
                break;
            case R.id.tv_start_date:
                dateFlag = 0;
                showDateDialog();
                break;
            case R.id.tv_end_date:
                dateFlag = 1;
                showDateDialog();
                break;
            case R.id.tv_label:
                showLableDialog();
                break;
            // Reset leaves project_id alone, so the lists already loaded still match, and the
            // screen stays open until confirm or back.
            case R.id.tv_reset:
                //重置
                filterBean.setStart_date("");
                filterBean.setEnd_date("");
                filterBean.setType_id("");
                filterBean.setType_name("");
                filterBean.setCamera_ip("");
                filterBean.setCamera_name("");

                tv_type.setText(getResources().getString(R.string.authvst_type));
                tv_camera.setText(getResources().getString(R.string.cctv_ai_camera_type));
                tvStartDate.setText(getResources().getString(R.string.cctv_ai_start_date));
                tvEndDate.setText(getResources().getString(R.string.cctv_ai_end_date));

                mVerifyLabels = "";
                mVerifyLabelsName = "";
                mVerifyLabelsWeight = 0;
                filterBean.setVerify_labels(mVerifyLabels);
                filterBean.setVerify_labels_name(mVerifyLabelsName);
                filterBean.setVerify_label_weight(mVerifyLabelsWeight);
                // Only the flags are cleared; the loaded labels stay in the list, so the next
                // label dialog shows them all unticked.
                for (int i = 0; i < mLabelLits.size(); i++) {
                    mLabelLits.get(i).setIs_select(false);
                }
                tvLabel.setText(getResources().getString(R.string.cctv_ai_rating));
                break;
            // The only path that returns the edited bean. The result code is
            // ConstantValue.AuthVstFilterCode, and the caller reads the bean under the
            // "filterBean" key.
            case R.id.tv_confirm:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("filterBean", filterBean);
                intent.putExtras(bundle);
                setResult(ConstantValue.AuthVstFilterCode, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化筛选条件
     */
    private void initFilter() {
        // The caller must pass a FilterBean under "filterBean"; every later step dereferences it
        // without a null check.
        filterBean =(FilterBean) getIntent().getSerializableExtra("filterBean");
        Logger.e("filterBean==",filterBean.toString());
        projectId=filterBean.getProject_id();
        // Each field is restored only when its key value is non-empty, and the display uses the
        // stored name rather than looking the id up in a list.
        if (!filterBean.getType_id().isEmpty()) {
            Logger.e("filterBean.getType_name()=="+filterBean.getType_name());
            tv_type.setText(filterBean.getType_name());
        }
        if (!filterBean.getCamera_ip().isEmpty()) {
            tv_camera.setText(filterBean.getCamera_name());
        }
        // Dates are shown the same way the calendar click shows them: raw text when sysVersion is
        // 0, converted text otherwise.
        if (!filterBean.getStart_date().isEmpty()) {
            if (0 == sysVersion)
                tvStartDate.setText(filterBean.getStart_date());
            else {
                String CN2ENDate = DateFormatUtils.CNStr2ENStrNoTime(filterBean.getStart_date());
                tvStartDate.setText(CN2ENDate);
            }
        }
        if (!filterBean.getEnd_date().isEmpty()) {
            if (0 == sysVersion)
                tvEndDate.setText(filterBean.getEnd_date());
            else {
                String CN2ENDate = DateFormatUtils.CNStr2ENStrNoTime(filterBean.getEnd_date());
                tvEndDate.setText(CN2ENDate);
            }
        }
        // mVerifyLabels is restored before QueryLabelLists runs, so that request's success branch
        // can tick the matching labels again.
        if (!filterBean.getVerify_labels().isEmpty()) {
            mVerifyLabels=filterBean.getVerify_labels();
            mVerifyLabelsWeight=filterBean.getVerify_label_weight();
            mVerifyLabelsName=filterBean.getVerify_labels_name();
            tvLabel.setText(mVerifyLabelsName);
        }

        // The three requests complete asynchronously and in no fixed order. A picker opened before
        // its response arrives shows whatever entries its list holds at that moment, possibly
        // none.
        QueryTypeList();
        QueryCameraList();
        QueryLabelLists();

    }



    /**
     * 选择时间
     */
    private void showDateDialog() {
        // A fresh calendar view and dialog are inflated on every opening; dateFlag, set by onClick
        // just before this call, decides which end of the range the pick updates.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        iv_left = (ImageView) dialogView.findViewById(R.id.iv_left);
        iv_right = (ImageView) dialogView.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) dialogView.findViewById(R.id.monthDateView);
        TextView dateText = (TextView) dialogView.findViewById(R.id.date_text);
        TextView weekText = (TextView) dialogView.findViewById(R.id.week_text);
        monthDateView.setTextView(dateText, weekText);

        //初始化日历默认日期
        Utils.initCalendarDefaultDate(dateFlag,filterBean.getStart_date(),filterBean.getEnd_date());
        // Builds a yyyy-MM-dd string from the calendar selection and stores it in the start or end
        // field chosen by dateFlag.
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
                // Day and month are zero-padded to two digits, so day 5 becomes "05" and day 12
                // stays "12".
                int day = monthDateView.getmSelDay();
                String dayStr = day < 10 ? "0" + day : "" + day;
                // One is added to getmSelMonth, as in the log line above, so a value of 2 becomes
                // month "03".
                int month = monthDateView.getmSelMonth() + 1;
                String monthStr = month < 10 ? "0" + month : "" + month;
                String curStr = monthDateView.getmSelYear() + "-" + monthStr + "-" + dayStr;

                if (0 == dateFlag) {
                    // The bean keeps the unconverted yyyy-MM-dd string. The TextView gets the
                    // converted form unless sysVersion is 0, matching initFilter.
                    filterBean.setStart_date(curStr);
                    String Cn2EnStr = 0 == sysVersion ? curStr : DateFormatUtils.CNStr2ENStrNoTime(curStr);
                    tvStartDate.setText(Cn2EnStr);
                } else if (1 == dateFlag) {
                    filterBean.setEnd_date(curStr);
                    String Cn2EnStr = 0 == sysVersion ? curStr : DateFormatUtils.CNStr2ENStrNoTime(curStr);
                    tvEndDate.setText(Cn2EnStr);
                }
                // Datedialog is already assigned by builder.show() below before any date can be
                // tapped, so this dismisses the current dialog.
                Datedialog.dismiss();

            }
        });

        // Must run after iv_left, iv_right and monthDateView are looked up in this dialog's view;
        // the arrows page the calendar back and forward by calling onLeftClick and onRightClick.
        setOnlistener();

        // builder.show() creates and displays the dialog in one step; the corner and size helpers
        // are applied to the dialog once it is showing.
        Datedialog = builder.show();
        Utils.setAlertDialogConner(Datedialog);
        Utils.setAlertDialogSize(this, Datedialog, 0.96);
    }

    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
    }

    /**
     * 显示弹框
     */
    private void showDialog() {

        // The dialog is created before the click listener so the listener can capture and dismiss
        // it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View view = getLayoutInflater().inflate(R.layout.list_dialog_rv, null);
        TextView textViewTitle = (TextView) view.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        textViewTitle.setText(R.string.cctv_ai_alerts);
        // Built over typeList itself, so the dialog shows every type loaded so far; it is rebuilt
        // on each opening and so picks up entries that arrived later.
        AICCTVTypeDialogAdapter devicePollingDialogAdapter = new AICCTVTypeDialogAdapter(R.layout.dialog_rv_list_item, typeList);
        recyclerView.setAdapter(devicePollingDialogAdapter);
        devicePollingDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        // Only a tap on rl_content counts as a choice; it writes both id and name
                        // into the bean, and the name becomes the visible text.
                        filterBean.setType_id(typeList.get(position).getType_id());
                        filterBean.setType_name(typeList.get(position).getType_name());
                        tv_type.setText(typeList.get(position).getType_name());
                        dialog.dismiss();
                        break;
                    default:
                        break;

                }
            }
        });
        dialog.setView(view);
        dialog.show();
        Utils.setAlertDialogConner(dialog);
        Utils.setAlertDialogSize(this, dialog, 0);
    }

    /**
     * Same flow as the type picker, over cameraList: camera_ip is stored as the key and
     * camera_name as the display text.
     */
    private void showCameraDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View view = getLayoutInflater().inflate(R.layout.list_dialog_rv, null);
        TextView textViewTitle = (TextView) view.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        textViewTitle.setText(R.string.kpi_type);
        // A new adapter over cameraList is built per opening, so cameras loaded after an earlier
        // opening appear here.
        AICCTVCameraDialogAdapter devicePollingDialogAdapter = new AICCTVCameraDialogAdapter(R.layout.dialog_camera_list_item, cameraList);
        recyclerView.setAdapter(devicePollingDialogAdapter);
        devicePollingDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        // The chosen position indexes cameraList directly, matching the adapter
                        // built over the same list.
                        filterBean.setCamera_ip(cameraList.get(position).getCamera_ip());
                        filterBean.setCamera_name(cameraList.get(position).getCamera_name());
                        tv_camera.setText(cameraList.get(position).getCamera_name());
                        dialog.dismiss();
                        break;
                    default:
                        break;

                }
            }
        });
        dialog.setView(view);
        dialog.show();
        Utils.setAlertDialogConner(dialog);
        Utils.setAlertDialogSize(this, dialog, 0);
    }

    /**
     * Multi-select picker: taps only toggle flags, and the filter values are computed once, when
     * the dialog is dismissed.
     */
    private void showLableDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View view = getLayoutInflater().inflate(R.layout.list_dialog_rv, null);
        TextView textViewTitle = (TextView) view.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        textViewTitle.setText(R.string.cctv_ai_rating);
        // The shared adapter is reused, so ticks made in an earlier opening, or restored by
        // QueryLabelLists, are still shown.
        recyclerView.setAdapter(mAivaLabelListsAdapter);

        // Replaces any listener from an earlier opening; each tap flips one item's is_select and
        // redraws the whole list.
        mAivaLabelListsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mLabelLits.get(position).setIs_select(!mLabelLits.get(position).isIs_select());
                mAivaLabelListsAdapter.notifyDataSetChanged();
            }
        });

        dialog.setView(view);
        dialog.show();

        // Any dismissal, whether by back or by tapping outside, commits the current ticks; there
        // is no cancel path for the label picker.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mVerifyLabels = "";
                mVerifyLabelsName = "";
                mVerifyLabelsWeight = 0;
                // Selected items are collected in list order, so the joined strings follow the
                // server's order, not the tap order.
                List<QueryLabelListsResultBean.ResultBean> verifyList= new ArrayList<>();
                for (int i = 0;i < mLabelLits.size();i ++) {
                    if (mLabelLits.get(i).isIs_select()) {
                        verifyList.add(mLabelLits.get(i));
                    }
                }

                // Ids and names are joined with commas and weights are summed. For example, ticked
                // labels with ids 3 and 7 and weights 2 and 5 give "3,7" and a weight of 7.
                for (int i = 0; i < verifyList.size(); i++) {
                    mVerifyLabels += verifyList.get(i).getLabel_id().toString();
                    mVerifyLabelsName += verifyList.get(i).getLabel_name().toString();
                    mVerifyLabelsWeight += verifyList.get(i).getLabel_weight();
                    if (i != verifyList.size() - 1) {
                        mVerifyLabels += ",";
                        mVerifyLabelsName += ",";
                    }
                }
                Logger.e("mVerify_labels==" + mVerifyLabels);
                Logger.e("mVerifyLabelsWeight==" + mVerifyLabelsWeight);

                filterBean.setVerify_labels(mVerifyLabels);
                filterBean.setVerify_labels_name(mVerifyLabelsName);
                filterBean.setVerify_label_weight(mVerifyLabelsWeight);

                // With nothing ticked the name string is empty, so the label TextView shows empty
                // text rather than the placeholder that reset uses.
                tvLabel.setText(mVerifyLabelsName);
            }
        });
        Utils.setAlertDialogConner(dialog);
        Utils.setAlertDialogSize(this, dialog, 0);
    }

    /**
     * 获取类型列表
     */
    private void QueryTypeList() {
        // Shows the progress dialog and posts uid, token and project_id as JSON; on success the
        // returned types are appended to typeList.
        showProgressDialog(msg);
        try {
            // Any exception while building the request, for example no stored login bean, closes
            // the progress dialog and is printed by the outer catch. No request is sent and
            // typeList stays empty.
            LoginBean loginBean = (LoginBean) (Utils.stringToObject(Preference.getSysparamFromSp("login_bean")));
            CCTVAITypeRequestBean requestBean = new CCTVAITypeRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(Utils.getYYMMDDEEE());
            requestBean.setProject_id(projectId);
            String body = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0015--查询alert type列表--上传参数", body);
            OkHttpUtils.postString().url(NetApi.QueryTypeList + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(body)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The progress dialog is closed here, as the raw body is parsed, and
                            // in onError on failure, so both outcomes clear it.
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC0015--查询alert type列表--返回值", result);
                            return GsonUtil.GsonToBean(result, CCTVAITypeListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            final CCTVAITypeListResultBean resultBean = (CCTVAITypeListResultBean) response;
                            try {
                                // A local that shadows the field; the version is read again for
                                // each response.
                                int sysVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // Errno 0 appends the result, errno 2 opens
                                    // Util.showDialogLogin, and any other value, 7 included,
                                    // toasts the server's error string chosen by sysVersion.
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // addAll appends without clearing, which stays correct
                                            // only because this request runs once per screen, from
                                            // initFilter.
                                            typeList.addAll(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(CCTVAIFilterActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (0 == sysVersion)
                                            showToast(resultBean.getErrstr_cn());
                                        else
                                            showToast(resultBean.getErrstr());
                                    } else {
                                        if (0 == sysVersion)
                                            showToast(resultBean.getErrstr_cn());
                                        else
                                            showToast(resultBean.getErrstr());
                                    }
                                } else {
                                    // A null parsed bean gives a fixed "NO DATA" toast instead of
                                    // a server message.
                                    showToast("NO DATA");
                                }
                            } catch (Exception ex) {
                                // Any exception while handling the parsed bean is turned into a
                                // generic toast rather than propagating.
                                showToast("UnFinished-Unknown Error");
                            }

                        }
                    });
        } catch (Exception ex) {
            dismissProgressDialog();
            ex.printStackTrace();
        }

    }

    /**
     * Same request body and errno handling as QueryTypeList, but without a progress dialog;
     * results are appended to cameraList.
     */
    private void QueryCameraList() {
        try {
            // A failure while building the request is only printed, so cameraList stays empty and
            // the camera picker opens empty.
            LoginBean loginBean = (LoginBean) (Utils.stringToObject(Preference.getSysparamFromSp("login_bean")));
            CCTVAITypeRequestBean requestBean = new CCTVAITypeRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(Utils.getYYMMDDEEE());
            requestBean.setProject_id(projectId);
            String body = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0016--查询摄像头列表--上传参数", body);
            OkHttpUtils.postString().url(NetApi.QueryCameraList + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(body)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            String result = response.body().string();
                            MyLog.loger("CMSC0016--查询摄像头列表--返回值", result);
                            return GsonUtil.GsonToBean(result, CCTVAICameraListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            final CCTVAICameraListResultBean resultBean = (CCTVAICameraListResultBean) response;
                            try {
                                int sysVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // Appended only when errno is 0 and the result is
                                            // non-null; the picker reads this list by position.
                                            cameraList.addAll(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(CCTVAIFilterActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (0 == sysVersion)
                                            showToast(resultBean.getErrstr_cn());
                                        else
                                            showToast(resultBean.getErrstr());
                                    } else {
                                        if (0 == sysVersion)
                                            showToast(resultBean.getErrstr_cn());
                                        else
                                            showToast(resultBean.getErrstr());
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception ex) {
                                showToast("UnFinished-Unknown Error");
                            }

                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 获取Label列表
     */
    private void QueryLabelLists() {
        // Posts uid, token and project_id to the label endpoint; on success it loads mLabelLits
        // and ticks the labels already in the incoming filter.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) (Utils.stringToObject(Preference.getSysparamFromSp("login_bean")));
            QueryLabelListsRequestBean requestBean = new QueryLabelListsRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(Utils.getYYMMDDEEE());
            requestBean.setProject_id(projectId);
            String body = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0045--查询Label列表--上传参数", body);
            OkHttpUtils.postString().url(NetApi.QueryLabelLists + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(body)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC0045--查询Label列表--返回值", result);
                            return GsonUtil.GsonToBean(result, QueryLabelListsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            final QueryLabelListsResultBean resultBean = (QueryLabelListsResultBean) response;
                            try {
                                int sysVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // getErrno is unboxed with intValue here, unlike the int
                                    // comparison in the other two queries.
                                    if (resultBean.getErrno().intValue() == 0) {
                                        // There is no null check on getResult here; an exception
                                        // from this branch lands in the catch below and shows the
                                        // generic toast.
                                        mLabelLits.addAll(resultBean.getResult());
                                        // All flags are cleared first so that only ids from
                                        // mVerifyLabels end up ticked, whatever the server sent.
                                        for (int i = 0;i < mLabelLits.size();i ++) {
                                            mLabelLits.get(i).setIs_select(false);
                                        }

                                        // Every list entry whose id text equals one of the
                                        // comma-split parts is ticked; for example "3,7" ticks the
                                        // entries with ids 3 and 7, and ids not in the list are
                                        // ignored.
                                        if (mVerifyLabels.length() > 0) {
                                            String[] str = mVerifyLabels.split(",");
                                            for (int i = 0; i < str.length; i++) {
                                                for (int j = 0; j < mLabelLits.size(); j++) {
                                                    if (str[i].equals(mLabelLits.get(j).getLabel_id().toString())) {
                                                        mLabelLits.get(j).setIs_select(true);
                                                    }
                                                }
                                            }
                                        }
                                        Logger.e("mLabelLits.toString()==",mLabelLits.toString());
                                        // The adapter was created over mLabelLits in initView, so
                                        // this redraws an open label dialog as well as later ones.
                                        mAivaLabelListsAdapter.notifyDataSetChanged();
                                    } else if (resultBean.getErrno().intValue() == 2) {
                                        Util.showDialogLogin(CCTVAIFilterActivity.this);
                                    } else if (resultBean.getErrno().intValue() == 7) {
                                        if (0 == sysVersion)
                                            showToast(resultBean.getErrstr_cn());
                                        else
                                            showToast(resultBean.getErrstr());
                                    } else {
                                        if (0 == sysVersion)
                                            showToast(resultBean.getErrstr_cn());
                                        else
                                            showToast(resultBean.getErrstr());
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }

                        }
                    });
        } catch (Exception ex) {
            dismissProgressDialog();
            ex.printStackTrace();
        }

    }


    @Override
    protected int getLayoutResId() {
        // Supplies the layout that holds the title bar, the five criteria views and the reset and
        // confirm buttons looked up in initView.
        return R.layout.activity_cctvaifilter;
    }
}
