/*
 * Starts minidlnad on the loopback interface, on a free port, with its config, database and log in
 * a new temporary directory. It then polls the server's root description until it answers 200, or
 * stops the process and throws. close stops the process and waits up to ten seconds for it to
 * exit.
 */
package renterix.me.player;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Debian's minidlna, a real UPnP media server, run on the loopback interface for a test with its
 * own settings, database and the given media folder.
 */
public final class MiniDlna implements AutoCloseable {
    public final String name;
    public final int port;
    private final Process process;

    public MiniDlna(String name, File media) throws Exception {
        this.name = name;
        File dir = Files.createTempDirectory("minidlna").toFile();
        // Binding to port 0 makes the system pick a free port; the socket is closed so minidlna
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File conf = new File(dir, "minidlna.conf");
        try (PrintWriter out = new PrintWriter(conf)) {
            out.println("network_interface=lo");
            out.println("port=" + port);
            out.println("media_dir=" + media.getAbsolutePath());
            out.println("db_dir=" + dir.getAbsolutePath());
            out.println("log_dir=" + dir.getAbsolutePath());
            out.println("friendly_name=" + name);
            // With inotify off, minidlna does not watch the media folder for changes.
            out.println("inotify=no");
        }
        // -d keeps minidlnad in the foreground in debug mode, so this process handle is the
        // server; its output goes to out.log in the temporary directory.
        process = new ProcessBuilder("minidlnad", "-f", conf.getPath(), "-d", "-P", new File(dir, "pid").getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
        // Up to 100 attempts; a refused connection sleeps 100 ms, about ten seconds in all, while
        // a non-200 answer retries at once.
        for (int i = 0; i < 100; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                        + "/rootDesc.xml").openConnection();
                if (connection.getResponseCode() == 200) {
                    return;
                }
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        // The process is stopped before the throw, so it does not outlive the failed constructor.
        close();
        throw new IOException("minidlna did not start");
    }

    @Override
    public void close() {
        try {
            process.destroy();
            process.waitFor(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
