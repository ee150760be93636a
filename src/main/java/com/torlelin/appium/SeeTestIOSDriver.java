/*
 * Implements an Appium iOS driver whose work runs through a SeeTest client facade rather than
 * through the base driver's command executor. The constructor builds shared state from the adapted
 * server URL and the caller's capabilities, then a facade over that state, and hands the facade to
 * the navigation, options and keyboard helpers before launching the app under test. Device, app
 * and gesture calls forward to the facade. Element searches build a root identity from the state's
 * current context and let SeeTestIOSElement resolve the locator. The base driver's session hooks
 * do nothing and its execute methods answer locally, so the inherited remote machinery is
 * bypassed.
 */
package com.torlelin.appium;

import com.torlelin.client.Client;
import com.google.gson.JsonObject;

import io.appium.java_client.AppiumSetting;
import io.appium.java_client.DeviceActionShortcuts;
import io.appium.java_client.FindsByAccessibilityId;
import io.appium.java_client.FindsByIosUIAutomation;
import io.appium.java_client.HasAppStrings;
import io.appium.java_client.InteractsWithApps;
import io.appium.java_client.InteractsWithFiles;
import io.appium.java_client.MultiTouchAction;
import io.appium.java_client.PerformsTouchActions;
import io.appium.java_client.TouchAction;
import io.appium.java_client.TouchShortcuts;
import io.appium.java_client.ios.IOSDeviceActionShortcuts;
import io.appium.java_client.ios.IOSDriver;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.openqa.selenium.By;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.ContextAware;
import org.openqa.selenium.HasCapabilities;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Rotatable;
import org.openqa.selenium.ScreenOrientation;
import org.openqa.selenium.SearchContext;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.html5.Location;
import org.openqa.selenium.html5.LocationContext;
import org.openqa.selenium.interactions.HasInputDevices;
import org.openqa.selenium.interactions.Keyboard;
import org.openqa.selenium.interactions.Mouse;
import org.openqa.selenium.internal.FindsByClassName;
import org.openqa.selenium.internal.FindsByCssSelector;
import org.openqa.selenium.internal.FindsById;
import org.openqa.selenium.internal.FindsByLinkText;
import org.openqa.selenium.internal.FindsByName;
import org.openqa.selenium.internal.FindsByTagName;
import org.openqa.selenium.internal.FindsByXPath;
import org.openqa.selenium.remote.CommandExecutor;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.ErrorHandler;
import org.openqa.selenium.remote.ExecuteMethod;
import org.openqa.selenium.remote.FileDetector;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.Response;
import org.openqa.selenium.remote.SessionId;
import org.openqa.selenium.remote.internal.JsonToWebElementConverter;

/**
 * SeeTest Appium Driver for iOS (iPhone/iPad). Supports testing on iOS devices.
 */
