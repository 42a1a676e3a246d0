/*
 * Runs the base video scan and reports it to application listeners. It posts a pre event at start
 * and one "refresh.scanlocal.video" event per progress batch. It posts "refresh.scanlocal.videos"
 * both when the scan finishes and when it is cancelled.
 */
package renterix.me.player.view.service;

import android.content.Context;

import java.util.List;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.task.BaseVideoScanTask;
import renterix.me.player.model.VideoItem;
import renterix.me.player.util.RefreshEvent;

final class VideoScanTask extends BaseVideoScanTask
{

  final MediaScanService service;

  VideoScanTask(MediaScanService mediaScanService, Context context, List list, boolean isUsingDms)
  {
    super(context, list, isUsingDms);
    service=  mediaScanService;
  }

  protected final void onCancelled(Object obj)
  {
    // The Void casts succeed only for null, the only Void value, so only null reaches the handlers
    // and listeners.
    super.onCancelled((Void)obj);
    SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.scanlocal.videos", (Void)obj));
  }

  protected final void onPostExecute(Object obj)
  {
    onVideosScanned((Void) obj);
  }

  protected final void onProgressUpdate(Object[] items)
  {
    // Only the first item of each progress batch is announced; an empty or null batch posts
    // nothing.
    if((items != null) && (items.length > 0))
    {
      VideoItem item = (VideoItem)items[0];
      SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.scanlocal.video", item));
    }
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.scanlocal.video.pre", null));
  }

  @Override
  protected final void onVideosScanned(Void obj)
  {
    super.onVideosScanned(obj);
    SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.scanlocal.videos", obj));
  }
}
