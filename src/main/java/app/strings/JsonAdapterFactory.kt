package app.strings

import app.network.NullToDashAdapter
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/** Hands Gson the NullToDashAdapter for String fields, so a JSON null is read as "--". */
class JsonAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? =
        if (type.rawType == String::class.java) NullToDashAdapter() as TypeAdapter<T> else null
}
