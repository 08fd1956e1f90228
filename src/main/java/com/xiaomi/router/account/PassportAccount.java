/*
 * Stores a passport-login user's tokens and security strings together with two lists: the routers
 * bound to the account (RouterInfo) and the LocalAccount credentials for each router. The current
 * router is lastManagedRouterId. getCurrentRouterId and getCurrentRouter choose one lazily when it
 * is empty, first from routerList and then from localAccounts. switchRouter, validateCurrentRouter
 * and removeLastManagedRouter change or clear it. cachedRouterPrivateId memoizes the current
 * router's private id and is set to null on every change of lastManagedRouterId. Both lists are
 * created lazily and stay null until something is first added.
 */
package com.xiaomi.router.account;

import android.text.TextUtils;

import com.xiaomi.router.api.RouterApi.RouterInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 本class是Passport登陆方式的账户类
 *
 */
public class PassportAccount implements RouterAccount, Serializable {

    private static final long serialVersionUID = 9023399339349118821L;
    private String userId;
    private String passToken;
    private String serviceToken;
    private String ssecurity;
    private String miioSsecurity;
    private String miioServiceToken;
    /**
     * Routers bound to the account. addRouter replaces an entry with the same routerId instead of
     * adding a second one. setRouterList copies whatever it is given.
     */
    private LinkedList<RouterInfo> routerList;
    /**
     * Id of the current router. Null or empty means no router is chosen yet, and the getters then
     * fall back to the first list entry.
     */
    private String lastManagedRouterId;
    /**
     * Local login credentials, matched by LocalAccount.getRouterId. Lookups call equals on each
     * stored router id, so stored entries need a non-null id.
     */
    private LinkedList<LocalAccount> localAccounts;
    private String oauth20Token;
    /**
     * Absolute expiry in wall-clock milliseconds, computed by setOauth20Token.
     */
    private long oauth20TokenExpireTime;

    //临时变量，无需序列化保存
    private transient String cachedRouterPrivateId;

