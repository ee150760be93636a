/*
 * Adds iOS app lifecycle on top of the shared facade: launching a browser or an app, closing,
 * resetting, backgrounding, and reading selection state.
 */
package com.torlelin.appium;

class STIOSClientFacade extends STClientFacade {

    public STIOSClientFacade(STiOSState state) {
        super(state);
    }

    public void launchApp(STiOSApp aut) {
        // A browser app name takes precedence, and then the app path and bundle id are ignored.
        if (aut.browserAppName != null) {
            mClient.launch(aut.browserAppName, false, true);
        } else {
            if (aut.appPath != null) {
                // Installs first when a path is given so that the launch below can find the
                // bundle.
                mClient.install(aut.appPath, aut.toInstrument, aut.noReset);
            }
            if (aut.bundleId != null) {
                mClient.launch(aut.bundleId, aut.toInstrument, true);
            }
        }
    }

    public void resetApp(STiOSApp aut) {
        // Closing and launching again reuses launchApp, so an app with a path is installed again
        // before it relaunches.
        closeApp(aut);
        launchApp(aut);
    }

    public void closeApp(STiOSApp aut) {
        mClient.applicationClose(aut.bundleId);
    }

    public void runAppInBackground(STiOSApp aut, int seconds) {
        runAppInBackground(aut.bundleId, seconds);
    }

    public boolean isSelected(STElementIdentity elm) {
        return "true".equalsIgnoreCase(getElementPropertyInt(elm, STAttributes.stName("selected")));
    }
}
