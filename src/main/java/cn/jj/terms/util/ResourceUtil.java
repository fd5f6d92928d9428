/*
 * Resolves resource ids by name at runtime in the host app's package through
 * Resources.getIdentifier. Styles and layouts can then be referenced without compile-time R
 * constants.
 */
package cn.jj.terms.util;

import android.content.Context;

public class ResourceUtil {

  public ResourceUtil() {
  }
  public static int getStyleId(Context context, String resourceName) {
    return getResourceId(context, "style", resourceName);
  }

  public static int getLayoutId(Context context, String resourceName) {
    return getResourceId(context, "layout", resourceName);
  }

  public static int getResourceId(Context context, String className, String resourceName) {
    // 0 is never a valid resource id, so it signals "not found" both when getIdentifier misses and
    // when the lookup throws.
    int resourceId = 0;

    try {
      String packageName = context.getPackageName();
      resourceId = context.getResources().getIdentifier(resourceName, className, packageName);
    } catch (Exception e) {
    }

    return resourceId;
  }
}
