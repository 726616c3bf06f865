// Stand-in for the Tencent iLive SDK room member status listener (the SDK's spelling).
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    /** eventid: 3 a member's camera video is on, 4 it is off; updateList: the members' ids. */
    boolean onEndpointsUpdateInfo(int eventid, String[] updateList);
}
