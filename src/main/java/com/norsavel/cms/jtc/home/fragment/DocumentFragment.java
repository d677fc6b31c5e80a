/*
 * Drives a three-page document screen: three title labels and three indicator views mirror a
 * ViewPager of FileFragment_1 pages created with pagePosition 1, 2 and 3, the third also flagged
 * "0". Tapping the third title requests a page of projects and shows them in a dialog list fed
 * from proList, which loads the next page when scrolled to its end. Choosing a project passes its
 * program id to the third page through changeProgrom. The page counter and loading flag are shared
 * by every request path, so one request is outstanding at a time and successive successes fetch
 * successive pages.
 */
package com.norsavel.cms.jtc.home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.norsavel.cms.jtc.home.adapter.DialogContentAdapter;
import com.norsavel.cms.jtc.home.adapter.PlatFileFragViewpagerAdapter;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.ProjectBean;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DocumentFragment extends BaseVisibleInitFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RadioButton fileBtn_1;
    private RadioButton fileBtn_2;
    private RadioButton fileBtn_3;
    private RadioGroup fileGroup;
    private ViewPager filefragViewpager;
    private List<Fragment> fileFragmentList;
    private FileFragment_1 fileFragment_1;
    private FileFragment_1 fileFragment_2;
    private FileFragment_1 fileFragment_3;
    private LinearLayout fragContainer;
    private List<TextView> titleList;
    private TextView paltBtn;
    private TextView companyBtn;
    private TextView projectBtn;
    private PlatFileFragViewpagerAdapter platFileFragViewpagerAdapter;
    private List<View> viewList = new ArrayList<>();
    private Bundle bundle3;
    private QueryProjectsApi_0101 queryProjectsApi;
    private DialogContentAdapter adapter;
    private AlertDialog dialog;
    private ListView dialogRecyclerView;
    /**
     * Shared with the dialog adapter; successful responses append to it and onItemClick indexes
     * into it by row position.
     */
    private ArrayList<ProjectBean> proList;
    /**
     * Holds firstVisibleItem plus visibleItemCount from the last scroll event; it equals the
     * adapter count when the final row is on screen.
     */
    private int lastVisibleItem = 0;
    //当前所选中的items
    private int currentPosition = -1;
    private String rootProId;
    private View item_view1;
    private View item_view2;
    private View item_view3;
    /**
     * Next page number to request; starts at 1 and rises by one after each list response, and
     * nothing here resets it.
     */
    private int page = 1;
    /**
     * True while a project list request is pending, so the same page is not requested twice.
     */
    private volatile boolean loading = false;
    //记录项目下拉内容，重新刷新时初始化
    private boolean isClear = false;

    /**
     * Must run before initData, since initData wires listeners and lists onto the views found
     * here.
     */
    @Override
    public void initView(View view) {
        paltBtn = view.findViewById(R.id.basic_msg);
        companyBtn = view.findViewById(R.id.qualification_msg);
        projectBtn = view.findViewById(R.id.project_msg);
        fileGroup = view.findViewById(R.id.file_group);
        fileBtn_1 = view.findViewById(R.id.file_btn_1);
        fileBtn_2 = view.findViewById(R.id.file_btn_2);
        fileBtn_3 = view.findViewById(R.id.file_btn_3);
        filefragViewpager = view.findViewById(R.id.filefrag_viewpager);
        fragContainer = view.findViewById(R.id.frag_container);
        item_view1 = view.findViewById(R.id.item_view1);
        item_view2 = view.findViewById(R.id.item_view2);
        item_view3 = view.findViewById(R.id.item_view3);
        // viewList order matches titleList and the pager pages, so index i in either list refers
        // to page i.
        viewList.add(item_view1);
        viewList.add(item_view2);
        viewList.add(item_view3);
    }

    @Override
    public void initData() {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fileGroup.setOnCheckedChangeListener(this);

        titleList = new ArrayList<>();
        titleList.add(paltBtn);
        titleList.add(companyBtn);
        titleList.add(projectBtn);

        //通过viewpager切换fragment
        fileFragmentList = new ArrayList<>();
        fileFragment_1 = new FileFragment_1();
        Bundle bundle1 = new Bundle();
        // Each page gets its own argument Bundle carrying a distinct pagePosition, even though all
        // three pages are FileFragment_1.
        bundle1.putInt("pagePosition", 1);
        fileFragment_1.setArguments(bundle1);
        fileFragmentList.add(fileFragment_1);

        fileFragment_2 = new FileFragment_1();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("pagePosition", 2);
        fileFragment_2.setArguments(bundle2);
        fileFragmentList.add(fileFragment_2);

        fileFragment_3 = new FileFragment_1();
        bundle3 = new Bundle();
        bundle3.putInt("pagePosition", 3);
        bundle3.putString("flag", "0");
        fileFragment_3.setArguments(bundle3);
        fileFragmentList.add(fileFragment_3);

        platFileFragViewpagerAdapter = new PlatFileFragViewpagerAdapter(getActivity().getSupportFragmentManager(),fileFragmentList);
        filefragViewpager.setAdapter(platFileFragViewpagerAdapter);
        filefragViewpager.setOnPageChangeListener(this);

        dialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog body is inflated once here with no parent and stored in the view field, and
        // each showDialog call reuses it.
        view = getActivity().getLayoutInflater().inflate(R.layout.list_dialog, null);
        proList = new ArrayList<>();
        // proList is handed to the dialog adapter here; later appends are followed by
        // notifyDataSetChanged.
        adapter = new DialogContentAdapter(proList,true,null);

        paltBtn.setOnClickListener(this);
        companyBtn.setOnClickListener(this);
        projectBtn.setOnClickListener(this);
    }

    /**
     * 获取项目列表
     */
    private void queryProjectList() throws Exception {
        // A pending request blocks another; the click and end-of-list scroll paths both land here,
        // so fast repeated triggers send one request.
        if (loading) {
            return;
        }
        if (queryProjectsApi== null) {
            queryProjectsApi = new QueryProjectsApi_0101(getActivity());
        }
        showProgressDialog("");
        // The flag is raised before the call and cleared in the callback, or in the catch below if
        // request throws synchronously, so a failed send does not block later requests.
        loading = true;
        try {
            // Sends the current page as a string with a page size of 20; the page counter only
            // advances when a List response arrives.
            queryProjectsApi.request(page+"","20",queryProjectResultCallBack);
        } catch (Exception e) {
            loading = false;
            throw e;
        }
    }

    /**
     * 查询项目的结果回调
     */
    private BaseApi.ResultCallBack queryProjectResultCallBack = new BaseApi.ResultCallBack() {
        @Override
        public void onSuccess(final JSONObject jsonObject) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    loading = false;
                    try {
                        // The parsed response is either a List of projects, appended and advancing
                        // page, or a DataSuccessBean whose error text is shown; other results
                        // change nothing.
                        Object object =queryProjectsApi.response(jsonObject);
                        if (object instanceof List){
                            proList.addAll((List<ProjectBean>) object);
                            page += 1;
                            // Passing -1 clears currentPosition once rows exist, so a newly loaded
                            // page leaves no project selected.
                            chooseSpinnerItemOperation(-1);
                        } else if (object instanceof DataSuccessBean){
                            Toast.makeText(activity,((DataSuccessBean)object).getErrStr(),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e) {
                        // A parse exception whose message is exactly "NO DATA" gets its own toast;
                        // any other exception shows the generic parse-error string.
                        if ("NO DATA".equals(e.getMessage())) {
                            Toast.makeText(activity,"No Data",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity,activity.getString(R.string.data_parse_exception),Toast.LENGTH_SHORT).show();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void OnFail(String code, String message) {
            // Failure resets the loading flag so the next click or scroll can retry; the toast
            // shows the code argument, not message.
            dismissProgressDialog();
            loading = false;
            Common.showToast(getActivity(), code);
        }
    };

    @Override
    public int getContentViewLayoutId() {
        return R.layout.file_platfrom_layout;
    }

    /**
     * 页面滚动时
     * @param position ViewPager滑动到第几个页面
     * @param positionOffset  页面的偏移百分比
     * @param positionOffsetPixels  偏移的像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面选择时
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        setTitleUnSelected(position);
    }

    /**
     * 页面滚动状态改变时
     * @param state 值为0时表示什么都没做，值为1时表示手指按在屏幕上，值为2时表示页面跳转
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置标题未选中
     * @param position
     */
    private void setTitleUnSelected(int position) {
        // Marks the title at position as selected and animated and paints its indicator blue,
        // while the others are deselected and painted white. For position 1: companyBtn selected,
        // item_view2 blue, item_view1 and item_view3 white.
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.scale);
        for (int i=0;i<titleList.size();i++) {
            if (i == position) {
                titleList.get(i).setSelected(true);
                titleList.get(i).startAnimation(animation);
                animation.start();
                viewList.get(i).setBackgroundResource(R.color.blue);
            }else {
                titleList.get(i).setSelected(false);
                viewList.get(i).setBackgroundResource(R.color.white);
            }
        }
    }

    /**
     * RadioGroup 选中监听
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is not read; any change in the group sets the text colour of all three radio
        // buttons to the same blue.
        fileBtn_1.setTextColor(getResources().getColor(R.color.blue));
        fileBtn_2.setTextColor(getResources().getColor(R.color.blue));
        fileBtn_3.setTextColor(getResources().getColor(R.color.blue));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.basic_msg :
                filefragViewpager.setCurrentItem(0);
                break;

            case R.id.qualification_msg:
                filefragViewpager.setCurrentItem(1);
                break;

            case R.id.project_msg :
                try {
                    // Each tap requests the next page and reopens the dialog even if the request
                    // could not be sent; an exception here only closes the progress dialog.
                    queryProjectList();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
                showDialog(this.view,adapter);
                if (filefragViewpager.getCurrentItem() != 2){
                    filefragViewpager.setCurrentItem(2);
                }
                break;

        }
    }

    private void showDialog(View view,final DialogContentAdapter adapter) {
        // Adapter, scroll listener and item listener are set again on every call, replacing the
        // earlier ones on the same reused list view.
        dialogRecyclerView = view.findViewById(R.id.dialog_list);
        dialogRecyclerView.setAdapter(adapter);
        dialog.setView(view);
        dialogRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last row visible: with 20 rows,
                // first visible 14 and 6 visible, lastVisibleItem is 20 and equals the count, so
                // the next page is requested.
                if (scrollState==SCROLL_STATE_IDLE && lastVisibleItem==adapter.getCount()) {
                    isClear = false;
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
                lastVisibleItem = firstVisibleItem + visibleItemCount;
            }
        });
        dialog.show();
        dialogRecyclerView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog!=null){
            dialog.dismiss();
        }
        // position is used directly as an index into proList.
        chooseSpinnerItemOperation(position);
        isClear = true;
    }

    private void chooseSpinnerItemOperation(int position) {
        // With an empty proList nothing changes, not even currentPosition; -1 records no selection
        // and stops before reading any project.
        if (proList.size()>0) {
            currentPosition = position;
            isClear = true;
            if (currentPosition == -1) {
                return;
            }
            String progromId = proList.get(currentPosition).getProgramId();
            proList.get(currentPosition).getProgramName();
            //根项目id
            rootProId = proList.get(currentPosition).getRootProid();

            // Only the program id reaches the third page; rootProId is kept in a field, and the
            // page index 3 matches the pagePosition given in initData.
            fileFragment_3.changeProgrom(3,progromId);

        }
    }
}
