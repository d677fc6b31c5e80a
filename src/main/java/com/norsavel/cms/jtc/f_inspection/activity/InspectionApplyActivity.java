/*
 * Hosts up to three inspection-application pages in a ViewPager, with a horizontal RecyclerView of
 * page labels and three fixed title views kept in step with it. initData creates three pages at
 * once, and each fragment gets the projectName and projectId from the launching intent. The add
 * and delete handlers then grow or shrink the labels and pages together, capping them at three and
 * never going below one. Swipes, label taps and title taps all move the ViewPager, and
 * onPageSelected updates the highlight and scrolls the labels. Submitting asks every fragment to
 * upload, and closeFragment later drops those that report isSubmit, finishing when none remain.
 */
package com.norsavel.cms.jtc.f_inspection.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionApplyTableAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionPagerAdapter;
import com.norsavel.cms.jtc.f_inspection.fragment.InspectionApplyContentFragment;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class InspectionApplyActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, ViewPager.OnPageChangeListener {

    private TextView title;
    private RecyclerView rvTable;
    private ViewPager nsvpContent;
    private InspectionApplyTableAdapter tableAdapter;
    private InspectionPagerAdapter inspectionPagerAdapter;
    private TextView tvTitle1,tvTitle2,tvTitle3;
    /**
     * Labels shown in the RecyclerView; index i labels the page at index i of contentList, so
     * every add or delete has to change both at the same index.
     */
    private ArrayList<String> tableList = new ArrayList<>();
    private ArrayList<BaseVisibleInitFragment> contentList=new ArrayList<>();
    /**
     * Counter passed to each new fragment's constructor: it starts at 0, rises by one per added
     * page and falls by one per deleted or closed page, so it is not the index of the page on
     * screen.
     */
    private int position=0;
    private String projectId;
    private String projectName;
    /**
     * The three title views in order; closeFragment hides and drops the last one each time it
     * removes a page, so after one close only two remain here.
     */
    private List<TextView> tvList = new ArrayList<>();
    private int submitOperatePage;
    private Button leftBtn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_inspection_apply;
    }

    @Override
    public void initView() {
        title = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        title.setText(getResources().getString(R.string.inspection_title));
        leftBtn = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.bt_add).setOnClickListener(this);

        rvTable = findViewById(R.id.rv_table);
        tvTitle1 = findViewById(R.id.tv_title1);
        tvTitle2 = findViewById(R.id.tv_title2);
        tvTitle3 = findViewById(R.id.tv_title3);

        tvTitle1.setOnClickListener(this);
        tvTitle2.setOnClickListener(this);
        tvTitle3.setOnClickListener(this);

        // setBgAndFontColor works on the tvTitle fields directly, so it can run before tvList is
        // filled below.
        setBgAndFontColor(0);//默认选中第一项
        tvList.add(tvTitle1);
        tvList.add(tvTitle2);
        tvList.add(tvTitle3);
    }

    @Override
    public void initData() {
        // The launching intent has to carry extras with projectName and projectId, because both
        // are copied into every page's arguments.
        Bundle bundle = getIntent().getExtras();
        projectName=bundle.getString("projectName");
        projectId=bundle.getString("projectId");

        tableList.add("测试"+0);
        // All three fragments are built while the position field is still 0, so each of them
        // receives 0.
        InspectionApplyContentFragment fragment_one=  new InspectionApplyContentFragment(position);
        Bundle bundle1 = new Bundle();

        bundle1.putString("projectName",projectName);
        bundle1.putString("projectId",projectId);
        fragment_one.setArguments(bundle1);
        contentList.add(fragment_one);
        tableList.add("测试"+1);
        InspectionApplyContentFragment fragment_two=  new InspectionApplyContentFragment(position);
        Bundle bundle2 = new Bundle();
        bundle2.putString("projectName",projectName);
        bundle2.putString("projectId",projectId);
        fragment_two.setArguments(bundle2);
        contentList.add(fragment_two);
        tableList.add("测试"+2);
        InspectionApplyContentFragment fragment_three=  new InspectionApplyContentFragment(position);
        Bundle bundle3 = new Bundle();
        bundle3.putString("projectName",projectName);
        bundle3.putString("projectId",projectId);
        fragment_three.setArguments(bundle3);
        contentList.add(fragment_three);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTable.setLayoutManager(layoutManager);

        tableAdapter = new InspectionApplyTableAdapter(R.layout.adapter_inspection_table, tableList);
        rvTable.setAdapter(tableAdapter);
        tableAdapter.setOnItemChildClickListener(this);

        nsvpContent = findViewById(R.id.nsvp_content);
        // The pager adapter is given contentList; later adds and removals go through the adapter,
        // while this class reads contentList's size right afterwards.
        inspectionPagerAdapter=new InspectionPagerAdapter(getSupportFragmentManager(),contentList);
        nsvpContent.setAdapter(inspectionPagerAdapter);
        // A limit of 10 exceeds the three-page cap, so every page stays instantiated when off
        // screen and the submit loop can reach each of them.
        nsvpContent.setOffscreenPageLimit(10);
        nsvpContent.addOnPageChangeListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu://返回
                finish();
                break;
            case R.id.bt_add:
                // initData already creates three pages, so an add only succeeds after a delete.
                // With two pages, the new label is 测试2, the fragment is appended, and the pager
                // jumps to contentList.size()-1, which is 2 if the adapter appended it to that
                // same list.
                if (tableList.size() >= 3) {
                    showToast("最多3页");
                } else {
                    tableList.add("测试" + tableList.size());
                    tableAdapter.notifyDataSetChanged();
                    position++;
                    InspectionApplyContentFragment fragment= new InspectionApplyContentFragment(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("projectName",projectName);
                    bundle.putString("projectId",projectId);
                    fragment.setArguments(bundle);
                    inspectionPagerAdapter.add(fragment);
                    rvTable.scrollToPosition(tableList.size() - 1);
                    nsvpContent.setCurrentItem(contentList.size()-1);
                }
                break;
            case R.id.submit_btn:
                // Each page's UpLoadData is preceded by a 500 ms Thread.sleep on the thread
                // running this click handler, so three pages hold it for about 1.5 s in total.
                for (int i = 0; i <contentList.size(); i++) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    InspectionApplyContentFragment fragment= (InspectionApplyContentFragment) contentList.get(i);
                    fragment.UpLoadData();
                }

                break;
            // The title views map to fixed page indexes 0, 1 and 2 and set the highlight at once
            // rather than waiting for onPageSelected.
            case R.id.tv_title1:
                nsvpContent.setCurrentItem(0);
                setBgAndFontColor(0);
                break;
            case R.id.tv_title2:
                nsvpContent.setCurrentItem(1);
                setBgAndFontColor(1);
                break;
            case R.id.tv_title3:
                nsvpContent.setCurrentItem(2);
                setBgAndFontColor(2);
                break;
        }
    }

    /**
     * Marks exactly one of the three titles as selected with white text and the other two black; a
     * value outside 0 to 2 leaves all three unchanged.
     */
    private void setBgAndFontColor(int postion){
        Log.e("--position",postion+"");
        if (postion==0){
            tvTitle1.setSelected(true);
            tvTitle2.setSelected(false);
            tvTitle3.setSelected(false);
            tvTitle1.setTextColor(getResources().getColor(R.color.white_textcolor));
            tvTitle2.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvTitle3.setTextColor(getResources().getColor(R.color.black_textcolor));
        }else if (postion==1){
            tvTitle1.setSelected(false);
            tvTitle2.setSelected(true);
            tvTitle3.setSelected(false);
            tvTitle1.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvTitle2.setTextColor(getResources().getColor(R.color.white_textcolor));
            tvTitle3.setTextColor(getResources().getColor(R.color.black_textcolor));
        }else if (postion==2){
            tvTitle1.setSelected(false);
            tvTitle2.setSelected(false);
            tvTitle3.setSelected(true);
            tvTitle1.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvTitle2.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvTitle3.setTextColor(getResources().getColor(R.color.white_textcolor));
        }
    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.bt_del:
                // At least one page must remain, so with a single page the delete only shows a
                // toast; otherwise the tapped row is removed from both the labels and the pager.
                if (tableList.size()>1){
                    tableList.remove(position);
                    tableAdapter.notifyDataSetChanged();
                    inspectionPagerAdapter.removeAt(position);
                    this.position--;
                }else {
                    showToast("不能删除");
                }
                break;
            case com.norsavel.lib_commons.R.id.tv_title:

                nsvpContent.setCurrentItem(position);
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted title and the label list aligned with whichever page the pager
        // settled on, including pages reached by swiping.
        setBgAndFontColor(position);
        rvTable.scrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 关闭Fragment,判断是否全部都已提交
     */
    public void closeFragment(){
        // A single remaining page closes the activity without checking its isSubmit.
        if(contentList.size()==1){
            finish();
        }else{
            for(int i=0;i<contentList.size();i++){//关闭已经提交过问题的Fragment
                // The i-- below re-examines the same index, which now holds the next fragment, as
                // long as removeAt has shrunk contentList. With pages [submitted, open,
                // submitted], the loop removes index 0, re-checks index 0 (open), then removes the
                // fragment now at index 1.
                InspectionApplyContentFragment fragment= (InspectionApplyContentFragment) contentList.get(i);
                if(fragment.isSubmit()){
                    inspectionPagerAdapter.removeAt(i);
                    tvList.get(tvList.size()-1).setVisibility(View.GONE);
                    tvList.remove(tvList.size()-1);
                    position--;
                    i--;
                }
            }
            // If every page reported submitted, the list is now empty and the activity finishes.
            if(contentList.size()==0){
                finish();
            }
        }
        Log.e("contentList.size",contentList.size()+"");
    }

    /**
     * 关闭整个Activity
     */
    public void closeActivity(){
       // Ends the activity whatever state each page's submission is in.
       finish();
    }

}
