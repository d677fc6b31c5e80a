/*
 * Shows one row per company with a tick image and records which companies are ticked. getView
 * binds each row and tags the tick image with its position. onClick, the listener for every row,
 * flips the image's selected state and the company's is_flag, then adds or removes an
 * InspectionPersonGetDataBean in the caller's selectedPersons list, which getData returns.
 * Selected entries carry the company id in user_id, and both getView and onClick match rows on
 * that field.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonGetDataBean;

import java.util.ArrayList;

public class SafePersonExpandableAdapter1 extends BaseAdapter implements View.OnClickListener {

    /**
     * Each entry is a single row showing a company's name.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean> companies;

    /**
     * Kept as the caller's own list, so entries added or removed in onClick are visible to the
     * caller.
     */
    private ArrayList<InspectionPersonGetDataBean> selectedPersons;

    public SafePersonExpandableAdapter1(
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean> companies,
            ArrayList<InspectionPersonGetDataBean> selectedPersons
    ) {
        this.companies = companies;
        this.selectedPersons = selectedPersons;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParentViewHoler holer;
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_add_child_item1,parent,false);
            holer = new ParentViewHoler();
            holer.Name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holer.checkImg = (ImageView) convertView.findViewById(R.id.iv_button);
            holer.RoleName = (TextView) convertView.findViewById(R.id.tv_role_name);
            convertView.setTag(holer);
        }else {
            holer = (ParentViewHoler) convertView.getTag();
        }

        // A single position tag is enough for this flat list; it is rewritten on every bind
        // because rows are recycled.
        holer.checkImg.setTag(R.id.tag_first,position);

        holer.checkImg.setOnClickListener(this);
        // is_flag sets the tick first, and a selected entry whose user_id equals this company id
        // can then only turn it on.
        if(companies.get(position).is_flag()){
            holer.checkImg.setSelected(true);
        }else{
            holer.checkImg.setSelected(false);
        }

        //复用的convertView需按已选列表恢复选中状态
        for (int i = 0; i < selectedPersons.size(); i++) {
            if(selectedPersons.get(i).getUser_id().equals(companies.get(position).getCompany_id())){
                holer.checkImg.setSelected(true);
                break;
            }
        }

        // Only the company name is bound; getView leaves the role text view untouched.
        holer.Name.setText(companies.get(position).getCompany_name());



        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Reads back the position stored in getView.
        int groupPos = (int) view.getTag(R.id.tag_first);

        if(view.isSelected()){
            view.setSelected(false);

            companies.get(groupPos).setIs_flag(false) ;

            // Drops selected entries whose user_id holds this company's id.
            for (int i = 0; i < selectedPersons.size(); i++) {
                if(companies.get(groupPos).getCompany_id().equals(selectedPersons.get(i).getUser_id())){
                    selectedPersons.remove(i);
                }
            }

        }else if(!view.isSelected()){
            view.setSelected(true);

            companies.get(groupPos).setIs_flag(true) ;
            String users_id=companies.get(groupPos).getCompany_id();
            // The company id also goes in user_id, which getView and the untick above match on.
            InspectionPersonGetDataBean bean = new InspectionPersonGetDataBean();
            bean.setCompany_id(companies.get(groupPos).getCompany_id());
            bean.setCompany_name(companies.get(groupPos).getCompany_name());
            bean.setUser_id(users_id);
            selectedPersons.add(bean);
        }
    }

    /**
     * Returns the same list given to the constructor, not a copy.
     */
    public  ArrayList<InspectionPersonGetDataBean> getData(){
        return selectedPersons;
    }

    class ParentViewHoler {
        TextView Name;
        TextView RoleName;
        ImageView checkImg;
    }
}
