package com.xiaomi.router.common.widget.stickygridheaders;

/**
 * The item adapter of StickyGridHeadersGridView: items with the same header id share a header.
 */
public interface StickyGridHeadersSimpleAdapter
        extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {
}
