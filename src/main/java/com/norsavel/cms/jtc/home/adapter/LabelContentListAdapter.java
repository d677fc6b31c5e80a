/*
 * Lists DocBean documents in a RecyclerView, each row showing a type icon and the name with its
 * extension. The icon depends on the document type, checked against Config.img by judgeColor and
 * then literally against pdf and mp4, and on whether newFlag is Y or N. Taps on a row go to the
 * ItemClick callback, with the row position read back from the view's tag.
 */
package com.norsavel.cms.jtc.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.interfaces.model.DocBean;
import com.norsavel.cms.jtc.utils.Config;

import java.util.List;

public class LabelContentListAdapter extends RecyclerView.Adapter<LabelContentListAdapter.ViewHolder> implements View.OnClickListener {
    /*接口对象*/
    private ItemClick itemClick;
    Context context;
    /*数据源*/
    List<DocBean> docBeans;

    public LabelContentListAdapter(List<DocBean> docBeans, Context context) {
        this.docBeans = docBeans;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return docBeans.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // type and newFlag must be non-null, because methods are called on them. Image types get
        // the new or plain image icon, pdf uses one icon for both flags, and mp4 has a new and a
        // plain icon. A type outside these, or a newFlag other than Y or N, sets no background
        // here, so a reused view keeps its previous icon.
        String type = docBeans.get(position).getDocType();
        if (judgeColor(type)) {
            if (docBeans.get(position).getNewFlag().equals("Y")) {
                holder.docImg.setBackgroundResource(R.mipmap.img_img_new);
            } else if (docBeans.get(position).getNewFlag().equals("N")) {
                holder.docImg.setBackgroundResource(R.mipmap.img_img);
            }

        } else if (type.equals("pdf")) {
            if (docBeans.get(position).getNewFlag().equals("Y")) {
                holder.docImg.setBackgroundResource(R.mipmap.pdf_img);
            } else if (docBeans.get(position).getNewFlag().equals("N")) {
                holder.docImg.setBackgroundResource(R.mipmap.pdf_img);
            }

        } else if (type.equals("mp4")) {
            if (docBeans.get(position).getNewFlag().equals("Y")) {
                holder.docImg.setBackgroundResource(R.mipmap.new_mp4_img);
            } else if (docBeans.get(position).getNewFlag().equals("N")) {
                holder.docImg.setBackgroundResource(R.mipmap.mp4_img);
            }
        }

        // The tag holds the position that onClick hands to ItemClick.
        holder.item.setTag(position);
        holder.item.setOnClickListener(this);
        // A docName of report with a docType of pdf displays as report.pdf.
        holder.cataLogName.setText(docBeans.get(position).getDocName() + "." + docBeans.get(position).getDocType());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_catalog_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored until setItemClick has supplied a callback.
        if (this.itemClick != null) {
            itemClick.itemClick(v, (int) v.getTag());
        }
    }

    /*设置接口*/
    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView docImg;
        private TextView cataLogName;
        private ImageView arrowRightImg;
        private RelativeLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            docImg = (ImageView) itemView.findViewById(R.id.doc_img);
            cataLogName = (TextView) itemView.findViewById(R.id.catalog_name);
            arrowRightImg = (ImageView) itemView.findViewById(R.id.arrow_right);
            item = (RelativeLayout) itemView.findViewById(R.id.item);
        }
    }


    /**
     * 定义一个接口实现回调
     */
    public interface ItemClick {
        public void itemClick(View view, int postion);
    }

    /**
     * Matches the type against each entry of Config.img ignoring letter case, whereas the pdf and
     * mp4 checks in onBindViewHolder are case-sensitive.
     */
    private boolean judgeColor(String color) {
        for (int i = 0; i < Config.img.length; i++) {
            if (color.equalsIgnoreCase(Config.img[i])) {
                return true;
            }
        }
        return false;
    }
}
