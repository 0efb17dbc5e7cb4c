// Stands in for Tealium's Kotlin SDK (com.tealium.*, not served): it takes the configuration, the data layer
// values and the tracked events and views, and sends nothing.
package com.tealium.core

import android.app.Application
import com.tealium.dispatcher.Dispatch
import org.json.JSONObject

interface CollectorFactory

interface ModuleFactory

interface DispatcherFactory

object Collectors

object Modules

enum class Environment { DEV, QA, PROD }

class TealiumConfig(
    val application: Application,
    val accountName: String,
    val profileName: String,
    val environment: Environment,
    val dataSourceId: String?,
    val collectors: MutableSet<CollectorFactory>,
    val dispatchers: Set<DispatcherFactory>,
    val modules: MutableSet<ModuleFactory>
) {
    val options = mutableMapOf<String, Any>()
}

/**
 * Each put keeps nothing, unlike Tealium's data layer, which stores the value under its key.
 */
class DataLayer {
    fun putBoolean(key: String, value: Boolean) {}
    fun putString(key: String, value: String) {}
    fun putInt(key: String, value: Int) {}
    fun putLong(key: String, value: Long) {}
    fun putDouble(key: String, value: Double) {}
    fun putJsonObject(key: String, value: JSONObject) {}
    fun putBooleanArray(key: String, value: Array<Boolean>) {}
    fun putStringArray(key: String, value: Array<String>) {}
    fun putIntArray(key: String, value: Array<Int>) {}
    fun putLongArray(key: String, value: Array<Long>) {}
    fun putDoubleArray(key: String, value: Array<Double>) {}
}

class Tealium private constructor(val key: String, val config: TealiumConfig) {
    val dataLayer = DataLayer()

    /**
     * The dispatch is dropped; Tealium sends it through the dispatchers.
     */
    fun track(dispatch: Dispatch) {}

    companion object {
        fun create(key: String, config: TealiumConfig): Tealium = Tealium(key, config)
    }
}
