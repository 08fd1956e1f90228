/*
 * Holds the Android context passed at construction and keeps a fixed patch tag string statically.
 */
package com.baidu.bair.impl.env;

import android.content.Context;

 public class AppEnvironment {

    private static String patchTag = "BAIRPATCH";
    private Context context;


    public AppEnvironment(Context context) {
        this.context = context;
    }

}
