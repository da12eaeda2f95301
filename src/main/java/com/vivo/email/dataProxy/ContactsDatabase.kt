package com.vivo.email.dataProxy

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.net.Uri
import com.android.email.EmailApplication
import com.android.emailcommon.provider.Contact
import com.android.emailcommon.provider.Contact2
import com.android.emailcommon.provider.EmailContent
import com.vivo.library.coroutinex.CContext
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

//联系人数据库，告别CallBack, 一次即决
class ContactsDatabase {

    class DataObserver {
        suspend fun doOnChanged(changedUri: Uri) {
            flow {
                val list = AppDataFactory.contactsDb.queryAllInternal()
                emit(list)
            }.collect(into@{
                emitContacts(it, changedUri)
            })
        }

        private suspend fun emitContacts(list: List<Contact>, changedUri: Uri) {
            // Listeners are always called on the main dispatcher, after the query has run in the
            // caller's context.
            withContext(CContext.mainDispatcher()) {
                // Anything that adds or removes listeners must lock this same list, or iterating
                // it here can fail with a concurrent modification.
                synchronized(AppDataFactory.contactsDb.contactChangedListeners) {
                    AppDataFactory.contactsDb.contactChangedListeners.forEach { listener ->
                        listener.onContactsChanged(list.toMutableList()/*防止被其他线程修改*/, changedUri)
                    }
                }
            }
        }
    }

    suspend fun insert(contact: Contact): Uri = withContext(Dispatchers.IO) {
        contact.save(EmailApplication.getContext())
    }

    suspend fun deleteContacted(contacts: MutableList<Contact>): Array<ContentProviderResult> {
        return withContext(Dispatchers.IO) {
            val operations = ArrayList<ContentProviderOperation>()
            for (contact in contacts) {
                operations.add(ContentProviderOperation
                        .newUpdate(Contact2.CONTENT_URI).apply{
                            // This marks rows with is_delete = 1 instead of removing them; each
                            // contact adds one update to the batch.
                            withValues(ContentValues().apply { put("is_delete", 1) })
                            withSelection("_id=${contact.id}",null)
                        }.build())
            }
            EmailApplication.getContext().contentResolver.applyBatch(EmailContent.AUTHORITY, operations)
        }
    }

    suspend fun delete(contact: Contact): Int {
        return withContext(Dispatchers.IO) {
            EmailContent.delete(EmailApplication.getContext(), Contact.CONTENT_URI, contact.getContactId())
        }
    }

    suspend fun exists(id: Long): Boolean {
        return withContext(Dispatchers.IO) {
            val contentResolver = EmailApplication.getContext().contentResolver
            // 查询失败时按不存在处理
            kotlin.runCatching {
                contentResolver.query(Contact.CONTENT_URI,
                        arrayOf("_id"), "_id=$id", null, null)
            }.getOrNull().use {
                it != null && it.count > 0
            }
        }
    }

    private object AddressToNameCacheFactory : () -> ConcurrentHashMap<String, NameInfo?> {
        override fun invoke(): ConcurrentHashMap<String, NameInfo?> {
            return ConcurrentHashMap()
        }

    }

    private val addressToNameCache: ConcurrentHashMap<String, NameInfo?> by lazy(AddressToNameCacheFactory)

    //通过通道依次执行联系人更新任务
    class ContactsUpdateChannel(private val delegate: Channel<suspend CoroutineScope.() -> Unit>? = null,
                                private val delayMillis: Long = 0L)
        : Channel<suspend CoroutineScope.() -> Unit> by (delegate ?: Channel<suspend CoroutineScope.() -> Unit>()) {

        companion object {
            private object DefaultChannelFactory : () -> ContactsUpdateChannel {
                override fun invoke(): ContactsUpdateChannel {
                    return ContactsUpdateChannel()
                }
            }

            private val DEFAULT: ContactsUpdateChannel by lazy(DefaultChannelFactory)
        }

        private object CoroutineScopeFactory : () -> CoroutineScope {
            override fun invoke(): CoroutineScope {
                // SupervisorJob keeps one failing child from cancelling the other jobs in this
                // scope.
                return CoroutineScope(SupervisorJob() + Dispatchers.IO)
            }

        }

        val coroutineScope: CoroutineScope by lazy(CoroutineScopeFactory)

        private suspend fun doReceive(): kotlin.Result<suspend CoroutineScope.() -> Unit> {
            // coroutineScope waits for any child coroutines the task launches before doReceive
            // returns, so tasks run one after another.
            return kotlinx.coroutines.coroutineScope {
                // Only receive() is wrapped, so a closed or cancelled channel becomes a failed
                // Result, while an exception thrown by the task itself still propagates.
                kotlin.runCatching { receive() }.onSuccess {
                    it.invoke(this)
                }
            }
        }
    }


}
