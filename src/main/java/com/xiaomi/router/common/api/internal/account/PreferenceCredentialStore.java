/*
 * Persists a single credential object in the app's private shared preferences under one key. save
 * runs Java object serialization and stores the bytes as an uppercase hex string. load reverses
 * this with fromHex and then deserialize. clear removes the key, so a later load returns null.
 */
package com.xiaomi.router.common.api.internal.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceCredentialStore implements CredentialStore {
    private static final String PREFS_NAME = "com.xiaomi.router";
    private static final String KEY_CREDENTIAL = "credential";
    private final SharedPreferences preferences;

    /**
     * Opening the preferences from the application context in private mode means every instance
     * reads and writes the same file.
     */
    public PreferenceCredentialStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void save(XiaomiPassportCredential data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CREDENTIAL, serialize(data));
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate load sees the new value.
        editor.apply();
    }

    @Override
    public XiaomiPassportCredential load() {
        String dataCache = preferences.getString(KEY_CREDENTIAL, null);
        // A missing key gives null, and a stored string that fails to deserialize also ends as
        // null through deserialize.
        return (dataCache != null ? deserialize(dataCache) : null);
    }

    @Override
    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_CREDENTIAL);
        editor.apply();
    }

    protected String serialize(XiaomiPassportCredential obj) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            ObjectOutputStream out = new ObjectOutputStream(os);
            out.writeObject(obj);
        } catch (Exception e) {
            // Any serialization error turns into a null result instead of an exception.
            return null;
        }

        return toHex(os.toByteArray());
    }

    protected XiaomiPassportCredential deserialize(String data) {
        byte[] bytes = fromHex(data);
        ByteArrayInputStream is = new ByteArrayInputStream(bytes);
        XiaomiPassportCredential obj;

        try {
            ObjectInputStream ois = new ObjectInputStream(is);
            obj = (XiaomiPassportCredential) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }

        return obj;
    }

    protected String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        int z;

        for (byte b : bytes) {
            // Masking with 0xFF maps a negative byte into 0–255: byte -1 becomes 255 and prints as
            // "ff". Values below 16 get a leading zero, so 10 becomes "0a" and every byte takes
            // exactly two characters.
            z = (int) b & 0xFF;

            if (z < 0x10) {
                stringBuffer.append("0");
            }

            stringBuffer.append(Integer.toHexString(z));
        }

        return stringBuffer.toString().toUpperCase();
    }

    protected byte[] fromHex(String hex) {
        int len = hex.length();
        // Expects an even-length hex string, reading two characters per byte. For example "FF"
        // gives (15 << 4) + 15 = 255, stored as byte -1.
        byte[] buf = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            buf[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }

        return buf;
    }
}
