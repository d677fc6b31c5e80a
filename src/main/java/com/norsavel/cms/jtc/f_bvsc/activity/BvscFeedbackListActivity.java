/*
 * Shows one project's feedback records in three pager pages and lets the user narrow them by a
 * cascading block, storey and units filter held in three string fields. initData reads the project
 * from the launching intent and needs the views that initView has already bound. Each filter label
 * opens a picker dialog whose options come from a JSON POST to the server, written into a list
 * that the dialog's adapter and the response callback share. Picking an option updates the fields
 * and labels, then asks the page now on screen to reload with the filter.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoLocationAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscBlockRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatInfoLocationResultBean;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFeedbackDeletedFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFeedbackReportedFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFeedbackRespondedFragment;
import com.norsavel.cms.jtc.home.adapter.MainPagerAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.NoScrollViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Hosts three feedback lists (reported, responded, deleted) in one pager. A single
 * block/storey/units filter is shared by all three: the page on screen is reloaded when the
 * filter changes, and another page when its tab is chosen.
 */
public class BvscFeedbackListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Label for the project name taken from the intent extras; set once in initData.
     */
    private TextView mTvProjectName;
    /**
     * Filter labels for block, storey and units; each opens the picker for its level and shows
     * either the chosen value or a placeholder string.
     */
    private TextView mTvBlk;
    private TextView mTvSty;
    private TextView mTvUnits;
    /**
     * Tab labels for the three pages, in pager order 0, 1 and 2; changeTitleState restyles them.
     */
    private TextView mTvReported;
    private TextView mTvResponded;
    private TextView mTvDeleted;
    /**
     * Pager holding the three pages in the order reported, responded, deleted; onClick maps its
     * current index to a page by that order.
     */
    private NoScrollViewPager mNsvpContent;
    private BvscFeedbackReportedFragment mBvscFeedbackReportedFragment;
    private BvscFeedbackRespondedFragment mFeedbackRespondedFragment;
    private BvscFeedbackDeletedFragment mBvscFeedbackDeletedFragment;
    private String projectName;
    private String projectId;
    /**
     * Current filter values sent to the pages; an empty string is the cleared state, set at start,
     * by the refresh button, and for the lower levels whenever a higher level is picked.
     */
    private String mBlock = "";
    private String mStorey = "";
    private String mUnits = "";

    /**
     * Adapter and backing list of the picker dialog now open; both are replaced each time a dialog
     * opens, and the network callback fills whichever list is current when the reply arrives.
     */
    private BvscFlatInfoLocationAdapter mBvscFlatInfoLocationAdapter;
    private List<BvscFlatInfoLocationResultBean.ResultBean> mLocationList;

    /**
     * Text for the progress dialog that QueryLocation shows while a picker request is running.
     */
    private String msg;

    /**
     * Finds the title bar controls and screen views and routes every click to onClick; the title
     * bar's third control opens the guide screen.
     */
    @Override
    public void initView() {
        TextView tv_title = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.bvsc_feedback_title));

        Button title_bar_left_menu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);

        ImageView refresh_btn = findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        refresh_btn.setVisibility(View.VISIBLE);
        refresh_btn.setOnClickListener(this);

        TextView function_text = findViewById(R.id.function_text);
        function_text.setVisibility(View.VISIBLE);
        function_text.setOnClickListener(this);
        function_text.setText("Home");

        mTvProjectName = findViewById(R.id.tv_project_name);
        mTvBlk = findViewById(R.id.tv_blk);
        mTvSty = findViewById(R.id.tv_sty);
        mTvUnits = findViewById(R.id.tv_units);

        mTvBlk.setOnClickListener(this);
        mTvSty.setOnClickListener(this);
        mTvUnits.setOnClickListener(this);

        mTvReported = findViewById(R.id.tv_reported);
        mTvResponded = findViewById(R.id.tv_responded);
        mTvDeleted = findViewById(R.id.tv_deleted);

        mTvReported.setOnClickListener(this);
        mTvResponded.setOnClickListener(this);
        mTvDeleted.setOnClickListener(this);

        mNsvpContent = findViewById(R.id.nsvp_content);
    }

    /**
     * Expects intent extras carrying projectName and projectId, and passes both to every page in
     * one shared bundle.
     */
    @Override
    public void initData() {
        // Both branches pick the same string, so the progress text does not depend on the system
        // version value.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        mTvProjectName.setText(projectName);

        ArrayList<BaseVisibleInitFragment> fragments = new ArrayList<>();
        mBvscFeedbackReportedFragment = new BvscFeedbackReportedFragment();
        mFeedbackRespondedFragment = new BvscFeedbackRespondedFragment();
        mBvscFeedbackDeletedFragment = new BvscFeedbackDeletedFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("projectName", projectName);
        bundle2.putString("projectId", projectId);
        mBvscFeedbackReportedFragment.setArguments(bundle2);
        mFeedbackRespondedFragment.setArguments(bundle2);
        mBvscFeedbackDeletedFragment.setArguments(bundle2);
        fragments.add(mBvscFeedbackReportedFragment);
        fragments.add(mFeedbackRespondedFragment);
        fragments.add(mBvscFeedbackDeletedFragment);
        // The pages are added in the same order the tab indices use, so item 0 is reported, 1
        // responded and 2 deleted.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mNsvpContent.setAdapter(adapter);
        mNsvpContent.setOnTouchListener(new View.OnTouchListener() {
            // Returning false leaves touch events unconsumed by this listener, so the pager still
            // gets them through its own handling.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // ViewPager keeps this many pages alive on each side of the current one; with three pages
        // at most two apart, all three stay created.
        mNsvpContent.setOffscreenPageLimit(3);
        //设置ViewPager默认展示页面为"第0个页面"
        mNsvpContent.setCurrentItem(0);
        // Styles the first tab as selected to match the pager's starting page.
        changeTitleState(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bvsc_feedback_list;
    }

    /**
     * Single click handler for the title bar, the filter labels and the tabs, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            // Clears all three filter levels, puts the placeholders back, and reloads only the
            // page on screen; the other pages get the empty filter through showFilter when their
            // tab is next chosen.
            case com.norsavel.lib_commons.R.id.refresh_btn:
                mBlock = "";
                mStorey = "";
                mUnits = "";
                mTvBlk.setText(getResources().getString(R.string.bvsc_flats_list_blk));
                mTvSty.setText(getResources().getString(R.string.bvsc_flats_list_sty));
                mTvUnits.setText(getResources().getString(R.string.bvsc_flats_list_units));
                int currentItem = mNsvpContent.getCurrentItem();
                if (currentItem == 0) {
                    mBvscFeedbackReportedFragment.refreshData(mBlock, mStorey, mUnits);
                } else if (currentItem == 1) {
                    mFeedbackRespondedFragment.refreshData(mBlock, mStorey, mUnits);
                } else if (currentItem == 2) {
                    mBvscFeedbackDeletedFragment.refreshData(mBlock, mStorey, mUnits);
                }
                break;
            case R.id.function_text:
                intent = new Intent(mContext, BvscGuideActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                mContext.startActivity(intent);
                break;
            // Flag 1, 2 or 3 selects the block, storey or units picker in showLocationDialog.
            case R.id.tv_blk:
                showLocationDialog(1);
                break;
            case R.id.tv_sty:
                showLocationDialog(2);
                break;
            case R.id.tv_units:
                showLocationDialog(3);
                break;
            // Switching tabs hands the current filter to the page, then moves the pager. A page
            // shown before reloads if its filter changed; a page shown the first time loads with
            // it once.
            case R.id.tv_reported:
                changeTitleState(0);
                mBvscFeedbackReportedFragment.showFilter(mBlock, mStorey, mUnits);
                mNsvpContent.setCurrentItem(0);
                break;
            case R.id.tv_responded:
                changeTitleState(1);
                mFeedbackRespondedFragment.showFilter(mBlock, mStorey, mUnits);
                mNsvpContent.setCurrentItem(1);
                break;
            case R.id.tv_deleted:
                changeTitleState(2);
                mBvscFeedbackDeletedFragment.showFilter(mBlock, mStorey, mUnits);
                mNsvpContent.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the tab at index white text on the blue background and the other two black text with
     * no border; an index other than 0, 1 or 2 changes nothing.
     */
    private void changeTitleState(int index) {
        if (index == 0) {
            mTvReported.setTextColor(getResources().getColor(R.color.white_textcolor));
            mTvReported.setBackgroundResource(R.drawable.textview_blue_bg);
            mTvResponded.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvResponded.setBackgroundResource(R.drawable.textview_no_border);
            mTvDeleted.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvDeleted.setBackgroundResource(R.drawable.textview_no_border);
        } else if (index == 1) {
            mTvReported.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvReported.setBackgroundResource(R.drawable.textview_no_border);
            mTvResponded.setTextColor(getResources().getColor(R.color.white_textcolor));
            mTvResponded.setBackgroundResource(R.drawable.textview_blue_bg);
            mTvDeleted.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvDeleted.setBackgroundResource(R.drawable.textview_no_border);
        } else if (index == 2) {
            mTvReported.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvReported.setBackgroundResource(R.drawable.textview_no_border);
            mTvResponded.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvResponded.setBackgroundResource(R.drawable.textview_no_border);
            mTvDeleted.setTextColor(getResources().getColor(R.color.white_textcolor));
            mTvDeleted.setBackgroundResource(R.drawable.textview_blue_bg);
        }
    }

    /**
     * Builds a new dialog with an empty option list, starts the server query for the level given
     * by flag, and shows the dialog at once; options appear when the reply fills mLocationList.
     * For flag 2 with block A already picked, the query sends type "storey", block "A" and storey
     * "", so the server can limit storeys to block A.
     */
    private void showLocationDialog(int flag) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View inflate = getLayoutInflater().inflate(R.layout.rv_list_dialog, null);
        alertDialog.setView(inflate);
        TextView title = inflate.findViewById(R.id.title);
        RecyclerView rv_dialog_list = inflate.findViewById(R.id.rv_dialog_list);

        LinearLayoutManager dialog_layoutmanager = new LinearLayoutManager(this);
        dialog_layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_dialog_list.setLayoutManager(dialog_layoutmanager);

        // A fresh list per dialog means options from an earlier picker never show in this one.
        mLocationList = new ArrayList<>();
        mBvscFlatInfoLocationAdapter = new BvscFlatInfoLocationAdapter(R.layout.rv_list_dialog_item, mLocationList, flag);
        rv_dialog_list.setAdapter(mBvscFlatInfoLocationAdapter);

        // The type string sent is "block", "storey" or "units" for flags 1 to 3; the current block
        // and storey are sent with every level.
        if (flag == 1) {
            title.setText(getResources().getString(R.string.bvsc_flat_info_block));
            QueryLocation("block", mBlock, mStorey);
        } else if (flag == 2) {
            title.setText(getResources().getString(R.string.bvsc_flat_info_storey));
            QueryLocation("storey", mBlock, mStorey);
        } else if (flag == 3) {
            title.setText(getResources().getString(R.string.bvsc_flat_info_units));
            QueryLocation("units", mBlock, mStorey);
        }

        alertDialog.show();
        // The listener is set after show(), before any reply can fill the list, so every
        // selectable row already has it.
        mBvscFlatInfoLocationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Picking a level clears the levels below it and keeps those above: a new
                    // block resets storey and units, a new storey resets units only, and units
                    // resets nothing. Each branch then reloads the page on screen and the dialog
                    // closes.
                    case R.id.rl_content:
                        if (flag == 1) {
                            mBlock = mLocationList.get(position).getBlock();
                            mTvBlk.setText(mLocationList.get(position).getBlock());
                            mStorey = "";
                            mTvSty.setText(getResources().getString(R.string.bvsc_flats_list_sty));
                            mUnits = "";
                            mTvUnits.setText(getResources().getString(R.string.bvsc_flats_list_units));
                            // Only the visible page reloads here; the others are brought up to
                            // date by showFilter when the user switches tabs.
                            int currentItem = mNsvpContent.getCurrentItem();
                            if (currentItem == 0) {
                                mBvscFeedbackReportedFragment.refreshData(mBlock, mStorey, mUnits);
                            } else if (currentItem == 1) {
                                mFeedbackRespondedFragment.refreshData(mBlock, mStorey, mUnits);
                            } else if (currentItem == 2) {
                                mBvscFeedbackDeletedFragment.refreshData(mBlock, mStorey, mUnits);
                            }
                        } else if (flag == 2) {
                            mStorey = mLocationList.get(position).getStorey();
                            mTvSty.setText(mLocationList.get(position).getStorey());
                            mUnits = "";
                            mTvUnits.setText(getResources().getString(R.string.bvsc_flats_list_units));
                            int currentItem = mNsvpContent.getCurrentItem();
                            if (currentItem == 0) {
                                mBvscFeedbackReportedFragment.refreshData(mBlock, mStorey, mUnits);
                            } else if (currentItem == 1) {
                                mFeedbackRespondedFragment.refreshData(mBlock, mStorey, mUnits);
                            } else if (currentItem == 2) {
                                mBvscFeedbackDeletedFragment.refreshData(mBlock, mStorey, mUnits);
                            }
                        } else if (flag == 3) {
                            mUnits = mLocationList.get(position).getUnits();
                            mTvUnits.setText(mLocationList.get(position).getUnits());
                            int currentItem = mNsvpContent.getCurrentItem();
                            if (currentItem == 0) {
                                mBvscFeedbackReportedFragment.refreshData(mBlock, mStorey, mUnits);
                            } else if (currentItem == 1) {
                                mFeedbackRespondedFragment.refreshData(mBlock, mStorey, mUnits);
                            } else if (currentItem == 2) {
                                mBvscFeedbackDeletedFragment.refreshData(mBlock, mStorey, mUnits);
                            }
                        }
                        alertDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * BVSC_flat_info_三级联动筛选块、楼层、单位
     */
    private void QueryLocation(String mFlag, String mBlock, String mStorey) {
        // The progress dialog is closed on every path the code shows: when the response is parsed,
        // on a network error, or in the outer catch.
        showProgressDialog(msg);
        try {
            // The stored login bean supplies uid and token. Any failure here or while building the
            // request is caught at the bottom, which closes the dialog.
            String mSysparamFromSp = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(mSysparamFromSp);

            BvscBlockRequestBean bvscBlockRequestBean = new BvscBlockRequestBean();
            bvscBlockRequestBean.setUid(loginBean.getUid());
            bvscBlockRequestBean.setToken(loginBean.getToken());
            bvscBlockRequestBean.setProject_id(projectId);
            bvscBlockRequestBean.setType(mFlag);
            bvscBlockRequestBean.setBlock(mBlock);
            bvscBlockRequestBean.setStorey(mStorey);
            // Units are always sent empty, since no level below units depends on it.
            bvscBlockRequestBean.setUnits("");
            String mAddBillParam = GsonUtil.GsonString(bvscBlockRequestBean);
            Logger.e("CMSC1002--房屋级联筛选（mBlock,mStorey,mUnits）--上传参数", mAddBillParam);
            // Posts the request body as a JSON string; the reply is turned into a result bean in
            // parseNetworkResponse and handled in onResponse.
            OkHttpUtils.postString().url(NetApi.QueryBlockStoreyUnits).mediaType(MediaType.parse("application/json; charset=utf-8")).content(mAddBillParam).build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            // The dialog is closed before the body is read, so it also closes when
                            // reading or parsing throws.
                            dismissProgressDialog();
                            String json = response.body().string();
                            Logger.e("CMSC1002--房屋级联筛选（mBlock,mStorey,mUnits）--返回值", json);
                            return GsonUtil.GsonToBean(json, BvscFlatInfoLocationResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            //NetError
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            // Errno 0 means success; errno 2 opens the login prompt; any other
                            // errno shows the server's message, the errstr_cn text when the system
                            // version value is 0 and errstr otherwise. A null bean shows "NO
                            // DATA".
                            BvscFlatInfoLocationResultBean mObj = (BvscFlatInfoLocationResultBean) o;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (mObj != null) {
                                    if (mObj.getErrno() == 0) {
                                        // A successful reply with a null result leaves the option
                                        // list empty, so the dialog stays open with no choices.
                                        if (mObj.getResult() != null) {
                                            // Old entries are dropped before adding, so the list
                                            // holds only this reply's options.
                                            if (mLocationList.size() > 0) {
                                                mLocationList.clear();
                                            }
                                            mLocationList.addAll(mObj.getResult());
                                            // The adapter wraps mLocationList itself, so a notify
                                            // after changing the list is enough to show the new
                                            // rows.
                                            mBvscFlatInfoLocationAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        if (mObj.getErrno() == 2) {
                                            Util.showDialogLogin(BvscFeedbackListActivity.this);
                                        } else if (mObj.getErrno() == 7) {
                                            if (version == 0) {
                                                showToast(mObj.getErrstr_cn());
                                            } else {
                                                showToast(mObj.getErrstr());
                                            }
                                        } else {
                                            if (version == 0) {
                                                showToast(mObj.getErrstr_cn());
                                            } else {
                                                showToast(mObj.getErrstr());
                                            }
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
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
