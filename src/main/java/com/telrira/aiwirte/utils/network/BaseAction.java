/*
 * Base class whose http field SealHttpAction fills with the shared LhttpUtil.
 */
package com.telrira.aiwirte.utils.network;

public class BaseAction {
	public LhttpUtil http;
}
