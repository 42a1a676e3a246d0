package renterix.me.player.api.controller;

import android.view.View;

import renterix.me.player.R;

final class ToolClickListener implements View.OnClickListener {

    final CorePlayerToolController controller;

    ToolClickListener(CorePlayerToolController presenter) {
        controller = presenter;
    }

    @Override
    public final void onClick(View v) {
        // Routes the sound and playlist buttons to mediaTool, with the clicked view as the dialog
        // anchor; other ids are ignored.
        if (v.getId() == R.id.action_sound_set) {
            controller.mediaTool.showSoundSettings();
        } else if (v.getId() == R.id.playlist_menu) {
            controller.mediaTool.showEpisodeDialog(v);
        }
    }
}
