/*
 * Keeps one selection coordinator per model name, which holds named view selectors and the last
 * requested selection. A selection request clears every selector and records the new choice on the
 * main dispatcher. It can also tell the named selector to select. On devices that are not
 * foldable, requests do nothing.
 */
package com.vivo.email.ui.main

import android.os.Bundle
import com.vivo.email.util.OsProperties
import com.vivo.library.coroutinex.jvm.MainDispatcher

class ViewSelectorManager private constructor(private val modelName: String) {
    /**
     * postSelect returns early when this is false, so nothing is cleared or saved.
     */
    private val enabled = OsProperties.isFoldableDevice()
    private val selectors = HashMap<String, IViewSelector>()

    private var saveOperate: SaveSelectorOperate = SaveSelectorOperate(null, Bundle.EMPTY)

    companion object {
        // Registry keyed by model name; forModel creates an entry on the first request and returns
        // the same manager afterwards.
        private val instances: HashMap<String, ViewSelectorManager> = HashMap()

        @JvmStatic
        @Synchronized
        fun forModel(modelName: String): ViewSelectorManager =
                instances[modelName] ?: let {
                    val manager = ViewSelectorManager(modelName)
                    instances[modelName] = manager
                    manager
                }
    }

    fun clear() {
        saveOperate.clear()
        selectors.clear()
        // Dropping the registry entry means the next forModel call for this name builds a fresh
        // manager.
        instances.remove(modelName)
    }

    fun select(selectorName: String, applyOnlyVisible: Boolean) {
        // Passes empty arguments.
        postSelect(selectorName, applyOnlyVisible)
    }

    fun postSelect(selectorName: String, applyOnlyVisible: Boolean, args: Bundle = Bundle.EMPTY) {
        if (!enabled) {
            return
        }
        MainDispatcher.launchOnMainDelayed {
            // Resetting first also clears the saved operation, so the save must come after it or
            // the new selection would be wiped.
            resetSelectors()
            saveSelection(selectorName, args)
            // When false, the selection is still saved but no selector is told to select.
            if (applyOnlyVisible) {
                selectors[selectorName]?.onSelect(args)
            }
        }
    }

    fun register(selector: IViewSelector) {
        // A second selector with the same name replaces the first.
        selectors[selector.getSelectorName()] = selector
    }

    fun reset() {
        resetSelectors()
    }

    fun resetSelectors(cleanSaveOperate: Boolean = true) {
        selectors.values.forEach { it.clearSelection() }
        if (cleanSaveOperate) {
            saveOperate.clear()
        }
    }

    fun saveSelection(selectorName: String, bundle: Bundle) {
        saveOperate.apply {
            setSelectorName(selectorName)
            setBundle(bundle)
        }
    }

    class SaveSelectorOperate(
            private var selectorName: String?,
            private var bundle: Bundle?
    ) {
        fun clear() {
            selectorName = null
            bundle = null
        }

        fun setSelectorName(selectorName: String?) {
            this.selectorName = selectorName
        }

        fun setBundle(bundle: Bundle?) {
            this.bundle = bundle
        }
    }

    interface IViewSelector {
        fun getSelectorName(): String
        fun clearSelection()
        fun onSelect(args: Bundle)
    }
}
