/*
 * Routes persistence work for six Realm model classes (ServerRO, ImageSizeRO, EmojiInfoRO, DataRO,
 * CustomEmojiRO, CacheRO) to the matching generated proxy class. Almost every method first finds
 * the model class (for a managed object this is the proxy's superclass) and then runs an equality
 * chain in the same fixed order, calling the proxy's static method or constructor. Any class
 * outside the six ends the chain with the exception from getMissingProxyClassException. To add a
 * model class, update MODEL_CLASSES, every dispatch chain, the schema map and the simple-name
 * strings together, or some operations will throw for it.
 */
package io.realm;

import android.util.JsonReader;

import com.rentedex.lib_db.entityrealm.CacheRO;
import com.rentedex.lib_db.entityrealm.CustomEmojiRO;
import com.rentedex.lib_db.entityrealm.DataRO;
import com.rentedex.lib_db.entityrealm.EmojiInfoRO;
import com.rentedex.lib_db.entityrealm.ImageSizeRO;
import com.rentedex.lib_db.entityrealm.ServerRO;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation marks this mediator as a Realm module, and the overrides below let the base
 * RealmProxyMediator reach the proxies without knowing the concrete model types.
 */
@RealmModule
class GlobalRealmModuleMediator extends RealmProxyMediator {

