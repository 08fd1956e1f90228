/*
 * Names the two storage roots; text forms are lowercase, e.g. APP_FOLDER and "app_folder", and
 * null parses to null.
 */
package cn.sybedor.android.sdk.oauth;

public enum Session$Root {
    SYBEDOR,
    APP_FOLDER;
    public String toString() {
        return super.toString().toLowerCase();
    }

    public static Session$Root fromString(String name) {
        return name == null ? null : valueOf(name
                .toUpperCase());
    }
}
