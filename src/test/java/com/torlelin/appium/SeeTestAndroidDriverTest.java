/*
 * Runs each Android driver job against a local hub and checks what the driver returns and, through
 * quitAndReadReport, which client commands the report records. start() opens a session on the
 * notes app and hands it to session(), so the inherited @After quits it even when an assertion
 * fails. Tests that read the report quit earlier, which that @After tolerates. The only state
 * shared between calls is the driver field, which start() replaces.
 */
package com.torlelin.appium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;

import io.appium.java_client.MobileBy;
import io.appium.java_client.MobileElement;
import io.appium.java_client.android.Connection;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.html5.Location;
import org.openqa.selenium.remote.DesiredCapabilities;

/** The Android driver's jobs, on the Android phone of the stand-in's stubs/devices.xml. */
public class SeeTestAndroidDriverTest extends DriverSessionTest {

    /**
     * Set by start() so that the lambdas passed to assertThrows reach the running test's session.
     */
    private SeeTestAndroidDriver<MobileElement> driver;

    private DesiredCapabilities notesCaps() {
        DesiredCapabilities caps = reportedCaps();
        caps.setCapability("app", "apps/com.example.todo.apk");
        caps.setCapability("appPackage", "com.example.notes");
        caps.setCapability("appActivity", ".MainActivity");
        return caps;
    }

    /**
     * Passing the new driver through session() lets DriverSessionTest quit it and read its report.
     */
    private SeeTestAndroidDriver<MobileElement> start(String url, DesiredCapabilities caps) throws Exception {
        driver = session(new SeeTestAndroidDriver<>(new URL(url), caps));
        return driver;
    }

    private SeeTestAndroidDriver<MobileElement> start() throws Exception {
        return start("http://localhost:8889/wd/hub", notesCaps());
    }

    @Test
    public void sessionStartInstallsAndLaunchesTheAppOnTheQueriedDevice() throws Exception {
        DesiredCapabilities caps = notesCaps();
        caps.setCapability("platformVersion", "9");
        caps.setCapability("deviceTimeout", 30);
        // The recorder stays open while the constructor runs, because the device wait is logged
        // during session start.
        try (LogRecorder log = new LogRecorder(STState.class.getName())) {
            start("http://localhost:8889/wd/hub", caps);
            assertTrue(log.messages.stream().anyMatch(m -> m.contains("waitForDevice")));
        }

        assertEquals("Pixel 3", driver.getClient().getProperty("name"));
        assertEquals("com.example.notes", driver.getClient().getCurrentApplicationName());
        assertTrue(driver.isAppInstalled("com.example.todo"));
        // adbPort was not given, so 5037 is filled in.
        assertEquals(5037, driver.getCapabilities().getCapability("adbPort"));
        String report = quitAndReadReport();
        // platformVersion 9 enters the device query as @version='9', deviceTimeout 30 seconds
        // becomes setDefaultTimeout(30000), and the launch target is appPackage and appActivity
        // joined by a slash.
        assertThat(report, containsString("@version='9'"));
        assertThat(report, containsString("setDefaultTimeout(30000)"));
        assertThat(report, containsString("launch(\"com.example.notes/.MainActivity\", false, true)"));
    }

    @Test
    public void chromeSessionStartsTheBrowserInTheWebContext() throws Exception {
        DesiredCapabilities caps = notesCaps();
        // A browser name launches the browser's package instead of appPackage and starts in
        // WEBVIEW_1.
        caps.setCapability("browserName", "Chrome");
        start("http://localhost:8889/wd/hub", caps);

        assertEquals("com.android.chrome", driver.getClient().getCurrentApplicationName());
        assertEquals("WEBVIEW_1", driver.getContext());
    }

