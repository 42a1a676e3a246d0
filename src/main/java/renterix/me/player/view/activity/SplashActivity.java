/*
 * Splash screen that picks a server before opening the main screen. onCreate starts the search
 * service, picks a logo by locale and starts SplashLoadTask on a background thread. That task
 * reads the last used server and queues a find-server message at once and a forward message after
 * three seconds. If a found server matches the last one, onResult cancels the timed forward,
 * restores sort settings and forwards after the rest of three seconds from the search start.
 * Otherwise SplashHandler forwards when the timer fires, using the first server found.
 */
package renterix.me.player.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.VmsApi;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.KeyUtil;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;
import renterix.me.player.util.SortSettings;
import renterix.me.player.util.bitmap.BitmapUtil;
import renterix.me.player.view.service.SearchVmsService;
import renterix.me.player.widget.zoomview.GPUView;

public class SplashActivity extends Activity implements ResultListener {
	private static final String TAG = SplashActivity.class.getSimpleName();

	VmsApi vmsApi;
	private ImageView logoView;//闪屏位置的图像显示
	/**
	 * Time after which the handler forwards on its own, even if no matching server has been found.
	 */
	static int splashDelayMillis = 3000;
	static int MSG_FORWARD = 0x01;
	static int MSG_FIND_SERVER = 0x02;
	/**
	 * Set by SplashLoadTask from stored preferences; it stays null when no server id is saved.
	 */
	ServerInfo lastServer;
	AppSession appSession = AppSession.getInstance();
	Intent serviceIntent;
	/**
	 * Set when the find-server message is handled. If a result arrives while it is still 0, the
	 * computed forward delay is 0.
	 */
	long searchStartTime = 0;
	/**
	 * Filled in the order results arrive; the timed forward uses the first entry.
	 */
	List<ServerInfo> foundServers = new ArrayList<ServerInfo>();
	/**
	 * Set by whichever forward path runs first. Once it is true, onResult stops matching servers.
	 */
	boolean forwarded = false;
	/**
	 * Guards the found list and the forwarded check in onResult.
	 */
	private Object lock = new Object();
	@SuppressLint("HandlerLeak")
	Handler handler = new SplashHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		serviceIntent=new Intent(this, SearchVmsService.class);
		// The service is started here with no action; the search action is sent later, from the
		// find-server message.
		this.startService(serviceIntent);
		logoView =(ImageView) findViewById(R.id.ivlogo);
		

		/*
		 * 通过读取语言来判断显示图片 zh_CN,中文
		 * 其他语言显示默认图片
		 */
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage() + "_"
				+ locale.getCountry();
		// The language and country are joined as, for example, "zh_CN"; only that exact value
		// picks the Chinese logo.
		if("zh_CN".equals(language)) {

			Bitmap bitmap = BitmapUtil.readBitmap(this,
					(R.drawable.selvevel_logo_splash_cn));
			logoView.setImageBitmap(bitmap);
		} else {
			
			Bitmap bitmap = BitmapUtil.readBitmap(this,
					(R.drawable.selvevel_logo_splash));
			logoView.setImageBitmap(bitmap);
		}
		
		Log.i("key","---"+KeyUtil.getKey(this)+"---");
		/*
		 * SharedPreferences中没有保存gpu的值时，添加GPUView
		 */
		 RelativeLayout splashLayout= (RelativeLayout) findViewById(R.id.activity_splash_layout);
		 // GPUView is added only while the "gpu" key in "renterix.me.pre" is missing or empty.
		 String gpuTest = getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE).getString("gpu", null);
		 if(TextUtils.isEmpty(gpuTest)) {
			 splashLayout.addView(new GPUView(this));
		 }
		
		// Reading the stored server runs off the main thread, and its result comes back through
		// handler messages.
		new Thread(new SplashLoadTask(this)).start();
		
		
		// Registered so that server search results reach onResult; onDestroy unregisters it.
		SelvevelApplication.getInstance().addListener(this);

		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SelvevelApplication.getInstance().removeListener(this);
	}
	@Override
	public final void onResult(RefreshEvent event) {
		if("refresh.find.vmsserver".equals(event.getAction())) {
			Logger.log("SplashActivity","find");
			ServerInfo server = (ServerInfo)event.getData();
			synchronized(lock) {
				
				// Every result is added to the list, even one that does not match the last server.
				String serverId = server.getUuid();
				String serverName = server.getName();
				String serverAddress = server.getIp();
				foundServers.add(server);
				if(lastServer != null && !forwarded) {
					String lastserverId = lastServer.getUuid();
					String lastServerName = lastServer.getName();
					String lastServerAddress = lastServer.getIp();
					
					//uuid相同或地址相同
					if((serverId != null && lastserverId != null && lastserverId.equals(serverId)) 
							|| lastServerAddress.equals(serverAddress)) {
						// Removing the timed forward leaves only the forward posted below.
						handler.removeMessages(MSG_FORWARD);
						long currentTime = System.currentTimeMillis();
						// The forward waits out the rest of 3 seconds since the search began:
						// found after 1200 ms it waits 1800 ms, and found after 3500 ms it runs at
						// once.
						long  forwardTime = (currentTime-searchStartTime) >= 3000L ? 0 
								: 3000L-(currentTime-searchStartTime);
						Logger.log(TAG, "forwardTime"+forwardTime);
						forwarded = true;
						// When the stored server's name has changed, the stored copy is renamed
						// and the service is asked to update it.
						if(!(serverName.equals(lastServerName))) {
							

							lastServer.setName(serverName);
							serviceIntent.setAction("action.update_vms_server");
							serviceIntent.putExtra("eta_vms_server", lastServer);
							this.startService(serviceIntent);
						} 
						
						SortSettings setting = SortSettings.getInstance();
						{
							SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
							// The last movie and TV show sort and order are read from the default
							// preferences, with 0 when missing, and put into the shared sort
							// settings before the main screen opens.
							int lastsortbymovie = preference.getInt("last.sort.movie", 0);
							int lastorderbymovie = preference.getInt("last.order.movie",0);
							Logger.log(TAG, "sort"+lastsortbymovie+"order"+lastorderbymovie);
							Bundle moviebundle = new Bundle();
							
							moviebundle.putInt("sort", lastsortbymovie);
							moviebundle.putInt("order", lastorderbymovie);
							setting.setMovieSort(moviebundle);
							Logger.log(TAG, "movie"+moviebundle);
							
							int lastsortbytv = preference.getInt("last.sort.tvshow", 0);
							int lastorderbytv = preference.getInt("last.order.tvshow",0);
							Bundle tvbundle = new Bundle();
							tvbundle.putInt("sort", lastsortbytv);
							tvbundle.putInt("order", lastorderbytv);
							setting.setTvShowSort(tvbundle);
						}
						
						// The session uses the stored server object (renamed if needed), not the
						// newly found one.
						appSession.setServer(lastServer);
						appSession.clearSeen();
						appSession.setSelectedIndex(1);	
						handler.postDelayed(new SplashForwardTask(this), forwardTime);
					}
				}
			}
			
		}
	}
	//splash界面的跳转
	public final void goToMain() {
		// finish removes the splash screen, so going back from the main screen does not return to
		// it.
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
}
