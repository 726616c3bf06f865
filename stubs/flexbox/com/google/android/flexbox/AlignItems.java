// Stand-in for Google flexbox (support build) AlignItems: where items sit across their line.
package com.google.android.flexbox;

public final class AlignItems {
    /** Items are centred in the line's height. */
    public static final int CENTER = 2;
    /** Items without a fixed height take the line's height. */
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
