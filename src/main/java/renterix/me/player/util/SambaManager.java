/*
 * Gathers the SMB shares of every saved smb source into one list of name, path and server maps and
 * hands it to the listener. scan runs run on a new thread, so the listener is called off the main
 * thread. run goes through the servers in turn, lists each server's root and keeps only the share
 * entries. The loaded flag lasts across runs of the same instance, so the first result goes to
 * onListLoaded and every later one to onListChanged.
 */
package renterix.me.player.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import renterix.me.player.api.ServerManager;
import renterix.me.player.model.ServerInfo;

/**
 * Lists, with jcifs, the shares of the SMB servers kept as media sources (type smb) on a thread
 * of its own, and tells the listener: the first list as loaded, each later one as changed. A
 * server that does not answer gives no shares.
 */
public final class SambaManager implements Runnable {
    public static final String KEY_NAME = "name";
    public static final String KEY_PATH = "path";
    public static final String KEY_SERVER = "server";

    private final Context context;
    private final SambaListener listener;
    private boolean loaded = false;

    public SambaManager(Context context, SambaListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public final void scan() {
        new Thread(this, "SambaManager").start();
    }

    @Override
    public final void run() {
        List<Map<String, String>> shares = new ArrayList<Map<String, String>>();
        for (ServerInfo server : new ServerManager(context).list("smb")) {
            // A null or empty username falls back to anonymous login; otherwise the domain, user
            // and password are sent as NTLM credentials.
            NtlmPasswordAuthentication auth = server.getUsername() == null || server.getUsername().length() == 0
                    ? NtlmPasswordAuthentication.ANONYMOUS
                    : new NtlmPasswordAuthentication(server.getDomain(), server.getUsername(), server.getPassword());
            Integer port = server.getPort();
            try {
                SmbFile root = new SmbFile("smb://" + server.getHost()
                        + (port != null && port > 0 ? ":" + port : "") + "/", auth);
                for (SmbFile share : root.listFiles()) {
                    if (share.getType() == SmbFile.TYPE_SHARE) {
                        Map<String, String> map = new HashMap<String, String>();
                        // jcifs share names end in a slash, so "Movies/" becomes "Movies".
                        map.put(KEY_NAME, share.getName().replace("/", ""));
                        map.put(KEY_PATH, share.getPath());
                        map.put(KEY_SERVER, server.getDisplayName());
                        shares.add(map);
                    }
                }
            } catch (IOException e) {
                // A failing server is logged and skipped, and shares already found on earlier
                // servers stay in the list.
                Logger.warn("SambaManager", server + ": " + e.getMessage());
            }
        }
        if (!loaded) {
            loaded = true;
            listener.onListLoaded(shares);
        } else {
            listener.onListChanged(shares);
        }
    }
}
