/*
 * Connects Realm's generic persistence machinery to five model classes, MessageExtAppRO,
 * GroupNotificationRO, DownLoadFileRO, DataRO and ConversationRO, by handing each request to the
 * matching per-class proxy type. Almost every method first resolves the model class and then walks
 * the same if-else chain in the same order, calling that class's proxy for schema info, column
 * info, instances, inserts, JSON imports, copies and detached copies. A class outside the chain
 * reaches the final else, which throws the exception built by getMissingProxyClassException. The
 * only state shared by these methods is the fixed MODEL_CLASSES set. Adding a model class
 * therefore needs an entry in that set and a matching branch in every chain.
 */
package io.realm;

import android.util.JsonReader;

import com.rentedex.lib_db.entityrealm.ConversationRO;
import com.rentedex.lib_db.entityrealm.DataRO;
import com.rentedex.lib_db.entityrealm.DownLoadFileRO;
import com.rentedex.lib_db.entityrealm.GroupNotificationRO;
import com.rentedex.lib_db.entityrealm.MessageExtAppRO;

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
 * Marked as a Realm module, so Realm can use this mediator as the source of the schema made of the
 * five model classes listed below.
 */
@RealmModule
class UserRealmModuleMediator extends RealmProxyMediator {

    /**
     * The five model classes this mediator serves; every dispatch chain below recognizes exactly
     * these, and getModelClasses hands this same set out.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Capacity 5 matches the five adds that follow.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(5);
        modelClasses.add(MessageExtAppRO.class);
        modelClasses.add(GroupNotificationRO.class);
        modelClasses.add(DownLoadFileRO.class);
        modelClasses.add(DataRO.class);
        modelClasses.add(ConversationRO.class);
        // Wrapped as unmodifiable, so a caller of getModelClasses cannot add or remove classes and
        // leave the set out of step with the dispatch chains.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Holds no per-instance state, so every instance behaves the same.
     */
    public UserRealmModuleMediator() {}

