package com.dorrelor.happiness.result;

import java.io.Serializable;

/**
 * An article row of a channel list or of the related articles.
 */
public class DataResult implements Serializable {
    private String id;
    private String title;
    private String img_head;
    private String click;
    private String author;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_head() {
        return img_head;
    }

    public String getClick() {
        return click;
    }

    public String getAuthor() {
        return author;
    }
}
