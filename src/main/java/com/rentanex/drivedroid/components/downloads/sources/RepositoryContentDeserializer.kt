/*
 * Gson deserializer that turns a top-level JSON array of distributions into a RepositoryContent,
 * one Distribution per element.
 */
package com.rentanex.drivedroid.components.downloads.sources

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.rentanex.drivedroid.components.downloads.data.Distribution
import java.lang.reflect.Type

class RepositoryContentDeserializer : JsonDeserializer<RepositoryContent> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): RepositoryContent {
        return parseRepositoryContent(json, typeOfT, context)
    }

    fun parseRepositoryContent(json: JsonElement,
                               typeOfT: Type,
                               context: JsonDeserializationContext
    ): RepositoryContent {
        // asJsonArray throws IllegalStateException when the root is an object or a primitive, so
        // the repository document must be a bare array.
        val array = json.asJsonArray

        // Each element goes back through the Gson context, so any adapter registered for
        // Distribution applies; an empty array yields an empty list.
        val distributions = array.map {
            context.deserialize<Distribution>(it, Distribution::class.java)
        }

        return RepositoryContent(distributions)
    }
}
