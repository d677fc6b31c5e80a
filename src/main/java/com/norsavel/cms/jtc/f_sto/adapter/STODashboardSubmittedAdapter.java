/*
 * Renders one dashboard report row per ResultBean with a sequence number, project, company and
 * three named people, plus a PDF icon whose taps go to the host's child-click listener. The flag
 * set through setItemType decides whether the PDF area shows, so setItemType must run before any
 * row binds, because convert calls equals on the flag.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOReportListResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STODashboardSubmittedAdapter extends BaseQuickAdapter<QuerySTOReportListResultBean.ResultBean, BaseViewHolder> {
    private String activity_flag;
    public STODashboardSubmittedAdapter(int layoutResId, @Nullable List<QuerySTOReportListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuerySTOReportListResultBean.ResultBean item) {
        helper.setText(R.id.tv_sn,(helper.getAdapterPosition()+1)+"")
                .setText(R.id.tv_project_name,item.getProject_name())
                .setText(R.id.tv_main_con_name,item.getCompany_name())
                .setText(R.id.tv_pm_name,item.getMain_pm())
                .setText(R.id.tv_consultant_name,item.getCons_pm())
                .setText(R.id.tv_hdb_name,item.getHdb_pd())
                .addOnClickListener(R.id.iv_pdf);

        // "submitted" shows the PDF area and its divider, and "not_submitted" removes both from
        // the layout with GONE; any other value leaves their visibility as the recycled row had
        // it.
        if(activity_flag.equals("submitted")){
            helper.setVisible(R.id.rl_pdf_content, true);
            helper.setVisible(R.id.view1, true);
        }else if (activity_flag.equals("not_submitted")){
            helper.setGone(R.id.rl_pdf_content, false);
            helper.setGone(R.id.view1, false);
        }
    }

    /**
     * 传递类型
     *
     * @param activity_flag
     */
    public void setItemType(String activity_flag) {
        this.activity_flag = activity_flag;
    }
}
