/*
 * Resolves resource IDs by name at runtime through Resources.getIdentifier, scoped to the
 * context's own package, so callers need no compiled resource constants. getIdentifier yields 0
 * when nothing matches, and the name-based lookups return that 0 unchanged; getDrawableOrMipmapId
 * relies on it to fall back from drawable to mipmap. getInnerClassFieldId takes a different route
 * and reads a public static int field from a nested class by reflection.
 */
package cn.com.oblenex.venvy.util;

import android.content.Context;

public final class ResourceUtils {

    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String stringName) {
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

    public static int getInnerClassFieldId(Context context, String className, String fieldName) {

        int id = 0;
        String packageName = context.getPackageName();
        try {
            // Loads the class whose name is the package name and lists its public member classes,
            // whose names take the form Outer$Inner.
            Class[] classes = Class.forName(packageName + "").getClasses();
            Class<?> desireClass = null;
            for (int i = 0; i < classes.length; i++) {
                // Matches the part after the first '$', so className "layout" finds a nested class
                // named "pkg$layout".
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }

            if (desireClass != null) {
                // getInt ignores its argument for a static field; any reflection failure is
                // printed and leaves id at 0.
                id = desireClass.getField(fieldName).getInt(desireClass);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return id;
    }

    public static int getViewId(Context context, String idName) {
        return getResId(context, "id", idName);
    }

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getAnimId(Context context, String animName) {
        return context.getResources().getIdentifier(animName, "anim", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getDrawableOrMipmapId(Context context, String resourceName) {
        int drawableId = getDrawableId(context, resourceName);
        if (drawableId == 0) {
            return context.getResources().getIdentifier(resourceName, "mipmap", context.getPackageName());
        }
        return drawableId;
    }

    public static int getAnyResourceId(Context context, String resourceName) {
        // With an empty type, getIdentifier needs the type inside the name, as in "layout/main".
        return context.getResources().getIdentifier(resourceName,"",context.getPackageName());
    }
}
