/*
 * Stores and reads string settings as DataRO rows in Realm, each found by a group key plus a key,
 * with DataRO.getConfig choosing the Realm for the current user and server scope. The typed
 * getters parse the string from getGroupString and return their default when parsing fails, while
 * the getGroup* methods load a whole group and parse every value with no fallback. Reads go
 * through an LRU cache of soft references that setGroup refreshes and deleteGroup empties. Calls
 * without a group use the group "def".
 */
package com.rentedex.lib_db.manager

import androidx.collection.LruCache
import com.rentedex.common.utils.nullIfNot
import com.rentedex.common.utils.nullTo
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.DataRO
import java.lang.ref.SoftReference

object DataManager {
	// Values keyed by group + key + server id + user id
	private val cache = LruCache<String, SoftReference<String>>(1000)

	@JvmStatic
	@JvmOverloads
	fun getBoolean(
		key: String,
		defaultValue: Boolean = false,
		forUser: Boolean = true,
		forServer: Boolean = true
	): Boolean {
		val value = getString(key, defaultValue.toString(), forUser, forServer)
		// toBooleanStrictOrNull accepts only exact "true" or "false", so "TRUE" or "1" gives
		// defaultValue.
		return value.toBooleanStrictOrNull() ?: defaultValue
	}

	fun getGroupBooleans(
		groupKey: String,
		forUser: Boolean = true,
		forServer: Boolean = true
	): HashMap<String, Boolean> {
		return hashMapOf<String, Boolean>().apply {
			val groups = getGroups(groupKey, forUser, forServer)
			groups.forEach {
				// toBoolean treats anything but a case-insensitive "true" as false, and a null key
				// or value throws.
				this[it.key!!] = it.value!!.toBoolean()
			}
		}
	}

	@JvmStatic
	@JvmOverloads
	fun getBoolean(
		groupKey: String,
		key: String,
		defaultValue: Boolean = false,
		forUser: Boolean = true,
		forServer: Boolean = true
	): Boolean {
		val value = getGroupString(groupKey, key, defaultValue.toString(), forUser, forServer)
		return value.toBooleanStrictOrNull() ?: defaultValue
	}

	fun getGroupInts(
		groupKey: String,
		forUser: Boolean = true,
		forServer: Boolean = true
	): HashMap<String, Int> {
		return hashMapOf<String, Int>().apply {
			val groups = getGroups(groupKey, forUser, forServer)
			groups.forEach {
				// toInt throws NumberFormatException on a non-numeric stored value, so one bad
				// entry fails the whole map.
				this[it.key!!] = it.value!!.toInt()
			}
		}
	}

	@JvmStatic
	@JvmOverloads
	fun getInt(
		groupKey: String,
		key: String,
		defaultValue: Int = 0,
		forUser: Boolean = true,
		forServer: Boolean = true
	): Int {
		val value = getGroupString(groupKey, key, defaultValue.toString(), forUser, forServer)
		return value.toIntOrNull() ?: defaultValue
	}

	@JvmStatic
	@JvmOverloads
	fun getInt(
		key: String,
		defaultValue: Int = 0,
		forUser: Boolean = true,
		forServer: Boolean = true
	): Int {
		val value = getString(key, defaultValue.toString(), forUser, forServer)
		return value.toIntOrNull() ?: defaultValue
	}

	fun getGroupLongs(
		groupKey: String,
		forUser: Boolean = true,
		forServer: Boolean = true
	): HashMap<String, Long> {
		return hashMapOf<String, Long>().apply {
			val groups = getGroups(groupKey, forUser, forServer)
			groups.forEach {
				this[it.key!!] = it.value!!.toLong()
			}
		}
	}

	@JvmStatic
	@JvmOverloads
	fun getLong(
		groupKey: String,
		key: String,
		defaultValue: Long = 0,
		forUser: Boolean = true,
		forServer: Boolean = true
	): Long {
		val value = getGroupString(groupKey, key, defaultValue.toString(), forUser, forServer)
		return value.toLongOrNull() ?: defaultValue
	}

	@JvmStatic
	@JvmOverloads
	fun getLong(
		key: String,
		defaultValue: Long = 0,
		forUser: Boolean = true,
		forServer: Boolean = true
	): Long {
		val value = getString(key, defaultValue.toString(), forUser, forServer)
		return value.toLongOrNull() ?: defaultValue
	}

