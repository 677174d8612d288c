package com.dorrelor.happiness.result;

import java.io.Serializable;

/**
 * A home channel (scene): id and tab title.
 */
public class Channel implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
