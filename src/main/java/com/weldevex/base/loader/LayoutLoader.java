/*
 * Maps a layout name to a layout resource ID.
 */
package com.weldevex.base.loader;

/**
 * 布局加载器：根据布局名取得布局ID
 */
public interface LayoutLoader {
	int getLayoutID(String layoutName);
}
