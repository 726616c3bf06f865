/*
 * Pairs a join flag with an integer id in one mutable object. Both values come from the single
 * constructor.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

public class UserIsJoin {
    private boolean userjoin;
    private int id;

    public boolean isUserjoin() {
        return userjoin;
    }

    public UserIsJoin(boolean userjoin, int id) {
        this.userjoin = userjoin;
        this.id = id;
    }

    public void setUserjoin(boolean userjoin) {
        this.userjoin = userjoin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
