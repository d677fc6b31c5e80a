/*
 * Drives a ListView of timeline steps for one defect checklist event, reading every row from the
 * detail list of the result bean it is given. Each row shows the step's time, user and role,
 * company, remarks, a coloured action label, an avatar, and an optional grid of photos that a
 * nested DetailsPhotoAdapter fills. The activity passed in supplies resources and the grid's
 * context. Image clicks are forwarded through the ImgClick callback that a caller registers with
 * setImgClickListener.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesDefectDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryDefectChecklistEventResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:详情步骤图
 */
public class BvscDefectChecklistDetailsStepAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * This is the source of every row. The count, the items and each bound field are read from its
     * detail list, so that list must be non-null.
     */
    private BvscQueryDefectChecklistEventResultBean.ResultBean resultBean;


    /**
     * Supplies the colours and strings for the action label, and the context for the photo grid
     * and the dialog.
     */
    private BvscCasesDefectDetailsActivity mActivty;
    private int imgWidth = 0;
    //图片点击回调
    ImgClick imgClick;

    /**
     * Nothing is copied here; the adapter reads the bean's detail list live each time it is asked.
     */
    public BvscDefectChecklistDetailsStepAdapter(BvscQueryDefectChecklistEventResultBean.ResultBean resultBean,
                                                 BvscCasesDefectDetailsActivity mActivty) {
        this.resultBean = resultBean;
        this.mActivty = mActivty;

    }

    @Override
    public int getCount() {
        // The row count equals the size of the detail list, so an empty list shows no rows.
        return resultBean.getDetail().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the detail entry itself, and getItemId uses the position as the id.
        return resultBean.getDetail().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the view's tag is reused, so every field must be reset on each bind.
        if (convertView == null) {
            //铺陈View数据
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bvsc_defect_detail_step_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.toopLinearLayout.setVisibility(View.VISIBLE);
        viewHolder.leftTime.setText(resultBean.getDetail().get(position).getRecord_time());


        // When Utils.GetSystemCurrentVersion() returns 0, the raw record time and getRole_name are
        // shown. Any other value converts the time with CNStr2ENStr and uses getRole_name_en
        // instead.
        if (Utils.GetSystemCurrentVersion() == 0) {
            viewHolder.leftTime.setText(resultBean.getDetail().get(position).getRecord_time());
            // The user name and role are joined with two spaces.
            viewHolder.leftName.setText(resultBean.getDetail().get(position).getUser_name() + "  " + resultBean.getDetail().get(position).getRole_name());

        } else {
            String recordTimeEN = DateFormatUtils.CNStr2ENStr(resultBean.getDetail().get(position).getRecord_time());

            viewHolder.leftTime.setText(recordTimeEN);
            viewHolder.leftName.setText(resultBean.getDetail().get(position).getUser_name() + "  " + resultBean.getDetail().get(position).getRole_name_en());
        }
        viewHolder.leftCompany.setText(resultBean.getDetail().get(position).getCompany_name());
        viewHolder.rightText.setText(resultBean.getDetail().get(position).getRemarks());
        // A non-empty pic string goes to setLeftImage, which parses it. getPic must not return
        // null, because equals is called on it.
        if (!resultBean.getDetail().get(position).getPic().equals("")) {
            setLeftImage(resultBean.getDetail().get(position).getPic(), viewHolder);

        } else {
            // 复用的条目不应显示上一条的图片
            viewHolder.rvLeftPhotoView.setVisibility(View.GONE);
        }

        // The deal_type codes "2", "3", "4", "5", "6" and "9" each choose a colour and an action
        // string. Any other code sets nothing, so a recycled row keeps its previous label.
        String deal_type = resultBean.getDetail().get(position).getDeal_type();
        if (deal_type.equals("2")) {
            viewHolder.leftStates.setTextColor(mActivty.getResources().getColor(R.color.blue_textcolor));             viewHolder.leftStates.setText(mActivty.getResources().getString(R.string.bvsc_defect_details_action_2));

        } else if (deal_type.equals("3")) {
            viewHolder.leftStates.setTextColor(mActivty.getResources().getColor(R.color.orange_deep_textcolor));
            viewHolder.leftStates.setText(mActivty.getResources().getString(R.string.bvsc_defect_details_action_3));

        } else if (deal_type.equals("4")) {
            viewHolder.leftStates.setTextColor(mActivty.getResources().getColor(R.color.green_status_textcolor));
            viewHolder.leftStates.setText(mActivty.getResources().getString(R.string.bvsc_defect_details_action_4));

        } else if (deal_type.equals("5")) {
            viewHolder.leftStates.setTextColor(mActivty.getResources().getColor(R.color.red_status_textcolor));
            viewHolder.leftStates.setText(mActivty.getResources().getString(R.string.bvsc_defect_details_action_5));

        }else if(deal_type.equals("6")){
            viewHolder.leftStates.setTextColor(mActivty.getResources().getColor(R.color.blue_textcolor));
            viewHolder.leftStates.setText(mActivty.getResources().getString(R.string.bvsc_defect_details_action_6));

        }else if(deal_type.equals("9")){
            viewHolder.leftStates.setTextColor(mActivty.getResources().getColor(R.color.gray));
            viewHolder.leftStates.setText(mActivty.getResources().getString(R.string.bvsc_defect_details_action_9));
        }
        // The avatar URL is the NetApi.IMG_SHOW_URL prefix followed by the step's face_img value.
        GlideUtils.load(parent.getContext(), viewHolder.leftHeadImg, NetApi.IMG_SHOW_URL + resultBean.getDetail().get(position).getFace_img());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both image ids share one path: the URL is read from the view's tag_first tag and handed
        // to the callback.
        switch (v.getId()) {
            case R.id.left_img:
            case R.id.right_img:
                String tag = (String) v.getTag(R.id.tag_first);
                Log.e("URL", tag + "");
                // When no callback is registered, the click is only logged.
                if (imgClick != null) {
                    imgClick.imgClick(v, tag);
                }
                break;

            default:
        }
    }

    //暴露接口给外部调用
    public void setImgClickListener(ImgClick imgClick) {
        // Passing null clears the callback; onClick checks for null before invoking it.
        this.imgClick = imgClick;
    }

    //图片点击event
    public interface ImgClick {
        /**
         * url is the string that was stored in the clicked view's tag_first tag.
         */
        void imgClick(View v, String url);

    }

    /**
     * item左边图片的显示，可能有多张
     */
    private void setLeftImage(String imgPath, ViewHolder viewHolder) {
        // A new list, grid manager and DetailsPhotoAdapter are built on every bind, so a recycled
        // row never keeps the previous step's photos.
        List<String> eList = new ArrayList<>();
        // The grid lays the photos out in 3 columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivty, 3);
        viewHolder.rvLeftPhotoView.setLayoutManager(gridLayoutManager);
        // Paths of 4 characters or fewer hide the grid and bind an empty list. Longer strings are
        // split on "|", so "a.jpg|b.jpg" yields two entries, shown in one grid row.
        if (imgPath.length() > 4) {
            viewHolder.rvLeftPhotoView.setVisibility(View.VISIBLE);
            String[] imgs = imgPath.split("\\|");
            for (int i = 0; i < imgs.length; i++) {
                eList.add(imgs[i].toString());
            }
        } else {
            viewHolder.rvLeftPhotoView.setVisibility(View.GONE);
        }
        // The adapter is attached even when the list is empty, which replaces whatever adapter the
        // recycled view held.
        DetailsPhotoAdapter dPAdapter = new DetailsPhotoAdapter(R.layout.details_photo_item1, eList, mActivty);
        viewHolder.rvLeftPhotoView.setAdapter(dPAdapter);


    }


    /**
     * 图片放大展示
     */
    private void showImg(View view) {
        // Shows the image whose URL is stored in the view's tag_first tag, full size in a zoomable
        // PhotoView dialog.
        String url = (String) view.getTag(R.id.tag_first);
        Logger.e("图片地址", url);
        AlertDialog dialog = new AlertDialog.Builder(mActivty).create();
        LayoutInflater factory = LayoutInflater.from(mActivty);
        View showImgView = factory.inflate(R.layout.alert_img, null);
        PhotoView imgPhotoView = showImgView.findViewById(R.id.img);
        Window window = dialog.getWindow();
        // The transparent background lets the dialog show only the inflated image layout.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        // show() runs before setContentView, so the window's content is replaced after the dialog
        // has been shown.
        dialog.show();
        window.setContentView(showImgView);

        GlideUtils.load(mActivty, imgPhotoView, url);
        // enable() turns on the PhotoView's zoom gestures.
        imgPhotoView.enable();
    }

    /**
     * Caches the row's child views once per inflated row, so that getView skips repeated
     * findViewById calls when a view is recycled.
     */
    class ViewHolder {
        RelativeLayout toopLinearLayout;
        ImageView leftHeadImg;
        TextView leftTime;
        TextView leftName;
        TextView leftCompany;
        RecyclerView rvLeftPhotoView;
        TextView leftStates;
        TextView rightText;
        TextView tvConsultantResponse;


        /**
         * Looks up all of the ids in bvsc_defect_detail_step_item. tvConsultantResponse is found
         * here but is not bound in getView.
         */
        public ViewHolder(View view) {
            toopLinearLayout = (RelativeLayout) view.findViewById(R.id.top_lin);
            leftHeadImg = (ImageView) view.findViewById(R.id.left_head_img);
            leftTime = (TextView) view.findViewById(R.id.left_time);
            tvConsultantResponse = (TextView) view.findViewById(R.id.tv_consultant_response);

            rvLeftPhotoView = view.findViewById(R.id.rv_left_photo_view);
            rightText = (TextView) view.findViewById(R.id.right_text);
            leftName = (TextView) view.findViewById(R.id.left_name);
            leftCompany = (TextView) view.findViewById(R.id.left_company);
            leftStates = (TextView) view.findViewById(R.id.left_states);
        }
    }

}
