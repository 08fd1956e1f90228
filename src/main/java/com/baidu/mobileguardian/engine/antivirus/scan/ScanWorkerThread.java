package com.baidu.mobileguardian.engine.antivirus.scan;

class ScanWorkerThread extends Thread
{
    final ScanManager manager;

    ScanWorkerThread(ScanManager manager, String name)
    {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run(){
        // Takes tasks in priority order and blocks while the queue is empty. startScan waits for
        // its release, so tasks run one at a time.
        while(this.manager.running){
            try{
                this.manager.currentTask = ((ScanTask) this.manager.taskQueue.take());
                this.manager.state = 1;
                this.manager.currentTask.startScan();
                this.manager.currentTask = null;
                this.manager.state = 0;
            }catch(InterruptedException e){
                // After an interrupt the loop continues as long as running is true.
                this.manager.state = -1;
            }
        }
    }
}
