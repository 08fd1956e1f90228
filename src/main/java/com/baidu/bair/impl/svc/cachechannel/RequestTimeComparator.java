package com.baidu.bair.impl.svc.cachechannel;

import java.util.Comparator;

/**
 * Orders requests by their creating time, earliest first.
 */
public final class RequestTimeComparator implements Comparator {

    /**
     * Compare method for comparison
     */
    @Override
    public int compare(Object paramT1, Object paramT2) {
        return this.compareByCreateTime((PendingRequest) paramT1, (PendingRequest) paramT2);
    }

    /**
     * Compare according to the creating time of requests
     */
    public int compareByCreateTime(PendingRequest lhs, PendingRequest rhs) {
        // Get the creating time of each request.
        long lhsCreateTime = lhs.getRequest().getCreateTime();
        long rhsCreateTime = rhs.getRequest().getCreateTime();
        return lhsCreateTime < rhsCreateTime ? -1 : (lhsCreateTime > rhsCreateTime ? 1 : 0);
    }
}
