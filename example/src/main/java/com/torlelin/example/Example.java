/*
 * Opens an Android driver session with app and reporting capabilities, types into the element with
 * id "note", prints its text, resource-id and the orientation after rotating, then quits and
 * checks for the report file. It then starts an AppiumServer, opens an iOS RemoteWebDriver session
 * against its URL, reads the device's "name" property through a SeeTestClient, and quits the
 * session before stopping the server.
 */
package com.torlelin.example;

import com.torlelin.appium.SeeTestAndroidDriver;
import com.torlelin.appium.SeeTestClient;
import com.torlelin.client.AppiumServer;

import io.appium.java_client.MobileElement;

import java.io.File;
import java.net.URL;

import org.openqa.selenium.By;
import org.openqa.selenium.ScreenOrientation;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * Shows the library's use against the stand-ins in stubs/: a driver session on the Android phone
 * of stubs/devices.xml, then one SeeTestClient command through the stand-in Appium endpoint.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        DesiredCapabilities caps = new DesiredCapabilities();
        caps.setCapability("app", "apps/com.example.notes.apk");
        caps.setCapability("appPackage", "com.example.notes");
        caps.setCapability("appActivity", ".MainActivity");
        // The report checked after quit is looked for under this directory, named after testName
        // with an xml extension.
        caps.setCapability("reportDirectory", "target/example-reports");
        caps.setCapability("testName", "example");
        SeeTestAndroidDriver<MobileElement> driver = new SeeTestAndroidDriver<>(new URL("http://localhost:8889/wd/hub"), caps);
        MobileElement note = driver.findElement(By.id("note"));
        note.sendKeys("Buy milk");
        System.out.println("note text: " + note.getText());
        System.out.println("note resource-id: " + note.getAttribute("resource-id"));
        driver.rotate(ScreenOrientation.LANDSCAPE);
        System.out.println("orientation: " + driver.getOrientation());
        driver.quit();
        File report = new File("target/example-reports/example.xml");
        // Only prints whether the file exists; a missing report does not stop the run.
        System.out.println("report " + report + (report.isFile() ? " written" : " missing"));

        AppiumServer server = new AppiumServer(0).start();
        DesiredCapabilities remoteCaps = new DesiredCapabilities();
        remoteCaps.setCapability("platformName", "iOS");
        RemoteWebDriver remote = new RemoteWebDriver(server.getUrl(), remoteCaps);
        SeeTestClient client = new SeeTestClient(remote);
        System.out.println("SeeTestClient device name: " + client.getProperty("name"));
        // The session is quit while the server still runs, so the quit request can still reach it.
        remote.quit();
        server.stop();
    }
}
