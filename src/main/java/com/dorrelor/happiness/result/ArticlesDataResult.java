/*
 * Getter-only, serializable detail record. The string fields describe one article, articles
 * carries its related rows in the same DataResult shape that channel lists use, and child_modify
 * lists children as Child_modifyList entries. Nothing here sets the fields, so they arrive only
 * through reflection or deserialization.
 */
package com.dorrelor.happiness.result;

import java.io.Serializable;
import java.util.List;

/**
 * An article's detail with its related articles and the family's children.
 */
public class ArticlesDataResult implements Serializable {
    private String id;
    private String type;
    private String title;
    private String img_head;
    private String author;
    private String author_imghead;
    /**
     * click is text even where it reads as a count, so it must be parsed before any arithmetic or
     * numeric comparison.
     */
    private String click;
    private String child_info;
    private String content;
    private String video;
    private String video_cover;
    private List<DataResult> articles;
    private List<Child_modifyList> child_modify;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_head() {
        return img_head;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_imghead() {
        return author_imghead;
    }

    public String getClick() {
        return click;
    }

    public String getChild_info() {
        return child_info;
    }

    public String getContent() {
        return content;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public List<DataResult> getArticles() {
        return articles;
    }

    public List<Child_modifyList> getChild_modify() {
        return child_modify;
    }
}