    /**
     * Builds a new map on each call, with one expected schema entry per model class as reported by
     * that class's proxy.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Capacity 5 matches the five put calls, one per entry of MODEL_CLASSES.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(5);
        infoMap.put(MessageExtAppRO.class, com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GroupNotificationRO.class, com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DownLoadFileRO.class, com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DataRO.class, com_rentedex_lib_db_entityrealm_DataRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ConversationRO.class, com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Returns the column info for one model class by delegating to its proxy, which builds it from
     * the supplied schema info.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Validation runs before any branch, so the branch chain only sees a class that has passed
        // checkClass.
        checkClass(clazz);

        if (clazz.equals(MessageExtAppRO.class)) {
            return com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GroupNotificationRO.class)) {
            return com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DownLoadFileRO.class)) {
            return com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DataRO.class)) {
            return com_rentedex_lib_db_entityrealm_DataRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ConversationRO.class)) {
            return com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only by a class absent from the chain; the exception comes from the
            // inherited helper and is thrown here rather than returned.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a model class to its bare class name, with no package. getClazzImpl does the reverse,
     * so the two chains must use identical strings.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // For example, MessageExtAppRO.class yields "MessageExtAppRO", and
        // getClazzImpl("MessageExtAppRO") yields MessageExtAppRO.class again.
        if (clazz.equals(MessageExtAppRO.class)) {
            return "MessageExtAppRO";
        } else if (clazz.equals(GroupNotificationRO.class)) {
            return "GroupNotificationRO";
        } else if (clazz.equals(DownLoadFileRO.class)) {
            return "DownLoadFileRO";
        } else if (clazz.equals(DataRO.class)) {
            return "DataRO";
        } else if (clazz.equals(ConversationRO.class)) {
            return "ConversationRO";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reverse lookup from a bare class name to the model class, using exact, case-sensitive
     * String.equals matching.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        // A name such as "dataro" matches none of the five strings and falls through to the
        // missing-proxy exception.
        if (className.equals("MessageExtAppRO")) {
            return MessageExtAppRO.class;
        } else if (className.equals("GroupNotificationRO")) {
            return GroupNotificationRO.class;
        } else if (className.equals("DownLoadFileRO")) {
            return DownLoadFileRO.class;
        } else if (className.equals("DataRO")) {
            return DataRO.class;
        } else if (className.equals("ConversationRO")) {
            return ConversationRO.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Creates a proxy instance for the requested model class. The proxy is built with a
     * no-argument constructor, so the realm, row, column info, default-value flag and excluded
     * fields reach it only through the object context set beforehand.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetches the object context from BaseRealm.objectContext; it carries the construction
        // arguments while the proxy is created.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass and before the constructor runs, so it
            // already holds these values when the proxy is built.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(MessageExtAppRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy());
            } else if (clazz.equals(GroupNotificationRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy());
            } else if (clazz.equals(DownLoadFileRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy());
            } else if (clazz.equals(DataRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_DataRORealmProxy());
            } else if (clazz.equals(ConversationRO.class)) {
                return clazz.cast(new com_rentedex_lib_db_entityrealm_ConversationRORealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs in finally, so the context is cleared even when checkClass or the missing-proxy
            // branch throws, and these values do not stay in the context after this call.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set rather than a copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Inserts one object through its proxy and returns the long produced by that proxy's insert.
     * The cache map is passed through unchanged.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // A proxy instance is a subclass of its model class, as the clazz.cast calls in
        // newInstance require. Its superclass is therefore the model class; for example, an
        // instance of com_rentedex_lib_db_entityrealm_DataRORealmProxy resolves to DataRO. A plain
        // model object resolves to its own class.
        @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(MessageExtAppRO.class)) {
            return com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.insert(realm, (MessageExtAppRO) object, cache);
        } else if (clazz.equals(GroupNotificationRO.class)) {
            return com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.insert(realm, (GroupNotificationRO) object, cache);
        } else if (clazz.equals(DownLoadFileRO.class)) {
            return com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.insert(realm, (DownLoadFileRO) object, cache);
        } else if (clazz.equals(DataRO.class)) {
            return com_rentedex_lib_db_entityrealm_DataRORealmProxy.insert(realm, (DataRO) object, cache);
        } else if (clazz.equals(ConversationRO.class)) {
            return com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.insert(realm, (ConversationRO) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection. Only the first element's class picks the proxy, and that proxy
     * handles the first element and then every remaining element.
     */
    @Override
    public <E extends RealmModel> void insert(Realm realm, Collection<E> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache map is shared by the first single insert and the bulk insert of the rest.
        // Sizing it to the collection means a three-element list allocates capacity 3.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything, so nothing is inserted and the cache is discarded
        // unused.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element goes through the single-object insert, and its return value is
            // ignored here.
            if (clazz.equals(MessageExtAppRO.class)) {
                com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.insert(realm, (MessageExtAppRO) object, cache);
            } else if (clazz.equals(GroupNotificationRO.class)) {
                com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.insert(realm, (GroupNotificationRO) object, cache);
            } else if (clazz.equals(DownLoadFileRO.class)) {
                com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.insert(realm, (DownLoadFileRO) object, cache);
            } else if (clazz.equals(DataRO.class)) {
                com_rentedex_lib_db_entityrealm_DataRORealmProxy.insert(realm, (DataRO) object, cache);
            } else if (clazz.equals(ConversationRO.class)) {
                com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.insert(realm, (ConversationRO) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The same iterator is handed on, already advanced past the first element. For a list
            // [a, b, c] of DataRO, a is inserted above and the DataRO proxy receives an iterator
            // positioned at b.
            if (iterator.hasNext()) {
                if (clazz.equals(MessageExtAppRO.class)) {
                    com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GroupNotificationRO.class)) {
                    com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DownLoadFileRO.class)) {
                    com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DataRO.class)) {
                    com_rentedex_lib_db_entityrealm_DataRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ConversationRO.class)) {
                    com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same dispatch as insert, but calls each proxy's insertOrUpdate and returns its long result.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // The class is resolved the same way as in insert: a proxy maps to its superclass, and any
        // other object maps to its own class.
        @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(MessageExtAppRO.class)) {
            return com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.insertOrUpdate(realm, (MessageExtAppRO) object, cache);
        } else if (clazz.equals(GroupNotificationRO.class)) {
            return com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.insertOrUpdate(realm, (GroupNotificationRO) object, cache);
        } else if (clazz.equals(DownLoadFileRO.class)) {
            return com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.insertOrUpdate(realm, (DownLoadFileRO) object, cache);
        } else if (clazz.equals(DataRO.class)) {
            return com_rentedex_lib_db_entityrealm_DataRORealmProxy.insertOrUpdate(realm, (DataRO) object, cache);
        } else if (clazz.equals(ConversationRO.class)) {
            return com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.insertOrUpdate(realm, (ConversationRO) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate. The first element's class selects the proxy for the
     * entire collection, exactly as in the collection insert.
     */
    @Override
    public <E extends RealmModel> void insertOrUpdate(Realm realm, Collection<E> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Sized to the collection and shared between the first single call and the bulk call for
        // the remaining elements.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(MessageExtAppRO.class)) {
                com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.insertOrUpdate(realm, (MessageExtAppRO) object, cache);
            } else if (clazz.equals(GroupNotificationRO.class)) {
                com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.insertOrUpdate(realm, (GroupNotificationRO) object, cache);
            } else if (clazz.equals(DownLoadFileRO.class)) {
                com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.insertOrUpdate(realm, (DownLoadFileRO) object, cache);
            } else if (clazz.equals(DataRO.class)) {
                com_rentedex_lib_db_entityrealm_DataRORealmProxy.insertOrUpdate(realm, (DataRO) object, cache);
            } else if (clazz.equals(ConversationRO.class)) {
                com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.insertOrUpdate(realm, (ConversationRO) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // If the collection had one element, the loop for the rest is skipped entirely;
            // otherwise the partly consumed iterator goes to the same proxy.
            if (iterator.hasNext()) {
                if (clazz.equals(MessageExtAppRO.class)) {
                    com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GroupNotificationRO.class)) {
                    com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DownLoadFileRO.class)) {
                    com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DataRO.class)) {
                    com_rentedex_lib_db_entityrealm_DataRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ConversationRO.class)) {
                    com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Delegates JSON object import to the proxy of the requested class, passing the update flag
     * through unchanged. JSONException from the proxy propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        // The proxy's result is passed through clazz.cast, so the caller receives the exact
        // requested type.
        if (clazz.equals(MessageExtAppRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GroupNotificationRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DownLoadFileRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DataRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DataRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ConversationRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object from a JSON stream through the proxy of the requested class. The reader's
     * position after the call depends on that proxy, and IOException propagates.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(MessageExtAppRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GroupNotificationRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DownLoadFileRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DataRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DataRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ConversationRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Copies an object into the realm, or updates it, through its proxy. The class is resolved
     * from the object itself, not passed in, so a proxy and a plain instance of the same model
     * class take the same branch.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(MessageExtAppRO.class)) {
            // Each branch looks up the column info for its class in the realm's schema and casts
            // it to that proxy's own ColumnInfo subtype before delegating.
            return clazz.cast(com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.copyOrUpdate(realm, (com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.MessageExtAppROColumnInfo) realm.getSchema().getColumnInfo(MessageExtAppRO.class), (MessageExtAppRO) obj, update, cache, flags));
        } else if (clazz.equals(GroupNotificationRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.copyOrUpdate(realm, (com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.GroupNotificationROColumnInfo) realm.getSchema().getColumnInfo(GroupNotificationRO.class), (GroupNotificationRO) obj, update, cache, flags));
        } else if (clazz.equals(DownLoadFileRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.copyOrUpdate(realm, (com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.DownLoadFileROColumnInfo) realm.getSchema().getColumnInfo(DownLoadFileRO.class), (DownLoadFileRO) obj, update, cache, flags));
        } else if (clazz.equals(DataRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DataRORealmProxy.copyOrUpdate(realm, (com_rentedex_lib_db_entityrealm_DataRORealmProxy.DataROColumnInfo) realm.getSchema().getColumnInfo(DataRO.class), (DataRO) obj, update, cache, flags));
        } else if (clazz.equals(ConversationRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.copyOrUpdate(realm, (com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.ConversationROColumnInfo) realm.getSchema().getColumnInfo(ConversationRO.class), (ConversationRO) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * None of the five classes is embedded, so every recognized branch throws the not-embedded
     * exception with that class's fully qualified name, and this method never returns normally.
     */
    @Override
    public void updateEmbeddedObject(Realm realm, RealmModel unmanagedObject, RealmModel managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Takes the superclass without checking for a proxy, so the managed object is expected to
        // be a proxy instance whose superclass is the model class.
        @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) managedObject.getClass().getSuperclass();

        if (clazz.equals(MessageExtAppRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.MessageExtAppRO");
        } else if (clazz.equals(GroupNotificationRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.GroupNotificationRO");
        } else if (clazz.equals(DownLoadFileRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.DownLoadFileRO");
        } else if (clazz.equals(DataRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.DataRO");
        } else if (clazz.equals(ConversationRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.ConversationRO");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes a detached copy through the proxy, up to maxDepth levels of linked objects. The cache
     * map is passed to the proxy unchanged.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Like updateEmbeddedObject, this chain resolves the class by superclass alone, so
        // realmObject must be a proxy for a branch to match; a plain model instance resolves to
        // its parent type and reaches the missing-proxy exception.
        if (clazz.equals(MessageExtAppRO.class)) {
            // The literal 0 is passed as the current depth, so the copy starts at the root object
            // and the proxy counts levels from there toward maxDepth.
            return clazz.cast(com_rentedex_lib_db_entityrealm_MessageExtAppRORealmProxy.createDetachedCopy((MessageExtAppRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GroupNotificationRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_GroupNotificationRORealmProxy.createDetachedCopy((GroupNotificationRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DownLoadFileRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DownLoadFileRORealmProxy.createDetachedCopy((DownLoadFileRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DataRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_DataRORealmProxy.createDetachedCopy((DataRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ConversationRO.class)) {
            return clazz.cast(com_rentedex_lib_db_entityrealm_ConversationRORealmProxy.createDetachedCopy((ConversationRO) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Reports false for all five classes, consistent with updateEmbeddedObject rejecting each of
     * them. An unrecognized class throws instead of returning false.
     */
    @Override
    public boolean isEmbedded(Class<? extends RealmModel> clazz) {
        if (clazz.equals(MessageExtAppRO.class)) {
            return false;
        } else if (clazz.equals(GroupNotificationRO.class)) {
            return false;
        } else if (clazz.equals(DownLoadFileRO.class)) {
            return false;
        } else if (clazz.equals(DataRO.class)) {
            return false;
        } else if (clazz.equals(ConversationRO.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Unlike the other lookups, this one neither calls checkClass nor throws. It answers false for
     * any class outside the five.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom also accepts subclasses, so a proxy class such as
        // com_rentedex_lib_db_entityrealm_DataRORealmProxy gets the same answer as DataRO itself.
        return MessageExtAppRO.class.isAssignableFrom(clazz)
            || GroupNotificationRO.class.isAssignableFrom(clazz)
            || DownLoadFileRO.class.isAssignableFrom(clazz)
            || DataRO.class.isAssignableFrom(clazz)
            || ConversationRO.class.isAssignableFrom(clazz);
    }
}
