/*
 * Exposes phone and contact actions to the JavaScript bridge: opening the dialer, finding a
 * contact's number by display name, composing an email and adding a contact. Each handler gets the
 * raw parameter string and a CallbackContext, parses the string to JSON and reports back through
 * that context. Contact reads and writes first go through requirePermission, and the real work
 * runs in the block passed to it. Saving a contact also needs the user to confirm a dialog, whose
 * buttons lead to addContact or onSaveCanceled. Dialing, emailing and inserting are done by
 * launching intents for other apps.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.util.Base64
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.android.requirePermission
import com.rentedex.common.utils.toJSONObject
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_view_style.view.toast.toast
import org.json.JSONObject

class PhonePlugin : JSBridge() {
    /**
     * The keys are the action names that the JavaScript side calls, and each one maps to a private
     * handler.
     */
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "callPhone" to ::callPhone,
            "findPhoneNumber" to ::findPhoneNumber,
            "sendEmail" to ::sendEmailParams,
            "savePhoneNumber" to ::savePhoneNumber
        )
    }

    private fun callPhone(params: String, context: CallbackContext) {
        val param = params.toJSONObject()
        // getString throws when "phonenumber" is missing, so that case fails here and never
        // reaches the blank check in dialPhoneNumber.
        val phone = param.getString("phonenumber")
        dialPhoneNumber(phone, context)
    }

    private fun findPhoneNumber(params: String, context: CallbackContext) {
        // The lookup runs inside the block given to requirePermission, so the contacts are never
        // read unless READ_CONTACTS was requested first.
        platform.activity.requirePermission(
            arrayOf(
                Manifest.permission.READ_CONTACTS
            )
        ) {
            findPhoneByNameParams(params, context)
        }

    }

    private fun findPhoneByNameParams(params: String, context: CallbackContext) {
        val param = params.toJSONObject()
        val name = param.getString("name")
        findPhoneNumberByName(name, context)
    }

    private fun sendEmailParams(params: String, context: CallbackContext) {
        val param = params.toJSONObject()
        sendEmail(param, context)
    }

    private fun savePhoneNumber(params: String, context: CallbackContext) {
        // Same pattern as findPhoneNumber, but it asks for WRITE_CONTACTS before the save dialog
        // can appear.
        platform.activity.requirePermission(
            arrayOf(
                Manifest.permission.WRITE_CONTACTS
            )
        ) {
            savePhoneParams(params, context)
        }

    }

    private fun savePhoneParams(params: String, context: CallbackContext) {
        val param = params.toJSONObject()
        // Nothing is written here; the contact is only added if the user picks the positive button
        // in the dialog.
        showSavePhoneDialog(param, context)
    }

    //------------通讯录----------
    /**
     * 查找手机号码
     */
    fun findPhoneNumberByName(name: String?, callbackContext: CallbackContext) {
        val cr = platform.activity.contentResolver
        // Queries every contact with no selection and filters by name in code, so the cost grows
        // with the size of the address book.
        val cursor = cr.query(
            ContactsContract.Contacts.CONTENT_URI, null, null, null, null
        )
        // Only a run in which no display name matched produces the "not found" error, and a null
        // cursor also ends up there.
        var found = false
        if (cursor != null)
            while (cursor.moveToNext()) {
                val contactId =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                val nameFieldColumnIndex =
                    cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
                val contact = cursor.getString(nameFieldColumnIndex)
                // The match is exact and case-sensitive, so "Ann" does not match "ann". Each
                // matching contact sends its own success call.
                if (contact == name) {
                    found = true
                    var phoneNumber: String = ""
                    if (Integer.parseInt(contactId) > 0) {
                        // Reads the phone rows that belong to this contact ID.
                        val phoneCursor = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                            null,
                            null
                        )
                        if (phoneCursor != null) {
                            while (phoneCursor.moveToNext()) {
                                val phone =
                                    phoneCursor
                                        .getString(
                                            phoneCursor
                                                .getColumnIndex(
                                                    ContactsContract.CommonDataKinds.Phone.NUMBER
                                                )
                                        )
                                // Each row overwrites the last one, so a contact with two numbers
                                // returns the second. A contact with no phone rows returns an
                                // empty string as success.
                                phoneNumber = phone
                            }
                            phoneCursor.close()
                        }
                    }
                    //被查找联系人可能有多个，有需求可能拿到多个
                    callbackContext.success(phoneNumber)
                }
            }
        // The contacts cursor is closed only after the whole scan, including any nested phone
        // queries.
        cursor?.close()
        if (!found) {
            callbackContext.error("not found")
        }
    }

    /**
     * 写邮件
     */
    fun sendEmail(param: JSONObject, callbackContext: CallbackContext) {
        // optString returns "" for missing keys. A missing receiver therefore gives the URI
        // "mailto:", which leaves the recipient empty.
        val subject = param.optString("subject")
        val bodystr = param.optString("bodystr")
        val receiver = param.optString("receiver")
        // ACTION_SENDTO with a mailto URI limits the handlers to apps that can send email.
        val email = Intent(Intent.ACTION_SENDTO)
        val uri = Uri.parse("mailto:$receiver")
        email.data = uri
        email.putExtra(Intent.EXTRA_SUBJECT, subject)
        email.putExtra(Intent.EXTRA_TEXT, bodystr)

        try {
            val title = platform.activity.getString(R.string.send_email)
            // Wrapping the intent in a chooser makes the user pick an app every time, with the
            // localized send_email title.
            val chooser = Intent.createChooser(email, title)
            startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            // cannot send email for some reason
            callbackContext.error(R.string.no_app_found_to_send_email)
        }


    }

    fun showSavePhoneDialog(data: JSONObject, callbackContext: CallbackContext) {
        // Cancel reports the error "canceled" through onSaveCanceled, and Save hands the original
        // JSON to addContact.
        A9DialogUtil.showOrderedDialog(
            activity = platform.activity,
            message = platform.activity.getString(R.string.save_tel_message),
            negativeText = platform.activity.getString(R.string.common_cancel),
            onNegative = { onSaveCanceled(callbackContext) },
            positive = platform.activity.getString(R.string.common_save),
            onPositive = { addContact(data, this, callbackContext) })
    }

    /**
     * 拨打电话
     */
    fun dialPhoneNumber(phonenumber: String?, callbackContext: CallbackContext) {
        // A null, empty or whitespace-only number skips the intent and gives params_error as both
        // a callback and a toast.
        if (phonenumber.isNullOrBlank().not()) {
            try {
                // ACTION_DIAL only fills in the number in the dialer and does not place the call.
                // Success is reported as soon as the activity starts.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phonenumber")))
                callbackContext.success()
            } catch (e: Exception) {
                callbackContext.error(R.string.no_call_phone_permission)
                toast(R.string.no_call_phone_permission)
            }

            return
        }
        callbackContext.error(R.string.params_error)
        toast(R.string.params_error)
    }

    companion object {
        fun PhonePlugin.onSaveCanceled(callbackContext: CallbackContext) {
            callbackContext.error("canceled")
        }

        fun PhonePlugin.addContact(
            jsonObject: JSONObject,
            plugin: PhonePlugin,
            callbackContext: CallbackContext
        ) {
            var imageData = jsonObject.optString("imageData")
            // ACTION_INSERT opens the system contact editor with these fields filled in. Missing
            // JSON keys become empty strings.
            val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
            intent.putExtra(ContactsContract.Intents.Insert.NAME, jsonObject.optString("name"))
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, jsonObject.optString("mobilePhone"))
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, jsonObject.optString("email"))
            try {
                // Keeps only the text after the last comma, which removes a data-URL prefix such
                // as "data:image/png;base64," from the Base64 payload.
                if (imageData.contains(",")) {
                    imageData = imageData.substring(imageData.lastIndexOf(",") + 1, imageData.length)
                }
                val list: ArrayList<ContentValues> = ArrayList()
                val imgValues = ContentValues()
                imgValues.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                )
                // The photo row is added even when the image is blank, just without PHOTO bytes.
                // Base64.decode with flag 0 throws on bad input, and the catch then leaves out the
                // DATA extra while keeping the name, phone and email.
                if (imageData.isNullOrBlank().not()) {
                    imgValues.put(
                        ContactsContract.CommonDataKinds.Photo.PHOTO,
                        Base64.decode(imageData, 0)
                    )
                }
                list.add(imgValues)
                intent.putExtra(ContactsContract.Intents.Insert.DATA, list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // officePhone goes in as the secondary number and is typed TYPE_WORK.
            intent.putExtra(
                ContactsContract.Intents.Insert.SECONDARY_PHONE,
                jsonObject.optString("officePhone")
            )
            intent.putExtra(
                ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK
            )
            plugin.startActivity(intent)
            // Success means the editor was launched, not that the user saved the contact.
            callbackContext.success()
        }
    }
}
