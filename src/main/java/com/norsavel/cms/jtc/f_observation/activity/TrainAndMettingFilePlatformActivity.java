/*
 * Lets the user pick documents from three tabs, each a TrainAndMettingFileFragment_1 hosted in a
 * ViewPager, and returns the combined selection to the caller. Files chosen earlier arrive in the
 * "selectedfiles" extra and are collected in allFiles, which is handed to every fragment's
 * arguments. Tapping a tab title moves the pager, and each page change re-highlights the title row
 * and its underline view. The "add" action rebuilds allFiles from each fragment's getFragment1Data
 * and finishes with that list as the result. A project list can be fetched page by page through
 * QueryProjectsApi_0101 into a dialog, and picking a project sends its program id to the third
 * fragment.
 */
package com.norsavel.cms.jtc.f_observation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.norsavel.cms.jtc.f_observation.fragment.TrainAndMettingFileFragment_1;
import com.norsavel.cms.jtc.home.adapter.DialogContentAdapter;
import com.norsavel.cms.jtc.home.adapter.PlatFileFragViewpagerAdapter;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.ProjectBean;
import com.norsavel.cms.jtc.interfaces.model.DocBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.lib_commons.utils.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrainAndMettingFilePlatformActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private Button leftBtn;
    private TextView titleText;
    private RadioGroup fileGroup;
    private RadioButton fileBtn_1;
    private RadioButton fileBtn_2;
    private RadioButton fileBtn_3;
    private ViewPager filefragViewpager;
    private List<Fragment> fileFragmentList;//fragment数据源
    private TrainAndMettingFileFragment_1 fileFragment_1;
    private TrainAndMettingFileFragment_1 fileFragment_2;
    private TrainAndMettingFileFragment_1 fileFragment_3;
    private PlatFileFragViewpagerAdapter platFileFragViewpagerAdapter;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private LinearLayout fragContainer;
    private View item_view1, item_view2, item_view3;
    private List<View> viewList;
    private TextView paltBtn, companyBtn, projectBtn;
    private List<TextView> titleList;
    private View view;
    private AlertDialog dialog;
    private TextView tvSubmit;

    private Bundle bundle3;
    private String projectId;
    /**
     * One past the index of the last visible dialog row, updated in onScroll; when it equals the
     * adapter count and scrolling stops, the next page is requested.
     */
    private int lastVisibleItem = 0;
    private ListView dialogRecyclerView;
    private DialogContentAdapter adapter;
    private ArrayList<ProjectBean> proList;
    private QueryProjectsApi_0101 queryProjectsApi;
    private String rootProId;//父项ID
    /**
     * -1 means no project has been picked from the dialog yet.
     */
    private int currentPosition = -1;
    /**
     * 1-based page number sent with each project query; it goes up by one after every successful
     * list response, so the next request fetches the following page.
     */
    private int page = 1;
    private boolean isClear = false;
    /**
     * The same list object is placed in the arguments of all three fragments; it starts with the
     * incoming selection and is cleared and refilled on submit.
     */
    private ArrayList<DocBean> allFiles = new ArrayList<>();

    /**
     * Handles project query responses; onSuccess moves to the UI thread before touching views,
     * toasts or the adapter.
     */
    private BaseApi.ResultCallBack queryProjectResultCallBack = new BaseApi.ResultCallBack() {

        @Override
        public void onSuccess(final JSONObject jsonObject) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    try {
                        // The parsed response is either a List of projects, which is appended to
                        // proList, or a DataSuccessBean, whose error string is shown.
                        final Object responseObj = queryProjectsApi.response(jsonObject);

                        if (responseObj instanceof List) {

                            proList.addAll((List<ProjectBean>) responseObj);

                            page++;
                            // Passing -1 only sets isClear and currentPosition; it does not change
                            // the third fragment's program.
                            chooseSpinnerItemOperation(-1);
                        } else if (responseObj instanceof DataSuccessBean) {
                            Toast.makeText(TrainAndMettingFilePlatformActivity.this, ((DataSuccessBean) responseObj).getErrStr(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A "NO DATA" exception message gets its own toast; any other failure is
                        // reported as a data parse exception.
                        if ("NO DATA".equals(e.getMessage())) {
                            Toast.makeText(TrainAndMettingFilePlatformActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TrainAndMettingFilePlatformActivity.this, getResources().getString(R.string.data_parse_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs on every path, so the dialog list reflects whatever proList now holds.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void OnFail(String message, String errorCode) {
            dismissProgressDialog();
           Common.showToast(TrainAndMettingFilePlatformActivity.this, message);
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.file_platfrom_layout2;
    }

    @Override
    public void initView() {

        viewList = new ArrayList<View>();

        leftBtn = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        titleText = findViewById(com.norsavel.lib_commons.R.id.tv_title);

        fileGroup = findViewById(R.id.file_group);
        fileBtn_1 = findViewById(R.id.file_btn_1);
        fileBtn_2 = findViewById(R.id.file_btn_2);
        fileBtn_3 = findViewById(R.id.file_btn_3);

        filefragViewpager = findViewById(R.id.filefrag_viewpager);
        fragContainer = findViewById(R.id.frag_container);

        item_view1 = findViewById(R.id.item_view1);
        item_view2 = findViewById(R.id.item_view2);
        item_view3 = findViewById(R.id.item_view3);

        item_view1.setOnClickListener(this);
        item_view2.setOnClickListener(this);
        item_view3.setOnClickListener(this);

        viewList.add(item_view1);
        viewList.add(item_view2);
        viewList.add(item_view3);

        paltBtn = (TextView) findViewById(R.id.basic_msg);
        companyBtn = (TextView) findViewById(R.id.qualification_msg);
        projectBtn = (TextView) findViewById(R.id.project_msg);
        tvSubmit = findViewById(R.id.function_text);

        paltBtn.setOnClickListener(this);
        companyBtn.setOnClickListener(this);
        projectBtn.setOnClickListener(this);

        titleText.setText(getResources().getString(R.string.database));
        leftBtn.setVisibility(View.VISIBLE);
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setText(R.string.add);
        tvSubmit.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();

        fragmentTransaction = fragmentManager.beginTransaction();
        fileGroup.setOnCheckedChangeListener(this);


        // A limit of 3 exceeds the two neighbours any page has, so all three fragments stay alive
        // and each can be asked for its data on submit.
        filefragViewpager.setOffscreenPageLimit(3);
        titleList = new ArrayList<>();
        titleList.add(paltBtn);
        titleList.add(companyBtn);
        titleList.add(projectBtn);

        fileFragmentList = new ArrayList<Fragment>();
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");


        ArrayList<DocBean> parcelableArrayListExtra = intent.getParcelableArrayListExtra("selectedfiles");

        // Without this extra, allFiles stays empty and the fragments start with no preselection.
        if (parcelableArrayListExtra != null) {
            ArrayList<DocBean> selectedfiles = intent.getParcelableArrayListExtra("selectedfiles");

            allFiles.addAll(selectedfiles);

        }
        // Fragments receive pagePosition 1, 2 and 3, while the ViewPager indexes the same pages 0,
        // 1 and 2.
        fileFragment_1 = new TrainAndMettingFileFragment_1();

        Bundle bundle = new Bundle();
        bundle.putInt("pagePosition", 1);
        bundle.putParcelableArrayList("allFiles", allFiles);
        fileFragment_1.setArguments(bundle);
        fileFragmentList.add(fileFragment_1);//将fragment1添加到集合中

        fileFragment_2 = new TrainAndMettingFileFragment_1();
        Bundle bundle_2 = new Bundle();
        bundle_2.putInt("pagePosition", 2);
        bundle_2.putParcelableArrayList("allFiles", allFiles);
        fileFragment_2.setArguments(bundle_2);
        fileFragmentList.add(fileFragment_2);//将fragment2添加到集合中


        // Only the third fragment also gets the projectId extra and the flag "0".
        fileFragment_3 = new TrainAndMettingFileFragment_1();
        bundle3 = new Bundle();
        bundle3.putInt("pagePosition", 3);
        bundle3.putString("projectId", projectId);
        bundle3.putString("flag", "0");
        bundle3.putParcelableArrayList("allFiles", allFiles);
        fileFragment_3.setArguments(bundle3);
        fileFragmentList.add(fileFragment_3);//将fragment3添加到集合中


        platFileFragViewpagerAdapter = new PlatFileFragViewpagerAdapter(getSupportFragmentManager(), fileFragmentList);
        filefragViewpager.setAdapter(platFileFragViewpagerAdapter);
        filefragViewpager.setOnPageChangeListener(this);


        // The dialog, its layout and the adapter are built once here; the adapter wraps proList,
        // so appended projects appear after notifyDataSetChanged.
        dialog = new AlertDialog.Builder(this).create();
        view = getLayoutInflater().inflate(R.layout.list_dialog, null);
        proList = new ArrayList<ProjectBean>();
        adapter = new DialogContentAdapter(proList, true, null);

    }

    @Override
    public void initData() {

    }


    //=====================TAB的点击事件=================
    @Override
    public void onClick(View v) {
        // The three title views map to pages 0, 1 and 2; function_text submits the selection.
        switch (v.getId()) {
            case R.id.basic_msg:
                filefragViewpager.setCurrentItem(0);
                break;
            case R.id.qualification_msg:
                filefragViewpager.setCurrentItem(1);
                break;
            case R.id.project_msg:
                filefragViewpager.setCurrentItem(2);
                break;
            case R.id.function_text:
                // Emptying the list first means the result holds only what the three fragments
                // report, rather than the incoming extras plus those.
                if (allFiles.size() > 0) {
                    allFiles.clear();
                }
                fileFragment_1.getFragment1Data();
                fileFragment_2.getFragment1Data();
                fileFragment_3.getFragment1Data();
                allFiles.addAll(fileFragment_1.getFragment1Data());
                allFiles.addAll(fileFragment_2.getFragment1Data());
                allFiles.addAll(fileFragment_3.getFragment1Data());
                Log.e("allFiles",allFiles.toString());
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selectedfiles", allFiles);
                // The result uses the same "selectedfiles" key as the incoming extra, so the
                // caller can pass it back in on the next visit.
                setResult(ConstantValue.SelectedFiles, intent);
                finish();
                break;

        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every button gets the blue colour whichever id was checked.
        fileBtn_1.setTextColor(getResources().getColor(R.color.blue));
        fileBtn_2.setTextColor(getResources().getColor(R.color.blue));
        fileBtn_3.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Hides each fragment that exists in a single transaction.
     */
    private void hideAll() {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (fileFragment_1 != null) {
            fragmentTransaction.hide(fileFragment_1);
        }
        if (fileFragment_2 != null) {
            fragmentTransaction.hide(fileFragment_2);
        }
        if (fileFragment_3 != null) {
            fragmentTransaction.hide(fileFragment_3);
        }
        fragmentTransaction.commit();

    }

    /**
     * Takes a 1-based position like pagePosition; any value outside 1 to 3 commits an empty
     * transaction.
     */
    private void showFragment(int position) {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (position == 1) {
            fragmentTransaction.show(fileFragment_1);
        } else if (position == 2) {
            fragmentTransaction.show(fileFragment_2);
        } else if (position == 3) {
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
        // Keeps the title row in step with swipes as well as with taps on the titles.
        setTitleUnSelected(position);
    }

    /**
     * Position is the 0-based page index; for position 1, companyBtn is selected, animated and
     * item_view2 turns blue, while the other two titles are deselected with white underlines.
     * titleList and viewList must hold the same three views in the same order.
     */
    private void setTitleUnSelected(int position) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale);
        for (int i = 0; i < titleList.size(); i++) {
            if (i == position) {
                titleList.get(i).setSelected(true);
                titleList.get(i).startAnimation(anim);
                anim.start();
                viewList.get(i).setBackgroundResource(R.color.blue);
            } else {
                titleList.get(i).setSelected(false);
                viewList.get(i).setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Binds the adapter to the dialog's list, installs scroll-to-end paging, shows the dialog and
     * routes item taps to onItemClick.
     */
    private void showDialog(View view, final DialogContentAdapter adapter) {
        dialogRecyclerView = view.findViewById(R.id.dialog_list);
        dialogRecyclerView.setAdapter(adapter);
        dialog.setView(view);
        dialogRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows loaded, first visible 14 and 6 visible, lastVisibleItem is
                // 20, which equals the count, so the next page is requested once scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount()) {
                    isClear = false;
                    try {
                        queryProjectList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed request setup still hides the progress dialog so the screen is
                        // not left blocked.
                        dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount;
            }
        });
        dialog.show();
        dialogRecyclerView.setOnItemClickListener(this);
    }


    private void queryProjectList() throws Exception {
        // The API object is created on the first query and reused for later pages.
        if (queryProjectsApi == null) {
            queryProjectsApi = new QueryProjectsApi_0101(TrainAndMettingFilePlatformActivity.this);
        }

        showProgressDialog("");
        // The page number goes as a string, with a fixed page size of "20".
        queryProjectsApi.request(page + "", "20", queryProjectResultCallBack);
    }

    /**
     * 选择Spinner执行的操作
     */
    private void chooseSpinnerItemOperation(int position) {
        if (proList.size() > 0) {
            currentPosition = position;
            isClear = true;
            if (currentPosition != -1) {
                String  proId = proList.get(currentPosition).getProgramId();
                proList.get(position).getProgramName();
                rootProId = proList.get(position).getRootProid();
                fileFragment_3.changeProgrom(3, proId);
            }

        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // The dialog is dismissed before the choice is applied, so the fragment update happens
        // with the list closed.
        chooseSpinnerItemOperation(position);

        isClear = true;
    }
}
