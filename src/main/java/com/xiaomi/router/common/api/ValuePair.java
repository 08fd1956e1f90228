/*
 * Holds one mutable key and value string; the no-argument constructor leaves both null.
 */
package com.xiaomi.router.common.api;

public class ValuePair {
    public String key;

    public String value;

    public ValuePair(){

    }
}
