package com.torlelin.appium;

import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * An implementation that contains various SeeTest methods
 * that can be invoked On AppiumDriver
 */
class SeeTestDriverMethods implements ISeeTestDriverMethods {
	
	private final RemoteWebDriver mDriver;

	SeeTestDriverMethods(RemoteWebDriver driver) {
		mDriver = driver;
	}

	@Override
	public void startStepsGroup(String caption) {
		// escape backslashes and quotes so the caption stays inside the script's string literal
		String escapedCaption = caption == null ? null : caption.replace("\\", "\\\\").replace("\"", "\\\"");
		// A null caption is concatenated as the text null. After escaping, a"b is sent as "a\"b".
		mDriver.executeScript("client:client.startStepsGroup(\"" + escapedCaption + "\");");
	}

	@Override
	public void stopStepsGroup() {
		mDriver.executeScript("client:client.stopStepsGroup();");
	}
}
