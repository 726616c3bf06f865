// Stand-in for the Tencent livesdk custom command message.
package com.tencent.livesdk;

/**
 * Holds a custom command's fields; only cmd and param can be read back.
 */
public class ILVCustomCmd {
    private int mCmd;
    private String mParam;
    private String mDestId;
    private ILVText.ILVTextType mType;

    public int getCmd() {
        return mCmd;
    }

    public void setCmd(int cmd) {
        mCmd = cmd;
    }

    public String getParam() {
        return mParam;
    }

    public void setParam(String param) {
        mParam = param;
    }

    public void setDestId(String destId) {
        mDestId = destId;
    }

    public void setType(ILVText.ILVTextType type) {
        mType = type;
    }
}
