/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a video item.
 */
package org.fourthline.cling.support.model.item;

public class VideoItem extends Item {

    public VideoItem(String id, String parentID, String title) {
        super(id, parentID, title);
    }
}
