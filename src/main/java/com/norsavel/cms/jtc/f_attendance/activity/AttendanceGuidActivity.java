/*
 * Entry menu for attendance in one project. It reads projectName, projectId and company_type from
 * the launching intent. It shows the all-records entry and its divider only for one company type,
 * then starts the clock-in, personal-record or all-record screen, passing projectId and
 * projectName on to each.
 */
package com.norsavel.cms.jtc.f_attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.lib_commons.utils.Utils;

public class AttendanceGuidActivity extends BaseActivity implements View.OnClickListener {
    private String projectName;
    private String projectId;
    private String msg;
    private String companyType;

    /**
     * Kept as fields because initData changes their visibility after initView has bound them.
     */
    private TextView mBtAttendanceAllRecord;
    private View view3;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attendance_guid;
    }

    @Override
    public void initView() {
        final TextView mTvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        mTvTitle.setText(R.string.attendance_title);
        // 顶部导航栏BACK键
        final Button leftBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        final TextView bt_attendance = (TextView) findViewById(R.id.bt_attendance);
        final TextView bt_attendance_record = (TextView) findViewById(R.id.bt_attendance_record);
        mBtAttendanceAllRecord = (TextView) findViewById(R.id.bt_attendance_all_record);
        view3 = findViewById(R.id.view3);

        bt_attendance.setOnClickListener(this);
        bt_attendance_record.setOnClickListener(this);
        mBtAttendanceAllRecord.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 系统默认语言版本
        int version = Utils.GetSystemCurrentVersion();
        if (0 == version) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // 接收上一界面的数据
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        // company_type must be present: with a null value the equals call below throws.
        companyType = bundle.getString("company_type");

        // 仅 company_type 为 "00" 时显示全部记录入口
        if (companyType.equals("00")) {
            mBtAttendanceAllRecord.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
        } else {
            mBtAttendanceAllRecord.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            AttendanceGuidActivity.this.finish();
            // Returning here keeps the back button out of the switch. That id comes from
            // lib_commons and is tested with an if, while the case labels below use this module's
            // constant ids.
            return;
        }
        switch (id) {
            case R.id.bt_attendance:
                // Each target screen receives the same two extras. The all-records screen reads
                // projectId from them for its requests.
                Intent intent = new Intent(mContext, AttendanceActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                mContext.startActivity(intent);
                break;
            case R.id.bt_attendance_record:
                Intent intentRecord = new Intent(mContext, AttendancePersonalRecordActivity.class);
                intentRecord.putExtra("projectId", projectId);
                intentRecord.putExtra("projectName", projectName);
                mContext.startActivity(intentRecord);
                break;
            case R.id.bt_attendance_all_record:
                Intent intentAllRecord = new Intent(mContext, AttendanceAllPersonalRecordActivity.class);
                intentAllRecord.putExtra("projectId", projectId);
                intentAllRecord.putExtra("projectName", projectName);
                mContext.startActivity(intentAllRecord);
                break;
        }
    }

}
