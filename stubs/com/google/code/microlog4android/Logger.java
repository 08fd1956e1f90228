/*
 * Stand-in for microlog4android's Logger (com.google.code.microlog4android), which no registry
 * serves. Only the members the app calls: a named logger that hands each message to its appenders.
 */
package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.Appender;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    private final List<Appender> appenders = new ArrayList<Appender>();
    private String clientID = "";

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientID() {
        return clientID;
    }

    public synchronized void addAppender(Appender appender) {
        appenders.add(appender);
    }

    public synchronized Appender getAppender(int index) {
        return appenders.get(index);
    }

    public synchronized int getNumberOfAppenders() {
        return appenders.size();
    }

    public synchronized void debug(Object message, Throwable t) {
        for (Appender appender : appenders) {
            appender.doLog(clientID, String.valueOf(message), t);
        }
    }
}
