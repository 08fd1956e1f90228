/*
 * Orders NameValuePair entries by name only, using String.compareTo, which is case-sensitive, so
 * "B" sorts before "a".
 */
package com.xiaomi.router.common.network;

import java.util.Comparator;

import org.apache.http.NameValuePair;

final class NetworkUtils$4 implements Comparator
{

    public int compare(NameValuePair namevaluepair, NameValuePair namevaluepair1)
    {
        return namevaluepair.getName().compareTo(namevaluepair1.getName());
    }

    /**
     * This is the raw-type entry point; an argument that is not a NameValuePair fails with
     * ClassCastException.
     */
    public int compare(Object obj, Object obj1)
    {
        return compare((NameValuePair)obj, (NameValuePair)obj1);
    }

    NetworkUtils$4()
    {
    }
}
