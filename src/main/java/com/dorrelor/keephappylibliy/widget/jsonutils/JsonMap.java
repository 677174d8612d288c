/*
 * Subclasses org.json JSONObject so each put overload catches the checked exception, prints its
 * stack trace and returns this typed as JsonMap, letting callers chain puts without try blocks.
 */
package com.dorrelor.keephappylibliy.widget.jsonutils;

import org.json.JSONObject;

public class JsonMap extends JSONObject {
    @Override
    public JsonMap put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public JsonMap put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public JsonMap put(String name, double value) {
        // A NaN or infinite value is rejected by JSONObject before storing, so the key keeps its
        // earlier value or stays absent.
        try {
            super.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public JsonMap put(String name, int value) {
        try {
            super.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public JsonMap put(String name, long value) {
        try {
            super.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
