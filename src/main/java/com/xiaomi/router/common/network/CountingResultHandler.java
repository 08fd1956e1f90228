/*
 * Merges two asynchronous successes into one. Each success bumps a counter and keeps its value
 * unless that value is null; from the second success on, the last non-null value goes to the
 * callback. Failures pass straight through without being counted, and a null callback drops both
 * kinds.
 */
package com.xiaomi.router.common.network;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

// Passes the result on only after the second success has arrived.
final class CountingResultHandler implements AsyncResponseHandler<Integer> {
    final AsyncResponseHandler callback;

    private int count;

    private Integer result;

    CountingResultHandler(AsyncResponseHandler callback) {
        this.callback = callback;
        this.count = 0;
    }

    @Override
    public void onSuccess(Integer obj) {
        handleResult(obj);
    }

    public void handleResult(Integer result) {
        // Example: a null from the auth path and then 0 from the filter path give a count of 2 and
        // forward 0. A third success would forward again, since the test is >=.
        count++;
        if (result != null) {
            this.result = result;
        }
        if (count >= 2 && callback != null) {
            callback.onSuccess(this.result);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
