/*
 * Stand-in for SnappyDB's SnappydbException (the native store can't load on the JVM): the error
 * that every call of the replacement DB throws.
 */
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
