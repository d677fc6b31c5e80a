/*
 * Binds each remark entry as a chat-style row. The row shows the poster's avatar loaded by Glide
 * from the image base URL plus face_img, the name, and the creation time, raw or converted to
 * English depending on the language read at construction. It also shows the description and a
 * three-column photo grid built from the pipe-separated photo string.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.DetailsPhotoAdapter;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryRMK_NCDetailsResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AuditChklRemarksListAdapter extends BaseQuickAdapter<QueryRMK_NCDetailsResultBean.ResultBean, BaseViewHolder> {

    /**
     * Passed on to each photo grid adapter.
     */
    private BaseActivity activity;
    private int appLan;//应用的语言

    public AuditChklRemarksListAdapter(int layoutResId, List<QueryRMK_NCDetailsResultBean.ResultBean> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
         // The language is read once here, so a change made while the adapter is alive is not
         // picked up; 0 keeps the server's time text, and any other value converts it.
         appLan = Utils.GetSystemCurrentVersion();//判断一下当前是什么语言
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryRMK_NCDetailsResultBean.ResultBean item) {

        ImageView imageView = helper.getView(R.id.left_head_img);
        // The avatar URL is the base URL with face_img appended directly, with no separator added.
        GlideUtils.load(mContext, imageView, NetApi.IMG_SHOW_URL + item.getFace_img());

        if(appLan==0) {
            helper.setText(R.id.left_name, item.getUser_name()).setText(R.id.left_time, item.getCreate_time());
        }else {
            String time = DateFormatUtils.CNStr2ENStr(item.getCreate_time());
            helper.setText(R.id.left_name, item.getUser_name()).setText(R.id.left_time, time);
        }

        // The description view is made visible on every bind.
        helper.setVisible(R.id.right_text, true);
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.right_text,  item.getDescription());
        } else {
            helper.setText(R.id.right_text, item.getDescription());
        }

        RecyclerView rvList = helper.getView(R.id.rv_photo_view);
        List<String> photoList = new ArrayList<>();
        String iamge = item.getPhoto();

        // Photo strings of five characters or fewer produce an empty grid; longer ones are split
        // on '|', which is escaped because split takes a regex. For example, "a.jpg|b.jpg" gives
        // two entries.
        if (iamge.length() > 5) {
            String[] image = iamge.split("\\|");
            for (int i = 0; i < image.length; i++) {
                photoList.add(image[i]);
            }
        }

        // A new grid layout manager and photo adapter are created on each bind, so a recycled row
        // never keeps an earlier row's photos.
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        DetailsPhotoAdapter adapter = new DetailsPhotoAdapter(R.layout.details_photo_item1, photoList,activity);

        rvList.setAdapter(adapter);
    }
}
