package org.selvevel.lib.view;

/**
 * Kept by the view for its caller; the view calls none of it.
 */
public interface PlayListener {
}
