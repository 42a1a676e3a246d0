// Stand-in for the maker's native SSDP discovery library cn.goland.libssdp.Ssdp (not served).
// It hands on to JmDNS (javax.jmdns): start() creates a JmDNS bound to the address in the system
// property "ssdp.address" (unset: JmDNS.create() with JmDNS's own choice of address); search(type)
// browses type + ".local." and reports each resolved service to the SsdpEvent handler as the lines
// SearchVmsService.parseVmsServer reads:
//   name \n uuid \n ip \n port \n service_type \n service_name \n version:X
// (uuid and version from the TXT properties "uuid" and "version", ip = first host address).
// Removal is reported in the same format. Events arrive on a JmDNS thread (or the thread that waits
// for a resolution), as the native library delivered them on its own thread.
package cn.goland.libssdp;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class Ssdp {

    /** System property naming the address the mDNS socket binds to. */
    public static final String ADDRESS_PROPERTY = "ssdp.address";

    /** Receives service announcements; called from a non-UI thread. */
    public interface SsdpEvent {
        void OnAddService(String msg);

        void OnRemoveService(String msg);
    }

    private final Object lock = new Object();
    private JmDNS jmdns;
    private SsdpEvent handler;
    /** Browsed full type ("_x._tcp.local.") -> its listener. */
    private final Map<String, ServiceListener> listeners = new HashMap<String, ServiceListener>();
    /** Qualified service name (lower case) -> the line block last reported for it. */
    private final Map<String, String> reported = new HashMap<String, String>();

    public Ssdp() {
    }

    /** The native library set up its state here; nothing is needed for JmDNS. */
    public int initSsdp() {
        return 0;
    }

    /** Releases everything start() and search() set up. */
    public int uinitSsdp() {
        stop();
        synchronized (lock) {
            handler = null;
        }
        return 0;
    }

    /** The log folder and level; this stand-in writes no log file. */
    public int initLog(String dir, int level) {
        return 0;
    }

    public void setEventHandler(SsdpEvent event) {
        synchronized (lock) {
            handler = event;
        }
    }

    /** Creates the JmDNS instance, unless one is already running. Returns 0, or -1 on failure. */
    public int start() {
        synchronized (lock) {
            if (jmdns != null) {
                return 0;
            }
            try {
                String address = System.getProperty(ADDRESS_PROPERTY);
                if (address != null && address.trim().length() > 0) {
                    jmdns = JmDNS.create(InetAddress.getByName(address.trim()));
                } else {
                    jmdns = JmDNS.create();
                }
                return 0;
            } catch (IOException e) {
                jmdns = null;
                return -1;
            }
        }
    }

    /** Stops browsing and closes JmDNS. */
    public int stop() {
        JmDNS closing;
        synchronized (lock) {
            closing = jmdns;
            jmdns = null;
            if (closing != null) {
                for (Map.Entry<String, ServiceListener> entry : listeners.entrySet()) {
                    closing.removeServiceListener(entry.getKey(), entry.getValue());
                }
            }
            listeners.clear();
            reported.clear();
        }
        if (closing != null) {
            try {
                closing.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
        return 0;
    }

    /**
     * Browses the given type ("_vms-web._tcp" becomes "_vms-web._tcp.local."). A repeated search
     * for the same type starts over, so every service still present is reported again.
     * Returns 0, or -1 when start() has not created JmDNS.
     */
    public int search(String type) {
        if (type == null) {
            return -1;
        }
        String fullType = type.endsWith(".") ? type : type + ".local.";
        synchronized (lock) {
            if (jmdns == null) {
                return -1;
            }
            ServiceListener old = listeners.remove(fullType);
            if (old != null) {
                jmdns.removeServiceListener(fullType, old);
            }
            String suffix = "." + fullType.toLowerCase();
            for (java.util.Iterator<String> it = reported.keySet().iterator(); it.hasNext();) {
                if (it.next().endsWith(suffix)) {
                    it.remove();
                }
            }
            ServiceListener listener = new Browser(jmdns);
            listeners.put(fullType, listener);
            jmdns.addServiceListener(fullType, listener);
        }
        return 0;
    }

    /**
     * Builds the line block parseVmsServer reads, or null while the info is incomplete: JmDNS can
     * report a resolution before the address or the TXT record has arrived (then with no
     * properties); the complete one follows. A VMS always announces TXT "uuid" and "version".
     */
    static String describe(ServiceInfo info) {
        if (info == null || !info.hasData() || !info.getPropertyNames().hasMoreElements()) {
            return null;
        }
        String[] addresses = info.getHostAddresses();
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        String uuid = info.getPropertyString("uuid");
        String version = info.getPropertyString("version");
        StringBuilder out = new StringBuilder();
        out.append(info.getName()).append('\n');
        out.append(uuid == null ? "" : uuid).append('\n');
        out.append(addresses[0]).append('\n');
        out.append(info.getPort()).append('\n');
        out.append(info.getType()).append('\n');
        out.append(info.getQualifiedName()).append('\n');
        out.append("version:").append(version == null ? "" : version);
        return out.toString();
    }

    private final class Browser implements ServiceListener {
        private final JmDNS owner;

        Browser(JmDNS owner) {
            this.owner = owner;
        }

        @Override
        public void serviceAdded(final ServiceEvent event) {
            // Resolution is asynchronous; the answer arrives through serviceResolved. JmDNS now and
            // then resolves a service without calling serviceResolved, so a lookup that waits for
            // the resolution reports it as well (the same content is reported once).
            owner.requestServiceInfo(event.getType(), event.getName(), 1);
            new Thread("Ssdp resolve") {
                @Override
                public void run() {
                    report(owner.getServiceInfo(event.getType(), event.getName(), 6000));
                }
            }.start();
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            report(event.getInfo());
        }

        private void report(ServiceInfo info) {
            String line = describe(info);
            if (line == null) {
                return;
            }
            SsdpEvent target;
            synchronized (lock) {
                if (jmdns != owner) {
                    return;
                }
                String key = info.getQualifiedName().toLowerCase();
                if (line.equals(reported.put(key, line))) {
                    return; // already reported with the same content
                }
                target = handler;
            }
            if (target != null) {
                target.OnAddService(line);
            }
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            String line;
            SsdpEvent target;
            synchronized (lock) {
                if (jmdns != owner) {
                    return;
                }
                String key = event.getInfo() != null ? event.getInfo().getQualifiedName().toLowerCase()
                        : (event.getName() + "." + event.getType()).toLowerCase();
                line = reported.remove(key);
                target = handler;
            }
            if (line == null) {
                line = describe(event.getInfo());
            }
            if (line != null && target != null) {
                target.OnRemoveService(line);
            }
        }
    }
}
