package com.norsavel.cms.jtc.f_bvsc.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryComponentAndGroupResultBean;

import java.util.List;

/**
 * Rows of the component-group and component pickers. A "group" answer carries only the group, a
 * "component" answer the component too, so a row shows its component name when it has one and its
 * group otherwise.
 */
public class BvscComponentAndGroupAdapter extends BaseAdapter {
    private List<BvscQueryComponentAndGroupResultBean.ResultBean> mList;

    public BvscComponentAndGroupAdapter(List<BvscQueryComponentAndGroupResultBean.ResultBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bvsc_dialog_text, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BvscQueryComponentAndGroupResultBean.ResultBean item = mList.get(position);
        // Group rows have no component name.
        if (TextUtils.isEmpty(item.getComponent_name())) {
            holder.tvName.setText(item.getComponent_group());
        } else {
            holder.tvName.setText(item.getComponent_name());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
