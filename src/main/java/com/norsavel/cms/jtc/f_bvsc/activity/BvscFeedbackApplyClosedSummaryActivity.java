/*
 * Shows a result screen built from four intent extras: project name, project id, unit number and
 * isSendEmail. The unit number becomes the title, and isSendEmail decides which of two messages is
 * visible. tv_close opens BvscFeedbackListActivity for the same project, and the title bar's left
 * button finishes this screen.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.Utils;

public class BvscFeedbackApplyClosedSummaryActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private String msg;

    private TextView mTvOkMessage, mTvNoMessage;

    //传进来的数据
    private String projectName, projectId, unitSn, isSendEmail;

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_bvsc_feedback_apply_closed_summary;
    }

    @Override
    public void initView() {
        // R here is the lib_commons R, so the title bar ids come from there; this screen's own
        // layout and views use com.norsavel.cms.jtc.R written out in full.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        Button leftMenu = (Button) findViewById(R.id.title_bar_left_menu);
        leftMenu.setVisibility(View.VISIBLE);
        leftMenu.setOnClickListener(this);
        mTvOkMessage = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_ok_message);
        mTvNoMessage = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_no_message);
        TextView mTvCose = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_close);
        mTvCose.setOnClickListener(this);
    }

    @Override
    public void initData() {
        int tansuoVersion = Utils.GetSystemCurrentVersion();
        if (tansuoVersion == 0) {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        } else {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        isSendEmail = bundle.getString("isSendEmail");
        unitSn = bundle.getString("unitSn");
        tvTitle.setText(unitSn);

        // Only the exact string "1" shows the ok message; any other value shows the other one.
        // INVISIBLE hides the unused message but keeps its space in the layout.
        if (isSendEmail.equals("1")) {
            mTvOkMessage.setVisibility(View.VISIBLE);
            mTvNoMessage.setVisibility(View.INVISIBLE);
        } else {
            mTvOkMessage.setVisibility(View.INVISIBLE);
            mTvNoMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_menu:
                finish();
                break;
            case com.norsavel.cms.jtc.R.id.tv_close:
                // Passes only project name and id to the list screen; unit number and isSendEmail
                // are not forwarded.
                Intent intent = new Intent(BvscFeedbackApplyClosedSummaryActivity.this, BvscFeedbackListActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
        }
    }
}
