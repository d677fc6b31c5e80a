/*
 * Shows eight milestone dates of an application as page 1 of the host's pager. initView registers
 * the page and binds the eight labels, and initData reads projectName and projectId from the
 * arguments. The host then fills the labels by calling setMilestonesInfo with a milestones bean.
 * Each value is shown as is when it equals "N/A" and is otherwise passed through
 * DateFormatUtils.CNStr2ENStrNoTime.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.view.View;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectDetailsResultBean;
import com.norsavel.cms.jtc.view.ScrollViewAddViewPager;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;

public class BvscCasesApplyMilestonesFragment extends BaseVisibleInitFragment {

    private String projectId;
    private String projectName;
    private String msg;
    /**
     * Set only by the one-argument constructor; when it is null, initView skips registering the
     * page.
     */
    private ScrollViewAddViewPager mNsvpContent;
    private TextView mTvReportedDate;
    private TextView mTvJointInspectionDate;
    private TextView mTvAccessDate;
    private TextView mTvOriginalCompletionDate;
    private TextView mTvEstimatedCompletionDate;
    private TextView mTvVerificationDate;
    private TextView mTvActualCompletionDate;
    private TextView mTvAcknowledgmentDate;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_bvsc_cases_apply_milestones;
    }

    public BvscCasesApplyMilestonesFragment() {
    }

    public BvscCasesApplyMilestonesFragment(ScrollViewAddViewPager nsvp_content) {
        this.mNsvpContent = nsvp_content;
    }

    @Override
    public void initView(View view) {
        if (mNsvpContent != null) {
            // Registers this root view as page 1, after the action fragment's page 0.
            mNsvpContent.setObjectForPosition(view, 1);
        }

        mTvReportedDate = view.findViewById(R.id.tv_reported_date);
        mTvJointInspectionDate = view.findViewById(R.id.tv_joint_inspection_date);
        mTvAccessDate = view.findViewById(R.id.tv_access_date);
        mTvOriginalCompletionDate = view.findViewById(R.id.tv_original_completion_date);
        mTvEstimatedCompletionDate = view.findViewById(R.id.tv_estimated_completion_date);
        mTvVerificationDate = view.findViewById(R.id.tv_verification_date);
        mTvActualCompletionDate = view.findViewById(R.id.tv_actual_completion_date);
        mTvAcknowledgmentDate = view.findViewById(R.id.tv_acknowledgment_date);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // Requires creation with arguments; a null getArguments() throws here.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
    }

    /**
     * Must be called after initView has bound the labels. Every milestone getter must return
     * non-null, since equals is called on each value.
     */
    public void setMilestonesInfo(BvscDefectDetailsResultBean.ResultBean.MilestonesBean milestones) {

        // The comparison is exact and case-sensitive: "N/A" is shown verbatim, while any other
        // string, even "n/a", goes through the date converter.
        if(milestones.getReported_date().equals("N/A")){
            mTvReportedDate.setText(milestones.getReported_date());
        }else {
            String endStr = DateFormatUtils.CNStr2ENStrNoTime(milestones.getReported_date());
            mTvReportedDate.setText(endStr);
        }
        if(milestones.getInspection_date().equals("N/A")){
            mTvJointInspectionDate.setText(milestones.getInspection_date());
        }else {
            String endStr = DateFormatUtils.CNStr2ENStrNoTime(milestones.getInspection_date());
            mTvJointInspectionDate.setText(endStr);
        }
        if(milestones.getAccess_date().equals("N/A")){
            mTvAccessDate.setText(milestones.getAccess_date());
        }else {
            String endStr = DateFormatUtils.CNStr2ENStrNoTime(milestones.getAccess_date());
            mTvAccessDate.setText(endStr);
        }
        if(milestones.getOri_compl_date().equals("N/A")){
            mTvOriginalCompletionDate.setText(milestones.getOri_compl_date());
        }else {
            String endStr = DateFormatUtils.CNStr2ENStrNoTime(milestones.getOri_compl_date());
            mTvOriginalCompletionDate.setText(endStr);
        }
        if(milestones.getEst_compl_date().equals("N/A")){
            mTvEstimatedCompletionDate.setText(milestones.getEst_compl_date());
        }else {
            String endStr = DateFormatUtils.CNStr2ENStrNoTime(milestones.getEst_compl_date());
            mTvEstimatedCompletionDate.setText(endStr);
        }
        if(milestones.getVerification_date().equals("N/A")){
            mTvVerificationDate.setText(milestones.getVerification_date());
        }else {
            String endStr = DateFormatUtils.CNStr2ENStrNoTime(milestones.getVerification_date());
            mTvVerificationDate.setText(endStr);
        }
        if(milestones.getAct_compl_date().equals("N/A")){
            mTvActualCompletionDate.setText(milestones.getAct_compl_date());
        }else {
            String endStr = DateFormatUtils.CNStr2ENStrNoTime(milestones.getAct_compl_date());
            mTvActualCompletionDate.setText(endStr);
        }
        if(milestones.getAcknowledged_date().equals("N/A")){
            mTvAcknowledgmentDate.setText(milestones.getAcknowledged_date());
        }else {
            String endStr = DateFormatUtils.CNStr2ENStrNoTime(milestones.getAcknowledged_date());
            mTvAcknowledgmentDate.setText(endStr);
        }

    }
}
