/*
 * Renders each step of one inspection record as a list row. getView reads the step's deal_type and
 * fills either the bot_lin block (type "2", responsible-user name and avatar) or the top_lin block
 * (types "1" and "3", applicant name and avatar). It shows the time, the description and a
 * thumbnail strip built from the step's "|"-separated picture names. Tapping a thumbnail opens it
 * in a zoomable dialog through showImg. Tapping the strip itself passes its URL tag to the
 * optional ImgClick listener. The adapter shares one result bean and one activity with all rows,
 * and keeps the last computed thumbnail width and the last dialog in fields.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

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
import com.norsavel.cms.jtc.f_inspection.activity.InspectionDetailsActivity;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionDetailsResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Utils;

/**
 * 新的安全检查
 */
public class SafeStepAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Source of every row, read fresh on each getView: the detail list supplies the steps, and the
     * top-level fields supply both users' names and avatar paths.
     */
    private InspectionDetailsResultBean.ResultBean safeCheckDetailResultBean;
    /**
     * Serves as the Context for thumbnails and dialogs, and as the source of the screen width used
     * to size thumbnails.
     */
    private InspectionDetailsActivity safeCheckDetailActivity;

    /**
     * Overwritten by each setLeftImage or setRightImage call before use, so it always holds the
     * width for the current screen.
     */
    private int imgWidth = 0;
    /**
     * Optional; while null, a click on a thumbnail strip is only logged.
     */
    ImgClick imgClick;
    /**
     * Holds only the most recently opened preview dialog; each showImg replaces it.
     */
    private AlertDialog alertDialog;

    public SafeStepAdapter(InspectionDetailsResultBean.ResultBean safeCheckDetailResultBean, InspectionDetailsActivity safeCheckDetailActivity) {
        this.safeCheckDetailResultBean = safeCheckDetailResultBean;
        this.safeCheckDetailActivity = safeCheckDetailActivity;
    }

    @Override
    public int getCount() {
        // Requires getDetail() to be non-null; an empty list gives an empty ListView.
        return safeCheckDetailResultBean.getDetail().size();
    }

    @Override
    public Object getItem(int i) {
        return safeCheckDetailResultBean.getDetail().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so ids are stable only while the detail list keeps its order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The standard holder pattern: a row is inflated only when no recycled view is offered,
        // and its ViewHolder rides in the view tag. Every branch below must therefore reset
        // visibility on both blocks, so a recycled row does not keep the other layout.
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.safe_detail_step_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // getDeal_type() must be non-null here, or equals throws before any layout is chosen.
        if (safeCheckDetailResultBean.getDetail().get(i).getDeal_type().equals("2")) {
            holder.toopLinearLayout.setVisibility(View.GONE);
            holder.botRelativeLayout.setVisibility(View.VISIBLE);

            // When Utils.GetSystemCurrentVersion() returns 0, the stored record time is shown as
            // is. Any other value routes it through DateFormatUtils.CNStr2ENStr first.
            if (Utils.GetSystemCurrentVersion() == 0) {
                holder.rightTime.setText(safeCheckDetailResultBean.getDetail().get(i).getRecord_time());
            } else {
                String enstr = DateFormatUtils.CNStr2ENStr(safeCheckDetailResultBean.getDetail().get(i).getRecord_time());
                holder.rightTime.setText(enstr);
            }

            holder.leftText.setText(safeCheckDetailResultBean.getDetail().get(i).getDescription());
            // An empty pic means the step has no images, so the image container is hidden.
            if (!safeCheckDetailResultBean.getDetail().get(i).getPic().equals("")) {
                holder.rightImg.setVisibility(View.VISIBLE);
                // The strip's tag carries IMG_SHOW_URL plus the whole picture string, including
                // any "|" separators, and onClick hands that value to imgClick.
                holder.rightImg.setTag(R.id.tag_first, NetApi.IMG_SHOW_URL + safeCheckDetailResultBean.getDetail().get(i).getPic());
                holder.rightImg.setOnClickListener(this);

                setRightImage(safeCheckDetailResultBean.getDetail().get(i).getPic(), holder);
            } else {
                holder.rightImg.setVisibility(View.GONE);
            }
            // Name and avatar come from the record, not the step, so every type "2" row shows the
            // same person.
            holder.RightName.setText(safeCheckDetailResultBean.getUser_in_charge_name());

            GlideUtils.load(viewGroup.getContext(), holder.rightHeadImg, NetApi.IMG_SHOW_URL + safeCheckDetailResultBean.getUser_in_charge_img());
        } else if (safeCheckDetailResultBean.getDetail().get(i).getDeal_type().equals("1")) {
            holder.toopLinearLayout.setVisibility(View.VISIBLE);
            holder.botRelativeLayout.setVisibility(View.GONE);
            holder.leftTime.setText(safeCheckDetailResultBean.getDetail().get(i).getRecord_time());
            if (Utils.GetSystemCurrentVersion() == 0) {
                holder.leftTime.setText(safeCheckDetailResultBean.getDetail().get(i).getRecord_time());
            } else {
                String enstr = DateFormatUtils.CNStr2ENStr(safeCheckDetailResultBean.getDetail().get(i).getRecord_time());
                holder.leftTime.setText(enstr);
            }
            holder.rightText.setText(safeCheckDetailResultBean.getDetail().get(i).getDescription());
            if (!safeCheckDetailResultBean.getDetail().get(i).getPic().equals("")) {
                holder.leftImg.setVisibility(View.VISIBLE);
                holder.leftImg.setTag(R.id.tag_first, NetApi.IMG_SHOW_URL + safeCheckDetailResultBean.getDetail().get(i).getPic());
                holder.leftImg.setOnClickListener(this);

                setLeftImage(safeCheckDetailResultBean.getDetail().get(i).getPic(), holder);
            } else {
                holder.leftImg.setVisibility(View.GONE);
            }

            holder.leftName.setText(safeCheckDetailResultBean.getApply_user_name());

            GlideUtils.load(viewGroup.getContext(), holder.leftHeadImg, NetApi.IMG_SHOW_URL + safeCheckDetailResultBean.getApply_user_img());

        } else if (safeCheckDetailResultBean.getDetail().get(i).getDeal_type().equals("3")) {
            holder.toopLinearLayout.setVisibility(View.VISIBLE);
            holder.botRelativeLayout.setVisibility(View.GONE);
            holder.leftTime.setText(safeCheckDetailResultBean.getDetail().get(i).getRecord_time());
            if (Utils.GetSystemCurrentVersion() == 0) {
                holder.leftTime.setText(safeCheckDetailResultBean.getDetail().get(i).getRecord_time());
            } else {
                String enstr = DateFormatUtils.CNStr2ENStr(safeCheckDetailResultBean.getDetail().get(i).getRecord_time());
                holder.leftTime.setText(enstr);
            }
            holder.rightText.setText(safeCheckDetailResultBean.getDetail().get(i).getDescription());
            if (!safeCheckDetailResultBean.getDetail().get(i).getPic().equals("")) {
                holder.leftImg.setVisibility(View.VISIBLE);
                holder.leftImg.setTag(R.id.tag_first, NetApi.IMG_SHOW_URL + safeCheckDetailResultBean.getDetail().get(i).getPic());
                holder.leftImg.setOnClickListener(this);

                setLeftImage(safeCheckDetailResultBean.getDetail().get(i).getPic(), holder);
            } else {
                holder.leftImg.setVisibility(View.GONE);
            }

            holder.leftName.setText(safeCheckDetailResultBean.getApply_user_name());

            GlideUtils.load(viewGroup.getContext(), holder.leftHeadImg, NetApi.IMG_SHOW_URL + safeCheckDetailResultBean.getApply_user_img());
        } else {
            holder.toopLinearLayout.setVisibility(View.GONE);
            holder.botRelativeLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the two strip containers reach this handler. Individual thumbnails have their own
        // listeners that open showImg instead.
        int id = v.getId();
        if (id == R.id.left_img || id == R.id.right_img) {
            String url = (String) v.getTag(R.id.tag_first);
            // Concatenating with "" logs the text "null" when the tag was never set.
            Log.e("URL", url + "");
            if (null != imgClick) {
                imgClick.imgClick(v, url);
            }
        }
    }

    /**
     * Can be set at any time; onClick reads the field at click time.
     */
    public void setImgClickListener(ImgClick imgClick) {
        this.imgClick = imgClick;
    }

    /**
     * Caches the row's subviews once per inflated row so that rebinding skips findViewById.
     */
    class ViewHolder {

        ImageView leftHeadImg, rightHeadImg;
        TextView leftTime, rightTime;
        LinearLayout leftImg, rightImg;
        TextView rightText, leftText;
        RelativeLayout toopLinearLayout, botRelativeLayout;
        TextView leftName, RightName;

        public ViewHolder(View v) {
            toopLinearLayout = v.findViewById(R.id.top_lin);
            botRelativeLayout = v.findViewById(R.id.bot_lin);
            leftHeadImg = v.findViewById(R.id.left_head_img);
            rightHeadImg = v.findViewById(R.id.right_head_img);
            leftTime = v.findViewById(R.id.left_time);
            rightTime = v.findViewById(R.id.right_time);
            leftImg = v.findViewById(R.id.left_img);
            rightImg = v.findViewById(R.id.right_img);
            rightText = v.findViewById(R.id.right_text);
            leftText = v.findViewById(R.id.left_text);
            leftName = v.findViewById(R.id.left_name);
            RightName = v.findViewById(R.id.right_name);
        }
    }

    /**
     * Clears the container, then adds one square thumbnail per picture name. For example, with a
     * 1080-pixel-wide screen each side is (1080 - 100) / 3 = 326 pixels, so three fit per row.
     */
    private void setLeftImage(String leftIma, ViewHolder holder) {
        DisplayMetrics dm = new DisplayMetrics();
        safeCheckDetailActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        imgWidth = (dm.widthPixels - 100) / 3;
        holder.leftImg.removeAllViews();
        // A picture string of four characters or fewer hides the container instead of building
        // thumbnails.
        if (leftIma.length() > 4) {
            // Splits on a literal "|". For example, "a.jpg|b.jpg" yields two thumbnails, each
            // loaded from IMG_SHOW_URL plus its own name.
            String[] img = leftIma.split("\\|");
            for (int i = 0; i < img.length; i++) {
                ImageView imageView = new ImageView(safeCheckDetailActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParem = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                layoutParem.leftMargin = 20;
                imageView.setLayoutParams(layoutParem);
                // showImg reads the thumbnail's own full URL back from this tag, so the preview
                // opens the tapped picture rather than the whole list.
                imageView.setTag(R.id.tag_first, NetApi.IMG_SHOW_URL + img[i]);
                GlideUtils.load(safeCheckDetailActivity, imageView, NetApi.IMG_SHOW_URL + img[i]);
                // The container was cleared above, so a recycled row shows only this step's
                // thumbnails, one per name.
                if (holder.leftImg.getChildCount() < img.length) {
                    holder.leftImg.addView(imageView);
                }
                // A thumbnail tap opens the built-in preview and does not go through the ImgClick
                // listener.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImg(v);
                    }
                });
            }
        } else {
            holder.leftImg.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout as setLeftImage; the container is cleared and every name is appended on each
     * call, and an empty string adds nothing.
     */
    private void setRightImage(String rightImage, ViewHolder holder) {
        DisplayMetrics dm = new DisplayMetrics();
        safeCheckDetailActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        imgWidth = (dm.widthPixels - 100) / 3;
        holder.rightImg.removeAllViews();
        if (!rightImage.equals("")) {
            String[] img = rightImage.split("\\|");
            for (int i = 0; i < img.length; i++) {
                ImageView imageView = new ImageView(safeCheckDetailActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParem = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                layoutParem.leftMargin = 20;
                imageView.setLayoutParams(layoutParem);
                imageView.setTag(R.id.tag_first, NetApi.IMG_SHOW_URL + img[i]);
                GlideUtils.load(safeCheckDetailActivity, imageView, NetApi.IMG_SHOW_URL + img[i]);
                holder.rightImg.addView(imageView);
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
     * Opens the URL stored in the tapped view's tag in a transparent, full-image dialog that
     * closes on an outside touch.
     */
    private void showImg(View view) {

        String url = (String) view.getTag(R.id.tag_first);
        // A new dialog is built on every tap; the field is overwritten.
        alertDialog = new AlertDialog.Builder(safeCheckDetailActivity).create();
        View v = LayoutInflater.from(safeCheckDetailActivity).inflate(R.layout.alert_img, null);
        PhotoView img = v.findViewById(R.id.img);

        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        window.setContentView(v);
        GlideUtils.load(safeCheckDetailActivity, img, url);
        // Turns on PhotoView's gesture zoom for the loaded picture.
        img.enable();
    }

    /**
     * Lets the host react to a strip tap with the tapped view and its URL tag.
     */
    public interface ImgClick {
        void imgClick(View v, String url);
    }

}
