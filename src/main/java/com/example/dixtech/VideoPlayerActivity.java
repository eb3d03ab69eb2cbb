/*
 * Plays a video whose address arrives in the launching intent and lists up to three similar videos
 * beneath it. onCreate starts PlayingVideo, which reads the url extra and hands it to the
 * VideoView. When a network is present, onCreate also starts LoadingData, which fetches the
 * similervideo URL through HandleJSON into three parallel lists; setListData turns these into rows
 * for CustomAdapterSimilerVideo. Tapping a row runs LoadingVideos, which resolves that video's
 * playable address, finishes this instance and starts a new one with fresh extras.
 */
package com.example.dixtech;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dixtech.chachabootapunjabitotay.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends Activity {
	Intent incomingIntent;
	String final_video_url;
	int item_postion;
	CustomAdapterSimilerVideo adapter;
	HandleJSON jsonHandler;
	String video_url;
	ListView list;
	/**
	 * Built when the instance is created, so ConfigData must already hold the API root;
	 * LoadingVideos appends a row's source id to it.
	 */
	private String video_base_url = ConfigData.getApi_url()+"/youtubevideos/get_video?source_link=";

	/**
	 * Rows shown in the similar-videos list; LoadingVideos indexes it by item_postion.
	 */
	public ArrayList<ListModel> CustomListViewValuesArr = new ArrayList<ListModel>();
	String similer_videos;
	private ProgressDialog pDialog;
	private StartAppAd startAppAd = new StartAppAd(this);

	private VideoView vView;

	String play_video_url;
	/**
	 * Parallel lists filled by getListData; entry i of each belongs to the same video.
	 */
	List<String> titletext;
	List<String> urlstext;
	List<String> imgtext;
	public VideoPlayerActivity activity = null;
	protected static final String TAG = "DownloadMgr";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// StartApp is initialised again here with the configured ids before the layout is set.
		StartAppSDK.init(this, ConfigData.getStartappDevId(), ConfigData.getStartappAppId());
		setContentView(R.layout.videoplayer_xml);
		titletext = new ArrayList<String>();
		urlstext = new ArrayList<String>();
		imgtext = new ArrayList<String>();
		// Keeps the screen on for the whole window; PlayingVideo additionally sets keep-screen-on
		// on the VideoView.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		incomingIntent = getIntent();
		// PlayingVideo starts regardless of connectivity, because it only reads the intent extra.
		new PlayingVideo().execute();
		
	
		 // Similar videos load only with a network; otherwise the list stays empty.
		 if(isConnected()){
				Toast.makeText(this, "Please be patience while data is loading....", Toast.LENGTH_LONG).show();
				new LoadingData().execute();
			}else{
				Toast toast= Toast.makeText(VideoPlayerActivity.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		 
		
	}

	
	/**
	 * Same check as MainActivity's: true only for a non-null active network that reports itself
	 * connected.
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
	 * Runs on the UI thread after LoadingData. It attaches a new CustomAdapterSimilerVideo over
	 * CustomListViewValuesArr and appends one ListModel per entry of imgtext, so urlstext and
	 * titletext must be at least as long.
	 */
	public void setListData() {
		activity = this;
		Resources res = getResources();
		list = (ListView) findViewById(R.id.similer_list);
		adapter = new CustomAdapterSimilerVideo(activity,
				CustomListViewValuesArr, res);
		list.setAdapter(adapter);
	
		
		for (int i = 0; i < imgtext.size(); i++) {
			final ListModel item = new ListModel();
			// Spins while parsingComplete is true and continues once HandleJSON clears it.
			while (jsonHandler.parsingComplete)
				;
			item.setUrl(urlstext.get(i));
			item.setTitle(titletext.get(i));
			item.setImage(imgtext.get(i));
			CustomListViewValuesArr.add(item);
		}

	}

	/**
	 * Runs on LoadingData's worker thread. It reads the similar-videos URL from the intent and
	 * copies the first three entries of similertitle, similerurls and similerimages. Fewer than
	 * three results throw IndexOutOfBoundsException, which doInBackground catches, keeping only
	 * the entries already copied.
	 */
	public void getListData() {
		similer_videos = incomingIntent.getStringExtra("similervideo");
		System.out.println("url for similar videos: "+similer_videos);
		jsonHandler = new HandleJSON(similer_videos);

		jsonHandler.fetchSimilarVideos();
	
		for (int i = 0; i < 3; i++) {
			while (jsonHandler.parsingComplete)
				;
			titletext.add(jsonHandler.similertitle.get(i));
			urlstext.add(jsonHandler.similerurls.get(i));
			imgtext.add(jsonHandler.similerimages.get(i));

		}
	}

	/**
	 * Saves the tapped index for LoadingVideos and starts that task only when a network is
	 * connected.
	 */
	public void onItemClick(int mPosition) {
		System.out.println("Exception 1");
		item_postion = mPosition;
		if(isConnected()){
			System.out.println("Exception 2");
			new LoadingVideos().execute();
			System.out.println("Exception 3");
		}else{
			Toast toast= Toast.makeText(VideoPlayerActivity.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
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
	// ===================================================================================
	// ==================================== Similar Data =====================================
	// ===================================================================================
	class LoadingData extends AsyncTask<String, Void, Boolean> {
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog goes into the activity field that LoadingVideos also writes.
			pDialog = new ProgressDialog(VideoPlayerActivity.this);
			pDialog.setMessage("Please wait while video is loading........");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		/**
		 * getting the similar videos from url
		 * */
		protected Boolean doInBackground(String... args) {

			try {
				if(isConnected()){
				getListData();
				}else{
					runOnUiThread(new Runnable() {
						public void run() {
							Toast toast= Toast.makeText(VideoPlayerActivity.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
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
			// setListData runs even when fetching failed, listing whatever entries were copied.
			setListData();
			pDialog.dismiss();
		}
	}
	// ==================================================================================
	// ================================== Other Videos  ===================================
	// ==================================================================================

	class LoadingVideos extends AsyncTask<String, Void, Boolean> {
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(VideoPlayerActivity.this);
			pDialog.setMessage("Please Be Patience While Video is Loading .....");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		/**
		 * resolving the playable url of the selected video
		 * */
		protected Boolean doInBackground(String... args) {

			try {
				// An invalid index throws here and is caught below, leaving final_video_url as it
				// was.
				final ListModel tempValues = CustomListViewValuesArr
						.get(item_postion);
				video_url = video_base_url + tempValues.getUrl();
				jsonHandler = new HandleJSON(video_url);
				// This lookup uses the fetchPlaySimilerVideo and getSimilerFinalurl pair on
				// HandleJSON, not the fetchVideo and getFinalurl pair that MainActivity uses.
				jsonHandler.fetchPlaySimilerVideo();
				while (jsonHandler.parsingComplete)
					;
				final_video_url = jsonHandler.getSimilerFinalurl();
				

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
			// A null address stops here with a toast, and the current player keeps running.
			if (final_video_url == null) {
				Toast.makeText(VideoPlayerActivity.this, "Video is Not Available", Toast.LENGTH_LONG).show();
				return;
			}
			System.out.println("Before Exception");
			Intent i = new Intent(VideoPlayerActivity.this, VideoPlayerActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setClass(VideoPlayerActivity.this,
					VideoPlayerActivity.class);
			// The next player's similar-videos URL is rebuilt from ConfigData for the tapped row;
			// a row id abc gives the API root followed by /youtubevideos/get_similer?vid=abc.
			i.putExtra("similervideo", ConfigData.getApi_url()+"/youtubevideos/get_similer?vid="+CustomListViewValuesArr.get(item_postion).getUrl());
			i.putExtra("url", final_video_url);
			System.out.println("Middle Exception");
			// finish closes this player so the newly started instance replaces it instead of
			// stacking above it.
			finish();
			startActivity(i);
			System.out.println("After Exception");
		}
	}

	// =========================================================================================
	// ==================================== Video player =======================================
	// =========================================================================================

	class PlayingVideo extends AsyncTask<String, Void, Boolean> {
		/**
		 * Local dialog that shadows the activity's pDialog; it is prepared but not shown, and only
		 * dismissed in onPostExecute.
		 */
		ProgressDialog pDialog;

		/**
		 * Before starting background thread prepare the progress dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(VideoPlayerActivity.this);
			pDialog.setMessage("Video is buffring  .....");
			pDialog.setCancelable(false);

		}

		/**
		 * reading the incoming video url
		 * */
		protected Boolean doInBackground(String... args) {

			try {

				// Only reads the url extra set by the caller; if the extra is missing,
				// play_video_url is null.
				play_video_url = incomingIntent.getStringExtra("url");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task set the url on the player and Dismiss the progress dialog
		 * **/
		protected void onPostExecute(Boolean result) {

			// Runs on the UI thread once the extra has been read. The VideoView gets the URI,
			// focus and a MediaController for play, pause and seek before start is called.
			vView = (VideoView) findViewById(R.id.vview);
			vView.setVideoURI(Uri.parse(play_video_url));
			vView.setKeepScreenOn(true);
			vView.requestFocus();
			MediaController vidControl = new MediaController(
					VideoPlayerActivity.this);
			vView.setMediaController(vidControl);
			vView.start();
			pDialog.dismiss();
		}
	}

}
