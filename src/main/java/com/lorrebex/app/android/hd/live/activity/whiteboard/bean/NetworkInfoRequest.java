/*
 * Wraps a list of NetworkInfo entries under the single details field; the list is stored by
 * reference and stays null until set.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

import java.util.List;

public class NetworkInfoRequest {

    private List<NetworkInfo> details;

    public List<NetworkInfo> getDetails() {
        return details;
    }

    public void setDetails(List<NetworkInfo> details) {
        this.details = details;
    }
}
