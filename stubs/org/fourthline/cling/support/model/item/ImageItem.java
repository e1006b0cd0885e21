/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a picture item.
 */
package org.fourthline.cling.support.model.item;

public class ImageItem extends Item {

    public ImageItem(String id, String parentID, String title) {
        super(id, parentID, title);
    }
}
