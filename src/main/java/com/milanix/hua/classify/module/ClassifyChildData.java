package com.milanix.hua.classify.module;

import java.util.List;

/**
 * A group of a category with its entries. DataBean is also the banner and home icon entry.
 */
public class ClassifyChildData {

    private String sonName;
    private List<DataBean> icon;

    public String getSonName() {
        return sonName;
    }

    public List<DataBean> getIcon() {
        return icon;
    }

    public static class DataBean {
        private String name;
        /**
         * Group entries show image; banners and home icons show imageUrl.
         */
        private String image;
        private String imageUrl;
        private paramBean param;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public paramBean getParam() {
            return param;
        }

        /**
         * Where a tap leads: type 1 a category search (kd, category), 2 a product (pid), 3 a web
         * page (url).
         */
        public static class paramBean {
            private int type;
            private String kd;
            private String category;
            private int pid;
            private String url;

            public int getType() {
                return type;
            }

            public String getKd() {
                return kd;
            }

            public String getCategory() {
                return category;
            }

            public int getPid() {
                return pid;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
