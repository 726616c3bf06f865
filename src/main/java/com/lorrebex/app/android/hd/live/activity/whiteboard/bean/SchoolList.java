/*
 * Holds two lists of NameAndId entries, one for senior schools and one for junior schools; either
 * list stays null until set, and the setters keep the caller's list reference.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

import java.util.List;

public class SchoolList {
    private List<NameAndId> seniorschools;
    private List<NameAndId> juniorschools;

    public List<NameAndId> getJuniorschools() {
        return juniorschools;
    }

    public void setJuniorschools(List<NameAndId> juniorschools) {
        this.juniorschools = juniorschools;
    }

    public List<NameAndId> getSeniorschools() {
        return seniorschools;
    }

    public void setSeniorschools(List<NameAndId> seniorschools) {
        this.seniorschools = seniorschools;
    }

}
