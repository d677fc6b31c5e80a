/*
 * Binds each KPI record to one list row: the type as title, the period with a localized label, and
 * the monthly status as coloured text. It also registers rl_content as a clickable child so the
 * hosting activity's item-child listener receives taps.
 */
package com.norsavel.cms.jtc.f_env.kpi.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_env.kpi.bean.KPIListResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * KPI列表Adapter
 *
 * */
public class KPIListAdapter extends BaseQuickAdapter<KPIListResultBean.ResultBean, BaseViewHolder> {

    public KPIListAdapter(int layoutResId, List<KPIListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KPIListResultBean.ResultBean item) {
        // Version 0 shows the period as the server sent it; any other value converts it with
        // CN2DateYYMM and then DatetoEnDateYYMM.
        int version = Utils.GetSystemCurrentVersion(); //0-中文

        //KPI名称
        String kpiName = item.getType();
        helper.setText(com.norsavel.lib_commons.R.id.tv_title, kpiName)
                .addOnClickListener(R.id.rl_content);//添加item子view点击事件

        //期间
        String period = item.getPeriod();
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        if(version == 0){//中文
            tv_time.setText(mContext.getResources().getString(R.string.kpi_list_period)+" "+period);//YYYY-MM
        }else{
            String periodYYMM = DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(period));
            tv_time.setText(mContext.getResources().getString(R.string.kpi_list_period)+" "+periodYYMM);
        }

        //状态
        String status = item.getMonthly_status();//0：达标，1：超标，2：不达标状态
        TextView tv_status = (TextView) helper.getView(R.id.tv_status);
        // "1" shows above-target in red, "2" shows below-target in green, and any other value
        // shows meets-target in green.
        if(status.equals("1")){//超标
            tv_status.setText(mContext.getResources().getString(R.string.kpi_list_status_above_target));//超标
            tv_status.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
        }else if(status.equals("2")){//不达标
            tv_status.setText(mContext.getResources().getString(R.string.kpi_list_status_below_target));//不达标
            tv_status.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
        }else{//达标
            tv_status.setText(mContext.getResources().getString(R.string.kpi_list_status_meet_target));//达标
            tv_status.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
        }
    }
}
