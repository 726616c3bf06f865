package com.lorrebex.app.android.hd.live.bean;

import java.util.List;

/**
 * One page of the order list; size is the page size.
 */
public class MyOrders {

    private List<BillStatus> records;
    private int size;

    public List<BillStatus> getRecords() {
        return records;
    }

    public int getSize() {
        return size;
    }
}
