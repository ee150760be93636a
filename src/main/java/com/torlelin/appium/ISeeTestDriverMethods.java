package com.torlelin.appium;

/**
 * This interface defines various SeeTest methods that can
 * be invoked in AppiumDriver.
 */
public interface ISeeTestDriverMethods {

	/** 
	 * Initiates a steps-group to SeeTest. From this point on, 
	 * additional commands that are written to SeeTest until the
	 * stopStepsGroup command run, will be grouped under the steps-group name. 
	 * @param {String} caption - caption the user wants to set to the steps-group
	 */
	public void startStepsGroup(String caption);

	/**
	 *Ends the current steps-group. If no steps-group started, does nothing
	 */
	public void stopStepsGroup();

}
