// Stand-in for Google flexbox (support build) FlexWrap: whether items wrap onto new lines.
package com.google.android.flexbox;

public final class FlexWrap {
    /** Items that don't fit start a new line. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
