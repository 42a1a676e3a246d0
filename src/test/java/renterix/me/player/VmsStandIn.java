package renterix.me.player;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import renterix.me.player.model.ServerInfo;

/**
 * The media server stand-in (stubs/vms/standin) run as its own process on loopback for a test.
 */
public final class VmsStandIn implements AutoCloseable {
    public static final String LOOPBACK = "127.0.0.1";
    public final String uuid = UUID.randomUUID().toString();
    public final String name;
    public final int port;
    private final Process process;

    /**
     * A stand-in on an empty media folder.
     */
    public VmsStandIn(String name) throws IOException {
        this(name, Files.createTempDirectory("media").toFile());
    }

    /**
     * A stand-in serving the given media folder, such as the sample src/test/resources/media.
     */
    public VmsStandIn(String name, File media) throws IOException {
        this(name, media, new String[0]);
    }

    /**
     * A stand-in with more options, such as --user and --password for its page.
     */
    public VmsStandIn(String name, File media, String... options) throws IOException {
        this.name = name;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<String>(Arrays.asList(java, "-cp",
                System.getProperty("java.class.path"), "vms.standin.VmsServer", "--address", LOOPBACK,
                "--port", "0", "--media", media.getPath(), "--uuid", uuid, "--name", name));
        command.addAll(Arrays.asList(options));
        process = new ProcessBuilder(command).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.startsWith("VMS stand-in listening on ")) {
            process.destroyForcibly();
            throw new IOException("stand-in did not start: " + line);
        }
        port = Integer.parseInt(line.substring(line.lastIndexOf(':') + 1));
        System.setProperty("ssdp.address", LOOPBACK);
    }

    public ServerInfo server() {
        return new ServerInfo(null, name, null, null, LOOPBACK, port, null, null, null, null, 0,
                uuid, "1.0");
    }

    /**
     * Stops the stand-in and waits until it is gone, so its port no longer answers.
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
