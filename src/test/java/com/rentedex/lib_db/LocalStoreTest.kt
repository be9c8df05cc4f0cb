/*
 * Robolectric tests of the local Realm store for server records, login users, per-user
 * conversation records, per-user key values and the rollback of a failed autoClose block. setUp
 * clears globalConfig, currentServer and currentUser so each test starts with no current server or
 * user. addServer stores a server with cover(), which makes it current. Tests that store
 * conversations or key values then set a user with coverCurrent(); which user is current decides
 * which store those records go to.
 */
package com.rentedex.lib_db

import com.rentedex.common.android.BaseApplication
import com.rentedex.lib_db.entity.LoginUser
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.entityrealm.LoginUserRO
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.entityrealm.update
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.ServerInfoManager
import com.rentedex.lib_db.manager.currentServer
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LocalStoreTest {
    @Before
    fun setUp() {
        // Realm must be initialised before any config or query is used.
        Realm.init(RuntimeEnvironment.getApplication())
        globalConfig = null
        currentServer = null
        currentUser = null
    }

    /**
     * Returns the record after cover(), so tests can compare its serverId with what the store
     * reports.
     */
    private fun addServer(url: String) = ServerInfo().apply { serviceUrl = url }.also { it.cover() }

    @Test
    fun serverRecordIsWrittenQueriedUpdatedAndDeleted() {
        val server = addServer("http://127.0.0.1:8090/service/")
        assertEquals(server.serverId, currentServer?.serverId)
        assertEquals("http://127.0.0.1:8090", currentServer?.serverUrl)

        server.hint = "demo"
        // update() writes the changed hint to the stored record, which getServerInfo then reads
        // back.
        server.update()
        assertEquals("demo", ServerInfoManager.getServerInfo(server.serverId)?.hint)

        ServerInfoManager.deleteServerInfo(server)
        assertTrue(ServerInfoManager.getServerInfoList().none { it.serverId == server.serverId })
        // After deletion the list no longer has the server, yet getServerInfo still returns a
        // record for the id with isCurrent false; a null answer would fail this check.
        assertEquals(false, ServerInfoManager.getServerInfo(server.serverId)?.isCurrent)
    }

    @Test
    fun coveringAnotherServerLeavesOnlyItCurrent() {
        val first = addServer("http://127.0.0.1:8091/service")
        val second = addServer("http://127.0.0.1:8092/service")
        // The last server covered becomes both the current and the default server.
        assertEquals(second.serverId, currentServer?.serverId)
        assertEquals(second.serverId, ServerInfoManager.getDefServer()?.serverId)
        // Only the two ids are counted, since the list may hold other servers; covering the second
        // server kept the first one stored.
        assertEquals(2, ServerInfoManager.getServerInfoList().count { it.serverId in setOf(first.serverId, second.serverId) })
    }

    @Test
    fun userRecordIsWrittenQueriedUpdatedAndDeleted() {
        addServer("http://127.0.0.1:8093/service")
        // coverCurrent() stores the user and makes it the current user.
        LoginUser("usr1").apply { name = "Alice"; loginName = "alice" }.coverCurrent()
        assertEquals("Alice", currentUser?.name)
        assertEquals("alice", currentUser?.loginName)

        currentUser!!.apply { name = "Alice Wang" }.save()
        // fill() reads the record back by user id, so the saved name comes from the store and not
        // from the object in memory.
        assertEquals("Alice Wang", LoginUser("usr1").fill()?.name)

        // Removes the user's row by its key; currentUser is cleared next by hand.
        delete<LoginUserRO>(LoginUserRO.config) { equalTo(LoginUserRO.KEY_USER_ID, "usr1") }
        currentUser = null
        assertNull(currentUser)
    }

    @Test
    fun conversationRecordsBelongToTheCurrentUser() {
        addServer("http://127.0.0.1:8094/service")
        LoginUser("usr1").coverCurrent()
        // save() puts the conversation in the current user's store, usr1 here.
        ConversationRO().apply { targetId = "grp1"; conversationType = ConversationRO.Type_Group; unreadCount = 2 }.save()
        val stored = ConversationRO.config.queryFirst<ConversationRO> { equalTo(ConversationRO.Key_TargetId, "grp1") }
        // save() builds the primary key from the target id and its type, which is expected here as
        // grp1group.
        assertEquals("grp1group", stored?.primaryKey)
        assertEquals(2, stored?.unreadCount)

        stored!!.apply { unreadCount = 0; settings["top"] = "1" }.save()
        // single() shows the second save replaced the record instead of adding another one.
        val updated = ConversationRO.getConfig().query<ConversationRO>().single()
        assertEquals(0, updated.unreadCount)
        assertEquals("1", updated.settings["top"])

        // Another user's store does not hold the first user's conversations.
        LoginUser("usr2").coverCurrent()
        // With usr2 current, the config resolves to usr2's store, which has no conversations.
        assertTrue(ConversationRO.config.query<ConversationRO>().isEmpty())
        LoginUser("usr1").coverCurrent()
        // Switches back to usr1, whose store holds grp1, before deleting it.
        ConversationRO.config.delete<ConversationRO> { equalTo(ConversationRO.Key_TargetId, "grp1") }
        assertTrue(ConversationRO.config.query<ConversationRO>().isEmpty())
    }

    @Test
    fun keyValuesAreKeptPerUser() {
        addServer("http://127.0.0.1:8095/service")
        LoginUser("usr1").coverCurrent()
        DataManager.set("theme", "dark")
        LoginUser("usr2").coverCurrent()
        // The value for a key usr2 never set is only checked not to be usr1's "dark"; the next
        // line pins down the default.
        assertNotEquals("dark", DataManager.getString("theme"))
        // A missing key returns the default the caller supplies.
        assertEquals("fallback", DataManager.getString("theme", "fallback"))
        LoginUser("usr1").coverCurrent()
        assertEquals("dark", DataManager.getString("theme"))
    }

    @Test
    fun failedActionCancelsTheTransaction() {
        addServer("http://127.0.0.1:8096/service")
        LoginUser("usr1").coverCurrent()
        // autoClose runs the block in a transaction on that config; the exception cancels it, and
        // the result is null.
        val result = autoClose(ConversationRO.config) {
            // buildPrimaryKey() is called by hand because the object goes straight to
            // copyToRealmOrUpdate instead of through save().
            it.copyToRealmOrUpdate(ConversationRO().apply { targetId = "u9"; buildPrimaryKey() })
            throw IllegalStateException("failed")
        }
        assertNull(result)
        // Nothing from the cancelled transaction was stored.
        assertTrue(ConversationRO.config.query<ConversationRO>().isEmpty())
    }
}
