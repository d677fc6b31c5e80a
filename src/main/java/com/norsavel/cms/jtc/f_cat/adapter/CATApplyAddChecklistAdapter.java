/*
 * ListView adapter for the chosen checklist documents. Each row shows the type name in the current
 * language and a delete icon. Tapping the icon passes the row position to the OnChildDelItemClick
 * registered through SetOnChildDelItemClik. Removing the item and refreshing the list are left to
 * that listener.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistSelectedBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class CATApplyAddChecklistAdapter extends BaseAdapter {

    private List<CATAddChecklistSelectedBean> mQAChecklistDatas;

    public CATApplyAddChecklistAdapter(List<CATAddChecklistSelectedBean> mQAChecklistDatas) {
        this.mQAChecklistDatas = mQAChecklistDatas;
    }

    @Override
    public int getCount() {
        return mQAChecklistDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mQAChecklistDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is reused through the view tag, but its fields are looked up again on every
        // bind.
        ViewHoler mViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_cat_apply_checklist_item1, parent, false);
            mViewHolder = new ViewHoler();
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHoler) convertView.getTag();
        }
        //文档名称
        mViewHolder.tvDoc = (TextView) convertView.findViewById(R.id.tv_doc);
        // 0 shows type_name; any other value shows type_name_en.
        if (Utils.GetSystemCurrentVersion() == 0) {
            mViewHolder.tvDoc.setText(mQAChecklistDatas.get(position).getType_name());
        } else {
            mViewHolder.tvDoc.setText(mQAChecklistDatas.get(position).getType_name_en());
        }

        mViewHolder.ivPdfDel = (ImageView) convertView.findViewById(R.id.iv_pdf_del);
        // A new listener is set on every bind and captures this call's position, so a recycled row
        // reports its current index.
        mViewHolder.ivPdfDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the tap does nothing.
                if (onItemClick != null) {
                    onItemClick.itemClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHoler {
        TextView tvDoc;
        ImageView ivPdfDel;
    }

    public interface OnChildDelItemClick {
        void itemClick(int position);
    }

    private OnChildDelItemClick onItemClick;

    public void SetOnChildDelItemClik(OnChildDelItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
