/*
 * Stand-in for the client library's logger interface (com.torlelin.client.log.ILogger), which
 * can't be had here. The client logs every command through it.
 */
package com.torlelin.client.log;

public interface ILogger {

    void turnOn();

    void turnOff();

    void log(Level level, Object message, Throwable thrown);
}
