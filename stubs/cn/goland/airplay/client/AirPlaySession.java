// Stand-in for the maker's AirPlay client library (cn.goland.airplay.client, not served): speaks
// AirPlay's HTTP to one receiver (POST /play with a binary plist body, GET and POST /scrub, POST
// /rate, POST /stop). Once the receiver has sent a password challenge (realm and nonce kept on the
// device) and a password is set on the device, each request carries the Digest answer for user
// "AirPlay". Reports go to the listener on the main thread.
package cn.goland.airplay.client;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.goland.airplay.protocol.PlayRequest;
import cn.goland.core.model.ActionResult;
import cn.goland.network.model.DeviceInfo;

public final class AirPlaySession {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private final DeviceInfo device;
    private volatile SessionListener listener;

    AirPlaySession(DeviceInfo device) {
        this.device = device;
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /** Sends the play request; the listener gets the answer, or the error when there is none. */
    public void send(PlayRequest request) {
        try {
            final AirPlayResponse response = exchange("POST", "/play", request.getBody());
            report(new Runnable() {
                public void run() {
                    SessionListener l = listener;
                    if (l != null) {
                        l.onResponse(response);
                    }
                }
            });
        } catch (IOException e) {
            reportError(e);
        }
    }

    /** Asks for the receiver's position and duration; the listener gets them, or the error. */
    public void poll() {
        try {
            AirPlayResponse response = exchange("GET", "/scrub", null);
            if (response.getStatus() != 200) {
                throw new IOException("HTTP " + response.getStatus());
            }
            double duration = 0, position = 0;
            for (String line : response.getBody().split("\n")) {
                String[] field = line.split(":");
                if (field.length == 2 && "duration".equals(field[0].trim())) {
                    duration = Double.parseDouble(field[1].trim());
                } else if (field.length == 2 && "position".equals(field[0].trim())) {
                    position = Double.parseDouble(field[1].trim());
                }
            }
            final ActionResult result = new ActionResult((long) (position * 1000), (long) (duration * 1000));
            report(new Runnable() {
                public void run() {
                    SessionListener l = listener;
                    if (l != null) {
                        l.onResult(result);
                    }
                }
            });
        } catch (IOException | NumberFormatException e) {
            reportError(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    /** 1 plays, 0 pauses. */
    public AirPlayResponse setRate(int rate) throws IOException {
        return exchange("POST", "/rate?value=" + rate + ".000000", null);
    }

    public AirPlayResponse stop() throws IOException {
        return exchange("POST", "/stop", null);
    }

    /** One request to the receiver, with the Digest answer when a password is known. */
    public AirPlayResponse exchange(String method, String path, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http", device.getIp(), device.getPort(), path)
                .openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-Agent", "MediaControl/1.0");
            if (device.getPassword() != null && device.getNonce() != null) {
                connection.setRequestProperty("Authorization", "Digest username=\"AirPlay\", realm=\""
                        + device.getRealm() + "\", nonce=\"" + device.getNonce() + "\", uri=\"" + path
                        + "\", response=\"" + digest(method, path) + "\"");
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-apple-binary-plist");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            } else if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0;) {
                    text.write(buffer, 0, n);
                }
                in.close();
            }
            return new AirPlayResponse(status, connection.getHeaderFields(),
                    new String(text.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    private String digest(String method, String path) {
        return md5(md5("AirPlay:" + device.getRealm() + ":" + device.getPassword()) + ":" + device.getNonce() + ":"
                + md5(method + ":" + path));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void reportError(final IOException e) {
        report(new Runnable() {
            public void run() {
                SessionListener l = listener;
                if (l != null) {
                    l.onError(e);
                }
            }
        });
    }

    private static void report(Runnable runnable) {
        main.post(runnable);
    }
}
