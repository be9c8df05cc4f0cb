/*
 * Maps each permission group to the Android permissions to request, the request code for the
 * result, and the title and message shown before asking. Callers look a group up by its constant
 * name and read its text through the getters.
 */
package com.rentedex.collie.enums

import android.Manifest
import android.content.Context

/** The permission groups Comi asks for, each with its request code and the reason shown above the request. */
enum class PermissionTypeEnum(val customPermissions: Array<String>, val code: Int, private val title: String, private val message: String) {
    CAMERA(arrayOf(Manifest.permission.CAMERA), 1001, "Camera", "Comi uses the camera to take photos and scan codes."),
    IMAGES(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), 1003, "Photos", "Comi reads your photos to send and scan them."),
    STORAGE(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1004, "Storage", "Comi reads your files to send and scan them."),
    MICROPHONE(arrayOf(Manifest.permission.RECORD_AUDIO), 1005, "Microphone", "Comi uses the microphone for voice input and calls."),
    READ_PHONE_STATE(arrayOf(Manifest.permission.READ_PHONE_STATE), 1006, "Phone", "Comi reads the phone state to show caller ID."),
    READ_CALL_LOG(arrayOf(Manifest.permission.READ_CALL_LOG), 1007, "Call log", "Comi reads the incoming number to show caller ID."),
    CONTACTS_GROUP(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), 1008, "Contacts",
        "Comi checks and saves contacts for caller ID.");

    /**
     * Returns only the first entry; for CONTACTS_GROUP this is READ_CONTACTS, not WRITE_CONTACTS.
     */
    fun getCustomPermission(): String = customPermissions[0]

    /**
     * Returns the English title stored on the constant as it is.
     */
    fun getCustomTitle(context: Context): String = title

    fun getCustomMessage(context: Context): String = message

    companion object {
        /**
         * Matches the constant name exactly, case included. For example, "CAMERA" gives CAMERA,
         * while "camera" or an unknown name gives null.
         */
        fun getPermission(name: String): PermissionTypeEnum? = values().firstOrNull { it.name == name }
    }
}
