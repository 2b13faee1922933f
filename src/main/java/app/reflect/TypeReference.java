/*
 * Named argument that wraps a Class. getType maps it to a JavaType by tests in order: primitive,
 * array, wildcard, otherwise plain class. For example, int.class becomes PrimitiveType,
 * String[].class becomes ArrayType and String.class becomes ClassType.
 */
package app.reflect;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.WildcardType;

import names.Identifier;

import structure.ClassObjectArgument;

public final class TypeReference extends NamedElement implements ClassObjectArgument {

    public final Class<?> type;

    public TypeReference(Identifier name, Class<?> cls) {
        super(name);
        this.type = cls;
    }

    @Override public final JavaType getType() {
        JavaType javaType;
        if (this.type.isPrimitive()) {
            return new PrimitiveType(this.type);
        }

        if ((Object) this.type instanceof GenericArrayType || this.type.isArray()) {
            return new ArrayType(this.type);
        }

        if ((Object) this.type instanceof WildcardType) {
            return new WildcardTypeRef((WildcardType) (Object) this.type);
        }

        javaType = new ClassType(this.type);

        return javaType;
    }

}
