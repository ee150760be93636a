/*
 * Tests SeeTestIOSDriver's session start, element lookup, element actions, web navigation, and
 * device and app commands against the stub client's iPhone. Each test opens its own session
 * through start, which wraps the driver with the inherited session helper. The assertions either
 * read state back through driver.getClient() or search the text from quitAndReadReport. That
 * report lists each stub command as name(args), with string arguments in double quotes, so an
 * expected substring pins the exact arguments the driver sent. notesCaps asks for Android and
 * names an .ipa app and a bundle id. The tests then expect an iOS device, the bundle launched, and
 * the app installed.
 */
package com.torlelin.appium;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import io.appium.java_client.MobileBy;
import io.appium.java_client.MobileElement;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.ScreenOrientation;
import org.openqa.selenium.html5.Location;
import org.openqa.selenium.remote.DesiredCapabilities;

/** The iOS driver's jobs, on the iPhone of the stand-in's stubs/devices.xml. */
public class SeeTestIOSDriverTest extends DriverSessionTest {

    private SeeTestIOSDriver<MobileElement> driver;

    private DesiredCapabilities notesCaps() {
        DesiredCapabilities caps = reportedCaps();
        // Even though Android is asked for here, the first test expects the report to show a wait
        // for a device with os ios.
        caps.setCapability("platformName", "Android");
        caps.setCapability("app", "apps/com.example.todo.ipa");
        caps.setCapability("bundleId", "com.example.Notes");
        return caps;
    }

    private SeeTestIOSDriver<MobileElement> start(String url, DesiredCapabilities caps) throws Exception {
        driver = session(new SeeTestIOSDriver<>(new URL(url), caps));
        return driver;
    }

    private SeeTestIOSDriver<MobileElement> start() throws Exception {
        // This is the plain local session; the grid test passes its own URL instead.
        return start("http://localhost:8889/wd/hub", notesCaps());
    }

    @Test
    public void sessionStartForcesIOSAndLaunchesTheBundle() throws Exception {
        DesiredCapabilities caps = notesCaps();
        // The value is in seconds; the report is expected to show it as setDefaultTimeout(12000),
        // in milliseconds.
        caps.setCapability("newCommandTimeout", 12);
        start("http://localhost:8889/wd/hub", caps);

        assertEquals("iPhone 8", driver.getClient().getProperty("name"));
        assertEquals("com.example.Notes", driver.getClient().getCurrentApplicationName());
        assertTrue(driver.isAppInstalled("com.example.todo"));
        // notesCaps never sets this capability, so the driver is expected to add it to the
        // session's capabilities.
        assertEquals("grouped", driver.getCapabilities().getCapability("sendKeyStrategy"));
        assertEquals("NATIVE_APP", driver.getContext());
        String report = quitAndReadReport();
        // The expected query compares os with "ios" exactly, not ignoring case.
        assertThat(report, containsString("waitForDevice(\"@os='ios'\""));
        assertThat(report, containsString("setDefaultTimeout(12000)"));
    }

    @Test
    public void safariSessionStartsTheBrowserInTheWebContext() throws Exception {
        DesiredCapabilities caps = notesCaps();
        // With a browser name, the session is expected to open Safari instead of the bundle and to
        // start in the web view context.
        caps.setCapability("browserName", "safari");
        start("http://localhost:8889/wd/hub", caps);

        assertEquals("com.apple.mobilesafari", driver.getClient().getCurrentApplicationName());
        assertEquals("WEBVIEW_1", driver.getContext());
    }

    @Test
    public void gridSessionLaunchesTheCloudBundle() throws Exception {
        DesiredCapabilities caps = notesCaps();
        caps.setCapability("username", "tester");
        caps.setCapability("password", "secret");
        // Given an https /xmlrpc address and credentials, the driver is expected to launch the
        // bundle with the cloud: prefix. The stub strips that prefix before looking for the
        // installed app, so the current application is still the plain bundle id.
        start("https://localhost:8889/xmlrpc", caps);

        assertEquals("com.example.Notes", driver.getClient().getCurrentApplicationName());
        assertThat(quitAndReadReport(), containsString("launch(\"cloud:com.example.Notes\", false, true)"));
    }