@SuppressWarnings("deprecation")
public final class SeeTestIOSDriver<T extends WebElement> extends IOSDriver<T>
		implements WebDriver, JavascriptExecutor, FindsById, FindsByClassName, FindsByLinkText, FindsByName,
		FindsByCssSelector, FindsByTagName, FindsByXPath, HasInputDevices, HasCapabilities, TakesScreenshot,
		FindsByAccessibilityId<T>, PerformsTouchActions, ContextAware, Rotatable, LocationContext,
		DeviceActionShortcuts, TouchShortcuts, InteractsWithFiles, InteractsWithApps, HasAppStrings,
		IOSDeviceActionShortcuts, FindsByIosUIAutomation<T> {
	// internal members
	private final STiOSState mState;
	/**
	 * The facade is shared by navigation, options, keyboard and every element built by the find
	 * helpers, so all of them act on one client and one state.
	 */
	private final STIOSClientFacade mClientFacade;
	private final WebDriver.Navigation mNavigation;
	private final Keyboard mKeyboard;
	private final Mouse mMouse;
	private final WebDriver.Options mOptions;

	/**
	 * The order of steps matters: the state must exist before the facade, and the facade before
	 * the helpers that wrap it. Launching the app comes last because it needs both the facade and
	 * the state's app under test. The base constructor only gets empty capabilities;
	 * getCapabilities reads the caller's capabilities back from the state.
	 */
	public SeeTestIOSDriver(URL appiumServerUrl, Capabilities caps) {
		// base driver gets empty capabilities; the real ones are kept in the state
		super(STUrl.adapt(appiumServerUrl), new DesiredCapabilities());
		
		// get url
		appiumServerUrl = STUrl.adapt(appiumServerUrl);
		// init state
		this.mState = new STiOSState(appiumServerUrl, caps);
		// init facade
		this.mClientFacade = new STIOSClientFacade(mState);
		// init navigation
		this.mNavigation = STNavigation.newIOSNavigation(mState, mClientFacade);
		// init options
		this.mOptions = new STOptions(mClientFacade);
		// init keyboard
		this.mKeyboard = new STKeyboard(mClientFacade);
		// init mouse
		this.mMouse = new STMouse();
		// launch app
		this.mClientFacade.launchApp(mState.aut);
	}

	@Override
	public T findElementByIosUIAutomation(String using) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public List<T> findElementsByIosUIAutomation(String using) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public void hideKeyboard(String keyName) {
		// The key name is ignored; every hideKeyboard overload asks the facade for the same plain
		// hide.
		mClientFacade.hideKeyboard();
	}

	@Override
	public void hideKeyboard(String strategy, String keyName) {
		// Neither the strategy nor the key name reaches the facade.
		mClientFacade.hideKeyboard();
	}

	@Override
	public void shake() {
		mClientFacade.shake();
	}

	@Override
	public Map<String, String> getAppStringMap() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public Map<String, String> getAppStringMap(String language) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public Map<String, String> getAppStringMap(String language, String stringFile) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	public void launchApp() {
		// Launches the app under test held in the state, not an app chosen by the caller.
		mClientFacade.launchApp(mState.aut);
	}

	public void installApp(String pathToIpaOrCloudPath) {
		mClientFacade.installApp(pathToIpaOrCloudPath);
	}

	public boolean isAppInstalled(String bundleId) {
		return mClientFacade.isAppInstalled(bundleId);
	}

	/**
	 * Like launchApp and closeApp, this acts on the state's app under test.
	 */
	public void resetApp() {
		mClientFacade.resetApp(mState.aut);
	}

	@Override
	public void runAppInBackground(int seconds) {
		// The app is taken from the state; only the duration comes from the caller.
		mClientFacade.runAppInBackground(mState.aut, seconds);
	}

	@Override
	public void removeApp(String bundleId) {
		// Unlike closeApp, this targets whatever bundle id is passed in, not the state's app under
		// test.
		mClientFacade.removeApp(bundleId);
	}

	@Override
	public void closeApp() {
		mClientFacade.closeApp(mState.aut);
	}

	@Override
	public byte[] pullFile(String remotePath) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public byte[] pullFolder(String remotePath) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public void zoom(int centerX, int centerY) {
		// Zoom maps to the facade's zoom-in at the given point.
		mClientFacade.zoomIn(centerX, centerY);
	}

	@Override
	public void zoom(WebElement element) {
		mClientFacade.zoomIn(element);
	}

	@Override
	public void tap(int fingers, int x, int y, int duration) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public void tap(int fingers, WebElement element, int duration) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public void swipe(int startX, int startY, int endX, int endY, int duration) {
		mClientFacade.swipe(startX, startY, endX, endY, duration);
	}

	@Override
	protected void doSwipe(int startX, int startY, int endX, int endY, int duration) {
		// This is the base driver's protected swipe hook. Routing it to the same facade call as
		// swipe keeps inherited helpers that swipe through this hook on the SeeTest path.
		mClientFacade.swipe(startX, startY, endX, endY, duration);
	}

	@Override
	public void pinch(int x, int y) {
		mClientFacade.pinch(x, y);
	}

	@Override
	public void pinch(WebElement element) {
		mClientFacade.pinch(element);
	}

	@Override
	public void hideKeyboard() {
		mClientFacade.hideKeyboard();
	}

	@Override
	public String getDeviceTime() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public Location location() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public void setLocation(Location location) {
		mClientFacade.setLocation(location);
	}

	@Override
	public void rotate(ScreenOrientation orientation) {
		mClientFacade.rotate(orientation);
	}

	@Override
	public ScreenOrientation getOrientation() {
		return mClientFacade.getOrientation();
	}

	@Override
	public WebDriver context(String nameOrId) {
		// Only the state changes. Later element searches and getPageSource read the context back
		// from the state, so a switch takes effect on the next lookup.
		mState.setContext(nameOrId);
		return this;
	}

	@Override
	public Set<String> getContextHandles() {
		return mClientFacade.getContextHandles();
	}

	@Override
	public String getContext() {
		// Returns the state's Appium-style context name, which can differ from the raw value
		// stored by context(nameOrId).
		return mState.getAppiumContextName();
	}

	@Override
	public TouchAction performTouchAction(TouchAction touchAction) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public void performMultiTouchAction(MultiTouchAction multiAction) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public T findElementByAccessibilityId(String using) {
		// Accessibility-id lookups share the generic single- and multi-element helpers, so a null
		// locator yields null or an empty list.
		return findElementBy(STAppiumBy.accessibilityId(using));
	}

	@Override
	public List<T> findElementsByAccessibilityId(String using) {
		return findElementsBy(STAppiumBy.accessibilityId(using));
	}

	@Override
	public <X> X getScreenshotAs(OutputType<X> target) throws WebDriverException {
		return mClientFacade.getScreenshotAs(target);
	}

	@Override
	public Capabilities getCapabilities() {
		// The caller's capabilities come from the state; the base driver holds only the empty set
		// it got in the constructor.
		return mState.getCapabilities();
	}

	@Override
	public Keyboard getKeyboard() {
		return mKeyboard;
	}

	@Override
	public Mouse getMouse() {
		return mMouse;
	}

	// private helpers
	@SuppressWarnings("unchecked")
	private T findElementBy(STAppiumBy appiumBy) {
		// validate param
		if (appiumBy == null)
			return null;

		// init root element
		STElementIdentity rootElm = STElementIdentity.newRootInstance(mState.getContext());
		// find element
		return (T) SeeTestIOSElement.newInstance(this, rootElm, appiumBy, this.mClientFacade, SeeTestIOSElement.class);
	}

	/**
	 * For many elements a null locator gives a new empty list rather than null, so callers can
	 * iterate without a check.
	 */
	private List<T> findElementsBy(STAppiumBy appiumBy) {
		// validate param
		if (appiumBy == null)
			return new ArrayList<>();

		// init root element
		STElementIdentity rootElm = STElementIdentity.newRootInstance(mState.getContext());
		// find elements
		return SeeTestIOSElement.newInstances(this, rootElm, appiumBy, this.mClientFacade, SeeTestIOSElement.class);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////// Finding Elements ///////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////
	public T findElementByXPath(String using) {
		return findElementBy(STAppiumBy.xpath(using));
	}

	public List<T> findElementsByXPath(String using) {
		// Builds the root identity directly rather than through findElementsBy, so the
		// null-locator check there does not apply on this path.
		STElementIdentity rootElm = STElementIdentity.newRootInstance(mState.getContext());
		return SeeTestIOSElement.newInstances(this, rootElm, STAppiumBy.xpath(using),
				this.mClientFacade, SeeTestIOSElement.class);
	}

	public T findElementByTagName(String using) {
		return findElementBy(STAppiumBy.tagName(using));
	}

	public List<T> findElementsByTagName(String using) {
		// Same direct path as the XPath variant: the root identity comes from the current context
		// and the facade is passed to every element.
		STElementIdentity rootElm = STElementIdentity.newRootInstance(mState.getContext());
		return SeeTestIOSElement.newInstances(this, rootElm, STAppiumBy.tagName(using),
				this.mClientFacade, SeeTestIOSElement.class);
	}

	public T findElementByCssSelector(String using) {
		return findElementBy(STAppiumBy.css(using));
	}

	public List<T> findElementsByCssSelector(String using) {
		// CSS lookups also skip the shared helper and query from a fresh root identity.
		STElementIdentity rootElm = STElementIdentity.newRootInstance(mState.getContext());
		return SeeTestIOSElement.newInstances(this, rootElm, STAppiumBy.css(using),
				this.mClientFacade, SeeTestIOSElement.class);
	}

	public T findElementByName(String using) {
		return findElementBy(STAppiumBy.name(using));
	}

	public List<T> findElementsByName(String using) {
		return findElementsBy(STAppiumBy.name(using));
	}

	public T findElementByLinkText(String using) {
		return findElementBy(STAppiumBy.linkText(using));
	}

	public List<T> findElementsByLinkText(String using) {
		return findElementsBy(STAppiumBy.linkText(using));
	}

	public T findElementByPartialLinkText(String using) {
		return findElementBy(STAppiumBy.partialLinkText(using));
	}

	public List<T> findElementsByPartialLinkText(String using) {
		return findElementsBy(STAppiumBy.partialLinkText(using));
	}

	public T findElementByClassName(String using) {
		return findElementBy(STAppiumBy.className(using));
	}

	public List<T> findElementsByClassName(String using) {
		return findElementsBy(STAppiumBy.className(using));
	}

	public T findElementById(String using) {
		return findElementBy(STAppiumBy.id(using));
	}

	public List<T> findElementsById(String using) {
		return findElementsBy(STAppiumBy.id(using));
	}

	@Override
	public Object executeScript(String script, Object... args) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public Object executeAsyncScript(String script, Object... args) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public void get(String address) {
		// Opening an address goes through the navigation object, which holds both the state and
		// the facade.
		mNavigation.to(address);
	}

	@Override
	public String getCurrentUrl() {
		return mClientFacade.getCurrentUrl();
	}

	@Override
	public String getTitle() {
		return mClientFacade.getTitle();
	}

	@Override
	public List<T> findElements(By by) {		
		// The base implementation hands the locator to the By object, which calls back into the
		// findElementBy... methods here for the finder interfaces this class implements, so
		// searches still reach the facade.
		return super.findElements(by);
	}

	@Override
	public T findElement(By by) {
		return super.findElement(by);
	}

	@Override
	public String getPageSource() {
		// The page source is read for the state's current context, so it follows the last
		// context(nameOrId) call.
		return mClientFacade.getPageSource(mState.getContext());
	}

	@Override
	public void close() {
		// close and quit both end up in the same facade close.
		mClientFacade.close();
	}

	@Override
	public void quit() {
		// No separate quit step exists; quitting closes the facade exactly as close does.
		mClientFacade.close();
	}

	@Override
	public Set<String> getWindowHandles() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public String getWindowHandle() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public TargetLocator switchTo() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public Navigation navigate() {
		// The same navigation object is returned on every call, so any state it keeps carries
		// across calls.
		return mNavigation;
	}

	@Override
	public Options manage() {
		return mOptions;
	}

	@Override
	protected void setFoundBy(SearchContext context, WebElement element,
							  String by, String using) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	protected void setElementConverter(JsonToWebElementConverter converter) {
		// intentionally empty
	}

	@Override
	protected JsonToWebElementConverter getElementConverter() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public void setLogLevel(Level level) {
		STExceptions.throwMethodNotImplementedException();

	}

	@Override
	protected Response execute(String driverCommand) {
		// Commands are answered locally with an empty map as the value, and nothing is sent to the
		// base command executor.
		Response r = new Response();
		r.setValue(new HashMap<String, Object>());
		return r;
	}

	@Override
	protected void log(SessionId sessionId, String commandName,
					   Object toLog, When when) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public FileDetector getFileDetector() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public JsonObject getSettings() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	protected void setSetting(AppiumSetting setting, Object value) {
		STExceptions.throwMethodNotImplementedException();

	}

	@Override
	public URL getRemoteAddress() {
		// The address comes from the facade, not from the base driver that got the adapted URL.
		return mClientFacade.getRemoteAddress();

	}

	@Override
	public Map<String, Object> getSessionDetails() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public Response execute(String driverCommand, Map<String, ?> parameters) {
		// Same local answer as the one-argument form: an empty map, whatever the command or
		// parameters.
		Response r = new Response();
		r.setValue(new HashMap<String, Object>());
		return r;
	}

	@Override
	public ExecuteMethod getExecuteMethod() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
    public void lockDevice(int seconds) {
        // The lock duration in seconds is passed through to the facade unchanged.
        mClientFacade.lock(seconds);
    }
	
	public SessionId getSessionId() {
		// fixed placeholder session id
		return new SessionId("temp-ios-session-id");
	}

	@Override
	public void setErrorHandler(ErrorHandler eh) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public List<T> findElements(String by, String using) {
		// The string strategy and value are turned into a locator and go through findElementsBy,
		// so the null check and root-context rule apply.
		return findElementsBy(STAppiumBy.by(by, using));
	}

	@Override
	public CommandExecutor getCommandExecutor() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public ErrorHandler getErrorHandler() {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public int getW3CStandardComplianceLevel() {
		STExceptions.throwMethodNotImplementedException();
		return 0;
	}

	@Override
	protected void setCommandExecutor(CommandExecutor executor) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public void setFileDetector(FileDetector detector) {
		STExceptions.throwMethodNotImplementedException();
	}
	
	@Override
	protected void setSessionId(String opaqueKey) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	protected void startClient() {
		// Do nothing.  
	}

	@Override
	protected void startSession(Capabilities desiredCapabilities) {
		// Do nothing  
	}

	@Override
	protected void startSession(Capabilities desiredCapabilities,
								Capabilities requiredCapabilities) {
		// Do nothing
	}

	@Override
	protected void stopClient() {
		// Do nothing  
	}
	
	@Override
	public String toString() {
		// Without capabilities it falls back to the base text. Otherwise it formats class name,
		// browser, platform and session id, for example "SeeTestIOSDriver: safari on MAC (id)".
		Capabilities caps = getCapabilities();
		if(caps == null) {
			return super.toString();
		}
		
		return String.format("%s: %s on %s (%s)",
				getClass().getSimpleName(),
				caps.getBrowserName(),
				caps.getPlatform(),
				getSessionId());
	}

    public Client getClient(){
		// Gives callers the facade's underlying client for direct SeeTest calls. Those calls
		// bypass the state, so context changes made there are not tracked here.
		return mClientFacade.getClient();
    }
}
