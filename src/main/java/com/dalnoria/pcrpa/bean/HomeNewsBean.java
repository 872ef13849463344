/*
 * Nests three list shapes. banner is a flat list. news, and each section inside ractical_material,
 * is a HomeNewsListInfo titled product list. newsList is a NewsBean of MessageBean rows.
 * collection and search are plain strings. The two nested classes only give those parts of the
 * reply their shape.
 */
package com.dalnoria.pcrpa.bean;

import java.util.List;

/**
 * 首页数据：banner、新闻(news)、消息(newsList)、实用资料分栏(ractical_material)，以及收藏和搜索地址。
 */
public class HomeNewsBean {
    private List<BannerInfo> banner;
    /**
     * news has the same HomeNewsListInfo shape as each section in ractical_material.
     */
    private HomeNewsListInfo news;
    private NewsBean newsList;
    private MaterialBean ractical_material;
    private String collection;
    private String search;

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public HomeNewsListInfo getNews() {
        return news;
    }

    public NewsBean getNewsList() {
        return newsList;
    }

    public MaterialBean getRactical_material() {
        return ractical_material;
    }

    public String getCollection() {
        return collection;
    }

    public String getSearch() {
        return search;
    }

    /**
     * 消息列表，totla 为"更多"的网页地址。
     */
    public static class NewsBean {
        /**
         * A string, not a count; it sits beside the rows in list.
         */
        private String totla;
        private List<MessageBean> list;

        public String getTotla() {
            return totla;
        }

        public List<MessageBean> getList() {
            return list;
        }

        /**
         * One message row: a name, a thumbnail address and the href it links to.
         */
        public static class MessageBean {
            private String name;
            private String thumb;
            private String href;

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }

            public String getHref() {
                return href;
            }
        }
    }

    /**
     * 实用资料的各个分栏。
     */
    public static class MaterialBean {
        /**
         * Each entry is a titled product list.
         */
        private List<HomeNewsListInfo> list;

        public List<HomeNewsListInfo> getList() {
            return list;
        }
    }
}
