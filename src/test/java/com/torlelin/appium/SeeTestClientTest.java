/*
 * Tests the three SeeTest command wrappers against the stub AppiumServer. The server is started
 * once for the class; each test gets its own Android session, opened before it and deleted after
 * it. The server runs only scripts of the form client:client.NAME(args): it calls the stub
 * Client's public method of that name and replies with a status plus the client's last result map.
 * So the assertions check both what a wrapper returns and the reply it keeps as its last result
 * map. Error cases come either from the stub refusing a command or, through failureOn, from a
 * driver whose executeScript returns fixed reply text.
 */
package com.torlelin.appium;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import com.torlelin.client.AppiumServer;

import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/** SeeTestClient, STClient and SeeTestExtender through a RemoteWebDriver on the stand-in Appium endpoint. */
public class SeeTestClientTest {

    /**
     * Shared by every test. It is created on port 0, so the system picks a free loopback port, and
     * getUrl gives the address that each driver connects to.
     */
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
        // The server binds the first device whose os equals this platformName, ignoring case, and
        // falls back to the first device when none matches.
        caps.setCapability("platformName", "android");
        driver = new RemoteWebDriver(server.getUrl(), caps);
    }

    @After
    public void disconnect() {
        // Quitting sends DELETE for the session, which makes the server drop it and release its
        // client, so no session outlives its test.
        driver.quit();
    }

    /** What a command throws when the driver's script replies are replaced by the given text. */
    private String failureOn(String reply, Consumer<RemoteWebDriver> command) throws Exception {
        // Building this driver still opens a real session on the server. Only executeScript is
        // replaced, so each command a wrapper sends gets the given text back instead of the stub's
        // reply.
        RemoteWebDriver replying = new RemoteWebDriver(server.getUrl(), new DesiredCapabilities()) {
            @Override
            public Object executeScript(String script, Object... args) {
                return reply;
            }
        };
        try {
            // The finally block closes the extra session even when the command does not throw and
            // the assertion fails.
            return assertThrows(RuntimeException.class, () -> command.accept(replying)).getMessage();
        } finally {
            replying.quit();
        }
    }

    @Test
    public void seeTestClientCommandsOfEachKind() {
        SeeTestClient client = new SeeTestClient(driver);
        client.deviceAction("Landscape");
        // The stub keeps the orientation as session state, so getProperty reads back the Landscape
        // action; any other property is an attribute of the bound device.
        assertEquals("Landscape", client.getProperty("orientation"));
        assertEquals("Pixel 3", client.getProperty("name"));
        // The stub's applicationClose answers whether the package is installed. Uninstalling an
        // app that is not installed gives false without an error.
        assertTrue(client.applicationClose("com.example.notes"));
        assertFalse(client.uninstall("com.example.missing"));
        // The stub returns the named attribute of each matching element in document order, as the
        // reply's textArray.
        assertArrayEquals(new String[] {"Notes", "Save", "Archive"},
                client.getAllValues("NATIVE", "xpath=//*[@package='com.example.notes' and @text!='']", "text"));
        // Of its script cases, the stub's exact "var result = document.title" case is the one used
        // here; it returns the text of the first html/head/title on the screen.
        assertEquals("Notes help", client.hybridRunJavascript("", 0, "var result = document.title"));
    }

    @Test
    public void bothClientsSendScriptsWithQuotesWhole() {
        // As a Java value this reads alert("say \"hi\""), with quotes and backslashes. The stub
        // refuses any script it does not know and puts the script into its error. Finding it
        // unchanged in errorMessage shows that each client escaped it so the server's argument
        // parser rebuilt it exactly.
        String script = "alert(\"say \\\"hi\\\"\")";
        SeeTestClient client = new SeeTestClient(driver);
        assertThrows(RuntimeException.class, () -> client.hybridRunJavascript("", 0, script));
        assertThat(client.getLastCommandResultMap().get("errorMessage").toString(), containsString("runs no JavaScript: " + script));
        STClient stClient = new STClient(driver);
        assertThrows(RuntimeException.class, () -> stClient.hybridRunJavascript("", 0, script));
        assertThat(stClient.getLastCommandResultMap().get("errorMessage").toString(), containsString("runs no JavaScript: " + script));
    }

    @Test
    public void seeTestClientErrorPaths() throws Exception {
        SeeTestClient client = new SeeTestClient(driver);
        // No element exists at that index, so the stub throws and the server replies with status
        // false and the stub's message. The client is expected to throw but still keep that reply
        // as its last result map.
        RuntimeException e = assertThrows(RuntimeException.class, () -> client.elementGetText("NATIVE", "xpath=//*[@id='missing']", 0));
        assertThat(e.getMessage(), containsString("'status' is not true"));
        assertEquals(false, client.getLastCommandResultMap().get("status"));
        assertThat(client.getLastCommandResultMap().get("errorMessage").toString(), containsString("wasn't found"));
        // the stand-in's setDefaultTimeout gives no "timeout"
        e = assertThrows(RuntimeException.class, () -> client.setDefaultTimeout(1000));
        // begin clears the last result map and setDefaultTimeout puts nothing into it, so the
        // reply is just {"status":true}.
        assertThat(e.getMessage(), containsString("doesn't contain 'timeout'"));
        // A reply lacking the status key is expected to be refused before any other field is read.
        assertThat(failureOn("{\"text\":\"x\"}", d -> new SeeTestClient(d).getProperty("name")), containsString("doesn't contains 'status'"));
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
        // The stub throws "Application ... is not installed". STClient's message is expected to
        // show status=false, while the reason stays in the last result map.
        RuntimeException e = assertThrows(RuntimeException.class, () -> client.launch("com.example.missing", false, false));
        assertThat(e.getMessage(), containsString("status=false"));
        assertThat(client.getLastCommandResultMap().get("errorMessage").toString(), containsString("not installed"));
        // the stand-in knows no browser tabs
        assertThrows(RuntimeException.class, client::getBrowserTabIdList);
        // The stub Client has no public method by that name, so the server's command lookup throws
        // "Unknown command: NAME with N arguments", and that message becomes the reply's
        // errorMessage.
        assertThat(client.getLastCommandResultMap().get("errorMessage").toString(), containsString("Unknown command"));
        // STClient is expected to check both keys: a reply with a status but no text fails one
        // way, and one with text but no status fails the other way.
        assertThat(failureOn("{\"status\":true}", d -> new STClient(d).getProperty("name")), containsString("doesn't contain 'text'"));
        assertThat(failureOn("{\"text\":\"x\"}", d -> new STClient(d).getProperty("name")), containsString("doesn't contains 'status'"));
    }

    @Test
    public void extenderStepsGroupsReachTheServer() {
        List<String> scripts;
        // The server logs each execute request it handles once at FINE, as "session ID: script ->
        // reply value", so the two step calls should give exactly two lines.
        try (LogRecorder log = new LogRecorder(AppiumServer.class.getName())) {
            ISeeTestDriverMethods methods = SeeTestExtender.extend(driver);
            // The caption holds a pair of quotes and a backslash. The expected script shows each
            // quote sent as \" and the backslash as \\, which are the escapes the server's parser
            // undoes.
            methods.startStepsGroup("Log in as \"admin\" \\ staff");
            methods.stopStepsGroup();
            scripts = log.messages;
        }
        assertEquals(2, scripts.size());
        assertThat(scripts.get(0), containsString("startStepsGroup(\"Log in as \\\"admin\\\" \\\\ staff\");"));
        // The logged reply value shows that the stub ran the step command and answered with status
        // true.
        assertThat(scripts.get(0), containsString("\"status\":true"));
        assertThat(scripts.get(1), containsString("stopStepsGroup();"));
        assertThat(scripts.get(1), containsString("\"status\":true"));
    }
}
