package com.torlelin.appium;

import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * Use this class to extend RemoteWebDriver to include various SeeTest methods that
 * can be invoked on AppiumDriver.
 */
public final class SeeTestExtender {
	
	/**
	 * Each call wraps the driver in a new object; nothing is cached.
	 */
	public static ISeeTestDriverMethods extend(RemoteWebDriver driver) {
		return new SeeTestDriverMethods(driver);
	}


}
