/*
 * Acts as ARouter's serialization service but produces no JSON: each object is parked in an
 * in-memory LRU cache under a random UUID, and that key is returned. Reading the key back returns
 * the same object and removes the entry, so each key yields its object only once.
 */
package cn.tellazo.user.utils

import android.content.Context
import android.util.LruCache
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import java.lang.reflect.Type
import java.util.UUID

@Route(path = "/service/cache")
class JsonServiceImpl : SerializationService{

    private val cacheInstance:LruCache<String,Any> by lazy {
        // sizeOf is not overridden, so each entry counts as 1 and this heap-derived figure works
        // as a maximum entry count rather than a byte limit.
        val maxMemory:Long = Runtime.getRuntime().maxMemory() / 8
        LruCache<String,Any>(maxMemory.toInt())
    }

    override fun init(context: Context) {
    }

    override fun object2Json(instance: Any): String {
        val uuid = UUID.randomUUID().toString()
        cacheInstance.put(uuid,instance)
        return uuid
    }

    override fun <T : Any> json2Object(input: String, clazz: Class<T>): T = parseObject(input,clazz)

    override fun <T : Any> parseObject(uuid: String, clazz: Type): T {
        val instance = cacheInstance.get(uuid)
        cacheInstance.remove(uuid)
        return instance as T
    }

}
