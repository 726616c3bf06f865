package com.lorrebex.fudaojunlib.widget.LoopView;

/**
 * Called when the user taps an item of a LoopView; the tapped item is then the selected one.
 */
public interface OnItemClickListener {
    void onItemClick();
}
