/*
 * Describes one toolbar action by an integer type code taken from the constants below. Receivers
 * switch on getType. Only COLOR events are expected to carry a ColorEvent, which ColorFragment
 * attaches with setColor before posting on EventBus.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

public class ToolbarEvent {
    //以下是事件类型
    public static final int PENCEL = 1;
    public static final int MARKPEN = 2;
    public static final int ERAZER = 3;
    public static final int COLOR = 4;
    public static final int UNDO = 5;
    public static final int REDO = 6;
    public static final int FIT_TO_SCREEN = 7;
    public static final int CHOOSE_SHAPE = 8;
    public static final int RECTANGLE = 9;
    public static final int CIRCLE = 10;
    public static final int LINE = 11;
    public static final int DASH = 12;
    public static final int CLEAN = 13;
    public static final int CHOOSE_COLOR = 14;

    private int type; //事件的类型

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the whole ColorEvent, not a view, and returns null when setColor was never called.
     */
    public ColorEvent getColorView() {
        return color;
    }

    public void setColor(ColorEvent color) {
        this.color = color;
    }

    private ColorEvent color; //颜色类型的事件对象

    public ToolbarEvent(int type) {
        this.type = type;
    }
}
