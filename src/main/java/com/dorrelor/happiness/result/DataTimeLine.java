/*
 * Serializable timeline entry that mixes getter-only fields, such as title, imgs, source and
 * video, with settable ones. The settable fields are id, user_publish, content, add_time, user_img
 * and user_nickname, the same six a SendData carries, plus comments. An entry can therefore be
 * filled by hand from those values, while the other fields come only from deserialization.
 */
package com.dorrelor.happiness.result;

import java.io.Serializable;
import java.util.List;

/**
 * A family timeline entry: own text (user_publish "1") or a shared article ("0").
 */
public class DataTimeLine implements Serializable {
    private String id;
    /**
     * A string flag rather than a boolean, so test it with equals, not ==.
     */
    private String user_publish;
    private String content;
    private String title;
    private String path_param;
    private String ext_link;
    /**
     * Image addresses as plain strings, read-only here and null unless deserialization sets them.
     */
    private List<String> imgs;
    private String source;
    private String video;
    private String video_cover;
    private String add_time;
    private String user_img;
    private String user_nickname;
    private List<CommentContent> comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_publish() {
        return user_publish;
    }

    public void setUser_publish(String user_publish) {
        this.user_publish = user_publish;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getPath_param() {
        return path_param;
    }

    public String getExt_link() {
        return ext_link;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getSource() {
        return source;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public List<CommentContent> getComments() {
        return comments;
    }

    /**
     * Replaces the whole list reference rather than merging into it, so a caller still holding the
     * old list sees no change.
     */
    public void setComments(List<CommentContent> comments) {
        this.comments = comments;
    }
}
