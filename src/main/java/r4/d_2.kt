@file:JvmName("d_2")

package r4

private val a = arrayOfNulls<Any?>(0)

// Copies a collection into an array, growing it when the iterator yields more elements than size reported.
fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // An empty collection gets the shared zero-length array, so every such call returns the same
    // instance.
    if (size == 0) return a
    val it = collection.iterator()
    if (!it.hasNext()) return a
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grows by about half: with i = 10, (31) ushr 1 gives 15.
            val newSize = (i * 3 + 1) ushr 1
            result = result.copyOf(if (newSize > i) newSize else {
                // If i * 3 + 1 overflows, newSize is not above i. The size is then capped at
                // Int.MAX_VALUE - 2, and it throws once that cap is reached.
                if (i < Int.MAX_VALUE - 2)
                    Int.MAX_VALUE - 2
                else
                    throw OutOfMemoryError()
            })
        } else {
            // The iterator ran out before size was reached, so the array is trimmed to the i
            // elements actually read.
            if (!it.hasNext()) return result.copyOf(i)
        }
    }
}

// Fills the given array when it is large enough, otherwise an array of the same component type.
fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    // Reflection keeps the caller's component type, so the returned array has the same runtime
    // type as the one passed in.
    var result: Array<Any?> = if (size <= array.size) array else {
        @Suppress("UNCHECKED_CAST")
        java.lang.reflect.Array.newInstance(
            array.javaClass.componentType,
            size
        ) as Array<Any?>
    }
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            val newSize = (i * 3 + 1) ushr 1
            result = result.copyOf(if (newSize > i) newSize else {
                if (i < Int.MAX_VALUE - 2)
                    Int.MAX_VALUE - 2
                else
                    throw OutOfMemoryError()
            })
        } else {
            if (!it.hasNext()) {
                // A trailing null marks the end only when the caller's own array was filled in
                // place. A new or grown array is trimmed instead.
                if (result === array) {
                    array[i] = null // null-terminate
                    return array
                }
                return result.copyOf(i)
            }
        }
    }
}
