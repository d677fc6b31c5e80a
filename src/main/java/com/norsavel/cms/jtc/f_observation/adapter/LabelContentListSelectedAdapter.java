/*
 * Shows a list of documents, each row with a type icon, a file name and a checkbox, and tracks
 * which rows are checked. Ticks are stored in a map keyed by adapter position, and that map is the
 * only source for each checkbox's state and for getAllFile. Documents passed in as already
 * selected are put into the map the first time their row is bound. Taps on the row itself, as
 * opposed to the checkbox, go to the registered ItemClick with the position stored in the row's
 * tag.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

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

public class LabelContentListSelectedAdapter extends RecyclerView.Adapter<LabelContentListSelectedAdapter.ViewHolder> implements View.OnClickListener {
    private List<DocBean> docBeans;
    private Context context;
    private List<DocBean> docBeanListData = new ArrayList<>();
    /**
     * Positions that have been bound at least once, so earlier selections are applied only on a
     * row's first bind and a later untick is not undone when the row is rebound.
     */
    private ArrayList<Integer> positionList = new ArrayList<>();
    /**
     * Current selection keyed by adapter position, with the document shown at that position as the
     * value.
     */
    private HashMap<Integer, DocBean> mSelectedPosition = new HashMap<>();
    private List<DocBean> docBeanListSelected;
    private ItemClick itemClick;

    /**
     * docBeanListSelected holds documents chosen earlier. A row whose docId matches one of them is
     * put into mSelectedPosition when it is first bound.
     */
    public LabelContentListSelectedAdapter(List<DocBean> docBeans, Context context, List<DocBean> docBeanListSelected) {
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
        String type = docBeans.get(position).getDocType();

        // Types in Config.img (case-insensitive) get the image icon and exactly "pdf" gets the pdf
        // icon. Any other type has its background cleared.
        if (judgeColor(type)) {
            holder.docImg.setBackgroundResource(R.mipmap.img_img);
        } else if (type.equals("pdf")) {
            holder.docImg.setBackgroundResource(R.mipmap.pdf_img);
        } else {
            holder.docImg.setBackgroundResource(0);
        }
        // The position travels in the tag because this adapter is the one shared click listener
        // for every row.
        holder.item.setTag(position);
        holder.item.setOnClickListener(this);

        // For a document with name "report" and type "pdf" the row shows "report.pdf".
        holder.cataLogName.setText(docBeans.get(position).getDocName() + "." + docBeans.get(position).getDocType());

        // Runs once per position; it compares this row's docId with every earlier-selected
        // document and checks the row when one matches.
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

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles this position's entry, keeping the map in step with the box the
                // widget has just toggled.
                if (mSelectedPosition.containsKey(position)) {
                    mSelectedPosition.remove(position);
                } else {
                    mSelectedPosition.put(position, docBeans.get(position));
                }
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Applied last from the map, so a recycled holder shows this position's state rather than
        // that of the row it showed before.
        holder.checkBox.setChecked(mSelectedPosition.containsKey(position));


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row RecyclerView layout params
        // without adding it to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_catalog_item1, parent, false);

        return new ViewHolder(view);
    }

    public OnCheckedListener onCheckedListener;

    @Override
    public void onClick(View v) {
        /**
         * 此处进行监听
         */
        if (itemClick != null) {
            // The position comes from the tag set in onBindViewHolder, and nothing happens when no
            // ItemClick has been registered.
            itemClick.itemClick(v, (int) v.getTag());
        }
    }

    // 创建ViewHolder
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

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void itemClick(View v, int position);
    }

    private boolean judgeColor(String color) {
        boolean flag = false;
        // Returns true on the first case-insensitive match, so if Config.img held "png", both
        // "PNG" and "png" would match.
        for (int i = 0; i < Config.img.length; i++) {
            if (color.equalsIgnoreCase(Config.img[i])) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 获取全部选中的文件
     */
    public List<DocBean> getAllFile() {
        List<DocBean> list = new ArrayList<>();
        // The list follows HashMap iteration order, not the order of rows on screen.
        for (DocBean data : mSelectedPosition.values()) {
            list.add(data);
        }

        return list;
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public interface OnCheckedListener {
        void onChecked(CompoundButton compoundButton, int position, boolean ischecked);

    }

}
