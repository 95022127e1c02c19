/*
 * Serializable holder for one text entry's content and remark.
 */
package com.telrira.aiwirte.ui.material.act;

import java.io.Serializable;

public class WenAnEntity implements Serializable {
    public String wenanContent;
    public String remark;
}
