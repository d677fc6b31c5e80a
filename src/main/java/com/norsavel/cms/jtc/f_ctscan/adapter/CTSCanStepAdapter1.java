/*
 * Fills a ListView with the processing steps of one CT scan record, one row per detail bean,
 * showing who acted and when, their company, a description, a coloured deal-type label, an avatar
 * and optional photo thumbnails. getView fills only the top block of the step layout. setLeftImage
 * splits photo strings on '|' into thumbnails, and showImg opens a tapped thumbnail in a zoomable
 * dialog. Taps on the image container go to an ImgClick callback registered with
 * setImgClickListener. The host activity supplies resources, window metrics and the context for
 * dialogs and image loads.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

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
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanDetailsActivity1;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanDetailsResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class CTSCanStepAdapter1 extends BaseAdapter implements View.OnClickListener {
    /**
     * The list is held by reference, and getCount and getView read it on every call, so the
     * caller's later changes appear after notifyDataSetChanged.
     */
    private List<CTSCanDetailsResultBean.ResultBean.DetailBean> safeDetailBeanList;
    ImgClick imgClick;
    private CTSCanDetailsActivity1 ctsCanDetailsActivity;
    /**
     * Thumbnail side length in pixels, recomputed from the screen width on each setLeftImage or
     * setRightImage call.
     */
    private int imgWidth =0;
    /**
     * Holds the most recent full-size image dialog; each showImg call replaces it.
     */
    private AlertDialog alertDialog;


    public CTSCanStepAdapter1(List<CTSCanDetailsResultBean.ResultBean.DetailBean> safeDetailBeanList, CTSCanDetailsActivity1 ctsCanDetailsActivity) {
        this.safeDetailBeanList = safeDetailBeanList;
        this.ctsCanDetailsActivity = ctsCanDetailsActivity;
    }

    @Override
    public int getCount() {
        return safeDetailBeanList.size();

    }

    @Override
    public Object getItem(int position) {
        return safeDetailBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates ctscan_detail_step_item for each new row and caches its views in a ViewHolder
     * stored as the tag. Recycled rows reuse that holder, so every field shown must be set again
     * here, or it keeps the previous row's value.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView =convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ctscan_detail_step_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bottom block is hidden on every bind, recycled rows included, so only the top block
        // shows.
        viewHolder.toopLinearLayout.setVisibility(View.VISIBLE);
        viewHolder.botRelativeLayout.setVisibility(View.GONE);
        viewHolder.leftTime.setText(safeDetailBeanList.get(position).getRecord_time());

        // With version 0, the record time is shown as sent and the name line uses getRole_name.
        // Otherwise the time goes through DateFormatUtils.CNStr2ENStr and the role comes from
        // getRole_name_en. Two spaces separate name and role.
        if(Utils.GetSystemCurrentVersion() == 0) {
            viewHolder.leftTime.setText(safeDetailBeanList.get(position).getRecord_time());
            viewHolder.leftName.setText(safeDetailBeanList.get(position).getUser_name() + "  " + safeDetailBeanList.get(position).getRole_name());
        }else {
            String mm = safeDetailBeanList.get(position).getRecord_time();
            String mmnew = DateFormatUtils.CNStr2ENStr(mm);
            viewHolder.leftTime.setText(mmnew);
            viewHolder.leftName.setText(safeDetailBeanList.get(position).getUser_name() + "  " + safeDetailBeanList.get(position).getRole_name_en());
        }
        viewHolder.leftCompany.setText(safeDetailBeanList.get(position).getCompany_name());
        viewHolder.rightText.setText(safeDetailBeanList.get(position).getDescription());

        // getPic() must be non-null. A non-empty value shows the container and routes its taps to
        // onClick, but setLeftImage still hides it when the string has four characters or fewer.
        if (!safeDetailBeanList.get(position).getPic().equals("")){
            viewHolder.leftImg.setVisibility(View.VISIBLE);
            viewHolder.leftImg.setOnClickListener(this);
            setLeftImage(safeDetailBeanList.get(position).getPic(),viewHolder);
        }else {
            viewHolder.leftImg.setVisibility(View.GONE);
        }
        String mDealType = safeDetailBeanList.get(position).getDeal_type();
        // "1" shows the blue submitted label, "2" the green confirmed label and "3" the red
        // returned label; getDeal_type() must be non-null.
        if (mDealType.equals("1") )
        {
            viewHolder.leftStates.setTextColor(ctsCanDetailsActivity.getResources().getColor(R.color.blue_status_textcolor));
            viewHolder.leftStates.setText(ctsCanDetailsActivity.getResources().getString(R.string.ctscan_state_submitted));
        }
        else if (mDealType.equals("2")){
            viewHolder.leftStates.setTextColor(ctsCanDetailsActivity.getResources().getColor(R.color.green_status_textcolor));
            viewHolder.leftStates.setText(ctsCanDetailsActivity.getResources().getString(R.string.ctscan_state_confirmed));
        }
        else if (mDealType.equals("3")){
            viewHolder.leftStates.setTextColor(ctsCanDetailsActivity.getResources().getColor(R.color.red_status_textcolor));
            viewHolder.leftStates.setText(ctsCanDetailsActivity.getResources().getString(R.string.ctscan_state_returned));
        }
        // The avatar URL is NetApi.IMG_SHOW_URL followed by the bean's face_img path.
        GlideUtils.load(parent.getContext(), viewHolder.leftHeadImg, NetApi.IMG_SHOW_URL +safeDetailBeanList.get(position).getFace_img());

        return convertView;
    }

    /**
     * Handles taps on the left or right image container. It logs the URL stored under tag_first on
     * the tapped view and, when a listener is registered, passes that URL and the view to it; with
     * no listener it does nothing more.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_img || id == R.id.right_img) {
            String url = (String) v.getTag(R.id.tag_first);
            Log.e("URL",""+url);
            if (imgClick != null){
                imgClick.imgClick(v,url);
            }
        }

    }

    public interface ImgClick {
        void imgClick(View view, String imgUrl);
    }

    public void setImgClickListener(ImgClick imgClick){
        this.imgClick = imgClick;
    }

    /**
     * Looks up each view of the step layout once per inflated row, including right-side views that
     * getView never fills.
     */
    class ViewHolder{

        RelativeLayout toopLinearLayout;
        RelativeLayout botRelativeLayout;
        ImageView leftHeadImg;
        ImageView rightHeadImg;
        TextView leftTime;
        TextView rightTime;
        LinearLayout leftImg;
        LinearLayout rightImg;
        TextView rightText;
        TextView  leftText;
        TextView leftName;
        TextView RightName;
        TextView leftCompany;
        TextView leftStates;

        public ViewHolder(View convertView){
            toopLinearLayout = convertView.findViewById(R.id.top_lin);
            botRelativeLayout = convertView.findViewById(R.id.bot_lin);
            leftHeadImg = convertView.findViewById(R.id.left_head_img);
            rightHeadImg = convertView.findViewById(R.id.right_head_img);
            leftTime = convertView.findViewById(R.id.left_time);
            rightTime = convertView.findViewById(R.id.right_time);
            leftImg = convertView.findViewById(R.id.left_img);
            rightImg = convertView.findViewById(R.id.right_img);
            rightText = convertView.findViewById(R.id.right_text);
            leftText = convertView.findViewById(R.id.left_text);
            leftName = convertView.findViewById(R.id.left_name);
            RightName = convertView.findViewById(R.id.right_name);
            leftCompany = convertView.findViewById(R.id.left_company);
            leftStates = convertView.findViewById(R.id.left_states);
        }
    }
    //设置左侧图片布局
    private void setLeftImage(String pic,ViewHolder viewHolder){
        // Thumbnails are square, with side (widthPixels - 100) / 3 in integer division. A
        // 1080-pixel screen gives 980 / 3 = 326, so three thumbnails with their 20-pixel left
        // margins take 3 × 346 = 1038 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        ctsCanDetailsActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        imgWidth = (dm.widthPixels - 100) / 3;
        if (pic.length() > 4){
            // Clearing first stops a recycled row from keeping the previous row's thumbnails
            // beside the new ones.
            viewHolder.leftImg.removeAllViews();
            // split takes a regex, so '|' is escaped to match it literally: "a.jpg|b.jpg" gives
            // two thumbnails, with URLs NetApi.IMG_SHOW_URL + "a.jpg" and NetApi.IMG_SHOW_URL +
            // "b.jpg".
            String picarray[] = pic.split("\\|");
            for (int i = 0; i < picarray.length; i++){
                ImageView imageView = new ImageView(ctsCanDetailsActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        imgWidth,imgWidth);
                layoutParams.leftMargin=20; //设置每个imagview之间的间距为20px
                imageView.setLayoutParams(layoutParams);
                // The full URL is stored under tag_first so showImg can read it back from the
                // view.
                imageView.setTag(R.id.tag_first,NetApi.IMG_SHOW_URL+picarray[i]);
                GlideUtils.load(ctsCanDetailsActivity,imageView,NetApi.IMG_SHOW_URL +picarray[i]);
                // The container was just cleared, so its child count here equals i, which is below
                // the array length, and each thumbnail is added.
                if (viewHolder.leftImg.getChildCount() < picarray.length){
                    viewHolder.leftImg.addView(imageView);
                }
                // Each thumbnail gets its own listener, which opens it full size; this is separate
                // from the container's listener set in getView.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImg(v);
                    }
                });
            }
        }
        else {
            viewHolder.leftImg.setVisibility(View.GONE);
        }

    }
    /**
     * Builds thumbnails the same way as setLeftImage but adds them to rightImg, without clearing
     * the container and without the length check; an empty string adds nothing.
     */
    private void setRightImage(String pic,ViewHolder viewHolder){
        DisplayMetrics dm = new DisplayMetrics();
        ctsCanDetailsActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        imgWidth = (dm.widthPixels - 100) / 3;
        if (pic.equals("")){
        }
        else {
            String picarray[] = pic.split("\\|");
            for (int i = 0; i < picarray.length; i++){
                ImageView imageView = new ImageView(ctsCanDetailsActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        imgWidth,imgWidth);
                layoutParams.leftMargin=20; //设置每个imagview之间的间距为20px
                imageView.setLayoutParams(layoutParams);
                imageView.setTag(R.id.tag_first,NetApi.IMG_SHOW_URL+picarray[i]);
                GlideUtils.load(ctsCanDetailsActivity,imageView,NetApi.IMG_SHOW_URL +picarray[i]);
                viewHolder.rightImg.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImg(v);
                    }
                });
            }
        }
    }

    /**
     * Opens a dialog with a transparent background that closes on an outside touch, holding a
     * PhotoView loaded from the tapped view's tag_first URL.
     */
    private void showImg(View v){
        String url = (String) v.getTag(R.id.tag_first);
        Logger.e("图片地址", url);
        alertDialog = new AlertDialog.Builder(ctsCanDetailsActivity).create();
        View view = LayoutInflater.from(ctsCanDetailsActivity).inflate(R.layout.alert_img,null);
        PhotoView photoView = view.findViewById(R.id.img);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The content view is set after show(), because AlertDialog installs its own content when
        // first shown and would replace a view set earlier.
        window.setContentView(view);

        GlideUtils.load(ctsCanDetailsActivity,photoView,url);
        photoView.enable();
    }
}
