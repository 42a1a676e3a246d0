package renterix.me.player.api.controller;

/**
 * The controller of the playback under way, held by the application between screens.
 */
public class PlaybackController2 {
}
