/*
 * Shows a list of documents as RecyclerView rows, each with a type icon, a "name.type" label and a
 * checkbox, and tracks which rows are ticked. On the first bind of a position, a row whose docId
 * matches an entry in the pre-selected list is put into mSelectedPosition. Later checkbox clicks
 * add or remove that position, and every bind sets the checkbox from the map. Row taps go through
 * the adapter's own onClick to the ItemClick callback, and getAllFile returns the DocBeans
 * currently in the map.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.interfaces.model.DocBean;
import com.norsavel.cms.jtc.utils.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BvscLabelContentListSelectedAdapter extends RecyclerView.Adapter<BvscLabelContentListSelectedAdapter.ViewHolder> implements View.OnClickListener {
    private List<DocBean> docBeanListData = new ArrayList<>();
    private Context context;
    private List<DocBean> docBeans;
    private ItemClick itemClick;
    /**
     * Positions already seeded from docBeanListSelected. Seeding runs once per position, so a
     * rebind after scrolling cannot undo a tick or untick the user made later.
     */
    private ArrayList<Integer> positionList = new ArrayList<Integer>();//记录位置
    /**
     * Ticked rows keyed by adapter position. At bind time this map alone decides the checkbox
     * state, and its values are what getAllFile returns.
     */
    private HashMap<Integer, DocBean> mSelectedPosition = new HashMap<Integer, DocBean>();
    public OnCheckedListener onCheckedListener;
    private List<DocBean> docBeanListSelected;

    /**
     * docBeans is what gets displayed, and docBeanListSelected is only read for docId matches.
     * Both references are kept as passed, so the caller's lists are used directly.
     */
    public BvscLabelContentListSelectedAdapter(List<DocBean> docBeans, Context context, List<DocBean> docBeanListSelected) {
        this.docBeans = docBeans;
        this.context = context;
        this.docBeanListSelected = docBeanListSelected;
    }

    @Override
    public int getItemCount() {
        return docBeans.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Types listed in Config.img get the image icon and "pdf" gets the PDF icon. Any other
        // type has its background cleared.
        String indexImagePath = docBeans.get(position).getDocType();
        if (judgeColor(indexImagePath)) {
            holder.docImg.setBackgroundResource(R.mipmap.img_img);
        } else if (indexImagePath.equals("pdf")) {
            holder.docImg.setBackgroundResource(R.mipmap.pdf_img);
        } else {
            holder.docImg.setBackgroundResource(0);
        }
        // The position is stored as the row's tag, so the single shared onClick handler can tell
        // which row was tapped without one listener per row.
        holder.item.setTag(position);
        holder.item.setOnClickListener(this);
        holder.cataLogName.setText(docBeans.get(position).getDocName() + "." + docBeans.get(position).getDocType());
        // Example: if docBeanListSelected holds a doc with the same docId as position 3, the first
        // bind of 3 puts it in the map. Any later bind skips this block because 3 is already in
        // positionList.
        if (!positionList.contains(position)) {
            positionList.add(position);
            for (int i = 0; i < docBeanListSelected.size(); i++) {
                if (docBeanListSelected.get(i).getDocId().equals(docBeans.get(position).getDocId())) {
                    holder.checkBox.setChecked(true);
                    mSelectedPosition.put(position, docBeans.get(position));
                } else {
                    holder.checkBox.setChecked(false);
                    mSelectedPosition.remove(docBeans.get(position));
                }
            }
        }

        // Each click flips membership of this position in the map, while the CheckBox flips its
        // own checked state. Map and widget stay in step because the bind below starts them equal.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectedPosition.containsKey(position)) {
                    mSelectedPosition.remove(position);
                } else {
                    mSelectedPosition.put(position, docBeans.get(position));
                }
            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

            }
        });

        // 设置checkBox初始状态
        holder.checkBox.setChecked(mSelectedPosition.containsKey(position));

    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bvsc_pdf_catalog_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView docImg;
        private TextView cataLogName;
        private ImageView arrowRightImg;
        private RelativeLayout item;
        private CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            docImg = (ImageView) view.findViewById(R.id.doc_img);
            cataLogName = (TextView) view.findViewById(R.id.catalog_name);
            arrowRightImg = (ImageView) view.findViewById(R.id.arrow_right);
            item = (RelativeLayout) view.findViewById(R.id.item);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    /**
     * Reads back the position tag set in onBindViewHolder. With no ItemClick registered, the tap
     * is ignored.
     */
    @Override
    public void onClick(View view) {
        if (null != itemClick) {
            itemClick.itemClick(view, (int) view.getTag());
        }
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /*
    * 判断文档图片颜色
    * */
    private boolean judgeColor(String indexImagePath) {
        // Case-insensitive linear scan of Config.img that returns false on no match. In that case
        // onBindViewHolder goes on to test for "pdf" with case-sensitive equals.
        for (int i = 0; i < Config.img.length; i++) {
            if (indexImagePath.equalsIgnoreCase(Config.img[i])) {
                return true;
            }
        }
        return false;
    }

    /*
    * 接口回调
    * */
    public interface ItemClick {
        void itemClick(View view, int position);
    }


    /**
     * Builds a new list from the map values on each call. Its order follows HashMap iteration
     * rather than adapter position, and an empty map yields an empty list.
     */
    public List<DocBean> getAllFile() {
        List<DocBean> list = new ArrayList<>();
        for (DocBean docBean : mSelectedPosition.values()) {
            list.add(docBean);
        }
        return list;
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    //接口
    public interface OnCheckedListener {
        void onChecked(CompoundButton arg0, int position, boolean isChecked);
    }

}
