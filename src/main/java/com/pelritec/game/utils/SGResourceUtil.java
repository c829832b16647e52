/*
 * Resolves a resource type and name to its generated ID at run time through
 * Resources.getIdentifier. Every public getter forwards to one private lookup with a fixed type
 * string. That lookup first re-applies the context's current configuration and logs a warning for
 * any name it cannot resolve.
 */
package com.pelritec.game.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.pelritec.game.model.SGVar;

/**
 * 提供按名称动态获取资源ID的方法。
 * 
 */
public class SGResourceUtil {

	private static boolean debugLogged = false;

	private static int getResourceId(Context ctx, String typeName,
			String resourceName) {

		if (SGVar.enableDebug && (!debugLogged))
			debugLogged = true;

		Resources resources = ctx.getResources();

		/*
		 * 先以当前配置更新资源，再按名称查找资源ID。
		 */
		Configuration config = new Configuration();
		config.setTo(resources.getConfiguration());
		resources.updateConfiguration(config, resources.getDisplayMetrics());

		// Searches only under the calling context's package name.
		int ret = resources.getIdentifier(resourceName, typeName,
				ctx.getPackageName());
		// getIdentifier returns 0 for an unknown name, so callers receive 0 and must check it
		// before use. For example, getLayout(ctx, "missing") logs the warning and yields 0.
		if (ret <= 0)
			Log.w("SGResourceUtil", "sandglass resource "+typeName+"." + resourceName
					+ " is not defined!");
		return ret;
	}

	/**
	 * The getters below differ only in the type string passed, which must be a valid resource type
	 * folder name such as anim or layout.
	 */
	public static int getAnim(Context ctx, String resourceName) {
		return getResourceId(ctx, "anim", resourceName);
	}

	public static int getArray(Context ctx, String resourceName) {
		return getResourceId(ctx, "array", resourceName);
	}

	public static int getColor(Context ctx, String resourceName) {
		return getResourceId(ctx, "color", resourceName);
	}

	public static int getDimen(Context ctx, String resourceName) {
		return getResourceId(ctx, "dimen", resourceName);
	}

	public static int getDrawable(Context ctx, String resourceName) {
		return getResourceId(ctx, "drawable", resourceName);
	}

	public static int getId(Context ctx, String resourceName) {
		return getResourceId(ctx, "id", resourceName);
	}

	public static int getLayout(Context ctx, String resourceName) {
		return getResourceId(ctx, "layout", resourceName);
	}

	public static int getRaw(Context ctx, String resourceName) {
		return getResourceId(ctx, "raw", resourceName);
	}

	public static int getString(Context ctx, String resourceName) {
		return getResourceId(ctx, "string", resourceName);
	}

	public static int getStyle(Context ctx, String resourceName) {
		return getResourceId(ctx, "style", resourceName);
	}
}
