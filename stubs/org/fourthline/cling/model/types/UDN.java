/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a unique device name, "uuid:<identifier>".
 */
package org.fourthline.cling.model.types;

import java.util.UUID;

public class UDN {

    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString;
    }

    public UDN(UUID uuid) {
        this(uuid.toString());
    }

    public String getIdentifierString() {
        return identifierString;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
    }

    @Override
    public int hashCode() {
        return identifierString.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + identifierString;
    }
}
