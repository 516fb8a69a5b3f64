/*
 * Looks up resource ids by name and type in the calling context's own package. Each method returns
 * 0 when no resource of that name and type exists, as Resources.getIdentifier does, so callers
 * should check for 0 before using the id.
 */
package com.dalrato.sdk.utils;

import android.app.Activity;
import android.content.Context;

public class ResourcesUtils {

    /**
     * The Activity overloads behave exactly like the Context ones, since an Activity is a Context;
     * only anim, layout and id have both forms.
     */
    public static int anim(Activity context,String name) {
        return context.getResources().getIdentifier(name, "anim",context.getPackageName());
    }

    public static int anim(Context context,String name) {
        return context.getResources().getIdentifier(name, "anim",context.getPackageName());
    }

    public static int layout(Activity context,String name) {
        return context.getResources().getIdentifier(name, "layout",context.getPackageName());
    }

    public static int layout(Context context,String name) {
        return context.getResources().getIdentifier(name, "layout",context.getPackageName());
    }

    public static  int drawable(Context context,String name){
        return context.getResources().getIdentifier(name, "drawable",context.getPackageName());
    }

    public static int id(Activity context,String name) {
        return context.getResources().getIdentifier(name, "id",context.getPackageName());
    }

    public static int id(Context context,String name) {
        return context.getResources().getIdentifier(name, "id",context.getPackageName());
    }

    public static int style(Context context,String name) {
        return context.getResources().getIdentifier(name, "style",context.getPackageName());
    }
    
    public static int color(Context context,String name){
    	return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int string(Context context,String name){
    	return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
    
}
