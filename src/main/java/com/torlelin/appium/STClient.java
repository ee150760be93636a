package com.torlelin.appium;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.boon.json.JsonFactory;
import org.boon.json.ObjectMapper;
import org.openqa.selenium.remote.RemoteWebDriver;

public final class STClient
{
	private final RemoteWebDriver mDriver;
	/**
	 * This starts as an empty map, so getLastCommandResultMap returns an empty map rather than
	 * null before the first command. Each execute replaces it with the parsed reply of the latest
	 * command.
	 */
	private Map<String, Object> mLastCommandResultMap = new HashMap<String, Object>();
	static {
		// Boon's fast string path reads String internals that this JVM no longer has.
		System.setProperty("org.boon.faststringutils.disable", "true");
	}
	/**
	 * A single parser is shared by every instance in the JVM.
	 */
	private static final ObjectMapper mJsonParser = JsonFactory.create();
	
	private static final String mVersion = "11.3";
	private static final String mBuild = "999";
	
	private void setLastCommandResultMap(Map<String, Object> map)
	{
		mLastCommandResultMap = map;
	}
	
	private void execute(final String script){
		// This runs a command only for its side effect. The reply is still parsed and stored, and
		// a false status still throws.
		execute(script, null);
	}
	
	private Object execute(final String script, final String retKey){
		
		// The script goes to the driver with no arguments, so everything the command needs must
		// already be inside the script text. The reply's toString() is parsed as JSON. A null
		// reply throws NullPointerException here, before any status check runs.
		Object result = mDriver.executeScript(script);
		Map<String, Object> map = mJsonParser.readValue(result.toString(),
				Map.class);
		// The map is stored before status and key are checked. If the command fails,
		// getLastCommandResultMap still returns that command's reply, so the caller can inspect
		// what the failure returned.
		setLastCommandResultMap(map);
		
		if (!map.containsKey("status")){
			// Each failure message quotes the full script, so every argument passed to the
			// command, including any password, appears in the exception text.
			throw new RuntimeException(
					"Failure to execute : "
					+ script
					+ " .result map doesn't contains 'status' key");
		}
		
		// When "status" is present but mapped to null, toString() throws NullPointerException
		// instead of the RuntimeException below.
		String status = map.get("status").toString();
		// Boolean.valueOf accepts only "true", in any letter case. Any other status, such as "1",
		// "yes" or "false", raises the exception below. Every public command therefore either
		// succeeds or throws. None of them reports failure through its return value for a false
		// status.
		if (!Boolean.valueOf(status)){
			throw new RuntimeException(
					"Failure to execute : "
					+ script
					+ " .result map 'status' is not true but status="
					+ status);
		}
	
		// Void commands pass a null key. For them, success means only that status was "true", and
		// nothing is read from the reply.
		if (retKey==null){
			return null;
		}
		if (!map.containsKey(retKey)){
			throw new RuntimeException("Failure to execute : "
					+ script
					+ " .result map doesn't contain '"
					+ retKey
					+ "'");
		}
		
		// This returns the raw parsed value. Callers cast it to String or Boolean or hand it to toStringArray, so a
		// JSON value of a different type under this key surfaces as ClassCastException in the
		// caller. A key present with a null value returns null, and a Boolean cast of that unboxes
		// to NullPointerException.
		return map.get(retKey);
	}
	
	private String[] toStringArray(Object o){
		
		// Boon hands a JSON array back as a List. Any other type throws ClassCastException, and a
		// null value throws NullPointerException.
		Object[] objectArray = ((List<?>)o).toArray();
		String[] stringArray = new String[objectArray.length];
		for (int i=0;i<objectArray.length;i++){
			// Each element becomes its toString() text, so numbers and booleans in the reply
			// arrive as their decimal or "true"/"false" text. A null element throws
			// NullPointerException. An empty array gives an empty String[].
			stringArray[i] = objectArray[i].toString();
		}
		return stringArray;
	}
	
	public Map<String, Object> getLastCommandResultMap()
	{
		// This returns the stored map itself, not a copy. Changes made by the caller are visible
		// to later reads until the next command replaces the map.
		return mLastCommandResultMap;
	}

	public STClient(final RemoteWebDriver driver)
	{
		// No check is made here. A null driver fails with NullPointerException at the first
		// command, not at construction.
		mDriver = driver;
	}

	/**
	 * This API returns the running script (SeeTestScript) version..
	 * 
	 * @return The SeeTestScript version.
	 */
	public String getVersion() {
		// This returns the fixed constant and sends nothing to the driver.
		return mVersion;
	}
	
	/**
	 * Returns the STClient version together with the build number, in the
	 * form of Version.Build.
	 * 
	 * @return The STClient version
	 */
	public String getVersionWithBuild()	{
		// The two constants are joined with a dot. With the values above, this gives "11.3.999".
		return mVersion + "." + mBuild;
	}
	
	/**
	 * Clears the package data.
	 * @param packageName The package name to clear the data for.
	 */
	public void applicationClearData(final String packageName){
		execute("client:client.applicationClearData(\"" + packageName + "\")");
	}

	/**
	 * This function closes any application.
	 * 
	 * @param executableName
	 *            The application to close. Input should be an iOS Bundle ID or
	 *            an Android package. Sending "Current" as the executableName
	 *            will close the current application.
	 * @return True if the {@code executableName} was closed, otherwise false.
	 */
	public boolean applicationClose(final String executableName){
		// "found" must come back as a JSON boolean for this cast to work. A false value means the
		// command ran with status true, and it is returned as false rather than thrown.
		return (Boolean)execute("client:client.applicationClose(\"" + executableName + "\")", "found");
	}

	/**
     * This command clears the device log. This command is relevant for Android devices. <br> 
     * For iOS the whole system log is automatically cleared when new device is connected. <br>
     * It is recommended to clear the device log at the beginning of your test to reduce the size of the device log. <br> 
     */
	public void clearDeviceLog(){
		execute("client:client.clearDeviceLog()");
	}

	/**
     * Clears all of the overridden location configurations. <BR />
     * <b>Notes:</b>
     * <br />
     * 1. The fake location will be set to the default setting in the real device.
     * 2. For iOS, use iOS5 or greater 
     */
	public void clearLocation(){
		execute("client:client.clearLocation()");
	}

	/**
	 * Finds a UI element using the zone, element type, and index. If the object
	 * is found, clicks it using the specified number of times.
	 * 
	 * In case of multiple results while calling the click function, press the
	 * menu button, select generate client code, and use the lower right
	 * checkbox to select the correct entry result.
	 * <div class="code"><xmp>
	 * // Verify that a button is displayed and click the button twice.
	 * client.click("WEB", "BUTTON", 1, 2);
	 * // Close the keyboard after the click is executed.
	 * client.closeKeyboard();
	 * </xmp></div>
	 * 
	 * @param zone
	 *            The zone of the UI element, specified as navigation commands.
	 *            At a minimum, use the name of the native application or use
	 *            WEB, and optionally navigate to find the relevant zone.
	 * @param element
	 *            The object type, which is built from the zone of the UI
	 *            presented in the device, and any direct nodes.
	 * @param index
	 *            The index of the object matching the above criteria.
	 * @param times
	 *            The number of times to click on the UI element. May be 0 to
	 *            turn off clicking.
	 */
	public void click(final String zone, final String element, final int index, final int times){
		// Every command follows the same wire form, "client:client.<name>(args)". String arguments
		// are wrapped in double quotes exactly as given. Ints and booleans are written unquoted,
		// in Java's decimal or true/false text. For example, click("WEB", "BUTTON", 1, 2) sends
		// client:client.click("WEB","BUTTON",1,2). A string value must not contain a double quote
		// or backslash, because it is inserted verbatim and would change the script's structure.
		execute("client:client.click(\"" + zone + "\",\"" + element + "\"," + index + "," + times + ")");
	}

	/**
	 * Clicks on a {@code x} and {@code y} set of coordinates using the defined
	 * amount of clicks.
	 * 
	 * In case of multiple results while calling the click function, press the
	 * menu button, select generate client code, and use the lower right
	 * checkbox to select the correct entry result.
	 * 
	 * @param x
	 *            The horizontal coordinate.
	 * @param y
	 *            The vertical coordinate.
	 * @param times
	 *            The number of times to click on the UI element. May be 0 to prevent clicking.
	 */
	public void clickCoordinate(final int x, final int y, final int times){
		// All three arguments are unquoted ints.
		execute("client:client.clickCoordinate(" + x + "," + y + "," + times + ")");
	}

