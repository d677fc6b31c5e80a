/*
 * Expandable list of condition groups. Each child is a form item with YES, NO or NA radio buttons
 * and a remarks field. Every radio change, focus change and text edit writes straight into
 * mConditionList, which getData returns for the caller to read or submit. Each child's radio group
 * is tagged with its group and child position, so the adapter, acting as the one shared listener,
 * can find the item to update.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistNoItemResultBean;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.ExtendedEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CATCheckListConditonAdapter extends BaseExpandableListAdapter implements RadioGroup.OnCheckedChangeListener {
    private HashMap listMap = new HashMap<>();
    /**
     * Both the source of the rows and the store for the user's answers.
     */
    private ArrayList<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> mConditionList;

    public CATCheckListConditonAdapter(ArrayList<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> mConditionList) {
        this.mConditionList = mConditionList;
    }

    /**
     * 获取一级标签总数
     */
    @Override
    public int getGroupCount() {
        return mConditionList.size();
    }

    /**
     * 获取一级标签下二级标签的总数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's form_list must be non-null, since its size is read directly.
        return mConditionList.get(groupPosition).getForm_list().size();
    }

    /**
     * 获取一级标签内容
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * 获取二级标签内容
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * 获取一级标签的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * 获取二级标签的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * 返回一级标签显示的View
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder mParentViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cat_condition_parent_item, parent, false);
            mParentViewHolder = new ParentViewHolder();
            mParentViewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(mParentViewHolder);
        } else {
            mParentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        if (Utils.GetSystemCurrentVersion() == 0) {
            mParentViewHolder.tvGroupName.setText(mConditionList.get(groupPosition).getGroup_name());
        } else {
            mParentViewHolder.tvGroupName.setText(mConditionList.get(groupPosition).getGroup_name());
        }
        return convertView;
    }

    /**
     * 返回二级标签显示的View
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mChildViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cat_condition_child_item, parent, false);
            mChildViewHolder = new ChildViewHolder();
            mChildViewHolder.tvChildName = (TextView) convertView.findViewById(R.id.tv_child_name);
            mChildViewHolder.btnRadioGroup = (RadioGroup) convertView.findViewById(R.id.checkbox);
            mChildViewHolder.rb_yes = (RadioButton) convertView.findViewById(R.id.rb_yes);
            mChildViewHolder.rb_no = (RadioButton) convertView.findViewById(R.id.rb_no);
            mChildViewHolder.rb_na = (RadioButton) convertView.findViewById(R.id.rb_na);
            mChildViewHolder.et_add_condition = (ExtendedEditText) convertView.findViewById(R.id.et_add_condition);
            convertView.setTag(mChildViewHolder);
        } else {
            mChildViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The positions are tagged before the listener is attached, so onCheckedChanged always
        // reads the row this view shows now.
        mChildViewHolder.btnRadioGroup.setTag(R.id.tag_first, groupPosition);
        mChildViewHolder.btnRadioGroup.setTag(R.id.tag_second, childPosition);
        // The listener is attached before the switch below. setChecked therefore calls
        // onCheckedChanged and writes the same value back, while clearCheck reports -1, which
        // matches no button.
        mChildViewHolder.btnRadioGroup.setOnCheckedChangeListener(this);


        String item_value = mConditionList.get(groupPosition).getForm_list().get(childPosition).getItem_value();
        // item_value must not be null, because a switch on a null String throws. Other values
        // clear the radios.
        switch (item_value) {
            case "YES":
                mChildViewHolder.rb_yes.setChecked(true);
                break;
            case "NO":
                mChildViewHolder.rb_no.setChecked(true);
                break;
            case "NA":
                mChildViewHolder.rb_na.setChecked(true);
                break;
            default:
                mChildViewHolder.btnRadioGroup.clearCheck();
                break;
        }

        String remarks = mConditionList.get(groupPosition).getForm_list().get(childPosition).getRemarks();
        // Done before setText and before setInput adds the watcher for this position, so the text
        // and the new watcher belong to the current row.
        mChildViewHolder.et_add_condition.clearTextChangedListeners();
        mChildViewHolder.et_add_condition.setText(remarks);
        // Tag in the form "group:child", for example "1:3" for group 1, child 3.
        mChildViewHolder.et_add_condition.setTag(groupPosition + ":" + childPosition);
        /* Edit text 焦点事件和 TextWatcher 都保存 getText()*/
        setInput(mChildViewHolder.et_add_condition, groupPosition, childPosition);
        if (Utils.GetSystemCurrentVersion() == 0) {
            mChildViewHolder.tvChildName.setText(mConditionList.get(groupPosition).getForm_list().get(childPosition).getItem_title());
        } else {
            mChildViewHolder.tvChildName.setText(mConditionList.get(groupPosition).getForm_list().get(childPosition).getItem_title_en());
        }
        mChildViewHolder.et_add_condition.setText(mConditionList.get(groupPosition).getForm_list().get(childPosition).getRemarks());
        return convertView;
    }

    /**
     * 当选择子节点的时候，调用该方法
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means child rows are not selectable as list items; input is taken by the
        // radio buttons and the remarks field.
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Positions come from the tags set in getChildView.
        int parentPosition = (int) group.getTag(R.id.tag_first);
        int childPosition = (int) group.getTag(R.id.tag_second);
        // A checkedId that matches none of the three, such as -1 from clearCheck, leaves
        // item_value unchanged.
        if (checkedId == R.id.rb_yes) {
            mConditionList.get(parentPosition).getForm_list().get(childPosition).setItem_value("YES");
        } else if (checkedId == R.id.rb_no) {
            mConditionList.get(parentPosition).getForm_list().get(childPosition).setItem_value("NO");
        } else if (checkedId == R.id.rb_na) {
            mConditionList.get(parentPosition).getForm_list().get(childPosition).setItem_value("NA");
        }
    }

    /**
     * Edit text 焦点事件和 TextWatcher 都保存 getText()
     *
     * @param mExtendedEditText
     * @param parentPosition
     * @param childPosition
     */
    private void setInput(final ExtendedEditText mExtendedEditText, final int parentPosition, final int childPosition) {
        mExtendedEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus and stores the field's current text as the
                // remarks.
                mConditionList.get(parentPosition).getForm_list().get(childPosition).setRemarks(mExtendedEditText.getText().toString());
            }
        });
        mExtendedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves every edit as it happens, so the data is current even if focus never
                // changes.
                mConditionList.get(parentPosition).getForm_list().get(childPosition).setRemarks(s.toString());
            }
        });
        mExtendedEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch handling to the field itself.
                event.getAction();
                return false;
            }
        });
    }

    /**
     * 当一级或二级标签有稳定Id的时候调用
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    class ParentViewHolder {
        private TextView tvGroupName;
    }

    class ChildViewHolder {
        private TextView tvChildName;
        private RadioGroup btnRadioGroup;
        private RadioButton rb_yes;
        private RadioButton rb_no;
        private RadioButton rb_na;
        private ExtendedEditText et_add_condition;
    }

    /**
     * Returns the live list, including every answer and remark entered so far.
     */
    public List<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> getData() {
        return mConditionList;
    }
}
