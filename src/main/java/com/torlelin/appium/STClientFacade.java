/*
 * Wraps a single device-automation Client behind WebDriver-style calls for elements, screenshots,
 * contexts, orientation, gestures, apps and web pages. The constructor builds the client, either
 * direct or through a grid that locks a device, then configures it and blocks until a device
 * matching the query is found, writing its name back into the shared state. Element calls resolve
 * an STElementIdentity into a zone and a locator and always act on match index 0. Property reads
 * return raw strings that callers parse or compare to "true".
 */
package com.torlelin.appium;

import com.torlelin.client.Client;
import com.torlelin.client.GridClient;

import java.io.File;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.openqa.selenium.Dimension;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.Rectangle;
import org.openqa.selenium.ScreenOrientation;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.html5.Location;
import org.openqa.selenium.remote.BeanToJsonConverter;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

abstract class STClientFacade {

    /**
     * Shared with subclasses, which call it directly for platform-specific app handling.
     */
    protected Client mClient;
    private URL mRemoteAddress;

    /**
     * Delegates to sendKeys with one empty string, so the client gets a single elementSendText
     * call with no text.
     */
    public void clear(STElementIdentity elm) {
        sendKeys(elm,"");
    }

    public List<STSeeTestBy> findElements(STElementIdentity parent, STSeeTestBy stBy) {
        // A root identity has a null stBy, so the search then runs with an empty parent locator
        // across the whole zone.
        String parentLocator = parent.stBy == null ? "" : parent.stBy.value;
        String zone =  parent.context.seetestName;
        String[] xpaths = mClient.findElements(zone, parentLocator, stBy.name, stBy.value);
        // Each xpath the client reports becomes its own xpath locator, so the list keeps the
        // client's order and is empty when nothing matches.
        return Arrays.stream(xpaths).map(x -> STSeeTestBy.xpath(x)).collect(Collectors.toList());
    }

