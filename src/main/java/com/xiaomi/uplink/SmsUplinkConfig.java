/*
 * Constants for the SMS uplink flow: scene ids sent to the server, direction and region strings,
 * and the preference key for the cached gateway ticket.
 */
package com.xiaomi.uplink;

public class SmsUplinkConfig {

  public enum UplinkScene {
    /** login-scene */
    LOGIN("LG"),
    /** register-scene */
    REGISTER("RG");


    String sceneId;
    UplinkScene(String sceneId) {
      this.sceneId = sceneId;
    }
    public String getSceneId() {
      return this.sceneId;
    }
  }


  public static final String SCENE_LOGIN_NAME = "login";
  public static final String MO_DIRECTION = "MO";

  public static final String PH_REGION = "PH";
  public static final String DEFAULT_COUNTRY = PH_REGION;

  /**
   * SmsGatewayClient reads and writes the serialized ticket under this key.
   */
  public static final String GATEWAY_CONFIG_KEY = "sms_gw_config_v2";
  public static final int CONFIG_VERSION = 2;

}
