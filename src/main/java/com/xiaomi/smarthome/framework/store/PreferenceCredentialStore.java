/*
 * Persists one Account in a private SharedPreferences file by Java-serializing it and saving the
 * bytes as an uppercase hex string under the single key "account". setAccount serializes and
 * hex-encodes the account and then commits; getAccount reads the string back, hex-decodes it and
 * deserializes it. The protected helpers form the two directions of this path and pair up,
 * accountToString with stringToAccount and bytesToHex with hexToBytes.
 */
package com.xiaomi.smarthome.framework.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.smarthome.framework.account.Account;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceCredentialStore implements CredentialStore {

    private final SharedPreferences prefs;

    public PreferenceCredentialStore(Context context) {
        // Uses the application context so the store never holds an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("com.xiaomi.sh.account", Context.MODE_PRIVATE);
    }

    @Override
    public void setAccount(Account account) {
        SharedPreferences.Editor editor = prefs.edit();
        // accountToString returns null when serialization throws, so null is what gets passed to
        // putString in that case.
        editor.putString("account", accountToString(account));
        // commit blocks until the write to storage has finished.
        editor.commit();
    }

    @Override
    public Account getAccount() {
        // The default of null covers the case where nothing has been stored yet, and getAccount
        // then returns null.
        String accountStr = prefs.getString("account", null);
        if (accountStr != null){
            // A string that fails to deserialize also comes back as null.
            return stringToAccount(accountStr);
        }
        return null;
    }

    // Serializes the account and encodes the bytes as uppercase hex.
    protected String accountToString(Account account) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(account);
        } catch (Exception e) {
            return null;
        }
        return bytesToHex(bos.toByteArray());
    }

    protected Account stringToAccount(String accountStr) {
        Account res = null;
        byte[] accountBytes = hexToBytes(accountStr);
        ByteArrayInputStream bis = new ByteArrayInputStream(accountBytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            res = (Account)(ois.readObject());
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    protected String bytesToHex(byte[] data) {
        // Each byte takes two hex digits, so 3 bytes give a 6-character string.
        StringBuffer buff = new StringBuffer(data.length * 2);
        int len = data.length;
        for (int i = 0; i < len; i++) {
            // Masking maps signed bytes to 0..255, so (byte) -1 becomes 255 and prints as "ff".
            int byteShot = data[i] & 0xFF;
            // Values below 16 print as one digit, so a leading zero keeps every byte two
            // characters wide; 10 becomes "0a".
            if (byteShot < 16) {
                buff.append('0');
            }
            buff.append(Integer.toHexString(byteShot));
        }
        // Character.digit in hexToBytes reads upper and lower case alike.
        return buff.toString().toUpperCase();
    }

    protected byte[] hexToBytes(String str) {
        int len = str.length();
        // Each pair of characters makes one byte, so the length is taken to be even.
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // The high digit is shifted into the top four bits and the low digit is added; "FF"
            // gives (15 << 4) + 15 = 255, which is stored as byte -1.
            bytes[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character
                    .digit(str.charAt(i + 1), 16));
        }
        return bytes;
    }
}
