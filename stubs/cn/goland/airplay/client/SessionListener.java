// Stand-in for the maker's AirPlay client library (cn.goland.airplay.client, not served): what a
// session reports, always on the main thread: the receiver's answer to a play request, the
// position it reports, or that it could not be reached.
package cn.goland.airplay.client;

import java.io.IOException;

import cn.goland.core.model.ActionResult;

public interface SessionListener {

    void onResponse(AirPlayResponse response);

    void onResult(ActionResult result);

    void onError(IOException e);
}
