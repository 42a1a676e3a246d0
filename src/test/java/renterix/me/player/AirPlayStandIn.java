package renterix.me.player;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The AirPlay receiver stand-in (stubs/airplay/standin) run as its own process on loopback for a
 * test; the requests it took are its lines.
 */
public final class AirPlayStandIn implements AutoCloseable {
    public final String name;
    public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    private final Process process;

    /**
     * A receiver that asks for the password, or for none when it is null.
     */
    public AirPlayStandIn(String name, String password) throws IOException {
        this.name = name;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<String>(List.of(java, "-cp", System.getProperty("java.class.path"),
                "airplay.standin.AirPlayReceiver", "--address", VmsStandIn.LOOPBACK, "--port", "0", "--name", name,
                "--deviceid", UUID.randomUUID().toString()));
        if (password != null) {
            command.addAll(List.of("--password", password));
        }
        process = new ProcessBuilder(command).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.startsWith("AirPlay stand-in listening on ")) {
            process.destroyForcibly();
            throw new IOException("stand-in did not start: " + line);
        }
        Thread reader = new Thread(() -> {
            try {
                for (String next; (next = out.readLine()) != null;) {
                    lines.add(next);
                }
            } catch (IOException e) {
                // the stand-in has gone
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * The first line the receiver wrote that starts so, or null.
     */
    public String line(String start) {
        synchronized (lines) {
            for (String line : lines) {
                if (line.startsWith(start)) {
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * Switches the receiver off: it sends its mDNS goodbye and exits.
     */
    public void switchOff() throws InterruptedException {
        process.destroy();
        process.waitFor(10, TimeUnit.SECONDS);
    }

    /**
     * Stops the receiver and waits until it is gone, so its port no longer answers.
     */
    @Override
    public void close() {
        try {
            process.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
