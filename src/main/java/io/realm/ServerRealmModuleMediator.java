/*
 * Routes Realm's per-model operations to the proxy type of six model classes: UserRO, LoginUserRO,
 * GroupRO, DataRO, AppRO and A9AppRO. Each dispatching method compares the incoming Class, or a
 * name string, against those six in the same fixed if/else order and forwards to the matching
 * proxy's static method or constructor. Anything that matches none of them ends in the base
 * class's missing-proxy exception. The only shared state is the static MODEL_CLASSES set, built
 * once at class load. Adding or removing a model means editing every chain here, the set, the
 * schema map and the primary-key check together.
 */
package io.realm;

import android.util.JsonReader;

import com.rentedex.lib_db.entityrealm.A9AppRO;
import com.rentedex.lib_db.entityrealm.AppRO;
import com.rentedex.lib_db.entityrealm.DataRO;
import com.rentedex.lib_db.entityrealm.GroupRO;
import com.rentedex.lib_db.entityrealm.LoginUserRO;
import com.rentedex.lib_db.entityrealm.UserRO;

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
 * Realm mediator for this module: the framework calls these overrides instead of using reflection,
 * and every method is stateless apart from reading MODEL_CLASSES.
 */
@RealmModule
class ServerRealmModuleMediator extends RealmProxyMediator {

