package cn.sybedor.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

/**
 * Named shared preferences that can also hold a Bundle (kept as a parcelled, Base64 string).
 */
public class Preferences {
    private final SharedPreferences mPrefs;

    private Preferences(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static Preferences open(Context context, String name) {
        return new Preferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean contains(String key) {
        return mPrefs.contains(key);
    }

    /** The Bundle stored at key, or def when there is none or it cannot be read. */
    public Bundle getBundle(String key, Bundle def) {
        String s = mPrefs.getString(key, null);
        if (s == null) {
            return def;
        }
        Parcel p = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(s, Base64.NO_WRAP);
            p.unmarshall(bytes, 0, bytes.length);
            p.setDataPosition(0);
            Bundle b = p.readBundle(Preferences.class.getClassLoader());
            return b != null ? b : def;
        } catch (RuntimeException e) {
            return def;
        } finally {
            p.recycle();
        }
    }

    public CustomEditor newEditor() {
        return new CustomEditor(mPrefs.edit());
    }

    /** An editor that can also put a Bundle. */
    public static class CustomEditor {
        private final SharedPreferences.Editor mEditor;

        CustomEditor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public CustomEditor putBundle(String key, Bundle value) {
            Parcel p = Parcel.obtain();
            try {
                p.writeBundle(value);
                mEditor.putString(key, Base64.encodeToString(p.marshall(), Base64.NO_WRAP));
            } finally {
                p.recycle();
            }
            return this;
        }

        public boolean commit() {
            return mEditor.commit();
        }
    }
}
