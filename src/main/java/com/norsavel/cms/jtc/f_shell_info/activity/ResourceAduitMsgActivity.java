/*
 * Shows a user's details in two tabs, basic information and qualifications, in a ViewPager tied to
 * a SlidingTabLayout. initView registers the activity in CMSJTCApplication.activityList, wires the
 * back button and finds the views, which initData then fills. The basic tab receives userId,
 * qrflag and the parcelable "userMsg" through its constructor, while the certificate tab gets
 * userId and qrflag in an argument Bundle.
 */
package com.norsavel.cms.jtc.f_shell_info.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_shell_info.adapter.ResourceAduitPagerAdapter;
import com.norsavel.cms.jtc.f_shell_info.bean.AuditPersonBean;
import com.norsavel.cms.jtc.f_shell_info.fragment.AduitBasicMsgFragment;
import com.norsavel.cms.jtc.f_shell_info.fragment.CertificateFragment;
import com.norsavel.lib_commons.utils.Logger;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ResourceAduitMsgActivity extends BaseActivity implements View.OnClickListener {
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager aduitMsgViewpager;
    @Override
    public void initView() {
        CMSJTCApplication.activityList.add(this);
        TextView tv = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv.setText(getResources().getString(R.string.details));
        Button button = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        button.setVisibility(View.VISIBLE);
        // The activity is its own click listener, and onClick finishes it only for the back
        // button's id.
        button.setOnClickListener(this);
        mSlidingTabLayout=findViewById(R.id.tablayout);
        aduitMsgViewpager=findViewById(R.id.aduit_msg_viewpager);

    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        String user_id=bundle.getString("userId");
        String qrFlag = bundle.getString("qrflag");
        Logger.e("ResourceAduitMsgActivity  :   qrflag==",qrFlag+"----123456");
        Logger.e("userId  :   userId==",user_id);
        // A missing "userMsg" extra gives null, which is passed on to the fragment unchanged.
        AuditPersonBean auditpersonbean=bundle.getParcelable("userMsg");
        List<Fragment> fragmentList=new ArrayList<>();
        List<String > stringList=new ArrayList<>();
        stringList.add(getResources().getString(R.string.basic_fact));
        stringList.add(getResources().getString(R.string.qualification_information));
        // This tab's constructor keeps its values as the fragment's arguments.
        AduitBasicMsgFragment aduitBasicMsgFragment=new AduitBasicMsgFragment(user_id, qrFlag, auditpersonbean);

        fragmentList.add(aduitBasicMsgFragment);
        CertificateFragment certificateFragment = new CertificateFragment();
        Bundle bundle2 = new Bundle();
        // The incoming extra is read as "userId", but the certificate tab receives it under the
        // key "user_id".
        bundle2.putString("user_id",user_id);
        bundle2.putString("qrflag", qrFlag);
        certificateFragment.setArguments(bundle2);
        fragmentList.add(certificateFragment);

        ResourceAduitPagerAdapter adapter=new ResourceAduitPagerAdapter(getSupportFragmentManager(),fragmentList,stringList);

        aduitMsgViewpager.setAdapter(adapter);
        // No offscreen limit is set, so the ViewPager default of one page on each side applies,
        // which with two tabs still keeps both alive.
        mSlidingTabLayout.setViewPager(aduitMsgViewpager);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the add in initView so the list does not keep a destroyed activity.
        CMSJTCApplication.activityList.remove(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aduit_resource_detail;
    }
}
