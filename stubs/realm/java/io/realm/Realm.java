package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Realm Java, whose native core does not load on the JVM. An in-memory store that
 * lives as long as the process, with only the members the app calls: objects are created into
 * it, found by a field's value and deleted from it. A process starts with an empty store.
 */
public class Realm {
    private static final Map<Class<?>, List<RealmObject>> store = new HashMap<>();
    private static final AtomicInteger globalInstances = new AtomicInteger();
    private static final ThreadLocal<int[]> localInstances = new ThreadLocal<int[]>() {
        @Override
        protected int[] initialValue() {
            return new int[1];
        }
    };
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
        globalInstances.incrementAndGet();
        localInstances.get()[0]++;
    }

    public static synchronized void init(Context context) {
        store.clear();
        defaultConfiguration = new RealmConfiguration();
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        return new Realm();
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        return globalInstances.get();
    }

    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        return localInstances.get()[0];
    }

    public void close() {
        globalInstances.decrementAndGet();
        localInstances.get()[0]--;
    }

    /**
     * Writes go straight to the store, so a transaction only marks where the caller's writes
     * begin and end.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Adds a new object of the class to the store. Its list fields start as empty lists, as a
     * stored object's lists are never null.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getType() == RealmList.class) {
                    field.setAccessible(true);
                    field.set(object, new RealmList<>());
                }
            }
            synchronized (Realm.class) {
                objectsOf(clazz).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (Realm.class) {
            store.remove(clazz);
        }
    }

    static synchronized List<RealmObject> objectsOf(Class<?> clazz) {
        List<RealmObject> objects = store.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz, objects);
        }
        return objects;
    }

    static synchronized void remove(RealmObject object) {
        List<RealmObject> objects = store.get(object.getClass());
        if (objects != null) {
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i) == object) {
                    objects.remove(i);
                    return;
                }
            }
        }
    }
}
