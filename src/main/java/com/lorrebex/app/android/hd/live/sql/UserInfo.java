/*
 * Holds the signed-in user's session and profile as one DBFlow row, and UserInfo_Table maps each
 * public field to a column. saveInfo fills the session after sign-in and persists it. quit clears
 * the session fields and persists the cleared row. reset clears nearly the same fields, but only
 * in memory. Each of the three also passes the current token, or an empty one, to MyRequest, so
 * requests use the same value the row holds.
 */
package com.lorrebex.app.android.hd.live.sql;

import com.lorrebex.app.android.hd.live.activity.whiteboard.request.MyRequest;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserInfo extends BaseModel {
    /**
     * Row key that UserInfo_Table matches for updates, deletes and exists; it may be null.
     */
    public Long id;
    public String token;
    public String uid;
    public boolean isChanged;
    public boolean canAudition;
    public String account;
    public String userName;
    public String userConnectPhone;
    public String userClass;
    public boolean avIsParent;
    public int userId;
    public boolean beginnerGuide;

    /**
     * account and beginnerGuide are left as they are, so both survive a quit, and save() then
     * writes the cleared fields to the table.
     */
    public void quit() {
        LibUtils.myLog("quit");
        MyRequest.setToken("");
        token = "";
        userConnectPhone="";
        uid = "";
        userId=0;
        isChanged=true;
        userName="";
        userClass="";
        canAudition=false;
        avIsParent=false;
        save();
    }

    /**
     * phone is stored as account, while connectPhone becomes userConnectPhone. userClass,
     * avIsParent and beginnerGuide keep their current values.
     */
    public void saveInfo(String stoken, String suid, int userPid, String phone, boolean canAudition, String userName, String connectPhone) {
        token = stoken;
        uid = suid;
        userId=userPid;
        isChanged=true;
        this.userName=userName;
        LibUtils.myLog("saveInfo phone " + phone);
        account = phone;
        this.canAudition = canAudition;
        userConnectPhone = connectPhone;
        MyRequest.setToken(token);
        Utils.sqlLog(UserInfo.class);
        save();
        Utils.sqlLog(UserInfo.class);
    }

    /**
     * Unlike quit, this sets isChanged to false, also clears account, and never calls save, so the
     * stored row keeps its old values until something saves this object.
     */
    public void reset() {
        LibUtils.myLog("reset");
        MyRequest.setToken("");
        token = "";
        uid = "";
        account = "";
        userName="";
        userConnectPhone="";
        userClass="";
        isChanged=false;
        canAudition=false;
        avIsParent=false;
        userId=0;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", isChanged=" + isChanged +
                ", canAudition=" + canAudition +
                ", account='" + account + '\'' +
                ", userName='" + userName + '\'' +
                ", userConnectPhone='" + userConnectPhone + '\'' +
                ", userClass='" + userClass + '\'' +
                ", avIsParent=" + avIsParent +
                ", userId=" + userId +
                ", beginnerGuide=" + beginnerGuide +
                '}';
    }
}
