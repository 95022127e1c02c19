/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.telrira.aiwirte.bean;

public class VipFootBean {
}
