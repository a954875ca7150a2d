/*
 * Stand-in for the Baidu map SDK's init listener type; the app passes none.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
}