	/**
	 * This command closes the device virtual keyboard. This function only works
	 * for Android devices. To also support iOS, please refer to the example
	 * below: {@code if (osName == 'Android')} <br>
	 * &nbsp;&nbsp;{@code client.closeKeyboard();} <br>
	 * {@code else if (osName == 'iOS')} <br>
	 * &nbsp;&nbsp;{@code client.click(content, "button:Return", 0, 1);}, or
	 * <br>
	 * &nbsp;&nbsp;{@code client.click(content, "button:Done", 0, 1);}
	 */
	public void closeKeyboard(){
		execute("client:client.closeKeyboard()");
	}
	/**
     * Collects the forensic data relevant for support center challenge resolution. 
     * The ${SEETEST_APP_HOME} placeholder should be used in the destination zip file. 
     * The data collected includes: <br>
     * - Last 3000 lines of device log <br>
     * - Last 20MB of agent log <br>
     * - The last 50 frames of the device image (separated into 2 files, one as viewed in available devices screen, another in device 1:1 screen) <br>
     * - Last 500 lines of STmobile log <br>
     * - Optional: The current application and database if application path was passed <br>
     * - Notification with user message to the support center for both support and the user <br>
     * - Notification email with the relevant information for the support, which will also show in available devices screen <br>
     * - Report of the current execution from ninja report
     * 
     * @param zipFileDestination the path to the zip file that will be created
     * @param applicationPath the application that is running on the device. Optional
     * @param device the device from available devices screen
     * @param testName scenario of the case
     * @param expectedResult the expected result of the case
     * @param actualResult the actual result of the case  
     * @return the path to the zip file 
     */
	public String collectSupportData(final String zipFileDestination,
			final String applicationPath, final String device,
			final String testName, final String expectedResult,
			final String actualResult) {
		// A null argument is written by string concatenation as the four letters null inside
		// quotes. An omitted optional applicationPath passed as null is therefore sent as the text
		// "null", not as an empty value. The path is read from the reply's "source" key.
		return (String)execute("client:client.collectSupportData(\"" + zipFileDestination + 
				"\",\"" + applicationPath + 
				"\",\"" + device + 
				"\",\"" + testName + 
				"\",\"" + expectedResult +
				"\",\"" + actualResult + 
				"\")", "source");
	}
	
	/**
     * Collects the forensic data relevant for support center challenge resolution. 
     * The ${SEETEST_APP_HOME} placeholder should be used in the destination zip file. 
     * The data collected includes: <br>
     * - Last 3000 lines of device log <br>
     * - Last 20MB of agent log <br>
     * - The last 50 frames of the device image (separated into 2 files, one as viewed in available devices screen, another in device 1:1 screen) <br>
     * - Last 500 lines of STmobile log <br>
     * - Optional: The current application and database if application path was passed <br>
     * - Notification with user message to the support center for both support and the user <br>
     * - Notification email with the relevant information for the support, which will also show in available devices screen <br>
     * - Report of the current execution from ninja report
     * 
     * @param zipFileDestination the path to the zip file that will be created
     * @param applicationPath the application that is running on the device. Optional
     * @param device the device from available devices screen
     * @param testName scenario of the case
     * @param expectedResult the expected result of the case
     * @param actualResult the actual result of the case  
     * @param createJiraIssue if true then Jira issue will be created
     * @param failedOnInfra if true then test failed on infrastructure
     * @return the path to the zip file 
     */
	public String collectSupportData(final String zipFileDestination,
			final String applicationPath, final String device,
			final String testName, final String expectedResult,
			final String actualResult, final boolean createJiraIssue, final boolean failedOnInfra) {
		
		// This is the same script as the six-argument form, with the two flags appended unquoted.
		// For example, true and false become ...,"actualResult",true,false).
		return (String)execute("client:client.collectSupportData(\"" + zipFileDestination +
				"\",\"" + applicationPath +
				"\",\"" + device +
				"\",\"" + testName +
				"\",\"" + expectedResult +
				"\",\"" + actualResult +
				"\"," + createJiraIssue +  
				"," + failedOnInfra +
				")", "source");
	}

	/**
	 * This function presses &quot;hard&quot; device buttons. For Android and
	 * iOS only.<br/>
	 * Note: should activate deviceAction while the device is in screen on state. Otherwise, the method will fail.<br/>
	 * 
	 * @param deviceAction
	 *            The action to perform on the device. 
	 *                                                                                                                                                             <b> Android: </b><ul><li>BACK</li>
     *                                                                                                                                                              <li>HOME</li>
     *                                                                                                                                                              <li>MENU</li>
     *                                                                                                                                                              <li>RECENT_APPS</li>
     *                                                                                                                                                              <li>ROTATE_DEVICE</li>
     *                                                                                                                                                              <li>ROTATE_DEVICE_LEFT</li>
     *                                                                                                                                                              <li>ROTATE_DEVICE_RIGHT</li>
     *                                                                                                                                                              <li>ROTATE_DEVICE_DOWN</li>
     *                                                                                                                                                              <li>ROTATE_DEVICE_LAND</li></ul>
     *                                                                                                                                                              <b>iOS:</b><ul><li>HOME</li>
     *                                                                                                                                                              <li>ROTATE_DEVICE</li>
     *                                                                                                                                                              <li>ROTATE_DEVICE_LEFT</li>
     *                                                                                                                                                              <li>ROTATE_DEVICE_RIGHT</li>
     *                                                                                                                                                              <li>ROTATE_DEVICE_DOWN</li>
     *                                                                                                                                                              <li>ROTATE_DEVICE_LAND</li></ul>
	 */
	public void deviceAction(final String deviceAction){
		execute("client:client.deviceAction(\"" + deviceAction + "\")");
	}

	/**
	 * Drags an object to a new location based on the x- and y-coordinate
	 * offsets from the center of the object.
	 * 
	 * @param zone
	 *            The zone of the UI element, specified as navigation commands.
	 *            At a minimum, use the name of the native application or use
	 *            WEB, and optionally navigate to find the relevant zone.
	 * @param element
	 *            The object type, which is built from the zone of the UI
	 *            presented in the device, and any direct nodes.
	 * @param index
	 *            The index of the object matching the above criteria.
	 * @param x
	 *            The horizontal coordinate offset.
	 * @param y
	 *            The vertical coordinate offset.
	 */
	public void drag(final String zone, final String element, final int index, final int x, final int y){
		// Index and both offsets are unquoted ints after the two quoted names.
		execute("client:client.drag(\"" + zone + "\",\"" + element + "\"," + index + "," + x + "," + y + ")");
	}

	/**
	 * Drags an object from the starting coordinates to the ending coordinates
	 * in the designated amount of time.
	 * 
	 * @param xStart
	 *            Starting horizontal coordinate.
	 * @param yStart
	 *            Starting vertical coordinate.
	 * @param xEnd
	 *            Ending horizontal coordinate.
	 * @param yEnd
	 *            Ending vertical coordinate.
	 * @param time
	 *            Time, in milliseconds, to complete the drag.
	 */
	public void dragCoordinates(final int xStart,final int yStart, final int xEnd, final int yEnd, final int time){
		// All five arguments are unquoted ints, in start, end, time order.
		execute("client:client.dragCoordinates(" + xStart + "," + yStart + "," + xEnd + "," + yEnd + "," + time + ")");
	}

	/**
	 * This command drags an object to a new location<br>
	 * and drops on to a specified element.
	 * 
	 * @param zone
	 *            Specifies the zone of the UI element, specified as navigation
	 *            commands. At a minimum, use the name of the native application
	 *            or use WEB, and optionally navigate to find the relevant zone.
	 *            <ul>
	 *            <li><b>&quot;NATIVE&quot;</b> indicates a native device
	 *            application.</li>
	 *            <li><b>&quot;WEB&quot;</b> indicates the default web browser is
	 *            being used.</li>
	 *            </ul>
	 *            Nodes are parsed by a '/' delimiter.
	 * @param dragElement
	 *            Type of the object to drag.
	 * @param dragIndex
	 *            The index of the dragElement object matching the above
	 *            criteria.
	 * @param dropElement
	 *            Type of the object to drop.
	 * @param dropIndex
	 *            The index of dropElement object matching the above criteria.
	 */
	public void dragDrop(final String zone, final String dragElement, final int dragIndex, final String dropElement, final int dropIndex){
		// Drag and drop indices sit unquoted between the quoted element names, for example
		// ("NATIVE","a",0,"b",1).
		execute("client:client.dragDrop(\"" + zone + "\",\"" + dragElement + "\"," + dragIndex + ",\"" + dropElement + "\"," + dropIndex + ")");
	}

	/**
	 * This command returns the specific property value of a specified entity.
	 * 
	 * @param zone
	 *            Specifies the zone of the UI element, specified as navigation
	 *            commands. At a minimum, use the name of the native application
	 *            or use WEB, and optionally navigate to find the relevant zone.
	 *            <ul>
	 *            <li><b>&quot;NATIVE&quot;</b> indicates a native device
	 *            application.</li>
	 *            <li><b>&quot;WEB&quot;</b> indicates the default web browser is
	 *            being used.</li>
	 *            </ul>
	 *            Nodes are parsed by a '/' delimiter.
	 * @param element
	 *            Type of the object to drag.
	 * @param index
	 *            The index of the element object matching the above criteria.
	 * @param property
	 *            Name of the property to fetch.
	 * @return The property based on the specified UI element.
	 */
	public String elementGetProperty(final String zone, final String element, final int index, final String property){
		// The property value is read from the reply's "text" key. All String-returning getters
		// below use the same key, except where another key is named.
		return (String)execute("client:client.elementGetProperty(\"" + zone + "\",\"" + element + "\"," + index + ",\"" + property + "\")", "text");
	}

