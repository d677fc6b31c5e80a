/*
 * Binds an expandable checklist where each group is a condition section and each child is one form
 * item with a title, three radio buttons and a remark field. getChildView stores the row's group
 * and child positions on the radio group and the remark field. setInput then attaches listeners
 * that write the typed remark back into that item's bean in the shared list. Because rows are
 * recycled, the remark is reloaded from the bean on each bind, and getData hands back the same
 * list with the edited remarks.
 */
package com.norsavel.cms.jtc.f_checklist.adapter;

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
import com.norsavel.cms.jtc.f_checklist.bean.CheckListConditionResultBean;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.ExtendedEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for every child's RadioGroup, telling rows apart by the tags set in
 * getChildView.
 */
public class CheckListConditonAdapter extends BaseExpandableListAdapter implements RadioGroup.OnCheckedChangeListener {


    private HashMap listMap = new HashMap<>();
    /**
     * Shared with the caller by reference; setInput writes remarks into its beans in place, and
     * getData returns this same list.
     */
    private ArrayList<CheckListConditionResultBean.ResultBean> mConditionList;

    public CheckListConditonAdapter(ArrayList<CheckListConditionResultBean.ResultBean> mConditionList) {
        this.mConditionList = mConditionList;
    }

    @Override
    public int getGroupCount() {
        return mConditionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is the size of its form_list, so a group with an empty list
        // shows no children.
        return mConditionList.get(groupPosition).getForm_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_condition_parent_item, parent, false);
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        if (Utils.GetSystemCurrentVersion() == 0) {
            parentViewHolder.tvGroupName.setText(mConditionList.get(groupPosition).getGroup_name());
        } else {
            parentViewHolder.tvGroupName.setText(mConditionList.get(groupPosition).getGroup_name());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_condition_child_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvChildName = (TextView) convertView.findViewById(R.id.tv_child_name);
            childViewHolder.btnRadioGroup = convertView.findViewById(R.id.checkbox);
            childViewHolder.rb_yes = (RadioButton) convertView.findViewById(R.id.rb_yes);
            childViewHolder.rb_no = (RadioButton) convertView.findViewById(R.id.rb_no);
            childViewHolder.rb_na = (RadioButton) convertView.findViewById(R.id.rb_na);
            childViewHolder.et_add_condition = (ExtendedEditText) convertView.findViewById(R.id.et_add_condition);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The positions ride on the recycled RadioGroup's tags so the shared listener in
        // onCheckedChanged can tell which item changed; they are reset on every bind because the
        // view may have served another row.
        childViewHolder.btnRadioGroup.setTag(R.id.tag_first, groupPosition);
        childViewHolder.btnRadioGroup.setTag(R.id.tag_second, childPosition);
        childViewHolder.btnRadioGroup.setOnCheckedChangeListener(this);


        //进入页面设置原有备注
        String remarks = mConditionList.get(groupPosition).getForm_list().get(childPosition).getRemarks();
        childViewHolder.et_add_condition.setText(remarks);

        // The tag has the form "group:child"; for example, group 1, child 3 gives "1:3".
        childViewHolder.et_add_condition.setTag(groupPosition + ":" + childPosition);
        // This must run before setInput. addTextChangedListener adds to the watchers already on
        // the view rather than replacing them. A watcher left from an earlier bind of this
        // recycled view holds that row's final positions and would write this row's text into the
        // other item's bean.
        childViewHolder.et_add_condition.clearTextChangedListeners();
        setInput(childViewHolder.et_add_condition, groupPosition, childPosition);
        // A version value of 0 shows item_title; any other value shows item_title_en.
        if (Utils.GetSystemCurrentVersion() == 0) {
            childViewHolder.tvChildName.setText(mConditionList.get(groupPosition).getForm_list().get(childPosition).getItem_title());
        } else {
            childViewHolder.tvChildName.setText(mConditionList.get(groupPosition).getForm_list().get(childPosition).getItem_title_en());
        }

        // This second load runs with the new watcher attached. The watcher saves only while the
        // field has focus, so on an unfocused row it writes nothing and the bean stays the source
        // of the text.
        childViewHolder.et_add_condition.setText(mConditionList.get(groupPosition).getForm_list().get(childPosition).getRemarks());

        return convertView;
    }

    /**
     * Returning false keeps the list from treating child taps as selections; input reaches the
     * item through the radio buttons and the remark field instead.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    class ParentViewHolder {
        private TextView tvGroupName;
    }

    class ChildViewHolder {
        private TextView tvChildName;
        private RadioGroup btnRadioGroup;
        private RadioButton rb_yes, rb_no, rb_na;
        private ExtendedEditText et_add_condition;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Recovers the positions that getChildView stored for the group whose selection changed.
        int first = (int) group.getTag(R.id.tag_first);
        int second = (int) group.getTag(R.id.tag_second);
    }

    /**
     * Sets the focus, text and touch listeners that save the remark for one condition.
     */
    private void setInput(ExtendedEditText editText, final int groupPosition, final int childPosition) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("===========>>>>>>" + editText.getText().toString());
                // The remark is copied into the bean on every focus change, whether focus is
                // gained or lost, and also on each keystroke while the field has focus.
                mConditionList.get(groupPosition).getForm_list().get(childPosition).setRemarks(editText.getText().toString());
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check keeps programmatic setText calls made during binding, such as
                // the reload in getChildView, from being saved as edits while the field is not
                // focused.
                if (editText.hasFocus()) {
                    mConditionList.get(groupPosition).getForm_list().get(childPosition).setRemarks(s.toString());
                }
            }
        });
        // Returning false leaves the touch unconsumed, so the field still gets its normal focus
        // and cursor handling.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


    }

    /**
     * Returns the live list, including any remarks saved by the listeners in setInput, for the
     * caller to read back.
     */
    public List<CheckListConditionResultBean.ResultBean> getData() {
        return mConditionList;
    }
}
