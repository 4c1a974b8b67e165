/*
 * Shape of the home recommendation data: a flower list of groups, each with parameters, a title
 * and its list of goods.
 */
package com.milanix.hua.home.module;

import com.milanix.hua.classify.module.ClassifyChildData;
import com.milanix.hua.classify.module.SearchData;

import java.util.List;

/**
 * 首页推荐
 */
public class HomeGoodsData {

    private List<Data> flower;

    public List<Data> getFlower() {
        return flower;
    }

    /**
     * title and data are package-private and have no setters, so values reach them from outside
     * only through direct field access.
     */
    public static class Data {
        private ClassifyChildData.DataBean.paramBean param;
        String title;
        List<SearchData.DataBean> data;

        public ClassifyChildData.DataBean.paramBean getParam() {
            return param;
        }

        public String getTitle() {
            return title;
        }

        public List<SearchData.DataBean> getData() {
            return data;
        }
    }
}
