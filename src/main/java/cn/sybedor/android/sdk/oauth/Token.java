/*
 * Stores an OAuth key and secret as the first and second values of an Android Pair, read through
 * final accessors.
 */
package cn.sybedor.android.sdk.oauth;

import android.util.Pair;

public abstract class Token extends Pair<String, String> {
    public Token(String Key, String Secret) {
        super(Key, Secret);
    }

    public final String getKey() {
        return first;
    }

    public final String getSecret() {
        return second;
    }

    public String toString() {
        // 20 covers the fixed text: 10 for "Token{key=", 9 for ", secret=" and 1 for the closing
        // brace; a null part adds nothing.
        int capacity = 20 + (first == null ? 0 : first.length())
                + (second == null ? 0 : second.length());
        StringBuffer buffer = new StringBuffer(capacity);
        buffer.append("Token{key=");
        if (first != null)
            buffer.append(first);
        buffer.append(", secret=");
        if (second != null)
            buffer.append(second);
        return buffer.append("}").toString();
    }
}