    @Test
    public void findsByEveryStrategyWithIOSNames() throws Exception {
        start();

        // The expected texts show several strategies reaching one element. Save is reached by id,
        // name, XPath, CSS and accessibility id; Archive by class, tag, link text and an XPath
        // that finds hidden elements.
        assertEquals("Save", driver.findElement(By.id("Save")).getText());
        assertEquals("Write a note", driver.findElement(By.id("Write a note")).getAttribute("value"));
        assertEquals("Save", driver.findElement(By.name("Save")).getText());
        assertEquals("Archive", driver.findElement(By.className("UIASwitch")).getText());
        assertEquals("Archive", driver.findElement(By.tagName("UIASwitch")).getText());
        assertEquals("Save", driver.findElement(By.xpath("//UIAButton[@name='Save']")).getText());
        assertEquals("Archive", driver.findElement(By.xpath("//*[@visible='false']")).getText());
        assertEquals("Write a note", driver.findElement(By.xpath("//*[@value='Write a note']")).getAttribute("value"));
        assertEquals("Save", driver.findElement(By.cssSelector("UIAButton")).getText());
        assertEquals("Archive", driver.findElement(By.linkText("Archive")).getText());
        assertEquals("Archive", driver.findElement(By.partialLinkText("rchi")).getText());
        assertEquals("Save", driver.findElement(MobileBy.AccessibilityId("Save note")).getText());
        // This screen holds a single UIAButton, so the list search can be checked by size alone.
        assertEquals(1, driver.findElementsByXPath("//UIAButton").size());

        MobileElement window = driver.findElement(By.className("UIAWindow"));
        // Searches from an element are expected to keep only the matches below it, as the stub's
        // find filters them to descendants of the parent.
        assertEquals(1, window.findElements(By.className("UIAButton")).size());
        assertEquals("Save", window.findElementByAccessibilityId("Save note").getText());
        // The stub drops the parent itself from its matches, so searching the window for UIAWindow
        // finds nothing.
        assertTrue(window.findElements(By.className("UIAWindow")).isEmpty());
        // A missing child is expected to surface as Selenium's NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> window.findElement(By.id("missing")));
    }

    @Test
    public void elementsActAndTranslateAttributes() throws Exception {
        start();
        MobileElement save = driver.findElement(By.name("Save"));
        MobileElement note = driver.findElement(By.className("UIATextField"));
        MobileElement archive = driver.findElement(By.className("UIASwitch"));

        note.click();
        // click makes the field the stub's focused element; sendKeys is expected to set its text,
        // which getText then reads back.
        note.sendKeys("Buy milk");
        assertEquals("Buy milk", note.getText());
        note.submit();
        // clear is expected to empty the text, so getText gives an empty string.
        note.clear();
        assertEquals("", note.getText());

        assertEquals("Save", save.getAttribute("name"));
        assertEquals("Save", save.getAttribute("label"));
        assertEquals("UIAButton", save.getAttribute("type"));
        // Attributes come back as strings, so visibility reads "true" rather than a boolean.
        assertEquals("true", save.getAttribute("visible"));
        assertEquals("Write a note", note.getAttribute("value"));
        assertTrue(save.isDisplayed());
        // Archive is expected to be hidden and disabled yet selected, so each state flag is
        // checked on its own instead of being inferred from another.
        assertFalse(archive.isDisplayed());
        assertTrue(save.isEnabled());
        assertFalse(save.isSelected());
        assertFalse(archive.isEnabled());
        assertTrue(archive.isSelected());
        // Save's frame starts at (30, 300) and is 200 wide and 90 high; getRect must agree with
        // getLocation.
        assertEquals(new Point(30, 300), save.getLocation());
        assertEquals(new Dimension(200, 90), save.getSize());
        assertEquals(new Point(30, 300), save.getRect().getPoint());
        // The stub writes a blank image of the requested size, so the file's height equals the 90
        // from getSize.
        assertEquals(90, ImageIO.read(save.getScreenshotAs(OutputType.FILE)).getHeight());
        save.pinch();
        save.zoom();

        driver.context("WEBVIEW_1");
        driver.findElement(By.id("search")).sendKeys("faq");
        String report = quitAndReadReport();
        // Pinch and zoom act at the element's centre, x = 30 + 200 / 2 = 130 and y = 300 + 90 / 2
        // = 345, with radius 50. The pinch goes inward and vertical, the zoom outward and
        // horizontal.
        assertThat(report, containsString("pinch(true, 130, 345, 50, false)"));
        assertThat(report, containsString("pinch(false, 130, 345, 50, true)"));
        // Typing in the web view is expected to be followed at once by closing the keyboard, so
        // the two commands sit next to each other in the report.
        assertThat(report, containsString("\"faq\")</command><command>closeKeyboard()"));
    }

