/*
 * Managed, writable account type with a fixed type string and no package. It reports one extra
 * package, shared by all instances.
 */
package cn.sybedor.android.service.impl.telephony.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleAccountType extends BaseAccountType {
    
    private static final List<String> extraPackages = newArrayList("com.google.android.apps.plus");
    
    /**
     * Copies the varargs into a list sized to fit them; a null array gives an empty list instead
     * of failing.
     */
    public static <T> ArrayList<T> newArrayList(T... elements) {
        ArrayList<T> temp = null;
        if (null == elements) {
            temp = new ArrayList<T>();
        } else {
            temp = new ArrayList<T>(elements.length);
            temp.addAll(Arrays.asList(elements));
        }
        return temp;
    }

    public GoogleAccountType(Context context, String accountName) {
        super();
        this.accountType = "com.google";
        this.packageName = null;
        this.accountName = accountName;
        this.managed = true;
    }

    @Override
    public List<String> getExtraPackages() {
        return extraPackages;
    }

    @Override
    public boolean isWritable() {
        return true;
    }

}
