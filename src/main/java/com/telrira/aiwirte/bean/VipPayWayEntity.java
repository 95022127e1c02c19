/*
 * Plain mutable holder for one payment-way option: a config id and name plus two integer codes for
 * scene and type. It has no validation, so unset fields stay at Java's defaults of zero and null.
 */
package com.telrira.aiwirte.bean;

public class VipPayWayEntity {

    int configId;
    String configName;
    int payScene;
    int payType;

    public int getConfigId() {
        return configId;
    }

    public String getConfigName() {
        return configName;
    }

    public int getPayScene() {
        return payScene;
    }

    public int getPayType() {
        return payType;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setPayScene(int payScene) {
        this.payScene = payScene;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
