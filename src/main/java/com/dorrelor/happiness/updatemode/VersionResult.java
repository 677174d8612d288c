package com.dorrelor.happiness.updatemode;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;

/**
 * Reply of the version check: the newest version, what it brings and the APK address.
 */
public class VersionResult extends ResponseResult implements Serializable {
    private VersionData data;

    public VersionData getData() {
        return data;
    }

    public static class VersionData implements Serializable {
        private String version;
        private String description;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