	/**
	 * This command fetches the text of an object based on a specified object
	 * type and index. <br/>
	 * <b>NOTE:</b> Please remember the common caveats of getText when working
	 * with native appliactions.
	 * 
	 * @param zone
	 *            Specifies the zone of the UI element, specified as navigation
	 *            commands. At a minimum, use the name of the native application
	 *            or use WEB, and optionally navigate to find the relevant zone.
	 *            <ul>
	 *            <li><b>&quot;NATIVE&quot;</b> indicates a native device
	 *            application.</li>
	 *            <li><b>&quot;WEB&quot;</b> indicates the default web browser is
	 *            being used.</li>
	 *            </ul>
	 *            Nodes are parsed by a '/' delimiter.
	 * @param element
	 *            Type of the object to fetch.
	 * @param index
	 *            Index of the specified element object matching the above
	 *            criteria.
	 * @return The text from the specified element.
	 */
	public String elementGetText(final String zone, final String element, final int index){
		return (String)execute("client:client.elementGetText(\"" + zone + "\",\"" + element + "\"," + index + ")", "text");
	}

	/**
	 * This command is used to select a value or check/uncheck an input checkbox. <br/>
	 * NOTE: <br/>
     * 1.  The index corresponds to the index of the LISTITEM elements, not the index generated by client.getListElmCount() <br/>
     * 2.  The user has to activate client.elementListSelect() or client.elementListSelectMultiple() <br/>
     * 3.  In order to ensure a more controlled element selection from the list, a SCROLLVIEW container should be created that will contain the LISTVIEW element with the LISTITEM elements selectors. <br/> 
     *     An example for such a SCROLLVIEW object locator on a Samsung S4 device: <br/>
     *     SELECT TOP 1 [Index] FROM attr WHERE short_classname = 'ScrollView' AND Displayed='true' AND AppName = 'com.android.settings' AND pkgname LIKE '%ANCHOR%' ORDER BY [Top]* [Left]*  <br/>
     *
	 * @param locator
	 *            The container locator to select from. Can be either a native
	 *            or a container locator. The container should have LISTITEM
	 *            children.
	 * @param elementLocator
	 *            The element locator to search for. Can be either a native or a
	 *            container locator. The element locator should represent either
	 *            a filter on the list elements or the element itself. The
	 *            filtering and indexing will occur inside the scope of the
	 *            parent container.
	 * @param index
	 *            The number of the LISTITEM element that should be selected.
	 * @param click
	 *            If true, selects the element by clicking on it. If false,
	 *            selects the element by accessibility.
	 */
	public void elementListSelect(final String locator, final String elementLocator, final int index, final boolean click){
		// Index and click are appended unquoted after the two quoted locators.
		execute("client:client.elementListSelect(\"" + locator + "\",\"" + elementLocator + "\"," + index + "," + click +")");
	}

	/**
	 * Sends a text to a UI element. <br />
     * NOTE: Be sure to check the control for focus before generating text.
     * For mobile web application, if "type" is "Password" then during execution the string of characters will be sent and replaced by the text "password"
     * 
	 * @param zone
	 *            Specifies the zone of the UI element, specified as navigation
	 *            commands. At a minimum, use the name of the native application
	 *            or use WEB, and optionally navigate to find the relevant zone.
	 *            <ul>
	 *            <li><b>&quot;NATIVE&quot;</b> indicates a native device
	 *            application.</li>
	 *            <li><b>&quot;WEB&quot;</b> indicates the default web browser is
	 *            being used.</li>
	 *            </ul>
	 *            Nodes are parsed by a '/' delimiter.
	 * @param element
	 *            Type of the object to send text to.
	 * @param index
	 *            The index of element object matching the above criteria.
	 * @param text
	 *            Text to generate.
	 */
	public void elementSendText(final String zone, final String element, final int index, final String text){
		execute("client:client.elementSendText(\"" + zone + "\",\"" + element + "\"," + index + ",\"" + text + "\")");
	}

	/**
	 * This command sets the property of any property supported by the
	 * radians/setProperty to a value in a specific object type and index.
	 * 
	 * @param zone
	 *            Specifies the zone of the UI element, specified as navigation
	 *            commands. At a minimum, use the name of the native application
	 *            or use WEB, and optionally navigate to find the relevant zone.
	 *            <ul>
	 *            <li><b>&quot;NATIVE&quot;</b> indicates a native device
	 *            application.</li>
	 *            <li><b>&quot;WEB&quot;</b> indicates the default web browser is
	 *            being used.</li>
	 *            </ul>
	 *            Nodes are parsed by a '/' delimiter.
	 * @param element
	 *            Type of the UI object to fetch.
	 * @param index
	 *            The index of the element object matching the above criteria.
	 * @param property
	 *            Name of the property to set.
	 * @param value
	 *            Value to set the property to.
	 * @return The previous value before set.
	 */
	public String elementSetProperty(final String zone, final String element, final int index, final String property, final String value){
		// The previous value arrives under "text", the same key the getters use.
		return (String)execute("client:client.elementSetProperty(\"" + zone + "\",\"" + element + "\"," + index + ",\"" + property + "\",\"" + value + "\")", "text");

	}

	/**
	 * Flicks the screen in the specified direction.
	 * 
	 * @param direction
	 *            Specifies the direction to perform the touch drag.<br/>
	 *            Can be any one of the following:
	 *            <ul>
	 *            <li><b>&quot;UP&quot;</b></li>
	 *            <li><b>&quot;DOWN&quot;</b></li>
	 *            <li><b>&quot;LEFT&quot;</b></li>
	 *            <li><b>&quot;RIGHT&quot;</b></li>
	 *            </ul>
	 * @param offsetPercentage
	 *            An integer value from 0-100, with respect to the device's
	 *            screen size. This parameter is the length of the swipe
	 *            expressed as a percentage of the screen size along the chosen
	 *            direction.
	 */
	public void flick(final String direction, final int offsetPercentage){
		// Direction is quoted, and the percentage is appended as an unquoted int.
		execute("client:client.flick(\"" + direction + "\"," + offsetPercentage + ")");
	}

	/**
	 * This command is used for iterating over a list UI element (and its
	 * elements) and collecting the value of a property on all elements of the
	 * list.
	 * 
	 * @param zone
	 *            Specifies the zone of the UI element, specified as navigation
	 *            commands. At a minimum, use the name of the native application
	 *            or use WEB, and optionally navigate to find the relevant zone.
	 *            <ul>
	 *            <li><b>&quot;NATIVE&quot;</b> indicates a native device
	 *            application.</li>
	 *            <li><b>&quot;WEB&quot;</b> indicates the default web browser is
	 *            being used.</li>
	 *            </ul>
	 *            Nodes are parsed by a '/' delimiter.
	 * @param element
	 *            Type of the object to fetch.
	 * @param property
	 *            The property of the elements to collect.
	 * @return A string array of values for the given property for the given
	 *         element.
	 */
	public String[] getAllValues(final String zone, final String element, final String property){

		// The values list is read from "textArray" and converted element by element. See
		// toStringArray for the type rules.
		return toStringArray(execute("client:client.getAllValues(\"" + zone + "\",\"" + element + "\",\"" + property + "\")", "textArray"));
	}

	/**
	 * This command retrieves all window handles from the web browser
	 * 
	 * @return A string array with list of ids of the tabs or handles for a Web
	 *         application.
	 */
	public String[] getBrowserTabIdList(){

		// The handles arrive under "textArray".
		return toStringArray(execute("client:client.getBrowserTabIdList()", "textArray"));
	}

	/**
	 * Returns a list of devices that are currently connected to the machine. To
	 * refresh the list of connected devices, use refreshDeviceList
	 * 
	 * @return A string listing the devices currently connected to the machine.
	 */
	public String getConnectedDevices(){
		return (String)execute("client:client.getConnectedDevices()", "text");
	}

	/**
	 * This command retrieves all contexts of activities or windows that the
	 * current web app is running on.
	 * 
	 * @return The list of contexts name. Example: NATIVE_APP
	 */
	public String[] getContextList(){
		// The contexts arrive under "textArray".
		return toStringArray(execute("client:client.getContextList()", "textArray"));
	}

	/**
	 * Returns the application name of Internal Static
	 * applications which are running on the foreground. In case no
	 * Internal Static was identified then the name
	 * of the applications which are running on the foreground is returned.
	 * 
	 * @return The name of the application which is running on the foreground.
	 */
	public String getCurrentApplicationName(){
		return (String)execute("client:client.getCurrentApplicationName()", "text");
	}

	/**
	 * This command retrieves the current active window handle from the web
	 * browser.
	 * 
	 * @return ID of the current tab or active window.
	 */
	public String getCurrentBrowserTabId(){
		return (String)execute("client:client.getCurrentBrowserTabId()", "text");
	}

