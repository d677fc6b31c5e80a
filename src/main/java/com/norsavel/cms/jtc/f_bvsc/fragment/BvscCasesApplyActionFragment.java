/*
 * Shows one application's defect checklist as the first page of a pager, and lets the user pick a
 * joint inspection date, add, edit or delete defects, and notify the subcontractor. initData reads
 * projectName, projectId and applyId from the arguments, and the host activity pushes the list and
 * edit permission through refreshDefectListData and unitId/unitSn through the setters. Row and
 * button clicks either open the add/edit or detail activities or post JSON requests built from the
 * login bean stored in preferences. A successful delete asks the host activity to re-query the
 * defect details, and a successful notify finishes the host activity. The host must be a
 * BvscCasesApplyAndDetailsActivity, because several paths cast getActivity() to it.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesAddDefectChecklistActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesApplyAndDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesDefectDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscCasesDefectListAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectDetailsResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscNotifySubConRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscNotifySubConResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.DelDefectRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.DelDefectResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.ScrollViewAddViewPager;
import com.norsavel.cms.jtc.view.SwipeItemLayout;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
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

public class BvscCasesApplyActionFragment extends BaseVisibleInitFragment implements View.OnClickListener {
    private TextView mTvJointInspectionDate;
    private List<Integer> list;
    private RecyclerView mRvListview;
    private BvscCasesDefectListAdapter rvListAdapter;
    /**
     * Backing list shared by reference with rvListAdapter, so refreshDefectListData clears and
     * refills it in place instead of replacing it; null until initView runs.
     */
    private List<BvscDefectDetailsResultBean.ResultBean.ItemsBean> mDataList;
    private String projectId;
    private String projectName;
    private String applyId;
    private AlertDialog dialog;
    private ImageView iv_left, iv_right;
    private TextView tv_date, tv_week;
    private MonthDateView monthDateView;
    private ImageView iv_add_checklist;
    /**
     * unitSn and unitId start empty, are set only through the public setters, and are forwarded
     * unchanged to the add/edit checklist activity.
     */
    private String unitSn = "";
    private String unitId = "";
    private TextView tv_notify;
    /**
     * Holds the picked date in yyyy-MM-dd form whatever the label shows; it stays empty until a
     * date is clicked, and while empty the notify button only shows a hint toast.
     */
    private String mInspectionDate = "";
    /**
     * Created lazily once and reused, so the remove-then-add in refreshDefectListData always deals
     * with the same listener instance.
     */
    private SwipeItemLayout.OnSwipeItemTouchListener swipeTouchListener;

    /**
     * Progress-dialog text for both network calls, filled in initData.
     */
    private String msg;

    @Override
    public int getContentViewLayoutId() {
        list = new ArrayList<>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);
        return R.layout.fragment_bvsc_cases_apply_action;
    }

    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null and
     * initView skips registering the page.
     */
    private ScrollViewAddViewPager mNsvpContent;

    public BvscCasesApplyActionFragment() {
    }

    public BvscCasesApplyActionFragment(ScrollViewAddViewPager nsvp_content) {
        this.mNsvpContent = nsvp_content;
    }

    @Override
    public void initView(View view) {
        if (mNsvpContent != null) {
            // Registers this fragment's root view as page 0 of the hosting scroll container.
            mNsvpContent.setObjectForPosition(view, 0);
        }

        mTvJointInspectionDate = view.findViewById(R.id.tv_joint_inspection_date);
        mTvJointInspectionDate.setOnClickListener(this);

        iv_add_checklist = view.findViewById(R.id.iv_add_checklist);
        iv_add_checklist.setOnClickListener(this);
        tv_notify = view.findViewById(R.id.tv_notify);
        tv_notify.setOnClickListener(this);

        // The list id comes from the lib_commons resources, not from this module's R.
        mRvListview = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListview.setLayoutManager(manager);
        mDataList = new ArrayList<>();
        rvListAdapter = new BvscCasesDefectListAdapter(R.layout.adapter_add_defect_item, mDataList);
        mRvListview.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del:
                        // Deletion goes to the server first and nothing is removed locally; the
                        // row disappears only when the host re-queries the details after a success
                        // response.
                        DelDefect(mDataList.get(position).getCheck_id());
                        break;
                    case R.id.main:
                        Intent intent1 = new Intent(getActivity(), BvscCasesDefectDetailsActivity.class);
                        intent1.putExtra("projectName", projectName);
                        intent1.putExtra("projectId", projectId);
                        intent1.putExtra("applyId", applyId);
                        intent1.putExtra("checkId", mDataList.get(position).getCheck_id());
                        // onActivityResult here acts only on BvscCaseAddDefectApplyCode, so
                        // results returned under this request code trigger no refresh in this
                        // fragment.
                        startActivityForResult(intent1, ConstantValue.BvscCaseDealDefectChecklistCode);

                        break;
                    case R.id.tv_edit:
                        Intent intent = new Intent(getActivity(), BvscCasesAddDefectChecklistActivity.class);
                        intent.putExtra("projectName", projectName);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("unitSn", unitSn);
                        intent.putExtra("applyId", applyId);
                        intent.putExtra("unitId", unitId);
                        intent.putExtra("checkId", mDataList.get(position).getCheck_id());
                        // Editing reuses the add request code, so a matching result refreshes the
                        // host just as for an add; it passes the row's check id where the add
                        // button passes an empty string.
                        startActivityForResult(intent, ConstantValue.BvscCaseAddDefectApplyCode);
                        break;

                }
            }
        });


    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // Needs the fragment to have been created with arguments; if getArguments() returns null
        // this line throws a NullPointerException.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        applyId = getArguments().getString("applyId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notify:
                // A date must have been picked in showDateDialog before the notify request is
                // sent.
                if (mInspectionDate.isEmpty()) {
                    showToast(getResources().getString(R.string.bvsc_defect_inspection_date_hint));

                } else {
                    NotifySubCon();
                }

                break;
            case R.id.tv_joint_inspection_date:
                showDateDialog();
                break;
            case R.id.iv_add_checklist:
                Intent intent = new Intent(getActivity(), BvscCasesAddDefectChecklistActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                intent.putExtra("unitSn", unitSn);
                intent.putExtra("applyId", applyId);
                intent.putExtra("unitId", unitId);
                intent.putExtra("checkId", "");
                startActivityForResult(intent, ConstantValue.BvscCaseAddDefectApplyCode);
                break;
        }
    }

    /**
     * Inflates a new dialog on every call and rebinds the calendar view fields to it, so
     * setOnlistener and the date callback always act on the dialog currently shown.
     */
    private void showDateDialog() {
        View dv = LayoutInflater.from(getActivity()).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dv);
        iv_left = dv.findViewById(R.id.iv_left);
        iv_right = dv.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) dv.findViewById(R.id.monthDateView);
        tv_date = (TextView) dv.findViewById(R.id.date_text);
        tv_week = (TextView) dv.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // The selected month is treated as zero-based, hence the +1 here and below.
                Logger.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
                String str;
                int selDay = monthDateView.getmSelDay();
                // Zero-pads day and month to two digits: day 5 becomes "05" while day 12 stays
                // "12", and month index 2 becomes 3 and then "03".
                if (selDay < 10) {
                    str = "0" + selDay;
                } else {
                    str = selDay + "";
                }
                String str1;
                int selMonth = monthDateView.getmSelMonth() + 1;
                if (selMonth < 10) {
                    str1 = "0" + selMonth + "";
                } else {
                    str1 = selMonth + "";
                }

                String date = monthDateView.getmSelYear() + "-" + str1 + "-" + str;
                // Stored before the label is set, so the request always carries yyyy-MM-dd.
                // Version 0 shows that raw string, version 1 shows the CNStr2ENStrNoTime
                // conversion, and any other version leaves the label unchanged although the date
                // is still stored.
                mInspectionDate = date;
                int version = Utils.GetSystemCurrentVersion();
                if (version == 0) {
                    mTvJointInspectionDate.setText(date);
                } else if (version == 1) {
                    String endStr = DateFormatUtils.CNStr2ENStrNoTime(date);
                    mTvJointInspectionDate.setText(endStr);
                }
                // dialog is assigned only by builder.show() below, and a date can be clicked only
                // after the dialog is shown, so it is non-null here.
                dialog.dismiss();
            }
        });

        // Must run after iv_left and iv_right are looked up from the new layout; the arrows move
        // the calendar to the previous or next page.
        setOnlistener();
        dialog = builder.show();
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
     * Called by the host activity and needs initView to have run, since mDataList is null before
     * that. A null list or a null inspect_date_edit value throws here. Each call replaces the
     * whole list rather than appending to it.
     */
    public void refreshDefectListData(List<BvscDefectDetailsResultBean.ResultBean.ItemsBean> listBeans, BvscDefectDetailsResultBean.ResultBean.ActionBean actionBean) {
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        mDataList.addAll(listBeans);
        rvListAdapter.notifyDataSetChanged();
        // Only the exact string "1" shows the date, add and notify controls and enables swiping on
        // rows; any other value hides the three controls.
        if (actionBean.getInspect_date_edit().equals("1")) {
            mTvJointInspectionDate.setVisibility(View.VISIBLE);
            iv_add_checklist.setVisibility(View.VISIBLE);
            tv_notify.setVisibility(View.VISIBLE);
            if (swipeTouchListener == null) {
                swipeTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(getContext());
            }
            // Removing before adding keeps repeated refreshes from registering the same swipe
            // listener more than once.
            mRvListview.removeOnItemTouchListener(swipeTouchListener);
            mRvListview.addOnItemTouchListener(swipeTouchListener);
        } else {
            mTvJointInspectionDate.setVisibility(View.GONE);
            iv_add_checklist.setVisibility(View.GONE);
            tv_notify.setVisibility(View.GONE);
        }
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitSn(String unitSn) {
        this.unitSn = unitSn;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal BvscCaseAddDefectApplyCode; only
        // then is the host told to rebuild its UI, which fails with a ClassCastException if the
        // host is another activity type.
        if (requestCode == ConstantValue.BvscCaseAddDefectApplyCode && resultCode == ConstantValue.BvscCaseAddDefectApplyCode) {
            ((BvscCasesApplyAndDetailsActivity) getActivity()).refreshUI();

        }
    }

    private void NotifySubCon() {
        // The progress dialog is closed in parseNetworkResponse, in onError, or in the outer catch
        // when the request body cannot be built.
        showProgressDialog(msg);
        try {
            String jsonString = getJsonString();
            OkHttpUtils.postString().url(NetApi.NotifySubCon)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1035--[大事件]通知分包--返回值", string);
                            // The parsed bean is what onResponse receives as its Object argument.
                            return GsonUtil.GsonToBean(string, BvscNotifySubConResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscNotifySubConResultBean bean = (BvscNotifySubConResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (bean != null) {
                                    // Error codes: 0 finishes the host activity, and 2 shows the
                                    // login dialog. Code 7 and every other code show errstr_cn
                                    // when the version is 0 and errstr otherwise.
                                    if (bean.getErrno() == 0) {
                                        getActivity().finish();
                                    } else if (bean.getErrno() == 2) {
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (bean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null parse result is reported with a fixed toast instead
                                    // of a server message.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Any exception while handling the result, such as getActivity()
                                // returning null after the fragment is detached, ends in this
                                // generic toast.
                                showToast("Unknown Error");
                            }

                        }
                    });
        } catch (Exception e) {
            // Reached when getJsonString throws, for example when no stored login bean can be
            // read, so no request is sent.
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    /**
     * 构建通知分包请求体json
     */
    private String getJsonString() throws Exception {
        // Reads the serialized login bean from preferences; if it is absent or cannot be restored,
        // the exception or cast failure goes to the caller's catch.
        LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
        BvscNotifySubConRequestBean reqBean = new BvscNotifySubConRequestBean();
        reqBean.setUid(loginBean.getUid());
        reqBean.setToken(loginBean.getToken());
        reqBean.setProject_id(projectId);
        reqBean.setApply_id(applyId);
        // Sends the unformatted yyyy-MM-dd value, not the possibly converted text shown on the
        // label.
        reqBean.setInspection_date(mInspectionDate);
        return GsonUtil.GsonString(reqBean);
    }

    /**
     * Follows the same request and response pattern as NotifySubCon, but a success reloads the
     * details instead of closing the screen.
     */
    private void DelDefect(String checkId) {
        showProgressDialog(msg);
        try {
            String jsonString = DelDefectPostString(checkId);
            OkHttpUtils.postString().url(NetApi.delDefect)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1045--[小事件]删除子表单--返回值", string);
                            return GsonUtil.GsonToBean(string, DelDefectResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DelDefectResultBean bean = (DelDefectResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (bean != null) {
                                    // On success the host re-queries this application's defect
                                    // details, which is how the deleted row leaves the list.
                                    if (bean.getErrno() == 0) {
                                        ((BvscCasesApplyAndDetailsActivity)getActivity()).QueryDefectDetails(applyId);
                                    } else if (bean.getErrno() == 2) {
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (bean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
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

    /**
     * 构建删除子表单请求体json
     */
    private String DelDefectPostString(String checkId) throws Exception {
        // Uses the same stored uid and token as the notify request, plus the apply id and the
        // row's check id.
        LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
        DelDefectRequestBean reqBean = new DelDefectRequestBean();
        reqBean.setUid(loginBean.getUid());
        reqBean.setToken(loginBean.getToken());
        reqBean.setApply_id(applyId);
        reqBean.setCheck_id(checkId);
        return GsonUtil.GsonString(reqBean);
    }
}
