/*
 * Hosts a ViewPager of MulityPageFragment pages that starts with one page and gains another on
 * each submit tap. Each new fragment is numbered with the list size after it is added to
 * recordList, the list handed to InspectionListPagerAdapter.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.test;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionListPagerAdapter;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;

import java.util.ArrayList;

public class MulityPageActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mVpContent;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_submit_btn)).setOnClickListener(this);

        mVpContent = findViewById(R.id.viewpager);

        // Created here and not at declaration, so onClick relies on initView having run first.
        recordList = new ArrayList<>();

        MulityPageFragment mulityPageFragment = new MulityPageFragment();
        recordList.add(mulityPageFragment);

        inspectionListPagerAdapter = new InspectionListPagerAdapter(getSupportFragmentManager(), recordList);
        mVpContent.setAdapter(inspectionListPagerAdapter);
        // Keeps up to ten pages on each side of the current one alive instead of letting the pager
        // destroy them.
        mVpContent.setOffscreenPageLimit(10);
        mulityPageFragment.setTv_page(recordList.size());
        mVpContent.setCurrentItem(0);
    }

    private ArrayList<BaseVisibleInitFragment> recordList;
    private InspectionListPagerAdapter inspectionListPagerAdapter;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit_btn) {
            //提交：新增一页
            MulityPageFragment mulityPageFragment = new MulityPageFragment();
            recordList.add(mulityPageFragment);

            // The number is the list size after adding, so after two taps the new page gets 3.
            mulityPageFragment.setTv_page(recordList.size());

            inspectionListPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前要显示的page
     */
    private int getViewPagerCurrentPage(){
        return mVpContent.getCurrentItem();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mulity_page;
    }


}
