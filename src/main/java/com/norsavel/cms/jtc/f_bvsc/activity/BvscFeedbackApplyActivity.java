/*
 * Builds a feedback request for one unit. It shows the project and unit passed in the launching
 * intent. It loads the feedback sources and categories through two JSON POST requests. The user
 * picks one source and one category from a list dialog and a reported date from a calendar dialog,
 * and everything is then handed to BvscFeedbackApplySummaryActivity. The picks live in fields
 * (mSourceId, mCategoryId, ReportedDate) that the dialog callbacks write and checkDataIsNull
 * reads. spinnerFlag, set in onClick, tells showDataDialog and its item listener which list is in
 * use. initView must run before initData, because initData fills the views and lists that initView
 * creates.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFeedbackCategoryAdapter;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFeedbackSourceAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryDescriptionRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryFeedbackCategoryyResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryFeedbackSourceResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class BvscFeedbackApplyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private String msg;
    private List<Integer> list;

    private TextView mTvProjectName, mTvNo, mTvOwnerName, mTvSelectSource, mTvCategory, mTvReportedDate;
    private EditText mEtFeedback;
    /**
     * Backing lists handed to the two adapters in initView; a row clicked in the list dialog is
     * looked up here by its position, so each addAll is followed by notifyDataSetChanged to keep
     * rows and indexes aligned.
     */
    private List<BvscQueryFeedbackSourceResultBean.ResultBean> mSourceListDatas;
    private List<BvscQueryFeedbackCategoryyResultBean.ResultBean> mCategoryListDatas;
    private BvscFeedbackSourceAdapter mBvscFeedbackSourceAdapter;
    private BvscFeedbackCategoryAdapter mBvscFeedbackCategoryAdapter;

    //传进来的数据
    private String projectName, projectId, unitId, unitSn, unitName;

    @Override
    protected int getLayoutResId() {
        list = new ArrayList<Integer>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);
        return R.layout.activity_bvsc_feedback_apply;
    }

    /**
     * Finds the views and routes their clicks to onClick. It also creates the empty source and
     * category lists with their adapters; the query callbacks later append to these same list
     * objects.
     */
    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        Button leftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftMenu.setVisibility(View.VISIBLE);
        leftMenu.setOnClickListener(this);
        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvNo = (TextView) findViewById(R.id.tv_no);
        mTvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        mTvOwnerName.setOnClickListener(this);
        mTvSelectSource = (TextView) findViewById(R.id.tv_select_source);
        mTvSelectSource.setOnClickListener(this);
        mTvCategory = (TextView) findViewById(R.id.tv_category);
        mTvCategory.setOnClickListener(this);
        mTvReportedDate = (TextView) findViewById(R.id.tv_reported_date);
        mTvReportedDate.setOnClickListener(this);
        mEtFeedback = (EditText) findViewById(R.id.et_feedback);
        TextView mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(this);
        mSourceListDatas = new ArrayList<>();
        mBvscFeedbackSourceAdapter = new BvscFeedbackSourceAdapter(mSourceListDatas);
        mCategoryListDatas = new ArrayList<>();
        mBvscFeedbackCategoryAdapter = new BvscFeedbackCategoryAdapter(mCategoryListDatas);
    }

    /**
     * Reads five extras from the intent bundle, shows the unit number as the title and the project
     * and unit names in their labels, then starts both queries.
     */
    @Override
    public void initData() {
        // msg is set before either query runs because both pass it to showProgressDialog.
        int tansuoVersion = Utils.GetSystemCurrentVersion();
        if (tansuoVersion == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        unitId = bundle.getString("unitId");
        unitSn = bundle.getString("unitSn");
        unitName = bundle.getString("unitName");
        tvTitle.setText(unitSn);
        mTvProjectName.setText(projectName);
        mTvOwnerName.setText(unitName);
        QueryFeedbackSource();
        QueryFeedbackCatogory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            // Opens BvscFeedbackFlatInfoDetailsActivity-style details via
            // BvscFlatInfoDetailsActivity with project name, project id and unit id; unit number
            // and name are not forwarded.
            case R.id.tv_owner_name:
                Intent intent = new Intent(BvscFeedbackApplyActivity.this, BvscFlatInfoDetailsActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                intent.putExtra("unitId", unitId);
                startActivity(intent);
                break;
            case R.id.tv_select_source:
                // 0 means the source list and 1 the category list; showDataDialog picks its title
                // and adapter from this, and its item listener reads it again at click time to
                // decide which field to fill.
                spinnerFlag = 0;
                showDataDialog();
                break;
            case R.id.tv_category:
                spinnerFlag = 1;
                showDataDialog();
                break;
            case R.id.tv_reported_date:
                // Only showFlag 1 is passed, which is the case that stores the picked date in
                // ReportedDate.
                showDateDialog(1);
                break;
            case R.id.tv_next:
                checkDataIsNull();
                break;
        }
    }

    /**
     * Holds the shown date dialog so the date click callback can dismiss it.
     */
    private AlertDialog dialog;
    private TextView tv_date, tv_week;
    private ImageView iv_left, iv_right;
    private MonthDateView monthDateView;
    /**
     * Empty until a date is picked; checkDataIsNull treats empty as not chosen. It always holds
     * the padded year-month-day text, whatever the label shows.
     */
    private String ReportedDate = "";

    /**
     * Inflates a new calendar view on each call, binds the date and week labels to MonthDateView,
     * attaches the date click and arrow listeners, then shows the dialog.
     */
    private void showDateDialog(int showFlag) {
        View dateView = LayoutInflater.from(this).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dateView);
        //左箭头
        iv_left = (ImageView) dateView.findViewById(R.id.iv_left);
        //右箭头
        iv_right = (ImageView) dateView.findViewById(R.id.iv_right);
        //日历控件
        monthDateView = (MonthDateView) dateView.findViewById(R.id.monthDateView);
        //日期控件
        tv_date = (TextView) dateView.findViewById(R.id.date_text);
        //周控件
        tv_week = (TextView) dateView.findViewById(R.id.week_text);
        //将日期和周控件绑定到日历控件进行展示
        monthDateView.setTextView(tv_date, tv_week);
        //日期点击
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());

                //拼接日
                String day = "";
                int date = monthDateView.getmSelDay();
                // Pads the day to two digits: day 7 becomes "07", day 15 stays "15".
                if (date < 10) {
                    day = "0" + date;
                } else {
                    day = "" + date;
                }
                //拼接月
                String month = "";
                // getmSelMonth is raised by one before padding, so a value of 2 gives monthData 3
                // and "03"; with day 7 the result ends in "-03-07".
                int monthData = monthDateView.getmSelMonth() + 1;
                if (monthData < 10) {
                    month = "0" + monthData;
                } else {
                    month = "" + monthData;
                }
                String dataTime = monthDateView.getmSelYear() + "-" + month + "-" + day;
                // ReportedDate always takes the padded text. The label shows it as is when
                // GetSystemCurrentVersion returns 0, or converted by CNStr2ENStrNoTime when it
                // returns 1; for any other value the label keeps its old text even though
                // ReportedDate changed.
                if (showFlag == 1) {
                    ReportedDate = dataTime;
                    int tansuoVersion = Utils.GetSystemCurrentVersion();
                    if (tansuoVersion == 0) {
                        mTvReportedDate.setText(ReportedDate);
                    } else if (tansuoVersion == 1) {
                        String dataEn = DateFormatUtils.CNStr2ENStrNoTime(ReportedDate);
                        mTvReportedDate.setText(dataEn);
                    }
                }
                // Uses the dialog field, which is assigned from builder.show() after this listener
                // is attached; the callback only runs on a click inside the shown dialog, so the
                // field is set by then.
                dialog.dismiss();
            }
        });
        // Must run after iv_left, iv_right and monthDateView are assigned above, since the arrow
        // listeners call into monthDateView.
        setOnlistener();
        //显示
        dialog = builder.show();
    }

    /**
     * 监听
     */
    private void setOnlistener() {
        //左箭头点击监听
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //左切换控件
                monthDateView.onLeftClick();
            }
        });
        //右箭头点击监听
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //右切换控件
                monthDateView.onRightClick();
            }
        });
    }

    /**
     * Starts at -1; until a source or category label is clicked, showDataDialog would match
     * neither branch and set no title or adapter.
     */
    private int spinnerFlag = -1;
    /**
     * Empty until chosen in the list dialog; checkDataIsNull uses isEmpty to detect a missing
     * choice.
     */
    private String mSourceId = "";
    private String mCategoryId = "";

    /**
     * Builds a fresh list dialog on each call and fills it with the adapter chosen by spinnerFlag.
     * The selected row's id goes into mSourceId or mCategoryId and its name into the matching
     * label, then the dialog closes.
     */
    private void showDataDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.list_dialog, null);
        dialog.setView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        ListView dialogList = (ListView) view.findViewById(R.id.dialog_list);
        ExpandableListView expandListView = (ExpandableListView) view.findViewById(R.id.expand_list);


        if (spinnerFlag == 0) {
            title.setText(getResources().getString(R.string.bvsc_feedback_apply_select_source_title));
            dialogList.setAdapter(mBvscFeedbackSourceAdapter);
        } else if (spinnerFlag == 1) {
            title.setText(getResources().getString(R.string.bvsc_feedback_apply_category_title));
            dialogList.setAdapter(mBvscFeedbackCategoryAdapter);
        }

        dialog.show();

        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (spinnerFlag == 0) {
                    // position indexes the same list the adapter displays, so the id and name come
                    // from the row the user tapped.
                    mSourceId = mSourceListDatas.get(position).getSource_id();
                    mTvSelectSource.setText(mSourceListDatas.get(position).getSource_name());
                } else if (spinnerFlag == 1) {
                    mCategoryId = mCategoryListDatas.get(position).getCategory_id();
                    mTvCategory.setText(mCategoryListDatas.get(position).getCategory_name());
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Checks source, category, date and feedback text in that order; the first missing one shows
     * its hint toast and stops. Feedback text is trimmed, so blank or whitespace-only text counts
     * as empty, and the trimmed text is sent under the key "reamrks". Unit name is not forwarded.
     */
    public void checkDataIsNull() {
        if (mSourceId.isEmpty()) {
            showToast(getResources().getString(R.string.bvsc_feedback_sourc_hint));
            return;
        }
        if (mCategoryId.isEmpty()) {
            showToast(getResources().getString(R.string.bvsc_feedback_category_hint));
            return;
        }
        if (ReportedDate.isEmpty()) {
            showToast(getResources().getString(R.string.bvsc_feedback_reported_date_hint));
            return;
        }
        if (mEtFeedback.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.bvsc_feedback_feedback_hint));
            return;
        }
        Intent intent = new Intent(BvscFeedbackApplyActivity.this, BvscFeedbackApplySummaryActivity.class);
        intent.putExtra("projectName", projectName);
        intent.putExtra("projectId", projectId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitSn", unitSn);
        intent.putExtra("mSourceId", mSourceId);
        intent.putExtra("mCategoryId", mCategoryId);
        intent.putExtra("ReportedDate", ReportedDate);
        intent.putExtra("reamrks", mEtFeedback.getText().toString().trim());
        startActivity(intent);
    }

    /**
     * Reads the stored login bean, builds a request with its uid and token and the project id, and
     * posts it as JSON to NetApi.QueryFeedbackSource. parseNetworkResponse turns the body into
     * BvscQueryFeedbackSourceResultBean, which onResponse receives.
     */
    private void QueryFeedbackSource() {
        showProgressDialog(msg);
        String url = null;
        try {
            // Any exception before execute, such as a missing or unreadable stored login, is
            // caught at the bottom, which closes the dialog. In that case no request is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscQueryDescriptionRequestBean descriptionRequestBean = new BvscQueryDescriptionRequestBean();
            descriptionRequestBean.setUid(loginBean.getUid());
            descriptionRequestBean.setToken(loginBean.getToken());
            descriptionRequestBean.setProject_id(projectId);
            url = NetApi.QueryFeedbackSource;
            String jsonString = GsonUtil.GsonString(descriptionRequestBean);
            Logger.e("CMSC1056--查询feedback的source--上传参数", jsonString);
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Closes the progress dialog as soon as a body arrives, before
                            // parsing; onError closes it on failure, so the dialog is closed on
                            // both paths.
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1056--查询feedback的source--返回值", string);
                            // The parsed bean becomes the Object passed to onResponse, which is
                            // why it is cast there.
                            return GsonUtil.GsonToBean(string, BvscQueryFeedbackSourceResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscQueryFeedbackSourceResultBean resultBean = (BvscQueryFeedbackSourceResultBean) response;
                            try {
                                int tansuoVersion = Utils.GetSystemCurrentVersion();
                                // A null bean shows "NO DATA". errno 0 appends the result when it
                                // is non-null, and a null result changes nothing. errno 2 opens
                                // the login dialog. errno 7 and every other code show an error
                                // text: errstr_cn when GetSystemCurrentVersion returns 0, errstr
                                // otherwise.
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // addAll appends rather than replaces; the list starts
                                            // empty in initView, and initData runs this query
                                            // once, so each source is listed once.
                                            mSourceListDatas.addAll(resultBean.getResult());
                                            mBvscFeedbackSourceAdapter.notifyDataSetChanged();
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(BvscFeedbackApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (tansuoVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (tansuoVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Any exception thrown while reading the bean or updating the
                                // adapter is turned into a generic toast, so the callback does not
                                // throw.
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when reading the login bean or building the request fails; no request is
            // sent, and the dialog opened above is closed here.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Mirrors QueryFeedbackSource with the same request fields but a different URL and result
     * class. Its results go to mCategoryListDatas and mBvscFeedbackCategoryAdapter, and it handles
     * errno the same way.
     */
    private void QueryFeedbackCatogory() {
        showProgressDialog(msg);
        String url = null;
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscQueryDescriptionRequestBean descriptionRequestBean = new BvscQueryDescriptionRequestBean();
            descriptionRequestBean.setUid(loginBean.getUid());
            descriptionRequestBean.setToken(loginBean.getToken());
            descriptionRequestBean.setProject_id(projectId);
            url = NetApi.QueryFeedbackCategory;
            String jsonString = GsonUtil.GsonString(descriptionRequestBean);
            Logger.e("CMSC1057--查询feedback的category--上传参数", jsonString);
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Closes the progress dialog as soon as the category response body
                            // arrives, before parsing.
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1057--查询feedback的category--返回值", string);
                            return GsonUtil.GsonToBean(string, BvscQueryFeedbackCategoryyResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscQueryFeedbackCategoryyResultBean resultBean = (BvscQueryFeedbackCategoryyResultBean) response;
                            try {
                                int tansuoVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // Appends to the list shown by the category dialog;
                                            // this query runs once from initData.
                                            mCategoryListDatas.addAll(resultBean.getResult());
                                            mBvscFeedbackCategoryAdapter.notifyDataSetChanged();
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(BvscFeedbackApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (tansuoVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (tansuoVersion == 0) {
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

}
