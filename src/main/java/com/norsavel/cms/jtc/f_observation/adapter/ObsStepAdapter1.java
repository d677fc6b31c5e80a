/*
 * Binds each step record of an observation to one list row. The row shows an avatar, the name with
 * role, the time, the company, a coloured status label chosen from deal_type, a description and a
 * three-column photo grid. The language flag is read once in the constructor. It picks the Chinese
 * role name and raw time, or the English role name and a time converted by DateFormatUtils. The
 * first row shows the observation's own description and later rows show each step's description.
 * Photo paths are split on '|' and passed to a DetailsPhotoAdapter together with the activity.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.DetailsPhotoAdapter;
import com.norsavel.cms.jtc.f_observation.bean.ObsDetailsResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:observation Details step content
 */
public class ObsStepAdapter1 extends BaseQuickAdapter<ObsDetailsResultBean.ResultBean.DetailBean, BaseViewHolder> {

    /**
     * Set only in the constructor, so a language change while this adapter exists is not picked up
     * until a new adapter is built.
     */
    private int appLan; //语言 0:中文; 1:英文
    /**
     * Passed unchanged to every DetailsPhotoAdapter created in convert.
     */
    private BaseActivity activity;

    public ObsStepAdapter1(int layoutResId, List<ObsDetailsResultBean.ResultBean.DetailBean> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
        appLan = Utils.GetSystemCurrentVersion();
    }

    @Override
    protected void convert(BaseViewHolder helper, ObsDetailsResultBean.ResultBean.DetailBean item) {
        ImageView faceImg = (ImageView) helper.getView(R.id.left_head_img);
        // The stored face image path is appended directly to NetApi.IMG_SHOW_URL, with no
        // separator added here.
        GlideUtils.load(mContext, faceImg, NetApi.IMG_SHOW_URL + item.getFace_img());

        if(appLan == 0) {
            helper.setText(R.id.left_name, item.getUser_name() + "  " + item.getRole_name())
                  .setText(R.id.left_time, item.getRecord_time());
        } else {
            // Only the English branch converts the record time; the Chinese branch shows the
            // stored string as it is.
            String time_en = DateFormatUtils.CNStr2ENStr(item.getRecord_time());
            helper.setText(R.id.left_name, item.getUser_name() + "  " + item.getRole_name_en())
                    .setText(R.id.left_time, time_en);
        }
        helper.setText(R.id.left_company, item.getCompany_name());
        TextView left_states = (TextView) helper.getView(R.id.left_states);
        //状态文字和颜色取决于 deal_type
        String dealType = item.getDeal_type();
        // Codes "0" to "5" each set one colour and one string; any other code leaves whatever text
        // and colour the recycled TextView last had.
        if(dealType.equals("0")) {
            left_states.setTextColor(mContext.getResources().getColor(R.color.blue_textcolor));
            left_states.setText(mContext.getResources().getString(R.string.obs_state_ongoing));
        } else if (dealType.equals("1")) {
            left_states.setTextColor(mContext.getResources().getColor(R.color.gray_textcolor));
            left_states.setText(mContext.getResources().getString(R.string.obs_state_reply));
        } else if (dealType.equals("2")) {
            left_states.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            left_states.setText(mContext.getResources().getString(R.string.obs_state_closed));
        } else if (dealType.equals("3")) {
            left_states.setTextColor(mContext.getResources().getColor(R.color.orange_textcolor));
            left_states.setText(mContext.getResources().getString(R.string.obs_state_rectified_mc));
        } else if (dealType.equals("4")) {
            left_states.setTextColor(mContext.getResources().getColor(R.color.yellow_textcolor));
            left_states.setText(mContext.getResources().getString(R.string.obs_state_rectified));
        } else if (dealType.equals("5")) {
            left_states.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
            left_states.setText(mContext.getResources().getString(R.string.obs_state_rejected));
        }

        // Visibility is reset on every bind, so a row recycled from elsewhere always shows its
        // text.
        helper.setVisible(R.id.right_text, true);
        // Adapter position 0 is treated as the observation itself and takes its description from
        // getObs_descriptioin; every later row uses the step's own description.
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.right_text, item.getObs_descriptioin());
        } else {
            helper.setText(R.id.right_text, item.getDescription());
        }
        //显示可预览的图片
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_photo_view);
        List<String> listImg = new ArrayList<>();
        String imgs= item.getPic();
        // Only strings longer than five characters are split, and shorter ones give an empty grid.
        // The pipe is escaped because split takes a regex, so "a.jpg|b.jpg" yields two entries.
        if(imgs.length()>5) {
            String[] imgsw=imgs.split("\\|");
            for (int i=0; i<imgsw.length; i++) {
                listImg.add(imgsw[i]);
            }
        }
        // A new layout manager and photo adapter are attached on every bind, so a recycled row
        // never keeps the previous row's images.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        recyclerView.setAdapter(new DetailsPhotoAdapter(R.layout.details_photo_item1,listImg,activity));
    }
}