	/**
	 * This command retrieves the device log files. This command is relevant for iOS and Android devices.<br>
     * After all log files are collected, an open Dialog is displayed,  allowing to choose the destination of the zip file containing all device log files. <br>
     * Use addReportImage to add the file with reporting manager.<br>
     * It is recommended to adhere the sync operation with <b>setProperty("time.wait.response.quite.time", "5000");<b/> <br>
     * which instructs SeeTest to wait for a quiet time of 5 seconds following the last received driver response.<br>
     * This can be done at the beginning of the script or immediately before running getDeviceLog operation.<br>
     * <br/>
     * The file path returned is local to the computer which runs eclipse regardless of where the tests performed.
     * 
	 * @return The path of the zip file that was created and contains all log files that were downloaded from the device.
	 */
	public String getDeviceLog(){
		// This is the only command that reads its result from "path".
		return (String)execute("client:client.getDeviceLog()", "path");
	}

	/**
	 * This API gets the value of a specified device property. Currently, only
	 * the web session ID and the DeviceID can be requested.
	 * 
	 * @param partName
	 *            <ul>
	 *            <li><b>"sessionID"</b> - Returns the web session ID.</li>
	 *            <li><b>&quot;DeviceID&quot;</b> - Returns the Device ID of the
	 *            last connected device.</li>
	 *            </ul>
	 * @return The value of the specified property.
	 */
	public String getDeviceProperty(final String partName){
		return (String)execute("client:client.getDeviceProperty(\"" + partName + "\")", "text");
	}

	/**
	 * This command retrieves device information details.
	 * 
	 * @return Device information details, string separated by commas,
	 *         Manufacturer + "," + model + "," + name + "," + os + "," +
	 *         osVersion + "," + type.
	 */
	public String getDevicesInformation(){
		return (String)execute("client:client.getDevicesInformation()","text");
	}

	/**
	 * This command returns all installed applications for the
	 * device.
	 * 
	 * @return A string listing the installed applications on the device.
	 */
	public String getInstalledApplications(){
		return (String)execute("client:client.getInstalledApplications()", "text");
	}
	/**
     * Returns the collected monitors data into a scv formatted file and saves it locally.
     * @param filename path to the local file to save the monitors data
     * @return The local path of the file with the monitors data
     * 
     */
	public String getMonitorsData(final String filename){
		// The saved file path is read from "text", not from "path".
		return (String)execute("client:client.getMonitorsData(\"" + filename + "\")", "text");
	}

	/**
	 * Returns true if the network connection type is active on the device.
	 * 
	 * @param type
	 *            The network type. Available connection types are:
	 *            <ul>
	 *            <li>"airplaneMode"</li>
	 *            <li>"wifi"</li>
	 *            <li>"data"</li>
	 *            </ul>
	 * @return True if a connection exists.
	 */
	public boolean getNetworkConnection(final String type){
		// The connection state comes from "found". False is returned normally and is not thrown.
		return (Boolean)execute("client:client.getNetworkConnection(\"" + type + "\")", "found");
	}

	/**
	 * This command retrieves the available network profiles list on the
	 * device.<br>
	 * For the definition of profile, refer to the documentation of the {@code setNetworkConditions} function.
	 * 
	 * @return An array of the available network profiles on the device
	 */
	public String[] getNVProfiles(){
		// The profiles arrive under "textArray".
		return toStringArray(execute("client:client.getNVProfiles()", "textArray"));
	}

	/**
	 * Gets the property value of any property supported by the {@code
	 * setProperty} function.
	 * 
	 * @param propertyName
	 *            Name of the property to fetch. Note: connect property is not supported.
	 * @return The value of the specified property.
	 */
	public String getProperty(final String propertyName){
		return (String)execute("client:client.getProperty(\"" + propertyName + "\")", "text");
	}

	/**
	 * This API returns all the UI element text in the specified zone.
	 * 
	 * @param zone
	 *            Specifies the zone of the UI element, specified as navigation
	 *            commands. At a minimum, use the name of the native application
	 *            or use WEB, and optionally navigate to find the relevant zone.
	 *            <ul>
	 *            <li><b>&quot;NATIVE&quot;</b> indicates a native device
	 *            application.</li>
	 *            <li><b>&quot;WEB&quot;</b> indicates the default web browser is
	 *            being used.</li>
	 *            </ul>
	 *            Nodes are parsed by a '/' delimiter.
	 * @return The text of all the UI elements in the zone. For an item with no
	 *         text, "?" is returned instead.
	 */
	public String getText(final String zone){
		return (String)execute("client:client.getText(\"" + zone + "\")", "text");
	}

	/**
	 * Gets the UI dump of the current screen.
	 * 
	 * @param captureDomain
	 *            Dump the xml source according to the domain. Valid values are:
	 *            <ul>
	 *            <li><b>native</b> - Writes the current native structure to an
	 *            xml file.</li>
	 *            <li><b>hybrid</b> - Writes the current hybrid structure to an
	 *            xml file.</li>
	 *            </ul>
	 * @return The contents of the UI source tree as an xml.
	 */
	public String getVisualDump(final String captureDomain){
		return (String)execute("client:client.getVisualDump(\"" + captureDomain + "\")", "text");
	}

	/**
	 * This command runs a Java script code snippet against a {@code WEBVIEW} control, and returns a {@code String} as a result.<br>
     * The output is always converted into a JSON string, so make sure to do JSON parsing operation in order to use results<br>
	 * 
	 * @param webviewLocator
	 *            The {@code WEBVIEW} control locator.
	 * @param controlIndex
	 *            The control index, if multiple controls satisfy the criteria
	 *            specified, zero-based.
	 * @param script The JavaScript code to run.
	 * @return the result of the script as a JSON String representation.
	 */
	public String hybridRunJavascript(final String webviewLocator, final int controlIndex, final String script){
		// The JavaScript snippet is embedded inside a quoted script argument, so its backslashes
		// and double quotes are escaped.
		return (String)execute("client:client.hybridRunJavascript(\"" + webviewLocator + "\"," + controlIndex + ",\"" + SeeTestClient.escapeScript(script) + "\")", "text");
	}

	/**
	 * This command installs an application on the device. <br>
	 * For iOS applications, signing and provisioning is required. <br>
	 * For more information, please refer to the user guide and tutorials. <br>
	 * The return value is a boolean value indicating whether the installation was successful.<br>
	 * 
	 * @param localAppFilePath
	 *            Path to the local {@code .apk} (Android) or {@code .ipa} (iOS)
	 *            application file to install. The path is a local file system
	 *            path, and is local to the machine running the script. Must
	 *            include the filename and extension.<br>
	 *            For example: {@code C:/TestData/myApplication.apk}
	 * @param silentIfExists
	 *            Whether the installation can be performed silently if the
	 *            application is already installed.
	 * @param forceInstall
	 *            For Android only: In some cases, the application installer
	 *            screen does not disappear after the installation process has
	 *            finished. In such cases the installer needs to be closed at
	 *            the end of the installation. This parameter indicates whether
	 *            the installing device screen will be forced to close after the
	 *            installation.
	 * @return Returns <b>true</b> if successful, otherwise <b>false</b>
	 */
	public boolean install(final String localAppFilePath, final boolean silentIfExists, final boolean forceInstall){
		// Both flags are sent unquoted after the quoted path, for example ("C:/a.apk",true,false).
		return (Boolean)execute("client:client.install(\"" + localAppFilePath + "\"," + silentIfExists+ "," + forceInstall + ")", "found");
	}
	/**
     * Installs the provided iOS application on the device using the provided keystore. <br />
     * It is advised to uninstall first the app if the uploaded app was previously installed using different certificates <br />
     * The return value is a boolean value indicating whether the installation was successful.
     * 
     * @param iosAppFilePath
     *            Path to the local .ipa iOS application file to install. The path is a local file system
     *            path, and is local to the machine running the script. Must
     *            include the filename and extension. For example: C:/TestData/myApplication.ipa
     * @param silentIfExists
     *            No effect on iOS: avoids opening the device installation dialog if there is one already open.
     * @param forceInstall
     *            No effect on iOS: If true Tries to close the iOS device installation dialog.
     * @param keystorePath
     *            Path to the local p12 format keystore file. The path is a local file system path, and is
     *            relative to the machine running the script and must include the file name and extension.
     * @param keystorePassword
     *	          The password for the keystore.
     * @param selectedProvisionProfile
     *			  The provision profile to use.
     * @param selectedCertificate
     *			  The certificate to use.
     * @return Returns true if the installation was successful, otherwise false.
     */
	public boolean installWithCustomKeystore(final String iosAppFilePath, final boolean silentIfExists, final boolean forceInstall, final String keystorePath,
			final String keystorePassword, final String selectedProvisionProfile, final String selectedCertificate){
		// The keystore password is placed into the script text like every other argument, so it
		// also appears in execute's failure messages.
		return (Boolean)execute("client:client.installWithCustomKeystore(\"" + iosAppFilePath + "\"," + silentIfExists+ "," + forceInstall + ",\"" + keystorePath + "\",\"" + keystorePassword + "\",\"" + selectedProvisionProfile + "\",\"" + selectedCertificate + "\")", "found");
	}
	/**
	 * This command launches a native / mobile application.
	 * 
	 * @param executableName
	 *            Specifies the values for the {@code executableName}.<br>
	 *            For an <b>Android</b> application, enter the full name of the
	 *            Main Activity after the close package.<br>
	 *            For example, activity launched from Dialer would be:<br>
	 *            {@code com.android.dialer/com.android.dialer.DialtactsActivity} <br>
	 *            The package name is {@code com.android.dialer} <br>
	 *            The Main Activity name is {@code com.android.dialer.DialtactsActivity} <br>
	 *            For an <b>iOS</b> application, enter the unique application
	 *            bundle identifier.<br>
	 *            For example: {@code com.google.macclient.company}
	 * @param instrument
	 *            The {@code instrument} can only be used with Android mobile
	 *            applications, otherwise the {@code instrument} argument is
	 *            ignored. If the value is true, SeeTestAutomation enables for
	 *            you the on-device capabilities (for Native apps running on the
	 *            top of the operating system, and for WEB applications running
	 *            on the web browser). If the value is false, SeeTestAutomation
	 *            works regardless of whether the app is instrumented (for Hybrid apps).
	 * @param stopApplicationFirst
	 *            The function can be launched after the desired application has
	 *            been closed.<br>
	 *            The following iOS device values can be closed using this
	 *            function. The values passed must be prefixed by
	 *            {@code com.apple} as shown below.<br>
	 *            <b>Note:</b> using this flag will reset the application state,
	 *            and (e.g. for WebApp) will restart the launched app (it will
	 *            inject the client each time), which can affect the
	 *            performances.
	 */
	public void launch(final String executableName, final boolean instrument, final boolean stopApplicationFirst){
		// Both flags are appended unquoted after the quoted executable name.
		execute("client:client.launch(\"" + executableName + "\"," + instrument + "," + stopApplicationFirst + ")");
	}

