/*
 * Stores the scan-path list loaded for ScanFileDialog in its scanResult, which onClose then passes
 * to the fast scroller.
 */
package renterix.me.player.view.dialog;

import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;

final class ScanResultCallback extends BackgroundTask<List<String>> {

    final ScanFileDialog owner;

    ScanResultCallback(ScanFileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.scanResult = result;
    }
}