    /**
     * Set of the six model classes, wrapped unmodifiable so that getModelClasses can hand out this
     * same instance without callers being able to add or remove entries.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 6 matches the number of models added below; it is a HashSet, so
        // iteration order does not follow the order of the add calls.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(6);
        modelClasses.add(com.rentedex.lib_db.entityrealm.UserRO.class);
        modelClasses.add(com.rentedex.lib_db.entityrealm.LoginUserRO.class);
        modelClasses.add(com.rentedex.lib_db.entityrealm.GroupRO.class);
        modelClasses.add(com.rentedex.lib_db.entityrealm.DataRO.class);
        modelClasses.add(com.rentedex.lib_db.entityrealm.AppRO.class);
        modelClasses.add(com.rentedex.lib_db.entityrealm.A9AppRO.class);
        // Only the unmodifiable view escapes; the local modifiable set is never referenced again
        // after this assignment.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Holds no instance state, since everything the methods need is either static or passed in as
     * an argument.
     */
    public ServerRealmModuleMediator() {}

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new map is built on every call, so callers receive their own HashMap that they may
        // modify without affecting later calls. Each value comes from the matching proxy's static
        // schema description.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(6);
        infoMap.put(com.rentedex.lib_db.entityrealm.UserRO.class, io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.lib_db.entityrealm.LoginUserRO.class, io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.lib_db.entityrealm.GroupRO.class, io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.lib_db.entityrealm.DataRO.class, io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.lib_db.entityrealm.AppRO.class, io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rentedex.lib_db.entityrealm.A9AppRO.class, io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Validation runs before any comparison, so an argument rejected by the base class never
        // reaches the chain or a proxy's createColumnInfo.
        checkClass(clazz);

        // Matching uses equals on the Class, meaning exact identity rather than subtype, so a
        // proxy subclass passed here would not match UserRO and would reach the final throw;
        // contrast this with hasPrimaryKeyImpl, which uses isAssignableFrom.
        if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only for a class outside the six, after checkClass has already accepted it.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // Same validation as createColumnInfo, applied before the name lookup.
        checkClass(clazz);

        if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
            // The returned strings must stay identical to the ones getClazzImpl accepts, so that a
            // round trip works: UserRO.class gives "UserRO", and "UserRO" gives back UserRO.class.
            return "UserRO";
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
            return "LoginUserRO";
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
            return "GroupRO";
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
            return "DataRO";
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
            return "AppRO";
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
            return "A9AppRO";
        } else {
            // An unknown class throws here rather than returning null, so callers never have to
            // check for a missing name.
            throw getMissingProxyClassException(clazz);
        }
    }

    //<T> Cast the generic type to avoid cast exception with Objects from other proxy classes.
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The proxy constructors below take no arguments, so the realm, row, column info,
        // default-value flag and excluded fields can reach them only through this context object.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass. Even when validation throws, the finally
            // block still runs and clears what was just set.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Validation sits inside the try block, so a failed check still passes through the
            // finally clear.
            checkClass(clazz);

            if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
                // clazz.cast gives the static type E without an unchecked cast. The preceding
                // equals check means the cast cannot fail, because the proxy is constructed for
                // exactly that class.
                return clazz.cast(new io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy());
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
                return clazz.cast(new io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy());
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
                return clazz.cast(new io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy());
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
                return clazz.cast(new io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy());
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
                return clazz.cast(new io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy());
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
                return clazz.cast(new io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy());
            } else {
                // The exception is thrown inside the try block, so the context set above is
                // cleared on this path as well.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing on every exit, whether by normal return or by exception, stops the row and
            // column info from one call leaking into the next object built with this context.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the shared static set itself and not a copy; it is unmodifiable, so that is the
        // only protection against mutation.
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
            // The column info is read from the realm's schema on each call and narrowed to the
            // proxy-specific type that the proxy's copyOrUpdate expects. The realm, update flag,
            // cache and import flags are passed through unchanged.
            io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.UserROColumnInfo columnInfo = (io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.UserROColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.lib_db.entityrealm.UserRO.class);
            com.rentedex.lib_db.entityrealm.UserRO realmObj = io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.copyOrUpdate(realm, columnInfo, (com.rentedex.lib_db.entityrealm.UserRO) obj, update, cache, flags);
            // The proxy returns the model type, and clazz.cast restores the caller's generic type
            // E.
            return clazz.cast(realmObj);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
            io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.LoginUserROColumnInfo columnInfo = (io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.LoginUserROColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.lib_db.entityrealm.LoginUserRO.class);
            com.rentedex.lib_db.entityrealm.LoginUserRO realmObj = io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.copyOrUpdate(realm, columnInfo, (com.rentedex.lib_db.entityrealm.LoginUserRO) obj, update, cache, flags);
            return clazz.cast(realmObj);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
            io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.GroupROColumnInfo columnInfo = (io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.GroupROColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.lib_db.entityrealm.GroupRO.class);
            com.rentedex.lib_db.entityrealm.GroupRO realmObj = io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.copyOrUpdate(realm, columnInfo, (com.rentedex.lib_db.entityrealm.GroupRO) obj, update, cache, flags);
            return clazz.cast(realmObj);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
            io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.DataROColumnInfo columnInfo = (io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.DataROColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.lib_db.entityrealm.DataRO.class);
            com.rentedex.lib_db.entityrealm.DataRO realmObj = io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.copyOrUpdate(realm, columnInfo, (com.rentedex.lib_db.entityrealm.DataRO) obj, update, cache, flags);
            return clazz.cast(realmObj);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
            io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.AppROColumnInfo columnInfo = (io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.AppROColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.lib_db.entityrealm.AppRO.class);
            com.rentedex.lib_db.entityrealm.AppRO realmObj = io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.copyOrUpdate(realm, columnInfo, (com.rentedex.lib_db.entityrealm.AppRO) obj, update, cache, flags);
            return clazz.cast(realmObj);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
            io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.A9AppROColumnInfo columnInfo = (io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.A9AppROColumnInfo) realm.getSchema().getColumnInfo(com.rentedex.lib_db.entityrealm.A9AppRO.class);
            com.rentedex.lib_db.entityrealm.A9AppRO realmObj = io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.copyOrUpdate(realm, columnInfo, (com.rentedex.lib_db.entityrealm.A9AppRO) obj, update, cache, flags);
            return clazz.cast(realmObj);
        } else {
            // An object whose resolved class is none of the six fails here; unlike the Class-based
            // methods, this one does not call checkClass first.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
            // The long result comes straight from the proxy's insert; the caller-supplied cache is
            // forwarded untouched, so entries the proxy adds stay visible to the caller.
            return io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.UserRO) object, cache);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.LoginUserRO) object, cache);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.GroupRO) object, cache);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.DataRO) object, cache);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.AppRO) object, cache);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.A9AppRO) object, cache);
        } else {
            // Unknown classes throw before any proxy is called, so nothing is written for them.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once and shared: the first element is pulled here, and the same
        // iterator, already advanced, is handed to the proxy for the rest.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, serves both the first element's insert and the bulk
        // insert of the remainder.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // For an empty collection this whole block is skipped, so the method returns without
        // inserting, routing or throwing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The whole collection is routed by the first element's class alone; the later
            // elements are never checked here, so callers must pass a collection holding a single
            // model class.
            if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.UserRO) object, cache);
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.LoginUserRO) object, cache);
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.GroupRO) object, cache);
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.DataRO) object, cache);
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.AppRO) object, cache);
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.insert(realm, (com.rentedex.lib_db.entityrealm.A9AppRO) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Example: for three UserRO objects, the first goes through the single-object insert
            // above and the other two through the proxy's iterator overload, all three sharing the
            // same cache. For a one-element collection this check fails and only the single insert
            // runs.
            if (iterator.hasNext()) {
                if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
                    // Receives the iterator positioned after the first element, so that element is
                    // not inserted a second time.
                    io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
                    io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
                    io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
                    io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
                    io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
                    io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.insert(realm, iterator, cache);
                } else {
                    // Here clazz is already known to be one of the six, because the first chain
                    // would have thrown otherwise; this branch is therefore never reached.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
            // Returns the proxy's long result unchanged, with the cache forwarded so the caller
            // can see what the proxy recorded in it.
            return io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.UserRO) obj, cache);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.LoginUserRO) obj, cache);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.GroupRO) obj, cache);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.DataRO) obj, cache);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.AppRO) obj, cache);
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
            return io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.A9AppRO) obj, cache);
        } else {
            // Unknown classes throw before any proxy is called, so nothing is written for them.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // Same sequence as the collection insert: take the first element, route by its class, then
        // pass the advanced iterator on for the remainder.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A single cache for the whole collection, shared by the first-element call and the bulk
        // call.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // Empty input skips everything and returns silently, with no exception and no class check.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Routing depends only on the first element's class, so a collection that mixes models
            // is not separated here.
            if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.UserRO) object, cache);
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.LoginUserRO) object, cache);
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.GroupRO) object, cache);
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.DataRO) object, cache);
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.AppRO) object, cache);
            } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
                io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.insertOrUpdate(realm, (com.rentedex.lib_db.entityrealm.A9AppRO) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Runs the bulk overload only when at least one element remains after the first.
            if (iterator.hasNext()) {
                if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
                    // The iterator overload consumes whatever the shared iterator has left, which
                    // is every element except the first.
                    io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
                    io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
                    io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
                    io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
                    io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
                    io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // This branch is never reached, because the first chain has already thrown for
                    // any unknown class.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The class is validated explicitly, since this path receives a Class rather than an
        // object whose type could be resolved.
        checkClass(clazz);

        if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
            // The JSON object and update flag go to the proxy unchanged; any JSONException the
            // proxy raises propagates to the caller, as the throws clause declares.
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unknown class throws before the JSON is read, so the JSON object is never passed
            // to a proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Same validation as the JSON-object variant, done before the reader is touched.
        checkClass(clazz);

        if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
            // The stream variant takes no update flag. The proxy reads from the reader, so on
            // return the reader is no longer positioned where the caller left it, and IOException
            // propagates.
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Thrown before any read, so for an unknown class the reader is left where the caller
            // positioned it.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
            // Depth starts at 0 and maxDepth is forwarded as the limit; the cache map of
            // already-copied objects is passed on so the proxy can reuse it.
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_UserRORealmProxy.createDetachedCopy((com.rentedex.lib_db.entityrealm.UserRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_LoginUserRORealmProxy.createDetachedCopy((com.rentedex.lib_db.entityrealm.LoginUserRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_GroupRORealmProxy.createDetachedCopy((com.rentedex.lib_db.entityrealm.GroupRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_DataRORealmProxy.createDetachedCopy((com.rentedex.lib_db.entityrealm.DataRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_AppRORealmProxy.createDetachedCopy((com.rentedex.lib_db.entityrealm.AppRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
            return clazz.cast(io.realm.com_rentedex_lib_db_entityrealm_A9AppRORealmProxy.createDetachedCopy((com.rentedex.lib_db.entityrealm.A9AppRO) realmObject, 0, maxDepth, cache));
        } else {
            // Reached when the parent class of the given object is not one of the six.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean transformerApplied() {
        // Constant true; nothing in this class ever changes it.
        return true;
    }

    @Override
    public void updateEmbeddedObject(Realm realm, RealmModel unmanagedSource, RealmModel managedTarget, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because the managed target is always
        // generated by RealmProxy and extends the original type directly
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) managedTarget.getClass().getSuperclass();
        // None of the six models is embedded, so for any of them this method throws, and for any
        // other class it throws the missing-proxy exception instead. In every case it ends with an
        // exception and never returns normally.
        if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
            // The exception carries the fully qualified class name string, not the simple name
            // used by getSimpleClassNameImpl.
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.UserRO");
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.LoginUserRO");
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.GroupRO");
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.DataRO");
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.AppRO");
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
            throw getNotEmbeddedClassException("com.rentedex.lib_db.entityrealm.A9AppRO");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean isEmbedded(Class<? extends RealmModel> clazz) {
        // There is no checkClass call here: a null clazz fails with a NullPointerException at this
        // equals call, and an unknown class reaches the missing-proxy throw.
        if (clazz.equals(com.rentedex.lib_db.entityrealm.UserRO.class)) {
            // Each of the six answers false, which agrees with updateEmbeddedObject rejecting all
            // of them.
            return false;
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.LoginUserRO.class)) {
            return false;
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.GroupRO.class)) {
            return false;
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.DataRO.class)) {
            return false;
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.AppRO.class)) {
            return false;
        } else if (clazz.equals(com.rentedex.lib_db.entityrealm.A9AppRO.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // The name is validated before comparison, so a rejected name never reaches the chain.
        checkClassName(className);

        // The comparison is exact and case-sensitive: "UserRO" matches, while "userro" or the
        // fully qualified name falls through to the throw.
        if (className.equals("UserRO")) {
            return com.rentedex.lib_db.entityrealm.UserRO.class;
        } else if (className.equals("LoginUserRO")) {
            return com.rentedex.lib_db.entityrealm.LoginUserRO.class;
        } else if (className.equals("GroupRO")) {
            return com.rentedex.lib_db.entityrealm.GroupRO.class;
        } else if (className.equals("DataRO")) {
            return com.rentedex.lib_db.entityrealm.DataRO.class;
        } else if (className.equals("AppRO")) {
            return com.rentedex.lib_db.entityrealm.AppRO.class;
        } else if (className.equals("A9AppRO")) {
            return com.rentedex.lib_db.entityrealm.A9AppRO.class;
        } else {
            // Uses the String overload of the exception, since no Class is available on this path.
            throw getMissingProxyClassException(className);
        }
    }

    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom accepts the six classes and any subclass of them, so a proxy class such
        // as UserRORealmProxy also yields true. Any other class yields false rather than an
        // exception. A null argument makes isAssignableFrom throw a NullPointerException.
        return UserRO.class.isAssignableFrom(clazz)
                || LoginUserRO.class.isAssignableFrom(clazz)
                || GroupRO.class.isAssignableFrom(clazz)
                || DataRO.class.isAssignableFrom(clazz)
                || AppRO.class.isAssignableFrom(clazz)
                || A9AppRO.class.isAssignableFrom(clazz);
    }
}
