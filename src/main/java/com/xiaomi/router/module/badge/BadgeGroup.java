/*
 * A non-persistent badge that stays shown while at least one child is shown. Children report their
 * flips through onChildShown and onChildHidden, and the group then shows or hides itself, which in
 * turn reaches its own parent, so a change climbs the whole tree.
 */
package com.xiaomi.router.module.badge;

import java.util.ArrayList;
import java.util.List;

public class BadgeGroup extends Badge {

    private List<Badge> children = new ArrayList<>();

    public BadgeGroup(String key) {
        // non persistent group
        super(key, false);
    }

    public int getChildCount() {
        return children.size();
    }

    public void addChild(Badge child) {
        // A badge can join only one group; membership checks elsewhere compare by identity, so two
        // badges with equal keys are still distinct children.
        if (child.parent != null) {
            throw new IllegalStateException("The specified badge already has a parent.");
        }
        children.add(child);
        child.parent = this;
    }

    public void removeChild(Badge child) {
        int i = indexOfChild(child);
        if (i >= 0) {
            children.remove(i);
        }
    }

    private int indexOfChild(Badge child) {
        for (int i = 0; i < children.size(); ++i) {
            if (children.get(i) == child) {
                return i;
            }
        }
        return -1;
    }

    public void onChildShown(Badge child) {
        if (indexOfChild(child) < 0 || shown) return;
        show();
    }

    public void onChildHidden(Badge child) {
        // The calling child has already cleared its shown flag, so it counts as hidden; the group
        // hides only when no child remains shown.
        if (indexOfChild(child) < 0 || !shown) return;
        if (allChildrenHidden()) {
            hide();
        }
    }

    private boolean allChildrenHidden() {
        boolean allHidden = true;
        for (Badge child : children) {
            if (child.shown) {
                allHidden = false;
                break;
            }
        }
        return allHidden;
    }
}
