/*
 * Presents an Appium Android driver whose calls go to a client facade rather than to a remote
 * WebDriver session. The constructor adapts the URL and builds one shared state from it and the
 * capabilities. It then builds the facade on that state, wraps the facade in navigation, options
 * and keyboard helpers, and launches the app under test. Element lookups turn each strategy into
 * an STAppiumBy locator and search from a root identity taken from the state's current context, so
 * context(name) changes what later lookups and page source see. Calls with no facade counterpart
 * go to STExceptions, and the session and command hooks of RemoteWebDriver are no-ops or return an
 * empty response.
 */
package com.torlelin.appium;

import com.torlelin.client.Client;
import com.google.gson.JsonObject;

import io.appium.java_client.AppiumSetting;
import io.appium.java_client.DeviceActionShortcuts;
import io.appium.java_client.FindsByAccessibilityId;
import io.appium.java_client.FindsByAndroidUIAutomator;
import io.appium.java_client.HasAppStrings;
import io.appium.java_client.InteractsWithApps;
import io.appium.java_client.InteractsWithFiles;
import io.appium.java_client.MultiTouchAction;
import io.appium.java_client.PerformsTouchActions;
import io.appium.java_client.TouchAction;
import io.appium.java_client.TouchShortcuts;
import io.appium.java_client.android.AndroidDeviceActionShortcuts;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.android.Connection;
import io.appium.java_client.android.HasNetworkConnection;
import io.appium.java_client.android.PushesFiles;
import io.appium.java_client.android.StartsActivity;

import java.io.File;
import java.io.IOException;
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
 * The unchecked suppression covers the cast of created elements to T in findElementBy and the
 * untyped list returned by newInstances.
 */
