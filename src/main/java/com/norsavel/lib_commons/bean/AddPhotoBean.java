package com.norsavel.lib_commons.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One cell of a photo grid: item type 0 is a photo (pic is its local path or server path,
 * photoTitle its caption), type 1 is the "add photo" cell at the end. Serializable because the
 * CAT form drafts keep their photos in the preferences.
 */
public class AddPhotoBean implements MultiItemEntity, Serializable {
    private int itemType;
    private String photoTitle;
    private String pic;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        this.photoTitle = photoTitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
