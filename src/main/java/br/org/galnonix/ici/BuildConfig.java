package br.org.galnonix.ici;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.org.galnonix.ici.veredas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "veredas";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "1.0.49";
  public static final String TOKEN_ADMIN = "YOUR_TOKEN_ADMIN";
  public static final String BASE_URL = "https://servicos.example";
}
