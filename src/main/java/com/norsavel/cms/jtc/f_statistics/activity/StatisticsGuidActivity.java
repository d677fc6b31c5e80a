/*
 * Serves as the statistics menu for one project. initData reads the project's name and ids from
 * the launching intent, and initView wires every menu entry to this activity's onClick. Each entry
 * opens a different statistics screen with those values copied into a new intent. The title bar's
 * left button closes the screen. RptListActivity and MainModelActivity read the same extra keys
 * this screen writes.
 */
package com.norsavel.cms.jtc.f_statistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.bes_vision.function.dfma.activity.DFMAHomeActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;

public class StatisticsGuidActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvProjectName;
    private String projectName;

    private String projectId = "";
    //BES系统ID
    private String besProjectId = "";
    //CMS系统ID
    private String CMSprojectId = "";
    private TextView tvAnalyseReport, tvProjectReport, tvCertificateToRemind, tv_dfma_statistics;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_statistics_guid;
    }

    @Override
    public void initView() {
        //设置Title
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.home_repport);
        //设置返回键
        Button btnLeft = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        // Every entry shares this activity as its listener, so onClick tells them apart by view
        // id.
        TextView tv_QualityAndSafety = (TextView) findViewById(R.id.tv_quality_safety);
        tvAnalyseReport = (TextView) findViewById(R.id.tv_analyse_report);
        tvProjectReport = (TextView) findViewById(R.id.tv_project_report);
        tvCertificateToRemind = (TextView) findViewById(R.id.tv_certificate_to_remind);
        tv_dfma_statistics = (TextView) findViewById(R.id.tv_dfma_statistics);
        TextView tv_ai_va_report = (TextView) findViewById(R.id.tv_ai_va_report);

        tv_QualityAndSafety.setOnClickListener(this);
        tvAnalyseReport.setOnClickListener(this);
        tvProjectReport.setOnClickListener(this);
        tvCertificateToRemind.setOnClickListener(this);
        tv_dfma_statistics.setOnClickListener(this);
        tv_ai_va_report.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //从上个页面带过来的参数
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        besProjectId = bundle.getString("besProjectId");
        CMSprojectId = bundle.getString("CMSprojectId");
        tvProjectName.setText(projectName);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The default label sits first, but in a Java switch it only runs when no case id matches,
        // so views without a matching case do nothing.
        switch (v.getId()) {
            default:
                break;
            // 返回键
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            // Unlike the other entries, the AI report receives only projectId and projectName,
            // with no besProjectId extra.
            case R.id.tv_ai_va_report:
                // AI视图统计报告
                intent = new Intent(StatisticsGuidActivity.this, AICCTVStatisticsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case R.id.tv_analyse_report:
                // The analysis-report entry sends the same three keys as the report and
                // overall-statistics entries.
                intent = new Intent(StatisticsGuidActivity.this, SubModelListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("besProjectId", besProjectId);
                startActivity(intent);
                break;
            // The quality-and-safety entry opens the web report screen, which reads all three
            // extras from its bundle and sends them to the page.
            case R.id.tv_quality_safety:
                intent = new Intent(StatisticsGuidActivity.this, RptListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("besProjectId", besProjectId);
                startActivity(intent);
                break;
            case R.id.tv_project_report:
                // 项目总体统计
                intent = new Intent(StatisticsGuidActivity.this, MainModelActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("besProjectId", besProjectId);
                startActivity(intent);
                break;
            case R.id.tv_certificate_to_remind:
                // 证书到期提醒统计
                intent = new Intent(StatisticsGuidActivity.this, CertificateToRemindWebViewActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("besProjectId", besProjectId);
                startActivity(intent);
                break;
            case R.id.tv_dfma_statistics:
                // DFMA
                intent = new Intent(StatisticsGuidActivity.this, DFMAHomeActivity.class);
                // Sends the same projectId, projectName and besProjectId keys to the DFMA screen,
                // which lives in the bes_vision package.
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("besProjectId", besProjectId);
                startActivity(intent);
                break;
        }
    }
}
