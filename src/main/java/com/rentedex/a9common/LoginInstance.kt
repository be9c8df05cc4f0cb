package com.rentedex.a9common

/**
 * Marks the login screens, where an update prompt may not be put off (AppUpdateManager).
 */
interface LoginInstance
