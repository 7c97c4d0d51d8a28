/*
 * Monthly calendar response: a count and per-day entries, each with a day number and an isWrite
 * flag.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * @desc 日历月事件
 */
public class CalendarMonthEntity extends Base2Entity {

    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {
        public int day;
        public int isWrite;
    }
}
