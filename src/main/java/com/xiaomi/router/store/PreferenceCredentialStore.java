/*
 * Persists one RouterAccount in private shared preferences. The account is Java-serialized and the
 * bytes are stored as an uppercase hex string under one key. setAccount and getAccount undo each
 * other through serializeAccount plus toHex and fromHex plus deserializeAccount. clear removes the
 * key, after which getAccount returns null.
 */
package com.xiaomi.router.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.account.RouterAccount;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceCredentialStore implements CredentialStore {

    private final SharedPreferences prefs;

    public PreferenceCredentialStore(Context context) {
        // The application context is used so the store does not keep a reference to whichever
        // context was passed in.
        prefs = context.getApplicationContext().getSharedPreferences("com.xiaomi.router.account",
                Context.MODE_PRIVATE);
    }

    @Override
    public void setAccount(RouterAccount account) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("account", serializeAccount(account));
        // commit writes synchronously, so the value is stored by the time setAccount returns.
        editor.commit();
    }

    @Override
    public RouterAccount getAccount() {
        String serialized = prefs.getString("account", null);
        if (serialized != null) {
            return deserializeAccount(serialized);
        }
        return null;
    }

    @Override
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("account");
        editor.commit();
    }

    protected String serializeAccount(RouterAccount account) {
        String data = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(account);
            // Any failure, e.g. an account that cannot be serialized, leaves data null; the
            // exception is dropped and setAccount then writes null.
            data = toHex(baos.toByteArray());
        } catch (Exception e) {
        }
        return data;
    }

    protected RouterAccount deserializeAccount(String serialized) {
        RouterAccount account = null;
        byte[] data = fromHex(serialized);
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bis);
            account = (RouterAccount) ois.readObject();
            // A passport account without a user id counts as no account, so getAccount returns
            // null for it.
            if (account instanceof PassportAccount &&
                    TextUtils.isEmpty(((PassportAccount) account).getUserId())) {
                account = null;
            }
        } catch (Exception e) {
            // Read or cast failures print the stack trace and return null, the same result as an
            // absent account.
            e.printStackTrace();
        }
        return account;
    }

    protected String toHex(byte[] raw) {
        StringBuffer result = new StringBuffer(2 * raw.length);
        for (byte b : raw) {
            // Masking with 255 maps the signed byte to 0..255, e.g. -1 becomes 255, written as FF.
            // Values below 16 get a leading zero so each byte is exactly two digits, e.g. 10
            // becomes 0A.
            int value = b & 255;
            if (value < 16) {
                result.append('0');
            }
            result.append(Integer.toHexString(value));
        }
        return result.toString().toUpperCase();
    }

    protected byte[] fromHex(String hex) {
        int length = hex.length();
        // Expects the even-length output of toHex; each pair of digits gives one byte, e.g. "0A"
        // is 0 shifted left four bits plus 10, which is 10.
        byte[] raw = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            raw[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return raw;
    }

}