	/**
	 * Makes a specified gesture on a zoomable area of the UI.
	 * 
	 * @param pinchIn
	 *            <ul>
	 *            <li><b>True</b> to <b>Pinch In</b></li>
	 *            <li><b>False</b> to <b>Pinch Out</b></li>
	 *            </ul>
	 * @param x
	 *            The horizontal coordinate of the center of the zoomable UI.
	 *            Zero is the left-most value.
	 * @param y
	 *            The vertical coordinate of the center of the zoomable UI. Zero
	 *            is the top-most value.
	 * @param maxRadius
	 *            The level of zooming (zero to 100) in percentage (%).
	 * @param horizontal
	 *            Whether the gesture is performed horizontally.
	 * @return True if the operation was successful, otherwise false.
	 */
	public boolean pinch(final boolean pinchIn, final int x, final int y, final int maxRadius,final boolean horizontal){
		// All five arguments are unquoted. The result comes from "found" and must be a JSON
		// boolean.
		return (Boolean)execute("client:client.pinch(" + pinchIn + "," + x + "," + y + "," + maxRadius + "," + horizontal + ")", "found");
	}

	/**
	 * Reboots the device and reinitializes the connection. This function only works for Android devices. <br />
     * Note: Reboot is supported starting Android 4.0 and up<br/>
     * For iOS devices use the restart function to achieve the same effect<br/>
	 * 
	 * @param time
	 *            The time, in milliseconds, to wait before reconnecting to the
	 *            device.
	 * @return True if the device was rebooted and the connection was
	 *         reinitialized before the
	 *         {@code time arguemnt} (in milliseconds) elapsed, otherwise false.
	 */
	public boolean reboot(final int time){
		// This reads "status", which execute has already required to be "true". The method
		// therefore returns true or throws, and never returns false. If status arrives as the JSON
		// string "true" rather than a JSON boolean, the Boolean cast throws ClassCastException.
		return (Boolean)execute("client:client.reboot("+ time + ")", "status");
	}

	/**
	 * This command releases the client from the device. releaseClient() should
	 * be called at the end of each script. This command closes all launched
	 * applications on the client. If you want to keep applications open, refer
	 * to releaseDevice command.<br>
	 * The driver will be disconnected and there is no need for you to call the driver.quit() method.
	 */
	public void releaseClient(){
		execute("client:client.releaseClient()");
	}

	/**
	 * Releases the device pointed to by the <b>deviceName</b> argument. If the
	 * <b>releaseAgent</b> argument is true, the underlying STA agent will also
	 * be released from the machine. The released STA agent will not remain
	 * visible in the Load Balancer webpage.
	 * 
	 * @param deviceName
	 *            The name of the device .
	 * @param releaseAgent
	 *            Whether to release the underlying agent as well.
	 * @param removeFromDeviceList
	 *            Whether to remove the device from the device list.
	 * @param releaseFromCloud
	 *            Whether to release the device from the cloud.
	 */
	public void releaseDevice(final String deviceName, final boolean releaseAgent, final boolean removeFromDeviceList, final boolean releaseFromCloud){
		// The three flags follow the quoted device name in this fixed order: releaseAgent,
		// removeFromDeviceList, releaseFromCloud.
		execute("client:client.releaseDevice(\"" + deviceName + "\"," + releaseAgent + "," + removeFromDeviceList + "," + releaseFromCloud + ")");
	}

	/**
	 * This command writes an error message into the log.
	 * 
	 * @param message
	 *            The message to write to the device log.
	 * @param printBitmap
	 *            Prints the information of the ViewTree into the logs, use to
	 *            obtain an indication of the current screen after a log error.
	 */
	public void report(final String message, final boolean printBitmap){
		// The message is quoted, and printBitmap is appended unquoted.
		execute("client:client.report(\"" + message + "\"," + printBitmap + ")");
	}

	/**
	 * Executes the specified commands on the shell.<br>
	 * It is recommended to adhere the sync operation with <b>setProperty("time.wait.response.quite.time", "5000");<b/> <br>
     * which instructs SeeTest to wait for a quiet time of 5 seconds following the last received driver response.<br>
     * This can be done at the beginning of the script or immediately before running getDeviceLog operation.<br>
     * This API will always fail in iOS simulator - please run on a real device instead
	 * 
	 * @param command
	 *            The command to execute in the shell.
	 * @return The returned value of the run command. Note that the result might
	 *         not be returned in real time, it might take additional time until
	 *         the commands return value is returned.
	 */
	public String run(final String command){
		// The command's output is read from "text" and cast to String.
		return (String)execute("client:client.run(\"" + command + "\")", "text");
	}

	/**
	 * Executes native API call on the specified element.
	 * 
	 * @param zone
	 *            Specifies the zone of the UI element, specified as navigation
	 *            commands. At a minimum, use the name of the native application
	 *            or use WEB, and optionally navigate to find the relevant zone.
	 *            <ul>
	 *            <li><b>&quot;NATIVE&quot;</b> indicates a native device
	 *            application.</li>
	 *            <li><b>&quot;WEB&quot;</b> indicates the default web browser is
	 *            being used.</li>
	 *            </ul>
	 *            Nodes are parsed by a '/' delimiter.
	 * @param elementType
	 *            Type of the object to get.
	 * @param index
	 *            The index of element object matching the above criteria.
	 * @param api
	 *            The API to execute.
	 * @return Object the result returned from the function
	 */
	public String runNativeAPICall(final String zone, final String elementType, final int index, final String api){
		// The result is read from "text" and cast to String.
		return (String)execute("client:client.runNativeAPICall(\"" + zone + "\",\"" + elementType + "\"," + index + ",\"" + api + "\")", "text");
	}

	/**
	 * This function sends text. For Android, text is sent to the focused input
	 * control. If the control is not in focus, an error will be returned. &#60;
	 * For iOS: <br/>
	 * 1. If there is a focused edit box, then the text is keyboard typed into
	 * the focused input box <br/>
	 * 2. If no input control is focused, the keyboard events are sent
	 * regardless.<br/>
	 * <b>Note</b>:<br/>
	 * 1. New line characters are typed with the click of the newline key.<br/>
	 * 2. This command uses the default InputMethodManager method to display the
	 * visual keyboard and input the generate text.<br/>
	 * 
	 * @param text
	 *            The text to send.
	 */
	public void sendText(final String text){
		execute("client:client.sendText(\"" + text + "\")");
	}

	/**
	 * Sets the title of the current running application in STB.
	 * 
	 * @param applicationTitle
	 *            The title of the application to dynamically set in order to
	 *            distinguish between tests running on the selected device.
	 */
	public void setApplicationTitle(final String applicationTitle){
		execute("client:client.setApplicationTitle(\"" + applicationTitle + "\")");
	}

	/**
	 * This command sets the default click down time for the client. After
	 * calling this function, all click down events will use the new setting.
	 * This default settings can be overridden later by calling the click
	 * function. <br>
	 * The default click down time is 25 milliseconds. This means that a click
	 * typically consists of two actions: down event followed after 25
	 * milliseconds by the up event. <br>
	 * This behavior may be required for some applications and may not work for
	 * others. <br>
	 * <b> Note:</b> This command does not apply for iOS. For iOS, WTX requires
	 * use of coordinate-based clicks.
	 * 
	 * @param downTime
	 *            The new click down time in milliseconds.
	 */
	public void setDefaultClickDownTime(final int downTime){
		// The down time is sent as an unquoted int.
		execute("client:client.setDefaultClickDownTime(" + downTime + ")");
	}

