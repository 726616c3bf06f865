// Stand-in for the Alipay share SDK API handle (IAPApi): the app only keeps it; no share call is made.
package com.alipay.share.sdk.openapi;

public interface IAPApi {
}