	fun getGroupStrings(
		groupKey: String,
		forUser: Boolean = true,
		forServer: Boolean = true
	): HashMap<String, String> {
		return hashMapOf<String, String>().apply {
			val groups = getGroups(groupKey, forUser, forServer)
			groups.forEach {
				this[it.key!!] = it.value!!
			}
		}
	}

	@JvmStatic
	@JvmOverloads
	fun getGroupString(
		groupKey: String,
		key: String,
		failBack: String = "",
		forUser: Boolean = true,
		forServer: Boolean = true
	): String {
		// Built by plain concatenation of groupKey, key, a server part and a user part; setGroup
		// builds the same string, so its writes reach entries read here.
		val cacheKey = groupKey + key + (currentServer?.serverId?.nullIfNot(forServer)
			.nullTo("def")) + ((currentUser?.id?.nullIfNot(forUser)).nullTo("def"))
		// The cache is checked before the scope check below, so a cached value is returned even
		// when the user or server is now missing.
		cache[cacheKey]?.get()?.let {
			return it
		}
		// && binds tighter than ||, so failBack is returned when any requested scope is absent,
		// and Realm is never opened.
		if (forUser && currentUser == null || forServer && currentServer == null) {
			return failBack
		}
		// copyFromRealm gives an unmanaged copy, so the row stays readable after the Realm is
		// closed.
		val ro = DataRO.getConfig(forUser, forServer).autoClose(false) { realm ->
			val query = realm.where(DataRO::class.java)
			query.equalTo("groupKey", groupKey).equalTo("key", key)
			query.findFirst()?.let { realm.copyFromRealm(it) }
		}
		// Only a stored value is cached; a miss returns failBack without caching it, so every miss
		// queries Realm again.
		return ro?.value?.apply { cache.put(cacheKey, SoftReference(this)) } ?: failBack
	}

	@JvmStatic
	@JvmOverloads
	fun getString(
		key: String,
		failBack: String? = "",
		forUser: Boolean = true,
		forServer: Boolean = true
	): String {
		// A null failBack becomes "" through orEmpty.
		return getGroupString("def", key, failBack.orEmpty(), forUser, forServer)
	}

	@JvmStatic
	@JvmOverloads
	fun set(key: String, value: Any?, forUser: Boolean = true, forServer: Boolean = true) {
		setGroup("def", key, value, forUser, forServer)
	}

	@JvmStatic
	@JvmOverloads
	fun setGroup(
		groupKey: String,
		key: String,
		value: Any?,
		forUser: Boolean = true,
		forServer: Boolean = true
	) {
		// A null value becomes "", which the blank check below treats as a delete.
		val valueStr = value?.toString() ?: ""
		DataRO.getConfig(forUser, forServer).autoClose { realm ->
			val existing = realm.where(DataRO::class.java)
				.equalTo("groupKey", groupKey)
				.equalTo("key", key)
				.findFirst()
			val configure = existing ?: DataRO().apply {
				this.groupKey = groupKey
				this.key = key
				// Called after groupKey and key are assigned.
				buildPrimaryKey()
			}
			// A blank value removes a stored entry instead of saving it
			if (valueStr.isBlank()) {
				// Deletes only a row already stored; a new unsaved row is simply dropped.
				if (configure.key.isNotBlank() && existing != null) {
					configure.deleteFromRealm()
				}
				return@autoClose
			}
			configure.value = valueStr
			// Inserts the row or overwrites the one with the same primary key.
			realm.copyToRealmOrUpdate(configure)
		}
		val cacheKey = groupKey + key + (currentServer?.serverId?.nullIfNot(forServer)
			.nullTo("def")) + ((currentUser?.id?.nullIfNot(forUser)).nullTo("def"))
		cache.put(cacheKey, SoftReference(valueStr))
	}

	fun deleteGroup(groupKey: String, forUser: Boolean = true, forServer: Boolean = true) {
		DataRO.getConfig(forUser, forServer).autoClose { realm ->
			realm.where(DataRO::class.java).equalTo("groupKey", groupKey).findAll().deleteAllFromRealm()
		}
		// Clears cached entries for every group, user and server, not just this group.
		cache.evictAll()
	}

	private fun getGroups(
		groupKey: String,
		forUser: Boolean = true,
		forServer: Boolean = true
	): List<DataRO> {
		return DataRO.getConfig(forUser, forServer).autoClose(false) { realm ->
			val query = realm.where(DataRO::class.java)
			query.equalTo("groupKey", groupKey)
			// Detaches all rows of the group; the ArrayList fallback gives an empty list when the
			// block yields null.
			realm.copyFromRealm(query.findAll())
		} ?: ArrayList()
	}
}
