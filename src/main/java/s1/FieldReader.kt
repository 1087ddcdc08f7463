package s1

/** Reads an int field by name from an object's class or its superclasses; null when there is none. */
object FieldReader {
    @JvmStatic
    fun readInt(name: String, target: Any): Int? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            try {
                val field = type.getDeclaredField(name)
                field.isAccessible = true
                return field.getInt(target)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            } catch (e: ReflectiveOperationException) {
                return null
            }
        }
        return null
    }
}
