// Stand-in for the maker's remote-control library (cn.goland.remote.message, not served): the
// position, in seconds, that a receiver is told to play from.
package cn.goland.remote.message;

import cn.goland.network.model.DeviceInfo;

public final class Feedback {

    private final long position;

    public Feedback(long position, DeviceInfo device) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }
}
