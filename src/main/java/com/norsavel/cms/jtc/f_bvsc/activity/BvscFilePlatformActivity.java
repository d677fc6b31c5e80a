/*
 * Lets the user collect files from three pages backed by one fragment class in a ViewPager, then
 * returns the combined selection to the calling screen. initView reads "projectId" and any earlier
 * "selectedfiles" from the launching intent, seeds allFiles with them, and passes that list and a
 * page position (1 to 3) to each fragment through its arguments. Header text views, the strip
 * views under them and the pager stay in step: tapping a header moves the pager, and each page
 * change highlights the matching header and strip. A paged project list request, fed by dialog
 * scrolling and item clicks, can move the third fragment to another project.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFileFragment_1;
import com.norsavel.cms.jtc.home.adapter.DialogContentAdapter;
import com.norsavel.cms.jtc.home.adapter.PlatFileFragViewpagerAdapter;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.ProjectBean;
import com.norsavel.cms.jtc.interfaces.model.DocBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 文件
 */
public class BvscFilePlatformActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener,View.OnClickListener{
    
    /**
     * Page index 0..2 here lines up with index 0..2 in titleList and viewList.
     */
    private ViewPager filefragViewpager;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * All three fields hold the same fragment class, told apart only by the "pagePosition"
     * argument 1, 2 or 3; onClick reads selections from each, and chooseSpinnerItemOperation
     * retargets only the third.
     */
    private  BvscFileFragment_1 fileFragment_1;
    private BvscFileFragment_1 fileFragment_2;
    private BvscFileFragment_1 fileFragment_3;

    /**
     * Header i belongs to pager page i; setTitleUnSelected walks this list and viewList with the
     * same index, so both must keep three entries in the same order.
     */
    private List<TextView> titleList;
    private List<View> viewList;
    //获取项目列表
    private AlertDialog dialog;
    /**
     * Project rows gathered across paged requests; successful responses append to it and nothing
     * here clears it.
     */
    private ArrayList<ProjectBean> proList;
    /**
     * Holds firstVisibleItem plus visibleItemCount from the last onScroll; it equals the adapter
     * count once the bottom row is on screen.
     */
    private int lastVisibleItem = 0;
    /**
     * One-based number of the next project page to request; it advances only after a response that
     * parses to a list.
     */
    private int page = 1;
    private DialogContentAdapter adapter;
    private QueryProjectsApi_0101 queryProjectsApi;
    /**
     * Set to false before loading another page and to true after a selection or after a non-empty
     * list arrives.
     */
    private boolean isClear = false;
    /**
     * Root project id of the last project picked from the dialog.
     */
    private String rootProId;
    private RadioButton fileBtn_1;
    private RadioButton fileBtn_2;
    private RadioButton fileBtn_3;
    /**
     * Starts with the caller's earlier selection and is handed to every fragment; on completion it
     * is rebuilt from the fragments.
     */
    private ArrayList<DocBean> allFiles =new ArrayList<DocBean>();

