/*
 * Looks up resource ids by name at run time. It either calls Resources.getIdentifier for the
 * context's package or reflects on the R$styleable class named after that package. Failures yield
 * 0 or null instead of exceptions. Each typed getter passes its resource type string to
 * getResource.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtils {
	
	/**
	 * 获取指定名称为styleable的属性值
	 * @param context
	 * @param attrName styleable的名称
	 * @return 如果未找到 的返回0
	 */
	public static int getStyleableAttr(final Context context, final String attrName) {
		int ret = 0;
		try {
			// The class name comes from the package name, e.g. "com.example" gives
			// "com.example.R$styleable". A missing class or field returns 0.
			Class<?> cls = Class.forName(context.getPackageName() + ".R$styleable");
			Field f = cls.getField(attrName);
			ret = (Integer) f.get(null);
		} catch (Exception e) {}
		return ret;
	}
	
	
	public static int[] getStyleableValues(final Context context, final String name) {
		try {
			Class<?> cls = Class.forName(context.getPackageName() + ".R$styleable");
	        Field[] fields = cls.getFields();
	        // Scans the public fields for an exact name and returns that field's int array.
	        // Returns null if the name is not found or reflection fails.
	        for (Field f : fields) {
	            if (f.getName().equals(name)) {
	                return (int[])f.get(null);
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static int getDimen(Context context, String dimenName) {
		return getResource(context, "dimen", dimenName);
	}
	
	public static int getDrawable(Context context, String drawableName) {
		return getResource(context, "drawable", drawableName);
	}
	
	public static int getId(Context context, String idName) {
		return getResource(context, "id", idName);
	}
	
	public static int getLayout(Context context, String layoutName) {
		return getResource(context, "layout", layoutName);
	}
	
	public static int getRaw(Context context, String rawName) {
		return getResource(context, "raw", rawName);
	}
	
	public static int getResource(final Context context, final String type, final String idName) {
		int ret = 0;
		try {
			// getIdentifier returns 0 for an unknown name. For example, getLayout(ctx, "main")
			// looks up layout/main in the context's package.
			ret = context.getResources().getIdentifier(idName, type, context.getPackageName());
		} catch (Exception e) {}
		return ret;
	}
	
	public static int getString(Context context, String string) {
		return getResource(context, "string", string);
	}
	
	public static int getStyle(Context context, String string) {
		return getResource(context, "style", string);
	}
}
