/*
 * Shows DocumentBean rows with a name, a PDF link, a start date and a delete icon, and lets the
 * user pick a start date from a calendar dialog. getView binds the row and routes taps on the name
 * or PDF link to DataBasePDFDActivity. Taps on the delete icon go to the registered
 * OnChildDelItemClick, and taps on the date open showDateDialog. The dialog's day callback writes
 * the chosen yyyy-MM-dd date back into the row's bean and text, so getData later returns the list
 * with the edits. The dialog views and the dialog itself live in fields, shared by whichever
 * dialog was opened last.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanDetailsActivity1;
import com.norsavel.cms.jtc.f_ctscan.bean.DocumentBean;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;

import java.util.ArrayList;
import java.util.List;

public class CTSCanNetFilesAdapter1 extends BaseAdapter {
    private List<DocumentBean> allFiles;
    /**
     * Used both as the Context for the date dialog and to start the PDF viewer activity.
     */
    private Activity activity;
    private OnChildDelItemClick onItemClick;
    /**
     * Set again each time showDateDialog runs, so they always point at the views of the most
     * recent dialog.
     */
    private ImageView iv_left, iv_right;
    private TextView tv_date, tv_week;
    private MonthDateView monthDateView;
    private EditText etOfFindings;
    /**
     * Holds the last picked date as zero-padded yyyy-MM-dd. It starts empty until a day is chosen.
     */
    private String selectionDay = "";
    /**
     * Assigned when the dialog is shown, so the day callback can dismiss the dialog that is
     * currently open.
     */
    private AlertDialog dialog;
    private List<DocumentBean> documentDatas;
    private List<Integer> list;

    /**
     * The host must be a CTSCanDetailsActivity1, but it is kept only as a plain Activity.
     */
    public CTSCanNetFilesAdapter1(List<DocumentBean> files, CTSCanDetailsActivity1 activity) {
        allFiles = files;
        this.activity = activity;
        this.documentDatas = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return allFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return allFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ctscan_document_item,
                    parent, false);
            viewHoler = new ViewHoler();
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        viewHoler.tvDoc = (TextView) convertView.findViewById(R.id.tv_doc);
        viewHoler.tvToPdf = (TextView) convertView.findViewById(R.id.tv_to_pdf);
        viewHoler.tvStartDate = (TextView) convertView.findViewById(R.id.tv_start_date);
        viewHoler.tvDoc.setText(allFiles.get(position).getName());
        viewHoler.ivPdfDel = (ImageView) convertView.findViewById(R.id.iv_pdf_del);
        viewHoler.ivPdfDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.itemClick(position);
                }
            }
        });

        // Version 0 shows the stored date string unchanged, and version 1 converts it with
        // CNStr2ENStrNoTime. For any other version value, the date text is left as it was.
        if (Utils.GetSystemCurrentVersion() == 0) {
            // An empty stored date shows the ctscan_set_start_date prompt instead of a date.
            if (allFiles.get(position).getDate().isEmpty()){
                viewHoler.tvStartDate.setText(parent.getContext().getResources().getString(R.string.ctscan_set_start_date));
            }else {
                viewHoler.tvStartDate.setText(allFiles.get(position).getDate());
            }
        } else if (Utils.GetSystemCurrentVersion() == 1) {
            if (allFiles.get(position).getDate().isEmpty()){
                viewHoler.tvStartDate.setText(parent.getContext().getResources().getString(R.string.ctscan_set_start_date));
            }else {
                String timeStr = DateFormatUtils.CNStr2ENStrNoTime(allFiles.get(position).getDate());
                viewHoler.tvStartDate.setText(timeStr);
            }
        }

        // viewHoler is assigned in two branches, so it is not effectively final. This final copy
        // lets the anonymous listener capture it.
        final ViewHoler finalViewHoler = viewHoler;
        viewHoler.tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 is the only value that makes the dialog write the picked date back to the
                // row.
                showDateDialog(1, finalViewHoler, position);
            }
        });

        // The tapped row's url is read when the click happens. A url starting with "/filedev" is
        // prefixed with NetApi.PDF_CATALOG_PATH_2 and sent with flag "0", so "/filedev/a.pdf"
        // becomes PDF_CATALOG_PATH_2 + "/filedev/a.pdf". Any other url is passed unchanged with
        // flag "1".
        viewHoler.tvToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String docPath = allFiles.get(position).getUrl();
                Log.e("docPath", docPath);
                if (docPath.startsWith("/filedev")) {
                    Intent intent = new Intent(activity, DataBasePDFDActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", NetApi.PDF_CATALOG_PATH_2 + docPath);
                    bundle.putString("flag", "0");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, DataBasePDFDActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", docPath);
                    bundle.putString("flag", "1");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
        // Tapping the name opens the same viewer with the same path and flag rules as the PDF
        // link.
        viewHoler.tvDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String docPath = allFiles.get(position).getUrl();
                Log.e("docPath", docPath);
                if (docPath.startsWith("/filedev")) {
                    Intent intent = new Intent(activity, DataBasePDFDActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", NetApi.PDF_CATALOG_PATH_2 + docPath);
                    bundle.putString("flag", "0");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, DataBasePDFDActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", docPath);
                    bundle.putString("flag", "1");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public void SetOnChildDelItemClik(OnChildDelItemClick tOnItemClik) {
        onItemClick = tOnItemClik;
    }

    public interface OnChildDelItemClick {
        void itemClick(int position);
    }

    class ViewHoler {
        TextView tvDoc, tvToPdf, tvStartDate;
        ImageView ivPdfDel;
    }

    /**
     * Builds the calendar dialog from date_select and stores its arrow, calendar and label views
     * in the fields. It registers a day-click callback and the month arrows, then shows the
     * dialog. The callback must be registered before show so that a first tap already reaches it.
     */
    private void showDateDialog(final int type, ViewHoler holer, int position) {
        View promptDialogView = LayoutInflater.from(activity).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(promptDialogView);


        iv_left = (ImageView) promptDialogView.findViewById(R.id.iv_left);
        iv_right = (ImageView) promptDialogView.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) promptDialogView.findViewById(R.id.monthDateView);
        tv_date = (TextView) promptDialogView.findViewById(R.id.date_text);
        tv_week = (TextView) promptDialogView.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(() -> {
            Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
            // moth holds the selected day, and mMoth holds the selected month plus one. Both are
            // zero-padded below ten, so day 5 with month index 2 gives "05" and "03".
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
            selectionDay = monthDateView.getmSelYear() + "-" + mMothStr + "-" + mothStr;
            // When type is 1, the new date is shown and stored. Version 0 shows the raw string,
            // and version 1 shows it converted, matching getView.
            if (type == 1) {
                if (Utils.GetSystemCurrentVersion() == 0) {
                    holer.tvStartDate.setText(selectionDay);
                } else if (Utils.GetSystemCurrentVersion() == 1) {
                    String time = DateFormatUtils.CNStr2ENStrNoTime(selectionDay);
                    holer.tvStartDate.setText(time);
                }
                // The bean always keeps the unconverted yyyy-MM-dd form, whatever the display
                // language. getView and getData therefore see one format.
                allFiles.get(position).setDate(selectionDay);
            }
            // The dialog field is already set here, because the callback can only run after
            // builder.show() has returned.
            dialog.dismiss();
        });
        // Must run after iv_left and iv_right are assigned above, or the arrow lookups would still
        // point at the previous dialog or be null.
        setOnlistener();

        dialog = builder.show();
    }

    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow moves the calendar back one month, and the right arrow moves it
                // forward.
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

    /**
     * Returns the same list passed to the constructor, including any dates picked through the
     * dialog.
     */
    public List<DocumentBean> getData() {
        return allFiles;
    }

}