    @Override
    protected int getLayoutResId() {
        return R.layout.file_platfrom_layout2;
    }
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Filled in the same order as titleList so a page index reaches both its header and its
        // strip.
        viewList = new ArrayList<>();
        Button titleLeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);

        TextView titleText = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RadioGroup fileGroup=(RadioGroup) findViewById(R.id.file_group);
        fileBtn_1=(RadioButton) findViewById(R.id.file_btn_1);
        fileBtn_2=(RadioButton) findViewById(R.id.file_btn_2);
        fileBtn_3=(RadioButton) findViewById(R.id.file_btn_3);
        filefragViewpager =(ViewPager) findViewById(R.id.filefrag_viewpager);

        LinearLayout fragContainer =(LinearLayout) findViewById(R.id.frag_container);
        View itemView1 = findViewById(R.id.item_view1);
        View itemView2 = findViewById(R.id.item_view2);
        View itemView3 = findViewById(R.id.item_view3);
        itemView1.setOnClickListener(this);
        itemView2.setOnClickListener(this);
        itemView3.setOnClickListener(this);
        viewList.add(itemView1);
        viewList.add(itemView2);
        viewList.add(itemView3);


        TextView basicMsg  = (TextView) findViewById(R.id.basic_msg);
        TextView qualificationMsg = (TextView) findViewById(R.id.qualification_msg);
        TextView projectMsg = (TextView) findViewById(R.id.project_msg);
        TextView functionText = (TextView) findViewById(R.id.function_text);
        basicMsg.setOnClickListener(this);
        qualificationMsg.setOnClickListener(this);
        projectMsg.setOnClickListener(this);

        titleText.setText(getResources().getString(R.string.database));
        titleLeftMenu.setVisibility(View.VISIBLE);
        functionText.setOnClickListener(this);



        // Kept for hideAll and showFragment, which each begin and commit their own transaction.
        fragmentManager =getSupportFragmentManager();
        fragmentTransaction=fragmentManager.beginTransaction();
        // 当RadioButton选项改变时，设置相应的属性
        fileGroup.setOnCheckedChangeListener(this);
        // 设置ViewPager
        filefragViewpager.setOffscreenPageLimit(3);
        // Order basic, qualification, project matches pages 0, 1, 2 and the header cases in
        // onClick.
        titleList= new ArrayList<>();
        titleList.add(basicMsg);
        titleList.add(qualificationMsg);
        titleList.add(projectMsg);



        List<Fragment>fragments = new ArrayList<Fragment>();
        Intent intent = getIntent();
        // May be null when the caller sends no "projectId"; only the third page receives it.
        String projectId = intent.getStringExtra("projectId");
        ArrayList<DocBean> selectedfiles = intent.getParcelableArrayListExtra("selectedfiles");
        // With no "selectedfiles" extra, allFiles stays empty and every page starts with nothing
        // selected.
        if(intent.getParcelableArrayListExtra("selectedfiles")!= null){
            ArrayList<DocBean> selectedfiles1 = intent.getParcelableArrayListExtra("selectedfiles");
            allFiles.addAll(selectedfiles1);
        }

        fileFragment_1= new BvscFileFragment_1();
        Bundle args1 = new Bundle();
        args1.putInt("pagePosition", 1);
        args1.putParcelableArrayList("allFiles",allFiles);
        fileFragment_1.setArguments(args1);
        fragments.add(fileFragment_1);

        fileFragment_2= new BvscFileFragment_1();
        Bundle args2 = new Bundle();
        args2.putInt("pagePosition", 2);
        args2.putParcelableArrayList("allFiles",allFiles);
        fileFragment_2.setArguments(args2);
        fragments.add(fileFragment_2);

        fileFragment_3= new BvscFileFragment_1();
        Bundle args3 = new Bundle();
        args3.putInt("pagePosition", 3);
        // Only the third page gets a project id and the flag "0"; the first two get just their
        // position and the shared list.
        args3.putString("projectId",projectId);
        args3.putString("flag","0");
        args3.putParcelableArrayList("allFiles",allFiles);
        fileFragment_3.setArguments(args3);
        fragments.add(fileFragment_3);

        // 设置适配器
        PlatFileFragViewpagerAdapter pagerAdapter = new PlatFileFragViewpagerAdapter(getSupportFragmentManager(), fragments);
        filefragViewpager.setAdapter(pagerAdapter);
        filefragViewpager.setOnPageChangeListener(this);

        // The dialog is created without content; showDialog sets its view when the project list is
        // shown.
        dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.list_dialog, null);
        proList = new ArrayList<ProjectBean>();
        // The adapter wraps proList itself, so rows appended later appear after
        // notifyDataSetChanged.
        adapter = new DialogContentAdapter(proList, true,null);


    }


    /**
     * 控件点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Header taps map to pages 0, 1 and 2; the function text finishes the screen with the
        // selection.
        switch (v.getId()) {
            case R.id.basic_msg:
                filefragViewpager .setCurrentItem(0);
                break;
            case R.id.function_text:  //完成
                //在返回前把三个fragment中已经添加的文件传递到上一页面。
                if(allFiles!=null){
                    // Clearing first makes the result exactly the three fragments' lists joined in
                    // page order 1, 2, 3; lists of 2, 0 and 1 files give 3 entries.
                    allFiles.clear();
                }
                fileFragment_1.getFragment1Data();
                fileFragment_2.getFragment1Data();
                fileFragment_3.getFragment1Data();
                allFiles.addAll(fileFragment_1.getFragment1Data());
                allFiles.addAll(fileFragment_2.getFragment1Data());
                allFiles.addAll(fileFragment_3.getFragment1Data());
                Log.e("allFiles",allFiles.toString());
                Intent intent=new Intent();
                // Uses the same "selectedfiles" key that initView reads, so the caller can pass
                // this result back in on a later visit.
                intent.putParcelableArrayListExtra("selectedfiles",allFiles);
                setResult(ConstantValue.SelectedFiles, intent);
                finish();
                break;
            case R.id.qualification_msg:
                filefragViewpager .setCurrentItem(1);
                break;
            case R.id.project_msg:
                filefragViewpager .setCurrentItem(2);
                break;

            default:
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three buttons are reset to blue whichever one is checked; checkedId is not read.
        fileBtn_1.setTextColor(getResources().getColor(R.color.blue));
        fileBtn_2.setTextColor(getResources().getColor(R.color.blue));
        fileBtn_3.setTextColor(getResources().getColor(R.color.blue));
    }

    // 将所有的Fragment都置为隐藏状态
    private void hideAll() {
        // Each call begins a fresh transaction, hides whichever fragments exist and commits at
        // once.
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

    //根据点击的radiobutton显示不同的fragment
    private void showFragment(int currentPosition) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // Positions follow the one-based "pagePosition" values; any other number commits an empty
        // transaction.
        if (currentPosition == 1){
            fragmentTransaction.show(fileFragment_1);
        }
        else if (currentPosition == 2) {
            fragmentTransaction.show(fileFragment_2);
        }
        else if (currentPosition == 3) {
            fragmentTransaction.show(fileFragment_3);
        }
        fragmentTransaction.commit();
    }

    /**
     * 关闭页面
     *
     * @param view
     */
    public void onFinish(View view) {
        // Takes a View so it can serve as a click handler; it sets no result, so the caller gets
        // the default cancelled result.
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float pos, int posOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Position is the zero-based index of the page now shown.
        setTitleUnSelected(position);
    }

    private void setTitleUnSelected(int position) {
        //加载动画
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.scale);
        int size = titleList.size();
        for (int i = 0; i < size; i++) {
            // For position 1, the second header is selected, animated and given a blue strip,
            // while headers 0 and 2 are deselected with white strips.
            if(i==position){


                titleList.get(i).setSelected(true);
                titleList.get(i).startAnimation(animation);
                animation.start();
                viewList.get(i).setBackgroundResource(R.color.blue );

            }else{
                titleList.get(i).setSelected(false);

                viewList.get(i).setBackgroundResource(R.color.white);
            }
        }



    }
    /**
     * 显示项目列表对话框
     */
    private void showDialog(View layout, final DialogContentAdapter adapter) {
        // Binds the given adapter to the list in the supplied layout and makes that layout the
        // dialog's content before showing it.
        ListView listView = (ListView) layout.findViewById(R.id.dialog_list);
        listView.setAdapter(adapter);
        dialog.setView(layout);

        //dialog 列表滚动监听listener,用于上拉加载更多

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //1.滚动状态改变时会调用这个方法
            //AbsListView View :当前正在滚动的那个控件
            //int scrollState： 当前滚动的状态
            //SCROLL_STATE_FLING :飞速滚动
            //SCROLL_STATE_IDLE : 静止状态
            //SCROLL_STATE_TOUCH_SCROLL； 随手指触摸而滚动的状态
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last row visible; with 20 rows,
                // first visible 14 and 6 visible, lastVisibleItem is 20 and the next page is
                // requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount()) {
                    isClear = false;
                    try {
                        queryProjectList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                    }
                }
            }

            //在滚动过程中会调用这个方法
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Cached here because onScrollStateChanged receives no row positions.
                lastVisibleItem = firstVisibleItem + visibleItemCount;// 当前可见到最后一个条目的索引
            }

        });
        dialog.show();

        //dialog 列表条目点击事件监听listener
        listView.setOnItemClickListener(this);
    }

    /**
     * 获取项目列表
     */
    private void queryProjectList() throws Exception {
        // Created once on first use and reused for later pages.
        if (queryProjectsApi == null) {
            queryProjectsApi = new QueryProjectsApi_0101(BvscFilePlatformActivity.this);
        }
        showProgressDialog("");
        // Asks for page number page with 20 rows per page; the result arrives in
        // queryProjectResultCallBack.
        queryProjectsApi.request(page + "", "20", queryProjectResultCallBack);
    }
    /**
     * 项目列表回调
     */
    private BaseApi.ResultCallBack queryProjectResultCallBack = new BaseApi.ResultCallBack() {
        @Override
        public void onSuccess(final JSONObject jsonObject) {
            // The work is posted with runOnUiThread so toasts, list changes and
            // notifyDataSetChanged run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    Object object = null;
                    try {
                        object = queryProjectsApi.response(jsonObject);
                        // A list result is appended and moves page forward; passing -1 to
                        // chooseSpinnerItemOperation selects nothing and only sets isClear when
                        // rows exist.
                        if (object instanceof List) {
                            proList.addAll((List<ProjectBean>) object);
                            page++;
                            chooseSpinnerItemOperation(-1);
                        } else if (object instanceof DataSuccessBean) {
                            // A DataSuccessBean result shows its error string and leaves page
                            // unchanged, so the same page is asked for again next time.
                            Toast.makeText(BvscFilePlatformActivity.this, ((DataSuccessBean) object).getErrStr(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // An exception whose message is "NO DATA" shows "No Data"; any other shows
                        // the data parse message.
                        if ("NO DATA".equals(e.getMessage())) {
                            Toast.makeText(BvscFilePlatformActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BvscFilePlatformActivity.this, getResources().getString(R.string.data_parse_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs on every branch, including errors, so the list always shows the current
                    // proList.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void OnFail(String errCode, String errJson) {
            // Unlike onSuccess, this runs directly on the calling thread and shows only errCode,
            // not errJson.
            dismissProgressDialog();
            Common.showToast(BvscFilePlatformActivity.this,errCode);
        }
    };
    /**
     * 选中Spinner中的选项
     */
    private void chooseSpinnerItemOperation(int position) {
        // Position -1 means no selection; any other value must be a valid index into proList.
        if (proList.size() > 0) {
            isClear = true;
            if (position != -1) {
                String sProId = proList.get(position).getProgramId();
                String s = proList.get(position).getProgramName();
                rootProId = proList.get(position).getRootProid();
                // Points the third page at the chosen project; the first two pages are left
                // unchanged.
                fileFragment_3.changeProgrom(3, sProId);
            }

        }

    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is closed before the selection is applied.
        if (dialog != null) {
            dialog.dismiss();
        }
        chooseSpinnerItemOperation(position);
        isClear = true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data_Intent) {
        super.onActivityResult(requestCode, resultCode, data_Intent);
        Logger.e("onActivityResult","onActivityResult");

        Logger.e("测试",ConstantValue.chooseNetPDFPhotoImg+"");
        Logger.e("requestCode",ConstantValue.chooseNetPDFPhotoImg+"");
        Logger.e("resultCode",ConstantValue.chooseNetPDFPhotoImg+"");
        // Both codes must equal chooseNetPDFPhotoImg; a path chosen on a screen opened from here
        // is then passed back as "path" under that same result code, and this screen closes. The
        // data intent must be non-null on this path.
        if (requestCode == ConstantValue.chooseNetPDFPhotoImg && resultCode == ConstantValue.chooseNetPDFPhotoImg) {
            Logger.e("1","onActivityResult");
            String picPath =  data_Intent.getStringExtra("pic_path");
            Intent intent=new Intent();
            intent.putExtra("path",picPath);
            setResult(ConstantValue.chooseNetPDFPhotoImg, intent);
            finish();


        }
    }

}
