/*
 * Serializable description of one writing function, with plain getters and setters and a toString
 * that prints every field. Besides the main title, subtitle, hint, tips and type, it carries four
 * numbered input groups (subtitle, hint and key for 2 to 5). It also holds two parallel pairs of a
 * string list and a BiaoTiItemBean list, and limits kept in different types. No field is checked
 * or derived, and everything is stored as given, lists included.
 */
package com.telrira.aiwirte.bean;

import java.io.Serializable;
import java.util.List;

public class AiWriteFuncBean implements Serializable {

    /**
     * A count kept as a String, unlike maxNumHint2, which is an int; callers must parse it and
     * handle null or non-numeric text themselves.
     */
    private String maxCounts;
    /**
     * Also kept as plain text; nothing here checks its form.
     */
    private String functionRequestURL;
    private String functionSubtitle;
    private String functionTitle;
    private String functionTips;
    private String functionType;
    private String functionHint;
    /**
     * Defaults to 0 when never set, as does maxNumHint2.
     */
    private int id;
    private String functionUrl;
    /**
     * Groups 2 to 5 each have a subtitle, hint and key field; group 1 uses functionSubtitle and
     * functionHint and has no key field.
     */
    private String subtitle2;
    private String hint2;
    private String twoHintKey;
    private String subtitle3;
    private String hint3;
    private String threeHintKey;
    private String subtitle4;
    private String hint4;
    private String fourHintKey;
    /**
     * Group 5 declares hint5 before subtitle5, the reverse of groups 2 to 4. The order has no
     * effect on the getters, but toString follows the declaration order.
     */
    private String hint5;
    private String subtitle5;
    private String fiveHintKey;
    private String tipsRelease;
    private int maxNumHint2;
    /**
     * requParametArr goes with biaoTiItem and requParametArr2 with biaoTiItem2; the class does not
     * require the lists in a pair to be non-null or of equal length.
     */
    private List<String> requParametArr;
    private List<BiaoTiItemBean> biaoTiItem;
    private List<String> requParametArr2;
    private List<BiaoTiItemBean> biaoTiItem2;

    public String getMaxCounts() {
        return maxCounts;
    }

    public String getFunctionRequestURL() {
        return functionRequestURL;
    }

    public String getFunctionSubtitle() {
        return functionSubtitle;
    }

    public String getFunctionTitle() {
        return functionTitle;
    }

    public String getFunctionTips() {
        return functionTips;
    }

    public String getFunctionType() {
        return functionType;
    }

    public String getFunctionHint() {
        return functionHint;
    }

