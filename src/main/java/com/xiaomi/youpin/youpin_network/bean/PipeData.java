/*
 * Adds a typed bean field to the base pipe response fields.
 */
package com.xiaomi.youpin.youpin_network.bean;

public class PipeData<T> extends PipeBaseData {
    public T bean;
}
