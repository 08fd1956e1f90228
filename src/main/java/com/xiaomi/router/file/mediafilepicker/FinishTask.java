package com.xiaomi.router.file.mediafilepicker;

class FinishTask implements Runnable {
private final MergingListener merger;

FinishTask(final MergingListener merger) {
                                this.merger = merger;
                            }

@Override
public void run() {
                                MergingListener mergingListener = merger;
                                // Runs on handlerForNotify and reports the merged map as
                                // TYPE_ALL to the original listener.
                                mergingListener.listener.onResult(MediaFileRetriever.TYPE_ALL, mergingListener.merged);
                            }
}
