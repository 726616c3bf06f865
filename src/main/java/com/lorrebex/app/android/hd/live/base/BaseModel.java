package com.lorrebex.app.android.hd.live.base;

/**
 * baseModel 接口用于标识某个类为modle类，本身不需要实现任何方法
 */

public interface BaseModel {
}
