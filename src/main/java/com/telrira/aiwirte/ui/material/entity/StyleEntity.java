/*
 * Serializable style option with a display name, a code and a multi-select check flag.
 */
package com.telrira.aiwirte.ui.material.entity;

import java.io.Serializable;

public class StyleEntity implements Serializable {

    public String strName;

    public String strCode;

    public boolean isCheck;
}
