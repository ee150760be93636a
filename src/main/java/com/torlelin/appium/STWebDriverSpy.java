/*
 * Recovers the raw locator string inside a Selenium By without running any search. spyBy passes
 * the By to one shared instance whose finder overrides store the string they receive and return
 * null. By.id("x") dispatches to findElementById("x"), so mUsingBy becomes "x". Every override
 * writes the same field, so the result does not show which strategy was used, and it holds
 * whatever the most recent finder call on the shared instance stored.
 */
package com.torlelin.appium;

import io.appium.java_client.FindsByAccessibilityId;
import io.appium.java_client.FindsByAndroidUIAutomator;
import io.appium.java_client.FindsByIosUIAutomation;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.internal.FindsByClassName;
import org.openqa.selenium.internal.FindsByCssSelector;
import org.openqa.selenium.internal.FindsById;
import org.openqa.selenium.internal.FindsByLinkText;
import org.openqa.selenium.internal.FindsByName;
import org.openqa.selenium.internal.FindsByTagName;
import org.openqa.selenium.internal.FindsByXPath;
import org.openqa.selenium.remote.RemoteWebDriver;

class STWebDriverSpy<T extends WebElement> extends RemoteWebDriver
		implements FindsByName, FindsByClassName, FindsByTagName, FindsByLinkText, FindsById, FindsByCssSelector,
		FindsByXPath, FindsByAccessibilityId<T>, FindsByAndroidUIAutomator<T>, FindsByIosUIAutomation<T> {

	/**
	 * Single static instance used by every spyBy call, created when the class loads with mUsingBy
	 * empty.
	 */
	private final static STWebDriverSpy<WebElement> mWebDriverSpy = new STWebDriverSpy<>();

	/**
	 * Last locator string passed to any finder override; each call replaces it rather than adding
	 * to it.
	 */
	private String mUsingBy;

	/**
	 * Starts empty so getExposedUsingBy returns "" rather than null before any finder method has
	 * run.
	 */
	STWebDriverSpy() {
		mUsingBy = "";
	}

	public String getExposedUsingBy() {
		return mUsingBy;
	}

	/**
	 * Example: spyBy(By.xpath("//a")) reaches findElementByXPath, which stores "//a", and that
	 * string is returned. If the By reaches none of these overrides without throwing, the value
	 * left by an earlier call is returned.
	 */
	public static String spyBy(By by) {
		// The returned element is ignored; the call is made only so that an override sets
		// mUsingBy.
		mWebDriverSpy.findElement(by);
		return mWebDriverSpy.getExposedUsingBy();
	}

	@Override
	public T findElementByAccessibilityId(String using) {
		// spyBy discards the result, so null is returned instead of an element.
		mUsingBy = using;
		return null;
	}

	@Override
	public List<T> findElementsByAccessibilityId(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public T findElementByAndroidUIAutomator(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public List<T> findElementsByAndroidUIAutomator(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public T findElementByIosUIAutomation(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public List<T> findElementsByIosUIAutomation(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public T findElementByClassName(String using) {
		mUsingBy = using;
		return null;
	}

	/**
	 * Selenium's finder interfaces fix the list type to WebElement, while the Appium ones use T.
	 */
	@Override
	public List<WebElement> findElementsByClassName(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public T findElementByCssSelector(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public List<WebElement> findElementsByCssSelector(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public T findElementById(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public List<WebElement> findElementsById(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public T findElementByLinkText(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public List<WebElement> findElementsByLinkText(String using) {
		mUsingBy = using;
		return null;
	}

	/**
	 * Partial link text goes into the same field as link text, so the two cannot be told apart
	 * afterwards.
	 */
	@Override
	public T findElementByPartialLinkText(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public List<WebElement> findElementsByPartialLinkText(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public T findElementByName(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public List<WebElement> findElementsByName(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public T findElementByTagName(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public List<WebElement> findElementsByTagName(String using) {
		mUsingBy = using;
		return null;
	}

	@Override
	public T findElementByXPath(String using) {
		mUsingBy = using;
		return null;
	}

	/**
	 * spyBy only calls findElement, so the plural forms set a value only if findElements is called
	 * on this instance.
	 */
	@Override
	public List<WebElement> findElementsByXPath(String using) {
		mUsingBy = using;
		return null;
	}

}
