/*
 * Callback that receives the position of a tapped row check area.
 */
package com.xiaomi.router.file;

interface FileListAdapter$OnItemCheckClickedListener {

    public abstract void onItemCheckClicked(int i);
}
