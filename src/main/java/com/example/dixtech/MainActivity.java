/*
 * Shows a list of videos fetched from a remote API and opens a chosen one in VideoPlayerActivity.
 * When a network is present, onCreate starts LoaderConfig. Its background step fetches app
 * configuration through ConfigureMod. Its UI step reads ConfigData to rebuild the endpoint
 * strings, set up StartApp and Google interstitial ads, and start LoadingData. LoadingData fills
 * the parallel lists titletext, urlstext and imgtext through getListData, and setListData then
 * turns them into ListModel rows for CustomAdapter. A row tap calls onItemClick, which runs
 * LoadingVideos to resolve a playable URL and hand it, with a similar-videos URL, to the player.
 */
package com.example.dixtech;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.dixtech.chachabootapunjabitotay.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashConfig.MaxAdDisplayTime;
import com.startapp.android.publish.splash.SplashConfig.Theme;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	String img_url;
	String video_url;
	/**
	 * Playable address resolved by LoadingVideos; if it is null when that task finishes, a toast
	 * is shown and no player starts.
	 */
	String final_video_url;
	String urls;
	/**
	 * Row index saved by onItemClick on the UI thread and read later by LoadingVideos on its
	 * worker thread.
	 */
	int item_postion;
	ListView list;
	public MainActivity activity = null;
	/**
	 * Backing list handed to CustomAdapter; setListData appends rows to it after the adapter is
	 * attached, and LoadingVideos indexes it by item_postion.
	 */
	public ArrayList<ListModel> CustomListViewValuesArr = new ArrayList<ListModel>();
	CustomAdapter adapter;
	private ProgressDialog pDialog;
	/**
	 * Initial endpoint only; LoaderConfig.onPostExecute replaces it with one built from
	 * ConfigData.getApi_url() before LoadingData reads it.
	 */
	private String base_url = "http://content.videoapp.example/api/youtubevideos/get_random_videos?q=1&limit=15";
	private String video_base_url;
	private String similar_base_url;
	/**
	 * Parallel lists filled in step by getListData: entry i of each holds the title, source id and
	 * image of the same video.
	 */
	List<String> titletext;
	List<String> urlstext;
	List<String> imgtext;
	private String AD_UNIT_ID_INSERTIAL;
	private HandleJSON jsonHandler;
	String title;
	String similarVidoesUrl;
	private StartAppAd startAppAd = new StartAppAd(this);
	private InterstitialAd interstitial;
	Boolean isDataShow = false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting a window feature must happen before setContentView, which is why the layout
		// is only set at the end of onCreate.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR); 
		Log.i("MAIN_AXITI", "main activity");
		titletext = new ArrayList<String>();
		urlstext = new ArrayList<String>();
		imgtext = new ArrayList<String>();
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#AF0000")));
	
		// Without a network nothing is loaded: the list stays empty and only a centred toast is
		// shown.
		if(isConnected()){
			Toast.makeText(this, "Please be patience while data is loading....", Toast.LENGTH_LONG).show();
			// The saved state is passed on so LoaderConfig can hand it to StartAppAd.showSplash.
			new LoaderConfig(MainActivity.this, savedInstanceState).execute();
		}else{
			Toast toast= Toast.makeText(MainActivity.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}


		
	
		// Setting the layout after the loader starts still works, because R.id.list is looked up
		// only later, in setListData, from LoadingData.onPostExecute on the UI thread.
		setContentView(R.layout.activity_main);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	protected boolean isAlwaysExpanded() {
		return false;
	}

	
	/**
	 * Returns true only when an active network exists and reports itself connected; a null
	 * NetworkInfo means no default network and gives false.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	/**
	 * Runs on the UI thread from LoadingData.onPostExecute. It attaches a new adapter over
	 * CustomListViewValuesArr and then appends one ListModel per entry of imgtext, reading
	 * urlstext and titletext at the same index, so all three lists must be at least as long as
	 * imgtext.
	 */
	public void setListData() {
		activity = this;
		Resources res = getResources();
		list = (ListView) findViewById(R.id.list);
		adapter = new CustomAdapter(activity, CustomListViewValuesArr,
				res);
		list.setAdapter(adapter);

		for (int i = 0; i < imgtext.size(); i++) {
			final ListModel item = new ListModel();
			while (jsonHandler.parsingComplete);
			item.setUrl(urlstext.get(i));
			item.setTitle(titletext.get(i));
			item.setImage(imgtext.get(i));
			CustomListViewValuesArr.add(item);
		}

	}

	/**
	 * Runs on LoadingData's worker thread. It builds a HandleJSON for base_url, starts fetchJSON
	 * and copies entries 0 to 14 of each HandleJSON list; 15 matches limit=15 in the query. A
	 * shorter response throws IndexOutOfBoundsException, which LoadingData.doInBackground catches
	 * and prints.
	 */
	public void getListData() {
		jsonHandler = new HandleJSON(base_url);
		jsonHandler.fetchJSON();
		for (int i = 0; i < 15; i++) {
			while (jsonHandler.parsingComplete);
				jsonHandler.Listitems();
				titletext.add(jsonHandler.Listitems().get(i));
				urlstext.add(jsonHandler.Listurls().get(i));
				imgtext.add(jsonHandler.Listimages().get(i));
			
		}
	}

	/**
	 * Saves the tapped row index for LoadingVideos and starts that task only when a network is
	 * connected; otherwise it shows the same centred toast as onCreate.
	 */
	public void onItemClick(int mPosition) {
		item_postion = mPosition;
		if(isConnected()){
			new LoadingVideos().execute();

		}else{
			Toast toast= Toast.makeText(MainActivity.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	@Override
	public void onBackPressed() {

		// When the user hits the back button, show an interstitial on close
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	// ==============================================================================================================
	// Async Task To download data from server =========================================================================
	// ==============================================================================================================
	private class LoaderConfig extends AsyncTask<String, Void, Boolean> {
		/**
		 * Kept for onPostExecute, which needs the context for StartAppSDK.init and the
		 * interstitial, and the bundle for the splash.
		 */
		Context context;
		Bundle saveIns;
		/**
		 * This local dialog shadows the activity's pDialog, so it stays separate from the dialogs
		 * that LoadingData and LoadingVideos store in the outer field.
		 */
		ProgressDialog pDialog;

		public LoaderConfig(Context activity , Bundle savedInstance) {
				context = activity;
				saveIns = savedInstance;

		}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Loading Some fun for you .....");
			// Unlike the other loaders, this dialog can be cancelled with back; cancelling only
			// hides it and does not stop the task.
			pDialog.setCancelable(true);
			pDialog.show();

		}

		/**
		 * fetching the app configuration
		 * */
		protected Boolean doInBackground(String... args) {
			// Runs on the worker thread; onPostExecute afterwards reads its settings from
			// ConfigData.
			ConfigureMod mod = new ConfigureMod(context,"http://content.videoapp.example/api/app/config?id=238");
			mod.fetchDataFromConfig();
			
			// onPostExecute never reads this value.
			return false;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Each endpoint is rebuilt from the configured API root. For a root R, base_url
			// becomes R/youtubevideos/get_random_videos?q=1&limit=15, and the video and similar
			// URLs end in a query key so LoadingVideos can append a row's source id.
			AD_UNIT_ID_INSERTIAL = ConfigData.getAddmobId();
			base_url = ConfigData.getApi_url()+"/youtubevideos/get_random_videos?q=1&limit=15";
			video_base_url = ConfigData.getApi_url()+"/youtubevideos/get_video?source_link=";
			similar_base_url = ConfigData.getApi_url()+"/youtubevideos/get_similer?vid=";
			// Default similar-videos address, used until LoadingVideos appends the chosen id.
			similarVidoesUrl = similar_base_url;
			StartAppSDK.init(context, ConfigData.getStartappDevId(), ConfigData.getStartappAppId());
			
			// The interstitial starts loading here, but the listener that shows it is attached
			// only further down in this method.
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(AD_UNIT_ID_INSERTIAL);
			
			
			// Create ad request for full screen image Ad
			AdRequest adRequestinsertial = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitial.loadAd(adRequestinsertial);

			StartAppAd.showSplash(MainActivity.this, saveIns,new SplashConfig()
            .setTheme(Theme.BLAZE)    //set theme
            .setMaxAdDisplayTime(MaxAdDisplayTime.LONG)
            .setLogo(R.drawable.chachabota_icon));
			
			StartAppAd.showSlider(MainActivity.this);
			  // On API levels above GINGERBREAD, replaces the UI thread's StrictMode policy with
			  // one that permits all operations, network access included.
			  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				    StrictMode.setThreadPolicy(policy);
				    
				}
			
			// Shows the interstitial as soon as it finishes loading, checking isLoaded again
			// before calling show.
			interstitial.setAdListener(new AdListener() {
			    @Override
			    public void onAdLoaded() {
			        if (interstitial.isLoaded()) {
			        	interstitial.show();
			        }
			    }
			});
			// LoadingData starts only after base_url has been rebuilt from the configuration, so
			// it queries the configured endpoint rather than the initial default.
			new LoadingData().execute();
			pDialog.dismiss();
		}
	}
	
	/**
	 * Alternative loader that fetches configuration when connected and then calls setListData.
	 * Unlike LoaderConfig, it does not rebuild endpoints or set up ads.
	 */
	class LoadingConfigModule extends AsyncTask<String, Void, Boolean> {
		Context context;
		Bundle saveIns;
		ProgressDialog pDialog;

		public LoadingConfigModule(Context activity , Bundle savedInstance) {
				context = activity;
				saveIns = savedInstance;

		}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Please Be Patience We are Loading Some fun for you .....");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		/**
		 * fetching the app configuration
		 * */
		protected Boolean doInBackground(String... args) {

			try {
				// Connectivity is checked on the worker thread, and the toast is posted with
				// runOnUiThread because a Toast must be shown from a thread with a Looper.
				if(isConnected()){
					ConfigureMod mod = new ConfigureMod(context,"http://content.videoapp.example/api/app/config?id=84");
					mod.fetchDataFromConfig();

					}else{
						runOnUiThread(new Runnable() {
							public void run() {
								Toast toast= Toast.makeText(MainActivity.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						});
					}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(Boolean result) {
			setListData();
			pDialog.dismiss();
		}
	}

	/**
	 * Stores its dialog in the activity-level pDialog field, which LoadingVideos also writes.
	 */
	class LoadingData extends AsyncTask<String, Void, Boolean> {
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Please Be Patience We are Loading Some fun for you .....");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		/**
		 * getting All videos from url
		 * */
		protected Boolean doInBackground(String... args) {

			try {
				if(isConnected()){
				Log.i("Call", "call to "+base_url);
				// getListData reads base_url, which LoaderConfig has already replaced before
				// starting this task.
				getListData();

				}else{
					runOnUiThread(new Runnable() {
						public void run() {
							Toast toast= Toast.makeText(MainActivity.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					});
			}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// onPostExecute ignores the result, so null is returned whether or not loading
			// succeeded.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(Boolean result) {
			// setListData runs even after a failure and builds rows from whatever entries the
			// lists hold.
			setListData();
			pDialog.dismiss();
		}
	}

	/**
	 * Resolves the tapped row into a playable address and starts VideoPlayerActivity with it.
	 */
	class LoadingVideos extends AsyncTask<String, Void, Boolean> {
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Please Be Patience While Video is Loading .....");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		/**
		 * resolving the playable url of the selected video
		 * */
		protected Boolean doInBackground(String... args) {

			try {
				// item_postion indexes the same list the adapter shows; an invalid index throws
				// and is caught below.
				final ListModel tempValues = CustomListViewValuesArr
						.get(item_postion);
				// For a row whose url is abc, video_url ends in get_video?source_link=abc and
				// similarVidoesUrl ends in get_similer?vid=abc.
				video_url = video_base_url + tempValues.getUrl();
				Log.i("Call for vide","call for video gives url like this:"+video_url);
				similarVidoesUrl = similar_base_url+tempValues.getUrl();
				Log.i("CALLING_FOR_SIMILAR_VIDEOs","url is "+similarVidoesUrl);
				jsonHandler = new HandleJSON(video_url);
				jsonHandler.fetchVideo();
				// Only getFinalurl is read here; the player fetches similar videos again from the
				// URL passed in the intent.
				jsonHandler.fetchSimilarVideos();
				while (jsonHandler.parsingComplete)
					;
				// If anything above throws, this assignment is skipped and the field keeps its
				// previous value, which is null before the first successful lookup.
				final_video_url = jsonHandler.getFinalurl();
				System.out.println("Final video for playing"+final_video_url);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(Boolean result) {
			pDialog.dismiss();
			if (final_video_url == null) {
				Toast.makeText(MainActivity.this, "Video is Not Available", Toast.LENGTH_LONG).show();
				return;
			}

			Intent i = new Intent(MainActivity.this, VideoPlayerActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setClass(MainActivity.this, VideoPlayerActivity.class);
			// These extra keys, similervideo and url, are the ones VideoPlayerActivity reads in
			// getListData and PlayingVideo.
			i.putExtra("similervideo", similarVidoesUrl);
			i.putExtra("url", final_video_url);
			startActivity(i);

		}
	}
}
