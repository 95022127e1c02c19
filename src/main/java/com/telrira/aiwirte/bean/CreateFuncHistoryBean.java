/*
 * Serializable record of one use of a create function. It holds its own id, a user code, the id of
 * the function used, a use time, and the function's name, intro, icon URL and example, with plain
 * getters and setters only.
 */
package com.telrira.aiwirte.bean;

import java.io.Serializable;

public class CreateFuncHistoryBean implements Serializable {

    /**
     * id belongs to this record, and functionId is a separate field; nothing here links functionId
     * to CreateFuncBean.DataBean's id.
     */
    private int id;
    private String userCode;
    private int functionId;
    /**
     * Kept as a String; no date format is parsed or checked.
     */
    private String useTime;
    private String functionName;
    private String functionIntro;
    private String functionUrl;
    private String functionExample;

    public int getId() {
        return id;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getFunctionId() {
        return functionId;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getFunctionIntro() {
        return functionIntro;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public String getFunctionExample() {
        return functionExample;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setFunctionIntro(String functionIntro) {
        this.functionIntro = functionIntro;
    }

    public void setFunctionUrl(String functionUrl) {
        this.functionUrl = functionUrl;
    }

    public void setFunctionExample(String functionExample) {
        this.functionExample = functionExample;
    }
}
