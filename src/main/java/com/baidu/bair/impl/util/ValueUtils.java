/*
 * Null-handling helpers used when filling reports: a fallback for null values, and int parsing
 * that falls back for null or empty text.
 */
package com.baidu.bair.impl.util;

public class ValueUtils
{
  public static Object defaultIfNull(Object paramObject1, Object paramObject2)
  {
    if (isNull(paramObject1))
      return paramObject2;
    return paramObject1;
  }

  public static int toIntOr(String paramString, int paramInt)
  {
    if ((!isNull(paramString)) && (!paramString.equals("")))
      return Integer.valueOf(paramString);
    return paramInt;
  }

  public static boolean isNull(Object paramObject)
  {
    return paramObject == null;
  }
}
