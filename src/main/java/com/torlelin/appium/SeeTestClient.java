package com.torlelin.appium;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * SeeTestClient Java Client for Appium. This client enables you to use high-level SeeTest commands for an Appium test.
 * With SeeTestClient you can perform testing actions that are not available in Appium, such as working with Device Cloud,
 * using image-based object recognition as part of your test flow, and using reporting capabilities. In addition,
 * you can use SeeTestClient to perform any Appium action.
 * 
 * <ol>
 *   <li>Create an instance of SeeTestClient: <code>SeeTestClient client = new SeeTestClient(driver)</code>.
 *   The parameter <code>driver</code> must be the driver instance from the Appium client.</li>
 * 
 *   <li>To check the error messages:</br>
 *   If a method indicates that an error occurred and you need the detailed error message that was returned, use the
 *   <code>getLastCommandResultMap()</code> call. This call returns a Map containing all the output parameters that were returned on the last command.
 *   </li>
 * </ol>
 */

@SuppressWarnings("unchecked")
public final class SeeTestClient
{
    private final RemoteWebDriver                 mDriver;
    /**
     * Starts empty so that the getter returns an empty map, not null, before the first command.
     * Every command replaces this map rather than merging into it. Commands issued from several
     * threads on one instance would therefore overwrite each other's result.
     */
    private Map<String, Object>                   mLastCommandResultMap = new HashMap<String, Object>();
    /**
     * One Gson instance serves all clients. Gson is thread-safe, so sharing it needs no locking.
     */
    private static final Gson                     mJsonParser           = new Gson();
    private static final String                   mVersion              = "11.4";
    private static final String                   mBuild                = "545_debug";


    /**
     * Creates the client and prepares it to run SeeTest commands in a Appium test.
     * @param driver The driver object of the Appium client. The client will use this driver object to perform SeeTest commands.
     */
    public SeeTestClient(RemoteWebDriver driver)
    {
        // The driver is not checked here. A null driver fails with NullPointerException on the
        // first command, not in the constructor.
        mDriver = driver;
    }

    private void setLastCommandResultMap(Map<String, Object> map)
    {
        mLastCommandResultMap = map;
    }

    /**
     * Shorthand for commands whose reply is checked only for its status.
     */
    private void execute(String commandName)
    {
        execute(commandName, null, null);
    }

    /**
     * Runs one command and throws RuntimeException, naming the command, unless the reply has a
     * "status" of true. When paramToReturn is given, returns that field converted according to
     * convertTo; otherwise returns null.
     */
    private <T> T execute(String commandName, String paramToReturn, Class<T> convertTo)
    {
        // The whole command is the script text, with no script arguments. The value the driver
        // returns must print as a JSON object, since its toString is what gets parsed.
        Object result = mDriver.executeScript(commandName);

        // Gson turns the reply into plain Java types: JSON numbers become Double, booleans
        // Boolean, arrays List and objects nested Map. A requested field must already have the
        // JSON type that the caller's cast expects. A null reply from the driver fails here with a
        // NullPointerException, and no map is stored for it.
        Map<String, Object> map = mJsonParser.fromJson(result.toString(), Map.class);
        // The reply map is stored before the status checks. This way getLastCommandResultMap still
        // shows the server's reply, including any error details, when this method throws.
        setLastCommandResultMap(map);
        if (!map.containsKey("status"))
        {
            // A reply without a "status" key counts as a failure, even though its map has already
            // been stored.
            throw new RuntimeException("Failure to execute : " + commandName + " .result map doesn't contains 'status' key");
        }

        String status = map.get("status").toString();
        // Boolean.valueOf accepts only the text "true", ignoring case. A JSON true and the string
        // "true" both pass; false or any other text makes the command count as failed.
        if (!(Boolean.valueOf(status)))
        {
            throw new RuntimeException("Failure to execute : " + commandName + " .result map 'status' is not true but status=" + status);
        }

        // Commands run only for their effect pass null here; for them a true status is the whole
        // check.
        if (paramToReturn == null)
        {
            return null;
        } else
        {
            // When a value is requested, a true status is not enough: a missing field is also a
            // failure. The map from this reply stays available through getLastCommandResultMap.
            if (!map.containsKey(paramToReturn))
            {
                throw new RuntimeException("Failure to execute : " + commandName + " .result map doesn't contain '" + paramToReturn + "'");
            } else
            {
                if (Boolean.class == convertTo)
                {
                    // Same toString rule as for "status": only "true", in any case, gives true.
                    // Any other value returns false instead of throwing.
                    return (T) Boolean.valueOf((map.get(paramToReturn).toString()));
                } else if (String[].class == convertTo)
                {
                    // The field must be a JSON array, or this cast throws ClassCastException.
                    // Elements that are not strings, such as numbers parsed as Double, make
                    // toArray throw ArrayStoreException. Example: ["a","b"] becomes a String[] of
                    // length 2, and [] gives an empty array.
                    List<String> list = (List<String>) map.get(paramToReturn);
                    return (T) list.toArray(new String[list.size()]);
                } else
                {
                    // Unchecked cast: a type mismatch is not caught here but surfaces as
                    // ClassCastException where the caller's return type forces it. For example, a
                    // numeric field arrives as Double and fails when the caller expects a String.
                    return (T) map.get(paramToReturn);
                }
            }
        }
    }

