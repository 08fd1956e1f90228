/*
 * Builds device report payloads as a JSONObject with numbered string keys, and frames byte
 * payloads for transport. collect and collectUseless fill the same 25 keys from DeviceInfo,
 * TelephonyInfo and the AppConfig, differing only in key "23", and toJsonString serializes the
 * result. withTimestamp rewrites "23" in an already serialized report. The static pack writes two
 * length-prefixed blocks under a header, then gzips and encrypts them with AesCipher; unpack
 * reverses only the encryption and the gzip.
 */
package com.baidu.bair.impl.util;

import android.content.Context;

import com.baidu.bair.ext.AppConfig;
import com.baidu.bair.ext.env.info.TelephonyInfo;
import com.baidu.bair.impl.crypto.aes.AesCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPacket
{
  /**
   * Static, so the device ID is looked up once per process and shared by every packet; the other
   * cached fields live per instance and are filled on each packet's first collect call.
   */
  private static String deviceId;
  private String osVersion;
  private String model;
  private String manufacturer;
  private String macAddress;
  private String screenSize;
  private String carrier;
  private String channel;
  private String countryCode;
  private String versionCode;
  /**
   * Public and set to null when building fails, so callers reading it directly must handle null.
   */
  public JSONObject data = new JSONObject();

  /**
   * The version string is parsed as an int into key "14" at collect time.
   */
  public ReportPacket(String paramString)
  {
    this.versionCode = paramString;
  }

  /**
   * Fills data and returns this so calls can chain; collecting twice on one packet overwrites the
   * same keys.
   */
  public ReportPacket collect(Context paramContext, AppConfig paramAppConfig, String paramString)
  {
    try
    {
      // Each cached value is fetched only while it is null; a null source is stored as "<error>",
      // so the lookup is not retried for this packet.
      if (deviceId == null)
        deviceId = (String)ValueUtils.defaultIfNull(DeviceInfo.getDeviceId(paramContext), "<error>");
      if (osVersion == null)
        osVersion = (String)ValueUtils.defaultIfNull(DeviceInfo.getOsVersion(), "<error>");
      if (model == null)
        model = (String)ValueUtils.defaultIfNull(DeviceInfo.getDeviceModel(), "<error>");
      if (manufacturer == null)
        manufacturer = (String)ValueUtils.defaultIfNull(DeviceInfo.getManufacturer(), "<error>");
      if (macAddress == null)
        macAddress = (String)ValueUtils.defaultIfNull(DeviceInfo.getMacAddress(paramContext), "<error>");
      if (carrier == null)
        carrier = (String)ValueUtils.defaultIfNull(TelephonyInfo.getCarrier(paramContext), "<error>");
      if (channel == null)
        channel = (String)ValueUtils.defaultIfNull(DeviceInfo.getChannel(paramContext), "<error>");
      if (screenSize == null)
        screenSize = (String)ValueUtils.defaultIfNull(TelephonyInfo.getScreenSize(paramContext), "<error>");
      if (countryCode == null)
        countryCode = (String)ValueUtils.defaultIfNull(TelephonyInfo.getCountryCode(), "<error>");
      // Keys are the numbers 1 to 25 as strings; a value that could not be read carries the
      // "<error>" text instead of being left out, except keys 13 and 14, which fall back to 0.
      this.data.put("1", deviceId);
      this.data.put("2", osVersion);
      this.data.put("3", model);
      this.data.put("4", manufacturer);
      this.data.put("5", ValueUtils.defaultIfNull(DeviceInfo.getLanguage(), "<error>"));
      this.data.put("6", ValueUtils.defaultIfNull(DeviceInfo.getCountry(), "<error>"));
      this.data.put("7", ValueUtils.defaultIfNull(paramAppConfig.getProductId(), "<error>"));
      this.data.put("8", macAddress);
      this.data.put("9", ValueUtils.defaultIfNull(DeviceInfo.getIpAddress(paramContext), "<error>"));
      this.data.put("10", ValueUtils.defaultIfNull(paramAppConfig.getProductName(), "<error>"));
      this.data.put("11", ValueUtils.defaultIfNull(DeviceInfo.getSimOperator(paramContext.getApplicationContext()), "<error>"));
      this.data.put("12", ValueUtils.defaultIfNull(DeviceInfo.getScreenSize(paramContext.getApplicationContext()), "<error>"));
      // toIntOr turns a null or empty string into 0, but throws NumberFormatException for
      // non-numeric text, which the JSONException catch below does not handle.
      this.data.put("13", ValueUtils.toIntOr(paramAppConfig.getAppId(), 0));
      this.data.put("14", ValueUtils.toIntOr(versionCode, 0));
      this.data.put("15", carrier);
      this.data.put("16", ValueUtils.defaultIfNull(DeviceInfo.getNetworkType(paramContext), "<error>"));
      // The boolean is never null, so key 17 always holds true or false.
      this.data.put("17", ValueUtils.defaultIfNull(Boolean.valueOf(DeviceInfo.isSdCardMounted()), "<error>"));
      this.data.put("18", ValueUtils.defaultIfNull(TelephonyInfo.getNetworkName(paramContext), "<error>"));
      this.data.put("19", channel);
      this.data.put("20", screenSize);
      this.data.put("21", countryCode);
      // Key 22 is fixed at 1 in both collect methods.
      this.data.put("22", Integer.valueOf(1));
      this.data.put("23", ValueUtils.defaultIfNull(DeviceInfo.getCurrentTime(), "<error>"));
      this.data.put("24", ValueUtils.defaultIfNull(paramString, "<error>"));
      this.data.put("25", ValueUtils.defaultIfNull(paramAppConfig.getAppKey(), "<error>"));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      // A failed put discards the whole object, so toJsonString later returns an empty string.
      this.data = null;
    }
    return this;
  }

  /**
   * Same fields and defaults as collect, except key 23 holds a fixed marker string instead of the
   * current time.
   */
  public ReportPacket collectUseless(Context paramContext, AppConfig paramAppConfig, String paramString)
  {
    try
    {
      if (deviceId == null)
        deviceId = (String)ValueUtils.defaultIfNull(DeviceInfo.getDeviceId(paramContext), "<error>");
      if (osVersion == null)
        osVersion = (String)ValueUtils.defaultIfNull(DeviceInfo.getOsVersion(), "<error>");
      if (model == null)
        model = (String)ValueUtils.defaultIfNull(DeviceInfo.getDeviceModel(), "<error>");
      if (manufacturer == null)
        manufacturer = (String)ValueUtils.defaultIfNull(DeviceInfo.getManufacturer(), "<error>");
      if (macAddress == null)
        macAddress = (String)ValueUtils.defaultIfNull(DeviceInfo.getMacAddress(paramContext), "<error>");
      if (carrier == null)
        carrier = (String)ValueUtils.defaultIfNull(TelephonyInfo.getCarrier(paramContext), "<error>");
      if (channel == null)
        channel = (String)ValueUtils.defaultIfNull(DeviceInfo.getChannel(paramContext), "<error>");
      if (screenSize == null)
        screenSize = (String)ValueUtils.defaultIfNull(TelephonyInfo.getScreenSize(paramContext), "<error>");
      if (countryCode == null)
        countryCode = (String)ValueUtils.defaultIfNull(TelephonyInfo.getCountryCode(), "<error>");
      this.data.put("1", deviceId);
      this.data.put("2", osVersion);
      this.data.put("3", model);
      this.data.put("4", manufacturer);
      this.data.put("5", ValueUtils.defaultIfNull(DeviceInfo.getLanguage(), "<error>"));
      this.data.put("6", ValueUtils.defaultIfNull(DeviceInfo.getCountry(), "<error>"));
      this.data.put("7", ValueUtils.defaultIfNull(paramAppConfig.getProductId(), "<error>"));
      this.data.put("8", macAddress);
      this.data.put("9", ValueUtils.defaultIfNull(DeviceInfo.getIpAddress(paramContext), "<error>"));
      this.data.put("10", ValueUtils.defaultIfNull(paramAppConfig.getProductName(), "<error>"));
      this.data.put("11", ValueUtils.defaultIfNull(DeviceInfo.getSimOperator(paramContext.getApplicationContext()), "<error>"));
      this.data.put("12", ValueUtils.defaultIfNull(DeviceInfo.getScreenSize(paramContext.getApplicationContext()), "<error>"));
      this.data.put("13", ValueUtils.toIntOr(paramAppConfig.getAppId(), 0));
      this.data.put("14", ValueUtils.toIntOr(versionCode, 0));
      this.data.put("15", carrier);
      this.data.put("16", ValueUtils.defaultIfNull(DeviceInfo.getNetworkType(paramContext), "<error>"));
      this.data.put("17", ValueUtils.defaultIfNull(Boolean.valueOf(DeviceInfo.isSdCardMounted()), "<error>"));
      this.data.put("18", ValueUtils.defaultIfNull(TelephonyInfo.getNetworkName(paramContext), "<error>"));
      this.data.put("19", channel);
      this.data.put("20", screenSize);
      this.data.put("21", countryCode);
      this.data.put("22", Integer.valueOf(1));
      this.data.put("23", "report_useless_data");
      this.data.put("24", ValueUtils.defaultIfNull(paramString, "<error>"));
      this.data.put("25", ValueUtils.defaultIfNull(paramAppConfig.getAppKey(), "<error>"));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      this.data = null;
    }
    return this;
  }

  /**
   * Parses a serialized report, sets key 23 to the current time and serializes it again; on a
   * parse or put failure, the input string is returned unchanged.
   */
  public static String withTimestamp(String paramString)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      localJSONObject.put("23", ValueUtils.defaultIfNull(DeviceInfo.getCurrentTime(), "<error>"));
      paramString = localJSONObject.toString();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return paramString;
  }

  // layout before gzip: total length, reserved short, then two length-prefixed blocks; the gzip output is encrypted
  public static byte[] pack(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    // Counts every byte written below: 4 for this total, 2 for the reserved short, and 4 plus the
    // length of each block. Example: blocks of 10 and 20 bytes give 10 + 4 + 6 + 4 + 20 = 44,
    // which matches 4 + 2 + 4 + 10 + 4 + 20.
    int i = paramArrayOfByte1.length + 4 + 6 + (4 + paramArrayOfByte2.length);
    GZIPOutputStream localGZIPOutputStream = null;
    DataOutputStream localDataOutputStream = null;
    try
    {
      localGZIPOutputStream = new GZIPOutputStream(localByteArrayOutputStream);
      localDataOutputStream = new DataOutputStream(localGZIPOutputStream);
      localDataOutputStream.writeInt(i);
      localDataOutputStream.writeShort(0);
      localDataOutputStream.writeInt(paramArrayOfByte1.length);
      localDataOutputStream.write(paramArrayOfByte1);
      localDataOutputStream.writeInt(paramArrayOfByte2.length);
      localDataOutputStream.write(paramArrayOfByte2);
      // Closing the data stream also closes the gzip stream and writes its trailer, which must
      // happen before toByteArray or the compressed data is cut short.
      localDataOutputStream.close();
      localGZIPOutputStream.close();
      // Encryption is applied to the complete gzip output, header bytes included.
      byte[] arrayOfByte = AesCipher.encrypt(localByteArrayOutputStream.toByteArray());
      localByteArrayOutputStream.close();
      return arrayOfByte;
    }
    catch (IOException localIOException)
    {
      try
      {
        if (localDataOutputStream != null)
          localDataOutputStream.close();
        if (localGZIPOutputStream != null)
          localGZIPOutputStream.close();
        localByteArrayOutputStream.close();
      }
      catch (IOException localIOException1)
      {
        localIOException1.printStackTrace();
      }
      localIOException.printStackTrace();
      // Any I/O error yields null after the streams are closed; a null input array throws before
      // the try is reached.
      return null;
    }
  }

  /**
   * Reads until available reports 0, which GZIPInputStream does once the end of the compressed
   * data is reached; a read returning -1 adds nothing.
   */
  private static byte[] readAll(GZIPInputStream paramGZIPInputStream)
    throws IOException
  {
    byte[] arrayOfByte = new byte[8192];
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    while (paramGZIPInputStream.available() > 0)
    {
      int i = paramGZIPInputStream.read(arrayOfByte, 0, 8192);
      if (i > 0)
        localByteArrayOutputStream.write(arrayOfByte, 0, i);
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Returns the decompressed bytes without parsing any header from them; null input, a null
   * decrypt result or a gzip error gives null.
   */
  public static byte[] unpack(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte == null)
      return null;
    byte[] arrayOfByte2 = AesCipher.decrypt(paramArrayOfByte);
    if (arrayOfByte2 == null)
      return null;
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte2);
    DataInputStream localDataInputStream = null;
    GZIPInputStream localGZIPInputStream = null;
    try
    {
      localDataInputStream = new DataInputStream(localByteArrayInputStream);
      localGZIPInputStream = new GZIPInputStream(localDataInputStream);
      byte[] arrayOfByte1 = readAll(localGZIPInputStream);
      localByteArrayInputStream.close();
      localDataInputStream.close();
      localGZIPInputStream.close();
      return arrayOfByte1;
    }
    catch (IOException localIOException)
    {
      try
      {
        if (localDataInputStream != null)
          localDataInputStream.close();
        if (localGZIPInputStream != null)
          localGZIPInputStream.close();
      }
      catch (IOException localIOException1)
      {
        localIOException1.printStackTrace();
      }
      localIOException.printStackTrace();
      return null;
    }
  }

  /**
   * Returns an empty string when data is null, and never returns null itself.
   */
  public String toJsonString()
  {
    if (this.data != null)
    {
      String str = this.data.toString();
      return str == null ? "" : str;
    }
    return "";
  }
}
