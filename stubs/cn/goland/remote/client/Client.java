// Stand-in for the maker's remote-control library (cn.goland.remote.client, not served): sends a
// receiver its messages over the receiver's AirPlay session (a Feedback is POST /scrub).
package cn.goland.remote.client;

import java.io.IOException;

import cn.goland.airplay.client.AirPlaySession;
import cn.goland.remote.message.Feedback;

public final class Client {

    private final AirPlaySession session;

    Client(AirPlaySession session) {
        this.session = session;
    }

    /** Whether the receiver took the position. */
    public boolean send(Feedback feedback) {
        try {
            return session.exchange("POST", "/scrub?position=" + feedback.getPosition() + ".000000", null)
                    .getStatus() == 200;
        } catch (IOException e) {
            return false;
        }
    }
}
