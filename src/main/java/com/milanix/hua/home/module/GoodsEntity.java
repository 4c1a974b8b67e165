/*
 * Wraps one row of the home goods list for GoodsAdapter: itemType picks the layout and object
 * carries a payload whose class must match it. The optional paramBean stays null when the
 * two-argument constructor is used.
 */
package com.milanix.hua.home.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.milanix.hua.classify.module.ClassifyChildData;

/**
 * 首页分组数据
 */
public class GoodsEntity implements MultiItemEntity {

    private int itemType;
    private Object object;
    private ClassifyChildData.DataBean.paramBean paramBean;

    public GoodsEntity(int itemType, Object object) {
        this.itemType = itemType;
        this.object = object;
    }

    /**
     * Used when a row needs the group's parameters, which are returned by getParam.
     */
    public GoodsEntity(int itemType, Object object, ClassifyChildData.DataBean.paramBean paramBean) {
        this.itemType = itemType;
        this.object = object;
        this.paramBean = paramBean;
    }

    public ClassifyChildData.DataBean.paramBean getParam() {
        return paramBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Swaps the payload in place, and the new payload must still suit the row's item type.
     */
    public void setObject(Object object) {
        this.object = object;
    }
}
