/*
 * Lists document entries for a plain ListView: each DocListBean becomes one row whose single
 * TextView shows its checklist name. The position doubles as the item id.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATDeatilsResultBean;

import java.util.List;

/**
 * 检查表附件单条详情页面
 */
public class CATDetailsChecklistNoItemAdapter extends BaseAdapter {
    private List<CATDeatilsResultBean.ResultBean.DocListBean> allFiles;
    public CATDetailsChecklistNoItemAdapter(List<CATDeatilsResultBean.ResultBean.DocListBean> allFiles) {
        this.allFiles = allFiles;
    }

    @Override
    public int getCount() {
        // The row count follows the held list's size, so changes to that list reach the view only
        // after the owner notifies it.
        return allFiles.size();
    }

    @Override
    public Object getItem(int i) {
        return allFiles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoler holer;
        // The holder is created together with the inflated row and recovered from the tag on
        // reuse. Its TextView is looked up again and filled on every call.
        if(view==null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.train_meet_files_item2,viewGroup,false);
            holer = new ViewHoler();
            view.setTag(holer);
        }else {
            holer = (ViewHoler) view.getTag();
        }
        holer.tvDoc = (TextView) view.findViewById(R.id.tv_doc);
        holer.tvDoc.setText(allFiles.get(i).getChecklist_name());
        return view;
    }
    class ViewHoler{
        TextView tvDoc;
    }
}
