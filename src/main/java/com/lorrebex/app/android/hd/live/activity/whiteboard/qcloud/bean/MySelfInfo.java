package com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user of the Tencent voice SDK: id and signature, parent flag, role status and the
 * last error code per room (0 when none).
 */
public class MySelfInfo {

    private static MySelfInfo ourInstance = new MySelfInfo();

    private String id;
    private String userSig;
    private boolean isParent;
    private int idStatus;
    private Map<Integer, Integer> lastErrorCodes = new HashMap<>();

    public static MySelfInfo getInstance() {
        return ourInstance;
    }

    private MySelfInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    /**
     * Called when the role changes: the other role has its own id and signature, so the cached
     * ones are dropped.
     */
    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
        id = null;
        userSig = null;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public int getLastErrorCode(int roomId) {
        Integer code = lastErrorCodes.get(roomId);
        return code == null ? 0 : code;
    }

    public void setLastErrorCode(int roomId, int errorCode) {
        lastErrorCodes.put(roomId, errorCode);
    }
}
