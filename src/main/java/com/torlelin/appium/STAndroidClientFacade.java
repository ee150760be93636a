/*
 * Turns Android driver operations into commands on the inherited mClient: shell and adb commands
 * through run, named device actions, and install, launch and close calls. Network state is read
 * from and written to three global settings, packed into a bitmask when read. Key presses go
 * through a fixed lookup table, and element queries go through getElementPropertyInt with names
 * from STAttributes.stName.
 */
package com.torlelin.appium;

import io.appium.java_client.android.AndroidKeyCode;
import io.appium.java_client.android.Connection;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.WebDriverException;

class STAndroidClientFacade extends STClientFacade {

  public STAndroidClientFacade(STAndroidState state) {
    super(state);
  }

  public void startActivity(String appPackage, String appActivity,
                            String appWaitPackage, String appWaitActivity,
                            String intentAction, String intentCategory, String intentFlags, String optionalIntentArguments, boolean stopApp) {
    // Package "com.app", activity ".Main" and stopApp true give "am start -n com.app/.Main -S";
    // the component is added only when both package and activity are given.
    StringBuilder b = new StringBuilder("am start");
    if (appPackage != null && appActivity != null) {
      b.append(" -n " + appPackage + "/" + appActivity);
    }
    if (intentAction != null) b.append(" -a " + intentAction);
    if (intentCategory != null) b.append(" -c " + intentCategory);
    if (intentFlags != null) b.append(" -f " + intentFlags);
    // Extra arguments are appended as they are, unparsed.
    if (optionalIntentArguments != null) b.append(" " + optionalIntentArguments);
    if (stopApp) b.append(" -S");
    mClient.run(b.toString());
  }

  public void closeApp(STAndroidApp aut) {
    mClient.applicationClose(aut.packageName);
  }

  public void launchApp(STAndroidApp aut) {
    // A browser app name takes precedence, and then nothing is installed.
    if (aut.browserAppName != null) {
      mClient.launch(aut.browserAppName, false, aut.stopOnReset);
    } else {
      if (aut.appPath != null) {
        // Installing first means a given app path is in place before the launch below.
        mClient.install(aut.appPath, aut.toInstrument, aut.noReset);
      }
      if (aut.packageName != null && aut.activityName != null) {
        // The launch uses fullActivityName, although the check is on packageName and activityName.
        mClient.launch(aut.fullActivityName, aut.toInstrument, aut.stopOnReset);
      }
    }
  }

  public void pushFile(String remotePath, byte[] base64Data) {
    File f = null;
    try {
      // createTempFile already creates the file on disk
      f = File.createTempFile("push_" + System.currentTimeMillis(), null);
      // The bytes are written to the file exactly as received; this method does no decoding.
      FileUtils.writeByteArrayToFile(f, base64Data);
      mClient.run("adb push " + f.getAbsolutePath() + " " + remotePath);
    } catch (Exception e) {
      // Any failure, from the temp file, the write or the push, surfaces as a WebDriverException.
      throw new WebDriverException(e);
    } finally {
      // Runs whether or not the push worked; deleteQuietly also accepts the null f left when
      // createTempFile throws.
      FileUtils.deleteQuietly(f);
    }
  }

  public void pushFile(String remotePath, File file) {
    mClient.run("adb push " + file.getAbsolutePath() + " " + remotePath);
  }

  /**
   * Key codes absent from this map make pressKeyCode throw instead of sending a device action.
   */
  private static Map<Integer, String> mapPressKeyCode = new HashMap<Integer, String>();

  static {
    mapPressKeyCode.put(AndroidKeyCode.KEYCODE_HOME, "Home");
    mapPressKeyCode.put(AndroidKeyCode.KEYCODE_BACK, "Back");
    mapPressKeyCode.put(AndroidKeyCode.KEYCODE_ESCAPE, "Esc");
    mapPressKeyCode.put(AndroidKeyCode.KEYCODE_POWER, "Power");
    mapPressKeyCode.put(AndroidKeyCode.KEYCODE_WAKEUP, "Wake");
    mapPressKeyCode.put(AndroidKeyCode.KEYCODE_MENU, "Menu");
    mapPressKeyCode.put(AndroidKeyCode.KEYCODE_F2, "F2");
    mapPressKeyCode.put(AndroidKeyCode.KEYCODE_VOLUME_UP, "Volume Up");
    mapPressKeyCode.put(AndroidKeyCode.KEYCODE_VOLUME_DOWN, "Volume Down");
    mapPressKeyCode.put(AndroidKeyCode.KEYCODE_APP_SWITCH, "Recent Apps");
  }

  public void pressKeyCode(int key) {
    String cmd = mapPressKeyCode.get(key);
    // Only the keys mapped to device actions above can be pressed.
    if (cmd == null) STExceptions.throwMethodNotImplementedException();
    mClient.deviceAction(cmd);
  }