    @Test
    public void webPagesAndContexts() throws Exception {
        start();
        // The screen is expected to hold one web view, so there is one WEBVIEW context besides
        // NATIVE_APP.
        assertEquals(new HashSet<>(Arrays.asList("NATIVE_APP", "WEBVIEW_1")), driver.getContextHandles());

        // Opening a URL is expected to launch it in Safari with the safari: prefix. The stub then
        // adds the URL to its history and makes Safari the current app.
        driver.get("https://notes.example.test/a");
        assertEquals("WEBVIEW_1", driver.getContext());
        assertEquals("com.apple.mobilesafari", driver.getClient().getCurrentApplicationName());
        assertEquals("Notes help", driver.getTitle());
        assertEquals("Read the FAQ", driver.findElement(By.linkText("Read the FAQ")).getText());
        assertThat(driver.getPageSource(), containsString("Notes help</title>"));
        // In the stub's history, a launch drops the entries after the current one and appends the
        // new URL. After page a and then page b the index is at b, back moves it to a, and forward
        // moves it to b again, where refresh is expected to leave it.
        driver.navigate().to("https://notes.example.test/b");
        driver.navigate().back();
        assertEquals("https://notes.example.test/a", driver.getCurrentUrl());
        driver.navigate().forward();
        driver.navigate().refresh();
        assertEquals("https://notes.example.test/b", driver.getCurrentUrl());

        driver.context("NATIVE_APP");
        assertEquals("NATIVE_APP", driver.getContext());
        // In the native context the page source is the screen dump, which names the UIA element
        // types.
        assertThat(driver.getPageSource(), containsString("UIAButton"));
        assertThat(quitAndReadReport(), containsString("launch(\"safari:https://notes.example.test/a\""));
    }

    @Test
    public void deviceAndAppCommands() throws Exception {
        start();
        // The stub stores the Landscape device action as the orientation that getOrientation is
        // expected to read.
        driver.rotate(ScreenOrientation.LANDSCAPE);
        assertEquals(ScreenOrientation.LANDSCAPE, driver.getOrientation());
        // Locking for zero seconds is expected to press Power and then Unlock straight away, as
        // the report check below asserts.
        driver.lockDevice(0);
        driver.hideKeyboard();
        driver.hideKeyboard("Done");
        // Each of the three hideKeyboard forms is expected to send closeKeyboard once, giving
        // three closeKeyboard commands in a row.
        driver.hideKeyboard("pressKey", "Done");
        driver.shake();
        // The swipe arguments are expected to pass unchanged to dragCoordinates, duration
        // included.
        driver.swipe(1, 2, 3, 4, 100);
        driver.pinch(50, 60);
        driver.zoom(50, 60);
        // The coordinates are expected to reach the stub as decimal strings, "1.5" and "2.5".
        driver.setLocation(new Location(1.5, 2.5, 0));
        MobileElement note = driver.findElement(By.className("UIATextField"));
        note.click();
        // The stub's sendText appends to the focused element, which is the field clicked just
        // before.
        driver.getKeyboard().sendKeys("typed");
        assertEquals("typed", note.getText());
        // The screenshot is a blank image as wide as the device's width attribute in the devices
        // file, 750 for this iPhone.
        assertEquals(750, ImageIO.read(driver.getScreenshotAs(OutputType.FILE)).getWidth());
        // Two seconds are expected to become setDefaultTimeout(2000) in the report.
        driver.manage().timeouts().implicitlyWait(2, TimeUnit.SECONDS);

        driver.installApp("/builds/com.example.todo.ipa");
        assertTrue(driver.isAppInstalled("com.example.todo"));
        // The stub removes the id from its installed set, so the next check gives false.
        driver.removeApp("com.example.todo");
        assertFalse(driver.isAppInstalled("com.example.todo"));
        // Closing the current app makes the stub fall back to the device's launcher app, here the
        // springboard.
        driver.closeApp();
        assertEquals("com.apple.springboard", driver.getClient().getCurrentApplicationName());
        driver.launchApp();
        assertEquals("com.example.Notes", driver.getClient().getCurrentApplicationName());
        driver.resetApp();
        // Running in the background for zero time is expected to press Home and then bring the
        // bundle back, so it is current again afterwards.
        driver.runAppInBackground(0);
        assertEquals("com.example.Notes", driver.getClient().getCurrentApplicationName());

        String report = quitAndReadReport();
        assertThat(report, containsString("deviceAction(\"Power\")</command><command>deviceAction(\"Unlock\")"));
        assertThat(report, containsString("closeKeyboard()</command><command>closeKeyboard()</command><command>closeKeyboard()"));
        assertThat(report, containsString("shake()"));
        assertThat(report, containsString("dragCoordinates(1, 2, 3, 4, 100)"));
        assertThat(report, containsString("pinch(false, 50, 60, 50, true)"));
        assertThat(report, containsString("setLocation(\"1.5\", \"2.5\")"));
        assertThat(report, containsString("setDefaultTimeout(2000)"));
        assertThat(report, containsString("deviceAction(\"Home\")"));
    }

    @Test
    public void quitWritesTheReportAndReleasesTheClient() throws Exception {
        start();
        // The report's root is expected to name the bound device and the test, with the class's
        // simple name as the test name.
        assertThat(quitAndReadReport(), containsString("<report device=\"iPhone 8\" test=\"SeeTestIOSDriverTest\">"));
        // After quit the stub client is released, so every later command throws
        // IllegalStateException from its begin check.
        assertThrows(IllegalStateException.class, () -> driver.getClient().getCurrentApplicationName());
    }
}
