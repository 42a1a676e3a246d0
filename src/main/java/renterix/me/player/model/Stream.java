package renterix.me.player.model;

import java.io.Serializable;

/**
 * One stream of a media item, as the server lists it.
 */
public final class Stream implements Serializable {
}
