// Stand-in for the maker's AirPlay client library (cn.goland.airplay.client, not served): the HTTP
// server from which a receiver fetches a file of the phone that is cast to it. It listens on the
// address of this machine that reaches the receiver; a play request for a path (not an http URL)
// names the file by this server's URL (locationOf).
package cn.goland.airplay.client;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import cn.goland.network.model.DeviceInfo;

public final class AirPlayHttpTask implements HttpHandler {

    private static final Map<DeviceInfo, AirPlayHttpTask> running = new HashMap<DeviceInfo, AirPlayHttpTask>();
    private DeviceInfo device;
    private HttpServer server;

    public AirPlayHttpTask() {
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public synchronized void start() {
        try {
            DatagramSocket route = new DatagramSocket();
            route.connect(InetAddress.getByName(device.getIp()), device.getPort());
            InetAddress local = route.getLocalAddress();
            route.close();
            server = HttpServer.create(new InetSocketAddress(local, 0), 0);
            server.createContext("/", this);
            server.start();
            synchronized (running) {
                running.put(device, this);
            }
        } catch (IOException e) {
            server = null;
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            synchronized (running) {
                running.remove(device);
            }
        }
    }

    public synchronized boolean isRunning() {
        return server != null;
    }

    /** Where the receiver fetches the source: an http URL as it is, a path from the device's task. */
    public static String locationOf(DeviceInfo device, String source) {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            return source;
        }
        AirPlayHttpTask task;
        synchronized (running) {
            task = running.get(device);
        }
        if (task == null || task.server == null) {
            return source;
        }
        try {
            InetSocketAddress address = task.server.getAddress();
            return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/"
                    + URLEncoder.encode(source.startsWith("file://") ? source.substring(7) : source, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(java.net.URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1), "UTF-8"));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, file.length());
            OutputStream out = exchange.getResponseBody();
            Files.copy(file.toPath(), out);
            out.close();
        }
        exchange.close();
    }
}
