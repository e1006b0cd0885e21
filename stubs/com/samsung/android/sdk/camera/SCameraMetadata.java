/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraMetadata;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's metadata classes; the keys are the class's public static fields of its key type.
 */
public abstract class SCameraMetadata<TKey> {
    private final CameraMetadata<?> metadata;

    protected SCameraMetadata(CameraMetadata<?> metadata) {
        this.metadata = metadata;
    }

    protected abstract Class<TKey> getKeyClass();

    protected abstract <T> T getProtected(TKey key);

    public List<TKey> getKeys() {
        return collectKeys(getClass(), getKeyClass(), this, metadata.getKeys());
    }

    <K> List<K> collectKeys(Class<?> metadataClass, Class<K> keyClass, SCameraMetadata<K> instance, List<?> platformKeys) {
        List<K> keys = new ArrayList<>();
        for (Field field : metadataClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && keyClass.isAssignableFrom(field.getType())) {
                try {
                    K key = keyClass.cast(field.get(null));
                    if (instance == null || instance.getProtected(key) != null) {
                        keys.add(key);
                    }
                } catch (IllegalAccessException e) {
                    // skip keys that cannot be read
                }
            }
        }
        return keys;
    }
}
