/*
 * Describes a contact account type through public fields for type, data set, package, name, sort
 * order and flags. Subclasses decide whether it is writable and which extra packages it has, and
 * toString reports writability through the abstract isWritable.
 */
package cn.sybedor.android.service.impl.telephony.model;

import java.util.ArrayList;
import java.util.List;

public abstract class AccountType {

    public String accountType = null;
    public String dataSet = null;
    public String packageName;
    public String accountName;
    public int sortOrder;
    public int flags;
    protected boolean managed;

    public final boolean isManaged() {
        return managed;
    }

    @Override
    public String toString() {
        return "AccountType {type=" + accountType
                + ", dataSet=" + dataSet
                + ", pkg=" + packageName
                + (isWritable() ? " (writable)" : " (readonly)")
                + "}";
    }

    /**
     * The default builds a new empty list on every call, so a caller may modify it freely.
     */
    public List<String> getExtraPackages() {
        return new ArrayList<String>();
    }

    public abstract boolean isWritable();
}
