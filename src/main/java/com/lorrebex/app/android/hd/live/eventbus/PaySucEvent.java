package com.lorrebex.app.android.hd.live.eventbus;

/**
 * Description : 支付成功
 */
public class PaySucEvent {
}
