/*
 * Checks that ReflectCache finds the Class methods isSealed, getPermittedSubclasses, isRecord and
 * getRecordComponents, so the test needs a JVM that has them.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ReflectCacheTest {

    @Test
    public void findsTheFourMethodsOnceOnThisJvm() {
        ReflectCache.ReflectMethods methods = ReflectCache.getInstance();
        assertEquals("isSealed", methods.isSealedMethod.getName());
        assertEquals("getPermittedSubclasses", methods.getPermittedSubclassesMethod.getName());
        assertEquals("isRecord", methods.isRecordMethod.getName());
        assertEquals("getRecordComponents", methods.getRecordComponentsMethod.getName());
        // The second call returns the same object, so the lookup is cached, not repeated.
        assertSame(methods, ReflectCache.getInstance());
    }
}