	/**
	 * Sets the default timeout value to wait for a step to complete successfully.<br/>
     * A session timeout is not set by default, and is controlled through the ntactions.timeout argument.
	 * After calling this function, all commands will use the new setting if a new value was set. This default settings can be overridden later by calling the **ntaction.setTimeout** function.
	 * 
	 * @param seconds
	 *            The maximum number of seconds to wait for an action to
	 *            complete successfully. Default is 120 seconds.
	 * @return The previous value (in seconds).
	 */
	public String setDefaultTimeout(final int seconds){
		// The previous timeout is read from "timeout" and cast to String. A numeric JSON value
		// under that key throws ClassCastException, even though the argument is sent as an
		// unquoted int.
		return (String)execute("client:client.setDefaultTimeout(" + seconds + ")", "timeout");
	}

	/**
	 * Defines the Webview that will be targeted throughout the test by default.<br>
	 * This default definition can be overridden later by calling the {@code execute} function,
	 * and initiating the WebView container name using the {@code hybridCommand} command.
	 * The user should use this function prior to performing any of the web actions i.e. {@code dataclickWebElement}, {@code click}, {@code getText}, etc.<br>
	 * For iOS WebView, in order to work properly, please enable the <b>Full Keyboard Access</b> option in the iOS device settings. <br>
	 * The path to this option is: <b>Settings-->Genral-->Accessibility-->Full Keyboard Access-->on.</b><br>
	 * 
	 * @param webViewLocator
	 *            The {@code WebView} container locator.
	 */
	public void setDefaultWebView(final String webViewLocator){
		execute("client:client.setDefaultWebView(\"" + webViewLocator + "\")");
	}

	/**
	 * This function indicates which device should be targeted for testing.
	 * 
	 * @param query
	 *            The query used to determine a specific device on which the
	 *            script will run. This same query can be used to connect
	 *            Seetest using a cloud connection.
	 */
	public void setDevice(final String query){
		execute("client:client.setDevice(\"" + query + "\")");
	}

	/**
	 * Sets the elapsed time before a drag (or a pinch) gesture starts moving.
	 * 
	 * @param delay
	 *            The new elapsed time in milliseconds.
	 */
	public void setDragStartDelay(final int delay){
		// The delay is sent as an unquoted int.
		execute("client:client.setDragStartDelay(" + delay + ")");
	}

	/**
     * Works only for iOS 5 and above. <BR />
     * Sets the specified location in the device.<br /> 
     * Note:
     * <br /> 
     *  - For iOS, use iOS5 or greater <br />
     *  - Applications which have Location Services turned off and have user location usage options, require the user to approve use of his location.<br /> 
     *    This function does not approve the user location usage, thus can interrupt the script run when such an application is executed.
     *    Make sure to have Location Services turned on for such applications (click the home button and change the settings). 
     *    Alternatively you can set the fake location before starting the application.<br /> 
     *  - This API does not change the device settings (it works via the emulation layer). <br /> 
     *    Location will revert to device settings on application restart (meaning place the application in background (home button), close it from the background list (long click on the home button) and open it again).
     * 
	 * @param latitude
	 *            Latitude of the location which will be set, just like in Google
	 *            maps&reg;. For example: "112.324335"
	 * @param longitude
	 *            Longitude of the location which will be set, just like in
	 *            Google maps&reg;. For exmpale: "-134.434345"
	 */
	public void setLocation(final String latitude, final String longitude){
		// Both coordinates are sent as quoted text, exactly as passed, with no numeric parsing on
		// this side.
		execute("client:client.setLocation(\"" + latitude + "\",\"" + longitude + "\")");
	}

	/**
	 * Sets the STMonitor polling interval in milliseconds.
	 * 
	 * @param interval
	 *            Interval in milliseconds for the polling action. Default is
	 *            1000, higher values might cause data loss.
	 */
	public void setMonitorPollingInterval(final int interval){
		// The interval is sent as an unquoted int.
		execute("client:client.setMonitorPollingInterval(" + interval + ")");
	}

	/**
	 * This function sets the network connection of the device to the specified
	 * profile.<br>
	 * Notes:
	 * <ol>
	 * <li>Works only for Android.</li>
	 * <li>For iOS, try {@code setNetworkConnection}.</li>
	 * <li>This function will work on SUT devices only if the application waits
	 * for the change to finish (meaning it checks that the port are up\down).</li>
	 * <li>This function works via the emulation layer (Ui automator).</li>
	 * </ol>
	 * 
	 * @param profile
	 *            The name of the available network profile. For a list of
	 *            available network profiles refer to <i>getNVProfiles</i>.
	 *            Predefined network profiles: Full, GPRS-GSM, 3G-WCDMA,
	 *            4G-LTE, Wimax-Fixed, Wimax-Mobility, Dialup, Frontier-Fiber<br>
	 *            NOTE: try to refresh the screen using the deviceAction
	 *            function, so the correct unlock patch is loaded.
	 */
	@Deprecated
	public void setNetworkConditions(final String profile){
		// Only the profile is sent, with no duration argument.
		execute("client:client.setNetworkConditions(\"" + profile + "\")");
	}
    
	/**
     * This function sets the network connection of the device to the specified profile for the specified duration in seconds.
     * When the time passes, the network connection of the device will be restored to the default profile.
     * Notes:
     * 1. Works only for Android. <br />
     * 2. For iOS, try setNetworkConnection. <br />
     * 3. For Android, this function will work on SUT devices only if the application waits for the change to finish (meaning it checks that the port are up\down). <br />
     * 4. Set the duration of the profile in seconds. <br />
     * Types of network profiles: <br />
     * - Data: GSM/GPRS, EDGE, EVDO, EVDO_A, EVDO_B, EHRPD, UMTS, HSDPA, HSPAP (HSPA+), HSUPA, CDMA, LTE. <br />
     * - WiFi: GSM/GPRS, STAR_MOBILITY_EV_DO_A, VERIZON_EV_DO_A, EDGE, WIFI, LTE_4G, WIMAX, VERIZON_UMTS. <br />
     * - Foxedpc: Full, 4G-LTE, 3G-WCDMA, GPRS-GSM, Wimax-Fixed, Wimax-Mobility, Dialup, Frontier-Fiber.. <br />
     *    
	 * @param profile
	 *            The name of the available network profile. For a list of
	 *            available network profiles refer to <i>getNVProfiles</i>.
	 *            Predefined network profiles: Full, GPRS-GSM, 3G-WCDMA,
	 *            4G-LTE, Wimax-Fixed, Wimax-Mobility, Dialup, Frontier-Fiber<br>
	 *            NOTE: try to refresh the screen using the deviceAction
	 *            function, so the correct unlock patch is loaded.
	 * @param duration the time in seconds during which the profile will be activated.
	 */
	public void setNetworkConditions(final String profile, final int duration){
		// The timed form appends duration unquoted. The deprecated single-argument form sends the
		// profile alone.
		execute("client:client.setNetworkConditions(\"" + profile + "\"," + duration + ")");
	}

	/**
	 * This command sets the network connection to activated or deactivated.
	 * <br>
	 * For iOS, the device log will be collected for the last run session.
	 * <br>
	 * For Android, note that in a scenario when all connectivity types are
	 * deactivated on the Android device, the settings on the device can not be
	 * modified automatically. In order to perform a correct activation of the
	 * network you should do one of the following actions: <br>
	 * - Turn on at least one of the connectivity types. <br>
	 * - Turn on the Airplane mode using client.setNetworkConnection() command.
	 * 
	 * @param networkConnection
	 *            "airplaneMode" for Android only. This sets the phone in or out
	 *            of airplane mode, meaning that all types of network
	 *            connectivity will be deactivated - in such case you shall use
	 *            one of the other network connection types in order to
	 *            re-activate the connectivity.<br>
	 *            Please Note: in case you perform the step of setting airplane
	 *            mode back to false (to brig up WiFi\data) you might get errors
	 *            in the network conditions section in iOS iPhones,
	 * 
	 *            "data" for both Android and iOS. This sets the mobile data
	 *            communication.
	 *            <ul>
	 *            <li>Notes: This option is disabled by default when user starts
	 *            dealing with a new device in the Cloud.</li>
	 *            <li>Please note that in case you perform the step of turning on
	 *            the data, even though you see in the UI that the connection
	 *            was successful, the command might fail since it takes time to
	 *            establish this connection.</li>
	 *            <li>For iOS, you are able to turn off\on the mobile data
	 *            communication, but during the run-time it is not possible to
	 *            switch between the mobile data connections (GSM/GPRS, EDGE,
	 *            UMTS/HSDPA) since all these connections will be updated
	 *            accordingly. To set the initial connection type go to "Options
	 *            Profiles Device Secure Configuration Mobile Data" and select
	 *            the relevant connection type.</li>
	 *            <li>There is a known issue where for some T-Mobile
	 *            USA\Telefonica\Meteor* devices (at least) you might meet an
	 *            error \ hang, simply because the carrier name doesn't get
	 *            synced properly to the STBox.</li>
	 *            <li>An ios7 known issue - For some iOS7 devices the wifi option
	 *            is not available, simply because in the iPhone settings the
	 *            wifi\airplane option doesn't appear (since the user do not set
	 *            a card SIM in the device), thus it if not possible to use the
	 *            wifi \ airplane options on such devices (the device setttings
	 *            update the status automatically). In order to use the wifi \
	 *            airplane options on such devices you shall use a Simulator.</li>
	 *            </ul>
	 * 
	 *            "wifi"for both Android and iOS. This sets the wireless network
	 *            option.
	 *            <ul>
	 *            <li>This command is currently not available on Samsung
	 *            devices.</li>
	 *            <li>Please note that in case you perform the step of turning on
	 *            the wifi, even though you see in the UI that the connection was
	 *            successful, the command might fail since it takes time to
	 *            establish this connection.</li>
	 *            <li>The device must already have configured WiFi settings for
	 *            this option to work.</li>
	 *            </ul>
	 * 
	 *            "gps" (obsolete)
	 * 
	 * @param set
	 *            <ul>
	 *            <li><b>&quot;true&quot;</b> to turn on / set to airplane mode.</li>
	 *            <li><b>&quot;false&quot;</b> to turn off / set out of airplane
	 *            mode.</li>
	 *            </ul>
	 */
	public void setNetworkConnection(final String networkConnection, final boolean set){
		// The connection name is quoted, and the flag is appended unquoted.
		execute("client:client.setNetworkConnection(\"" + networkConnection + "\"," + set + ")");
	}

