/*
 * Routes client log calls to java.util.logging, mapping levels and dropping messages while turned
 * off; logging starts on.
 */
package com.torlelin.appium;

import com.torlelin.client.log.ILogger;

import java.util.logging.Level;
import java.util.logging.Logger;

class STLogger implements ILogger {

    private Logger mLogger;
    private boolean mIsOn;

    public STLogger(Logger logger) {
        this.mLogger = logger;
        turnOn();
    }

    private static Level toJUL(com.torlelin.client.log.Level level) {
        switch (level) {
            case ALL:
                return Level.ALL;
            case DEBUG:
                // DEBUG maps to FINEST, while ERROR and FATAL both collapse to SEVERE.
                return Level.FINEST;
            case INFO:
                return Level.INFO;
            case WARN:
                return Level.WARNING;
            case ERROR:
                return Level.SEVERE;
            case FATAL:
                return Level.SEVERE;
            case OFF:
                return Level.OFF;
        }
        return Level.ALL;
    }

    @Override
    public void turnOn() {
        mIsOn = true;
    }

    @Override
    public void turnOff() {
        mIsOn = false;
    }

    @Override
    public void log(com.torlelin.client.log.Level level, Object msg, Throwable thrown) {
        if (mIsOn) {
            // msg.toString() is called on every logged message, so msg must not be null while
            // logging is on.
            mLogger.log(toJUL(level), msg.toString(), thrown);
        }
    }
}
