/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a folder of a ContentDirectory.
 */
package org.fourthline.cling.support.model.container;

import org.fourthline.cling.support.model.DIDLObject;

public class Container extends DIDLObject {

    public Container(String id, String parentID, String title) {
        super(id, parentID, title);
    }
}
