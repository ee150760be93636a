/*
 * Builds an UnsupportedOperationException message naming the method and class that called the
 * helper, then throws it.
 */
package com.torlelin.appium;

class STExceptions {

    static void throwMethodNotImplementedException() {
        String msg = "";
        try {
            // Frame 0 is getStackTrace and frame 1 is this helper, so frame 2 is its caller, e.g.
            // STMouse.click gives "method 'click' at class 'com.torlelin.appium.STMouse' is not
            // implemented".
            StackTraceElement se = Thread.currentThread().getStackTrace()[2]; // the calling method
            String classname = se.getClassName();
            String methodName = se.getMethodName();
            msg =  "method '" + methodName + "' at class '" + classname + "' is not implemented";
        } catch (Exception e) {
            msg = "method is not implemented";
        }
        throw new UnsupportedOperationException(msg);
    }
}
