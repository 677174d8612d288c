/*
 * Adds a single InviteData entry in data to what the ResponseResult parent carries. Both classes
 * are serializable, so the whole reply can be passed on as one object.
 */
package com.dorrelor.happiness.result;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to getMsgDetial: one timeline entry.
 */
public class TimeLineInverData extends ResponseResult implements Serializable {
    private InviteData data;

    public InviteData getData() {
        return data;
    }

    /**
     * The entry with its author's name and avatar.
     */
    public static class InviteData implements Serializable {
        /**
         * InviteData is static, so it holds no reference to the outer reply and serializes on its
         * own.
         */
        private String id;
        private String title;
        /**
         * Image addresses as strings; null unless filled.
         */
        private List<String> imgs;
        private String user_img;
        private String user_nickname;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getUser_nickname() {
            return user_nickname;
        }
    }
}
