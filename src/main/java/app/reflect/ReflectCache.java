/*
 * Resolves four java.lang.Class reflection methods lazily and keeps the result in a public static
 * field so that later calls reuse it. getInstance builds a ReflectMethods holder on first use and
 * stores it in cache. If any one of the four lookups throws NoSuchMethodException, the holder gets
 * four nulls, so callers must null-check a Method before invoking it.
 */
package app.reflect;

import java.lang.reflect.Method;

public final class ReflectCache {

    public static ReflectMethods cache;

    // Looks up the sealed/record reflection methods once; all are null when the runtime lacks them.
    public static ReflectMethods getInstance() {
        // The field is read once into a local, so the null check and the returned value use the
        // same reference.
        ReflectMethods cached = cache;
        if (cached == null) {
            ReflectMethods methods;
            try {
                methods = new ReflectMethods(Class.class.getMethod("isSealed"), Class.class.getMethod("getPermittedSubclasses"), Class.class.getMethod("isRecord"), Class.class.getMethod("getRecordComponents"));
            } catch (NoSuchMethodException e) {
                methods = new ReflectMethods(null, null, null, null);
            }
            cache = methods;
            return methods;
        }
        return cached;
    }

    /**
     * Holds the looked-up Method objects. Because getMethod either succeeds or throws, the four
     * fields are either all set or all null.
     */
    public static final class ReflectMethods {

        public final Method isSealedMethod;
        public final Method getPermittedSubclassesMethod;
        public final Method isRecordMethod;
        public final Method getRecordComponentsMethod;

        public ReflectMethods(Method isSealed, Method getPermittedSubclasses, Method isRecord, Method getRecordComponents) {
            this.isSealedMethod = isSealed;
            this.getPermittedSubclassesMethod = getPermittedSubclasses;
            this.isRecordMethod = isRecord;
            this.getRecordComponentsMethod = getRecordComponents;
        }

    }
}
