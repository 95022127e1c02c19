/*
 * Declares a class with no fields or methods.
 */
package com.telrira.aiwirte.ui.material.act;

public class MediaScanUtils {
}
