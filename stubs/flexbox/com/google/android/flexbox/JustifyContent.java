// Stand-in for Google flexbox (support build) JustifyContent: where each line's items sit on the main axis.
package com.google.android.flexbox;

public final class JustifyContent {
    /** Each line's items are centred. */
    public static final int CENTER = 2;

    private JustifyContent() {
    }
}
