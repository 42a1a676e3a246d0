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
        // Routes the left (sound) and right (episodes) buttons to mediaTool, with the clicked view
        // as the dialog anchor; other ids are ignored.
        if (v.getId() == R.id.movie_controller_left_btn) {
            controller.mediaTool.showSoundSettings();
        } else if (v.getId() == R.id.movie_controller_right_btn) {
            controller.mediaTool.showEpisodeDialog(v);
        }
    }
}
