/*
 * Android navigation: back presses the device Back key in a native context and otherwise defers to
 * STNavigation, which this class builds with the "chrome:" prefix.
 */
package com.torlelin.appium;

class STAndroidNavigation extends STNavigation {

  public STAndroidNavigation(STAndroidState state, STClientFacade clientFacade) {
    super(state, clientFacade, "chrome:");
  }

  @Override
  public void back() {
    if(this.mState.getContext().isNative){
      this.mClientFacade.getClient().deviceAction("Back");
    }else {
      super.back();
    }
  }
}
