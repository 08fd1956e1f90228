/*
 * Persists a passport credential in the app's private SharedPreferences under a single key. save
 * turns the object into Java-serialized bytes, encodes them as uppercase hex text and writes that
 * string. load reads the string back, hex-decodes it and deserializes it. clear deletes the key.
 * Serialization and deserialization failures become null results rather than exceptions, so
 * callers treat a failed read the same as an empty store.
 */
package com.xiaomi.router.common.api.internal.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPrefsCredentialStore implements CredentialStore {

    private static final String PREFS_NAME = "com.xiaomi.router";

    private static final String CREDENTIAL_KEY = "credential";

    private final SharedPreferences preferences;

    public SharedPrefsCredentialStore(Context context) {
        // Uses the application context so the preferences are not tied to a short-lived caller
        // context.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void save(XiaomiPassportCredential xiaomiPassportCredential) {
        SharedPreferences.Editor editor = preferences.edit();
        // serialize returns null on failure, and putString with a null value behaves like removing
        // the key.
        editor.putString(CREDENTIAL_KEY, serialize(xiaomiPassportCredential));
        // apply writes to disk asynchronously, but a load right afterwards already sees the new
        // in-memory value.
        editor.apply();
    }

    @Override
    public XiaomiPassportCredential load() {
        // A null default means nothing has been saved or the key was cleared.
        String credentialString = preferences.getString(CREDENTIAL_KEY, null);
        if (credentialString != null) {
            return deserialize(credentialString);
        }
        return null;
    }

    @Override
    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(CREDENTIAL_KEY);
        editor.apply();
    }

    protected String serialize(XiaomiPassportCredential xiaomiPassportCredential) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(xiaomiPassportCredential);
        } catch (Exception e) {
            return null;
        }
        return toHex(baos.toByteArray());
    }

    protected XiaomiPassportCredential deserialize(String credentialString) {
        byte[] bytes = fromHex(credentialString);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        XiaomiPassportCredential xiaomiPassportCredential = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            xiaomiPassportCredential = (XiaomiPassportCredential) ois.readObject();
        } catch (Exception e) {
            // A corrupted string or a class mismatch ends here and is reported as null, just like
            // an empty store.
            e.printStackTrace();
            return null;
        }
        return xiaomiPassportCredential;
    }

    protected String toHex(byte[] raw) {
        StringBuffer hex = new StringBuffer(2 * raw.length);
        for (byte b : raw) {
            // Masks the signed byte into 0..255, for example -1 becomes 255 and then "ff".
            int unsignedByte = 0xff & b;
            // Pads single-digit values so each byte takes exactly two characters, for example 10
            // becomes "0a".
            if (unsignedByte < 16) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(unsignedByte));
        }
        // Uppercases the result, so "0a" is stored as "0A".
        return hex.toString().toUpperCase();
    }

    protected byte[] fromHex(String hex) {
        int length = hex.length();
        byte[] raw = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            // Combines the high and low nibbles, for example "7F" gives (7 << 4) + 15 = 127.
            // Character.digit accepts both letter cases.
            raw[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return raw;
    }

}
