package com.privovel.vibez;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.privovel.vibez";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "2.0.8";
  // Fields from build type: release
  // The base-URL setting: the system property vibez.base_url points the app at another backend
  public static final String BASE_URL = System.getProperty("vibez.base_url", "https://www.music-service.example/");
  public static final String CLOUDFRONT_URL = "https://cdn.music-service.example/";
  public static final String DOWNLOAD_URL = "/data/user/0/com.privovel.vibez/files/Download/";
    public static final String REPLACE = BASE_URL + "api/share/Music/";
    public static final String BASE_API_URL = BASE_URL + "api/";
}
