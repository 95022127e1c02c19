/*
 * Server response for create functions: a status code, a message and a list of DataBean entries,
 * each with an id, name, intro, icon URL and example text. bindCreateFunc in
 * BaseHttpFragmentActivity takes one DataBean and shows functionUrl as the icon, functionName as
 * the title and functionIntro as the intro text.
 */
package com.telrira.aiwirte.bean;

import java.io.Serializable;
import java.util.List;

public class CreateFuncBean implements Serializable {

    /**
     * Stored as received; this class does not decide which values mean success.
     */
    private int code;
    private String message;
    /**
     * Null until set; toString then prints data=null.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CreateFuncBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        private int id;
        private String functionName;
        private String functionIntro;
        private String functionUrl;
        private String functionExample;

        /**
         * Leaves every field at its default, with id 0 and all strings null.
         */
        public DataBean() {
        }

        /**
         * id stays 0 and functionExample null, so entries built this way have no example and
         * cannot be told apart by id.
         */
        public DataBean(String functionName, String functionIntro, String functionUrl) {
            this.functionName = functionName;
            this.functionIntro = functionIntro;
            this.functionUrl = functionUrl;
        }

        /**
         * Sets all five fields at once.
         */
        public DataBean(int id, String functionName, String functionIntro, String functionUrl, String functionExample) {
            this.id = id;
            this.functionName = functionName;
            this.functionIntro = functionIntro;
            this.functionUrl = functionUrl;
            this.functionExample = functionExample;
        }

        public String getFunctionExample() {
            return functionExample;
        }

        public int getId() {
            return id;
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

        public void setFunctionExample(String functionExample) {
            this.functionExample = functionExample;
        }

        public void setId(int id) {
            this.id = id;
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

        @Override
        public String toString() {
            // Prints all five fields; CreateFuncBean.toString reaches it through the list's own
            // toString.
            return "DataBean{" +
                    "id=" + id +
                    ", functionName='" + functionName + '\'' +
                    ", functionIntro='" + functionIntro + '\'' +
                    ", functionUrl='" + functionUrl + '\'' +
                    ", functionExample='" + functionExample + '\'' +
                    '}';
        }
    }
}
