/*
 * Shows the home screen's reading progress from stored preferences and downloads 365 numbered
 * audio files into a chosen folder behind a progress dialog. onCreateView binds the views and
 * builds the dialog and a first DownloadTask. getFileFromUrl then clears old files, picks
 * installPath and checks free space before download() starts a fresh DownloadTask. The task writes
 * into installPath, a fragment field read on the worker thread, so installPath must be set before
 * execute. A full run stores DOWNLOADED as true, onResume shows the completion label whenever that
 * flag is set, and deleteFiles stores it as false.
 */
package net.norlebex.bible.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.norlebex.bible.GlobalApplication;
import net.norlebex.bible.R;
import net.norlebex.bible.config.C;
import net.norlebex.bible.util.PreferenceIO;

public class HomeFragment extends Fragment {
	public static final String TAG = "HomeFragment";

	private ImageButton img365Icon, img1YearIcon;
	private ImageView img365Ing, img1YearIng;
	/**
	 * Counters for the daily plan and the ten-times plan; onResume refills all of them from
	 * preferences on every resume.
	 */
	private TextView textHome365Date, textNorleBexSungKyungPhase, text1YearDesc,
			text1YearNorleBexSungKyungProgress, text10TimesCount, text1YearDay;

	private TextView textStartDateData, textEndDateData;

	/**
	 * Date row, shown only while IS_10_TIME_SETTED is true; otherwise text1YearDesc takes its
	 * place.
	 */
	private ViewGroup layoutDate;

	/**
	 * Application object cast from the activity's application context; getFileFromUrl reads its
	 * getSize() to choose the install folder.
	 */
	public GlobalApplication globalApplication;

	// progress dialog
	ProgressDialog mProgressDialog;
	/**
	 * Task behind the dialog's cancel paths and getFileFromUrl; download() replaces it on every
	 * start, so it must be non-null before either runs.
	 */
	DownloadTask downloadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		// MainActivity handles a rotation itself and saves no fragment state, so a rotation keeps
		// this view as it is and any other recreation starts a new home fragment.
		setRetainInstance(true);

		globalApplication = (GlobalApplication) getActivity()
				.getApplicationContext();

		img365Icon = (ImageButton) v.findViewById(R.id.img365Icon);
		img365Ing = (ImageView) v.findViewById(R.id.img365Ing);
		textHome365Date = (TextView) v.findViewById(R.id.textHome365Date);
		textNorleBexSungKyungPhase = (TextView) v
				.findViewById(R.id.textNorleBexSungKyungPhase);

		layoutDate = (ViewGroup) v.findViewById(R.id.layoutDate);
		text1YearDesc = (TextView) v.findViewById(R.id.text1YearDesc);
		img1YearIcon = (ImageButton) v.findViewById(R.id.img1YearIcon);
		img1YearIng = (ImageView) v.findViewById(R.id.img1YearIng);
		text10TimesCount = (TextView) v.findViewById(R.id.text10TimesCount);
		text1YearDay = (TextView) v.findViewById(R.id.text1YearDay);
		text1YearNorleBexSungKyungProgress = (TextView) v
				.findViewById(R.id.text1YearNorleBexSungKyungProgress);
		textStartDateData = (TextView) v.findViewById(R.id.textStartDateData);
		textEndDateData = (TextView) v.findViewById(R.id.textEndDateData);
		textDownTitle2 = (TextView) v.findViewById(R.id.textDownTitle2);