	/**
	 * This command sets the property of any property supported by
	 * SeeTestCommand.<br>
	 * Property strings should be placed in quotes along with the value for the
	 * desired property setting.
	 * 
	 * @param property
	 *            Name of the property to be set.
	 * @param value
	 *            Value to set the property to.
	 */
	public void setProperty(final String property, final String value){
		// Both the name and the value are sent quoted, so a numeric setting such as a timeout
		// still travels as text.
		execute("client:client.setProperty(\"" + property + "\",\"" + value + "\")");
	}


	/**
	 * The function sets the <b>showPassImageInReport</b> property that controls
	 * whether STA takes screenshot and adds it to the report after successful
	 * command.
	 * 
	 * @param showPassImageInReport
	 *            Enables Screen In report, works like the same property only it
	 *            persist between executions.
	 */
	public void setShowPassImageInReport(final boolean showPassImageInReport){
		// The flag is written unquoted as true or false.
		execute("client:client.setShowPassImageInReport(" + showPassImageInReport + ")");
	}

	/**
	 * The function sets the <b>showReport</b> property that controls whether a
	 * report is created, works like the same property only it persist between
	 * executions.
	 * 
	 * @param showReport
	 *            New value
	 */
	public void setShowReport(final boolean showReport){
		// The flag is written unquoted as true or false.
		execute("client:client.setShowReport(" + showReport + ")");
	}

	/**
	 * Sets the speed for mobile web application. The entered value will be added to the default speed set on the STB <br>
	 * agent that is connecting to this device. To change that speed use the setSpeed() API.<br>
	 * Once set, the speed set for the STB agent will reset the speed each time the application is launched.
	 * 
	 * @param speed
	 *            Examples: 1.2, 2, -0.7 &nbsp;&nbsp; The valid range is -5 to
	 *            5. The default speed is 1.
	 */
	public void setSpeed(final String speed){
		// Speed is sent quoted as text even though it is numeric, so a value such as "1.2" reaches
		// the script unchanged.
		execute("client:client.setSpeed(\"" + speed + "\")");
	}

	/**
	 * Shakes the device.
	 */
	public void shake(){
		execute("client:client.shake()");
	}

	/**
	 * Uploads a photo to a device's gallery (if successful) and simulates a
	 * camera capture; the photo must be available in "My Files!Cast Photos" on
	 * the device. This is for Android only.
	 * 
	 * @param photoName
	 *            The name and path of the photo file to upload.
	 */
	public void simulateCapture(final String photoName){
		execute("client:client.simulateCapture(\"" + photoName + "\")");
	}

	/**
	 * Plays an audio file on a device. It is possible to stop the playing by issuing the stopAudioPlay() method.
     * Notes: <br />
     * - Requires proprietary codec libraries. <br />
     * - Works only in rooted devices and only on Android 2.1 and up. <br />
     * - Works only for file sources that are accessible from the cloud resource manager. <br />
     * - Can play only PCM audio format. <br />
     * - Encode the audio with s16le encoding scheme. <br />
     * - Files in WAV format should be searched with .wav extension. <br />
     * - Setting the path to the audio file may require providing exact path.<br />
     * Suggested method is to first upload the file, then move the uploaded file in Resources zone in the Cloud Explorer, copy the file's path, then use the explorer to browse to this path.<br />
     * - When changing the audio file, there may be a need to restart STA. This behavior is driven by bulletproof OS (SUT)<br />
     * 
	 * @param audioFile
	 *            The path of the audio file on the SUT. The file name is a
	 *            standart URL format. In the file path you can use the
	 *            asterisk (*) element for simple pattern matching, which means
	 *            you can put an unlimited number of asterisk characters. A
	 *            typical path looks like this: ..."/"Cloud
	 *            Output/Recordings/rad_18MB_New.wav".<br>
	 *            NOTE: in order to use the path, you need to copy it from the
	 *            data directory, and add the ..."/" at the beginning. Another
	 *            example: ..."/"somefile.mp3"
	 */
	public void startAudioPlay(final String audioFile){
		execute("client:client.startAudioPlay(\"" + audioFile + "\")");
	}

	/**
	 * This command starts monitoring a specified running process and tracks the
	 * performance of the process to a CSV file. Final result of
	 * startMonitor/stopMonitor operation will be written to a CSV file that can
	 * be viewed under the monitorData directory under cloud outputs.
	 * 
	 * @param appName
	 *            Specifies the name of the application to monitor.
	 */
	public void startMonitor(final String appName){
		execute("client:client.startMonitor(\"" + appName + "\")");
	}

	 /** 
     * This command allows users to organize test steps into named groups of test steps. Like any other STA command the start/stop steps group command can hold the parameters, so it is possible to define custom conditions. 
     * @param title The caption of the steps group.
     */
	public void startStepsGroup(final String title) {
		execute("client:client.startStepsGroup(\"" + title + "\")");
	}

	/**
	 * This command stops the current audio that is playing on the device.
	 * Relevant to Android only. This command should be executed if
	 * startAudioPlay is used to play an audio file.
	 */
	public void stopAudioPlay(){
		execute("client:client.stopAudioPlay()");
	}

	 /**
     * This command allows users to stop a group of test steps. Like any other STA command the start/stop steps group command can hold the parameters, so it is possible to define custom conditions. 
     */
	 public void stopStepsGroup() {
	        execute("client:client.stopStepsGroup()");
	    }
	
	 /**
     *  Performs a swipe on the screen in the given direction using the center of the screen.<br/>
     *  The swipe length is calculated as follows: <br/>
     *  For iOS - maximum between ({@code offset}\100)*(width\height) pixels and 100 pixel. <br/>
     *  For Android - maximum between ({@code offset}\100)*screen origin density and 100 pixel. <br/>
     *  The default swipe time is 1000 milliseconds. <br/>
	 *  
	 * @param direction
	 *            The direction to perform the swipe. <br>
	 *            Can be any of:
	 *            <ul>
	 *            <li><b>&quot;UP&quot;</b></li>
	 *            <li><b>&quot;DOWN&quot;</b></li>
	 *            <li><b>&quot;LEFT&quot;</b></li>
	 *            <li><b>&quot;RIGHT&quot;</b></li>
	 *            </ul>
	 * @param offset
	 *            An integer between 0-100 representing the length of the swipe
	 *            as a percentage of the overall device screen size (length
	 *            based on the direction of the swipe).
	 * @param time
	 *            The number of milliseconds it will take to complete the swipe.
	 */
	public void swipe(final String direction, final int offset, final int time){
		// Direction is quoted. Offset and time are appended as unquoted ints.
		execute("client:client.swipe(\"" + direction + "\"," + offset + "," + time + ")");
	}

