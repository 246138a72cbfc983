/*
 * Shows an alarm's message text and, once the user confirms it, reports the confirmation and
 * returns to the home screen. onCreate saves the launching intent and application context in
 * fields, and the confirm listener later passes them to sendData. sendData builds a request URL
 * from the saved phone preference, the alarm id and the current time in seconds. If a network is
 * up, it sends the URL on the background Connection task; otherwise, or when the send fails, it
 * hands the same values to ServerDbHelper.addInfo.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.picoprep.alarm.ServerDbHelper;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AlarmMsgActivity extends Activity {
	ServerDbHelper db = new ServerDbHelper(getBaseContext());
	BroadcastReceiver broadcastReceiver = null;
	/**
	 * Set in onCreate. The Connection task uses it for its toasts and its offline store, and
	 * sendData receives it for the offline store.
	 */
	Context context;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_msg);
		
		context = getApplicationContext();
		intent = getIntent();

		TextView text_msg = (TextView) findViewById(R.id.t1);
		// The message comes from the "msg" extra that AlarmMsgReceiver copies into the intent.
		text_msg.setText(intent.getStringExtra("msg"));
		
		Log.d("alarm ID", "Main Alarm Id" + intent.getIntExtra("alarmId", 0));

		Button confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null last argument makes sendData build the confirmation URL itself; alarmId
				// falls back to 0 when the extra is missing.
				sendData(context, intent, intent.getIntExtra("alarmId", 0), null);
				finish();
				
				Intent mainIntent = new Intent(AlarmMsgActivity.this,
						HomeActivity.class);
				startActivity(mainIntent);
			}
		});
	}

	// A reminder tapped while an earlier one is on top comes here (SINGLE_TOP): show and confirm it.
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		setIntent(newIntent);
		intent = newIntent;
		((TextView) findViewById(R.id.t1)).setText(intent.getStringExtra("msg"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.alarm_msg, menu);
		return true;
	}

	/**
	 * A non-null givenUrl is used as the request URL as given, in place of the built one. The
	 * offline branch still stores the phone, id and time either way.
	 */
	public void sendData(Context context, Intent intent, int alarmId, String givenUrl) {
		Log.d("alarm ID", "Main Alarm Id " + alarmId);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// When no phone is saved, the literal text "null" goes into the URL and into the stored
		// record.
		String user_phone = prefs.getString("phone", "null");
		
		// generate a time
		Long time;
		Calendar cal = Calendar.getInstance();
		// Dividing milliseconds by 1000 gives whole epoch seconds, e.g. 12,345,678 ms becomes
		// 12,345.
		time = cal.getTimeInMillis() / 1000;

		String url;

		// if it's called directly from click
		if (givenUrl == null) {
			url = "http://server.example/picoprep/php/client_alarm.php?pn="+ Uri.encode(user_phone) + "&alid=" + alarmId + "&t=" + time;
		} else {
			url = givenUrl;
		}

		Log.d("URL ", url);
		// The phone is escaped above; spaces in a given URL are escaped here.
		url = url.replace(" ", "%20");

		if (isOnline()) {
			new Connection(user_phone, alarmId, time).execute(url);
		} else {

			// add to db
			ServerDbHelper db = new ServerDbHelper(context);
			db.addInfo(user_phone, alarmId, time);
		}
	}

	private class Connection extends AsyncTask<String, Void, String> {
		private Exception exception;
		private final String phone;
		private final int id;
		private final long time;

		Connection(String phone, int id, long time) {
			this.phone = phone;
			this.id = id;
			this.time = time;
		}

		@Override
		protected String doInBackground(String... url) {

			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url[0]);
				String text;
				try {
					HttpResponse rp = client.execute(get);
					StatusLine statusLine = rp.getStatusLine();

					if (statusLine.getStatusCode() == 200) {
						text = "Done";
					} else {
						text = "Error while Connecting...";
					}
				} catch (ClientProtocolException e) {
					text = "Error while Connecting...";
				} catch (IOException e) {
					text = "Error while Connecting...";
				} catch (Exception e) {
					text = e.toString();
				}
				client.getConnectionManager().shutdown();
				return text;

			} catch (Exception e) {
				this.exception = e;
				return null;
			}
		}

		// Android makes toasts on the main thread only, so the answer shows here. A confirmation
		// that was not sent is stored as when offline.
		@Override
		protected void onPostExecute(String text) {
			if (text != null) {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
			if (!"Done".equals(text)) {
				new ServerDbHelper(context).addInfo(phone, id, time);
			}
		}
	}

	/**
	 * A network that is still connecting counts as online; no active network yields false and
	 * sends sendData down the database branch.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
