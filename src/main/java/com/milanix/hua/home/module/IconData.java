/*
 * Holds three lists of ClassifyChildData.DataBean, for icons, purposes and occasions, with getters
 * only; a list stays null until something assigns it.
 */
package com.milanix.hua.home.module;

import com.milanix.hua.classify.module.ClassifyChildData;

import java.util.List;

public class IconData {
    private List<ClassifyChildData.DataBean> iconLt;
    private List<ClassifyChildData.DataBean> purposeLt;
    private List<ClassifyChildData.DataBean> occasionLt;

    public List<ClassifyChildData.DataBean> getIconLt() {
        return iconLt;
    }

    public List<ClassifyChildData.DataBean> getPurposeLt() {
        return purposeLt;
    }

    public List<ClassifyChildData.DataBean> getOccasionLt() {
        return occasionLt;
    }
}
