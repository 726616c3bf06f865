// Stand-in for the Tencent IM SDK (TIM) log level.
package com.tencent;

public enum TIMLogLevel {
    OFF
}
