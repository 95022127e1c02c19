/*
 * Mutable holder for one plan option: its id and name, a length in days, an integer money amount,
 * an enable flag, a creation time string and a package number. It also carries an isSelected flag
 * for marking the chosen option. Every field is read and written through plain getters and setters
 * with no checks.
 */
package com.telrira.aiwirte.bean;

public class VipSpecsEntity {

    String apkNo;
    String createTime;
    int id;
    boolean isEnable;
    int specsDay;
    int specsMoney;
    String specsName;
    /**
     * Unlike the other fields this one is public, so callers can set it directly as well as
     * through setSelected. It starts as false.
     */
    public boolean isSelected;

    public String getApkNo() {
        return apkNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getSpecsDay() {
        return specsDay;
    }

    public int getSpecsMoney() {
        return specsMoney;
    }

    public String getSpecsName() {
        return specsName;
    }

    /**
     * The getter and setter for isEnable are named isEnable and setEnable, so JavaBeans-style
     * tools see a boolean property called enable.
     */
    public boolean isEnable() {
        return isEnable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setApkNo(String apkNo) {
        this.apkNo = apkNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSpecsDay(int specsDay) {
        this.specsDay = specsDay;
    }

    public void setSpecsMoney(int specsMoney) {
        this.specsMoney = specsMoney;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }
}
