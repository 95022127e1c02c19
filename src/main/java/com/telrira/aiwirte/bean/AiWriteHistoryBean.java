/*
 * Plain Serializable record of one saved writing result. id, usercode, resultcontent and intime
 * have getters and setters. The three remark fields have setters only, so their values cannot be
 * read back through this class.
 */
package com.telrira.aiwirte.bean;

import java.io.Serializable;

/**
 * One saved writing result: a row of the SQLite table ai_write_local.
 */
public class AiWriteHistoryBean implements Serializable {

    private int id;
    private String usercode;
    private String resultcontent;
    /**
     * Kept as a String; this class puts no format on it.
     */
    private String intime;
    private String remark1;
    private String remark2;
    private String remark3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getResultcontent() {
        return resultcontent;
    }

    public void setResultcontent(String resultcontent) {
        this.resultcontent = resultcontent;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }
}
