package renterix.me.player.model;

import java.io.Serializable;

/**
 * One chapter of a media item, as the server lists it.
 */
public final class Chapter implements Serializable {
}
