/*
 * Empty marker type with no fields; only its type carries meaning.
 */
package com.lorrebex.app.android.hd.live.eventbus;

public class HideKeyBoardEvent {
}
