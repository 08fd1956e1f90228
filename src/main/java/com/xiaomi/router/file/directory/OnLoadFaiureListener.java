/*
 * Callback for a failed directory load, given the router error.
 */
package com.xiaomi.router.file.directory;

import com.xiaomi.router.common.api.RouterError;

interface OnLoadFaiureListener {
    public void onLoadFailed(RouterError error);
}
