/*
 * Binds an editable two-level list of conditions. Each group row shows a group name. Each child
 * row shows a condition name, a yes/no/N/A choice, a remarks field and a completion-date label.
 * Every edit is written back into the bean objects held in mConditionList, so getData returns the
 * caller's list with the user's changes applied. Radio changes reach onCheckedChanged through
 * position tags that are set on each bind, remarks are saved when the field's focus changes, and
 * the date label opens a calendar dialog that stores the picked day. Rows are recycled, so each
 * bind resets checks, text and listeners from the bean.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanCDConditionResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.norsavel.lib_commons.view.ExtendedEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CTSCanCDConditonAdapter extends BaseExpandableListAdapter implements RadioGroup.OnCheckedChangeListener {
    private ArrayList<CTSCanCDConditionResultBean.ResultBean> mConditionList;
    private HashMap listMap = new HashMap();
    private List<Integer> list;
    /**
     * Holds the dialog most recently built by showDateDialog so that the date-click callback can
     * dismiss it.
     */
    private AlertDialog CalendarDialog;
    private ImageView iv_left;
    private ImageView iv_right;
    private MonthDateView monthDateView;
    private TextView tv_date;
    private TextView tv_week;
    /**
     * Keeps the last picked date in year-MM-dd form. It is overwritten on every pick.
     */
    private String selectionDay = "";

    /**
     * Keeps the caller's list by reference, which is why edits made through this adapter show up
     * in the caller's beans.
     */
    public CTSCanCDConditonAdapter(ArrayList<CTSCanCDConditionResultBean.ResultBean> mConditionList) {
        this.mConditionList = mConditionList;
        this.list = new ArrayList<>();
        this.list.add(10);
        this.list.add(12);
        this.list.add(15);
        this.list.add(16);
    }

    @Override
    public int getGroupCount() {
        return mConditionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count comes from its own condition_list, so a childPosition always
        // indexes into that group's list.
        return mConditionList.get(groupPosition).getCondition_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group and child objects are not exposed, and ids are all 0. Views are bound straight
        // from mConditionList by position instead.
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
        CTSCanCDConditonAdapter.ParentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_condition_parent_item, parent, false);
            holder = new CTSCanCDConditonAdapter.ParentViewHolder();
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        } else {
            holder = (CTSCanCDConditonAdapter.ParentViewHolder) convertView.getTag();
        }
        // Both language branches show getGroup_name, so the header text does not depend on the
        // flag.
        if (Utils.GetSystemCurrentVersion() == 0) {
            holder.tvGroupName.setText(mConditionList.get(groupPosition).getGroup_name());
        } else {
            holder.tvGroupName.setText(mConditionList.get(groupPosition).getGroup_name());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CTSCanCDConditonAdapter.ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cd_condition_child_item, parent, false);
            childViewHolder = new CTSCanCDConditonAdapter.ChildViewHolder();
            childViewHolder.tvChildName = (TextView) convertView.findViewById(R.id.tv_child_name);
            childViewHolder.btnRadioGroup = (RadioGroup) convertView.findViewById(R.id.checkbox);
            childViewHolder.rb_yes = (RadioButton) convertView.findViewById(R.id.rb_yes);
            childViewHolder.rb_no = (RadioButton) convertView.findViewById(R.id.rb_no);
            childViewHolder.rb_na = (RadioButton) convertView.findViewById(R.id.rb_na);
            childViewHolder.tvSelectDate = (TextView) convertView.findViewById(R.id.tv_select_date);
            childViewHolder.et_add_condition = (ExtendedEditText) convertView.findViewById(R.id.et_add_condition);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (CTSCanCDConditonAdapter.ChildViewHolder) convertView.getTag();
        }
        // The tags are refreshed on every bind because a recycled RadioGroup may last have served
        // another row. onCheckedChanged reads them back to find the bean to update.
        childViewHolder.btnRadioGroup.setTag(R.id.tag_first, groupPosition);
        childViewHolder.btnRadioGroup.setTag(R.id.tag_second, childPosition);
        // The listener is attached before the buttons are set, so the programmatic check below
        // also fires onCheckedChanged. That call writes the same status back. After clearCheck,
        // checkedId is -1, which matches no branch, so the status is left as it was.
        childViewHolder.btnRadioGroup.setOnCheckedChangeListener(this);
        // Status codes are "0" yes, "2" no and "1" N/A, the same mapping as in onCheckedChanged.
        // flatStatus must not be null. Other values clear the buttons.
        String isCheck = mConditionList.get(groupPosition).getCondition_list().get(childPosition).getFlatStatus();
        if (isCheck.equals("0")) {
            childViewHolder.rb_yes.setChecked(true);
        } else if (isCheck.equals("2")) {
            childViewHolder.rb_no.setChecked(true);
        } else if (isCheck.equals("1")) {
            childViewHolder.rb_na.setChecked(true);
        } else {
            childViewHolder.btnRadioGroup.clearCheck();
        }
        String remarks = mConditionList.get(groupPosition).getCondition_list().get(childPosition).getRemarks();
        childViewHolder.et_add_condition.setText(remarks);
        // Records the row's position on the field, for example "1:3" for group 1, child 3. It is
        // reassigned on every bind along with the text.
        childViewHolder.et_add_condition.setTag(groupPosition + ":" + childPosition);
        childViewHolder.et_add_condition.clearTextChangedListeners();
        // setOnFocusChangeListener replaces any earlier listener, so a recycled field saves
        // remarks only to the row it is bound to now.
        setInput(childViewHolder.et_add_condition, groupPosition, childPosition);
        if (Utils.GetSystemCurrentVersion() == 0) {
            childViewHolder.tvChildName.setText(mConditionList.get(groupPosition).getCondition_list().get(childPosition).getCondition_name());
            // getDate must not return null. An empty date shows the placeholder string instead of
            // a value.
            if (!mConditionList.get(groupPosition).getCondition_list().get(childPosition).getDate().isEmpty()) {
                childViewHolder.tvSelectDate.setText(mConditionList.get(groupPosition).getCondition_list().get(childPosition).getDate());
            } else {
                childViewHolder.tvSelectDate.setText(parent.getResources().getString(R.string.ctscan_cd_expected_completion_date));
            }
        } else {
            // Any flag other than 0 shows the _en name and passes the stored date through
            // CNStr2ENStrNoTime before display. The bean itself keeps the unconverted date.
            childViewHolder.tvChildName.setText(mConditionList.get(groupPosition).getCondition_list().get(childPosition).getCondition_name_en());
            if (!mConditionList.get(groupPosition).getCondition_list().get(childPosition).getDate().isEmpty()) {
                String dateEn = DateFormatUtils.CNStr2ENStrNoTime(mConditionList.get(groupPosition).getCondition_list().get(childPosition).getDate());
                childViewHolder.tvSelectDate.setText(dateEn);
            } else {
                childViewHolder.tvSelectDate.setText(parent.getResources().getString(R.string.ctscan_cd_expected_completion_date));
            }
        }
        childViewHolder.et_add_condition.setText(mConditionList.get(groupPosition).getCondition_list().get(childPosition).getRemarks());
        // A new listener is set on each bind, and it captures this bind's positions. Because of
        // this, a tap on a recycled label opens the dialog for the row the label shows now.
        childViewHolder.tvSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(childViewHolder.tvSelectDate, parent, groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false stops the list from treating child rows as clickable items. The radio
        // buttons, text field and date label inside a row still handle their own input.
        return false;
    }

    /**
     * A checkedId from none of the three buttons, such as -1 from clearCheck, changes nothing in
     * the bean.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // This relies on getChildView having set both tags before the listener was attached. A
        // missing tag would fail when it is unboxed to int.
        int groupPosition = (int) radioGroup.getTag(R.id.tag_first);
        int childPosition = (int) radioGroup.getTag(R.id.tag_second);

        if (checkedId == R.id.rb_yes) {
            mConditionList.get(groupPosition).getCondition_list().get(childPosition).setFlatStatus("0");
        } else if (checkedId == R.id.rb_no) {
            mConditionList.get(groupPosition).getCondition_list().get(childPosition).setFlatStatus("2");
        } else if (checkedId == R.id.rb_na) {
            mConditionList.get(groupPosition).getCondition_list().get(childPosition).setFlatStatus("1");
        }
    }

    /**
     * Remarks are copied from the field on both focus gain and focus loss. Text typed into a field
     * that keeps focus is not in the bean until focus moves.
     */
    private void setInput(final ExtendedEditText editText, final int groupPosition, final int childPosition) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                System.out.println("===========>>>>>>" + editText.getText().toString());
                mConditionList.get(groupPosition).getCondition_list().get(childPosition).setRemarks(editText.getText().toString());

            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // flag stays false on every path, so the touch listener never consumes an event
                // and the field keeps its normal touch handling.
                boolean flag = false;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                        break;

                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }
                return flag;
            }

        });
    }

    /**
     * Builds a new dialog on each tap and overwrites the shared view fields, so they always point
     * at the latest dialog. The picked date is shown in tvContent and written to the condition.
     */
    private void showDateDialog(final TextView tvContent, final ViewGroup parent, final int groupPosition, final int childPosition) {

        // A fresh layout and dialog are built on each call. The shared fields below are then
        // repointed at this dialog's views.
        View CalendarSelectView = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
        builder.setView(CalendarSelectView);
        iv_left = CalendarSelectView.findViewById(R.id.iv_left);
        iv_right = CalendarSelectView.findViewById(R.id.iv_right);
        monthDateView = CalendarSelectView.findViewById(R.id.monthDateView);
        tv_date = CalendarSelectView.findViewById(R.id.date_text);
        tv_week = CalendarSelectView.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
                String day ="";
                // The day and month are zero-padded to two digits. The month getter is treated as
                // zero-based: month index 8 becomes 9 and then "09", and day 7 becomes "07".
                int selDay = monthDateView.getmSelDay();
                if(selDay<10) {
                    day = "0" + selDay;
                } else {
                    day = ""+selDay;
                }

                String month ="";
                int selMonth = (monthDateView.getmSelMonth() + 1);
                if(selMonth<10) {
                    month = "0" + selMonth;
                } else {
                    month =""+selMonth;
                }

                selectionDay = monthDateView.getmSelYear() + "-" + month+ "-" + day;
                // The date is stored in the bean before the label is updated, so the stored form
                // is always year-MM-dd whatever the display language.
                mConditionList.get(groupPosition).getCondition_list().get(childPosition).setDate(selectionDay);
                // A flag other than 0 or 1 still stores the date but leaves the label text
                // unchanged.
                switch (Utils.GetSystemCurrentVersion()) {
                    case 0://中文
                        tvContent.setText(selectionDay);
                        break;
                    case 1://英文
                        String enDate = DateFormatUtils.CNStr2ENStrNoTime(selectionDay);
                        tvContent.setText(enDate);
                        break;
                }
                // CalendarDialog is assigned when builder.show() returns. This callback can only
                // run after the dialog is visible, so by then the field refers to this dialog.
                CalendarDialog.dismiss();
            }
        });
        // This must run after the findViewById calls above, because it attaches listeners to the
        // iv_left and iv_right fields they set.
        setOnlistener();
        CalendarDialog = builder.show();

    }
    /**
     * Wires the arrow buttons to step the calendar back and forward a month. It depends on
     * showDateDialog having set iv_left, iv_right and monthDateView first.
     */
    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            //点击向左按钮，日历向左显示/
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            //点击向右按钮，日历向右显示/
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
    }
    /**
     * Returns the same list instance that was passed in, with statuses, dates and saved remarks
     * updated in place.
     */
    public List<CTSCanCDConditionResultBean.ResultBean> getData() {
        return mConditionList;
    }

    class ParentViewHolder {
        private TextView tvGroupName;
    }

    /**
     * Caches one child row's views so that a recycled row is rebound without further findViewById
     * calls.
     */
    class ChildViewHolder {
        private TextView tvChildName;
        private RadioGroup btnRadioGroup;
        private RadioButton rb_yes;
        private RadioButton rb_no;
        private RadioButton rb_na;
        private TextView tvSelectDate;
        private ExtendedEditText et_add_condition;
    }
}
