package com.dorrelor.keephappylibliy.widget.result;

import java.io.Serializable;
import java.util.List;

/**
 * User configuration: the family roles and the constellations (each with its "MM-dd" date span).
 */
public class ConfigResult implements Serializable {
    private List<RolesList> roles;
    private List<ConstellationsList> constellations;

    public List<RolesList> getRoles() {
        return roles;
    }

    public List<ConstellationsList> getConstellations() {
        return constellations;
    }

    public static class RolesList implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class ConstellationsList implements Serializable {
        private String title;
        /** First day of the sign, "MM-dd". */
        private String start;
        /** Last day of the sign, "MM-dd"; earlier than start for the sign that spans New Year. */
        private String end;

        public String getTitle() {
            return title;
        }

        /**
         * Whether a birthday month (1-12) and day fall within this sign's span.
         */
        public boolean contains(int month, int day) {
            if (start == null || end == null) {
                return false;
            }
            String md = String.format(java.util.Locale.US, "%02d-%02d", month, day);
            if (start.compareTo(end) <= 0) {
                return md.compareTo(start) >= 0 && md.compareTo(end) <= 0;
            }
            return md.compareTo(start) >= 0 || md.compareTo(end) <= 0;
        }
    }
}
