/*
 * Writes an smb.conf into a new temporary directory and starts smbd in the foreground with it, on
 * a free port and on loopback only. It returns once a TCP connection to that port succeeds. smbd's
 * pid, lock, state, cache and private files and its log all go into that directory, so no system
 * paths are needed. close stops the process and waits up to ten seconds.
 */
package renterix.me.player;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Debian's samba (smbd), an SMB server, run on the loopback interface for a test, sharing the
 * given folder as "media" to guests.
 */
public final class Samba implements AutoCloseable {
    public final int port;
    private final Process process;

    public Samba(File media) throws Exception {
        File dir = Files.createTempDirectory("samba").toFile();
        // Port 0 lets the system pick a free port, which is released for smbd to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File conf = new File(dir, "smb.conf");
        try (PrintWriter out = new PrintWriter(conf)) {
            out.println("[global]");
            out.println("interfaces = lo");
            out.println("bind interfaces only = yes");
            out.println("smb ports = " + port);
            out.println("disable netbios = yes");
            // jcifs speaks SMB1 only
            out.println("server min protocol = NT1");
            // Bad User maps logins with unknown user names to guest, so the read-only media share,
            // with guest ok, opens without an account.
            out.println("map to guest = Bad User");
            for (String folder : new String[] {"pid directory", "lock directory", "state directory",
                    "cache directory", "private dir"}) {
                out.println(folder + " = " + dir.getAbsolutePath());
            }
            out.println("log file = " + new File(dir, "log").getAbsolutePath());
            // Printing is switched off, so smbd needs no printer setup.
            out.println("load printers = no");
            out.println("printcap name = /dev/null");
            out.println("disable spoolss = yes");
            out.println("[media]");
            out.println("path = " + media.getAbsolutePath());
            out.println("guest ok = yes");
            out.println("read only = yes");
        }
        process = new ProcessBuilder("smbd", "--foreground", "-s", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
        // Up to 100 connection attempts 100 ms apart, about ten seconds; a successful socket is
        // closed at once by try-with-resources.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        // The process is stopped before the throw, so it does not outlive the failed constructor.
        close();
        throw new IOException("smbd did not start");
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
