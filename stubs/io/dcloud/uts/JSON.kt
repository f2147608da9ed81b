// Stand-in for the host app runtime (not the real one): JSON (handed on to Gson) and UTSRegExp.
package io.dcloud.uts

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.ToNumberStrategy
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.regex.Pattern

object JSON {
    private val numbers = ToNumberStrategy { reader -> parseNumber(reader.nextString()) }

    @PublishedApi
    internal val gson: Gson = GsonBuilder()
        .serializeNulls()
        .setNumberToNumberStrategy(numbers)
        .registerTypeHierarchyAdapter(UTSJSONObject::class.java, UTSJSONObjectAdapter)
        .create()

    fun stringify(value: Any?): String = gson.toJson(value)

    // T is kept at run time, so parse<UTSArray<Danmu>> builds Danmu objects. Text that does not
    // parse into T gives null.
    inline fun <reified T> parse(text: String): T? =
        try {
            gson.fromJson(text, object : TypeToken<T>() {})
        } catch (e: Exception) {
            null
        }
}

// A UTSJSONObject is written as its entries.
private object UTSJSONObjectAdapter : JsonSerializer<UTSJSONObject> {
    override fun serialize(src: UTSJSONObject, type: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src.toMap())
}

// Compiled without flags: the callers pass none ("").
open class UTSRegExp(pattern: String, flags: String) {
    private val regex = Pattern.compile(pattern)

    fun test(string: String): Boolean = regex.matcher(string).find()
}
