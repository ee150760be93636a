/*
 * Checks, without opening a session, the rules the driver classes rest on: how capabilities become
 * a device query, how locators and attribute names are translated for each platform, which
 * defaults the session state fills in, how client log levels map onto java.util.logging, how the
 * context follows context names, which timeout wins, and when a URL counts as a grid. Each test
 * builds its capabilities with caps() and checks only returned values.
 */
package com.torlelin.appium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlelin.client.log.ILogger;
import com.torlelin.client.log.Level;

import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.openqa.selenium.remote.DesiredCapabilities;

/** The rules the driver jobs rest on: device queries, translations and the session state. */
public class STRulesTest {

    /**
     * Reads the arguments as name and value pairs in order, so caps("a", 1, "b", 2) sets two
     * capabilities; an odd count throws ArrayIndexOutOfBoundsException on the missing value, and a
     * name that is not a String throws ClassCastException.
     */
    private static DesiredCapabilities caps(Object... namesAndValues) {
        DesiredCapabilities caps = new DesiredCapabilities();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            caps.setCapability((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return caps;
    }

    @Test
    public void deviceQueryFromCapabilities() {
        // Null capabilities give no query at all, while capabilities that name no device trait,
        // such as only an app, give the match-all query.
        assertNull(STWaitForDeviceQueryBuilder.build(null));
        assertEquals("*", STWaitForDeviceQueryBuilder.build(caps("app", "a.apk")));
        // The platform name is lowercased and quoted, while the version number below stays
        // unquoted.
        assertEquals("@os='android'", STWaitForDeviceQueryBuilder.build(caps("platformName", "Android")));
        assertEquals("@name='Pixel 3'", STWaitForDeviceQueryBuilder.build(caps("deviceName", "Pixel 3")));
        assertEquals("@versionnumber=9.1", STWaitForDeviceQueryBuilder.build(caps("platformVersionNumber", "9.1")));

        String several = STWaitForDeviceQueryBuilder.build(caps("platformName", "iOS", "deviceModel", "iPhone 8"));
        // The builder does not fix the order of the two traits, so either order is accepted.
        assertTrue(several, several.equals("@os='ios' and @model='iPhone 8'") || several.equals("@model='iPhone 8' and @os='ios'"));
        // A device name is joined with or, and the other traits are grouped in parentheses in
        // front of it.
        assertEquals("(@os='ios') or @name='Mine'",
                STWaitForDeviceQueryBuilder.build(caps("platformName", "iOS", "deviceName", "Mine")));
        // A deviceQuery capability is used as given, and the platform name adds nothing to it.
        assertEquals("@category='TABLET'",
                new STDevice(caps("deviceQuery", "@category='TABLET'", "platformName", "iOS")).getXQuery());
    }

    @Test
    public void dictionariesTranslateLocatorsAndNames() {
        IDictionary dict = STAppiumToSeeTestDictionaries.androidNative;
        // The package-qualified id and the bare id give the same query because everything up to
        // :id/ is stripped.
        assertEquals("//*[@id='login']", dict.translate(STAppiumBy.id("com.app:id/login")).value);
        assertEquals("//*[@id='login']", dict.translate(STAppiumBy.id("login")).value);
        assertEquals("//*[@text='OK' or @contentDescription='OK']", dict.translate(STAppiumBy.name("OK")).value);
        // The resource-id predicate is renamed and stripped to [@id='ok'], the class in front of
        // '[' is rewritten by the first pattern, and the trailing TextView is rewritten by the
        // second.
        assertEquals("//*[@class='android.widget.Button'][@id='ok']/*[@class='android.widget.TextView']",
                dict.translate(STAppiumBy.xpath("//android.widget.Button[@resource-id='com.app:id/ok']/android.widget.TextView")).value);
        assertEquals("//*[@class='Button']/*[@class='TextView'][1]", dict.translate(STAppiumBy.xpath("//Button/TextView[1]")).value);
        // Each quoted id in one predicate loses its package, not only the first.
        assertEquals("//*[@id='a' or @id='b']", dict.translate(STAppiumBy.xpath("//*[@resource-id='com.app:id/a' or @resource-id='com.app:id/b']")).value);
        assertEquals("//*[@contentDescription='Back']", dict.translate(STAppiumBy.xpath("//*[@content-desc='Back']")).value);
        assertEquals("css='div.a'", dict.translate(STAppiumBy.by("css selector", "div.a")).locator());
        assertEquals("contentDescription", dict.translate(STAttributes.appiumName("content-desc")).name);
        assertEquals("id", dict.translate(STAttributes.appiumName("resource-id")).name);
        // The web dictionary maps a tag name onto nodeName instead of class.
        assertEquals("//*[@nodeName='div']", STAppiumToSeeTestDictionaries.androidWeb.translate(STAppiumBy.tagName("div")).value);
        assertEquals("//*[@text='OK' or @text='Done']",
                STAppiumToSeeTestDictionaries.iosNative.translate(STAppiumBy.xpath("//*[@label='OK' or @label='Done']")).value);
    }

    @Test
    public void stateFillsDefaultsAndKeepsGivenValues() throws Exception {
        // platformName iOS is given on purpose: the Android state replaces it with Android but
        // keeps the noReset and adbPort values it was given.
        STAndroidState state = new STAndroidState(new URL("http://localhost:8889/wd/hub"),
                caps("noReset", true, "adbPort", 5038, "platformName", "iOS"));
        assertEquals(true, state.getCapabilities().getCapability("noReset"));
        assertEquals(5038, state.getCapabilities().getCapability("adbPort"));
        assertEquals("default", state.getProject());
        assertEquals(240, state.getReservationDurationMin());
        assertEquals(120000, state.getWaitForDeviceTimeoutMs());
        assertEquals("Android", state.getCapabilities().getCapability("platformName"));
        // With no testName and no grid URL, no reporter is created.
        assertFalse(state.hasReporter());

        // A testName alone turns reporting on, with xml and the reports directory as defaults.
        STState reported = new STState(null, caps("testName", "Login"));
        assertEquals("xml", reported.getReporterFormat());
        assertEquals("reports", reported.getDir());
    }

    @Test
    public void clientWarningsAndErrorsLogAboveInfo() {
        try (LogRecorder log = new LogRecorder(STState.class.getName())) {
            ILogger logger = new STState(null, caps()).getLogger();
            // WARN arrives as WARNING and ERROR as SEVERE, in the order they were logged.
            logger.log(Level.WARN, "low battery", null);
            logger.log(Level.ERROR, "device lost", null);
            assertEquals(Arrays.asList("WARNING: low battery", "SEVERE: device lost"), log.messages);
        }
    }

    @Test
    public void contextSwitchesBetweenNativeAndWebOfThePlatform() {
        STState state = new STState(null, caps("platformName", "Android"));
        assertEquals(ESTContext.ANDROID_NATIVE, state.getContext());
        state.setContext("WEBVIEW_1");
        assertEquals(ESTContext.ANDROID_WEB, state.getContext());
        // Neither null nor an unrecognized name changes the context, so it stays web.
        state.setContext(null);
        state.setContext("unknown");
        assertEquals(ESTContext.ANDROID_WEB, state.getContext());
        state.setContext("NATIVE_APP");
        assertEquals(ESTContext.ANDROID_NATIVE, state.getContext());

        // A browserName makes the session start in the web context.
        STState ios = new STState(null, caps("platformName", "iOS", "browserName", "Safari"));
        assertEquals(ESTContext.IOS_WEB, ios.getContext());
        ios.setContext("NATIVE_APP");
        assertEquals(ESTContext.IOS_NATIVE, ios.getContext());
        ios.useWebContext();
        assertEquals("WEBVIEW_1", ios.getAppiumContextName());
    }

    @Test
    public void deviceTimeoutTakesPriorityOverNewCommandTimeout() {
        // deviceTimeout is read as seconds and wins even over a larger newCommandTimeout: 10
        // becomes 10000 ms, not 20000.
        assertEquals(Integer.valueOf(10000), new STState(null, caps("deviceTimeout", 10, "newCommandTimeout", 20)).getDefaultTimeoutMillis());
        // A numeric string is accepted as well: "20" gives 20000 ms.
        assertEquals(Integer.valueOf(20000), new STState(null, caps("newCommandTimeout", "20")).getDefaultTimeoutMillis());
        assertFalse(new STState(null, caps()).useDefaultTimeout());
    }

    @Test
    public void gridNeedsAnXmlrpcPathAndCredentials() throws Exception {
        DesiredCapabilities credentials = caps("username", "u", "password", "p", "project", "default");
        // A grid needs the /xmlrpc path together with both a username and a password.
        assertTrue(STState.isGrid(new URL("https://cloud.example.test:443/xmlrpc"), credentials));
        assertFalse(STState.isGrid(new URL("https://cloud.example.test:443/wd/hub"), credentials));
        assertFalse(STState.isGrid(new URL("https://cloud.example.test/xmlrpc"), caps("username", "u", "project", "default")));
        assertFalse(STState.isGrid(null, credentials));
        // grid sessions report even when no reporting capability is given
        assertTrue(new STState(new URL("https://cloud.example.test/xmlrpc"), caps("username", "u", "password", "p")).hasReporter());
    }
}
