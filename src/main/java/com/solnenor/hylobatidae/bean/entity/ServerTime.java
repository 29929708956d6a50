/*
 * Holds one day's bookable slots: the month and day plus a list of SpecificInfos, each with hour
 * bounds, millisecond bounds and booking counts. Both classes implement Serializable, so a day and
 * its slots can be serialized as one object graph.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 某一天的可预约时间段
 */
public class ServerTime implements Serializable {
    private int month;
    private int day;
    private List<SpecificInfos> specificInfos;

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public List<SpecificInfos> getSpecificInfos() {
        return specificInfos;
    }

    /**
     * 一个时间段。maxCount 大于 currentCount 且未过期(exceed 为 false)时可预约。
     * startTime、endTime 为毫秒时间戳。
     */
    public static class SpecificInfos implements Serializable {
        private int startHour;
        private int endHour;
        /**
         * startTime and endTime are millisecond values, while startHour and endHour are plain
         * hours. Nothing here checks that the two pairs agree.
         */
        private long startTime;
        private long endTime;
        // 可预约数
        private int maxCount;
        // 已预约数
        private int currentCount;
        // 时间已过
        private boolean exceed;

        public int getStartHour() {
            return startHour;
        }

        public int getEndHour() {
            return endHour;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        /**
         * Following the class rule, maxCount 4 with currentCount 3 and exceed false leaves one
         * place, and currentCount 4 leaves none.
         */
        public int getMaxCount() {
            return maxCount;
        }

        public int getCurrentCount() {
            return currentCount;
        }

        public boolean isExceed() {
            return exceed;
        }
    }
}
