/*
 * Wraps any upgrade error under the fixed message "Failed to upgrade", keeping it as the cause.
 */
package com.rentanex.drivedroid.components.upgrade

class UpgradeFailedException(cause: Throwable) : Exception("Failed to upgrade", cause)
