/*
 * Stand-in for the client library's log levels (com.torlelin.client.log.Level), which can't be
 * had here.
 */
package com.torlelin.client.log;

public enum Level {
    ALL, DEBUG, INFO, WARN, ERROR, FATAL, OFF
}
