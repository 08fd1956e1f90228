/*
 * Stores one credential object in the app's private shared preferences. Saving Java-serializes the
 * object, hex-encodes the bytes and writes the string under a single key. Loading reads that
 * string, decodes the hex and deserializes it. Clearing removes the key. Writes use apply, so they
 * reach disk asynchronously.
 */
package com.xiaomi.router.common.api.internal.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesCredentialStore implements CredentialStore {
    private static final String PREFS_NAME = "com.xiaomi.router";

    @Override
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        // Only the credential entry is removed; any other keys in the same preferences file stay.
        editor.remove(CREDENTIAL_KEY);
        editor.apply();
    }

    private static final String CREDENTIAL_KEY = "credential";

    private final SharedPreferences prefs;

    public SharedPreferencesCredentialStore(Context context) {
        // Taking the application context keeps the store from holding a reference to a
        // shorter-lived context.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public XiaomiPassportCredential load() {
        XiaomiPassportCredential credential = null;
        // Load yields null both when nothing was saved and when decoding fails.
        String str = prefs.getString(CREDENTIAL_KEY, null);
        if (str != null) {
            credential = deserialize(str);
        }

        return credential;
    }

    @Override
    public void save(XiaomiPassportCredential credential) {
        SharedPreferences.Editor editor = prefs.edit();
        // Serialize returns null if writing the object throws.
        editor.putString(CREDENTIAL_KEY, serialize(credential));
        editor.apply();
    }

    protected String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            // Values below 0x10 are padded so each byte becomes exactly two characters, for
            // example 0x0A gives "0A" and not "A". fromHex depends on this because it reads pairs.
            if ((b & 0xff) < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(b & 0xff));
        }

        return sb.toString().toUpperCase();
    }

    protected XiaomiPassportCredential deserialize(String hexString) {
        XiaomiPassportCredential credential = null;
        byte[] bytes = fromHex(hexString);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            credential = (XiaomiPassportCredential) ois.readObject();
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return credential;
    }

    protected String serialize(XiaomiPassportCredential credential) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(credential);
        } catch (Exception e) {
            return null;
        }

        return toHex(baos.toByteArray());
    }

    protected byte[] fromHex(String str) {
        int len = str.length();
        // Expects an even-length string of hex digits, as toHex produces.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // For "3F": digit('3')=3 shifted left 4 gives 48, plus digit('F')=15, gives 63.
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
        }

        return data;
    }
}
