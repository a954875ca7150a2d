/*
 * Resolves a layout resource ID from its name in the app's own package.
 */
package com.weldevex.base.loader;

import android.content.Context;

/**
 * 从应用的 layout 资源中按名称查找布局
 */
public class AppLayoutLoader implements LayoutLoader {

	private Context context;

	private AppLayoutLoader(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new loader on every call; nothing is shared between them.
	 */
	public static AppLayoutLoader getInstance(Context context) {
		return new AppLayoutLoader(context);
	}

	@Override
	public int getLayoutID(String layoutName) {
		// getIdentifier returns 0 when no layout of that name exists.
		return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
	}
}
