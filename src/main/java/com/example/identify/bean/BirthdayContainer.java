package com.example.identify.bean;

/**
 * 出生日期：年、月、日
 */
public class BirthdayContainer extends Entity {

    private int year;
    private int mmonth;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMmonth() {
        return mmonth;
    }

    public void setMmonth(int mmonth) {
        this.mmonth = mmonth;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
