/*
 * Empty marker item that LoadingEndViewBinder draws with the item_loading_end layout.
 */
package com.telrira.aiwirte.ui.material.act;

public class LoadingEndBean {
}
