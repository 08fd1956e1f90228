package cn.sybedor.android.log;

import android.content.Context;

import cn.sybedor.android.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps reports on disk until ReportService sends them: a report is appended to the stored file
 * of its name ("stored/<name>.log"); a stored file is then copied to a file ready to send
 * ("send/<name>_<time>.dat").
 */
public final class ReportFactory {
    private static ReportFactory sInstance;

    private final Context mContext;
    private final File mStoredDir;
    private final File mSendDir;

    private ReportFactory(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File root = new File(mContext.getFilesDir(), "ksc_report");
        mStoredDir = new File(root, "stored");
        mSendDir = new File(root, "send");
        mStoredDir.mkdirs();
        mSendDir.mkdirs();
    }

    public static synchronized ReportFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReportFactory(context);
        }
        return sInstance;
    }

    /** Stores the report when it is to be stored. */
    public synchronized void dispatchReport(AbsReport report) {
        if (!report.isNeedStore()) {
            return;
        }
        Writer w = null;
        try {
            w = new FileWriter(new File(mStoredDir, report.getName() + ".log"), true);
            w.write(report.getSendStr(mContext, false));
            w.write('\n');
        } catch (IOException e) {
            Log.warn("ReportFactory", "Cannot store report " + report.getName(), e);
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    public List<File> getStoredReports() {
        return list(mStoredDir);
    }

    public List<File> getPreSendReports() {
        return list(mSendDir);
    }

    /** The report name of a stored file: its name without ".log". */
    public String getReportName(File file) {
        String n = file.getName();
        return n.endsWith(".log") ? n.substring(0, n.length() - 4) : null;
    }

    /** Copies the stored file to a new file ready to send; false when it cannot. */
    public synchronized boolean prepareSendData(File file, String name) {
        File dest = new File(mSendDir, name + "_" + System.currentTimeMillis() + ".dat");
        return FileUtils.copyFile(file, dest);
    }

    private static List<File> list(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
    }
}
