/*
 * Serializable holder for one chat function entry: an int id, a separate string localDbId, a role,
 * name, intro, icon URL and an example question with its answer. It has plain getters and setters
 * with no checks.
 */
package com.telrira.aiwirte.bean;

import java.io.Serializable;

public class AiChatFuncBean implements Serializable {

    /**
     * Kept apart from the int id; nothing in this class ties the two together or fills either of
     * them.
     */
    private String localDbId;
    /**
     * Stays 0 when never set.
     */
    private int id;
    private String role;
    private String functionName;
    private String functionIntro;
    private String functionUrl;
    private String exampleAsk;
    private String exampleAnswer;

    public String getLocalDbId() {
        return localDbId;
    }

    public int getId() {
        return id;
    }

    public String getRole() {
        return role;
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

    public String getExampleAsk() {
        return exampleAsk;
    }

    public String getExampleAnswer() {
        return exampleAnswer;
    }

    public void setLocalDbId(String localDbId) {
        this.localDbId = localDbId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRole(String role) {
        this.role = role;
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

    public void setExampleAsk(String exampleAsk) {
        this.exampleAsk = exampleAsk;
    }

    public void setExampleAnswer(String exampleAnswer) {
        this.exampleAnswer = exampleAnswer;
    }
}
