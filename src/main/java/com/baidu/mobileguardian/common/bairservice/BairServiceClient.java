/*
 * Wraps the TaskService taken from AppContextHolder behind a lazily created shared instance,
 * letting callers submit, cancel and list tasks. The service is looked up once, in the
 * constructor; when that lookup gives null, every later call on the same instance returns null or
 * false without trying again.
 */
package com.baidu.mobileguardian.common.bairservice;

import com.baidu.bair.ext.svc.AppContextHolder;
import com.baidu.bair.ext.svc.task.TaskCallback;
import com.baidu.bair.ext.svc.task.TaskInfo;
import com.baidu.bair.ext.svc.task.TaskParams;
import com.baidu.bair.ext.svc.task.TaskService;

import java.util.List;

public class BairServiceClient {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static BairServiceClient instance;
    private TaskService bairService = null;
    
    public BairServiceClient(){
        bairService = AppContextHolder.getInstance().getTaskService();
    }
    
    public static BairServiceClient getInstance() {
        if (instance == null) {
            synchronized(BairServiceClient.class) {
                if (instance == null) {
                    instance = new BairServiceClient();
                }
            }
        }
        return instance;
    }
    
    
    /**
     * Packs the scheduling options into a TaskParams with mode fixed at 1, then returns whatever
     * submitTask returns for the given id, data and callback.
     */
    public String submitRequest(String taskId, String taskData, int dataType, int period, boolean needWifi, boolean needCharging, String clientClzName, TaskCallback handler) {
        if (bairService == null) {
            return null;
        }        
        TaskParams hebeParamBundle = new TaskParams();
        hebeParamBundle.setMode(1);
        hebeParamBundle.setDataType(dataType);
        hebeParamBundle.setPeriod(period);
        hebeParamBundle.setNeedWifi(needWifi);
        hebeParamBundle.setNeedCharging(needCharging);
        hebeParamBundle.setClientClassName(clientClzName);
        
        return bairService.submitTask(taskId, taskData, hebeParamBundle, handler);
    }
    
    public boolean cancelRequest(String taskId) {
        if (bairService == null) {
            return false;
        }
        
        return bairService.cancelTask(taskId);
    }
    
    public List<TaskInfo> getTasks() {
        if (bairService == null) {
            return null;
        }
        
        return bairService.getTasks();
    }
}
