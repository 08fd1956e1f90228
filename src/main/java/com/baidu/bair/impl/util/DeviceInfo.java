package com.baidu.bair.impl.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.baidu.bair.ext.env.channel.ChannelHelper;
import com.baidu.bair.impl.core.device.DeviceIdHelper;
import com.baidu.bair.impl.svc.knrlspace.httpnetwork.monitors.NetworkMonitor;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Static device and environment lookups used by report packets. Several return null when the
 * system service or value is unavailable.
 */
public class DeviceInfo
{
  public static String getChannel(Context paramContext)
  {
    return ChannelHelper.getChannel(paramContext);
  }

  public static String getDeviceId(Context paramContext)
  {
    return DeviceIdHelper.getDeviceId(paramContext);
  }

  public static String getOsVersion()
  {
    return Build.VERSION.RELEASE;
  }

  public static String getDeviceModel()
  {
    return Build.MODEL;
  }

  public static String getManufacturer()
  {
    return Build.MANUFACTURER;
  }

  public static String getLanguage()
  {
    return Locale.getDefault().getLanguage();
  }

  public static String getCountry()
  {
    return Locale.getDefault().getCountry();
  }

  public static String getMacAddress(Context paramContext)
  {
    // Returns null when the wifi service or its connection info is missing.
    WifiManager localWifiManager = (WifiManager)paramContext.getSystemService("wifi");
    WifiInfo localWifiInfo;
    if (localWifiManager == null)
      localWifiInfo = null;
    else
      localWifiInfo = localWifiManager.getConnectionInfo();
    if (localWifiInfo != null)
      return localWifiInfo.getMacAddress();
    return null;
  }

  // first non-loopback IPv4 address
  public static String getIpAddress(Context paramContext)
  {
    // Returns null on SocketException or when no address matches.
    try
    {
      Enumeration<NetworkInterface> localEnumeration1 = NetworkInterface.getNetworkInterfaces();
      while (localEnumeration1.hasMoreElements())
      {
        Enumeration<InetAddress> localEnumeration2 = localEnumeration1.nextElement().getInetAddresses();
        while (localEnumeration2.hasMoreElements())
        {
          InetAddress localInetAddress = localEnumeration2.nextElement();
          if (localInetAddress.isLoopbackAddress())
            continue;
          String str2 = localInetAddress.getHostAddress().toString();
          // The dot test keeps IPv4 text forms; IPv6 forms use colons.
          if (str2.contains("."))
            return str2;
        }
      }
    }
    catch (SocketException localSocketException)
    {
    }
    return null;
  }

  public static String getSimOperator(Context paramContext)
  {
    TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
    if (localTelephonyManager != null)
    {
      String str = localTelephonyManager.getSimOperatorName();
      if (str == null)
        return null;
      return str;
    }
    return null;
  }

  public static String getScreenSize(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    // Example: a 1080 by 1920 pixel display gives "1080,1920".
    return new String(localDisplayMetrics.widthPixels + "," + localDisplayMetrics.heightPixels);
  }

  public static String getNetworkType(Context paramContext)
  {
    return String.valueOf(NetworkMonitor.getNetworkTypeCode(paramContext));
  }

  public static String getCurrentTime()
  {
    // Date and time are separated by a no-break space (U+00A0), not an ordinary space. Uses the
    // default locale and time zone.
    return new SimpleDateFormat("yyyy/MM/dd\u00a0HH:mm:ss").format(Long.valueOf(System.currentTimeMillis()));
  }

  public static boolean isSdCardMounted()
  {
    boolean bool;
    try
    {
      // Any exception is reported as not mounted.
      bool = Environment.getExternalStorageState().equals("mounted");
    }
    catch (Exception localException)
    {
      return false;
    }
    if (bool)
      return true;
    return false;
  }
}
