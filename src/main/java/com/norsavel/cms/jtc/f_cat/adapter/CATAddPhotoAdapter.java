/*
 * Shows a grid of square photo cells with editable titles, followed by an add button. Item type 0
 * is a photo and type 1 is the add button; both come from the entries in photoList. Cell size is
 * computed once from the screen width in the constructor. Titles typed by the user are written
 * straight back into photoList, so the caller reads them from its own list.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.bean.AddPhotoBean;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 外观检查一次添加的阶段图片
 */
public class CATAddPhotoAdapter extends BaseMultiItemQuickAdapter<AddPhotoBean, BaseViewHolder> {
    private List<AddPhotoBean> photoList;
    private BaseActivity activity;
    private int width;
    /**
     * The add button hides once photoList.size() exceeds this. Because the add button is itself an
     * entry, a limit of 9 with 9 photos plus the add entry gives 10 > 9, so it hides.
     */
    private int MaxImageCount;

    public CATAddPhotoAdapter(List<AddPhotoBean> photoList, BaseActivity mActivity, int MaxImageCount) {
        super(photoList);
        this.photoList = photoList;
        this.activity = mActivity;
        this.MaxImageCount = MaxImageCount;
        // The width has to be known before any cell is bound, because both view types size
        // themselves from it.
        getWidthAndHeight(mActivity); //计算控件应给显示的大小
        addItemType(0, R.layout.add_photo_item);
        addItemType(1, R.layout.add_photo_item1);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddPhotoBean item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 0:
                ImageView mPhotoView = helper.getView(R.id.iv_photo);
                // Square cell of width × width pixels with a 6-pixel margin on every side.
                RelativeLayout.LayoutParams statependParam = new RelativeLayout.LayoutParams(width, width);
                statependParam.setMargins(6, 6, 6, 6);
                mPhotoView.setLayoutParams(statependParam);
                mPhotoView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Paths starting with /opt or /filedev are server paths and get
                // NetApi.IMG_SHOW_URL in front. Anything else is passed to Glide as given.
                if (item.getPic().startsWith("/opt") || item.getPic().startsWith("/filedev")) {
                    GlideUtils.load(mContext, mPhotoView, NetApi.IMG_SHOW_URL + item.getPic());
                } else {
                    GlideUtils.load(mContext, mPhotoView, item.getPic());
                }
                EditText mAddPhotoTitle = helper.getView(R.id.et_title);
                // The watcher from the row this view showed before is kept in a tag and removed
                // before setText. Otherwise setText would fire it and copy this title into the
                // earlier item.
                Object oldWatcher = mAddPhotoTitle.getTag(R.id.et_title);
                if (oldWatcher instanceof TextWatcher) {
                    mAddPhotoTitle.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                mAddPhotoTitle.setText(item.getPhotoTitle());
                TextWatcher titleWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Uses the holder's position at the moment of typing, so the title goes to
                        // whichever item the view currently shows.
                        photoList.get(helper.getAdapterPosition()).setPhotoTitle(s.toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                mAddPhotoTitle.addTextChangedListener(titleWatcher);
                mAddPhotoTitle.setTag(R.id.et_title, titleWatcher);
                // Photo and delete-icon taps go to the adapter's child click listener, which
                // decides what they do.
                helper.addOnClickListener(R.id.iv_photo)
                        .addOnClickListener(R.id.iv_del_photo);
                break;
            case 1:
                ImageView mAddButton = helper.getView(R.id.iv_add_photo);
                LinearLayout.LayoutParams AddButtonParam = new LinearLayout.LayoutParams(width, width);
                AddButtonParam.setMargins(6, 6, 6, 6);
                mAddButton.setLayoutParams(AddButtonParam);
                mAddButton.setScaleType(ImageView.ScaleType.FIT_XY);
                // Checked on every bind of the add entry, so adding or removing photos and
                // refreshing updates its visibility.
                if (photoList.size() > MaxImageCount) {
                    mAddButton.setVisibility(View.GONE);

                } else {
                    mAddButton.setVisibility(View.VISIBLE);
                }
                helper.addOnClickListener(R.id.iv_add_photo);
                break;
        }
    }

    /**
     * 获取手机宽度
     *
     * @param mActivity
     */
    public void getWidthAndHeight(BaseActivity mActivity) {
        WindowManager manage = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manage.getDefaultDisplay().getMetrics(displayMetrics);
        // Three cells per row after reserving 100 pixels. For example, a 1080-pixel-wide screen
        // gives (1080 − 100) / 3 = 326 pixels.
        width = (displayMetrics.widthPixels - 100) / 3;
    }
}
