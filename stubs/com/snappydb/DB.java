/*
 * Stand-in for SnappyDB's DB interface: only the members the app calls. DBFactory opens the one
 * implementation, a LevelDB store whose values are Kryo-serialized objects.
 */
package com.snappydb;

public interface DB {

    void put(String key, Object value) throws SnappydbException;

    <T> T getObject(String key, Class<T> className) throws SnappydbException;

    boolean exists(String key) throws SnappydbException;

    void del(String key) throws SnappydbException;

    /** Keys that start with the prefix, in key order. */
    String[] findKeys(String prefix) throws SnappydbException;

    void close() throws SnappydbException;
}
