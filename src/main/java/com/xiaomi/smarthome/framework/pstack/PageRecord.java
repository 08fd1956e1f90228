/*
 * One entry of TaskManager's shared back stack: the Task activity class name and the Page class
 * name it showed.
 */
package com.xiaomi.smarthome.framework.pstack;

public class PageRecord {
    String taskClassName;
    String pageClassName;

    public PageRecord(String taskClassName, String pageClassName) {
        this.taskClassName = taskClassName;
        this.pageClassName = pageClassName;
    }
}
