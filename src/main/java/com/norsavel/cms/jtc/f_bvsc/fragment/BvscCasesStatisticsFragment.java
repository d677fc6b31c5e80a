/*
 * Shows four statistics entries for one project and opens BvscCasesStatisticsWebViewActivity for
 * whichever entry is tapped. initView makes this fragment the click listener of all four text
 * views. initData copies projectName and projectId from the fragment arguments. onClick passes
 * both on to the activity, together with a type string that tells the four entries apart. initData
 * must have run before a tap, or both extras are sent as null.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesStatisticsWebViewActivity;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Utils;

public class BvscCasesStatisticsFragment extends BaseVisibleInitFragment implements View.OnClickListener {
    private String projectName;//项目名称
    private String projectId;//项目ID

    private String msg;

    @Override
    public void initView(View v) {
        // All four ids must exist in fragment_bvsc_cases_statistics; a missing one gives null, and
        // setting its listener then throws.
        TextView tv_cases_data_statistics = v.findViewById(R.id.tv_cases_data_statistics);
        tv_cases_data_statistics.setOnClickListener(this);
        TextView tv_cases_ongoing_statistics = v.findViewById(R.id.tv_cases_ongoing_statistics);
        tv_cases_ongoing_statistics.setOnClickListener(this);
        TextView tv_cases_defect_statistics = v.findViewById(R.id.tv_cases_defect_statistics);
        tv_cases_defect_statistics.setOnClickListener(this);
        TextView tv_cases_defect_statistics1 = v.findViewById(R.id.tv_cases_defect_statistics1);
        tv_cases_defect_statistics1.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //获取语言信息，加载语言资源
        if (Utils.GetSystemCurrentVersion() == 0) {
            this.msg = getString(R.string.processing);
        } else {
            this.msg = getString(R.string.processing);
        }
        //获取项目信息
        this.projectName = getArguments().getString("projectName");
        this.projectId = getArguments().getString("projectId");
    }

    @Override
    public void onClick(View view) {
        // Each case builds the same intent and differs only in the type extra: data "0", ongoing
        // "1", defect "2", defect1 "3". A view id not listed here does nothing.
        switch (view.getId()) {
            case R.id.tv_cases_data_statistics: {
                // The projectName and projectId keys must match what
                // BvscCasesStatisticsWebViewActivity reads; the values are the ones initData took
                // from this fragment's arguments.
                Intent i = new Intent(getActivity(), BvscCasesStatisticsWebViewActivity.class);
                i.putExtra("projectName", this.projectName);
                i.putExtra("projectId", this.projectId);
                i.putExtra("type", "0");
                startActivity(i);
            }
            break;
            case R.id.tv_cases_defect_statistics: {
                Intent i = new Intent(getActivity(), BvscCasesStatisticsWebViewActivity.class);
                i.putExtra("projectName", this.projectName);
                i.putExtra("projectId", this.projectId);
                i.putExtra("type", "2");
                startActivity(i);
            }
            break;
            case R.id.tv_cases_defect_statistics1: {
                Intent i = new Intent(getActivity(), BvscCasesStatisticsWebViewActivity.class);
                i.putExtra("projectName", this.projectName);
                i.putExtra("projectId", this.projectId);
                i.putExtra("type", "3");
                startActivity(i);
            }
            break;
            case R.id.tv_cases_ongoing_statistics: {
                Intent i = new Intent(getActivity(), BvscCasesStatisticsWebViewActivity.class);
                i.putExtra("projectName", this.projectName);
                i.putExtra("projectId", this.projectId);
                i.putExtra("type", "1");
                startActivity(i);
            }
            break;
        }

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_bvsc_cases_statistics;
    }
}
