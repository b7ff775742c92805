/*
 * Holds three int counters with getters and setters and no logic. Nothing here keeps the day count
 * within the month count, or the month count within totalNum, and unset values read 0.
 */
package com.dorvevex.module_my.bean;

public class TeamInfo {
    private int currentDayNum;
    private int currentMonthNum;
    private int totalNum;

    public int getCurrentMonthNum() {
        return currentMonthNum;
    }

    public void setCurrentMonthNum(int currentMonthNum) {
        this.currentMonthNum = currentMonthNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getCurrentDayNum() {
        return currentDayNum;
    }

    public void setCurrentDayNum(int currentDayNum) {
        this.currentDayNum = currentDayNum;
    }
}
