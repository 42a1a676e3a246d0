/*
 * Lists a folder on the server sorted by file name, picks the first entry that is not a directory
 * and has a video file name, and starts the player on it. The listing runs on whatever thread runs
 * this task; only the activity start is posted through the controller. Nothing happens when the
 * listing is null or holds no video.
 */
package renterix.me.player.api.controller;

import java.util.List;

import jsonrpc.api.call.model.ListModel;
import renterix.me.player.api.DownloadApi;
import renterix.me.player.base.type.SourceType;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.FileNameUtil;
import renterix.me.player.util.ServerConfig;
import renterix.me.player.view.activity.CorePlayerActivity;

/**
 * Finds the first video of a TV show's folder on the server (by file name) and plays it.
 */
final class FirstEpisodeTask implements Runnable
{
    final BaseGridController controller;
    final String folder;

    FirstEpisodeTask(BaseGridController controller, String folder)
    {
        this.controller = controller;
        this.folder = folder;
    }

    @Override
    public final void run()
    {
        // The sort orders by the "file" field ascending, so for example "E01.mkv" comes before
        // "E02.mkv" and the first match is the lowest-named video.
        List<ServerItem> files = new DownloadApi(controller.activity).listFiles(null, 0, folder,
                new ListModel.Sort(false, "file", "ascending"));
        for (int i = 0; files != null && i < files.size(); i++)
        {
            final ServerItem episode = files.get(i);
            if (!episode.isDirectory() && FileNameUtil.isVideoFile(episode.getName()))
            {
                final String url = ServerConfig.getInstance().getFileUrl(episode.getPath());
                final String server = AppSession.getInstance().getServer().getName();
                controller.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        controller.activity.startActivity(CorePlayerActivity.intent(controller.activity,
                                episode, url, SourceType.REMOTE, server));
                    }
                });
                // Stops after the first match, so only one player is started.
                return;
            }
        }
    }
}
