/*
 * Wraps each until call in a SeeTest steps group captioned with the condition's toString, so
 * script commands issued while polling are grouped under it. Each constructor builds a
 * SeeTestDriverMethods on the same driver the wait polls. until opens the group, delegates to the
 * base wait, and closes the group in finally, whether the condition succeeds, times out or throws.
 */
package com.torlelin.appium;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.Clock;
import org.openqa.selenium.support.ui.Sleeper;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Exposes some SeeTest methods from RemoteWebDriver to WebDriverWait
 */
class SeeTestWebDriverWait extends WebDriverWait {

	/**
	 * Sends the start and stop steps-group scripts through the driver given to the constructor.
	 */
	private final ISeeTestDriverMethods mSeeTestMethods;

	public SeeTestWebDriverWait(RemoteWebDriver driver, long timeOutInSeconds) {
		super(driver, timeOutInSeconds);
		mSeeTestMethods = SeeTestExtender.extend(driver);
	}

	public SeeTestWebDriverWait(RemoteWebDriver driver, long timeOutInSeconds, long sleepInMillis) {
		super(driver, timeOutInSeconds, sleepInMillis);
		mSeeTestMethods = SeeTestExtender.extend(driver);
	}

	public SeeTestWebDriverWait(RemoteWebDriver driver, Clock clock, Sleeper sleeper, long timeOutInSeconds,
			long sleepTimeOut) {
		super(driver, clock, sleeper, timeOutInSeconds, sleepTimeOut);
		mSeeTestMethods = SeeTestExtender.extend(driver);
	}

	@Override
	public <V> V until(Function<? super WebDriver, V> isTrue) {
		try {
			// Because this call sits inside try, stopStepsGroup still runs in finally if it
			// throws.
			mSeeTestMethods.startStepsGroup(isTrue.toString());
			return super.until(isTrue);
		} finally {
			mSeeTestMethods.stopStepsGroup();
		}
	}

	/**
	 * Same grouping for the Predicate overload, which returns nothing.
	 */
	@Override
	public void until(Predicate<WebDriver> isTrue) {
		try {
			mSeeTestMethods.startStepsGroup(isTrue.toString());
			super.until(isTrue);
		} finally {
			mSeeTestMethods.stopStepsGroup();
		}
	}
}