  public String getFocusedActivityName() {
    String cmd = "adb shell \"dumpsys window windows | grep mFocusedApp\"";
    String res = mClient.run(cmd);
    // matches needs the whole output to equal "mFocusedApp=null", so the same text with a trailing
    // newline goes on to the pattern.
    if (res.matches("mFocusedApp=null")) return null;
    // A line such as "mFocusedApp=X{ ActivityRecord{abc u0 com.app/.Main t12}}" gives group 1
    // "com.app" and group 2 ".Main"; the greedy ".+Record" lands on the last "Record{".
    Pattern p = Pattern.compile("mFocusedApp.+Record\\{.*\\s([^\\s\\/\\}]+)\\/([^\\s\\/\\}\\,]+)\\,?(\\s[^\\s\\/\\}]+)*\\}");
    Matcher m = p.matcher(res);
    String activityName = null;
    if (m.find()) {
      activityName = m.group(2);
    }
    return activityName;
  }

    public Connection getConnection() {
        final String resAirplaneMode = mClient.run("adb shell settings get global airplane_mode_on");
        // After trimming, any output but "0", empty text included, counts as on; only a null
        // result counts as off.
        final boolean isAirplaneModeOn = resAirplaneMode != null && !resAirplaneMode.trim().equals("0");
        final String resIsWifiOn = mClient.run("adb shell settings get global wifi_on");
        final boolean isWifiOn = resIsWifiOn != null && !resIsWifiOn.trim().equals("0");
        final String resIsDataOn = mClient.run("adb shell settings get global mobile_data");
        final boolean isDataOn = resIsDataOn != null && !resIsDataOn.trim().equals("0");
        // Airplane, wifi and data give bits 1, 2 and 4; wifi and data on with airplane off makes
        // 6, which is ALL.
        final int bm = (isAirplaneModeOn?1:0) | (isWifiOn?2:0) | (isDataOn?4:0);
        switch (bm) {
            case 0: return Connection.NONE;
            // Airplane mode wins over the wifi and data settings it leaves on.
            case 1: case 3: case 5: case 7: return Connection.AIRPLANE;
            case 2: return Connection.WIFI;
            case 4: return Connection.DATA;
            case 6: return Connection.ALL;
            default:
                throw new WebDriverException("The unknown network connection type has been returned. The bitmask is " + bm);
        }
    }

    public void setConnection(Connection connection) {
        // Only AIRPLANE turns airplane mode on, and NONE writes 0 to all three settings; the
        // writes run in the order airplane, wifi, data.
        final boolean isAirplaneModeOn = connection == Connection.AIRPLANE;
        final boolean isWifiOn = (connection == Connection.WIFI) || (connection == Connection.ALL);
        final boolean isDataOn = (connection == Connection.DATA) || (connection == Connection.ALL);
        mClient.run("adb shell settings put global airplane_mode_on " + (isAirplaneModeOn?1:0));
        mClient.run("adb shell settings put global wifi_on " + (isWifiOn?1:0));
        mClient.run("adb shell settings put global mobile_data " + (isDataOn?1:0));
    }

    /**
     * Splits on single spaces and returns the text after the first "=" of the first token named
     * target: "mShowingLockscreen=true mDream=false" gives "true". Null input, or a token equal to
     * target with no "=", throws inside and returns null.
     */
    private static String findVal(String input, String target) {
        try {
            for (String str : input.trim().split(" ")) {
                String[] parts = str.split("=");
                if (parts[0].equals(target)) {
                    return parts[1];
                }
            }
            return null;
        } catch (Exception e) {e.printStackTrace(); return null;}
    }

  public boolean isLocked() {
    String cmd1 = "adb shell \"dumpsys window | grep mShowingLockscreen\"";
    boolean isShowingLockscreen = "true".equals(findVal(mClient.run(cmd1), "mShowingLockscreen"));

    String cmd2 = "adb shell \"dumpsys window | grep mCurrentFocus\"";
    boolean isCurrentFocusOnKeyguard = mClient.run(cmd2).contains("Keyguard");

    String cmd3 = "adb shell \"dumpsys window | grep mScreenOnFully\"";
    boolean isScreenOnFully= "true".equals(findVal(mClient.run(cmd3), "mScreenOnFully"));

    // A missing or unreadable mScreenOnFully gives null, which counts as not fully on, so the
    // device is reported locked.
    if(isShowingLockscreen || isCurrentFocusOnKeyguard || !isScreenOnFully)
      return true;
    return false;
  }

  public void openNotifications() {
    mClient.run("adb shell service call statusbar 1");
  }

  /**
   * When appPath is set, launchApp installs again before launching.
   */
  public void resetApp(STAndroidApp aut) {
    closeApp(aut);
    launchApp(aut);
  }

  @Override
  public void close() {
    super.close();
  }
  public void dontStopAppOnReset(STAndroidApp aut, boolean dontStop){
    aut.setDontStopAppOnReset(dontStop);
  }
  public void runAppInBackground(STAndroidApp aut, int seconds){
    // The full activity name serves as the app identifier here.
    runAppInBackground(aut.fullActivityName, seconds);
  }
  public String getID(STAndroidApp aut, STElementIdentity elm){
    String stID = getElementPropertyInt(elm, STAttributes.stName("id"));
    // An id of "login" in package "com.app" becomes "com.app:id/login"; a null id or package
    // returns the id unchanged.
    return ST2AppiumConvert.id(aut.packageName, stID);
  }
  public boolean isSelected(STElementIdentity elm){
    return ("true".equalsIgnoreCase(getElementPropertyInt(elm, STAttributes.stName("selected"))));
  }
}
