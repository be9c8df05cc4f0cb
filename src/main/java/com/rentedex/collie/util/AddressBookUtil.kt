/*
 * Checks and writes the device contacts through ContactsContract. The lookup matches a number
 * against stored phone numbers, and the insert writes a raw contact with a name row and a
 * mobile-number row in one batch.
 */
package com.rentedex.collie.util

import android.content.ContentProviderOperation
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

object AddressBookUtil {
    /** Whether a contact has this phone number. */
    fun contactExists(context: Context, number: String?): Boolean {
        if (number.isNullOrEmpty()) return false
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        return try {
            // A null cursor counts as no match; use closes the cursor.
            context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)?.use { it.count > 0 } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /** Saves a contact with this name and mobile number. */
    fun insertContact(context: Context, name: String?, number: String?) {
        // Data rows refer back to operation 0, so they take the id of the raw contact inserted
        // first; null account type and name leave it outside any sync account.
        val ops = arrayListOf(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build()
        )
        // Failures of the batch are not caught here and reach the caller.
        context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
    }
}
