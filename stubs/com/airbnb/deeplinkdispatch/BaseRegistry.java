/* Stand-in for deeplinkdispatch's BaseRegistry: the served versions have no constructor of this form. */
package com.airbnb.deeplinkdispatch;

import java.util.List;

/** A registry of deep-link entries that keeps what its module hands it. */
public class BaseRegistry {

    public final List<String> entries;
    public final String[] pathSegmentReplacementKeys;

    public BaseRegistry(List<String> entries, String[] pathSegmentReplacementKeys) {
        this.entries = entries;
        this.pathSegmentReplacementKeys = pathSegmentReplacementKeys;
    }
}
