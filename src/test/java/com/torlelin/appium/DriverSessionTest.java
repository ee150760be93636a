package com.torlelin.appium;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/** A driver session on the stand-in whose report, named after the test class, goes to a temporary folder. */
abstract class DriverSessionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RemoteWebDriver session;

    DesiredCapabilities reportedCaps() {
        DesiredCapabilities caps = new DesiredCapabilities();
        caps.setCapability("reportDirectory", tmp.getRoot().getPath());
        caps.setCapability("testName", getClass().getSimpleName());
        return caps;
    }

    <D extends RemoteWebDriver> D session(D driver) {
        session = driver;
        return driver;
    }

    /** Ends the session and gives the report it wrote. */
    String quitAndReadReport() throws Exception {
        session.quit();
        File report = new File(tmp.getRoot(), getClass().getSimpleName() + ".xml");
        return new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
    }

    @After
    public void quit() {
        try {
            session.quit();
        } catch (RuntimeException alreadyReleased) {
            // the test ended the session itself
        }
    }
}