    private void setRemoteAddress(URL url) {
        try {
            // Only host and port survive, so any path or query is dropped; on a
            // MalformedURLException the address stays null.
            mRemoteAddress = url == null ? null: new URL("http://" + url.getHost() + ":" + url.getPort());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private Client getClient(STState state) {
        if (!state.isGrid()) {
            // Without a grid the client connects straight to the configured host and port.
            return new Client(state.getHost(), state.getPort(), true);
        }
        GridClient gridClient = new GridClient(state.getUserName(), state.getPassword(),
                state.getProject(), state.getHost(),
                state.getPort(), state.isSecured());
        // On a grid the device is locked for this test by the device query, for the reservation
        // length, waiting up to the configured timeout.
        return gridClient.lockDeviceForExecution(state.getTestName(),
                state.dut.getXQuery(), state.getReservationDurationMin(),
                state.getWaitForDeviceTimeoutMs());
    }

    public STClientFacade(STState state) {
        // The client must exist before the setters below, and the logger is set first so that
        // later setup calls are logged.
        mClient = getClient(state);
        mClient.setLogger(state.getLogger());
        setRemoteAddress(state.getUrl());
        if (state.hasProjectBaseDirectory()) {
            mClient.setProjectBaseDirectory(state.getProjectBaseDirectory());
        }
        if (state.hasReporter()) {
            mClient.setReporter(state.getReporterFormat(), state.getDir(), state.getTestName());
        }
        if (state.useDefaultTimeout()) {
            mClient.setDefaultTimeout(state.getDefaultTimeoutMillis());
        }
        // Blocks up to two minutes (120000 ms) for a device matching the query, then stores the
        // name the client returns in the device state.
        String deviceName = mClient.waitForDevice(state.dut.getXQuery(), (int) TimeUnit.MINUTES.toMillis(2));
        state.dut.setDeviceName(deviceName);
    }

    public <X> X getScreenshotAs(OutputType<X> target) throws WebDriverException {
        // Only file output is supported; any other OutputType gives null and takes no screenshot.
        if (target != OutputType.FILE) {
            return null;
        }
        mClient.capture("Get Screenshot");
        // The client reports the saved image path under the "outFile" key of its last result map.
        return (X) new File((String)mClient.getLastCommandResultMap().get("outFile"));
    }

    public <X> X getScreenshotAs(OutputType<X> target, WebElement we) throws WebDriverException {
        if (target != OutputType.FILE) {
            return null;
        }
        Rectangle r = we.getRect();
        // A time-based name keeps each capture distinct, and the same name is the key used below
        // to read back the file path.
        String name = "temp" + System.currentTimeMillis();
        mClient.captureElement(name, r.getX(), r.getY(), r.getWidth(), r.getHeight(), 100);
        return (X) new File((String)mClient.getLastCommandResultMap().get(name));
    }

    public void close() {
        mClient.generateReport();
        mClient.releaseClient();
    }

    public Client getClient() {
        return mClient;
    }

    public void lock() {
        mClient.deviceAction("Power");
    }

    public void lock(int seconds)  {
        // The interrupt is caught and printed, so unlock still runs after an interrupted sleep.
        lock();
        try {
            Thread.sleep(TimeUnit.SECONDS.toMillis(seconds));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        unlock();
    }

    public void unlock() {
        mClient.deviceAction("Unlock");
    }

    public String getCurrentUrl() {
        return mClient.hybridRunJavascript("", 0, "var result = document.URL");
    }

    /**
     * Returns true only when the dump parses as XML and holds at least one html element; any parse
     * or XPath error gives false.
     */
    private static boolean hasHTML(String dump) {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs from the dump
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(dump));

            Document doc = db.parse(is);
            XPathFactory xPathfactory = XPathFactory.newInstance();
            XPath xpath = xPathfactory.newXPath();
            XPathExpression expr = xpath.compile("//html");
            NodeList nl = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
            if (nl.getLength() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Set<String> getContextHandles() {
        boolean hasNativeContext = false;
        // The native context counts as present whenever the native dump call returns without
        // throwing, whatever it holds.
        try {
            mClient.getVisualDump("NATIVE");
            hasNativeContext = true;
        } catch (Exception e) {
            hasNativeContext = false;
        }
        boolean hasWebContext = false;
        try {
            String dump = mClient.getVisualDump("WEB");
            // The web context needs a non-null dump that contains html, not just a successful
            // call.
            hasWebContext = dump == null ? false : hasHTML(dump);
        } catch (Exception e) {
            hasWebContext = false;
        }
        // The set can be empty, holding neither NATIVE_APP nor WEBVIEW_1, when both probes fail.
        Set<String> contexts = new HashSet<>();
        if (hasNativeContext) {
            contexts.add("NATIVE_APP");
        }
        if (hasWebContext) {
            contexts.add("WEBVIEW_1");
        }
        return contexts;
    }

    public ScreenOrientation getOrientation() {
        // Matching is case-insensitive; any other value, null included, gives a null orientation.
        String o = mClient.getProperty("orientation");
        if ("PORTRAIT".equalsIgnoreCase(o)) {
            return ScreenOrientation.PORTRAIT;
        } else if ("LANDSCAPE".equalsIgnoreCase(o)) {
            return ScreenOrientation.LANDSCAPE;
        }
        return null;
    }

    public void rotate(ScreenOrientation orientation) {
        // The orientation must not be null; a value other than landscape or portrait triggers no
        // device action.
        if (ScreenOrientation.LANDSCAPE.value().equalsIgnoreCase(orientation.value())) {
            mClient.deviceAction("Landscape");
        } else if (orientation.value().equalsIgnoreCase(ScreenOrientation.PORTRAIT.value())) {
            mClient.deviceAction("Portrait");
        }
    }

    public void setLocation(Location location) {
        mClient.setLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    public void clearLocation() {
        mClient.clearLocation();
    }

    public void hideKeyboard() {
        mClient.closeKeyboard();
    }

    public void swipe(int startx, int starty, int endx, int endy, int duration) {
        mClient.dragCoordinates(startx, starty, endx, endy, duration);
    }

    public void pinch(boolean inside, int x, int y, int radius, boolean horizontal) {
        mClient.pinch(inside, x, y, radius, horizontal);
    }

    public void pinch(int x, int y) {
        mClient.pinch(true, x, y, STState.PINCH_RADIUS, false);
    }

    public void pinch(WebElement el) {
        Rectangle r = el.getRect();
        // Targets the rectangle's centre with integer division, e.g. x=10 and width=101 give
        // xCenter 60.
        int xCenter = r.x + r.width / 2;
        int yCenter = r.y + r.height / 2;
        mClient.pinch(true, xCenter, yCenter, STState.PINCH_RADIUS, false);
    }

    public String getPageSource(ESTContext context) {
        // Native contexts return the uninstrumented visual dump, while web contexts return the
        // page HTML.
        return context.isNative ? mClient.getVisualDump("Non-Instrumented") : mClient.hybridGetHtml("", 0);
    }

    public URL getRemoteAddress() {
        return mRemoteAddress;
    }

    public String getCurrentApplicationName() {
        return mClient.getCurrentApplicationName();
    }

    public void sendTextEnter() {
        mClient.sendText("{ENTER}");
    }

    public void click(STElementIdentity elm) {
        mClient.click(elm.context.seetestName, elm.stBy.locator(), 0, 1);
    }

    public void shake() {
        mClient.shake();
    }

    public void sendKeys(STElementIdentity elm, CharSequence... keysToSend) {
        for(CharSequence text : keysToSend) {
            mClient.elementSendText(elm.context.seetestName, elm.stBy.locator(), 0, text.toString());
        }
    }

    public void sendKeys(CharSequence... keysToSend) {
        for(CharSequence text : keysToSend) {
            mClient.sendText(text.toString());
        }
    }

    @Deprecated
    public void sendKeys(String zone, String locator, int index,  CharSequence... keysToSend) {
        for(CharSequence text : keysToSend) {
            mClient.elementSendText(zone, locator, index, text.toString());
        }
    }

    public void closeKeyboard() {
        mClient.closeKeyboard();
    }

    public void installApp(String appPath) {
        mClient.install(appPath, false, false);
    }

    public void installApp(String appPath, boolean instrument) {
        mClient.install(appPath, instrument, false);
    }

    public void removeApp(String bundleId) {
        mClient.uninstall(bundleId);
    }

    public boolean isAppInstalled(String bundleId) {
        return mClient.getInstalledApplications().contains(bundleId);
    }

    public Object executeJavaScript(String script, Object[] args) {
        // The client takes no arguments, so they come first in the script as its arguments array.
        return mClient.hybridRunJavascript("", 0, args.length == 0 ? script
                : "var arguments = " + new BeanToJsonConverter().convert(args) + ";" + script);
    }

    public void zoomIn(int x, int y) {
        mClient.pinch(false, x, y, STState.PINCH_RADIUS, true);
    }

    public void zoomIn(WebElement el) {
        Rectangle r = el.getRect();
        int xCenter = r.x + r.width / 2;
        int yCenter = r.y + r.height / 2;
        mClient.pinch(false, xCenter, yCenter, STState.PINCH_RADIUS, true);
    }

    public String getTitle() {
        return mClient.hybridRunJavascript("", 0, "var result = document.title");
    }

    public Point getLocation(STElementIdentity elm) {
        // Each coordinate is a separate property read, and Integer.parseInt throws
        // NumberFormatException when the client returns a non-numeric value.
        int x = Integer.parseInt(getElementPropertyInt(elm, STAttributes.stName("x")));
        int y = Integer.parseInt(getElementPropertyInt(elm, STAttributes.stName("y")));
        return new Point(x, y);
    }

    public Rectangle getRect(STElementIdentity elm) {
        int w = Integer.parseInt(getElementPropertyInt(elm, STAttributes.stName("width")));
        int h = Integer.parseInt(getElementPropertyInt(elm, STAttributes.stName("height")));
        int x = Integer.parseInt(getElementPropertyInt(elm, STAttributes.stName("x")));
        int y = Integer.parseInt(getElementPropertyInt(elm, STAttributes.stName("y")));
        // Selenium's Rectangle constructor takes height before width, hence the order h, w.
        return new Rectangle(x, y, h, w);
    }

    public Dimension getSize(STElementIdentity elm) {
        int w = Integer.parseInt(getElementPropertyInt(elm, STAttributes.stName("width")));
        int h = Integer.parseInt(getElementPropertyInt(elm, STAttributes.stName("height")));
        return new Dimension(w, h);
    }

    public STSeeTestPropertyValue getElementProperty(STElementIdentity elm, STSeeTestPropertyName propertyName) {
        String value = mClient.elementGetProperty(
                elm.context.seetestName,
                elm.stBy.locator(),
                0,
                propertyName.name);
        return STAttributes.stValue(elm, propertyName, value, this);
    }

    /**
     * Returns the raw string for the property of the first matching element, used by the parsing
     * and boolean helpers here and in subclasses.
     */
    protected String getElementPropertyInt(STElementIdentity elm, STSeeTestPropertyName propertyName) {
        return mClient.elementGetProperty(
                elm.context.seetestName,
                elm.stBy.locator(),
                0,
                propertyName.name);
    }

    public String getText(String zone, STElementIdentity elm) {
        return mClient.elementGetText(zone, elm.stBy.locator(), 0);
    }

    public String getText(STElementIdentity elm) {
        // Always queries the NATIVE zone, whatever the element's own context is.
        return mClient.elementGetText("NATIVE", elm.stBy.locator(), 0);
    }

    public boolean isEnabled(STElementIdentity elm) {
        return "true".equalsIgnoreCase(getElementPropertyInt(elm, STAttributes.stName("enabled")));
    }

    public void throwNoSuchElementException() {
        throw new NoSuchElementException("org.openqa.selenium.NoSuchElementException: "
                + "An element could not be located on the page using the given search parameters");
    }

    public boolean isDisplayed(STElementIdentity elm) {
        return "true".equalsIgnoreCase(getElementPropertyInt(elm, STAttributes.stName("onScreen")));
    }

    private void sleep(long time, TimeUnit units) {
        // A null unit is treated as milliseconds.
        units = units == null ? TimeUnit.MILLISECONDS: units;
        try {
            Thread.sleep(units.toMillis(time));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected void runAppInBackground(String appIdentifier, int seconds) {
        // Sends the app to the background with Home, waits, then relaunches it by identifier
        // without instrumentation.
        mClient.deviceAction("Home");
        sleep(seconds, TimeUnit.SECONDS);
        mClient.launch(appIdentifier, false, false);
    }
}
