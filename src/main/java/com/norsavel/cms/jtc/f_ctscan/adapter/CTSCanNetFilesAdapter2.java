/*
 * Binds DocumentBean rows through BaseQuickAdapter and shows each name and start date. It also
 * lets the user pick the date in a calendar dialog that writes it back into the bean. resultBean
 * decides whether a row is editable. When its cfmbtn and rtnbtn are both 1, only the PDF link
 * stays clickable. Otherwise the name, delete icon and date are also active. The dialog views and
 * the dialog are held in fields that each new dialog overwrites.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanDetailsResultBean;
import com.norsavel.cms.jtc.f_ctscan.bean.DocumentBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CTSCanNetFilesAdapter2 extends BaseQuickAdapter<DocumentBean, BaseViewHolder>{
    private ImageView iv_left, iv_right;
    private TextView tv_date, tv_week;
    private MonthDateView monthDateView;
    private EditText etOfFindings;
    private String selectionDay = "";
    private AlertDialog dialog;
    private List<Integer> list;
    private List<DocumentBean> data;
    private CTSCanDetailsResultBean resultBean;

    public CTSCanNetFilesAdapter2(int layoutResId, List<DocumentBean> data, CTSCanDetailsResultBean resultBean) {
        super(layoutResId, data);
        // The same list given to the base adapter is kept here so that dates can be read and
        // written by position.
        this.data = data;
        this.resultBean = resultBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, DocumentBean item) {
            helper.setText(R.id.tv_doc, item.getName());
            helper.addOnClickListener(R.id.tv_to_pdf);
            // tv_to_pdf is registered on every row, whatever the state of resultBean.
            TextView tvStartDate = (TextView) helper.getView(R.id.tv_start_date);

        // The date is read from the list at the holder's adapter position. Version 0 shows it raw
        // and version 1 converted, while an empty date shows the ctscan_set_start_date prompt.
        if (Utils.GetSystemCurrentVersion() == 0) {
            if (data.get(helper.getAdapterPosition()).getDate().isEmpty()){
                tvStartDate.setText(mContext.getResources().getString(R.string.ctscan_set_start_date));
            }else {
                tvStartDate.setText(data.get(helper.getAdapterPosition()).getDate());
            }
        } else if (Utils.GetSystemCurrentVersion() == 1) {
            if (data.get(helper.getAdapterPosition()).getDate().isEmpty()){
                tvStartDate.setText(mContext.getResources().getString(R.string.ctscan_set_start_date));
            }else {
                tvStartDate.setText( DateFormatUtils.CNStr2ENStrNoTime(data.get(helper.getAdapterPosition()).getDate()));
            }
        }

        // When both flags are 1, none of the other click targets are attached, leaving the row
        // read-only.
        if (resultBean.getResult().getCfmbtn()==1&&resultBean.getResult().getRtnbtn()==1){

        }else {
            helper.addOnClickListener(R.id.tv_doc);
            helper.addOnClickListener(R.id.iv_pdf_del);
            helper.setOnClickListener(R.id.tv_start_date, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at tap time, not bind time, so the dialog edits
                    // the item the row currently shows.
                    showDateDialog(1, tvStartDate, helper.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Works like the dialog in the other document adapter, but writes the display text straight
     * into the given TextView. Only type 1 updates the text and the bean, and then only for
     * version 0 or 1.
     */
    private void showDateDialog(final int type, TextView holer, int position) {
        View promptDialogView = LayoutInflater.from(mContext).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(promptDialogView);


        iv_left = (ImageView) promptDialogView.findViewById(R.id.iv_left);
        iv_right = (ImageView) promptDialogView.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) promptDialogView.findViewById(R.id.monthDateView);
        tv_date = (TextView) promptDialogView.findViewById(R.id.date_text);
        tv_week = (TextView) promptDialogView.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(() -> {
            Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
            int moth = monthDateView.getmSelDay();
            int mMoth = monthDateView.getmSelMonth() + 1;
            String mothStr = moth + "";
            String mMothStr = mMoth + "";
            if (moth < 10) {
                mothStr = "0" + moth;
            }
            if (mMoth < 10) {
                mMothStr = "0" + mMoth;
            }
            // Day and month are zero-padded, so a selected day of 9 in month index 0 becomes
            // "-01-09" after the year.
            selectionDay = monthDateView.getmSelYear() + "-" + mMothStr + "-" + mothStr;
            if (type == 1) {
                if (Utils.GetSystemCurrentVersion() == 0) {
                    holer.setText(selectionDay);
                } else if (Utils.GetSystemCurrentVersion() == 1) {
                    String time = DateFormatUtils.CNStr2ENStrNoTime(selectionDay);
                    holer.setText(time);
                }
                // The bean keeps the unconverted yyyy-MM-dd string, which convert later formats
                // per version.
                data.get(position).setDate(selectionDay);

            }
            dialog.dismiss();
        });
        // Runs after the arrow views are looked up for this dialog, so the listeners go on the
        // dialog about to be shown.
        setOnlistener();

        dialog = builder.show();
    }

    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
    }
}
