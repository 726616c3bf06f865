package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ChatsBean;

import java.util.List;

/**
 * Class-room notice for WhiteBoardActivity, picked by type: 4 toast msg, 6 toast msg and leave,
 * 7 one chat message, 9 chat history, 11 no microphone permission, 12 undo/redo state (canUndo,
 * canRedo), 14 small colour bar.
 */
public class TencentEnterRoom {

    public int type;
    public String msg;
    private ChatsBean chatsBean;
    private List<ChatsBean> chatList;
    private boolean canUndo;
    private boolean canRedo;

    public TencentEnterRoom(int type) {
        this.type = type;
    }

    public ChatsBean getChatsBean() {
        return chatsBean;
    }

    public void setChatsBean(ChatsBean chatsBean) {
        this.chatsBean = chatsBean;
    }

    public List<ChatsBean> getChatList() {
        return chatList;
    }

    public void setChatList(List<ChatsBean> chatList) {
        this.chatList = chatList;
    }

    public boolean isCanUndo() {
        return canUndo;
    }

    public void setCanUndo(boolean canUndo) {
        this.canUndo = canUndo;
    }

    public boolean isCanRedo() {
        return canRedo;
    }

    public void setCanRedo(boolean canRedo) {
        this.canRedo = canRedo;
    }
}
