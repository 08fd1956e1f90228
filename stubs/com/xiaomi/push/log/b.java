// Stands in for com.xiaomi.push.log.b of the MiPush client SDK (served by no registry): the file
// logger, appending each line to MiPushLog/log.txt in the app's external files folder (or its
// files folder when there is none).
package com.xiaomi.push.log;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b implements LoggerInterface {
    private final Context context;
    private String tag = "MiPush";

    public b(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    File a() {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(new File(base, "MiPushLog"), "log.txt");
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String content) {
        log(content, null);
    }

    @Override
    public synchronized void log(String content, Throwable t) {
        File file = a();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            out.println(time + " " + tag + " " + content);
            if (t != null) {
                t.printStackTrace(out);
            }
        } catch (IOException ignored) {
            // the log is best effort
        }
    }
}
