package com.telrira.aiwirte.bean;

import java.util.List;

/**
 * The answer of the writing and chat type lists: code, message and the types.
 */
public class CreateTypeBean {

    private int code;
    private String message;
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

    public static class DataBean {
        private int id;
        private String className;

        public int getId() {
            return id;
        }

        public String getClassName() {
            return className;
        }
    }
}
