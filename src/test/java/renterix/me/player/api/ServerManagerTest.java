/*
 * Saves, finds and removes ServerInfo rows through a ServerManager on the Robolectric
 * application's database, using server() to build rows that differ by name, address and type.
 */
package renterix.me.player.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.me.player.model.ServerInfo;

/**
 * Saving, finding and removing servers in the shareserver table.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {
    private final ServerManager manager = new ServerManager(RuntimeEnvironment.getApplication());

    /**
     * The uuid is built from the address, so two servers with one address also share a uuid.
     */
    private static ServerInfo server(String name, String ip, String type) {
        return new ServerInfo(null, name, "u", "p", ip, 31080, null, type, null, null, 0, "id-" + ip, "1");
    }

    @Test
    public void findSavesOnceAndSaveOverwritesBySavedId() {
        ServerInfo saved = manager.find(server("Den", "127.0.0.5", "SelveVel"));
        assertNotNull(saved.getId());
        // A second find with the same address but another name returns the first row's id rather
        // than adding a row.
        assertEquals(saved.getId(), manager.find(server("Other name", "127.0.0.5", "SelveVel")).getId());
        saved.setName("Study");
        manager.save(saved);
        assertEquals("Study", manager.getById(saved.getId()).getName());
        // save overwrote the name but left the username as it was.
        assertEquals("u", manager.getById(saved.getId()).getUsername());
    }

    @Test
    public void removeTypeLeavesOtherTypes() {
        ServerInfo vms = manager.find(server("Den", "127.0.0.5", "SelveVel"));
        ServerInfo share = manager.find(server("Nas", "127.0.0.6", "smb"));
        manager.removeType("SelveVel");
        assertNull(manager.getById(vms.getId()));
        assertEquals("Nas", manager.getById(share.getId()).getName());
    }
}