    @Test
    public void startFailsWithTheServersMessageWhenNoDeviceMatches() throws Exception {
        DesiredCapabilities caps = notesCaps();
        // No device has version 99, so the constructor throws, and its message carries the query
        // that failed.
        caps.setCapability("platformVersion", "99");
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new SeeTestAndroidDriver<MobileElement>(new URL("http://localhost:8889/wd/hub"), caps));
        assertThat(e.getMessage(), containsString("@version='99'"));
    }

    @Test
    public void gridUrlTakesTheDeviceFromTheGridWithCloudApps() throws Exception {
        DesiredCapabilities caps = notesCaps();
        caps.setCapability("username", "tester");
        caps.setCapability("password", "secret");
        // The /xmlrpc path together with username and password makes this a grid session, and the
        // launch command gives both package and activity the cloud: prefix.
        start("http://localhost:8889/xmlrpc", caps);

        assertEquals("com.example.notes", driver.getClient().getCurrentApplicationName());
        assertThat(quitAndReadReport(), containsString("launch(\"cloud:com.example.notes/cloud:.MainActivity\""));
    }

    @Test
    public void gridSessionWithoutPackageAndActivityOnlyInstallsTheApp() throws Exception {
        DesiredCapabilities caps = reportedCaps();
        caps.setCapability("app", "apps/com.example.todo.apk");
        caps.setCapability("username", "tester");
        caps.setCapability("password", "secret");
        // Without appPackage and appActivity the app is installed but nothing is launched, so the
        // report records no launch( call.
        start("http://localhost:8889/xmlrpc", caps);

        assertTrue(driver.isAppInstalled("com.example.todo"));
        assertThat(quitAndReadReport(), not(containsString("launch(")));
    }

    @Test
    public void findsByEveryStrategyFromTheDriverAndBelowAnElement() throws Exception {
        start();

        // By.id works with or without the package prefix, and By.name matches the text Save.
        assertEquals("Save", driver.findElement(By.id("save")).getText());
        assertEquals("Save", driver.findElement(By.id("com.example.notes:id/save")).getText());
        assertEquals("Save", driver.findElement(By.name("Save")).getText());
        assertEquals("Archive", driver.findElement(By.className("android.widget.CheckBox")).getText());
        // A tag name is treated as a class name, and the first Button found is Save.
        assertEquals("Save", driver.findElement(By.tagName("android.widget.Button")).getText());
        assertEquals("Save", driver.findElement(By.xpath("//android.widget.Button[@resource-id='com.example.notes:id/save']")).getText());
        assertEquals("Save", driver.findElement(By.xpath("//*[@content-desc='Save note']")).getText());
        assertEquals("Save", driver.findElement(By.cssSelector("#save")).getText());
        assertEquals("Archive", driver.findElement(By.linkText("Archive")).getText());
        // partialLinkText matches rchi as a substring of Archive.
        assertEquals("Archive", driver.findElement(By.partialLinkText("rchi")).getText());
        // The accessibility id matches the content description Save note, not the text.
        assertEquals("Save", driver.findElement(MobileBy.AccessibilityId("Save note")).getText());
        assertEquals("Save", driver.findElementById("save").getText());
        assertEquals("Save", driver.findElement("id", "save").getText());
        assertEquals(1, driver.findElementsByAccessibilityId("Save note").size());

        MobileElement webView = driver.findElement(By.id("help"));
        // The search runs below the web view element, whose nodes carry nodeName, so a web xpath
        // finds the link.
        assertEquals("Read the FAQ", webView.findElement(By.xpath("//*[@nodeName='a']")).getText());
        // A search below the title element does not reach save, so the result is empty.
        assertTrue(driver.findElement(By.id("title")).findElements(By.id("save")).isEmpty());
    }

    @Test
    public void nothingFoundThrowsFromTheSingleFormAndIsEmptyFromTheList() throws Exception {
        start();

        assertTrue(driver.findElements(By.id("missing")).isEmpty());
        // The single form turns no match into NoSuchElementException, while the list form returns
        // empty.
        assertThrows(NoSuchElementException.class, () -> driver.findElement(By.id("missing")));
        // an unknown strategy reaches STAppiumBy's default branch
        assertNull(driver.findElement("unknown strategy", "save"));
        // The list form returns empty for an unknown strategy instead of throwing.
        assertTrue(driver.findElements("unknown strategy", "save").isEmpty());
    }

    @Test
    public void elementsActAndReadTheirProperties() throws Exception {
        start();
        MobileElement note = driver.findElement(By.id("note"));
        MobileElement archive = driver.findElement(By.id("archive"));

        note.click();
        note.sendKeys("Buy milk");
        assertEquals("Buy milk", note.getText());
        // submit leaves the typed text in place, and clear empties it.
        note.submit();
        assertEquals("Buy milk", note.getText());
        note.clear();
        assertEquals("", note.getText());

        // Native ids are read back with their package, and getId returns the same full resource
        // id.
        assertEquals("com.example.notes:id/note", note.getAttribute("resource-id"));
        assertEquals("com.example.notes:id/note", note.getId());
        assertEquals("Archive note", archive.getAttribute("content-desc"));
        // the web view's nodes have no package
        assertEquals("faq", driver.findElement(By.id("faq")).getAttribute("resource-id"));
        assertTrue(note.isDisplayed());
        assertTrue(note.isEnabled());
        assertFalse(note.isSelected());
        assertFalse(archive.isEnabled());
        assertTrue(archive.isSelected());
        // The centre that pinch and zoom use comes from these numbers: x is 40 + 1000 / 2 = 540
        // and y is 200 + 160 / 2 = 280.
        assertEquals(new Point(40, 200), note.getLocation());
        assertEquals(new Dimension(1000, 160), note.getSize());
        assertEquals(new Dimension(1000, 160), note.getRect().getDimension());
        // The element screenshot covers only the element, so its width equals the element's 1000.
        assertEquals(1000, ImageIO.read(note.getScreenshotAs(OutputType.FILE)).getWidth());

        note.pinch();
        note.zoom();
        String report = quitAndReadReport();
        // Pinch and zoom on an element record the same centre and differ only in their two boolean
        // arguments, which are swapped.
        assertThat(report, containsString("pinch(true, 540, 280, 50, false)"));
        assertThat(report, containsString("pinch(false, 540, 280, 50, true)"));
    }

    @Test
    public void webPagesAndContexts() throws Exception {
        start();
        assertEquals("NATIVE_APP", driver.getContext());
        assertEquals(new HashSet<>(Arrays.asList("NATIVE_APP", "WEBVIEW_1")), driver.getContextHandles());

        // Loading a URL switches the driver into the web context.
        driver.get("https://notes.example.test/a");
        assertEquals("WEBVIEW_1", driver.getContext());
        assertEquals("Notes help", driver.getTitle());
        assertEquals("https://notes.example.test/faq", driver.findElement(By.linkText("Read the FAQ")).getAttribute("href"));
        assertThat(driver.getPageSource(), containsString("Notes help</title>"));
        // After loading a and then b, back returns to a, forward returns to b, and refresh stays
        // on b.
        driver.navigate().to("https://notes.example.test/b");
        driver.navigate().back();
        assertEquals("https://notes.example.test/a", driver.getCurrentUrl());
        driver.navigate().forward();
        driver.navigate().refresh();
        assertEquals("https://notes.example.test/b", driver.getCurrentUrl());
        // A script that only reads document.title into result is answered with the title.
        assertEquals("Notes help", driver.executeScript("var result = document.title"));
        // the stand-in runs no other script; its refusal shows the script it was given
        assertThat(assertThrows(UnsupportedOperationException.class, () -> driver.executeScript("var result = arguments[0]", "Notes", 2)).getMessage(),
                containsString("var arguments = [\"Notes\",2];var result = arguments[0]"));

        // In the native context, back is sent as the device's Back action instead of a browser
        // history step, so the current URL stays at b.
        driver.context("NATIVE_APP");
        assertEquals("NATIVE_APP", driver.getContext());
        assertThat(driver.getPageSource(), containsString("android.widget.Button"));
        driver.navigate().back();
        assertEquals("https://notes.example.test/b", driver.getCurrentUrl());
        assertThat(quitAndReadReport(), containsString("deviceAction(\"Back\")"));
    }

    @Test
    public void deviceCommands() throws Exception {
        start();
        assertEquals(ScreenOrientation.PORTRAIT, driver.getOrientation());
        driver.rotate(ScreenOrientation.LANDSCAPE);
        assertEquals(ScreenOrientation.LANDSCAPE, driver.getOrientation());

        assertFalse(driver.isLocked());
        driver.lockDevice();
        assertTrue(driver.isLocked());
        driver.unlockDevice();
        assertFalse(driver.isLocked());

        MobileElement note = driver.findElement(By.id("note"));
        note.click();
        // The keyboard types into the field that the click just before focused.
        driver.getKeyboard().sendKeys("typed");
        assertEquals("typed", note.getText());
        driver.hideKeyboard();
        // swipe is recorded as dragCoordinates with its five arguments unchanged.
        driver.swipe(10, 20, 30, 40, 500);
        driver.pinch(100, 200);
        driver.zoom(100, 200);
        // Latitude and longitude are sent as strings, and the altitude does not appear in the
        // recorded call.
        driver.setLocation(new Location(32.5, 34.75, 0));
        driver.openNotifications();
        // The implicit wait of 5 seconds is sent as setDefaultTimeout(5000).
        driver.manage().timeouts().implicitlyWait(5, TimeUnit.SECONDS);
        assertEquals(2160, ImageIO.read(driver.getScreenshotAs(OutputType.FILE)).getHeight());
        // keys and meta states the client can't send are refused, not dropped
        assertThrows(UnsupportedOperationException.class, () -> driver.pressKeyCode(3, 1));
        // A key code the client can't send is refused even without a meta state.
        assertThrows(UnsupportedOperationException.class, () -> driver.pressKeyCode(66));
        // Key code 3 is sent, and the launcher is in front afterwards, as the next assertion
        // checks.
        driver.pressKeyCode(3);
        assertEquals("com.google.android.apps.nexuslauncher", driver.getClient().getCurrentApplicationName());

        String report = quitAndReadReport();
        assertThat(report, containsString("dragCoordinates(10, 20, 30, 40, 500)"));
        assertThat(report, containsString("pinch(true, 100, 200, 50, false)"));
        assertThat(report, containsString("pinch(false, 100, 200, 50, true)"));
        assertThat(report, containsString("setLocation(\"32.5\", \"34.75\")"));
        // openNotifications is carried out through an adb shell command.
        assertThat(report, containsString("run(\"adb shell service call statusbar 1\")"));
        assertThat(report, containsString("setDefaultTimeout(5000)"));
        assertThat(report, containsString("closeKeyboard()"));
    }

    @Test
    public void appsActivitiesConnectionAndFiles() throws Exception {
        start();
        driver.installApp("/builds/com.example.todo.apk");
        assertTrue(driver.isAppInstalled("com.example.todo"));
        driver.removeApp("com.example.todo");
        assertFalse(driver.isAppInstalled("com.example.todo"));

        // closeApp brings the launcher to the front and launchApp brings the notes app back;
        // resetApp after a close also ends with notes in front.
        driver.closeApp();
        assertEquals("com.google.android.apps.nexuslauncher", driver.getClient().getCurrentApplicationName());
        driver.launchApp();
        assertEquals("com.example.notes", driver.getClient().getCurrentApplicationName());
        driver.closeApp();
        driver.resetApp();
        assertEquals("com.example.notes", driver.getClient().getCurrentApplicationName());
        // Running in the background for 0 seconds returns to the launch activity.
        driver.runAppInBackground(0);
        assertEquals(".MainActivity", driver.currentActivity());

        driver.startActivity("com.example.notes", ".Settings");
        assertEquals(".Settings", driver.currentActivity());
        driver.startActivity("com.example.notes", ".Edit", null, null);
        // The trailing true stops the app before the start, as the command output shows here and
        // the -S at the end of the recorded command shows later.
        driver.startActivity("com.example.notes", ".Edit", null, null, true);
        assertThat((String) driver.getClient().getLastCommandResultMap().get("text"), containsString("Stopping: com.example.notes"));
        // With action, category, flags and extras the command is built as am start -n
        // package/activity -a action -c category -f flags, followed by the extras.
        driver.startActivity("com.example.notes", ".Edit", null, null, "android.intent.action.VIEW", "android.intent.category.DEFAULT", "0x10", "--ez draft true");
        driver.startActivity("com.example.notes", ".List", null, null, "android.intent.action.VIEW", "android.intent.category.DEFAULT", "0x10", "--ez draft true", true);
        assertEquals(".List", driver.currentActivity());

        assertEquals(Connection.WIFI, driver.getConnection());
        driver.setConnection(Connection.ALL);
        assertEquals(Connection.ALL, driver.getConnection());
        // Airplane mode set directly through adb is reported as AIRPLANE, so getConnection reads
        // the device instead of repeating the last setConnection.
        driver.getClient().run("adb shell settings put global airplane_mode_on 1");
        assertEquals(Connection.AIRPLANE, driver.getConnection());
        driver.setConnection(Connection.AIRPLANE);
        assertEquals(Connection.AIRPLANE, driver.getConnection());

        driver.pushFile("/sdcard/note.txt", "hello".getBytes(StandardCharsets.UTF_8));
        // "hello" is 5 bytes in UTF-8, and the file's "milk\neggs\n" is 4 + 1 + 4 + 1 = 10 bytes,
        // as the push output reports.
        assertThat((String) driver.getClient().getLastCommandResultMap().get("text"), containsString("1 file pushed. (5 bytes"));
        // newFile creates the file in the rule's temporary folder, which is deleted after the
        // test.
        File file = tmp.newFile("list.txt");
        Files.write(file.toPath(), "milk\neggs\n".getBytes(StandardCharsets.UTF_8));
        driver.pushFile("/sdcard/list.txt", file);
        assertThat((String) driver.getClient().getLastCommandResultMap().get("text"), containsString("(10 bytes"));

        String report = quitAndReadReport();
        assertThat(report, containsString("am start -n com.example.notes/.Edit -a android.intent.action.VIEW -c android.intent.category.DEFAULT -f 0x10 --ez draft true\""));
        assertThat(report, containsString("--ez draft true -S\""));
    }

    @Test
    public void quitWritesTheReportAndReleasesTheClient() throws Exception {
        start();
        String report = quitAndReadReport();
        // The report header carries the device name and the test class name that reportedCaps set
        // as testName.
        assertThat(report, containsString("<report device=\"Pixel 3\" test=\"SeeTestAndroidDriverTest\">"));
        assertThat(report, containsString("<command>generateReport()</command>"));
        // After quit the client is released: direct client calls throw IllegalStateException, and
        // driver calls fail with WebDriverException.
        assertThrows(IllegalStateException.class, () -> driver.getClient().getCurrentApplicationName());
        assertThrows(WebDriverException.class, () -> driver.pushFile("/sdcard/note.txt", "hello".getBytes(StandardCharsets.UTF_8)));
    }
}
