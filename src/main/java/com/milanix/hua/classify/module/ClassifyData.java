/*
 * Pairs the top-level category list with ClassifyChildData groups. Each category carries a
 * selected flag that is set on screen rather than parsed, so one entry can be highlighted as the
 * current one.
 */
package com.milanix.hua.classify.module;

import java.util.List;

/**
 * Category page: the top-level categories and the groups of the first one.
 */
public class ClassifyData {

    private List<DataBean> list;
    /**
     * Groups reuse ClassifyChildData, whose entries carry the tap target.
     */
    private List<ClassifyChildData> sonList;

    public List<DataBean> getList() {
        return list;
    }

    public List<ClassifyChildData> getSonList() {
        return sonList;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * Screen-only highlight state.
         */
        private transient boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