@SuppressWarnings({"rawtypes", "unchecked" })
public final class SeeTestAndroidDriver<T extends WebElement> extends AndroidDriver<T> implements
		WebDriver, JavascriptExecutor, FindsById, FindsByClassName,
		FindsByLinkText, FindsByName, FindsByCssSelector, FindsByTagName,
		FindsByXPath, HasInputDevices, HasCapabilities, TakesScreenshot,
		FindsByAccessibilityId<T>, PerformsTouchActions, ContextAware,
		Rotatable, LocationContext, DeviceActionShortcuts, TouchShortcuts,
		InteractsWithFiles, InteractsWithApps, HasAppStrings,
		FindsByAndroidUIAutomator<T>, AndroidDeviceActionShortcuts, HasNetworkConnection, PushesFiles, StartsActivity
		{
    // Holds the adapted URL, the caller's capabilities, the app under test (aut) and the current
    // context; it is passed to the facade, the navigation helper and every element created, so a
    // context change made here is seen by all of them.
    private final STAndroidState mState;
    // Single channel for device commands; it is built from mState, so it reads the same context
    // and app under test as this driver.
    private final STAndroidClientFacade mClientFacade;
    // Built from both the state and the facade; get(url) and navigate() use this same instance.
    private final WebDriver.Navigation mNavigation;
    private final Keyboard mKeyboard;
    private final Mouse mMouse;
    // Unlike the other helpers it receives neither the state nor the facade.
    private final WebDriver.Options mOptions;
    
	// Construction order matters: the state must exist before the facade, the facade before the
	// helpers that wrap it, and the app launch comes last. An exception from launchApp leaves the
	// caller without a driver.
	public SeeTestAndroidDriver(URL url, Capabilities caps) {
        // The superclass gets empty DesiredCapabilities, while the caller's capabilities are kept
        // only in mState, which getCapabilities reads.
        super(STUrl.adapt(url), new DesiredCapabilities());
        // The super call must be the first statement, so the URL is adapted again here so that the
        // state gets the adapted form rather than the caller's original.
        url = STUrl.adapt(url);
        mState = new STAndroidState(url, caps);
        mClientFacade = new STAndroidClientFacade(mState);
        mNavigation = STNavigation.newAndroidNavigation(mState, mClientFacade);
        mOptions = new STOptions(mClientFacade);
        mKeyboard = new STKeyboard(mClientFacade);
        mMouse = new STMouse();
		// Starts the app recorded in the state as the app under test, the same one launchApp(),
		// resetApp() and closeApp() act on later.
		mClientFacade.launchApp(mState.aut);
	}
    
    // Shared single-element lookup for every findElementBy* method and for findElement(String,
    // String). A null locator returns null without a device call; otherwise the search starts from
    // a root identity for whatever context the state holds at call time.
    private T findElementBy(STAppiumBy appiumBy) { 
    	if (appiumBy == null) {
    		return null;
    	}
    	STElementIdentity rootElm = STElementIdentity.newRootInstance(mState.getContext());
    	// The element class is passed so the factory knows what to create; the result is cast to
    	// the driver's element type T.
    	return (T)SeeTestAndroidElement.newInstance(this, rootElm, mState, appiumBy, mClientFacade, SeeTestAndroidElement.class);
    }

    // List counterpart of findElementBy; a null locator yields a new empty list rather than null,
    // so callers can iterate the result directly.
    private List<T> findElementsBy(STAppiumBy appiumBy) {
    	if (appiumBy == null) {
    		return new ArrayList<T>();
    	}
    	STElementIdentity rootElm = STElementIdentity.newRootInstance(mState.getContext());
    	return SeeTestAndroidElement.newInstances(this, rootElm, mState, appiumBy, mClientFacade, SeeTestAndroidElement.class);
    }

    @Override
	public void startActivity(String appPackage, String appActivity, String appWaitPackage, String appWaitActivity, boolean stopApp)
			throws IllegalArgumentException {
    	// Every startActivity overload ends in this one nine-argument facade call; when the caller
    	// gives no intent values, those four arguments are null.
    	mClientFacade.startActivity(appPackage, appActivity, appWaitPackage, appWaitActivity, null, null, null, null, stopApp);
	}
    
	@Override
	public void startActivity(String appPackage, String appActivity, String appWaitPackage, String appWaitActivity)
			throws IllegalArgumentException {
    	// Overloads without a stopApp argument pass false.
    	mClientFacade.startActivity(appPackage, appActivity, appWaitPackage, appWaitActivity, null, null, null, null, false);
	}
	
	@Override
	public void startActivity(String appPackage, String appActivity) throws IllegalArgumentException {
    	// Only package and activity are given; wait package, wait activity and intent fields are
    	// all null.
    	mClientFacade.startActivity(appPackage, appActivity, null, null, null, null, null, null, false);
	}
	
	@Override
	public void startActivity(String appPackage, String appActivity, String appWaitPackage, String appWaitActivity,
			String intentAction, String intentCategory, String intentFlags, String intentOptionalArgs)
			throws IllegalArgumentException {
		mClientFacade.startActivity(appPackage, appActivity, appWaitPackage, appWaitActivity, intentAction, intentCategory, intentFlags, intentOptionalArgs, false);
	}
	
	@Override
	public void startActivity(String appPackage, String appActivity, String appWaitPackage, String appWaitActivity, String intentAction, 
			String intentCategory, String intentFlags, String optionalIntentArguments, boolean stopApp) throws IllegalArgumentException {
		mClientFacade.startActivity(appPackage, appActivity, appWaitPackage, appWaitActivity, intentAction, intentCategory, intentFlags, optionalIntentArguments, stopApp);
	}

	@Override
	public void pushFile(String remotePath, byte[] base64Data) {
		mClientFacade.pushFile(remotePath, base64Data);
	}

	@Override
	public void pushFile(String remotePath, File file) throws IOException {
		mClientFacade.pushFile(remotePath, file);
	}

	@Override
	public void setConnection(Connection connection) {
		mClientFacade.setConnection(connection);
	}

	// Reads the network connection state from the facade rather than from a remote session.
	@Override
	public Connection getConnection() {
		return mClientFacade.getConnection();
	}

	@Override
	public void pressKeyCode(int key) {
		mClientFacade.pressKeyCode(key);
		
	}

	@Override
	public void pressKeyCode(int key, Integer metastate) {
		// The client sends keys without meta states, so a key with one is not implemented.
		if (metastate != null && metastate != 0) STExceptions.throwMethodNotImplementedException();
		mClientFacade.pressKeyCode(key);
		
	}

	@Override
	public void longPressKeyCode(int key) {
		STExceptions.throwMethodNotImplementedException();
		
	}

	@Override
	public void longPressKeyCode(int key, Integer metastate) {
		STExceptions.throwMethodNotImplementedException();
		
	}

	@Override
	public T findElementByAndroidUIAutomator(String using) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public List<T> findElementsByAndroidUIAutomator(String using) {
		STExceptions.throwMethodNotImplementedException();
		return null;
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
	public Map<String, String> getAppStringMap(String language,String stringFile) {
		STExceptions.throwMethodNotImplementedException();
		return null;
	}

	@Override
	public void launchApp() {
		// Launches the app under test from the state, the same target the constructor starts.
		mClientFacade.launchApp(mState.aut);
	}

	@Override
	public void installApp(String appPath) {
		// Installs from the given path, independent of the app under test held in the state.
		mClientFacade.installApp(appPath);

	}

	@Override
	public boolean isAppInstalled(String bundleId) {
		return mClientFacade.isAppInstalled(bundleId);
	}

	@Override
	public void resetApp() {
		mClientFacade.resetApp(mState.aut);
	}

	@Override
	public void runAppInBackground(int seconds) {
		 // The seconds value is passed through unchanged with the app under test from the state.
		 mClientFacade.runAppInBackground(mState.aut, seconds);
	}

	@Override
	public void removeApp(String bundleId) {
		// Unlike closeApp and resetApp, this acts on the bundle id given by the caller rather than
		// on the app under test.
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
	public void zoom(int x, int y) {
		// Both zoom overloads map to the facade's zoomIn operation, one at a point and one on an
		// element.
		mClientFacade.zoomIn(x, y);
	}

	@Override
	public void zoom(WebElement el) {
		mClientFacade.zoomIn(el);
	}

	@Override
	public void tap(int fingers, int x, int y, int duration) {
		STExceptions.throwMethodNotImplementedException();
	}

	@Override
	public void tap(int fingers, WebElement element, int duration) {
		STExceptions.throwMethodNotImplementedException();
		
	}
	
	// Overriding doSwipe sends superclass swipe paths through the facade too, so both this hook
	// and swipe() end in the same facade call.
	@Override
	protected void doSwipe(int startx, int starty, int endx, int endy, int duration) {
		mClientFacade.swipe(startx, starty, endx, endy, duration);
	}

	@Override
	public void swipe(int startx, int starty, int endx, int endy, int duration) {
		mClientFacade.swipe(startx, starty, endx, endy, duration);
		
	}

	@Override
	public void pinch(int x, int y) {
		mClientFacade.pinch(x, y);
		
	}

	@Override
	public void pinch(WebElement el) {
		// Element pinch passes the WebElement itself to the facade, which works out the gesture
		// position.
		mClientFacade.pinch(el);		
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
		// Setting a location is delegated, while reading it back through location() is not
		// supported.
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
	public WebDriver context(String name) {
		// Only the shared state changes; no device call is made. Later lookups, page source and
		// elements created after this use the new context. Returns this driver for chaining.
		mState.setContext(name);
		return this;
	}

	@Override
	public Set<String> getContextHandles() {
		return mClientFacade.getContextHandles();
	}

	@Override
	public String getContext() {
		// The reported name comes from the state's Appium context name, kept apart from the
		// getContext() value used to root lookups.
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
		// Accessibility-id lookups use the same locator path as the Selenium strategies below.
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
        // Returns the capabilities kept in the state, not the empty set given to the superclass.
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

    @Override
    public T findElementByXPath(String using) {
        return findElementBy(STAppiumBy.xpath(using));
    }

    @Override
    public List<T> findElementsByXPath(String using) {
        return findElementsBy(STAppiumBy.xpath(using));
    }

    @Override
    public T findElementByTagName(String using) {
        return findElementBy(STAppiumBy.tagName(using));
    }

    @Override
    public List<T> findElementsByTagName(String using) {
        return findElementsBy(STAppiumBy.tagName(using));
    }

    @Override
    public T findElementByCssSelector(String using) {
        return findElementBy(STAppiumBy.css(using));
    }

    @Override
    public List<T> findElementsByCssSelector(String using) {
        return findElementsBy(STAppiumBy.css(using));
    }

    @Override
    public T findElementByName(String using) {
        return findElementBy(STAppiumBy.name(using));
    }

    @Override
    public List<T> findElementsByName(String using) {
        return findElementsBy(STAppiumBy.name(using));
    }

    @Override
    public T findElementByLinkText(String using) {
        return findElementBy(STAppiumBy.linkText(using));
    }

    @Override
    public List<T> findElementsByLinkText(String using) {
        return findElementsBy(STAppiumBy.linkText(using));
    }

    @Override
    public T findElementByPartialLinkText(String using) {
        return findElementBy(STAppiumBy.partialLinkText(using));
    }

    @Override
    public List<T> findElementsByPartialLinkText(String using) {
        return findElementsBy(STAppiumBy.partialLinkText(using));
    }

    @Override
    public T findElementByClassName(String using) {
        return findElementBy(STAppiumBy.className(using));
    }

    @Override
    public List<T> findElementsByClassName(String using) {
        return findElementsBy(STAppiumBy.className(using));
    }

    @Override
    public T findElementById(String using) {
        return findElementBy(STAppiumBy.id(using));
    }

    @Override
    public List<T> findElementsById(String using) {
        return findElementsBy(STAppiumBy.id(using));
    }

    @Override
    public Object executeScript(String script, Object... args) {
        // The script and its arguments are passed through unchanged; the facade's return value is
        // returned as is.
        return mClientFacade.executeJavaScript(script, args);
    }

    @Override
    public Object executeAsyncScript(String script, Object... args) {
        STExceptions.throwMethodNotImplementedException();
        return null;
    }

    @Override
    public void get(String url) {
        // Goes through the navigation helper, so get(url) and navigate().to(url) take the same
        // path.
        mNavigation.to(url);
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
        // Selenium's built-in By locators call back into the FindsBy* methods of the search
        // context they are given, so these calls return to this class's lookups.
        return super.findElements(by);
    }

    @Override
    public T findElement(By by) {
        return super.findElement(by);
    }

    @Override
    public String getPageSource() {
        // Page source is taken for the context the state currently holds.
        return mClientFacade.getPageSource(mState.getContext());
    }

    @Override
    public T findElement(String by, String using) {
        // The raw strategy name and value are turned into a locator by STAppiumBy.by and then
        // searched like any other strategy.
        return findElementBy(STAppiumBy.by(by, using));
    }

    @Override
    public void close() {
        mClientFacade.close();
    }

    @Override
    public void quit() {
        // Quit does the same as close: one facade close call with no separate session teardown.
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
        // Returns the one navigation instance made in the constructor, so repeated calls share it.
        return mNavigation;
    }

    @Override
    public Options manage() {
        return mOptions;
    }

    @Override
    protected void setFoundBy(SearchContext context, WebElement element, String by, String using) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    protected void setElementConverter(JsonToWebElementConverter converter) {
    }

    @Override
    protected JsonToWebElementConverter getElementConverter() {
        return null;
    }

    @Override
    public void setLogLevel(Level level) {
        STExceptions.throwMethodNotImplementedException();
    }

    // Any command name gets a fresh response whose value is an empty map, so superclass code that
    // issues commands receives a harmless empty result.
    @Override
    protected Response execute(String command) {
        Response r = new Response();
        r.setValue(new HashMap<String, Object>());
        return r;
    }

    @Override
    protected void log(SessionId sessionId, String commandName, Object toLog, RemoteWebDriver.When when) {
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
        // The remote address is read from the facade rather than from a command executor.
        return mClientFacade.getRemoteAddress();
    }

    @Override
    public Map<String, Object> getSessionDetails() {
        STExceptions.throwMethodNotImplementedException();
        return null;
    }

    // Same empty-map response as the single-argument form; the parameters are not read.
    @Override
    public Response execute(String driverCommand, Map<String, ?> parameters) {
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
    public void endTestCoverage(String intent, String path) {
        STExceptions.throwMethodNotImplementedException();
    }

    // Not an override; reports the name of the activity that currently has focus, as read by the
    // facade.
    public String currentActivity() {
        return mClientFacade.getFocusedActivityName();
    }

    @Override
    public void openNotifications() {
        mClientFacade.openNotifications();
    }

    @Override
    public boolean isLocked() {
        return mClientFacade.isLocked();
    }

    @Override
    public void toggleLocationServices() {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void ignoreUnimportantViews(Boolean compress) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void lockDevice() {
        // Lock and unlock go to facade calls, and isLocked reads the state from the same facade.
        mClientFacade.lock();
    }

    @Override
    public void unlockDevice() {
        mClientFacade.unlock();
    }

    @Override
    public SessionId getSessionId() {
        // Returns a new SessionId built from the same fixed string on every call, so all instances
        // report equal ids.
        return new SessionId("temp-android-session-id");
    }

    @Override
    public void setErrorHandler(ErrorHandler eh) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public List<T> findElements(String by, String using) {
        // List form of findElement(String, String), mapped through STAppiumBy.by in the same way.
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
    protected void setCommandExecutor(CommandExecutor commandExecutor) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    public void setFileDetector(FileDetector fileDetector) {
        STExceptions.throwMethodNotImplementedException();
    }

    @Override
    protected void setSessionId(String sessionId) {
        STExceptions.throwMethodNotImplementedException();
    }

    // Left empty so the superclass never sets up a remote command client.
    @Override
    protected void startClient() {
    }

    // Both startSession overrides do nothing, so no remote session is negotiated during
    // construction.
    @Override
    protected void startSession(Capabilities capabilities) {
    }

    @Override
    protected void startSession(Capabilities desiredCapabilities, Capabilities requiredCapabilities) {
    }

    // Nothing to stop, since startClient creates no client.
    @Override
    protected void stopClient() {
    }

    @Override
    public String toString() {
        // Reads the capabilities from mState; if they are null, the superclass's text is used
        // instead.
        Capabilities caps = getCapabilities();
        if (caps == null) {
            return super.toString();
        }

        // Example: a driver whose capabilities say browser "chrome" on platform ANDROID formats as
        // "SeeTestAndroidDriver: chrome on ANDROID (" plus the fixed session id and ")".
        return String.format("%s: %s on %s (%s)", getClass().getSimpleName(),
                caps.getBrowserName(), caps.getPlatform(), this.getSessionId());
    }

    // Exposes the client held by the facade, for callers who need operations this driver does not
    // wrap.
    public Client getClient() {
        return mClientFacade.getClient();
    }
}
