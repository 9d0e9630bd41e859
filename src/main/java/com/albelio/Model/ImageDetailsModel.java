/*
 * Holds a hits list of HitsBean entries, each with webformatURL, pageURL and five integer counts,
 * exposed through getters only. Nothing in the class assigns a field, so an unset count reads as
 * 0, and an unset string or list reads as null.
 */
package com.albelio.Model;

import java.util.List;

/**
 * The Pixabay API's answer for one photo id, read for its image, page and counts.
 */
public class ImageDetailsModel {
    private List<HitsBean> hits;

    public List<HitsBean> getHits() {
        return hits;
    }

    public static class HitsBean {
        private String webformatURL;
        private String pageURL;
        private int views;
        private int downloads;
        private int favorites;
        private int likes;
        private int comments;

        public String getWebformatURL() {
            return webformatURL;
        }

        public String getPageURL() {
            return pageURL;
        }

        public int getViews() {
            return views;
        }

        public int getDownloads() {
            return downloads;
        }

        public int getFavorites() {
            return favorites;
        }

        public int getLikes() {
            return likes;
        }

        public int getComments() {
            return comments;
        }
    }
}
