package com.lorrebex.app.android.hd.live.eventbus;

/**
 * Description : 我的tab
 */
public class SelectorMineTab {
}
