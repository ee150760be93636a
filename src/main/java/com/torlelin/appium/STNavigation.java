/*
 * Implements browser navigation by launching a URL through the client with a browser-name prefix,
 * then switching the shared state to the web context. History moves run JavaScript in the page
 * instead.
 */
package com.torlelin.appium;

import java.net.URL;

import org.openqa.selenium.WebDriver;

class STNavigation implements WebDriver.Navigation {
    private final String prefix;
    protected final STClientFacade mClientFacade;
    protected final STState mState;

    public static WebDriver.Navigation newIOSNavigation(
            STiOSState state,
            STClientFacade clientFacade) {
        return new STNavigation(state, clientFacade, "safari:");
    }

    public static WebDriver.Navigation newAndroidNavigation(
            STAndroidState state,
            STClientFacade clientFacade) {
        return new STAndroidNavigation(state, clientFacade);
    }

    public STNavigation(STState state, STClientFacade clientFacade, String browserNamePrefix) {
        this.mState = state;
        this.mClientFacade = clientFacade;
        this.prefix = browserNamePrefix;
    }

    private void gotoUrl(String url) {
        mClientFacade.getClient().launch(prefix + url, false, false);
        // Switching to the web context happens after launch so later element calls target the
        // loaded page.
        mState.useWebContext();
    }

    @Override
    public void to(URL url) {
        gotoUrl(url.toString());
    }

    @Override
    public void to(String url) {
        gotoUrl(url);
    }

    @Override
    public void refresh() {
        // Refresh reads the current URL through JavaScript and launches it again instead of
        // reloading in place.
        gotoUrl(mClientFacade.getCurrentUrl());
    }

    @Override
    public void forward() {
        // Forward and back leave the state's context unchanged, unlike gotoUrl.
        mClientFacade.getClient().hybridRunJavascript("", 0, "window.history.forward()");
    }

    @Override
    public void back() {
        mClientFacade.getClient().hybridRunJavascript("", 0, "window.history.back()");
    }
}
