package com.torlelin.appium;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torlelin.client.AppiumServer;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/** SeeTestClient, STClient and SeeTestExtender through a RemoteWebDriver on the stand-in Appium endpoint. */
public class SeeTestClientTest {

    private static AppiumServer server;
    private RemoteWebDriver driver;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppiumServer(0).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void connect() throws Exception {
        DesiredCapabilities caps = new DesiredCapabilities();
        caps.setCapability("platformName", "android");
        driver = new RemoteWebDriver(server.getUrl(), caps);
    }

    @After
    public void disconnect() {
        driver.quit();
    }

    /** A driver on the endpoint whose script replies are replaced by the given text. */
    private RemoteWebDriver replying(String reply) throws Exception {
        return new RemoteWebDriver(server.getUrl(), new DesiredCapabilities()) {
            @Override
            public Object executeScript(String script, Object... args) {
                return reply;
            }
        };
    }

    @Test
    public void seeTestClientCommandsOfEachKind() {
        SeeTestClient client = new SeeTestClient(driver);
        client.deviceAction("Landscape");
        assertEquals("Landscape", client.getProperty("orientation"));
        assertEquals("Pixel 3", client.getProperty("name"));
        assertTrue(client.applicationClose("com.example.notes"));
        assertFalse(client.uninstall("com.example.missing"));
        assertArrayEquals(new String[] {"Notes", "Save", "Archive"},
                client.getAllValues("NATIVE", "xpath=//*[@package='com.example.notes' and @text!='']", "text"));
        assertEquals("Notes help", client.hybridRunJavascript("", 0, "var result = document.title"));
    }

    @Test
    public void seeTestClientSendsScriptsWithQuotesWhole() {
        SeeTestClient client = new SeeTestClient(driver);
        try {
            client.hybridRunJavascript("", 0, "alert(\"hi\")");
            fail("the stand-in ran JavaScript");
        } catch (RuntimeException e) {
            assertThat(client.getLastCommandResultMap().get("errorMessage").toString(), containsString("runs no JavaScript: alert(\"hi\")"));
        }
    }

    @Test
    public void failedCommandThrowsAndKeepsTheReply() throws Exception {
        SeeTestClient client = new SeeTestClient(driver);
        try {
            client.elementGetText("NATIVE", "xpath=//*[@id='missing']", 0);
            fail("a missing element gave a text");
        } catch (RuntimeException e) {
            assertThat(e.getMessage(), containsString("'status' is not true"));
            assertEquals(false, client.getLastCommandResultMap().get("status"));
            assertThat(client.getLastCommandResultMap().get("errorMessage").toString(), containsString("wasn't found"));
        }
        try {
            // the stand-in's setDefaultTimeout gives no "timeout"
            client.setDefaultTimeout(1000);
            fail("a reply without the result key gave a result");
        } catch (RuntimeException e) {
            assertThat(e.getMessage(), containsString("doesn't contain 'timeout'"));
        }
        RemoteWebDriver noStatus = replying("{\"text\":\"x\"}");
        try {
            new SeeTestClient(noStatus).getProperty("name");
            fail("a reply without status counted");
        } catch (RuntimeException e) {
            assertThat(e.getMessage(), containsString("doesn't contains 'status'"));
        } finally {
            noStatus.quit();
        }
    }

    @Test
    public void stClientCommandsOfEachKind() {
        STClient client = new STClient(driver);
        client.deviceAction("Landscape");
        assertEquals("Landscape", client.getProperty("orientation"));
        assertTrue(client.install("/builds/com.example.todo.apk", false, false));
        assertThat(client.getInstalledApplications(), containsString("com.example.todo"));
        assertArrayEquals(new String[] {"Save"}, client.getAllValues("NATIVE", "xpath=//*[@class='android.widget.Button']", "text"));
    }

    @Test
    public void stClientErrorPaths() throws Exception {
        STClient client = new STClient(driver);
        try {
            client.launch("com.example.missing", false, false);
            fail("launched an app that isn't installed");
        } catch (RuntimeException e) {
            assertThat(e.getMessage(), containsString("status=false"));
            assertThat(client.getLastCommandResultMap().get("errorMessage").toString(), containsString("not installed"));
        }
        try {
            client.getBrowserTabIdList();
            fail("the stand-in knows no browser tabs");
        } catch (RuntimeException e) {
            assertThat(client.getLastCommandResultMap().get("errorMessage").toString(), containsString("Unknown command"));
        }
        RemoteWebDriver noText = replying("{\"status\":true}");
        try {
            new STClient(noText).getProperty("name");
            fail("a reply without text gave a text");
        } catch (RuntimeException e) {
            assertThat(e.getMessage(), containsString("doesn't contain 'text'"));
        } finally {
            noText.quit();
        }
        RemoteWebDriver noStatus = replying("{\"text\":\"x\"}");
        try {
            new STClient(noStatus).getProperty("name");
            fail("a reply without status counted");
        } catch (RuntimeException e) {
            assertThat(e.getMessage(), containsString("doesn't contains 'status'"));
        } finally {
            noStatus.quit();
        }
    }

    @Test
    public void extenderStepsGroupsReachTheServer() {
        List<String> scripts;
        try (LogRecorder log = new LogRecorder(AppiumServer.class.getName())) {
            ISeeTestDriverMethods methods = SeeTestExtender.extend(driver);
            methods.startStepsGroup("Log in as \"admin\" \\ staff");
            methods.stopStepsGroup();
            scripts = log.messages;
        }
        assertEquals(2, scripts.size());
        assertThat(scripts.get(0), containsString("startStepsGroup(\"Log in as \\\"admin\\\" \\\\ staff\");"));
        assertThat(scripts.get(0), containsString("\"status\":true"));
        assertThat(scripts.get(1), containsString("stopStepsGroup();"));
        assertThat(scripts.get(1), containsString("\"status\":true"));
    }
}
