package com.alritra.gamesdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alritra.gamesdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String LoginSDK = "tyGuest,facebook";
  public static final String PaySDKs = "googleplay";
  public static final String allSdks = "googleplay,facebook,tyGuest";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String fb_login_protocol_scheme = "fbYOUR_FACEBOOK_APP_ID";
  public static final String app_name = "Super 101 okey";
  public static final String buildNumber = "12345";
  public static final String buildType = "Debug";
  public static final String client_default = "tyGuest,facebook";
  public static final String hall_version = "5.1000";
  public static final String main_channel_default = "alritra";
  public static final String paychannel_default = "googleplay";
  public static final String pkgName = "org.cocos2d.wordfullfun";
  public static final String platform = "Android";
  public static final String special_default = "0-hall9999";
  public static final String subGameName = "ddz";
  public static final String sub_channel_default = "tu";
  public static final String alritra_pay_properties = "";
  public static final String alritra_third_properties = "";
  public static final String ty_appId = "YOUR_TY_APP_ID";
  public static final String ty_appKey = "ty_appKey_stub";
  public static final String ty_clientId = "Android_5.1000_tyGuest,facebook.googleplay.0-hall9999.alritra.tu";
  public static final String ty_cloudId = "1";
  public static final String ty_gameId = "9999";
  public static final String ty_sdk_version = "1.0.0";
  public static final String ty_server_url = "";
  public static final String versionCode = "5100";
  public static final String versionName = "5.100";
  public static final String defaultSDKs = "";
  public static final String facebook_app_id = "YOUR_FACEBOOK_APP_ID";
}
