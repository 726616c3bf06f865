package com.lorrebex.app.android.hd.live.eventbus;

/**
 * Description : 关闭忘记密码输入手机dialog
 */
public class CloseForgetDialogEvent {
}
