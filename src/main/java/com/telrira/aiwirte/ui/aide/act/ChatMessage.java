/*
 * Serializable holder for one chat message. It records who sent it (role, user code, nickname,
 * logo URL), its text, send time and recipient, the function id and name it belongs to, a remark
 * and a completion flag. Only isComplete, id, remark, role and message content have getters. The
 * other fields can be set but not read back through this class's methods. Every accessor is final,
 * so subclasses cannot change this behaviour.
 */
package com.telrira.aiwirte.ui.aide.act;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's structure. Changing the
 * fields changes that id, and copies serialized before the change can then no longer be read.
 */
public class ChatMessage implements Serializable {
    /**
     * A Boolean object, so it can be null as well as true or false. getIsComplete returns it as
     * stored, and unboxing a null into a boolean throws a NullPointerException.
     */
    private Boolean isComplete;
    private String id;
    private String functionId;
    private String functionName; // 功能名称
    private String remark;
    private String role;
    private String sendMsgContent; // 消息内容
    private String sendMsgTime;
    private String toWho;
    private String usercode;
    private String userNickName;
    private String userLogoUrl;

    public final Boolean getIsComplete() {
        return isComplete;
    }

    public final String getId() {
        return id;
    }

    public final String getRemark() {
        return remark;
    }

    public final String getRole() {
        return role;
    }

    public final String getSendMsgContent() {
        return sendMsgContent;
    }

    public final void setIsComplete(Boolean isComplete) {
        this.isComplete = isComplete;
    }

    public final void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public final void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setRole(String role) {
        this.role = role;
    }

    public final void setSendMsgContent(String sendMsgContent) {
        this.sendMsgContent = sendMsgContent;
    }

    public final void setSendMsgTime(String sendMsgTime) {
        this.sendMsgTime = sendMsgTime;
    }

    public final void setToWho(String toWho) {
        this.toWho = toWho;
    }

    public final void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public final void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public final void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
