/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera.impl.internal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A value type kept past erasure: the type argument of an anonymous subclass, or a given class.
 */
public abstract class TypeReferenceForSDK<T> {
    private final Type type;

    protected TypeReferenceForSDK() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private TypeReferenceForSDK(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public static <T> TypeReferenceForSDK<T> createSpecializedTypeReference(Class<T> type) {
        return new TypeReferenceForSDK<T>(type) {
        };
    }
}
