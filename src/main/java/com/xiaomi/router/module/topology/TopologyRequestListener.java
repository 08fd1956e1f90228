/*
 * Applies a batch topology response to the manager's maps and then notifies the optional listener.
 * A zero code stores the graph if it is valid and null otherwise. A nonzero code keeps the
 * previous entry.
 */
package com.xiaomi.router.module.topology;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BatchResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

import java.util.Map;

class TopologyRequestListener implements ApiRequest.Listener<BatchResponseData.BatchTopologyResult> {

    final TopologyManager manager;
    TopologyManager.Listener listener;

    TopologyRequestListener(TopologyManager manager, TopologyManager.Listener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(BatchResponseData.BatchTopologyResult response) {
        for (Map.Entry<String, SystemResponseData.TopologyResult> entry : response.result.entrySet()) {
            SystemResponseData.TopologyResult result = entry.getValue();
            if (result.code == 0) {
                if (result.isValid()) {
                    manager.topologyNodes.put(entry.getKey(), result.graph);
                }
                else {
                    // Stores null rather than removing the key, so matches finds no graph for this
                    // router.
                    manager.topologyNodes.put(entry.getKey(), null);
                }
            }

            // Runs for nonzero codes too, so a failing router counts as fresh for the next hour.
            manager.lastQueryTimes.put(entry.getKey(), System.currentTimeMillis());
        }

        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(RouterError error) {
        // On a request error no query times are updated.
        if (listener != null) {
            listener.onFailure();
        }
    }
}
