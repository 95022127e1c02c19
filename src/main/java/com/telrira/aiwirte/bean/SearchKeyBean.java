/*
 * Serializable search-history entry holding a record id, keyword, time, user code, type and a
 * spare remark field. It also has a showDelete flag, plus getters, setters and a toString covering
 * all seven fields.
 */
package com.telrira.aiwirte.bean;

import java.io.Serializable;

//搜索关键词对象
public class SearchKeyBean implements Serializable {


    private int id;//搜索记录
    private String searchKey;//搜索关键词
    private String searchTime;//搜索时间
    private String usercode;//用户编码
    private String searchType;//搜索类型
    private String remark;//预留字段
    /**
     * Starts false and changes only through setShowDelete; toString includes it along with the
     * stored fields.
     */
    private boolean showDelete=false;

    public int getId() {
        return id;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public String toString() {
        // String fields are quoted, so a null one prints as 'null' in quotes, while id and
        // showDelete print bare.
        return "SearchKeyBean{" +
                "id=" + id +
                ", searchKey='" + searchKey + '\'' +
                ", searchTime='" + searchTime + '\'' +
                ", usercode='" + usercode + '\'' +
                ", searchType='" + searchType + '\'' +
                ", remark='" + remark + '\'' +
                ", showDelete=" + showDelete +
                '}';
    }
}
