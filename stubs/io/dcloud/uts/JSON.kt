// Stand-in for the host app runtime (not the real one): JSON (handed on to Gson), JsonNotNull and UTSRegExp.
package io.dcloud.uts

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.ToNumberStrategy
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.regex.Pattern

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonNotNull

object JSON {
    private val numbers = ToNumberStrategy { reader -> parseNumber(reader.nextString()) }

    @PublishedApi
    internal val gson: Gson = GsonBuilder()
        .serializeNulls()
        .setNumberToNumberStrategy(numbers)
        .setObjectToNumberStrategy(numbers)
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

private object UTSJSONObjectAdapter : JsonSerializer<UTSJSONObject>, JsonDeserializer<UTSJSONObject> {
    override fun serialize(src: UTSJSONObject, type: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src.toMap())

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): UTSJSONObject =
        toValue(json) as UTSJSONObject

    // Objects become UTSJSONObject, arrays UTSArray, numbers Int/Long/Double.
    private fun toValue(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonObject -> UTSJSONObject().also { obj -> json.asJsonObject.entrySet().forEach { obj[it.key] = toValue(it.value) } }
        json.isJsonArray -> UTSArray<Any?>().also { array -> json.asJsonArray.forEach { array.add(toValue(it)) } }
        json.asJsonPrimitive.isNumber -> parseNumber(json.asString)
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        else -> json.asString
    }
}

open class UTSRegExp(pattern: String, flags: String) {
    private val regex = Pattern.compile(
        pattern,
        (if ('i' in flags) Pattern.CASE_INSENSITIVE else 0) or
            (if ('m' in flags) Pattern.MULTILINE else 0) or
            (if ('s' in flags) Pattern.DOTALL else 0)
    )

    fun test(string: String): Boolean = regex.matcher(string).find()
}
