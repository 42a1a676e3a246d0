/*
 * Runs the base album scan and reports its lifecycle to application listeners. A pre event is
 * posted when it starts, and the same "refresh.scan.album.datas" event with the album list is
 * posted whether the scan finishes or is cancelled.
 */
package renterix.me.player.view.service;

import android.content.Context;

import java.util.List;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.task.BaseAlbumScanTask;
import renterix.me.player.model.Album;
import renterix.me.player.util.RefreshEvent;

final class AlbumScanTask extends BaseAlbumScanTask
{
	final MediaScanService service;

	AlbumScanTask(MediaScanService mediaScanService,Context context, List list)
	{
		super(context, list);
    service=mediaScanService;
	}

	protected final void onCancelled(Object obj)
	{
		// The raw Object callbacks cast the result to a list and route it through the typed hooks
		// below, so both paths end in a notification.
		onAlbumsCancelled((List) obj);
	}

	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object obj)
	{
		onAlbumsScanned((List) obj);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.scan.album.data.pre", null));
	}

	@Override
	protected final void onAlbumsScanned(List<Album> list)
	{
		super.onAlbumsScanned(list);
		SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.scan.album.datas", list));
	}

  @Override
  protected final void onAlbumsCancelled(List<Album> list)
  {
    super.onAlbumsCancelled(list);
    SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.scan.album.datas", list));
  }
}
