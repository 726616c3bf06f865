package com.lorrebex.app.android.hd.live.bean;

import java.util.List;

/**
 * One page of the lesson-hour record; size is the page size.
 */
public class Record {

    private List<RecordsBean> records;
    private int size;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getSize() {
        return size;
    }

    /**
     * One change of lesson hours: category 0 hours added, 1 hours spent.
     */
    public static class RecordsBean {
        private int category;
        private int status;
        private double time_length;
        private String title;
        private String create_at;

        public int getCategory() {
            return category;
        }

        public int getStatus() {
            return status;
        }

        public double getTime_length() {
            return time_length;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_at() {
            return create_at;
        }
    }
}
