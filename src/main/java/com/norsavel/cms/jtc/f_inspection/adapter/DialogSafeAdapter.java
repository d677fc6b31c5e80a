/*
 * Lists safety levels in a dialog, one row per ResultBean, showing its description beside a color
 * block chosen by its level id. The description is getDescription when
 * Utils.GetSystemCurrentVersion returns 0 and getDescription_en otherwise. Rows are recycled
 * through the ViewHoler kept as each view's tag.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplySafeLevelResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class DialogSafeAdapter extends BaseAdapter {

    /**
     * The list passed to the constructor is kept by reference, so later changes to it appear once
     * the caller notifies the adapter.
     */
    private List<InspectionApplySafeLevelResultBean.ResultBean> safeBeanList;
    private ViewHoler viewHoler;

    /**
     * Level ids are compared as text: level_id is joined with "" before the checks, so a level_id
     * of 3 becomes "3" and matches STATUS_GREEN.
     */
    private String STATUS_GRAY = "1";
    private String STATUS_BLUE = "2";
    private String STATUS_GREEN = "3";
    private String STATUS_YELLOW = "4";
    private String STATUS_ORANGE = "5";
    private String STATUS_RED = "6";



    public DialogSafeAdapter(List<InspectionApplySafeLevelResultBean.ResultBean> safeBeanList) {
        this.safeBeanList = safeBeanList;
    }

    @Override
    public int getCount() {
        return safeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_safety_level, parent, false);
            viewHoler = new ViewHoler();
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }

        viewHoler.textView = (TextView) convertView.findViewById(R.id.unitText);
        if (Utils.GetSystemCurrentVersion() == 0 ){
            viewHoler.textView.setText(safeBeanList.get(position).getDescription());
        }else {
            viewHoler.textView.setText(safeBeanList.get(position).getDescription_en());
        }
        // 色块
        viewHoler.colorView = convertView.findViewById(R.id.safe_level_block);
        viewHoler.colorView.setVisibility(View.VISIBLE);
        String  levelId = safeBeanList.get(position).getLevel_id()+"";
        if (levelId.equals(STATUS_GRAY)) {
            viewHoler.colorView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.gray));
        } else if (levelId.equals(STATUS_BLUE)) {
            viewHoler.colorView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.blue));
        } else if (levelId.equals(STATUS_GREEN)) {
            viewHoler.colorView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.green));
        }else if (levelId.equals(STATUS_YELLOW)) {
            viewHoler.colorView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.yellow));
        }else if (levelId.equals(STATUS_ORANGE)) {
            viewHoler.colorView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.orange));
        }else if (levelId.equals(STATUS_RED)) {
            viewHoler.colorView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.red));
        }

        return convertView;
    }

    class ViewHoler {
        TextView textView;
        TextView numTextView;
        View colorView;
    }
}
