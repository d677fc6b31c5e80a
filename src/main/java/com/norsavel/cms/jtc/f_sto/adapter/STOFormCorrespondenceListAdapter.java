/*
 * Lists correspondence comments, each with author, role, converted time, text, avatar and a nested
 * three-column photo grid that can be expanded and collapsed. The number of photos shown is stored
 * on the comment bean as show_photo_count, so the expanded state survives rebinding. When the
 * toggle is tapped, the inner photo list is refilled in place and the nested
 * STODetailsPhotoAdapter is notified.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOFormDetailsResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class STOFormCorrespondenceListAdapter extends BaseQuickAdapter<QuerySTOFormDetailsResultBean.ResultBean.CommentsBean, BaseViewHolder> {
    public STOFormCorrespondenceListAdapter(int layoutResId, @Nullable List<QuerySTOFormDetailsResultBean.ResultBean.CommentsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuerySTOFormDetailsResultBean.ResultBean.CommentsBean item) {
        helper.setText(R.id.tv_name, item.getUser_name())
                .setText(R.id.tv_role_name, item.getUser_role())
                .setText(R.id.tv_time, DateFormatUtils.CnStr2EnStr(item.getCreate_time()))
                .setText(R.id.tv_content, item.getComment());

        // Every bind builds a new grid layout manager, photo list and inner adapter for this row.
        // tempPhotoLists starts out filled from Utils.DealShowPicList applied to the pictures and
        // the stored count, and it stays the list the inner adapter shows.
        RecyclerView rvFileView = helper.getView(R.id.rv_file_view);
        List<String> tempPhotoLists = new ArrayList<String>();
        int show_photo_count = item.getShow_photo_count();
        Logger.e("show_photo_count==", "show_photo_count======" + show_photo_count);
        List<String> photoLists = item.getPic_list();
        tempPhotoLists.addAll(Utils.DealShowPicList(photoLists, show_photo_count));

        rvFileView.setLayoutManager(new GridLayoutManager(mContext, 3));
        final STODetailsPhotoAdapter mDetailsPhotoAdapter = new STODetailsPhotoAdapter(R.layout.defect_details_progress_photo_item, tempPhotoLists,mContext);
        rvFileView.setAdapter(mDetailsPhotoAdapter);

        ImageView ivFace = helper.getView(R.id.iv_face);
        GlideUtils.loadCirclePic(NetApi.IMG_SHOW_URL + item.getFace_img(), ivFace);
        final ImageView ivLoadMoreView = helper.getView(R.id.iv_load_more);

        // The toggle icon depends on the picture count: with no pictures it is removed with GONE,
        // with one to three it keeps its space but is hidden with INVISIBLE, and with more than
        // three it shows, pointing down when the count is 9 and right otherwise. getPic_list must
        // return non-null.
        if (item.getPic_list().size() == 0) {
            ivLoadMoreView.setVisibility(View.GONE);
        } else if (item.getPic_list().size() > 3) {
            ivLoadMoreView.setVisibility(View.VISIBLE);
            ivLoadMoreView.setImageResource(item.getShow_photo_count() == 9 ? R.mipmap.triangle_bottom : R.mipmap.arrow_right_normal);
            helper.setOnClickListener(R.id.iv_load_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the counts 3 and 9 toggle; any other stored value makes the tap do
                    // nothing. Example: with 5 pictures and a count of 3, a tap stores 9, refills
                    // the list, turns the icon down and redraws the grid; a second tap stores 3
                    // and turns the icon back.
                    if (item.getShow_photo_count() == 3) {
                        item.setShow_photo_count(9);
                        if (tempPhotoLists.size() > 0) {
                            // The same list object is cleared and refilled rather than replaced,
                            // because it is the one handed to mDetailsPhotoAdapter, and
                            // notifyDataSetChanged redraws from it.
                            tempPhotoLists.clear();
                        }
                        tempPhotoLists.addAll(Utils.DealShowPicList(item.getPic_list(), item.getShow_photo_count()));
                        ivLoadMoreView.setImageResource(R.mipmap.triangle_bottom);
                        mDetailsPhotoAdapter.notifyDataSetChanged();
                    } else if (item.getShow_photo_count() == 9) {
                        item.setShow_photo_count(3);
                        if (tempPhotoLists.size() > 0) {
                            tempPhotoLists.clear();
                        }
                        tempPhotoLists.addAll(Utils.DealShowPicList(item.getPic_list(), item.getShow_photo_count()));
                        ivLoadMoreView.setImageResource(R.mipmap.arrow_right_normal);
                        mDetailsPhotoAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            ivLoadMoreView.setVisibility(View.INVISIBLE);
        }
    }
}
