package com.dorrelor.happiness.result;

import java.io.Serializable;

/**
 * A child of the family whose profile the article page offers to edit.
 */
public class Child_modifyList implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
