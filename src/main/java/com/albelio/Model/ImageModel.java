/*
 * Holds a hits list of HitsBean entries, one per photo on the page, each with an integer id, a
 * tags string, webformatURL and four integer counts, exposed through getters only. No field is
 * assigned in the class, so anything left unfilled reads as 0 or null.
 */
package com.albelio.Model;

import java.util.List;

/**
 * A page of photos as the Pixabay API answers it.
 */
public class ImageModel {
    private List<HitsBean> hits;

    public List<HitsBean> getHits() {
        return hits;
    }

    public static class HitsBean {
        private int id;
        private String tags;
        private String webformatURL;
        private int views;
        private int likes;
        private int favorites;
        private int downloads;

        public int getId() {
            return id;
        }

        public String getTags() {
            return tags;
        }

        public String getWebformatURL() {
            return webformatURL;
        }

        public int getViews() {
            return views;
        }

        public int getLikes() {
            return likes;
        }

        public int getFavorites() {
            return favorites;
        }

        public int getDownloads() {
            return downloads;
        }
    }
}
