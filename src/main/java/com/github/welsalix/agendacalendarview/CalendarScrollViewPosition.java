package com.github.welsalix.agendacalendarview;

/**
 * Wrapper to get the state of the scrollview
 */
public class CalendarScrollViewPosition {

    /**
     * Position of the scroll view as an item index plus an offset within it.
     */
    public int index, offset;

    public CalendarScrollViewPosition(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }
}