    private String captchaUrl;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassToken() {
        return passToken;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public String getSsecurity() {
        return ssecurity;
    }

    public void setSsecurity(String ssecurity) {
        this.ssecurity = ssecurity;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    /**
     * Removes the first stored entry with the same router id, then appends account, so re-adding a
     * router's credentials moves them to the end. Example: [A, B] plus a new B' gives [A, B'].
     */
    public void addLocalAccount(LocalAccount account) {
        if (localAccounts == null) {
            localAccounts = new LinkedList<LocalAccount>();
            localAccounts.add(account);
        } else {
            ListIterator<LocalAccount> iterator = localAccounts.listIterator();
            while (iterator.hasNext()) {
                LocalAccount localAccount = iterator.next();
                if (localAccount.getRouterId().equals(account.getRouterId())) {
                    iterator.remove();
                    break;
                }
            }
            localAccounts.add(account);
        }
    }

    /**
     * Empties the local accounts and, through switchRouter(null), the selection and the private-id
     * cache. routerList and all tokens are kept.
     */
    public void clear() {
        if (localAccounts != null) {
            localAccounts.clear();
        }
        switchRouter(null);
    }

    /**
     * Follows the same replace-then-append rule as addLocalAccount, keyed on routerId. Example:
     * [r1, r2] plus a new r1 gives [r2, r1'].
     */
    public void addRouter(String routerId, String routerPrivateId, String routerName, String routerModel) {
        if (routerList == null) {
            routerList = new LinkedList<RouterInfo>();
            RouterInfo newRouter = new RouterInfo();
            newRouter.routerId = routerId;
            newRouter.routerPrivateId = routerPrivateId;
            newRouter.routerName = routerName;
            newRouter.routerModel = routerModel;
            routerList.add(newRouter);
        } else {
            ListIterator<RouterInfo> resList = routerList.listIterator();
            while (resList.hasNext()) {
                RouterInfo router = resList.next();
                if (router.routerId.equals(routerId)) {
                    resList.remove();
                    break;
                }
            }
            RouterInfo newRouter = new RouterInfo();
            newRouter.routerId = routerId;
            newRouter.routerPrivateId = routerPrivateId;
            newRouter.routerName = routerName;
            newRouter.routerModel = routerModel;
            routerList.add(newRouter);
        }
    }

    /**
     * Matches on routerPrivateId, not routerId, and renames only the first match. routerPrivateId
     * must be non-null when the list has entries.
     */
    public void renameRouter(String routerPrivateId, String routerName) {
        if (routerList != null && routerList.size() > 0) {
            Iterator<RouterInfo> routerInfoIterator = routerList.iterator();
            while (routerInfoIterator.hasNext()) {
                RouterInfo routerInfo = routerInfoIterator.next();
                if (routerPrivateId.equals(routerInfo.routerPrivateId)) {
                    routerInfo.routerName = routerName;
                    break;
                }
            }
        }
    }

    /**
     * Deletes the current router from both lists, then clears the selection so the next getter
     * call chooses a new default. Does nothing when no router is selected.
     */
    public void removeLastManagedRouter() {
        if (!TextUtils.isEmpty(lastManagedRouterId)) {
            if (routerList != null) {
                ListIterator<RouterInfo> routerInfoListIterator = routerList.listIterator();
                while (routerInfoListIterator.hasNext()) {
                    RouterInfo routerInfo = routerInfoListIterator.next();
                    if (routerInfo.routerId.equals(lastManagedRouterId)) {
                        routerInfoListIterator.remove();
                        break;
                    }
                }
            }
            if (localAccounts != null) {
                ListIterator<LocalAccount> listIterator = localAccounts.listIterator();
                while (listIterator.hasNext()) {
                    LocalAccount localAccount = listIterator.next();
                    if (localAccount.getRouterId().equals(lastManagedRouterId)) {
                        listIterator.remove();
                        break;
                    }
                }
            }
            lastManagedRouterId = null;
            cachedRouterPrivateId = null;
        }
    }

    /**
     * Replaces the contents of the existing list rather than the reference, so a list returned
     * earlier by getRouterList shows the new entries. list must be non-null. The selection is not
     * checked here; validateCurrentRouter does that.
     */
    public void setRouterList(List<RouterInfo> list) {
        if (routerList == null) {
            routerList = new LinkedList<RouterInfo>();
        }
        routerList.clear();
        routerList.addAll(list);
    }

    /**
     * Searches routerList by routerId. When nothing matches, the method returns the value of
     * showMessage, so the calls inside this class pass false to get a plain membership test.
     */
    public boolean hasRouter(String routerId, boolean showMessage) {
        if (routerList != null && routerList.size() > 0) {
            Iterator<RouterInfo> iterator = routerList.iterator();
            while (iterator.hasNext()) {
                if (routerId.equals(iterator.next().routerId)) {
                    return true;
                }
            }
        }
        return showMessage;
    }

    /**
     * Returns null for an empty id, when there are no local accounts, or when no entry matches.
     */
    public LocalAccount getLocalAccount(String routerId) {
        if (!TextUtils.isEmpty(routerId) && localAccounts != null) {
            ListIterator<LocalAccount> iterator = localAccounts.listIterator();
            while (iterator.hasNext()) {
                LocalAccount account = iterator.next();
                if (account.getRouterId().equals(routerId)) {
                    return account;
                }
            }
        }
        return null;
    }

    @Override
    public String getCurrentRouterId() {
        // With nothing selected, chooses the first bound router, or else the router of the first
        // local account, and remembers it. It returns null without selecting when both lists are
        // empty. Example: routerList empty and localAccounts [L1] sets lastManagedRouterId to L1's
        // routerId.
        if (TextUtils.isEmpty(lastManagedRouterId)) {
            if (routerList != null && routerList.size() > 0) {
                lastManagedRouterId = routerList.getFirst().routerId;
                cachedRouterPrivateId = null;
            } else if (localAccounts != null && localAccounts.size() > 0) {
                lastManagedRouterId = localAccounts.getFirst().getCurrentRouterId();
                cachedRouterPrivateId = null;
            } else {
                return null;
            }
        }
        return lastManagedRouterId;
    }

    /**
     * Reads lastManagedRouterId directly, without choosing a default, so this has no effect until
     * a router is selected. Local accounts are not renamed.
     */
    public void setCurrentRouterName(String routerName) {
        if (!TextUtils.isEmpty(lastManagedRouterId) && routerList != null && routerList.size() > 0) {
            Iterator<RouterInfo> routerInfoIterator = routerList.iterator();
            while (routerInfoIterator.hasNext()) {
                RouterInfo routerInfo = routerInfoIterator.next();
                if (lastManagedRouterId.equals(routerInfo.routerId)) {
                    routerInfo.routerName = routerName;
                    break;
                }
            }
        }
    }

    /**
     * Resolves the selection like getCurrentRouterId. The local-account fallback builds a new
     * RouterInfo holding only id and name, and that object is not added to routerList.
     */
    public RouterInfo getCurrentRouter() {
        RouterInfo result = null;
        if (TextUtils.isEmpty(lastManagedRouterId)) {
            if (routerList != null && routerList.size() > 0) {
                result = routerList.getFirst();
                lastManagedRouterId = result.routerId;
                cachedRouterPrivateId = null;
            }
        } else if (routerList != null && routerList.size() > 0) {
            Iterator<RouterInfo> routerInfoIterator = routerList.iterator();
            while (routerInfoIterator.hasNext()) {
                RouterInfo routerInfo = routerInfoIterator.next();
                if (lastManagedRouterId.equals(routerInfo.routerId)) {
                    result = routerInfo;
                    break;
                }
            }
        }

        // Also reached when a selected id is missing from routerList. The selection then moves to
        // the first local account's router.
        if (result == null && localAccounts != null && localAccounts.size() > 0) {
            result = new RouterInfo();
            result.routerId = localAccounts.getFirst().getRouterId();
            result.routerName = localAccounts.getFirst().getRouterName();
            lastManagedRouterId = result.routerId;
            cachedRouterPrivateId = null;
        }
        return result;
    }

    /**
     * Returns the first router whose private id maps to "online" (case-insensitive) in statusInfo,
     * or else the first router. Returns null when routerList is null or empty. The selection is
     * not changed.
     */
    public RouterInfo getOnlineRouter(Map<String, String> statusInfo) {
        RouterInfo result = null;
        if (routerList != null && routerList.size() > 0) {
            Iterator<RouterInfo> iterator = routerList.iterator();
            while (iterator.hasNext()) {
                RouterInfo routerInfo = iterator.next();
                if ("online".equalsIgnoreCase(statusInfo.get(routerInfo.routerPrivateId))) {
                    result = routerInfo;
                    break;
                }
            }

            if (result == null) {
                result = routerList.getFirst();
            }

            return result;
        }
        return result;
    }

    public List<RouterInfo> getRouterList() {
        // Returns the field itself, which may be null. Changes to it change this account.
        return routerList;
    }

    public String getRouterModel(String routerId) {
        if (routerList != null && routerList.size() > 0) {
            Iterator<RouterInfo> iterator = routerList.iterator();
            while (iterator.hasNext()) {
                RouterInfo routerInfo = iterator.next();
                if (routerId.equals(routerInfo.routerId)) {
                    return routerInfo.routerModel;
                }
            }
        }
        return null;
    }

    @Override
    public boolean switchRouter(String routerId) {
        boolean retVal = true;
        // An empty id clears the selection and returns true. Any other id is accepted only if
        // routerList contains it, so a router known only through a local account is refused and
        // the selection stays as it is.
        if (TextUtils.isEmpty(routerId)) {
            lastManagedRouterId = null;
            cachedRouterPrivateId = null;
        } else {
            retVal = hasRouter(routerId, false);
            if (retVal) {
                lastManagedRouterId = routerId;
                cachedRouterPrivateId = null;
            }
        }
        return retVal;
    }

    public void setOauth20Token(String token, long expiresIn) {
        // expiresIn is in seconds. Example: 7200 sets the expiry to now plus 7,200,000 ms.
        oauth20TokenExpireTime = System.currentTimeMillis() + expiresIn * 1000l;
        oauth20Token = token;
    }

    public String getOauth20Token() {
        return oauth20Token;
    }

    public boolean isOauth20TokenValid() {
        // Valid only when the token is non-empty and at least 3,600,000 ms (one hour) of its
        // lifetime remain. Example: a token set with expiresIn 7200 passes for its first hour
        // only.
        return this.oauth20Token != null && oauth20Token.length() != 0 && this.oauth20TokenExpireTime - System.currentTimeMillis() >= 3600000;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Type = passport, ");
        builder.append("user ID = ").append(TextUtils.isEmpty(userId) ? "empty" : userId).append(", ");
        // Tokens show only as "empty" or asterisks. Each local account follows on its own line,
        // using its own masked toString.
        builder.append("passtoken = ").append(TextUtils.isEmpty(passToken) ? "empty" : "******").append(", ");
        builder.append("serviceToken = ").append(TextUtils.isEmpty(serviceToken) ? "empty" : "******");
        if (localAccounts != null) {
            for (LocalAccount account : localAccounts) {
                builder.append("\n").append(account.toString());
            }
        }
        return builder.toString();
    }

    /**
     * Makes the next getCurrentRouterPrivateId call search routerList again.
     */
    public void resetPrivateIdCache() {
        cachedRouterPrivateId = null;
    }

    public String getCurrentRouterPrivateId() {
        if (TextUtils.isEmpty(cachedRouterPrivateId)) {
            // Calls getCurrentRouterId first so that a default router is selected if needed, then
            // caches the routerPrivateId of the matching entry. Returns null when the selected id
            // has no entry in routerList. An empty result is searched again on every call.
            if (routerList != null && routerList.size() > 0 && !TextUtils.isEmpty(getCurrentRouterId())) {
                Iterator<RouterInfo> routerInfoIterator = routerList.iterator();
                while (routerInfoIterator.hasNext()) {
                    RouterInfo routerInfo = routerInfoIterator.next();
                    if (lastManagedRouterId.equals(routerInfo.routerId)) {
                        cachedRouterPrivateId = routerInfo.routerPrivateId;
                        break;
                    }
                }
            }
        }
        return cachedRouterPrivateId;
    }

    public boolean validateCurrentRouter() {
        boolean flag = true;
        // Calls getCurrentRouterId, which may choose a default first. If the chosen router is
        // missing from routerList, clears the selection and returns false. Returns true when
        // nothing can be selected. Example: after setRouterList drops the selected id, this resets
        // it so the getters choose the first router again.
        if (!TextUtils.isEmpty(getCurrentRouterId())) {
            flag = hasRouter(lastManagedRouterId, false);
            if (!flag) {
                lastManagedRouterId = null;
                cachedRouterPrivateId = null;
            }
        }
        return flag;
    }

    /**
     * Not transient, so it is serialized with the other fields. getIsSystemAccount autoboxes it
     * and so never returns null.
     */
    private boolean isSystemAccount;

    public Boolean getIsSystemAccount() {
        return isSystemAccount;
    }

    public void setIsSystemAccount(boolean isUsingHostAccount) {
        this.isSystemAccount = isUsingHostAccount;
    }

    public void setMiioSsecurity(String miioSsecurity) {
        this.miioSsecurity = miioSsecurity;
    }

    public void setMiioServiceToken(String miioServiceToken) {
        this.miioServiceToken = miioServiceToken;
    }

    public String getMiioSsecurity() {
        return miioSsecurity;
    }

    public String getMiioServiceToken() {
        return miioServiceToken;
    }
}
