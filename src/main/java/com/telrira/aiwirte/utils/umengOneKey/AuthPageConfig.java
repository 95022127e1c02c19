/*
 * Empty interface with no members; BaseUIConfig implements it.
 */
package com.telrira.aiwirte.utils.umengOneKey;

public interface AuthPageConfig {
}
