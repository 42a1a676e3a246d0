package org.teleal.cling.support.model;

/**
 * Stand-in for Cling 1.0's browse flag (Cling 1.0 is not served): the names of jUPnP's.
 */
public enum BrowseFlag {
    METADATA, DIRECT_CHILDREN
}
