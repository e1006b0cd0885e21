/*
 * Wraps an image URL as a Glide model whose cache key is built only from the owner and item keys,
 * so the URL itself never affects which cache entry is used.
 */
package com.samsung.vrgallery.texture.model;

import com.bumptech.glide.load.model.GlideUrl;

public class ImageCache extends GlideUrl{
    private String itemKey;
    private String ownerKey;

    public ImageCache(String itemKey, String ownerKey, String imageUrl) {
        super(imageUrl);
        this.itemKey = itemKey;
        this.ownerKey = ownerKey;
    }

    @Override
    public String getCacheKey() {
        // Example: owner "u1" and item "42" give the key "u1:42".
        return ownerKey + ":" + itemKey;
    }
}
