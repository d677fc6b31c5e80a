/*
 * Renders an approval timeline with one row per step record, showing who acted, when, and the
 * outcome as coloured status text. Step "1" rows read as the application. Step "2" rows read as an
 * approval or a rejection depending on deal type, and the reject remark appears only for
 * rejections. A final pass sets the timeline marker and connecting line by position, so the last
 * row stands out from the rows above it.
 */
package com.norsavel.cms.jtc.f_checklist.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListDeatilsResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;

import java.util.List;

public class CheckListDetailsStepAdapter extends BaseAdapter {

    private List<CheckListDeatilsResultBean.ResultBean.ListBean> routineInspectionStepBeanList;

    public CheckListDetailsStepAdapter(List<CheckListDeatilsResultBean.ResultBean.ListBean> routineInspectionStepBeanList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // View.inflate with a null root attaches nothing; the list adds the row itself.
            convertView = View.inflate(parent.getContext(), R.layout.checklist_step_item, null);
            mViewHolder.rlContent = (RelativeLayout) convertView.findViewById(R.id.stepLin);
            mViewHolder.view2 = convertView.findViewById(R.id.view2);
            mViewHolder.cicle = (ImageView) convertView.findViewById(R.id.cicle);
            mViewHolder.tvPersonLiable = (TextView) convertView.findViewById(R.id.tv_content);
            mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            mViewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            mViewHolder.tvRejectreason = (TextView) convertView.findViewById(R.id.tv_rejectreason);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.rlContent.setVisibility(View.VISIBLE);
        // Steps other than "1" and "2" skip both branches and keep the text and colours the
        // recycled view last showed.
        if (routineInspectionStepBeanList.get(position).getStep().equals("1")) {
            mViewHolder.tvPersonLiable.setText(routineInspectionStepBeanList.get(position).getDeal_user_name());
            // Deal time always passes through DateFormatUtils.CNStr2ENStr here, whereas the list
            // adapter converts it only when the version is not 0.
            String time = DateFormatUtils.CNStr2ENStr(routineInspectionStepBeanList.get(position).getDeal_time());
            mViewHolder.tvTime.setText(time);
            mViewHolder.tvStatus.setTextColor(parent.getContext().getResources().getColor(R.color.orange));
            mViewHolder.tvStatus.setText(parent.getContext().getResources().getString(R.string.checklist_step_applied));
            mViewHolder.cicle.setBackgroundResource(R.drawable.time_cycle_end);
            mViewHolder.view2.setBackgroundColor(parent.getContext().getResources().getColor(R.color.blue_background));
            // The reject reason is hidden for the application step so a recycled rejected row does
            // not carry its remark over.
            mViewHolder.tvRejectreason.setVisibility(View.GONE);

        } else if (routineInspectionStepBeanList.get(position).getStep().equals("2")) {
            mViewHolder.tvPersonLiable.setText(routineInspectionStepBeanList.get(position).getDeal_user_name());
            String time = DateFormatUtils.CNStr2ENStr(routineInspectionStepBeanList.get(position).getDeal_time());
            mViewHolder.tvTime.setText(time);
            mViewHolder.cicle.setBackgroundResource(R.drawable.time_cycle_end);
            mViewHolder.view2.setBackgroundColor(parent.getContext().getResources().getColor(R.color.blue_background));
            // Deal type "1" shows completed in green; "2" shows rejected in red with the remark;
            // any other value leaves the status from the recycled view.
            if (routineInspectionStepBeanList.get(position).getDeal_type().equals("1")) {
                mViewHolder.tvRejectreason.setVisibility(View.GONE);
                mViewHolder.tvStatus.setTextColor(parent.getContext().getResources().getColor(R.color.green));
                mViewHolder.tvStatus.setText(parent.getContext().getResources().getString(R.string.approval_completed));
            } else if (routineInspectionStepBeanList.get(position).getDeal_type().equals("2")) {
                mViewHolder.tvRejectreason.setVisibility(View.VISIBLE);
                mViewHolder.tvStatus.setTextColor(parent.getContext().getResources().getColor(R.color.red));
                mViewHolder.tvStatus.setText(parent.getContext().getResources().getString(R.string.approval_rejected));
                mViewHolder.tvRejectreason.setText(routineInspectionStepBeanList.get(position).getRemark());
            }
        }
        // This block runs after the step branches, so its marker and line colour replace what
        // those branches set. getView is only asked for existing positions, so the size check
        // always passes. For example, with three steps, positions 0 and 1 get time_cycle and the
        // gray line, while position 2 gets time_cycle_end and the blue line.
        if (routineInspectionStepBeanList.size() > 0) {
            if (position == routineInspectionStepBeanList.size() - 1) {
                mViewHolder.cicle.setBackgroundResource(R.drawable.time_cycle_end);
                mViewHolder.view2.setBackgroundColor(parent.getResources().getColor(R.color.blue_background));
            } else {
                mViewHolder.cicle.setBackgroundResource(R.drawable.time_cycle);
                mViewHolder.view2.setBackgroundColor(parent.getResources().getColor(R.color.gray_background));
            }
        }

        return convertView;
    }


    /**
     * Caches each row's views in the tag so rebinding skips the lookups.
     */
    class ViewHolder {
        RelativeLayout rlContent;
        View view2;
        ImageView cicle;
        TextView tvPersonLiable;
        TextView tvTime;
        TextView tvStatus;
        TextView tvRejectreason;
    }
}
