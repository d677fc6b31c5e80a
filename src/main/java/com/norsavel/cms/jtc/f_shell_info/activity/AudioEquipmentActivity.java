/*
 * Shows a device's details in a ViewPager tied to a SlidingTabLayout, with a basic-information tab
 * and a qualification tab. initView registers the activity in CMSJTCApplication.activityList and
 * finds the views, and onDestroy removes it again. initData uses those views, so it needs initView
 * to have run first. Both fragments are built from one argument Bundle carrying device_id,
 * rootProId, qrflag and flag "DEVICE".
 */
package com.norsavel.cms.jtc.f_shell_info.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_shell_info.adapter.ResourceAduitPagerAdapter;
import com.norsavel.cms.jtc.f_shell_info.fragment.CertificateFragment;
import com.norsavel.cms.jtc.f_shell_info.fragment.EquipmentBasicMsgFragment;
import com.norsavel.lib_commons.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AudioEquipmentActivity extends BaseActivity{
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager deviceViewPager;
    @Override
    public void initView() {
        CMSJTCApplication.activityList.add(this);
        TextView tv = (TextView) findViewById(R.id.tv_title);
        // The back button is made visible, but no listener is set here; onFinish(View) has the
        // signature of an XML onClick handler.
        Button button = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        button.setVisibility(View.VISIBLE);
        tv.setText(getResources().getString(com.norsavel.cms.jtc.R.string.details));
        mSlidingTabLayout=findViewById(com.norsavel.cms.jtc.R.id.tablayout);
        deviceViewPager=findViewById(com.norsavel.cms.jtc.R.id.device_msg_viewpager);

    }

    @Override
    public void initData() {
        // The launching Intent must carry extras, or the reads below fail.
        Bundle bundle=getIntent().getExtras();
        String device_id=bundle.getString("device_id");
        String qrFlag = bundle.getString("qrflag");
        List<Fragment> fragmentList=new ArrayList<>();
        List<String > stringList=new ArrayList<>();
        // Tab titles are matched to fragmentList by index, so both lists must stay in the same
        // order.
        stringList.add(getResources().getString(com.norsavel.cms.jtc.R.string.basic_fact));
        stringList.add(getResources().getString(com.norsavel.cms.jtc.R.string.qualification_information));

        EquipmentBasicMsgFragment equipmentBasicMsgFragment = new EquipmentBasicMsgFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("device_id",device_id);
        bundle2.putString("rootProId",getIntent().getExtras().getString("rootProId"));
        bundle2.putString("flag","DEVICE");
        bundle2.putString("qrflag",qrFlag);
        equipmentBasicMsgFragment.setArguments(bundle2);

        fragmentList.add(equipmentBasicMsgFragment);

        CertificateFragment certificateFragment = new CertificateFragment();
        // The same Bundle instance becomes the arguments of both fragments.
        certificateFragment.setArguments(bundle2);
        fragmentList.add(certificateFragment);

        ResourceAduitPagerAdapter adapter=new ResourceAduitPagerAdapter(getSupportFragmentManager(),fragmentList,stringList);

        deviceViewPager.setAdapter(adapter);
        // With only two pages, a limit of 3 keeps both tabs alive while switching.
        deviceViewPager.setOffscreenPageLimit(3);
        mSlidingTabLayout.setViewPager(deviceViewPager);
    }


    public void onFinish(View view)
    {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the add in initView so the list holds only activities that have not been
        // destroyed.
        CMSJTCApplication.activityList.remove(this);
    }

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_equipmentbasicmsg;
    }
}
