/*
 * Stand-in for microlog4android's PropertyConfigurator (com.google.code.microlog4android.config),
 * which no registry serves. Only the members the app calls. The real one reads appenders from a
 * properties resource; this one gives the root logger the single FileAppender that the app's
 * configuration names.
 */
package com.google.code.microlog4android.config;

import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.FileAppender;

public class PropertyConfigurator {
    private final Context context;

    private PropertyConfigurator(Context context) {
        this.context = context;
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator(context);
    }

    public void configure(int resourceId) {
        Logger logger = LoggerFactory.getLogger();
        if (logger.getNumberOfAppenders() == 0) {
            logger.addAppender(new FileAppender());
        }
    }
}
