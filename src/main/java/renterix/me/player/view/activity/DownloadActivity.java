package renterix.me.player.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.adapter.DownloadListAdapter;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.base.type.SourceType;
import renterix.me.player.model.DownloadingEntry;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.DownloadTask;
import renterix.me.player.view.service.DownloadService;

/**
 * The downloads, followed live. A tap plays a finished one, stops a running or waiting one, and
 * goes on with a stopped or failed one.
 */
public class DownloadActivity extends Activity implements AdapterView.OnItemClickListener {
	ListView listView;
	DownloadListAdapter adapter;
	private DownloadController controller;
	private DownloadResultListener resultListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		listView = (ListView) findViewById(R.id.download_list);
		listView.setEmptyView(findViewById(R.id.download_empty));
		adapter = new DownloadListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		resultListener = new DownloadResultListener(this);
		SelvevelApplication.getInstance().addListener(resultListener);
		controller = new DownloadController(this, this, new Handler());
		controller.loadDownloads(new BackgroundTask<List<DownloadTask>>() {
			@Override
			public void run() {
				adapter.setItems(result, true);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.register();
	}

	@Override
	protected void onPause() {
		super.onPause();
		controller.unregister();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SelvevelApplication.getInstance().removeListener(resultListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadTask task = adapter.getItem(position);
		DownloadingEntry entry = task.getInfo();
		int status = task.getStatus();
		if (status == 2) {
			File file = new File(entry.getSavePath());
			startActivity(CorePlayerActivity.intent(this, new ServerItem(file.getName(), file.getPath(), false,
					file.length()), file.getPath(), SourceType.LOCAL, null));
		} else if (status == 0 || status == 1) {
			task.stop();
		} else {
			SelvevelApplication.getInstance().setDownloadTask(task);
			startService(new Intent(this, DownloadService.class).setAction("continue_to_download"));
		}
	}
}
