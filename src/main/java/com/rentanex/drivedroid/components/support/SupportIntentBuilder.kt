/*
 * Collects titled entries of three kinds and encodes them as numbered intent extras that
 * SupportActivity decodes. Keys run from entry0 with no gaps, because the activity stops reading
 * at the first missing title.
 */
package com.rentanex.drivedroid.components.support

import android.content.Context
import android.content.Intent

class SupportIntentBuilder {
    companion object {
        /**
         * Numeric type codes stored in the extras; SupportActivity compares them through the
         * public getters below.
         */
        private val TYPE_STATIC = 0;
        private var TYPE_DISPLAYED = 1;
        private var TYPE_USER_INPUT = 2;

        val staticType: Int
            get() = TYPE_STATIC;

        val displayedType: Int
            get() = TYPE_DISPLAYED;

        val userInputType: Int
            get() = TYPE_USER_INPUT
    }

    /**
     * Also used by SupportActivity to hold the entries it decodes.
     */
    class Entry(val title: String, val type: Int, val value: String)

    /**
     * The order entries are added here is the order of the form and of the email sections.
     */
    private val entries = ArrayList<Entry>();

    fun createIntent(context: Context): Intent {
        val intent = Intent(context, SupportActivity::class.java)
        var entryNumber = 0;
        for (entry in entries) {
            intent.putExtra("entry${entryNumber}_title", entry.title)
            intent.putExtra("entry${entryNumber}_type", entry.type)
            intent.putExtra("entry${entryNumber}_value", entry.value)
            entryNumber++;
        }
        return intent;
    }

    fun startActivity(context: Context) {
        context.startActivity(createIntent(context));
    }

    /**
     * Accepts any type code; one that is not a known type is ignored by SupportActivity. Returns
     * this for chaining.
     */
    fun addEntry(title: String, type: Int, value: String): SupportIntentBuilder {
        entries.add(Entry(title, type, value));
        return this;
    }

    fun addStaticEntry(title: String, value: String): SupportIntentBuilder {
        addEntry(title, TYPE_STATIC, value);
        return this
    }

    fun addDisplayedEntry(title: String, value: String): SupportIntentBuilder {
        addEntry(title, TYPE_DISPLAYED, value);
        return this
    }

    fun addUserInputEntry(
        title: String,
        value: String = ""
    ): SupportIntentBuilder {
        // With the default value the edit field starts empty.
        addEntry(title, TYPE_USER_INPUT, value);
        return this
    }
}
