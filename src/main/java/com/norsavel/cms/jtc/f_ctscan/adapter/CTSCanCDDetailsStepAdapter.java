/*
 * Shows approval steps as a vertical timeline, with one row per step bean. Step "1" rows show the
 * applicant with an orange status label. Step "2" rows show approved in green or rejected in red
 * with the reason, depending on deal_type. After that styling, the marker and connector of every
 * row are reset by position, so only the last row gets the end marker and blue connector. With
 * three steps, positions 0 and 1 get time_cycle on gray and position 2 gets time_cycle_end on
 * blue.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanCDDetailsResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;

import java.util.List;

public class CTSCanCDDetailsStepAdapter extends BaseAdapter {
    /**
     * Steps are shown in list order, and the last element is treated as the end of the timeline.
     */
    private List<CTSCanCDDetailsResultBean.ResultBean.ListBean> routineInspectionStepBeanList;

    public CTSCanCDDetailsStepAdapter(List<CTSCanCDDetailsResultBean.ResultBean.ListBean> routineInspectionStepBeanList) {
        this.routineInspectionStepBeanList = routineInspectionStepBeanList;
    }

    @Override
    public int getCount() {
        return routineInspectionStepBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return routineInspectionStepBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent.
            convertView = View.inflate(parent.getContext(), R.layout.checklist_step_item, null);
            holder.rlContent = (RelativeLayout) convertView.findViewById(R.id.stepLin);
            holder.view2 = convertView.findViewById(R.id.view2);
            holder.cicle = (ImageView) convertView.findViewById(R.id.cicle);
            holder.tvPersonLiable = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvRejectreason = (TextView) convertView.findViewById(R.id.tv_rejectreason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The content block is made visible on every bind, whichever step branch follows.
        holder.rlContent.setVisibility(View.VISIBLE);
        // getStep must not return null. A step other than "1" or "2" sets no name, time or status,
        // so a recycled row keeps the values of the step it last showed.
        if (routineInspectionStepBeanList.get(position).getStep().equals("1")) {
            holder.tvPersonLiable.setText(routineInspectionStepBeanList.get(position).getDeal_user_name());
            // The deal time goes through CNStr2ENStr, the variant that includes time, unlike the
            // date-only conversion used in the condition adapters.
            String time = DateFormatUtils.CNStr2ENStr(routineInspectionStepBeanList.get(position).getDeal_time());
            holder.tvTime.setText(time);
            holder.tvStatus.setTextColor(parent.getContext().getResources().getColor(R.color.orange));
            holder.tvStatus.setText(parent.getContext().getResources().getString(R.string.checklist_step_applied));
            // This marker and connector styling is overwritten by the position check below, which
            // alone decides the final look.
            holder.cicle.setBackgroundResource(R.drawable.time_cycle_end);
            holder.view2.setBackgroundColor(parent.getContext().getResources().getColor(R.color.blue_background));
            holder.tvRejectreason.setVisibility(View.GONE);
        } else if (routineInspectionStepBeanList.get(position).getStep().equals("2")) {
            holder.tvPersonLiable.setText(routineInspectionStepBeanList.get(position).getDeal_user_name());
            String time = DateFormatUtils.CNStr2ENStr(routineInspectionStepBeanList.get(position).getDeal_time());
            holder.tvTime.setText(time);
            holder.cicle.setBackgroundResource(R.drawable.time_cycle_end);
            holder.view2.setBackgroundColor(parent.getContext().getResources().getColor(R.color.blue_background));
            // getDeal_type must not return null. For any value other than "1" or "2", the status
            // text, status color and reason visibility are left as they were.
            if (routineInspectionStepBeanList.get(position).getDeal_type().equals("1")) {
                holder.tvStatus.setTextColor(parent.getContext().getResources().getColor(R.color.green));
                holder.tvStatus.setText(parent.getContext().getResources().getString(R.string.approval_completed));
                holder.tvRejectreason.setVisibility(View.GONE);
            } else if (routineInspectionStepBeanList.get(position).getDeal_type().equals("2")) {
                // The reject reason is made visible only here. Every other step "1" or step "2"
                // path hides it, so recycled rows do not show an old reason.
                holder.tvRejectreason.setVisibility(View.VISIBLE);
                holder.tvStatus.setTextColor(parent.getContext().getResources().getColor(R.color.red));
                holder.tvStatus.setText(parent.getContext().getResources().getString(R.string.approval_rejected));
                holder.tvRejectreason.setText(routineInspectionStepBeanList.get(position).getRemark());
            }
        }
        // The list is non-empty whenever a row is being bound. The position check then marks the
        // end row and resets every earlier row to the plain marker with a gray connector.
        if (routineInspectionStepBeanList.size() > 0) {
            if (position == (routineInspectionStepBeanList.size() - 1)) {
                holder.cicle.setBackgroundResource(R.drawable.time_cycle_end);
                holder.view2.setBackgroundColor(parent.getResources().getColor(R.color.blue_background));
            } else {
                holder.cicle.setBackgroundResource(R.drawable.time_cycle);
                holder.view2.setBackgroundColor(parent.getResources().getColor(R.color.gray_background));
            }
        }
        return convertView;
    }

    /**
     * Caches the timeline row's views so that a recycled row is rebound without further
     * findViewById calls.
     */
    class ViewHolder {
        ImageView cicle;
        RelativeLayout rlContent;
        TextView tvPersonLiable;
        TextView tvTime;
        TextView tvStatus;
        TextView tvRejectreason;
        View view2;
    }
}