    /**
     * Shared, read-only registry of the six model classes; getModelClasses hands out this same
     * instance on every call.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 6 matches the number of classes added below.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(6);
        modelClasses.add(ServerRO.class);
        modelClasses.add(ImageSizeRO.class);
        modelClasses.add(EmojiInfoRO.class);
        modelClasses.add(DataRO.class);
        modelClasses.add(CustomEmojiRO.class);
        modelClasses.add(CacheRO.class);
        // Wrapping the set makes later add or remove calls through MODEL_CLASSES throw, so the
        // registry stays fixed after class initialization.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    public GlobalRealmModuleMediator() {
    }

    /**
     * Inserts one object through its proxy and returns the long that the proxy's insert produces;
     * the caller's cache map is passed straight through, so several calls can share it.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Managed objects are proxy subclasses, so their superclass is the model class; unmanaged
        // objects are already the model class, and either way the equality chain below matches.
        Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(ServerRO.class)) {
            return com_rentedex_lib_db_entityrealm_ServerRORealmProxy.insert(realm, (ServerRO) object, cache);
        } else if (clazz.equals(ImageSizeRO.class)) {
            return com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.insert(realm, (ImageSizeRO) object, cache);
        } else if (clazz.equals(EmojiInfoRO.class)) {
            return com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.insert(realm, (EmojiInfoRO) object, cache);
        } else if (clazz.equals(DataRO.class)) {
            return com_rentedex_lib_db_entityrealm_DataRORealmProxy.insert(realm, (DataRO) object, cache);
        } else if (clazz.equals(CustomEmojiRO.class)) {
            return com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.insert(realm, (CustomEmojiRO) object, cache);
        } else if (clazz.equals(CacheRO.class)) {
            return com_rentedex_lib_db_entityrealm_CacheRORealmProxy.insert(realm, (CacheRO) object, cache);
        } else {
            // Reached only for a class not in the chain, for example an entity that was not
            // registered in this module.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert: the first element is handed to the single-object insert, and the remaining
     * elements go to the proxy's iterator-based insert, with one cache shared by both.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized from the collection size, so a collection of 10 objects gets an
        // initial capacity of 10, and the cache lives only for this call.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: nothing is inserted and no exception is thrown,
        // even though no class could be resolved.
        if (iterator.hasNext()) {
            // The first object's class decides the proxy for the whole collection; all objects are expected to be of the same type
            object = iterator.next();
            Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(ServerRO.class)) {
                com_rentedex_lib_db_entityrealm_ServerRORealmProxy.insert(realm, (ServerRO) object, cache);
            } else if (clazz.equals(ImageSizeRO.class)) {
                com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.insert(realm, (ImageSizeRO) object, cache);
            } else if (clazz.equals(EmojiInfoRO.class)) {
                com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.insert(realm, (EmojiInfoRO) object, cache);
            } else if (clazz.equals(DataRO.class)) {
                com_rentedex_lib_db_entityrealm_DataRORealmProxy.insert(realm, (DataRO) object, cache);
            } else if (clazz.equals(CustomEmojiRO.class)) {
                com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.insert(realm, (CustomEmojiRO) object, cache);
            } else if (clazz.equals(CacheRO.class)) {
                com_rentedex_lib_db_entityrealm_CacheRORealmProxy.insert(realm, (CacheRO) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The same iterator is passed on after next() has already consumed the first element,
            // so the proxy sees only elements 2..n; for a one-element collection this branch is
            // skipped.
            if (iterator.hasNext()) {
                // clazz already matched a branch in the chain above, so this second chain always
                // selects that same proxy, and its final else cannot be reached from here.
                if (clazz.equals(ServerRO.class)) {
                    com_rentedex_lib_db_entityrealm_ServerRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ImageSizeRO.class)) {
                    com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(EmojiInfoRO.class)) {
                    com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DataRO.class)) {
                    com_rentedex_lib_db_entityrealm_DataRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CustomEmojiRO.class)) {
                    com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CacheRO.class)) {
                    com_rentedex_lib_db_entityrealm_CacheRORealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same dispatch as the single insert, except the proxy's insertOrUpdate is called, and its
     * long result is returned unchanged.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(ServerRO.class)) {
            return com_rentedex_lib_db_entityrealm_ServerRORealmProxy.insertOrUpdate(realm, (ServerRO) object, cache);
        } else if (clazz.equals(ImageSizeRO.class)) {
            return com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.insertOrUpdate(realm, (ImageSizeRO) object, cache);
        } else if (clazz.equals(EmojiInfoRO.class)) {
            return com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.insertOrUpdate(realm, (EmojiInfoRO) object, cache);
        } else if (clazz.equals(DataRO.class)) {
            return com_rentedex_lib_db_entityrealm_DataRORealmProxy.insertOrUpdate(realm, (DataRO) object, cache);
        } else if (clazz.equals(CustomEmojiRO.class)) {
            return com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.insertOrUpdate(realm, (CustomEmojiRO) object, cache);
        } else if (clazz.equals(CacheRO.class)) {
            return com_rentedex_lib_db_entityrealm_CacheRORealmProxy.insertOrUpdate(realm, (CacheRO) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Mirrors the bulk insert: the first element goes to the single-object insertOrUpdate, the
     * rest go through the proxy's iterator overload, and one cache is shared across them.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A per-call cache sized to the collection; an empty collection returns right after the
        // hasNext check below, with no effect.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            // The first object's class decides the proxy for the whole collection; all objects are expected to be of the same type
            object = iterator.next();
            Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(ServerRO.class)) {
                com_rentedex_lib_db_entityrealm_ServerRORealmProxy.insertOrUpdate(realm, (ServerRO) object, cache);
            } else if (clazz.equals(ImageSizeRO.class)) {
                com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.insertOrUpdate(realm, (ImageSizeRO) object, cache);
            } else if (clazz.equals(EmojiInfoRO.class)) {
                com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.insertOrUpdate(realm, (EmojiInfoRO) object, cache);
            } else if (clazz.equals(DataRO.class)) {
                com_rentedex_lib_db_entityrealm_DataRORealmProxy.insertOrUpdate(realm, (DataRO) object, cache);
            } else if (clazz.equals(CustomEmojiRO.class)) {
                com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.insertOrUpdate(realm, (CustomEmojiRO) object, cache);
            } else if (clazz.equals(CacheRO.class)) {
                com_rentedex_lib_db_entityrealm_CacheRORealmProxy.insertOrUpdate(realm, (CacheRO) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Runs only when at least two elements exist; the iterator has already advanced past
            // the first one.
            if (iterator.hasNext()) {
                if (clazz.equals(ServerRO.class)) {
                    com_rentedex_lib_db_entityrealm_ServerRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ImageSizeRO.class)) {
                    com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(EmojiInfoRO.class)) {
                    com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DataRO.class)) {
                    com_rentedex_lib_db_entityrealm_DataRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CustomEmojiRO.class)) {
                    com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CacheRO.class)) {
                    com_rentedex_lib_db_entityrealm_CacheRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Copies obj into the realm through its proxy, passing the update flag, the cache and the
     * import flags unchanged.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(ServerRO.class)) {
            // The column info is looked up in the realm's schema for the exact model class and
            // cast to the type that this proxy's copyOrUpdate takes; clazz.cast then restores the
            // caller's generic type E without an unchecked cast.
            return clazz.cast(com_rentedex_lib_db_entityrealm_ServerRORealmProxy.copyOrUpdate(realm, (H) realm.getSchema().getColumnInfo(ServerRO.class), (ServerRO) obj, update, cache, flags));
        } else if (clazz.equals(ImageSizeRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.copyOrUpdate(realm, (z) realm.getSchema().getColumnInfo(ImageSizeRO.class), (ImageSizeRO) obj, update, cache, flags));
        } else if (clazz.equals(EmojiInfoRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.copyOrUpdate(realm, (r) realm.getSchema().getColumnInfo(EmojiInfoRO.class), (EmojiInfoRO) obj, update, cache, flags));
        } else if (clazz.equals(DataRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DataRORealmProxy.copyOrUpdate(realm, (n) realm.getSchema().getColumnInfo(DataRO.class), (DataRO) obj, update, cache, flags));
        } else if (clazz.equals(CustomEmojiRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.copyOrUpdate(realm, (l) realm.getSchema().getColumnInfo(CustomEmojiRO.class), (CustomEmojiRO) obj, update, cache, flags));
        } else if (clazz.equals(CacheRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_CacheRORealmProxy.copyOrUpdate(realm, (h) realm.getSchema().getColumnInfo(CacheRO.class), (CacheRO) obj, update, cache, flags));
        } else {
            // An unregistered class throws here before any schema lookup is done.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the column info for one model class from the given schema info, with the work done by
     * that class's proxy.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs first, so the inherited validation applies before the equality chain.
        checkClass(clazz);

        if (clazz.equals(ServerRO.class)) {
            return com_rentedex_lib_db_entityrealm_ServerRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ImageSizeRO.class)) {
            return com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(EmojiInfoRO.class)) {
            return com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DataRO.class)) {
            return com_rentedex_lib_db_entityrealm_DataRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CustomEmojiRO.class)) {
            return com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CacheRO.class)) {
            return com_rentedex_lib_db_entityrealm_CacheRORealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces an unmanaged copy of a managed object, and the cache is passed so that objects
     * already copied can be reused by the proxy.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A managed object is always a proxy, so its model class is the superclass
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(ServerRO.class)) {
            // The third argument 0 is the starting depth, and maxDepth is passed on as the limit,
            // so a call with maxDepth 2 starts copying at level 0.
            return clazz.cast(com_rentedex_lib_db_entityrealm_ServerRORealmProxy.createDetachedCopy((ServerRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ImageSizeRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.createDetachedCopy((ImageSizeRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(EmojiInfoRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.createDetachedCopy((EmojiInfoRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DataRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DataRORealmProxy.createDetachedCopy((DataRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CustomEmojiRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.createDetachedCopy((CustomEmojiRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CacheRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_CacheRORealmProxy.createDetachedCopy((CacheRO) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an object of the requested class from a JSONObject, or updates one when update is
     * true; JSONException from the proxy is passed up to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        checkClass(clazz);

        if (clazz.equals(ServerRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_ServerRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ImageSizeRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(EmojiInfoRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DataRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DataRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CustomEmojiRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CacheRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_CacheRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an object of the requested class by reading it from a streaming JsonReader; unlike
     * the JSONObject variant it has no update flag, and IOException is passed up.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        checkClass(clazz);

        if (clazz.equals(ServerRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_ServerRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ImageSizeRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(EmojiInfoRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DataRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DataRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CustomEmojiRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CacheRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_CacheRORealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a simple class name to its model class; these names must stay identical to the strings
     * returned by getSimpleClassNameImpl, since the two methods are inverses.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        // The match is an exact, case-sensitive String.equals, so "serverro" or a fully qualified
        // name falls through to the exception at the end.
        if (className.equals("ServerRO")) {
            return ServerRO.class;
        } else if (className.equals("ImageSizeRO")) {
            return ImageSizeRO.class;
        } else if (className.equals("EmojiInfoRO")) {
            return EmojiInfoRO.class;
        } else if (className.equals("DataRO")) {
            return DataRO.class;
        } else if (className.equals("CustomEmojiRO")) {
            return CustomEmojiRO.class;
        } else if (className.equals("CacheRO")) {
            return CacheRO.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Inverse of getClazzImpl: returns the simple name of each registered class, and throws for
     * any other class.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(ServerRO.class)) {
            return "ServerRO";
        } else if (clazz.equals(ImageSizeRO.class)) {
            return "ImageSizeRO";
        } else if (clazz.equals(EmojiInfoRO.class)) {
            return "EmojiInfoRO";
        } else if (clazz.equals(DataRO.class)) {
            return "DataRO";
        } else if (clazz.equals(CustomEmojiRO.class)) {
            return "CustomEmojiRO";
        } else if (clazz.equals(CacheRO.class)) {
            return "CacheRO";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports true for all six model classes and false for any other class; unlike most methods
     * here it never throws for an unknown class.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom also accepts subclasses, so a proxy class such as
        // com_rentedex_lib_db_entityrealm_ServerRORealmProxy, which extends ServerRO, also yields
        // true.
        return ServerRO.class.isAssignableFrom(clazz)
                || ImageSizeRO.class.isAssignableFrom(clazz)
                || EmojiInfoRO.class.isAssignableFrom(clazz)
                || DataRO.class.isAssignableFrom(clazz)
                || CustomEmojiRO.class.isAssignableFrom(clazz)
                || CacheRO.class.isAssignableFrom(clazz);
    }

    /**
     * None of the six classes is embedded, so every known class returns false and an unknown class
     * throws instead of returning false.
     */
    @Override
    public boolean isEmbedded(Class<? extends RealmModel> clazz) {
        if (clazz.equals(ServerRO.class)) {
            return false;
        } else if (clazz.equals(ImageSizeRO.class)) {
            return false;
        } else if (clazz.equals(EmojiInfoRO.class)) {
            return false;
        } else if (clazz.equals(DataRO.class)) {
            return false;
        } else if (clazz.equals(CustomEmojiRO.class)) {
            return false;
        } else if (clazz.equals(CacheRO.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a managed proxy for a row; the proxy constructors take no arguments, so the realm,
     * row, column info, default-value flag and excluded fields reach the new instance only through
     * the object context set first.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object comes from BaseRealm.objectContext and is filled in and then cleared
        // within this one call.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context must be set before the proxy constructor runs and before checkClass, in
            // this order, so that the context is already in place whichever branch is taken.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(ServerRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_ServerRORealmProxy());
            } else if (clazz.equals(ImageSizeRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy());
            } else if (clazz.equals(EmojiInfoRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy());
            } else if (clazz.equals(DataRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_DataRORealmProxy());
            } else if (clazz.equals(CustomEmojiRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy());
            } else if (clazz.equals(CacheRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_CacheRORealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally means the realm and row are removed from the context even when
            // checkClass, a constructor or the missing-proxy exception throws, so a later
            // newInstance cannot pick up stale data.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set built in the static initializer rather than a copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Gives the schema each proxy expects for its class, used as a map from model class to
     * OsObjectSchemaInfo.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new map is built on every call, and its capacity of 6 matches the six entries put
        // below, so callers may change the returned map without affecting this mediator.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(6);
        infoMap.put(ServerRO.class, com_rentedex_lib_db_entityrealm_ServerRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ImageSizeRO.class, com_rentedex_lib_db_entityrealm_ImageSizeRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(EmojiInfoRO.class, com_rentedex_lib_db_entityrealm_EmojiInfoRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DataRO.class, com_rentedex_lib_db_entityrealm_DataRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(CustomEmojiRO.class, com_rentedex_lib_db_entityrealm_CustomEmojiRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(CacheRO.class, com_rentedex_lib_db_entityrealm_CacheRORealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Always returns the constant true and reads no state.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Since isEmbedded is false for every registered class, each known class ends in a
     * not-embedded exception and no update is performed.
     */
    @Override
    public void updateEmbeddedObject(Realm realm, RealmModel unmanagedObject, RealmModel managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // getSuperclass is applied without an instanceof check, so managedObject must be a proxy;
        // a plain model instance would resolve to its own superclass and fall through to the
        // missing-proxy exception.
        Class<?> clazz = managedObject.getClass().getSuperclass();

        if (clazz.equals(ServerRO.class)) {
            // The exception names the class by its fully qualified name, unlike the simple names
            // used by getSimpleClassNameImpl.
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.ServerRO");
        } else if (clazz.equals(ImageSizeRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.ImageSizeRO");
        } else if (clazz.equals(EmojiInfoRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.EmojiInfoRO");
        } else if (clazz.equals(DataRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.DataRO");
        } else if (clazz.equals(CustomEmojiRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.CustomEmojiRO");
        } else if (clazz.equals(CacheRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.CacheRO");
        } else {
            // Reached for any class outside the registered six, which reports a missing proxy
            // rather than a not-embedded class.
            throw getMissingProxyClassException(clazz);
        }
    }
}
