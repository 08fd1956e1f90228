/*
 * Combines the separate image and video retrieval results into one bucket-to-units map and reports
 * it once both kinds have arrived. Each onResult call marks its type finished and appends the
 * incoming bucket lists to merged. When both flags are set, the merged map is logged and a
 * FinishTask is posted to handlerForNotify, which hands the map to listener as TYPE_ALL.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.os.Handler;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.BucketInfo;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.MediaUnit;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.RetrieveListener;

import java.util.ArrayList;
import java.util.HashMap;

class MergingListener implements RetrieveListener {
    final MediaFileRetriever retriever;

    final Handler handlerForNotify;

    final RetrieveListener listener;

    /**
     * Completion flags; the final notification waits until both are true.
     */
    private boolean imagesDone, videosDone;

    HashMap<BucketInfo, ArrayList<MediaUnit>> merged;

    MergingListener(final MediaFileRetriever retriever, final Handler handlerForNotify, final RetrieveListener listener) {
            this.retriever = retriever;
            this.handlerForNotify = handlerForNotify;
            this.listener = listener;
            imagesDone = videosDone = false;
            merged = new HashMap<BucketInfo, ArrayList<MediaUnit>>();
    }

    @Override
    public void onResult(int type, HashMap<BucketInfo, ArrayList<MediaUnit>> groupMediaUnits) {
            // Any type other than the image or video code counts as finishing both kinds, so that
            // single result triggers the final notification at once.
            if (type == MediaFileRetriever.TYPE_VIDEO_CODE) {
                        videosDone = true;
                    } else if (type == MediaFileRetriever.TYPE_IMAGE_CODE) {
                        imagesDone = true;
                    } else {
                        MyLog.warn("Unexpected type %d in MediaFileRetriever", type);
                        imagesDone = true;
                        videosDone = true;
                    }
            String name = type == MediaFileRetriever.TYPE_IMAGE_CODE
                    ? "images" : type == MediaFileRetriever.TYPE_VIDEO_CODE ? "video" : "all";
            // A null or empty result still sets its flag above, so it can complete the merge
            // without adding any buckets.
            if (ContainerUtil.isNotEmpty(groupMediaUnits)) {
                        for (BucketInfo bucket : groupMediaUnits.keySet()) {
                            ArrayList<MediaUnit> units = groupMediaUnits.get(bucket);
                            if (ContainerUtil.isEmpty(units)) {
                                continue;
                            }
                            ArrayList<MediaUnit> merged2 = merged.get(bucket);
                            // Lists for a bucket present in both results are concatenated: images
                            // {A:[i1]} followed by videos {A:[v1], B:[v2]} give A:[i1, v1] and
                            // B:[v2].
                            if (ContainerUtil.isNotEmpty(merged2)) {
                                merged2.addAll(units);
                                merged.put(bucket, merged2);
                            } else {
                                merged.put(bucket, units);
                            }
                        }
                        retriever.logBuckets("After merge" + name, merged);
                    }
            if (imagesDone && videosDone) {
                        retriever.logBuckets("All", merged);
                        // The final report goes through the handler instead of calling listener
                        // directly here.
                        handlerForNotify.post(new FinishTask(this));
                    }
        }
}
