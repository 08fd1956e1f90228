/*
 * Keeps one registry that maps keys to badges. initialize seeds it with the top-level groups and
 * then the nested groups, and showBadge adds a leaf badge the first time it names an unknown key.
 * Callers show and hide only leaf badges by key; groups change only through their children. Hiding
 * a badge also marks it read in the BadgeNoticeFetcher, which stores the flag so later fetches
 * leave that notice hidden. Fetching, cancelling and resetting are passed through to the fetcher.
 */
package com.xiaomi.router.module.badge;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 维护 Badge 的组件，和及时显示逻辑，可以直接通过 BadgeManager 来获知哪些 Badge 需要显示、而哪些不需要。
 * 获取 Badge 状态可以通过此类的 isBadgeShown 方法，或者直接获取 Badge 对象判断。
 * 控制 Badge 显示或者隐藏必须通过此类的 showBadge 和 hideBadge 方法。
 * 由于依赖 Badge 的 key 可以很方便的实现一对一关系的 Badge，但是一对多关系的 Badge 就不可以了，
 * 所以这里引入 BadgeGroup 用于包含多个 Badge 成为一个组来共同决定一个上层的 Badge 的显示或者隐藏。
 */
public class BadgeManager {

    /**
     * Keys are unique; registering a key a second time replaces the earlier map entry.
     */
    private Map<String, Badge> badges = new HashMap<>();
    private BadgeNoticeFetcher fetcher = new BadgeNoticeFetcher();

    private static boolean initialized = false;

    /**
     * A second call throws. Top-level groups are created first so that child groups find their
     * parent already in the map.
     */
    public static void initialize() {
        if (initialized) {
            throw new RuntimeException("BadgeManager has been initialized!");
        } else {
            initialized = true;
            getInstance().createTopGroups();
            getInstance().createChildGroups();
        }
    }

    private static BadgeManager instance;

    public static BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager();
        }
        return instance;
    }

    private void createTopGroups() {
        // 优先级：先添加 topLevel，再添加 child

        String[] topLevelKeys = BadgeKeys.TOP_LEVEL_KEYS;
        for (int i = 0; i < topLevelKeys.length; ++i) {
            Badge top = new BadgeGroup(topLevelKeys[i]);
            register(null, top);
        }
    }

    private void createChildGroups() {
        // 目前采用硬编码形式

        String[][] groups = BadgeKeys.GROUP_KEYS;
        for (int i = 0; i < groups.length; ++i) {
            Badge badge = new BadgeGroup(groups[i][1]);
            register(groups[i][0], badge);
        }
    }

    /**
     * When parentKey is empty or not registered, the badge stays without a parent. The parent
     * entry is cast to BadgeGroup, so a leaf parent key throws a ClassCastException.
     */
    private void register(String parentKey, Badge badge) {
        badges.put(badge.getKey(), badge);

        if (!TextUtils.isEmpty(parentKey) && badges.containsKey(parentKey)) {
            BadgeGroup parent = (BadgeGroup) badges.get(parentKey);
            parent.addChild(badge);
        }
    }

    /**
     * 显示徽章
     */
    public void showBadge(String parentKey, String badgeKey) {
    	showBadge(parentKey, badgeKey, true);
    }

    public void showBadge(String parentKey, String badgeKey, boolean persistent) {
        showBadge(parentKey, badgeKey, persistent, null);
    }

    /**
     * An existing badge is reused as it is, so parentKey, persistent and extra take effect only on
     * first registration. Example: showBadge(KEY_TOOLS, "x", false) followed by showBadge(null,
     * "x", true) leaves "x" non-persistent under the TOOLS group.
     */
    public void showBadge(String parentKey, String badgeKey, boolean persistent, Object extra) {
        Badge badge = null;
        if (badges.containsKey(badgeKey)) {
            badge = badges.get(badgeKey);
        } else {
            badge = new Badge(badgeKey, persistent, extra);
            register(parentKey, badge);
        }
        if (badge instanceof BadgeGroup) {
            throw new RuntimeException("Group must not be shown externally.");
        } else {
            badge.show();
        }
    }

    /**
     * 隐藏角标
     */
    public void hideBadge(String badgeKey) {
        // Unknown keys are ignored and are not marked read.
        if (badges.containsKey(badgeKey)) {
            Badge badge = badges.get(badgeKey);
            if (badge instanceof BadgeGroup) {
                throw new RuntimeException("Group must not be hidden externally.");
            } else {
                badge.hide();
                fetcher.markRead(badgeKey);
            }
        }
    }


    public Badge getBadge(String badgeKey) {
        return badges.get(badgeKey);
    }

    // 查看某个小红点是否有展示
    public boolean isBadgeShown(String badgeKey) {
        if (badges.containsKey(badgeKey)) {
            Badge badge = badges.get(badgeKey);
            return badge.isShown();
        }
        return false;
    }

    // 刷新所有已经添加入列表的小红点
    public void refreshAll() {
        // Groups are non-persistent, so toggle leaves them as they are; persistent leaves re-sync
        // with the current router's stored state and carry the change up to their groups.
        for (Badge badge : badges.values()) {
            badge.toggle();
        }
    }

    /**
     * 重置所有的角标
     */
    public void resetAll() {
        // Clears stored states and shown flags without posting events or notifying parents. It
        // also clears fetch times, so the next fetchNotices goes to the network at once.
        for (Badge badge : badges.values()) {
            badge.reset();
        }
        fetcher.clearFetchTimes();
    }

    public void fetchNotices() {
        fetcher.fetch();
    }

    /**
     * Drops the answers of the fetches under way (the main screen closed, or the router changed).
     */
    public void stop() {
        fetcher.cancel();
    }
}
