/*
 * Runs the database screen: three title tabs over a ViewPager, plus a dialog for choosing a
 * project. The pager holds a single FileFragment_1 set up with pagePosition 3, flag "0" and the
 * projectId extra. Tapping the project tab fetches the next page of projects with
 * QueryProjectsApi_0101, twenty at a time, and lists them in a dialog; scrolling that list to its
 * end fetches the following page. Choosing a row passes its programId to the fragment through
 * changeProgrom. The page counter, the loading flag and proList are shared by the click handler,
 * the scroll listener and the result callback.
 */
package com.norsavel.cms.jtc.home.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.api.QueryProjectsApi_0101;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.home.adapter.DialogContentAdapter;
import com.norsavel.cms.jtc.home.adapter.PlatFileFragViewpagerAdapter;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.ProjectBean;
import com.norsavel.cms.jtc.home.fragment.FileFragment_1;
import com.norsavel.lib_commons.utils.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资料库
 *
 */
public class Fileplatform extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private FileFragment_1 fileFragment_3;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RadioGroup fileGroup;
    private RadioButton fileBtn_1;
    private RadioButton fileBtn_2;
    private RadioButton fileBtn_3;
    private ViewPager filefragViewpager;
    private List<TextView> titleList;
    private TextView titleText;
    private TextView paltBtn;
    private TextView companyBtn;
    private TextView projectBtn;
    private Button leftBtn;
    private AlertDialog dialog;
    private View view;
    private QueryProjectsApi_0101 queryProjectsApi;
    private DialogContentAdapter adapter;
    private ArrayList<ProjectBean> proList;
    /**
     * Colour bars under the three tabs, in the same order as titleList, so index i in both lists
     * belongs to one tab.
     */
    private final List<View> viewList = new ArrayList<>();
    /**
     * One past the last visible row of the project list, computed as firstVisibleItem +
     * visibleItemCount from the latest scroll event.
     */
    private int lastVisibleItem = 0;
    /**
     * Next page of projects to request, starting at 1. It moves forward only after a page parses
     * into a list.
     */
    private int page = 1;
    /**
     * True while a project list request is pending, so the same page is not requested twice.
     */
    private volatile boolean loading = false;

    @Override
    public void initView() {
        titleText = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        paltBtn = findViewById(R.id.basic_msg);
        companyBtn = findViewById(R.id.qualification_msg);
        projectBtn = findViewById(R.id.project_msg);
        leftBtn = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        fileGroup = findViewById(R.id.file_group);
        fileBtn_1 = findViewById(R.id.file_btn_1);
        fileBtn_2 = findViewById(R.id.file_btn_2);
        fileBtn_3 = findViewById(R.id.file_btn_3);
        filefragViewpager = findViewById(R.id.filefrag_viewpager);
        View item_view1 = findViewById(R.id.item_view1);
        View item_view2 = findViewById(R.id.item_view2);
        View item_view3 = findViewById(R.id.item_view3);
        viewList.add(item_view1);
        viewList.add(item_view2);
        viewList.add(item_view3);
    }

    @Override
    public void initData() {
        final String projectId = getIntent().getStringExtra("projectId");
        titleText.setText(getResources().getString(R.string.database));
        //设置左边按钮可见
        leftBtn.setVisibility(View.VISIBLE);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fileGroup.setOnCheckedChangeListener(this);
        titleList = new ArrayList<>();
        titleList.add(paltBtn);
        titleList.add(companyBtn);
        titleList.add(projectBtn);
        // 选择文件的类型
        List<Fragment> fileFragmentlist = new ArrayList<>();

        fileFragment_3 = new FileFragment_1();
        Bundle bundle = new Bundle();
        bundle.putInt("pagePosition", 3);
        // These arguments set what the fragment shows: pagePosition 3 matches the value later
        // given to changeProgrom, and projectId carries over the id this screen was opened with.
        bundle.putString("flag","0");
        bundle.putString("projectId",projectId);
        fileFragment_3.setArguments(bundle);
        fileFragmentlist.add(fileFragment_3);
        PlatFileFragViewpagerAdapter fragViewpagerAdapter = new PlatFileFragViewpagerAdapter
                (getSupportFragmentManager(), fileFragmentlist);
        filefragViewpager.setAdapter(fragViewpagerAdapter);
        filefragViewpager.setOnPageChangeListener(this);

        // The dialog and its inflated list view are built once and reused, so reopening the dialog
        // keeps the rows already loaded in proList.
        dialog = new AlertDialog.Builder(this).create();
        view = getLayoutInflater().inflate(R.layout.list_dialog, null);
        proList = new ArrayList<>();
        // proList is passed to the adapter; the result callback adds to proList and then calls
        // notifyDataSetChanged.
        adapter = new DialogContentAdapter(proList, true, null);

        paltBtn.setOnClickListener(this);
        companyBtn.setOnClickListener(this);
        projectBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basic_msg:
                filefragViewpager.setCurrentItem(0);
                break;

            case R.id.qualification_msg:
                filefragViewpager.setCurrentItem(1);
                break;

            case R.id.project_msg:
                try {
                    // Each tap asks for the next page, not page 1 again, so the dialog list keeps
                    // growing; a request still pending makes queryProjectList return without
                    // asking. If the request throws, its spinner is dismissed and the dialog still
                    // opens with the rows already loaded.
                    queryProjectList();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
                showDialog(view, adapter);
                if (filefragViewpager.getCurrentItem() != 2) {
                    filefragViewpager.setCurrentItem(2);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab button gets the same blue text whichever one is checked; checkedId is not
        // used.
        fileBtn_1.setTextColor(getResources().getColor(R.color.blue));
        fileBtn_2.setTextColor(getResources().getColor(R.color.blue));
        fileBtn_3.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideAll() {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (fileFragment_3 != null) {
            fragmentTransaction.hide(fileFragment_3);
        }
        fragmentTransaction.commit();
    }

    private void showFragment(int pagePosition) {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (pagePosition == 3) {
            fragmentTransaction.show(fileFragment_3);
        }
        fragmentTransaction.commit();
    }

    public void onFinish(View view) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setTitleUnSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setTitleUnSelected(int position) {
        // One scale animation is loaded per call and applied only to the selected title.
        Animation animTitle = AnimationUtils.loadAnimation(this, R.anim.scale);
        for (int i = 0; i < titleList.size(); i++) {
            // Example: position 1 selects the second title, animates it and turns bar 1 blue,
            // while bars 0 and 2 turn white. The pager position must line up with these indexes,
            // since both lists hold three entries.
            if (i == position) {
                titleList.get(i).setSelected(true);
                titleList.get(i).startAnimation(animTitle);
                animTitle.start();
                viewList.get(i).setBackgroundResource(R.color.blue);
            } else {
                titleList.get(i).setSelected(false);
                viewList.get(i).setBackgroundResource(R.color.white);
            }
        }
    }

    private void showDialog(View view, final DialogContentAdapter adapter) {
        final ListView listView = view.findViewById(R.id.dialog_list);
        listView.setAdapter(adapter);
        dialog.setView(view);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {//滑动停止时，判断是否到达底部
                // Scroll state 0 is SCROLL_STATE_IDLE. With 20 rows loaded and rows 15 to 19 on
                // screen, lastVisibleItem is 15 + 5 = 20, which equals getCount, so the next page
                // is fetched; the loading flag blocks repeat requests while one is pending.
                if (scrollState == 0 && Fileplatform.this.lastVisibleItem == adapter.getCount()) {
                    //到达底部
                    try {
                        queryProjectList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //记录最后一个可见item的位置
                Fileplatform.this.lastVisibleItem = firstVisibleItem + visibleItemCount;
            }
        });
        dialog.show();
        listView.setOnItemClickListener(this);
    }

    private final BaseApi.ResultCallBack queryProjectResultCallBack = new BaseApi.ResultCallBack() {
        @Override
        public void onSuccess(JSONObject data) {
            // The work is posted to runOnUiThread because it touches the adapter, the progress
            // spinner and toasts.
            Fileplatform.this.runOnUiThread(() -> {
                dismissProgressDialog();
                loading = false;
                try {
                    // response gives either a List of projects or a DataSuccessBean carrying an
                    // error text; any other result changes nothing but the spinner and the flag.
                    Object obj = queryProjectsApi.response(data);
                    if (obj instanceof List) {
                        proList.addAll((List) obj);
                        // page advances only on a list result, so after an error the same page is
                        // asked for next time.
                        page++;
                        // With -1 this call returns at once, so loading a page never changes the
                        // fragment's project; only a tap on a row does.
                        chooseSpinnerItemOperation(-1);
                    } else if (obj instanceof DataSuccessBean) {
                        Toast.makeText(Fileplatform.this, ((DataSuccessBean) obj).getErrStr(),
                                            Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    // A "NO DATA" message from response is shown as "No Data"; any other parse
                    // failure shows the general parse error text.
                    if ("NO DATA".equals(e.getMessage())) {
                        Toast.makeText(Fileplatform.this, "No Data", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Fileplatform.this, getResources().getString(R.string.data_parse_exception),
                                            Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                adapter.notifyDataSetChanged();
            });

        }

        @Override
        public void OnFail(String errorCode, String errorMessage) {
            dismissProgressDialog();
            // Clearing the flag lets the next tap or scroll retry the same page, since page was
            // not advanced.
            loading = false;
            Common.showToast(Fileplatform.this, errorCode);
        }
    };

    private void queryProjectList() throws Exception {
        if (loading) {
            return;
        }
        // The API object is created on first use and reused after that.
        if (queryProjectsApi == null) {
            queryProjectsApi = new QueryProjectsApi_0101(this);
        }
        showProgressDialog("");
        // The flag is set before the request so that a second call returns early. It is cleared in
        // both callbacks, or here when request itself throws, in which case the exception is
        // rethrown to the caller.
        loading = true;
        try {
            // Both values are sent as strings: the current page number and a page size of 20.
            queryProjectsApi.request(page + "", "20", queryProjectResultCallBack);
        } catch (Exception e) {
            loading = false;
            throw e;
        }
    }

    private void chooseSpinnerItemOperation(int position) {
        // Does nothing for an empty list or for -1; a row index picks that project and reloads the
        // fragment for it.
        if (proList.size() <= 0 || position == -1) {
            return;
        }
        String programId = proList.get(position).getProgramId();
        fileFragment_3.changeProgrom(3, programId);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes before the fragment switches to the tapped project, and position is
        // used directly as an index into proList.
        if (dialog != null) {
            dialog.dismiss();
        }
        chooseSpinnerItemOperation(position);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.file_platfrom_layout1;
    }
}
