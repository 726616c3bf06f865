/*
 * Carries a single integer id for event objects to extend.
 */
package com.lorrebex.app.android.hd.live.base;

public class BaseEvent {
    public int id;
}
