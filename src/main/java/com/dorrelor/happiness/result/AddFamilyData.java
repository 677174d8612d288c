/*
 * Serializable data holder pairing a person_num string with a nested Person_infoResult, which
 * keeps separate lists of AdultResult and ChildResult entries; AddFamilyResult carries one of
 * these as its payload. All access is through plain getters and setters that store the given
 * references without checks or copies.
 */
package com.dorrelor.happiness.result;

import java.io.Serializable;
import java.util.List;

public class AddFamilyData implements Serializable {
    private String person_num;
    private Person_infoResult person_info;

    public String getPerson_num() {
        return person_num;
    }

    public void setPerson_num(String person_num) {
        this.person_num = person_num;
    }

    public Person_infoResult getPerson_info() {
        return person_info;
    }

    public void setPerson_info(Person_infoResult person_info) {
        this.person_info = person_info;
    }



    /**
     * Static nested, so it can be built without an enclosing AddFamilyData; either list stays null
     * until its setter runs.
     */
    public static class Person_infoResult implements Serializable{
        private List<AdultResult> adult;
        private List<ChildResult> child;

        public List<AdultResult> getAdult() {
            return adult;
        }

        public void setAdult(List<AdultResult> adult) {
            this.adult = adult;
        }

        public List<ChildResult> getChild() {
            return child;
        }

        public void setChild(List<ChildResult> child) {
            this.child = child;
        }
    }
}
