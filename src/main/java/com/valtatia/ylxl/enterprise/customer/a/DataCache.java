package com.valtatia.ylxl.enterprise.customer.a;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide in-memory cache of the last list loaded by the older screens, one list per entity
 * class. The calls name the class first (setEntityClass or deleteAll); put/saveAll and
 * loadCachedList then work on that class's list. Nothing survives the process.
 */
public class DataCache {

    private static final DataCache instance = new DataCache();

    private final Map<Class<?>, List<?>> lists = new HashMap<Class<?>, List<?>>();
    private Class<?> entityClass;

    public static DataCache getInstance() {
        return instance;
    }

    public synchronized void setEntityClass(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public synchronized void put(List<?> list) {
        lists.put(entityClass, list);
    }

    public synchronized void deleteAll(Class<?> entityClass) {
        this.entityClass = entityClass;
        lists.remove(entityClass);
    }

    public synchronized void saveAll(List<?> list) {
        put(list);
    }

    /**
     * Returns the current class's list, or null when none is held.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> loadCachedList() {
        return (List<T>) lists.get(entityClass);
    }
}