		// progress dialog setting
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog
				.setIconAttribute(android.R.attr.alertDialogIcon);
		mProgressDialog.setTitle(getString(R.string.text_home_down));
		mProgressDialog.setIndeterminate(true);
		// A horizontal bar stays indeterminate until the first onProgressUpdate switches it to a
		// 0-100 bar.
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		// cancel() on the dialog fires the OnCancelListener below, which deletes the files; the
		// task is also stopped here with interruption and the completion label hidden.
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				"취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mProgressDialog.cancel();
						downloadTask.cancel(true);
						hideDownloadComplete();
					}
				});
		// Created here so the cancel listener and getFileFromUrl always find a task; this instance
		// itself is never executed, because download() always cancels it and builds a new one.
		downloadTask = new DownloadTask(getActivity());
		// On dialog cancel, clears the keep-screen-on flag set in onPreExecute, empties every
		// download folder through deleteFiles (which stores DOWNLOADED false) and stops the task.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (downloadTask != null) {
					getActivity().getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					downloadTask.deleteFiles();
					downloadTask.cancel(true);
					hideDownloadComplete();
				}
			}
		});

		return v;
	}

	/**
	 * Entry point for a download: clears old files, creates the shared folder (returning early if
	 * that fails), picks installPath, measures free space and starts download() only if a volume
	 * has room.
	 */
	public void getFileFromUrl() {
		// 다운로드 시작
		if (downloadTask != null) {
			downloadTask.deleteOldFiles();
		}
		File root = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "net.norlebex.bible");
		if (!root.exists()) {
			if (!root.mkdirs()) {
				return;
			}
		}
	
		// Above API 29, and unless getSize() is "10", files go to the shared "net.norlebex.bible"
		// folder; otherwise they go to the app's own music directory.
		if (Build.VERSION.SDK_INT > 29 && !globalApplication.getSize().equals("10")) {
			installPath = root.getPath();
		} else {
			installPath = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
					+ "";
		}
		Log.d("=========", installPath);
		// Both stay 0 for a volume that is not measured, so the space check below treats that
		// volume as too small.
		long bytesAvailable_ext = 0;
		long bytesAvailable_int = 0;
		// Any exception while measuring space or creating folders lands in the catch, which still
		// starts the download.
		try {
			//1. 외장 디바이스 검색
			if(C.IS_EXTERNAL_SD_EXIST){
				// 1-1. 외장 디바이스 여유 공간 확인
				StatFs statFs_ext = new StatFs(C.EXTERNAL_SD_PATH);
				long ext_blocks = statFs_ext.getFreeBlocks();
				// ext_blocks is a long, so the product is computed in long arithmetic and does not
				// wrap.
				bytesAvailable_ext = statFs_ext.getBlockSize() * ext_blocks;
				Log.d("########", ">>>> external Available : "
						+ bytesAvailable_ext);
				
				// 1-2. 내부 디바이스 여유 공간 확인
				StatFs statFs_int = new StatFs(Environment
						.getExternalStorageDirectory().getPath());
				int int_blocks = statFs_int.getFreeBlocks();
				// Both factors are widened before multiplying; for example 4096-byte blocks times
				// 1,000,000 free blocks is 4,096,000,000, which is beyond the int range.
				bytesAvailable_int = (long) statFs_int.getBlockSize() * (long) int_blocks;
				Log.d("########", ">>>> internal Available : "
						+ bytesAvailable_int);
				Log.d("########", ">>>> C.DOWNLOAD_NEC_SIZE : " + C.DOWNLOAD_NEC_SIZE);
				
				
				// With at least C.DOWNLOAD_NEC_SIZE (1 GiB) free on the external card, the path is
				// redirected by replacing "/sdcard/" with "/sdcard/external_sd/". A path without
				// that literal text is left unchanged.
				if (bytesAvailable_ext >= C.DOWNLOAD_NEC_SIZE) {
					if(installPath != null){
						installPath = installPath.replace("/sdcard/", "/sdcard/external_sd/");
					}
					Log.e("", "bytesAvailable_ext >= C.DOWNLOAD_NEC_SIZE installPath = " + installPath);
					
				}
				
			//2.외장 디바이스가 존재하지 않는 경우 
			} else {
				// 2-1. 내부 디바이스 여유 공간만 확인
				StatFs statFs_int = new StatFs(Environment
						.getExternalStorageDirectory().getPath());
				int int_blocks = statFs_int.getFreeBlocks();
				bytesAvailable_int = (long) statFs_int.getBlockSize()
						* (long) int_blocks;
				Log.d("########", ">>>> internal Available : "
						+ bytesAvailable_int);
				Log.d("########", ">>>> C.DOWNLOAD_NEC_SIZE : " + C.DOWNLOAD_NEC_SIZE);
			}
			
			Log.e("", "installPath = " + installPath);
			File downLoadDir = new File(installPath);
			if(!downLoadDir.exists()){
				downLoadDir.mkdirs();
			}
			
			// An empty .nomedia file tells the Android media scanner to skip this folder, so the
			// downloaded audio stays out of media libraries.
			File nomedia = new File(installPath +"/.nomedia");
			if(!nomedia.exists()){
				nomedia.createNewFile();
			}
			
			// The download proceeds if either volume has at least C.DOWNLOAD_NEC_SIZE; without an
			// external card bytesAvailable_ext stays 0, so the internal figure alone decides.
			if (bytesAvailable_int < C.DOWNLOAD_NEC_SIZE && bytesAvailable_ext < C.DOWNLOAD_NEC_SIZE) {
				Toast.makeText(getActivity(), getString(R.string.text_home_down_check_space), Toast.LENGTH_LONG).show();
			} else {
				download();
			}
		} catch (Exception e) {
			download();
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Download folder, set by getFileFromUrl on the main thread and read by
	 * DownloadTask.doInBackground for every file it writes.
	 */
	private String installPath = "";
	
	/**
	 * Always starts a new task, because an AsyncTask can execute only once; the previous task is
	 * cancelled first. downloadTask must be non-null on entry, which onCreateView ensures.
	 */
	private void download(){
		if (downloadTask.isCancelled()) {
			downloadTask = null;
		}
		
		if (downloadTask == null) {
			downloadTask = new DownloadTask(getActivity());
		} else {
			downloadTask.cancel(true);
			downloadTask = new DownloadTask(getActivity());
		}
		
		downloadTask.execute("http://media.example/tong/wma/norlebex%20(#).wma");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onResume() {

		// Each resume rereads every flag and counter, so progress saved on other screens shows
		// when the user returns.
		if (PreferenceIO.loadPreferenceBoolean(getActivity(), "IS_365_STARTED")) {
			// already started
			img365Ing.setVisibility(View.VISIBLE);
			img365Icon.setBackgroundResource(R.drawable.home_365_icon_sel);
		} else {
			// not started
			img365Ing.setVisibility(View.INVISIBLE);
			img365Icon.setBackgroundResource(R.drawable.home_365_icon_nor);
		}

		// A value of -1 is treated as nothing saved; any other value indexes C.obj365 directly.
		int progress365 = PreferenceIO.loadPreferenceInt(getActivity(),
				"PROGRESS_365");
		if (progress365 != -1) {
			String dayText = C.obj365[progress365].getDay();
			// Pads the day to three digits: "7" becomes "007", "42" becomes "042", and longer text
			// is kept as is.
			if (dayText.length() == 1) {
				dayText = "00" + dayText;
			} else if (dayText.length() == 2) {
				dayText = "0" + dayText;
			}

			textHome365Date.setText(dayText);
			textNorleBexSungKyungPhase.setText(C.obj365[progress365].getPhase());
		} else {
			textHome365Date.setText("001");
			textNorleBexSungKyungPhase.setText(C.obj365[0].getPhase());
		}

		if (PreferenceIO.loadPreferenceBoolean(getActivity(),
				"IS_10_TIME_SETTED")) {
			// already started
			layoutDate.setVisibility(View.VISIBLE);
			text1YearDesc.setVisibility(View.GONE);
			img1YearIcon.setBackgroundResource(R.drawable.home_10_time_listen_sel);
			img1YearIng.setVisibility(View.VISIBLE);

			int numProgress = PreferenceIO.loadPreferenceInt(getActivity(),
					"TEN_TIME_NUM");

			if (numProgress != -1) {
				// Pads to two digits: 3 becomes "03", while 12 stays "12".
				String dayText = numProgress + "";
				if (dayText.length() == 1) {
					dayText = "0" + dayText;
				}
				text10TimesCount.setText(dayText);
			}

			int dayProgress = PreferenceIO.loadPreferenceInt(getActivity(),
					"TEN_TIME_DAY");
			if (dayProgress != -1) {
				String dayText = dayProgress + "";
				if (dayText.length() == 1) {
					dayText = "0" + dayText;
				}
				text1YearDay.setText(dayText);
			}

			// TEN_TIME_DAY counts from 1, so day 1 reads C.obj10times[0]; the "일" character is
			// removed from the phase text.
			if (dayProgress != -1)
				text1YearNorleBexSungKyungProgress.setText(C.obj10times[dayProgress - 1]
						.getPhase().replace("일", ""));

			// Dates are stored per round under keys prefixed by the round number, e.g. round 3
			// reads "3TEN_TIME_NUM_START_DATE"; with no saved round the prefix is "-1".
			String start_date = PreferenceIO.loadPreferenceString(getActivity(), numProgress + "TEN_TIME_NUM_START_DATE");
			if (start_date == null || start_date.equals(""))
				textStartDateData.setText("--/--/--");
			else
				textStartDateData.setText(start_date);

			String end_date = PreferenceIO.loadPreferenceString(getActivity(), numProgress + "TEN_TIME_NUM_END_DATE");
			if (end_date == null || end_date.equals(""))
				textEndDateData.setText("--/--/--");
			else
				textEndDateData.setText(end_date);

		} else {
			// Plan not set: show the description instead of the date row and reset every counter
			// to its default string.
			layoutDate.setVisibility(View.GONE);
			text1YearDesc.setVisibility(View.VISIBLE);
			img1YearIcon.setBackgroundResource(R.drawable.home_10_time_listen_nor);
			img1YearIng.setVisibility(View.INVISIBLE);

			text10TimesCount.setText(getString(R.string.text_home_def_1_year_num));
			text1YearDay.setText(getString(R.string.text_home_def_1_year_day));
			text1YearNorleBexSungKyungProgress.setText(getString(R.string.text_home_def_1_year_phase));
			textStartDateData.setText(getString(R.string.text_home_def_1_year_date));
			textEndDateData.setText(getString(R.string.text_home_def_1_year_date));
		}
		// Only a true flag changes the label here; a false flag leaves its visibility as it was.
		if (PreferenceIO.loadPreferenceBoolean(getActivity(), "DOWNLOADED")) {
			showDownloadComplete();
		}
		super.onResume();
	}

	private void showDownloadComplete() {
		textDownTitle2.setVisibility(View.VISIBLE);
	}

	private void hideDownloadComplete() {
		textDownTitle2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Completion label, shown after a full download or when DOWNLOADED is stored; hidden when a
	 * download starts, fails or is cancelled, and when old shared files are deleted.
	 */
	private TextView textDownTitle2;

	/**
	 * Runs the 365-file download on a worker thread, while onPreExecute, onProgressUpdate and
	 * onPostExecute run on the main thread and drive the fragment's dialog and label. It reads the
	 * fragment's installPath and mProgressDialog directly and calls getActivity() for preferences
	 * and the window. zip and unzip share BUFFER_SIZE and are separate helpers.
	 */
	class DownloadTask extends AsyncTask<String, Integer, String> {

		private Context context;
		private PowerManager.WakeLock mWakeLock;

		public DownloadTask(Context context) {
			this.context = context;
		}

		/**
		 * Fetches files 1 to 365 in turn; the first non-200 response, exception or cancel ends the
		 * whole loop with a message string, and only a full run stores DOWNLOADED and returns
		 * null, which onPostExecute reads as success.
		 */
		@Override
		protected String doInBackground(String... sUrl) {
			InputStream input = null;

			OutputStream output = null;
			HttpURLConnection connection = null;

			String root = "";

			// Files are numbered 1 to 365. For i = 0 the URL ends in "norlebex%20(1).wma" and the
			// file is saved as "norlebex (1).wma" under installPath.
			for (int i = 0; i < 365; i++) {
				try {

					URL url = new URL("http://media.example/tong/wma/norlebex%20(#).wma"
							.replaceAll("#", (i + 1) + ""));

					connection = (HttpURLConnection) url.openConnection();

					// Timeouts are in milliseconds: 30 seconds per read and 15 seconds to connect.
					connection.setReadTimeout(30000);
					connection.setConnectTimeout(15000);
					connection.connect();

					// expect HTTP 200 OK, so we don't mistakenly save error
					// report
					// instead of the file
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return "Server returned HTTP "
								+ connection.getResponseCode() + " "
								+ connection.getResponseMessage();
					}

					connection.getContentLength();

					// download the file
					input = connection.getInputStream();

					root = installPath + "/";
					output = new FileOutputStream(root
							+ "norlebex (#).wma".replaceAll("#", "" + (i + 1)));

					// Each read fills at most 4096 bytes, and only the count actually read is
					// written.
					byte data[] = new byte[4096];
					int count;
					while ((count = input.read(data)) != -1) {
						// stop when the task has been cancelled
						if (isCancelled()) {
							input.close();
							return "canceled";
						}

						output.write(data, 0, count);
					}

					// progress by number of finished files
					publishProgress((int) ((i + 1) * 100.0 / 365.0));

				} catch (Exception e) {
					// Any failure empties all download folders before returning the exception
					// text, so a failed run leaves no partial set behind.
					deleteFiles();
					e.printStackTrace();
					return e.toString();
				} finally {
					// Runs after every file, early returns included, closing the streams and the
					// connection; errors while closing are ignored.
					try {
						if (output != null)
							output.close();
						if (input != null)
							input.close();
					} catch (IOException ignored) {
					}

					if (connection != null)
						connection.disconnect();
				}
			}
			// Reached only when every one of the 365 files finished without an early return.
			PreferenceIO.savePreferenceBoolean(getActivity(), "DOWNLOADED",
					true);

			return null;
		}

		/**
		 * Deletes the files in Downloads/norlebex and then that folder. It empties the shared
		 * net.norlebex.bible folder but keeps the folder itself.
		 */
		private void deleteOldFiles() {
			// 이전 다운로드 자료 삭제
			File f_old = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			File file = new File(f_old.getAbsolutePath(), "norlebex");
			if (file.isDirectory()) {
				String[] children = file.list();
				for (int i = 0; i < children.length; i++) {
					new File(file, children[i]).delete();
				}
				file.delete();
			}

			String path = Environment.getExternalStorageDirectory()
					+ "/net.norlebex.bible/";
			File oldDirectory = new File(path);
			if (oldDirectory.exists() && oldDirectory.isDirectory()) {
				String[] oldChildren = oldDirectory.list();
				for (int i = 0; i < oldChildren.length; i++) {
					new File(oldDirectory, oldChildren[i]).delete();
				}
				// Files deleted from the shared folder, where the download puts them, no longer
				// count as downloaded.
				if (oldChildren.length > 0) {
					PreferenceIO.savePreferenceBoolean(getActivity(), "DOWNLOADED", false);
					hideDownloadComplete();
				}
			}
		}
		
		/**
		 * Empties four folders without removing them: the shared net.norlebex.bible folder and the
		 * app's music folder, each both as is and with "/sdcard/" rewritten to
		 * "/sdcard/external_sd/", which covers every place installPath can point; it then stores
		 * DOWNLOADED false whatever was found.
		 */
		private void deleteFiles() {
			String path2 =  (Environment.getExternalStorageDirectory()
					+ "/net.norlebex.bible").replace("/sdcard/", "/sdcard/external_sd/") + "/";
			File file2 = new File(path2);
			if (file2.exists() && file2.isDirectory()) {
				String[] children = file2.list();
				for (int i = 0; i < children.length; i++) {
					new File(file2, children[i]).delete();
				}
			}
			
			String path = Environment.getExternalStorageDirectory()
					+ "/net.norlebex.bible/";
			File file = new File(path);
			if (file.exists() && file.isDirectory()) {
				String[] children = file.list();
				for (int i = 0; i < children.length; i++) {
					new File(file, children[i]).delete();
				}
			}
			String path3 = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath().replace("/sdcard/", "/sdcard/external_sd/") + "/";
			File file3 = new File(path3);
			if (file3.exists() && file3.isDirectory()) {
				String[] children = file3.list();
				for (int i = 0; i < children.length; i++) {
					new File(file3, children[i]).delete();
				}
			}
			String path4 = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/";
			File file4 = new File(path4);
			if (file4.exists() && file4.isDirectory()) {
				String[] children = file4.list();
				for (int i = 0; i < children.length; i++) {
					new File(file4, children[i]).delete();
				}
			}
			PreferenceIO.savePreferenceBoolean(getActivity(), "DOWNLOADED",
					false);
		}

		/**
		 * Runs on the main thread before the work starts; the keep-screen-on flag set here is
		 * cleared by onPostExecute or by the cancel listener.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// keep the screen on while downloading
			getActivity().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			mProgressDialog.show();
			hideDownloadComplete();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

			// The first update turns the indeterminate bar into a 0-100 bar; later updates repeat
			// the same settings harmlessly.
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			mProgressDialog.dismiss();

			if (result != null) {
				AlertDialog temp_dal = new AlertDialog.Builder(getActivity())
						.setTitle(R.string.text_home_down)
						.setMessage(R.string.text_home_down_fail)
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialoginterface,
											int i) {

									}
								}).create();

				temp_dal.show();

				hideDownloadComplete();
			} else {
				AlertDialog temp_dal2 = new AlertDialog.Builder(getActivity())
						.setTitle(R.string.text_home_down)
						.setMessage(R.string.text_home_down_success)
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialoginterface,
											int i) {

									}
								}).create();

				temp_dal2.show();

				showDownloadComplete();
			}
		}

		public static final int BUFFER_SIZE = 1024;
		public static final String TAG = "ZipUtil";

		/**
		 * Writes each listed file as one entry named by the text after its last '/', e.g.
		 * "/a/b/c.wma" becomes "c.wma"; two inputs with the same file name give a duplicate entry
		 * name, which ZipOutputStream rejects with an exception.
		 */
		public void zip(String[] _files, String zipFileName) throws IOException {
			BufferedInputStream origin = null;
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipFileName)));
			try {
				byte data[] = new byte[BUFFER_SIZE];

				// Each input is closed in the inner finally before the next file opens; the outer
				// finally closes the archive even if a file fails.
				for (int i = 0; i < _files.length; i++) {
					FileInputStream fi = new FileInputStream(_files[i]);
					origin = new BufferedInputStream(fi, BUFFER_SIZE);

					try {
						ZipEntry entry = new ZipEntry(_files[i]
								.substring(_files[i].lastIndexOf("/") + 1));
						out.putNextEntry(entry);
						int count;

						while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
							out.write(data, 0, count);
						}
					} finally {
						origin.close();
					}
				}
			} finally {
				out.close();
			}
		}

		/**
		 * Extracts a zip file to a directory.
		 * 
		 * @param context
		 *            Unused.
		 * @param assetName
		 *            Path of the zip file.
		 * @param outputDirectory
		 *            Target directory for extracted files.
		 * @throws IOException
		 */

		public void unzip(Context context, String assetName,
				String outputDirectory) throws IOException {

			byte[] buffer = new byte[BUFFER_SIZE];
			try {

				// The trailing slash lets entry names be joined directly, e.g. "/x" and "a.wma"
				// give "/x/a.wma".
				if (!outputDirectory.endsWith("/")) {
					outputDirectory += "/";
				}

				// Create target directory.
				File directory = new File(outputDirectory);

				if (!directory.isDirectory()) {
					directory.mkdirs();
				}

				ZipInputStream in = new ZipInputStream(new BufferedInputStream(
						new FileInputStream(assetName), BUFFER_SIZE));

				try {
					ZipEntry ze = null;
					int nCount = 0;
					while ((ze = in.getNextEntry()) != null) {

						Log.e(TAG, "ze.getName() = " + ze.getName());
						String zn = outputDirectory + ze.getName();
						File f = new File(zn);

						// 프로그레스 진행률
						// 50% ~ 100%

						publishProgress(50 + (nCount + 1) * 50 / 365);
						nCount++;

						if (ze.isDirectory()) {
							if (!f.isDirectory())
								f.mkdirs();
						} else {
							// Parent folders are created first, so entries listed before their
							// directory entry can still be written.
							File pf = f.getParentFile();
							if (pf != null && !pf.isDirectory())
								pf.mkdirs();

							// append is false, so an existing file with the same name is
							// overwritten.
							FileOutputStream fout = new FileOutputStream(f,
									false);

							BufferedOutputStream bufout = new BufferedOutputStream(
									fout, BUFFER_SIZE);
							try {
								int len = 0;
								while ((len = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
									bufout.write(buffer, 0, len);
								}
							} finally {
								bufout.flush();
								bufout.close();
							}

							in.closeEntry();
						}
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.e("ZipUtil", "Unzip exception", e);
			}
		}

	}

}