    public int getId() {
        return id;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public String getHint2() {
        return hint2;
    }

    public String getTwoHintKey() {
        return twoHintKey;
    }

    public String getSubtitle3() {
        return subtitle3;
    }

    public String getHint3() {
        return hint3;
    }

    public String getThreeHintKey() {
        return threeHintKey;
    }

    public String getSubtitle4() {
        return subtitle4;
    }

    public String getHint4() {
        return hint4;
    }

    public String getFourHintKey() {
        return fourHintKey;
    }

    public String getHint5() {
        return hint5;
    }

    public String getSubtitle5() {
        return subtitle5;
    }

    public String getFiveHintKey() {
        return fiveHintKey;
    }

    public String getTipsRelease() {
        return tipsRelease;
    }

    public int getMaxNumHint2() {
        return maxNumHint2;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<String> getRequParametArr() {
        return requParametArr;
    }

    public List<BiaoTiItemBean> getBiaoTiItem() {
        return biaoTiItem;
    }

    public List<String> getRequParametArr2() {
        return requParametArr2;
    }

    public List<BiaoTiItemBean> getBiaoTiItem2() {
        return biaoTiItem2;
    }

    public void setMaxCounts(String maxCounts) {
        this.maxCounts = maxCounts;
    }

    public void setFunctionRequestURL(String functionRequestURL) {
        this.functionRequestURL = functionRequestURL;
    }

    public void setFunctionSubtitle(String functionSubtitle) {
        this.functionSubtitle = functionSubtitle;
    }

    public void setFunctionTitle(String functionTitle) {
        this.functionTitle = functionTitle;
    }

    public void setFunctionTips(String functionTips) {
        this.functionTips = functionTips;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public void setFunctionHint(String functionHint) {
        this.functionHint = functionHint;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFunctionUrl(String functionUrl) {
        this.functionUrl = functionUrl;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public void setHint2(String hint2) {
        this.hint2 = hint2;
    }

    public void setTwoHintKey(String twoHintKey) {
        this.twoHintKey = twoHintKey;
    }

    public void setSubtitle3(String subtitle3) {
        this.subtitle3 = subtitle3;
    }

    public void setHint3(String hint3) {
        this.hint3 = hint3;
    }

    public void setThreeHintKey(String threeHintKey) {
        this.threeHintKey = threeHintKey;
    }

    public void setSubtitle4(String subtitle4) {
        this.subtitle4 = subtitle4;
    }

    public void setHint4(String hint4) {
        this.hint4 = hint4;
    }

    public void setFourHintKey(String fourHintKey) {
        this.fourHintKey = fourHintKey;
    }

    public void setHint5(String hint5) {
        this.hint5 = hint5;
    }

    public void setSubtitle5(String subtitle5) {
        this.subtitle5 = subtitle5;
    }

    public void setFiveHintKey(String fiveHintKey) {
        this.fiveHintKey = fiveHintKey;
    }

    public void setTipsRelease(String tipsRelease) {
        this.tipsRelease = tipsRelease;
    }

    public void setMaxNumHint2(int maxNumHint2) {
        this.maxNumHint2 = maxNumHint2;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setRequParametArr(List<String> requParametArr) {
        this.requParametArr = requParametArr;
    }

    public void setBiaoTiItem(List<BiaoTiItemBean> biaoTiItem) {
        this.biaoTiItem = biaoTiItem;
    }

    public void setRequParametArr2(List<String> requParametArr2) {
        this.requParametArr2 = requParametArr2;
    }

    public void setBiaoTiItem2(List<BiaoTiItemBean> biaoTiItem2) {
        this.biaoTiItem2 = biaoTiItem2;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so BiaoTiItemBean entries appear in the nested
        // format; null strings print as 'null' in quotes.
        return "AiWriteFuncBean{" +
                "maxCounts='" + maxCounts + '\'' +
                ", functionRequestURL='" + functionRequestURL + '\'' +
                ", functionSubtitle='" + functionSubtitle + '\'' +
                ", functionTitle='" + functionTitle + '\'' +
                ", functionTips='" + functionTips + '\'' +
                ", functionType='" + functionType + '\'' +
                ", functionHint='" + functionHint + '\'' +
                ", id=" + id +
                ", functionUrl='" + functionUrl + '\'' +
                ", subtitle2='" + subtitle2 + '\'' +
                ", hint2='" + hint2 + '\'' +
                ", twoHintKey='" + twoHintKey + '\'' +
                ", subtitle3='" + subtitle3 + '\'' +
                ", hint3='" + hint3 + '\'' +
                ", threeHintKey='" + threeHintKey + '\'' +
                ", subtitle4='" + subtitle4 + '\'' +
                ", hint4='" + hint4 + '\'' +
                ", fourHintKey='" + fourHintKey + '\'' +
                ", hint5='" + hint5 + '\'' +
                ", subtitle5='" + subtitle5 + '\'' +
                ", fiveHintKey='" + fiveHintKey + '\'' +
                ", tipsRelease='" + tipsRelease + '\'' +
                ", maxNumHint2=" + maxNumHint2 +
                ", requParametArr=" + requParametArr +
                ", biaoTiItem=" + biaoTiItem +
                ", requParametArr2=" + requParametArr2 +
                ", biaoTiItem2=" + biaoTiItem2 +
                '}';
    }

    /**
     * Nested Serializable pair of one heading string and its list of item strings. It must stay
     * Serializable so that an AiWriteFuncBean holding it can be serialized.
     */
    public static class BiaoTiItemBean implements Serializable {

        private String biaoTiString;
        /**
         * Null until set; nothing here creates an empty list.
         */
        private List<String> itemsArr;

        public String getBiaoTiString() {
            return biaoTiString;
        }

        public List<String> getItemsArr() {
            return itemsArr;
        }

        public void setBiaoTiString(String biaoTiString) {
            this.biaoTiString = biaoTiString;
        }

        public void setItemsArr(List<String> itemsArr) {
            this.itemsArr = itemsArr;
        }

        @Override
        public String toString() {
            // Same format as the outer toString; the items list prints with its own toString.
            return "BiaoTiItemBean{" +
                    "biaoTiString='" + biaoTiString + '\'' +
                    ", itemsArr=" + itemsArr +
                    '}';
        }
    }
}
