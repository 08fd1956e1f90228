/*
 * Stand-in for microlog4android's FileAppender (com.google.code.microlog4android.appender), which
 * no registry serves. Only the members the app calls: it writes log lines to a file named relative
 * to the external storage directory, appending or overwriting.
 */
package com.google.code.microlog4android.appender;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileAppender implements Appender {
    private String fileName = "microlog.txt";
    private boolean append = false;
    private PrintWriter writer;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    @Override
    public synchronized void open() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        writer = new PrintWriter(new FileWriter(file, append));
    }

    @Override
    public synchronized void doLog(String clientID, String message, Throwable t) {
        if (writer == null) {
            return;
        }
        writer.println(clientID + " " + message);
        if (t != null) {
            t.printStackTrace(writer);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
