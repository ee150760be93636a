/*
 * Enumerates the four device contexts, native and web for both Android and iOS, pairing the Appium
 * context name with the SeeTest name, a native flag and the dictionary used to translate locators
 * and attributes for that context.
 */
package com.torlelin.appium;

enum ESTContext {
  ANDROID_NATIVE("NATIVE_APP", "NATIVE", true, STAppiumToSeeTestDictionaries.androidNative),
  ANDROID_WEB("WEBVIEW_1", "WEB", false, STAppiumToSeeTestDictionaries.androidWeb),
  IOS_NATIVE("NATIVE_APP", "NATIVE", true, STAppiumToSeeTestDictionaries.iosNative),
  IOS_WEB("WEBVIEW_1", "WEB", false, STAppiumToSeeTestDictionaries.iosWeb);

  public final String appiumName;
  public final String seetestName;
  public final IDictionary dict;
  /**
   * Read by STAndroidNavigation.back to choose between the device Back key and web navigation.
   */
  public final boolean isNative;

  private ESTContext(String appiumName, String seetestName, boolean isNative, IDictionary dictionary) {
    this.appiumName = appiumName;
    this.seetestName = seetestName;
    this.dict = dictionary;
    this.isNative = isNative;
  }
}
