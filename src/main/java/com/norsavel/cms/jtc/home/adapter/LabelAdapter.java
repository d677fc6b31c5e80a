/*
 * Binds LabelBean items to single-selection label chips in a RecyclerView. A tap marks only the
 * tapped bean as selected and rebinds every row. During binding, the selected row sets its view
 * selected and reports its position and label id to SelectedLabelListener. The listener therefore
 * learns of a selection through onBindViewHolder, not directly from the click.
 */
package com.norsavel.cms.jtc.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.interfaces.model.LabelBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> implements View.OnClickListener {

    private List<LabelBean> labelBeans;
    SelectedLabelListener selectedLabelListener;

    public LabelAdapter(List<LabelBean> labelBeans) {
        this.labelBeans = labelBeans;
    }

    @Override
    public int getItemCount() {
        return labelBeans.size();
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        // A version of 0 shows the CN name; any other value shows the default label name.
        if (Utils.GetSystemCurrentVersion() == 0) {
            holder.labelTextView.setText(labelBeans.get(position).getLabelNameCN());
        } else {
            holder.labelTextView.setText(labelBeans.get(position).getLabelName());
        }

        if (labelBeans.get(position).isSelected()) {
            holder.labelTextView.setSelected(true);
            // Fires on every bind of a selected row, including rebinds while scrolling, not only
            // after a tap.
            if (selectedLabelListener != null) {
                selectedLabelListener.onSelected(position, labelBeans.get(position).getLabelId());
            }
        } else {
            holder.labelTextView.setSelected(false);
        }

        // onClick reads the position back from this tag. It is reset on every bind so that
        // recycled views carry their current position.
        holder.labelTextView.setTag(position);
        holder.labelTextView.setOnClickListener(this);
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lable_item, null);
        LabelViewHolder labelViewHolder = new LabelViewHolder(view);

        return labelViewHolder;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (!v.isSelected()) {
            v.setSelected(true);
        }
        // Leaves exactly one bean selected: tapping position 2 of four gives false, false, true,
        // false, and the following rebind reports it to the listener.
        for (int i = 0; i < labelBeans.size(); i++) {
            if (position == i) {
                labelBeans.get(i).setSelected(true);
            } else {
                labelBeans.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();

    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        private TextView labelTextView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelTextView = (TextView) itemView.findViewById(R.id.label_text);
        }
    }


    public void setSelectedLabelListener(SelectedLabelListener selectedLabelListener) {
        this.selectedLabelListener = selectedLabelListener;
    }


    public interface SelectedLabelListener {
        void onSelected(int position, String labelId);
    }
}
