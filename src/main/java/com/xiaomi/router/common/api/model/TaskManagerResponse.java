/*
 * Task manager response listing apps with CPU, memory, network rates and status, plus total and
 * system entries. AppInfo getters adjust raw values for display: apps that are not running report
 * zero CPU and memory, and negative rates other than -1 become zero. The system and
 * XUNLEI_APP_ID_NAME entries get names and descriptions from string resources.
 */
package com.xiaomi.router.common.api.model;

import android.content.Context;

import com.xiaomi.router.R;

import java.io.Serializable;

public class TaskManagerResponse extends BaseResponse {
    public static class AppInfo implements Serializable {

        private static final long serialVersionUID = -3948902778474650331L;

        public static int STATUS_FINISHED = 7;
        public static int STATUS_RUNNING = 5;
        public static int STATUS_STOPED = 6;

        private static final String SYSTEM_APP_ID_NAME = "system";
        private static final String XUNLEI_APP_ID_NAME = "";


        private String id;
        private String name;
        /**
         * Starts as STATUS_RUNNING, so an app whose status is never set counts as running.
         */
        private int status = STATUS_RUNNING;

        //cpu使用率
        private int cpu;
        //内存使用量
        private int mem;
        //如果该字段已设置则 mem字段将被忽略
        private float fmem = -1;

        //网络上传速率
        private long netUp = -1;
        //网络下载速率
        private long netDown = -1;

        //应用运行的进程
        private String[] processes = new String[0];

        //应用简介
        private String introduction;

        /**
         * Compares id ignoring case; a null id gives false.
         */
        public boolean isSystemApp() {
            return SYSTEM_APP_ID_NAME.equalsIgnoreCase(id);
        }

        public boolean isXunleiApp() {
            return XUNLEI_APP_ID_NAME.equalsIgnoreCase(id);
        }

        public String getId() {
            return id;
        }

        /**
         * Matches on name, not id as isSystemApp does; any other name is returned unchanged.
         */
        public String getName(Context context) {
            if (XUNLEI_APP_ID_NAME.equalsIgnoreCase(name)) {
                return context.getString(R.string.xunlei_download);
            } else if (SYSTEM_APP_ID_NAME.equalsIgnoreCase(name)) {
                return context.getString(R.string.router_system_program);
            } else {
                return name;
            }
        }

        public int getCpu() {
            return isRunning() ? cpu : 0;
        }

        /**
         * An fmem of -1 means unset. The first call copies mem into it, and later calls keep that
         * value; for example mem 512 returns 512.0 while running.
         */
        public float getMem() {
            if (fmem == -1) {
                fmem = mem;
            }
            if (isRunning()) {
                return fmem;
            } else {
                return 0;
            }
        }

        public long getNetUp() {
            // -1 passes through unchanged and other negatives become 0: -5 gives 0, -1 gives -1,
            // 300 gives 300.
            if (netUp < 0 && netUp != -1) {
                return 0;
            } else {
                return netUp;
            }
        }

        public long getNetDown() {
            if (netDown < 0 && netDown != -1) {
                return 0;
            } else {
                return netDown;
            }
        }

        public void setCpu(int cpu) {
            this.cpu = cpu;
        }

        /**
         * Writes fmem, so getMem no longer reads the int mem field.
         */
        public void setMem(float mem) {
            this.fmem = mem;
        }

        /**
         * Checks id, while getName checks name.
         */
        public String getIntroduction(Context context) {
            if (isSystemApp()) {
                return context.getString(R.string.tool_taskmanager_system_app_desc);
            } else if (isXunleiApp()) {
                return context.getString(R.string.tool_taskmanager_xunlei_app_desc);
            } else {
                return introduction;
            }
        }

        public String[] getProcesses() {
            return processes;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public boolean isRunning() {
            return status == STATUS_RUNNING;
        }

        public boolean isFished() {
            return status == STATUS_FINISHED;
        }

        /**
         * Every app except the system one can be finished.
         */
        public boolean canFinish() {
            return !isSystemApp();
        }
    }

    /**
     * Starts as an empty array rather than null.
     */
    public AppInfo[] appInfos = new AppInfo[0];
    public AppInfo total;
    public AppInfo system;

    public int hasQueried;
}
