package com.lorrebex.app.android.hd.live.eventbus;

/**
 * Description : 修改信息成功
 */
public class ModifyInfoSuc {
}
