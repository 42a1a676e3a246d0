package org.selvevel.lib.view;

/**
 * Kept by the view for its caller; told when the view's surface is created and destroyed, outside
 * AirPlay mode.
 */
public interface SurfaceListener {
    void onSurfaceCreated();

    void onSurfaceDestroyed();
}