    static String escapeScript(String script)
    {
        return script.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Retruns a Map of the output fields returned by the last SeeTestClient command.
     * Use this Map to obtain more detailed information on the success or failure of the last command, if necessary.
     */
    public Map<String, Object> getLastCommandResultMap()
    {
        // Returns the stored map itself, not a copy. Each command replaces the reference, so a map
        // obtained earlier keeps holding the earlier reply.
        return mLastCommandResultMap;
    }
    
    /**
     * Returns the SeeTestClient version 
     */
    public String getVersion(){
    	return mVersion;
    }
    
    /**
     * Returns the SeeTestClient version with the build
     */
    public String getVersionWithBuild(){
    	// Example: version "11.4" and build "545_debug" give "11.4.545_debug".
    	return mVersion + "." + mBuild;    	
    }

    /**
     * Clears all application's data from testing device
     * @param packageName Parameter is ignored in iOS, in Android it is the package name. 
     */
    public void applicationClearData(String packageName)
    {
        execute("client:client.applicationClearData(\"" + packageName + "\"" + ")");
    }

    /**
     * Kills the specified running application
     * @param packageName Parameter is ignored in iOS, in Android it is the package name.
     * @return Returns 'true' if the application was found and closed, or 'false' if the application was not found or not closed.
     */
    public boolean applicationClose(String packageName)
    {
        // Boolean-returning commands return false only when the command itself succeeded and
        // "found" is not true. A failed command throws instead of returning false.
        return execute("client:client.applicationClose(\"" + packageName + "\"" + ")", "found", Boolean.class);
    }

    /**
     * Clears the devices log files.
     */
    public void clearDeviceLog()
    {
        execute("client:client.clearDeviceLog()");
    }

    /**
     * Reverts the device's location to the physical location, if it was mocked.
     */
    public void clearLocation()
    {
        execute("client:client.clearLocation()");
    }

    /**
     * Clicks the element specified.
     * @param zone Any text on screen
     * @param element Text description of the element
     * @param index Index: 0 for auto ,  N → for reading string N 
     * @param clickCount Number of times to click the element
     */
    public void click(String zone, String element, int index, int clickCount)
    {
        // Each command goes out as one script string. String arguments sit between double quotes
        // exactly as given, and numbers and booleans appear in their Java text form. Example:
        // click("NATIVE", "OK", 0, 1) sends client:client.click("NATIVE","OK",0,1).
        execute("client:client.click(\"" + zone + "\"" + "," + "\"" + element + "\"" + "," + index + "," + clickCount + ")");
    }

    /**
     * Clicks the coordinate specified.
     * @param x X coordinate
     * @param y Y coordinate
     * @param clickCount Number of times to click the coordinate
     */
    public void clickCoordinate(int x, int y, int clickCount)
    {
        // Coordinates and the count are written as decimal ints. Example: clickCoordinate(100,
        // 200, 1) sends client:client.clickCoordinate(100,200,1).
        execute("client:client.clickCoordinate(" + x + "," + y + "," + clickCount + ")");
    }

    /**
     * Hides the device's keyboard.
     */
    public void closeKeyboard()
    {
        execute("client:client.closeKeyboard()");
    }

    /**
     * Performs a device action, such as keypad events.
     * @param action Key name (MENU, HOME, BACK, DPAD_LEFT, VOL_DOWN and others)
     */
    public void deviceAction(String action)
    {
        execute("client:client.deviceAction(\"" + action + "\"" + ")");
    }

    /**
     * Drags the element specified.
     * @param zone Any text on screen
     * @param element Text description of the element
     * @param index Index: 0 for auto ,  N → for reading string N 
     * @param xOffset X offset
     * @param yOffset Y offset
     */
    public void drag(String zone, String element, int index, int xOffset, int yOffset)
    {
        execute("client:client.drag(\"" + zone + "\"" + "," + "\"" + element + "\"" + "," + index + "," + xOffset + "," + yOffset + ")");
    }

    /**
     * Drags between the specified coordinates.
     * @param x1 X coordinate to drag from
     * @param y1 Y coordinate to drag from
     * @param x2 X coordinate to drag to
     * @param y2 Y coordinate to drag to
     * @param time Time to perform the drag in milliseconds
     */
    public void dragCoordinates(int x1, int y1, int x2, int y2, int time)
    {
        execute("client:client.dragCoordinates(" + x1 + "," + y1 + "," + x2 + "," + y2 + "," + time + ")");
    }

    /**
     * Drags the first element specified and drops it onto the second element specified.
     * @param zone Any text on screen
     * @param dragElement Text description of the element to drag
     * @param dragIndex Index: 0 for auto ,  N → for reading string N 
     * @param dropElement Text description of the element to drop
     * @param dropIndex Index: 0 for auto ,  N → for reading string N 
     */
    public void dragDrop(String zone, String dragElement, int dragIndex, String dropElement, int dropIndex)
    {
        execute("client:client.dragDrop(\"" + zone + "\"" + "," + "\"" + dragElement + "\"" + "," + dragIndex + "," + "\"" + dropElement + "\"" + "," + dropIndex + ")");
    }

    /**
     * Reads the value of the specified property of the element found.
     * @param zone Any text on screen
     * @param element Text description of the element
     * @param index Index: 0 for auto ,  N → for reading string N 
     * @param property Property name
     * @return Property value
     */
    public String elementGetProperty(String zone, String element, int index, String property)
    {
        return execute("client:client.elementGetProperty(\"" + zone + "\"" + "," + "\"" + element + "\"" + "," + index + "," + "\"" + property + "\"" + ")", "text", String.class);
    }

    /**
     * Reads the text within the specified element.
     * @param zone Any text on screen
     * @param element Text description of the element
     * @param index Index: 0 for auto ,  N → for reading string N 
     * @return Text within the element
     */
    public String elementGetText(String zone, String element, int index)
    {
        return execute("client:client.elementGetText(\"" + zone + "\"" + "," + "\"" + element + "\"" + "," + index + ")", "text", String.class);
    }

    /**
     * Selects and clicks a value or index within an element list.
     * @param listLocator Text to find the list container (regular expressions are supported)
     * @param elementLocator Text to find the element from the list to select (regular expressions are supported)
     * @param index Index of the list element to select
     * @param click 'true' to click the element, or 'false' to select the exact match
     */
    public void elementListSelect(String listLocator, String elementLocator, int index, boolean click)
    {
        // Booleans are written as the words true or false. Example: elementListSelect("list",
        // "item", 2, true) sends client:client.elementListSelect("list","item",2,true).
        execute("client:client.elementListSelect(\"" + listLocator + "\"" + "," + "\"" + elementLocator + "\"" + "," + index + "," + click + ")");
    }

    /**
     * Sets the value of the text within the specified element.
     * @param zone Any text on screen
     * @param element Text description of the element
     * @param index Index: 0 for auto ,  N → for reading string N 
     * @param text New text to set within the element
     */
    public void elementSendText(String zone, String element, int index, String text)
    {
        execute("client:client.elementSendText(\"" + zone + "\"" + "," + "\"" + element + "\"" + "," + index + "," + "\"" + text + "\"" + ")");
    }

    /**
     * Sets the value of the specified property of the specified element.
     * @param zone Any text on screen
     * @param element Text description of the element
     * @param index Index: 0 for auto ,  N → for reading string N 
     * @param property Property name
     * @param value New value to set for the property
     * @return Property value
     */
    public String elementSetProperty(String zone, String element, int index, String property, String value)
    {
        return execute("client:client.elementSetProperty(\"" + zone + "\"" + "," + "\"" + element + "\"" + "," + index + "," + "\"" + property + "\"" + "," + "\"" + value + "\"" + ")", "text",
                String.class);
    }

    /**
     * Flicks the screen.
     * @param direction "right", "left", "Up" or "Down" depending on the direction to flick.
     * @param offset Length of flick. 0 for default
     */
    public void flick(String direction, int offset)
    {
        execute("client:client.flick(\"" + direction + "\"" + "," + offset + ")");
    }

    /**
     * Returns a string array containing the specified properties of all the elements found.
     * @param zone Any text on screen
     * @param element Text description of the elements
     * @param property Property of the elements to, for example xpath, class name. If you leave this parameter blank, the elements' text will be returned. (if empty return text on element)
     * @return Array with the element values from top to bottom and left to right.
     */
    public String[] getAllValues(String zone, String element, String property)
    {
        // The "textArray" field must be a JSON array of strings; the String[] conversion in
        // execute applies.
        return execute("client:client.getAllValues(\"" + zone + "\"" + "," + "\"" + element + "\"" + "," + "\"" + property + "\"" + ")", "textArray", String[].class);
    }

    /**
     * Returns an array containing the IDs of all of the currently open tabs.
     * @return Returns a <code>String[]</code> with a list of IDs.
     */
    public String[] getBrowserTabIdList()
    {
        return execute("client:client.getBrowserTabIdList()", "textArray", String[].class);
    }

    /**
     * Returns a string representing the xml of the connected devices.
     * @return Returns a string representing the xml of the connected devices.
     */
    public String getConnectedDevices()
    {
        return execute("client:client.getConnectedDevices()", "text", String.class);
    }

    /**
     * Returns the name of the current application.
     */
    public String getCurrentApplicationName()
    {
        return execute("client:client.getCurrentApplicationName()", "text", String.class);
    }

    /**
     * Returns the ID of the currently active tab.
     * @return ID of the active tab's handle.
     * @see #getBrowserTabIdList()
     */
    public String getCurrentBrowserTabId()
    {
        return execute("client:client.getCurrentBrowserTabId()", "text", String.class);
    }

    /**
     * Returns the devices log files.
     * The file returned is in .zip format.
     * @return Path of the downloaded zip file.
     */
    public String getDeviceLog()
    {
        // The path is read from the "path" field, not from "text" as in the other getters.
        return execute("client:client.getDeviceLog()", "path", String.class);
    }

    /**
     * Returns the value for the the specified device property.
     * @param key Device property name to get (e.g. model, os_version)
     * @return Device property value
     */
    public String getDeviceProperty(String key)
    {
        return execute("client:client.getDeviceProperty(\"" + key + "\"" + ")", "text", String.class);
    }

    /**
     * Returns a string representing the xml of the connected devices and relevant device information.
     * @return The devices information
     */
    public String getDevicesInformation()
    {
        return execute("client:client.getDevicesInformation()", "text", String.class);
    }

    /**
     * Returns a list of applications available for launching.
     * @return For iOS, a list separated by commas of available applications in the form bundleID:applicationName.
     * For Android, a list separated by commas of available launchable activities in the form package:activity.
     */
    public String getInstalledApplications()
    {
        return execute("client:client.getInstalledApplications()", "text", String.class);
    }

    /**
     * Returns the collected monitors data.
     * @return The monitors data: CPU, Memory, SwapMemory, Battery, Frame Drops for FPS, NetworkUp, NetworkDown, SurfaceMemory(Android), PhysicalMemory(iOS) and Time data.
     */
    public String getMonitorsData()
    {
        return execute("client:client.getMonitorsData()", "text", String.class);
    }

    /**
     * Returns the state of the specified network connection (enabled/disabled).
     * @param connection Use WiFi, Data or Airplane for the connection parameter.
     * @return 'true' for the connection enabled state, or 'false' for disabled state.
     */
    public boolean getNetworkConnection(String connection)
    {
        return execute("client:client.getNetworkConnection(\"" + connection + "\"" + ")", "found", Boolean.class);
    }

    /**
     * Returns a string array containing the names of all available Network Virtualization profiles.
     * @return Returns a <code>string[]</code> containing the names of all available Network Virtualization profiles.
     */
    public String[] getNVProfiles()
    {
        return execute("client:client.getNVProfiles()", "textArray", String[].class);
    }

    /**
     * Returns the specified property for the application.
     * @param property Property name to get.
     * @return Property value 
     */
    public String getProperty(String property)
    {
        return execute("client:client.getProperty(\"" + property + "\"" + ")", "text", String.class);
    }

    /**
     * Returns the string in the zone specified.
     * @param zone Zone to get.
     * @return String in zone
     */
    public String getText(String zone)
    {
        return execute("client:client.getText(\"" + zone + "\"" + ")", "text", String.class);
    }

    /**
     * Retrieves the device's visual dump e.g., the view hierarchy.
     * @param type Visual dump options: 'skipInvisible' or 'all'
     * @return The visual dump is returned as xml
     */
    public String getVisualDump(String type)
    {
        return execute("client:client.getVisualDump(\"" + type + "\"" + ")", "text", String.class);
    }

    /**
     * Runs in-page JavaScript.
     * @param webViewLocator Native text identifying the location of the web view to work within in the application being tested.
     * @param index Index of the web view to work with when the web view locator is ambiguous.
     * @param script In page javascript code to execute.
     * @return Result of the script
     */
    public String hybridRunJavascript(String webViewLocator, int index, String script)
    {
        return execute("client:client.hybridRunJavascript(\"" + webViewLocator + "\"" + "," + index + "," + "\"" + escapeScript(script) + "\"" + ")", "text", String.class);
    }

    /**
     * Installs unsigned-resigned application on device, or accepts applications that have already been signed.
     * @param path Application to install.
     * @param instrument Re-sign the application on the device. If false, the application will be add on the device without any modifications.
     * @param keepData 'true' to keep the application's current data, or 'false' to override the existing data of the application
     * @return Installation result.
     */
    public boolean install(String path, boolean instrument, boolean keepData)
    {
        return execute("client:client.install(\"" + path + "\"" + "," + instrument + "," + keepData + ")", "found", Boolean.class);
    }

    /**
     * Installs unsigned-resigned application on device, or accepts applications that have already been signed.
     * @param path Application to install.
     * @param instrument Re-sign the application on the device. If false, the application will be add on the device without any modifications.
     * @param keepData 'true' to keep the application's current data, or 'false' to override the existing data of the application
     * @param keystorePath The custom keystore path
     * @param keystorePassword The custom keystore password
     * @param keyAlias The custom keystore alias
     * @param keyPassword The custom key password
     * @return Installation result.
     */
    public boolean installWithCustomKeystore(String path, boolean instrument, boolean keepData, String keystorePath, String keystorePassword, String keyAlias, String keyPassword)
    {
        return execute("client:client.installWithCustomKeystore(\"" + path + "\"" + "," + instrument + "," + keepData + "," + "\"" + keystorePath + "\"" + "," + "\"" + keystorePassword + "\"" + "," + "\"" + keyAlias + "\"" + "," + "\"" + keyPassword + "\"" + ")", "found", Boolean.class);
    }

    /**
     * Launches or opens the specified application.
     * @param activityURL For iOS, enter the bundle identifier of the application to launch. For Android, enter the activity to open in the form package.activity or enter the URL of the Web application.
     * @param instrument 'true' to re-sign/sign and instrument the application on the device
     * @param stopIfRunning 'true' to stop the application first if it is already running
     */
    public void launch(String activityURL, boolean instrument, boolean stopIfRunning)
    {
        execute("client:client.launch(\"" + activityURL + "\"" + "," + instrument + "," + stopIfRunning + ")");
    }

    /**
     * Performs a pinch on the device.
     * @param inside 'true' to pinch inward, 'false' to pinch outward.
     * @param x X value of the pinch center
     * @param y Y value of the pinch center
     * @param radius The span of the pinch
     * @param horizontal 'true' for a horizontal pinch, 'false' for a vertical one.
     * @return Indicates whether the pinch was performed
     */
    public boolean pinch(boolean inside, int x, int y, int radius, boolean horizontal)
    {
        return execute("client:client.pinch(" + inside + "," + x + "," + y + "," + radius + "," + horizontal + ")", "found", Boolean.class);
    }

    /**
     * Performs a device reboot.
     * @param timeout The waiting time for the reboot.
     * @return If the timeout has reached and the agent has not yet reconnected, 'false' otherwise it is 'true'.
     */
    public boolean reboot(int timeout)
    {
        return execute("client:client.reboot(" + timeout + ")", "status", Boolean.class);
    }

    /**
     * Releases the device connection and disconnects the agent/client connection to the device.
     * @param deviceName The device to disconnect
     * @param releaseAgent Whether or not to release the Agent.
     * @param removeFromDeviceList Whether or not to remove the device from the device list
     * @param releaseFromCloud Whether or not to release the device from the cloud
     */
    public void releaseDevice(String deviceName, boolean releaseAgent, boolean removeFromDeviceList, boolean releaseFromCloud)
    {
        execute("client:client.releaseDevice(\"" + deviceName + "\"" + "," + releaseAgent + "," + removeFromDeviceList + "," + releaseFromCloud + ")");
    }

    /**
     * Creates a customized message in the test report.
     * @param message Message to include in the report
     * @param status 'true' for a pass point, 'false' for a fail point
     */
    public void report(String message, boolean status)
    {
        execute("client:client.report(\"" + message + "\"" + "," + status + ")");
    }

    /**
     * Runs the defined command.
     * @param command Command to run.
     * @return Command activity results.
     */
    public String run(String command)
    {
        return execute("client:client.run(\"" + command + "\"" + ")", "text", String.class);
    }

    /**
     * Sends the specified text to the device as if it was typed on the on-device keyboard. The text can include any language supported by the OS, even a different language than the display language of the testing machine.
     * @param text Text to send to the device
     */
    public void sendText(String text)
    {
        execute("client:client.sendText(\"" + text + "\"" + ")");
    }

    /**
     * Renames the title the user has given for the test.
     * @param title Title of the test in SeeTest Results List
     */
    public void setApplicationTitle(String title)
    {
        execute("client:client.setApplicationTitle(\"" + title + "\"" + ")");
    }

    /**
     * Determines the default time to press the mouse down when performing a click without specifying the press time.
     * @param downTime The default time in milliseconds to hold the mouse down when clicking without specifying a time
     */
    public void setDefaultClickDownTime(int downTime)
    {
        execute("client:client.setDefaultClickDownTime(" + downTime + ")");
    }

    /**
     * Sets the default timeout for all future commands.
     * @param newTimeout New timeout in milliseconds
     * @return The previously used timeout
     */
    public String setDefaultTimeout(int newTimeout)
    {
        // The previous timeout is read from the "timeout" field and cast to String, so it must
        // arrive as a JSON string. A JSON number would parse as Double and fail that cast.
        return execute("client:client.setDefaultTimeout(" + newTimeout + ")", "timeout", String.class);
    }

    /**
     * Sets the default web view locator.
     * @param webViewLocator Text to find location of WebView (regular expressions are supported)
     */
    public void setDefaultWebView(String webViewLocator)
    {
        execute("client:client.setDefaultWebView(\"" + webViewLocator + "\"" + ")");
    }

    /**
     * Sets the device to work with.
     * @param device Device to use
     */
    public void setDevice(String device)
    {
        execute("client:client.setDevice(\"" + device + "\"" + ")");
    }

    /**
     * Determines the time delay between the mouse-down or touch-down and the mouse-move or touch-move events that are part of an execution of the drag command.
     * @param delay The time in milliseconds to delay the drag command
     */
    public void setDragStartDelay(int delay)
    {
        execute("client:client.setDragStartDelay(" + delay + ")");
    }

    /**
     * Sets the location of the device to the GPS location specified.
     * @param latitude Latitude location (-90 to 90). For example, 51.5111 for London, UK.
     * @param longitude Longitude location (-180 to 180). For example, 0.0 for London, UK.
     */
    public void setLocation(String latitude, String longitude)
    {
        // Both values are sent quoted, as text. The number's written form, such as "51.5111",
        // reaches the command unchanged.
        execute("client:client.setLocation(\"" + latitude + "\"" + "," + "\"" + longitude + "\"" + ")");
    }

    /**
     * Sets the time interval for all monitors to check data.
     * @param timemilli Time interval in milliseconds.
     * @see #startMonitor(String)
     */
    public void setMonitorPollingInterval(int timemilli)
    {
        execute("client:client.setMonitorPollingInterval(" + timemilli + ")");
    }

    /**
     * Changes the network conditions for the testing device using Network Virtualization profiles.
     * @param profile The name of the profile to invoke
     * @param duration Duration of the profile
     */
    public void setNetworkConditions(String profile, int duration)
    {
        execute("client:client.setNetworkConditions(\"" + profile + "\"" + "," + duration + ")");
    }

    /**
     * Sets the specified property.
     * @param key The property name.
     * @param value The property value.
     */
    public void setProperty(String key, String value)
    {
        execute("client:client.setProperty(\"" + key + "\"" + "," + "\"" + value + "\"" + ")");
    }

    /**
     * Changes the display of the report.
     * @param showPassImageInReport 'true' to include a screenshot with each passed step in the report for the duration of this client.
     */
    public void setShowPassImageInReport(boolean showPassImageInReport)
    {
        execute("client:client.setShowPassImageInReport(" + showPassImageInReport + ")");
    }

    /**
     * Changes the display in the report.
     * @param showReport 'true' to display the report.
     */
    public void setShowReport(boolean showReport)
    {
        execute("client:client.setShowReport(" + showReport + ")");
    }

    /**
     * Sets the device's speed.
     * @param speed Desired speed
     */
    public void setSpeed(String speed)
    {
        execute("client:client.setSpeed(\"" + speed + "\"" + ")");
    }

    /**
     * Shakes the device.
     */
    public void shake()
    {
        execute("client:client.shake()");
    }

    /**
     * Simulates using the device's camera to capture a photo.
     * @param picturePath The path to the image to send to the camera
     */
    public void simulateCapture(String picturePath)
    {
        execute("client:client.simulateCapture(\"" + picturePath + "\"" + ")");
    }

    /**
     * Pauses the application execution for a specified period of time.
     * @param time Time of pause in milliseconds
     */
    public void sleep(int time)
    {
        execute("client:client.sleep(" + time + ")");
    }

    /**
     * Starts playing the specified audio file.
     * @param audioFile Audio file to be played.
     */
    public void startAudioPlay(String audioFile)
    {
        execute("client:client.startAudioPlay(\"" + audioFile + "\"" + ")");
    }

    /**
     * Starts monitoring the specified application.
     * @param packageName The application to monitor
     * @see #setMonitorPollingInterval(int)
     */
    public void startMonitor(String packageName)
    {
        execute("client:client.startMonitor(\"" + packageName + "\"" + ")");
    }

    /**
     * Defines the beginning of a group of steps in the test report.
     * Use this command when starting a block of commands that performs a subset of the test, such as a verification method or login.
     * The stopStepsGroup command must be used before starting a new group of steps.
     * @param caption The title of the group
     */
    public void startStepsGroup(String caption)
    {
        execute("client:client.startStepsGroup(\"" + caption + "\"" + ")");
    }

    /**
     * Ends the execution of the current audio interruption.
     */
    public void stopAudioPlay()
    {
        execute("client:client.stopAudioPlay()");
    }

    /**
     * Ends the last started group of steps.
     */
    public void stopStepsGroup()
    {
        execute("client:client.stopStepsGroup()");
    }

    /**
     * Swipes on the device in the specified direction.
     * @param direction The direction to swipe (top, bottom, left, or right)
     * @param offset The end point of the swipe
     * @param time Time duration for the swipe command will take
     */
    public void swipe(String direction, int offset, int time)
    {
        execute("client:client.swipe(\"" + direction + "\"" + "," + offset + "," + time + ")");
    }

    /**
     * Swipes until the specified element is found.
     * @param direction The swipe direction: 'up' , 'down' , 'left' , 'right'.
     * @param offset The end point of the swipe.
     * @param swipeTime Time duration for the swipe command will take
     * @param zone Any text on screen
     * @param elementtofind The text description of the element to find
     * @param elementtofindindex Index of the element to find
     * @param delay Delay between swipes
     * @param rounds Maximum number of swipes
     * @param click 'true' to click the element once it is found
     * @return Indicates whether the element was found
     */
    public boolean swipeWhileNotFound(String direction, int offset, int swipeTime, String zone, String elementtofind, int elementtofindindex, int delay, int rounds, boolean click)
    {
        return execute("client:client.swipeWhileNotFound(\"" + direction + "\"" + "," + offset + "," + swipeTime + "," + "\"" + zone + "\"" + "," + "\"" + elementtofind + "\"" + "," + elementtofindindex + "," + delay + "," + rounds + "," + click + ")", "found",
                Boolean.class);
    }

    /**
     * Switches the test flow to another tab in the application.
     * @see #getCurrentBrowserTabId()
     * @see #getBrowserTabIdList()
     */
    public void switchToBrowserTab(String tabId)
    {
        execute("client:client.switchToBrowserTab(\"" + tabId + "\"" + ")");
    }

    /**
     * Initiates a touch event, pressing the screen.
     * @param zone Any text on screen
     * @param element Text description of the element
     * @param index Index: 0 for auto ,  N → for reading string N 
     */
    public void touchDown(String zone, String element, int index)
    {
        execute("client:client.touchDown(\"" + zone + "\"" + "," + "\"" + element + "\"" + "," + index + ")");
    }

    /**
     * Initiates a touch event, pressing the screen at the specified coordinates.
     */
    public void touchDownCoordinate(int x, int y)
    {
        execute("client:client.touchDownCoordinate(" + x + "," + y + ")");
    }

    /**
     * Initiates a touch move event, moving from the current screen location to the specified element in the screenshot.
     * @param zone Any text on screen
     * @param element Text description of the element
     * @param index Index: 0 for auto ,  N → for reading string N 
     */
    public void touchMove(String zone, String element, int index)
    {
        execute("client:client.touchMove(\"" + zone + "\"" + "," + "\"" + element + "\"" + "," + index + ")");
    }

    /**
     * Initiates a touch move event, moving from the current screen location to the specified screen coordinate.
     */
    public void touchMoveCoordinate(int x, int y)
    {
        execute("client:client.touchMoveCoordinate(" + x + "," + y + ")");
    }

    /**
     * Lifts up the finger from the screen.
     */
    public void touchUp()
    {
        execute("client:client.touchUp()");
    }

    /**
     * Uninstalls the specified application from the device.
     * @param application For iOS, enter the bundle ID of the application to uninstall. For Android, enter the package name.
     * @return 'true' for a successful uninstall, or 'false' for an unsuccessful uninstall.
     */
    public boolean uninstall(String application)
    {
        return execute("client:client.uninstall(\"" + application + "\"" + ")", "found", Boolean.class);
    }
}
