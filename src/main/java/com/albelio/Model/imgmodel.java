package com.albelio.Model;

import java.util.List;

/**
 * The Pixabay API's answer for one photo id, read for its large image.
 */
public class imgmodel {
    private List<HitsBean> hits;

    public List<HitsBean> getHits() {
        return hits;
    }

    public static class HitsBean {
        private String largeImageURL;

        public String getLargeImageURL() {
            return largeImageURL;
        }
    }
}
