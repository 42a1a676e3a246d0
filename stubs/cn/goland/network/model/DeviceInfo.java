// Stand-in for the maker's device model cn.goland.network.model.DeviceInfo (not served): an AirPlay
// receiver found over mDNS, as JmDNSService.toDevice creates it. notes/A.md section 2: one device
// type under several names; this one extends cn.goland.airplay.model.AirPlayDevice, which holds the
// fields and getters, so the present callers of both names compile against one object.
package cn.goland.network.model;

import cn.goland.airplay.model.AirPlayDevice;

public class DeviceInfo extends AirPlayDevice {

    public DeviceInfo(String name, String ip, int port, String deviceId) {
        super(name, ip, port, deviceId);
    }
}
