/*
 * Holds the sort method for file lists and supplies the comparators that apply it. The chosen
 * SortMethod is saved by ordinal in the default shared preferences and read back in the
 * constructor. A temporary method can override it without being saved, until setSortMethod clears
 * the override. getComparator returns the comparator for the current method. Every comparator puts
 * type-99 entries first, then directories before files, and only then compares by name, extension,
 * size or time, reversed when the method's order is descending.
 */
package com.xiaomi.router.file.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class FileSortHelper {
    public static final String PREF_SORT_METHOD = "preference_sort_method";
    private Context context;
    private SortMethod sortMethod;
    /**
     * When non-null, this takes precedence over sortMethod in getSortMethod and is never written
     * to preferences.
     */
    private SortMethod tempSortMethod;

    public static enum SortMethod {
        Name(R.string.file_dropdown_menu_sort_by_name),
        Type(R.string.file_dropdown_menu_sort_by_format),
        Size(R.string.file_dropdown_menu_sort_by_size),
        Date(R.string.file_dropdown_menu_sort_by_time),

        ;

        public static final int ASC_ORDER = 0;
        public static final int DESC_ORDER = 1;

        public int nameResId;
        /**
         * 0代表升序，1代表降序
         */
        public int order;

        /**
         * Every constant starts descending. Enum constants are single instances, so setOrder
         * changes the order seen by every comparator in the process.
         */
        private SortMethod(int resId) {
            this.nameResId = resId;
            this.order = DESC_ORDER;
        }

        public void setOrder(int order) {
            this.order = order;
        }

    }

    public FileSortHelper(Context context) {
        this.context = context;
        comparatorMap.put(SortMethod.Name, nameComparator);
        comparatorMap.put(SortMethod.Type, typeComparator);
        comparatorMap.put(SortMethod.Size, sizeComparator);
        comparatorMap.put(SortMethod.Date, dateComparator);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Ordinal 3 is Date, the default. The stored int indexes values(), so it must be a valid
        // ordinal, and reordering the enum changes what saved values mean.
        int method = sp.getInt(PREF_SORT_METHOD, 3);
        sortMethod = SortMethod.values()[method];
    }

    public SortMethod getSortMethod() {
        if (null != tempSortMethod) {
            return tempSortMethod;
        } else {
            return sortMethod;
        }
    }

    public void setSortMethod(SortMethod s) {
        tempSortMethod = null;
        sortMethod = s;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = sp.edit();
        edit.putInt(PREF_SORT_METHOD, s.ordinal());
        // commit writes synchronously, so the choice is stored before this method returns.
        edit.commit();
    }

    public void setTempSortMethod(SortMethod sort) {
        tempSortMethod = sort;
    }

    /**
     * Picks the comparator for the temporary method when one is set, otherwise for the saved one.
     */
    public Comparator<FileResponseData.FileInfo> getComparator() {
        return comparatorMap.get(getSortMethod());
    }

    /**
     * Raw Comparator base class: compare casts both arguments to FileInfo and delegates to
     * compareFiles.
     */
    abstract class FileSortComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareFiles((FileResponseData.FileInfo) lhs, (FileResponseData.FileInfo) rhs);
        }

        public int compareFiles(FileResponseData.FileInfo lhs, FileResponseData.FileInfo rhs) {
            // The -1 multiplier flips compareItems for descending order. For example, with Date
            // descending and times 100 against 200, compareItems gives -1 and the multiplier turns
            // it into 1, so the newer entry sorts first.
            int orderMutiplier  = isAscending() ? 1 : -1;

            if (lhs.getType() == 99 || rhs.getType() == 99) { //类型为99的项排在前面
                return (lhs.getType() == 99) ? -1 : 1;
            }
            else if (lhs.isDirectory() != rhs.isDirectory()) {
                // Directories come before files. This rule and the type-99 rule ignore the
                // multiplier, so both hold in ascending and descending order.
                return lhs.isDirectory() ? -1 : 1;
            } else {
                return orderMutiplier * compareItems(lhs, rhs);
            }
        }

        public abstract boolean isAscending();

        public abstract int compareItems(FileResponseData.FileInfo lhs, FileResponseData.FileInfo rhs);
    }

    /**
     * 名称比较
     */
    private Comparator<FileResponseData.FileInfo> nameComparator = new FileSortComparator() {

        @Override
        public boolean isAscending() {
            return SortMethod.Name.order == SortMethod.ASC_ORDER;
        }

        @Override
        public int compareItems(FileResponseData.FileInfo lhs, FileResponseData.FileInfo rhs) {
            // Names are compared with a Chinese-locale Collator, which is fetched on every
            // comparison.
            return Collator.getInstance(Locale.CHINESE).compare(lhs.getName(), rhs.getName());
        }
    };

    /**
     * 大小比较
     */
    private Comparator<FileResponseData.FileInfo> sizeComparator = new FileSortComparator() {

        @Override
        public boolean isAscending() {
            return SortMethod.Size.order == SortMethod.ASC_ORDER;
        }

        @Override
        public int compareItems(FileResponseData.FileInfo lhs, FileResponseData.FileInfo rhs) {

            // Two files compare by size, smaller first before the multiplier. Two directories
            // compare equal, so the stable Collections.sort keeps their input order. The
            // difference is reduced to its sign rather than cast to int.
            if (!(lhs.isDirectory() || rhs.isDirectory())) {
                long result = rhs.getSize() - lhs.getSize();
                if (result > 0) {
                    return -1;
                } else if (result < 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    };

    /**
     * 类型比较
     */
    private Comparator<FileResponseData.FileInfo> typeComparator = new FileSortComparator() {

        @Override
        public boolean isAscending() {
            return SortMethod.Type.order == SortMethod.ASC_ORDER;
        }

        @Override
        public int compareItems(FileResponseData.FileInfo lhs, FileResponseData.FileInfo rhs) {
            // Extensions compare ignoring case. Equal extensions fall back to the base name under
            // the Chinese collator, so a.TXT and b.txt order as a before b.
            int result = FileInfoParser.getExtension(lhs.getName()).compareToIgnoreCase(
                    FileInfoParser.getExtension(rhs.getName()));
            if (0 == result) {
                String nameA = FileInfoParser.getNameWithoutExtension(lhs.getName());
                String nameB = FileInfoParser.getNameWithoutExtension(rhs.getName());
                result = Collator.getInstance(Locale.CHINESE).compare(nameA, nameB);
            }
            return result;
        }
    };

    /**
     * 日期比较
     */
    private Comparator<FileResponseData.FileInfo> dateComparator = new FileSortComparator() {

        @Override
        public boolean isAscending() {
            return SortMethod.Date.order == SortMethod.ASC_ORDER;
        }

        @Override
        public int compareItems(FileResponseData.FileInfo lhs, FileResponseData.FileInfo rhs) {
            // Older entries come first before the multiplier, so with the default descending order
            // the newest is listed first.
            long result = rhs.getModifyTime() - lhs.getModifyTime();
            if (result > 0) {
                return -1;
            } else if (result < 0) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Although declared last, this map, like all field initializers, is created before the
     * constructor body runs, so the constructor can fill it with the comparators above.
     */
    private HashMap<SortMethod, Comparator<FileResponseData.FileInfo>> comparatorMap = new HashMap<SortMethod, Comparator<FileResponseData.FileInfo>>();

}
