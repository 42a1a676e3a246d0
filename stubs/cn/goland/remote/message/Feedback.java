// Stand-in for the maker's remote-control library (cn.goland.remote.message, not served): the
// position, in seconds, that a receiver is told to play from.
package cn.goland.remote.message;

import cn.goland.network.model.DeviceInfo;

public final class Feedback {

    private final long position;
    private final DeviceInfo device;

    public Feedback(long position, DeviceInfo device) {
        this.position = position;
        this.device = device;
    }

    public long getPosition() {
        return position;
    }
}
