/*
 * Stand-in for SnappyDB's DBFactory (the native store can't load on the JVM): opens a LevelDB
 * store (org.iq80.leveldb, pure Java) in the app's files folder under the given name, and stores
 * each value as a Kryo-serialized object, so it is there when the store is opened again.
 */
package com.snappydb;

import android.content.Context;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import org.iq80.leveldb.DBIterator;
import org.iq80.leveldb.Options;
import org.iq80.leveldb.impl.Iq80DBFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DBFactory {

    public static DB open(Context context, String dbName) throws SnappydbException {
        File folder = new File(context.getFilesDir(), dbName);
        try {
            return new LevelDB(Iq80DBFactory.factory.open(folder, new Options().createIfMissing(true)));
        } catch (IOException e) {
            throw new SnappydbException("Can't open " + folder, e);
        }
    }

    private static class LevelDB implements DB {
        private final org.iq80.leveldb.DB mStore;
        private final Kryo mKryo = new Kryo();

        LevelDB(org.iq80.leveldb.DB store) {
            mStore = store;
            mKryo.setRegistrationRequired(false);
        }

        private static byte[] bytes(String key) {
            return key.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public synchronized void put(String key, Object value) throws SnappydbException {
            try (Output output = new Output(256, -1)) {
                mKryo.writeObject(output, value);
                mStore.put(bytes(key), output.toBytes());
            } catch (RuntimeException e) {
                throw new SnappydbException("Can't put " + key, e);
            }
        }

        @Override
        public synchronized <T> T getObject(String key, Class<T> className) throws SnappydbException {
            byte[] value = mStore.get(bytes(key));
            if (value == null) {
                throw new SnappydbException("No value for " + key, null);
            }
            try {
                return mKryo.readObject(new Input(value), className);
            } catch (RuntimeException e) {
                throw new SnappydbException("Can't read " + key, e);
            }
        }

        /**
         * Unlike put and getObject, exists and del here let an unchecked failure of the store pass
         * unwrapped, while SnappyDB's own exists and del report store failures as
         * SnappydbException.
         */
        @Override
        public boolean exists(String key) {
            return mStore.get(bytes(key)) != null;
        }

        @Override
        public void del(String key) {
            mStore.delete(bytes(key));
        }

        @Override
        public String[] findKeys(String prefix) throws SnappydbException {
            List<String> keys = new ArrayList<>();
            try (DBIterator iterator = mStore.iterator()) {
                for (iterator.seek(bytes(prefix)); iterator.hasNext(); ) {
                    Map.Entry<byte[], byte[]> entry = iterator.next();
                    String key = new String(entry.getKey(), StandardCharsets.UTF_8);
                    if (!key.startsWith(prefix)) {
                        break;
                    }
                    keys.add(key);
                }
            } catch (IOException e) {
                throw new SnappydbException("Can't list " + prefix, e);
            }
            return keys.toArray(new String[0]);
        }

        @Override
        public void close() throws SnappydbException {
            try {
                mStore.close();
            } catch (IOException e) {
                throw new SnappydbException("Can't close", e);
            }
        }
    }
}