	/**
	 * This function swipes up to a specified number of times, looking for a
	 * specific element.<br>
	 * The function will succeed if the element is found within that number of
	 * swipes.<br>
	 * SwipeWhileNotFound uses the default swipe time. <br>
	 * The swipe length is calculated as follows: <br/>
     * For iOS - maximum between ({@code offset}\100)*(width\height) pixels and 100 pixel. <br/>
     * For Android - maximum between ({@code offset}\100)*screen origin density and 100 pixel. <br/>
     * 
	 * @param direction
	 *            The direction to perform the swipe. Can be any of:
	 *            <ul>
	 *            <li><b>&quot;UP&quot;</b></li>
	 *            <li><b>&quot;DOWN&quot;</b></li>
	 *            <li><b>&quot;LEFT&quot;</b></li>
	 *            <li><b>&quot;RIGHT&quot;</b></li>
	 *            </ul>
	 * @param offset
	 *            An integer between 0-100 representing the length of the swipe
	 *            as a percentage of the overall device screen size (length
	 *            based on the direction of the swipe).
	 * @param targetZone
	 *            The zone to swipe on - can be left blank to swipe the whole
	 *            screen.
	 * @param elementToFind
	 *            The element to find during the swipe.
	 * @param delay
	 *            The delay between swipe attempts.
	 * @param rounds
	 *            The maximum number of times to attempt the swipe in the
	 *            specified direction.
	 * @param click
	 *            Click the element when found.
	 * @return True if the element was found, false otherwise.
	 */
	@Deprecated
	public boolean swipeWhileNotFound(final String direction, final int offset, final String targetZone, final String elementToFind, final int delay, final int rounds, final boolean click){
		// The deprecated seven-argument form has no swipe time. Offset is followed directly by the
		// quoted target zone.
		return (Boolean)execute("client:client.swipeWhileNotFound(\"" + direction + "\"," + offset + ",\"" + targetZone + "\",\"" + elementToFind + "\"," + delay + "," + rounds + "," + click + ")", "found");
	}
	
	/**
	 * This function swipes up to a specified number of times, looking for a
	 * specific element.<br>
	 * The function will succeed if the element is found within that number of
	 * swipes.<br>
	 * The swipe length is calculated as follows: <br/>
     * For iOS - maximum between ({@code offset}\100)*(width\height) pixels and 100 pixel. <br/>
     * For Android - maximum between ({@code offset}\100)*screen origin density and 100 pixel. <br/>
     * 
	 * @param direction
	 *            The direction to perform the swipe. Can be any of:
	 *            <ul>
	 *            <li><b>&quot;UP&quot;</b></li>
	 *            <li><b>&quot;DOWN&quot;</b></li>
	 *            <li><b>&quot;LEFT&quot;</b></li>
	 *            <li><b>&quot;RIGHT&quot;</b></li>
	 *            </ul>
	 * @param offset
	 *            An integer between 0-100 representing the length of the swipe
	 *            as a percentage of the overall device screen size (length
	 *            based on the direction of the swipe).
	 * @param swipeTime
	 *            The number of milliseconds it will take to complete the swipe.
	 * @param targetZone
	 *            The zone to swipe on - can be blank to swipe the whole screen.
	 * @param elementToFind
	 *            The element to find during the swipe.
	 * @param delay
	 *            The delay between swipe attempts.
	 * @param rounds
	 *            The maximum number of times to attempt the swipe in the
	 *            specified direction.
	 * @param click
	 *            Click the element when found.
	 * @return True if the element was found, false otherwise.
	 */
	@Deprecated
	public boolean swipeWhileNotFound(final String direction, final int offset, final int swipeTime, final String targetZone, final String elementToFind, final int delay, final int rounds, final boolean click){
		// This form inserts swipeTime unquoted right after offset. The order here is the only
		// thing that separates it on the wire from the seven-argument form.
		return (Boolean)execute("client:client.swipeWhileNotFound(\"" + direction + "\"," + offset + "," + swipeTime + ",\"" + targetZone + "\",\"" + elementToFind + "\"," + delay + "," + rounds + "," + click + ")", "found");
	}
	
	/**
	 * This function swipes up to a specified number of times, looking for a
	 * specific element.<br>
	 * The function will succeed if the element is found within that number of
	 * swipes.
	 * The swipe length is calculated as follows: <br/>
     * For iOS - maximum between ({@code offset}\100)*(width\height) pixels and 100 pixel. <br/>
     * For Android - maximum between ({@code offset}\100)*screen origin density and 100 pixel. <br/>
     * 
	 * @param direction
	 *            The direction to perform the swipe. Can be any of:
	 *            <ul>
	 *            <li><b>&quot;UP&quot;</b></li>
	 *            <li><b>&quot;DOWN&quot;</b></li>
	 *            <li><b>&quot;LEFT&quot;</b></li>
	 *            <li><b>&quot;RIGHT&quot;</b></li>
	 *            </ul>
	 * @param offset
	 *            An integer between 0-100 representing the length of the swipe
	 *            as a percentage of the overall device screen size (length
	 *            based on the direction of the swipe).
	 * @param swipeTime
	 *            The number of milliseconds it will take to complete the swipe.
	 * @param targetZone
	 *            The zone to swipe on - can be blank to swipe the whole screen.
	 * @param elementToFind
	 *            The element to find during the swipe.
	 * @param	elementIndex
	 * 			  The index of the element to find
	 * @param delay
	 *            The delay between swipe attempts.
	 * @param rounds
	 *            The maximum number of times to attempt the swipe in the
	 *            specified direction.
	 * @param click
	 *            Click the element when found.
	 * @return True if the element was found, false otherwise.
	 */
	public boolean swipeWhileNotFound(final String direction, final int offset, final int swipeTime, final String targetZone, final String elementToFind, final int elementIndex, final int delay, final int rounds, final boolean click){
		// elementIndex goes unquoted between elementToFind and delay. Moving any argument shifts
		// the meaning of every later position in the script.
		return (Boolean)execute("client:client.swipeWhileNotFound(\"" + direction + "\"," + offset + "," + swipeTime + ",\"" + targetZone + "\",\"" + elementToFind + "\","  + elementIndex + "," + delay + "," + rounds + "," + click + ")", "found");
	}

	/**
	 * This command sets the active window, or tab, in the web browser.
	 * 
	 * @param tabId
	 *            Specifies the tab or window ID for a Web application.
	 */
	public void switchToBrowserTab(final String tabId){
		execute("client:client.switchToBrowserTab(\"" + tabId + "\")");
	}

	/**
	 * Performs touch down on the corresponding element.
	 * 
	 * @param locator
	 *            The locator of the expressed element.
	 * @param elementType
	 *            Type of the expressed object to act upon.
	 * @param elementIndex
	 *            The index of elementType object matching the above criteria.
	 */
	public void touchDown(final String locator, final String elementType, final int elementIndex){
		// The index is appended unquoted after the two quoted names.
		execute("client:client.touchDown(\"" + locator + "\",\"" + elementType + "\"," + elementIndex + ")");
	}

	/**
	 * Performs a touch down on the specified corresponding coordinates.
	 * Note: Works only for Android.
	 * 
	 * @param x
	 *            The horizontal coordinate.
	 * @param y
	 *            The vertical coordinate.
	 */
	public void touchDownCoordinate(final int x, final int y){
		// The coordinates are sent as unquoted ints.
		execute("client:client.touchDownCoordinate(" + x + "," + y + ")");
	}

	/**
	 * Moves a touch that executed previously using the touchDown command to a
	 * specified element.<br/>
     * Note: Works only for Android.
     * 
	 * @param zone
	 *            Specifies the zone of the UI element, specified as navigation
	 *            commands. At a minimum, use the name of the native application
	 *            or use WEB, and optionally navigate to find the relevant zone.
	 *            <ul>
	 *            <li><b>&quot;NATIVE&quot;</b> indicates a native device
	 *            application.</li>
	 *            <li><b>&quot;WEB&quot;</b> indicates the default web browser is
	 *            being used.</li>
	 *            </ul>
	 *            Nodes are parsed by a '/' delimiter.
	 * @param element
	 *            Type of the object to move to.
	 * @param index
	 *            The index of element object matching the above criteria.
	 */
	public void touchMove(final String zone, final String element, final int index){
		// The index is appended unquoted after the two quoted names.
		execute("client:client.touchMove(\"" + zone + "\",\"" + element + "\"," + index + ")");
	}

	/**
	 * Moves a touch to a specified coordinate.<br/>
	 * Note: Works only for Android.
	 * 
	 * @param x
	 *            The horizontal coordinate.
	 * @param y
	 *            The vertical coordinate.
	 */
	public void touchMoveCoordinate(final int x, final int y){
		// The coordinates are sent as unquoted ints.
		execute("client:client.touchMoveCoordinate(" + x + "," + y + ")");
	}

	/**
	 * Performs a touch up. This command should be executed after touchDown
	 * commands.<br/>
     * Note: Works only for Android.
     * 
	 */
	public void touchUp(){
		execute("client:client.touchUp()");
	}

	/**
	 * This command can be used to uninstall an application from the device.<br>
	 * Note : Performing this action on Android devices may require completing
	 * the uninstallation manually.<br>
	 * 
	 * @param applicationPath
	 *            The name of the application on Android and iOS, which can be
	 *            found in device settings.
	 *            <p>
	 *            For iOS 6, use an unsigned {@code unsignedapp.ipa} file.
	 *            </p>
	 *            <p>
	 *            For iOS 7, the iPhone 5s profile must fully match the profile
	 *            used to sign the seetest*.ipa.
	 *            </p>
	 *            Ensure the profile includes the imported certificate from
	 *            Automation. Failure to do so will result in failure to
	 *            uninstall the applications.
	 * @return True if the application was uninstalled successfully, otherwise
	 *         false.
	 */
	public boolean uninstall(final String applicationPath){
		// The result comes from "found". False means the command ran with status true and reported
		// nothing found.
		return (Boolean)execute("client:client.uninstall(\"" + applicationPath + "\")", "found");
	}
}
