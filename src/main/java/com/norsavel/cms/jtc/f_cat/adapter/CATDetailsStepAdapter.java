/*
 * Binds each step of a CAT record's detail list into a row of cat_detail_step_item, and shows the
 * step's pictures as a row of thumbnails that open a zoomable dialog. getView reads everything
 * from resultBean.getDetail() by position. setLeftImage splits the picture string into thumbnails
 * that call showImg when tapped, while taps on the left_img or right_img containers go through
 * onClick to the ImgClick listener set with setImgClickListener. The consultant link starts
 * CATConsultantDetailsActivity with the check id given to the constructor. The activity reference
 * is used for resources, screen metrics and dialogs.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.norsavel.cms.jtc.f_cat.activity.CATConsultantDetailsActivity;
import com.norsavel.cms.jtc.f_cat.activity.CATDetailsActivity;
import com.norsavel.cms.jtc.f_cat.bean.CATDeatilsResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

public class CATDetailsStepAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The only data source: getCount, getItem and getView all index into its detail list, so both
     * the bean and that list must be non-null.
     */
    private CATDeatilsResultBean.ResultBean resultBean;
    private CATDetailsActivity CATDetailsActivity;
    /**
     * Thumbnail side in pixels, recomputed from the screen width on every setLeftImage call.
     */
    private int imgWidth = 0;
    /**
     * Passed unchanged as the "check_id" extra when the consultant response screen is opened.
     */
    private String DetailsCheckId;

    /**
     * Holds the most recent dialog built by showImg; each thumbnail tap replaces it with a new
     * one.
     */
    private AlertDialog alertDialog;

    public CATDetailsStepAdapter(CATDeatilsResultBean.ResultBean resultBean, CATDetailsActivity activity, String DetailsCheckId) {
        this.resultBean = resultBean;
        this.CATDetailsActivity = activity;
        this.DetailsCheckId = DetailsCheckId;
    }

    @Override
    public int getCount() {
        return resultBean.getDetail().size();
    }

    @Override
    public Object getItem(int i) {
        return resultBean.getDetail().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow position rather than the item.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // Standard holder recycling: inflate and cache the holder once per row view, then reuse it
        // through the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_detail_step_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each row uses only the top section; the bottom section is hidden on every bind so a
        // recycled row never shows it.
        viewHolder.toopLinearLayout.setVisibility(View.VISIBLE);
        viewHolder.botRelativeLayout.setVisibility(View.GONE);

        viewHolder.leftTime.setText(resultBean.getDetail().get(position).getRecord_time());
        // When GetSystemCurrentVersion returns 0 the raw record time and role_name are shown; any
        // other value converts the time with CNStr2ENStr and uses role_name_en. The name line is
        // the user name, two spaces, then the role.
        if (Utils.GetSystemCurrentVersion() == 0) {
            viewHolder.leftTime.setText(resultBean.getDetail().get(position).getRecord_time());
            viewHolder.leftName.setText(resultBean.getDetail().get(position).getUser_name() + "  " + resultBean.getDetail().get(position).getRole_name());
        } else {
            String time = DateFormatUtils.CNStr2ENStr(resultBean.getDetail().get(position).getRecord_time());
            viewHolder.leftTime.setText(time);
            viewHolder.leftName.setText(resultBean.getDetail().get(position).getUser_name() + "  " + resultBean.getDetail().get(position).getRole_name_en());
        }

        viewHolder.leftCompany.setText(resultBean.getDetail().get(position).getCompany_name());
        viewHolder.rightText.setText(resultBean.getDetail().get(position).getDescription());
        // getPic() must not be null. An empty string means the step has no pictures, so the image
        // row is cleared and hidden.
        if (!resultBean.getDetail().get(position).getPic().equals("")) {
            viewHolder.leftImg.setVisibility(View.VISIBLE);
            viewHolder.leftImg.setOnClickListener(this);
            setLeftImage(resultBean.getDetail().get(position).getPic(), viewHolder);
        } else {
            viewHolder.leftImg.removeAllViews();
            viewHolder.leftImg.setVisibility(View.GONE);
        }
        // The consultant link appears only when consultant_review_flag is exactly "1"; visibility
        // is set both ways because rows are recycled.
        if (resultBean.getDetail().get(position).getConsultant_review_flag().equals("1")) {
            viewHolder.tvConsultantResponse.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvConsultantResponse.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind so it captures the current position; it sends
        // the constructor's check id and this step's step value to the consultant details screen.
        viewHolder.tvConsultantResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), CATConsultantDetailsActivity.class);
                intent.putExtra("check_id", DetailsCheckId);
                intent.putExtra("step", resultBean.getDetail().get(position).getStep());
                parent.getContext().startActivity(intent);
            }
        });
        // Codes "0" to "6" each pick a colour and a label from resources; any other code leaves
        // the label as the recycled row last had it, and a null code throws.
        String states = resultBean.getDetail().get(position).getDeal_type();

        if (states.equals("0")) {
            viewHolder.leftStates.setTextColor(CATDetailsActivity.getResources().getColor(R.color.gray));
            viewHolder.leftStates.setText(CATDetailsActivity.getResources().getString(R.string.cat_details_steplist_state_0_replied));
        } else if (states.equals("1")) {
            viewHolder.leftStates.setTextColor(CATDetailsActivity.getResources().getColor(R.color.blue_textcolor));
            viewHolder.leftStates.setText(CATDetailsActivity.getResources().getString(R.string.cat_details_steplist_state_1_rasied));
        } else if (states.equals("2")) {
            viewHolder.leftStates.setTextColor(CATDetailsActivity.getResources().getColor(R.color.cat_next_green_status_textcolor));
            viewHolder.leftStates.setText(CATDetailsActivity.getResources().getString(R.string.cat_details_steplist_state_2_sent));
        } else if (states.equals("3")) {
            viewHolder.leftStates.setTextColor(CATDetailsActivity.getResources().getColor(R.color.red_status_textcolor));
            viewHolder.leftStates.setText(CATDetailsActivity.getResources().getString(R.string.cat_details_steplist_state_3_returned));
        } else if (states.equals("4")) {
            viewHolder.leftStates.setTextColor(CATDetailsActivity.getResources().getColor(R.color.orange_textcolor));
            viewHolder.leftStates.setText(CATDetailsActivity.getResources().getString(R.string.cat_details_steplist_state_4_rectified));
        } else if (states.equals("5")) {
            viewHolder.leftStates.setTextColor(CATDetailsActivity.getResources().getColor(R.color.yellow_textcolor));
            viewHolder.leftStates.setText(CATDetailsActivity.getResources().getString(R.string.cat_details_steplist_state_5_verified));
        } else if (states.equals("6")) {
            viewHolder.leftStates.setTextColor(CATDetailsActivity.getResources().getColor(R.color.green_status_textcolor));
            viewHolder.leftStates.setText(CATDetailsActivity.getResources().getString(R.string.cat_details_steplist_state_6_closed));
        }
        // The avatar URL is NetApi.IMG_SHOW_URL with the step's face_img path appended.
        GlideUtils.load(parent.getContext(),viewHolder.leftHeadImg, NetApi.IMG_SHOW_URL + resultBean.getDetail().get(position).getFace_img());
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Both image container ids share one path: the URL is read from the tag_first tag and
        // handed to ImgClick; with no listener set the tap is only logged.
        switch (view.getId()) {
            case R.id.left_img:
            case R.id.right_img:

                String url = (String) view.getTag(R.id.tag_first);
                Log.e("URL", "" + url);
                if (imgClick != null) {
                    imgClick.imgClick(view, url);
                }
                break;
        }
    }

    /**
     * Callback for container taps, receiving the tapped view and its tag_first URL.
     */
    public interface ImgClick {
        void imgClick(View view, String path);
    }

    ImgClick imgClick;

    public void setImgClickListener(ImgClick imgClick) {
        this.imgClick = imgClick;
    }

    /**
     * Rebuilds the thumbnail row from a "|"-separated list of image paths.
     */
    private void setLeftImage(String path, ViewHolder viewHolder) {
        DisplayMetrics dm = new DisplayMetrics();
        CATDetailsActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Three thumbnails fit the screen width after a 100 px allowance; on a 1080 px wide
        // screen, (1080 - 100) / 3 = 326 px squares.
        imgWidth = (dm.widthPixels - 100) / 3;
        // Cleared first because a recycled row still holds the previous step's thumbnails.
        viewHolder.leftImg.removeAllViews();
        // A string of four characters or fewer counts as no picture and hides the row. Example:
        // "a.jpg|b.jpg" splits into two paths and yields two thumbnails.
        if (path.length() > 4) {
            String[] path1 = path.split("\\|");
            for (int i = 0; i < path1.length; i++) {
                ImageView imageView = new ImageView(CATDetailsActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                params.leftMargin = 20;
                imageView.setLayoutParams(params);
                // The full URL is stored under tag_first so showImg and onClick can read it back
                // from the view.
                imageView.setTag(R.id.tag_first, NetApi.IMG_SHOW_URL + path1[i]);
                GlideUtils.load(CATDetailsActivity,imageView,NetApi.IMG_SHOW_URL + path1[i]);
                if (viewHolder.leftImg.getChildCount() < path1.length) {
                    viewHolder.leftImg.addView(imageView);
                }
                // Tapping a thumbnail opens the zoom dialog directly instead of going through
                // ImgClick.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImg(v);
                    }
                });
            }
        } else {
            viewHolder.leftImg.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tapped thumbnail's URL full size in a dialog with a transparent window background
     * that closes on an outside touch.
     */
    private void showImg(View v) {
        //加载dialog
        String url = (String) v.getTag(R.id.tag_first);
        Logger.e("图片地址", url);
        alertDialog = new AlertDialog.Builder(CATDetailsActivity).create();
        View view_dialog = LayoutInflater.from(CATDetailsActivity).inflate(R.layout.alert_img, null);
        PhotoView imageView = view_dialog.findViewById(R.id.img);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //除去dialog外面的任意地方，可以取消dialog
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The content view is set after show(), once the dialog window exists, so the alert_img
        // layout replaces the dialog's default content.
        window.setContentView(view_dialog);
        GlideUtils.load(CATDetailsActivity,imageView,url);
        // Turns on the PhotoView's zoom gestures.
        imageView.enable();
    }
    /**
     * Looks up the row's child views once per inflated row so getView can rebind without repeated
     * findViewById calls.
     */
    class ViewHolder {
        LinearLayout leftImg;//上半部分的图片
        LinearLayout rightImg;//红色方块部分的图片
        RelativeLayout toopLinearLayout;
        RelativeLayout botRelativeLayout;
        TextView leftTime;//上半部分时间
        TextView rightTime;//红色部分部分时间
        TextView tvConsultantResponse;
        TextView leftCompany;
        TextView leftStates;
        TextView leftName;
        ImageView leftHeadImg;
        ImageView rightHeadImg;
        TextView RightName;
        TextView leftText;//middle
        TextView rightText;// right

        public ViewHolder(View view) {
            toopLinearLayout = view.findViewById(R.id.top_lin);         //绿色部分布局
            botRelativeLayout = view.findViewById(R.id.bot_lin);        //红色部分布局
            leftHeadImg = view.findViewById(R.id.left_head_img);
            rightHeadImg = view.findViewById(R.id.right_head_img);
            leftTime = view.findViewById(R.id.left_time);               //上半部分时间
            tvConsultantResponse = view.findViewById(R.id.tv_consultant_response);
            rightTime = view.findViewById(R.id.right_time);             //红色部分部分时间
            leftImg = view.findViewById(R.id.left_img);                 //上半部分的图片
            rightImg = view.findViewById(R.id.right_img);               //红色方块部分的图片
            rightText = view.findViewById(R.id.right_text);
            leftText = view.findViewById(R.id.left_text);               //上面绿色中间部分
            leftName = view.findViewById(R.id.left_name);
            RightName = view.findViewById(R.id.right_name);
            leftCompany = view.findViewById(R.id.left_company);
            leftStates = view.findViewById(R.id.left_states);           // left states
        }
    }
}
