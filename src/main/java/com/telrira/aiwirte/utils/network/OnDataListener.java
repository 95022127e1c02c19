/*
 * Declares an empty interface in the network package, separate from async.OnDataListener.
 */
package com.telrira.aiwirte.utils.network;

public interface OnDataListener {
}
