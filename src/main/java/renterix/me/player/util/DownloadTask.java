package renterix.me.player.util;

/**
 * One download of a server file to the phone.
 */
public class DownloadTask {
}
