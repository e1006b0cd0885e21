/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): an item (a media file) of a ContentDirectory.
 */
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.DIDLObject;

public class Item extends DIDLObject {

    public Item(String id, String parentID, String title) {
        super(id, parentID, title);
    }
}
