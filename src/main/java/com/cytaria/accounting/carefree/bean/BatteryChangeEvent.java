/*
 * Mutable battery-state carrier filled through setters and read through getters, with no
 * validation or derived values. Voltage, temperature and the percent text are strings that stay
 * null until set; status, percent and health are ints starting at 0. The int percent and the
 * string batteryPercent are independent fields, so setting one leaves the other unchanged, and
 * each must be set separately.
 */
package com.cytaria.accounting.carefree.bean;

/**
 * 电池状态变化
 */
public class BatteryChangeEvent {
    private String batteryVoltage;
    private String batteryTem;
    private int status;
    private int percent;
    private String batteryPercent;
    private int batteryHealth;

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public String getBatteryTem() {
        return batteryTem;
    }

    public void setBatteryTem(String batteryTem) {
        this.batteryTem = batteryTem;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(String batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getBatteryHealth() {
        return batteryHealth;
    }

    public void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }
}
