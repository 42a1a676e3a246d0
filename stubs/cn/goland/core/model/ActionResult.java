// Stand-in for the maker's model library (cn.goland.core.model, not served): what a receiver
// reports of the cast, its position and duration in milliseconds (0 when it plays nothing).
package cn.goland.core.model;

public final class ActionResult {

    private final long position;
    private final long duration;

    public ActionResult(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }
}
