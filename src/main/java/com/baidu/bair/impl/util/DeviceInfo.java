/*
 * Static helpers that read device, locale, network and storage values, mostly through thin calls
 * into Android system APIs, for ReportPacket to put into reports. The Wi-Fi MAC, IP and SIM
 * helpers return null when a system service or value cannot be read, and the storage check returns
 * false on any exception.
 */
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

public class DeviceInfo
{
  public static String getChannel(Context context)
  {
    return ChannelHelper.getChannel(context);
  }

  public static String getDeviceId(Context context)
  {
    return DeviceIdHelper.getDeviceId(context);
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

  public static String getMacAddress(Context context)
  {
    // "wifi" is the Wi-Fi system service name; a missing manager or missing connection info yields
    // null.
    WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
    WifiInfo wifiInfo;
    if (wifiManager == null)
      wifiInfo = null;
    else
      wifiInfo = wifiManager.getConnectionInfo();
    if (wifiInfo != null)
      return wifiInfo.getMacAddress();
    return null;
  }

  // first non-loopback IPv4 address
  public static String getIpAddress(Context context)
  {
    try
    {
      Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
      // IPv4 is told apart by the dot in its text, since IPv6 text uses colons; a SocketException
      // or no match gives null.
      while (interfaces.hasMoreElements())
      {
        Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
        while (addresses.hasMoreElements())
        {
          InetAddress address = addresses.nextElement();
          if (address.isLoopbackAddress())
            continue;
          String hostAddress = address.getHostAddress().toString();
          if (hostAddress.contains("."))
            return hostAddress;
        }
      }
    }
    catch (SocketException e)
    {
    }
    return null;
  }

  public static String getSimOperator(Context context)
  {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    if (telephonyManager != null)
    {
      // An unavailable telephony service or a null operator name both give null.
      String operatorName = telephonyManager.getSimOperatorName();
      if (operatorName == null)
        return null;
      return operatorName;
    }
    return null;
  }

  public static String getScreenSize(Context context)
  {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Width then height in pixels; for example, 1080 and 1920 give "1080,1920".
    return new String(metrics.widthPixels + "," + metrics.heightPixels);
  }

  public static String getNetworkType(Context context)
  {
    return String.valueOf(NetworkMonitor.getNetworkTypeCode(context));
  }

  public static String getCurrentTime()
  {
    // Uses the default locale and time zone, with a non-breaking space between the date and time
    // parts.
    return new SimpleDateFormat("yyyy/MM/dd\u00a0HH:mm:ss").format(Long.valueOf(System.currentTimeMillis()));
  }

  public static boolean isSdCardMounted()
  {
    boolean mounted;
    try
    {
      // Compares with the string the platform reports for mounted external storage; any exception
      // counts as not mounted.
      mounted = Environment.getExternalStorageState().equals("mounted");
    }
    catch (Exception e)
    {
      return false;
    }
    if (mounted)
      return true;
    return false;
  }
}
