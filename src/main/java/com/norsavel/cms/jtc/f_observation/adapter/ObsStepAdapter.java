/*
 * Renders the step history of one observation as a ListView. Each entry of the detail list becomes
 * a row with time, user and role, company, description, a colored state label, an avatar and
 * picture thumbnails. A row's picture string is split on "|" into ImageViews, each a third of the
 * screen width less 100 px. Tapping a thumbnail opens a dialog with a zoomable PhotoView of that
 * image. Taps on the picture container itself go to onClick, which passes the view's tag_first
 * path to any ImgClick registered with setImgClickListener.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_observation.activity.ObsDetailsActivity;
import com.norsavel.cms.jtc.f_observation.bean.ObsDetailsResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

/**
 * The adapter is its own click listener for the picture containers. Thumbnails get their own
 * listeners in setLeftImage and setRightImage.
 */
public class ObsStepAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Null until setImgClickListener is called. onClick checks it before use.
     */
    ImgClick imgClick;
    private ObsDetailsActivity safeCheckDetailActivity;
    private ObsDetailsResultBean.ResultBean safeCheckDetailResultBean;
    /**
     * Recomputed from the display width on every setLeftImage or setRightImage call.
     */
    private int imgWidth =0;
    private AlertDialog alertDialog;

    public ObsStepAdapter(ObsDetailsResultBean.ResultBean safeCheckDetailResultBean, ObsDetailsActivity safeCheckDetailActivity) {
        this.safeCheckDetailResultBean = safeCheckDetailResultBean;
        this.safeCheckDetailActivity = safeCheckDetailActivity;
    }

    @Override
    public int getCount() {
        // The row count is the size of the detail list, so getDetail() must not return null.
        return safeCheckDetailResultBean.getDetail().size();
    }

    @Override
    public Object getItem(int i) {
        return safeCheckDetailResultBean.getDetail().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows are recycled. A new view stores its ViewHolder as the tag, and a reused view gets it
     * back from the tag, so every field below is set again for each position.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.obs_detail_step_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Each row shows the top block and hides the bottom one, so a recycled view never keeps
        // the other layout.
        viewHolder.toopLinearLayout.setVisibility(View.VISIBLE);
        viewHolder.botRelativeLayout.setVisibility(View.GONE);
        // This value is replaced in both branches below. Version 0 keeps the raw time and
        // role_name; other versions convert the time with CNStr2ENStr and use role_name_en.
        viewHolder.leftTime.setText(safeCheckDetailResultBean.getDetail().get(i).getRecord_time());
        if (Utils.GetSystemCurrentVersion() == 0) {
            viewHolder.leftTime.setText(safeCheckDetailResultBean.getDetail().get(i).getRecord_time());
            viewHolder.leftName.setText(safeCheckDetailResultBean.getDetail().get(i).getUser_name()+"  "+safeCheckDetailResultBean.getDetail().get(i).getRole_name());
        } else {
            String time =DateFormatUtils.CNStr2ENStr(safeCheckDetailResultBean.getDetail().get(i).getRecord_time()) ;
            viewHolder.leftTime.setText(time);
            viewHolder.leftName.setText(safeCheckDetailResultBean.getDetail().get(i).getUser_name()+"  "+safeCheckDetailResultBean.getDetail().get(i).getRole_name_en());
        }
        viewHolder.leftCompany.setText(safeCheckDetailResultBean.getDetail().get(i).getCompany_name());

        // The first step shows the observation text from getObs_descriptioin. Later steps show
        // getDescription and force the text view visible.
        if (i == 0) {
            viewHolder.rightText.setText(safeCheckDetailResultBean.getDetail().get(i).getObs_descriptioin());

        } else {
            viewHolder.rightText.setVisibility(View.VISIBLE);
            viewHolder.rightText.setText(safeCheckDetailResultBean.getDetail().get(i).getDescription());
        }
        // An empty pic string hides leftImg. setLeftImage may still
        // hide it: non-empty strings of 4 characters or fewer set GONE.
        if (!safeCheckDetailResultBean.getDetail().get(i).getPic().equals("")) {
            viewHolder.leftImg.setVisibility(View.VISIBLE);
            // Clicks on the container go to this adapter's onClick. Clicks on the thumbnails
            // inside it go to showImg.
            viewHolder.leftImg.setOnClickListener(this);
            setLeftImage(safeCheckDetailResultBean.getDetail().get(i).getPic(), viewHolder);
        } else {
            viewHolder.leftImg.setVisibility(View.GONE);
        }


        // deal_type codes "0" to "5" each set a label and color. Any other code leaves what the
        // recycled view showed before.
        String deal_type = safeCheckDetailResultBean.getDetail().get(i).getDeal_type();
        if (deal_type.equals("0")) {
            viewHolder.leftStates.setTextColor(safeCheckDetailActivity.getResources().getColor(R.color.blue_textcolor));
            viewHolder.leftStates.setText(safeCheckDetailActivity.getResources().getString(R.string.obs_state_ongoing));
        } else if (deal_type.equals("1")) {
            viewHolder.leftStates.setTextColor(safeCheckDetailActivity.getResources().getColor(R.color.gray_textcolor));
            viewHolder.leftStates.setText(safeCheckDetailActivity.getResources().getString(R.string.obs_state_reply));
        } else if (deal_type.equals("2")) {
            viewHolder.leftStates.setTextColor(safeCheckDetailActivity.getResources().getColor(R.color.green_status_textcolor));
            viewHolder.leftStates.setText(safeCheckDetailActivity.getResources().getString(R.string.obs_state_closed));
        }else if (deal_type.equals("3")) {
            viewHolder.leftStates.setTextColor(safeCheckDetailActivity.getResources().getColor(R.color.orange_textcolor));
            viewHolder.leftStates.setText(safeCheckDetailActivity.getResources().getString(R.string.obs_state_rectified_mc));
        }else if (deal_type.equals("4")) {
            viewHolder.leftStates.setTextColor(safeCheckDetailActivity.getResources().getColor(R.color.yellow_textcolor));
            viewHolder.leftStates.setText(safeCheckDetailActivity.getResources().getString(R.string.obs_state_rectified));
        }else if (deal_type.equals("5")) {
            viewHolder.leftStates.setTextColor(safeCheckDetailActivity.getResources().getColor(R.color.red_status_textcolor));
            viewHolder.leftStates.setText(safeCheckDetailActivity.getResources().getString(R.string.obs_state_rejected));
        }
        // The avatar URL is NetApi.IMG_SHOW_URL followed by the step's face_img.
        GlideUtils.load(viewGroup.getContext(), viewHolder.leftHeadImg, NetApi.IMG_SHOW_URL + safeCheckDetailResultBean.getDetail().get(i).getFace_img());


        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the two picture container ids are handled. The path is whatever was stored under
        // tag_first on the clicked view; concatenating it with "" logs null as the text "null".
        if (id == R.id.left_img || id == R.id.right_img) {
            String path = (String) view.getTag(R.id.tag_first);
            Log.e("URL", path + "");
            if (imgClick != null) {
                imgClick.imgClick(view, path);
            }
        }
    }


    /**
     * Callback that receives the clicked view and its tag_first path.
     */
    public interface ImgClick {
        void imgClick(View view, String path);
    }

    /**
     * Caches the findViewById lookups for one inflated obs_detail_step_item row.
     */
    class ViewHolder {
        RelativeLayout toopLinearLayout;
        RelativeLayout botRelativeLayout;
        ImageView leftHeadImg;//左头像
        ImageView rightHeadImg;//右头像
        TextView leftTime;
        TextView rightTime;
        LinearLayout leftImg;//左图片
        LinearLayout rightImg;//右图片
        TextView rightText;//右文字说明
        TextView leftText;//左文字说明
        TextView leftName;
        TextView RightName;
        TextView leftCompany;
        TextView leftStates;

        public ViewHolder(View view) {
            toopLinearLayout = view.findViewById(R.id.top_lin);
            botRelativeLayout = view.findViewById(R.id.bot_lin);
            leftHeadImg = view.findViewById(R.id.left_head_img);
            rightHeadImg = view.findViewById(R.id.right_head_img);
            leftTime = view.findViewById(R.id.left_time);
            rightTime = view.findViewById(R.id.right_time);
            leftImg = view.findViewById(R.id.left_img);
            rightImg = view.findViewById(R.id.right_img);
            rightText = view.findViewById(R.id.right_text);
            leftText = view.findViewById(R.id.left_text);
            leftName = view.findViewById(R.id.left_name);
            RightName = view.findViewById(R.id.right_name);
            leftCompany = view.findViewById(R.id.left_company);
            leftStates = view.findViewById(R.id.left_states);
        }
    }

    public void setImgClickListener(ImgClick imgClick) {
        this.imgClick = imgClick;
    }

    /**
     * Example width: a 1080 px wide display gives (1080 - 100) / 3 = 326 px squares. The pipe is
     * escaped because split takes a regex, so "a.jpg|b.jpg" gives two thumbnails. The container is
     * emptied first so a recycled row does not keep the previous row's thumbnails. A string of 4
     * characters or fewer adds no thumbnails and hides the container.
     */
    private void setLeftImage(String pics, ViewHolder viewHolder) {
        DisplayMetrics dm = new DisplayMetrics();
        safeCheckDetailActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        imgWidth=(dm.widthPixels-100)/3;
        if (pics.length() > 4) {
            String[] split = pics.split("\\|");
            viewHolder.leftImg.removeAllViews();
            for (int i = 0; i < split.length; i++) {
                ImageView imageView = new ImageView(safeCheckDetailActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                layoutParams.leftMargin = 20;
                imageView.setLayoutParams(layoutParams);
                // The full URL is stored on the thumbnail so showImg can read it back when tapped.
                imageView.setTag(R.id.tag_first, NetApi.IMG_SHOW_URL + split[i]);
                GlideUtils.load(safeCheckDetailActivity, imageView, NetApi.IMG_SHOW_URL + split[i]);
                if(viewHolder.leftImg.getChildCount()<split.length){
                    viewHolder.leftImg.addView(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImg(view);
                    }
                });
            }
        } else {
            viewHolder.leftImg.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the same square thumbnails into rightImg. The only test is for an empty string, and
     * existing children are not removed before adding, so each call appends.
     */
    private void setRightImage(String pics, ViewHolder viewHolder) {
        DisplayMetrics dm = new DisplayMetrics();
        safeCheckDetailActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        imgWidth=(dm.widthPixels-100)/3;
        if (!pics.equals("")) {
            String[] split = pics.split("\\|");
            for (int j = 0; j < split.length; j++) {
                ImageView imageView = new ImageView(safeCheckDetailActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                layoutParams.leftMargin = 20;
                imageView.setLayoutParams(layoutParams);
                imageView.setTag(R.id.tag_first, NetApi.IMG_SHOW_URL + split[j]);
                GlideUtils.load(safeCheckDetailActivity, imageView, NetApi.IMG_SHOW_URL + split[j]);
                viewHolder.rightImg.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImg(view);
                    }
                });
            }
        }
    }

    /**
     * Each tap builds a new dialog, which replaces the stored alertDialog. The background is made
     * transparent and a touch outside closes it. The content view is set after show(), because an
     * AlertDialog installs its own layout when first shown, and that would replace content set
     * earlier. enable() turns on PhotoView's zoom gestures for the loaded image.
     */
    private void showImg(View view) {
        String path = (String) view.getTag(R.id.tag_first);
        Logger.e("图片地址",path);
        alertDialog = new AlertDialog.Builder(safeCheckDetailActivity).create();
        View inflate = LayoutInflater.from(safeCheckDetailActivity).inflate(R.layout.alert_img, null);
        PhotoView imageView = inflate.findViewById(R.id.img);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        window.setContentView(inflate);
        GlideUtils.load(safeCheckDetailActivity, imageView, path);
        imageView.enable();

    }
}
