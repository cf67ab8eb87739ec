/*
 * Static helpers that send the app's HTTP requests, check connectivity, recognise token-expiry
 * replies, and store chat members and short links. The synchronous calls (performPostNetwork,
 * performGetNetwork, serverGetResponse) return the response body as a string, or null or an empty
 * string on failure. The performPost, performGet and performJsonPost variants run those calls in
 * an AsyncTask and report on the main thread: onSuccess for a non-null body, onCancel otherwise.
 * isTokenExpiry is the shared test that makes getAppVersionUpdate and the performPost tasks
 * refresh the access token through OAuthUtils and retry once, or log the user out when the refresh
 * returns an empty token. The static shortUrl field is the only state kept between calls.
 */
package com.rensatia.adv.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.JsonParseException;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.RefreshTokenTask;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.database.bean.beanimpl.IBOChatBeanImpl;
import com.rensatia.adv.downloadmodule.utilities.DialogUtils;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.IInviteViaTextListener;
import com.rensatia.adv.model.ibo.IBO;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.OAuthUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.config.buildconfig.BuildConfigurations;
import com.visionglobalinfo.professional.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SMNetworkUtility {

	/**
	 * Last result of getShortUrl; it is written from the worker thread that getShortUrl starts,
	 * and its old value is what getShortUrl returns if its wait is interrupted.
	 */
	public static String shortUrl;

	/**
	 * Returns true as soon as any network the ConnectivityManager reports is in the CONNECTED
	 * state, with WiMAX checked separately as a fallback; a null ConnectivityManager gives false.
	 */
	public static boolean isNetworkAvailable(Context aContext) {
		boolean connectionAvailable = false;
		ConnectivityManager conectivityManager = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conectivityManager != null) {
			NetworkInfo[] networkArray = conectivityManager.getAllNetworkInfo();
			if (networkArray != null) {
				// The loop does not break, so it visits every network, but one CONNECTED entry is
				// enough to make the result true.
				for (int i = 0; i < networkArray.length; i++) {
					if (networkArray[i].getState() == NetworkInfo.State.CONNECTED) {
						connectionAvailable = true;
					}
				}
			}
		}

		// any network might not active so we want to make sure whether we have
		// any network?
		if (!connectionAvailable && conectivityManager != null) {
			// check any WiMAX Network is available or not
			NetworkInfo mWimax = conectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			if (mWimax != null && mWimax.isConnected()) {
				connectionAvailable = true;
			}
		}
		return connectionAvailable;
	}

	/**
	 * Fetches the latest-version record for this app, either by a POST with token handling or by a
	 * plain GET, depending on the build configuration, and returns it parsed as JSON or null.
	 */
	public static JSONObject getAppVersionUpdate(Context mContext, String ltdId) {
		String jsonResponse;
		if (BuildConfigFactory.getCurrentBuildConfig()
				.isUpdateVersionCallPost()) {
			List<NameValuePair> nvps = new ArrayList<>();
			String accessToken = AppPreference.getValue(
					ApplicationController.getAppContext(),
					"access_token");
			// The token is sent only when one is stored; a missing or empty token still lets the
			// request go out without it.
			if (accessToken != null && !accessToken.isEmpty()) {
				nvps.add(new BasicNameValuePair(
						"access_token", accessToken));
			}
			nvps.add(new BasicNameValuePair("app_name", "dys"));
			nvps.add(new BasicNameValuePair("platform", "android"));
			String url = BuildConfigFactory.getCurrentBuildConfig()
					.getversionUpdateBaseUrl();
			// The first post passes true so the raw body comes back even when it is a token-expiry
			// reply, which isTokenExpiry then needs to inspect.
			jsonResponse = SMNetworkUtility.performPostNetwork(url, nvps, true);

			boolean tokenExpired = isTokenExpiry(jsonResponse);
			if (tokenExpired) {
				String newAccessToken = OAuthUtils
						.updateRefreshToken(ApplicationController.getAppContext());
				// An empty refreshed token is taken to mean the refresh failed, so the user is
				// logged out and no version data is returned.
				if (newAccessToken != null && newAccessToken.isEmpty()) {
					String userName = AppPreference.getValue(
							ApplicationController.getAppContext(),
							"username");
					LPUtility.logOutToUser(userName,
							ApplicationController.getAppContext(), false, false);
					return null;
				}
				// The stale pair is removed before the new one is added so the retry carries a
				// single access_token.
				removeOldAccessToken(nvps);
				nvps.add(new BasicNameValuePair("access_token", newAccessToken));
				// Passing false here makes performPostNetwork return null if the retry also
				// reports an expired token, so there is at most one refresh per call.
				jsonResponse = SMNetworkUtility.performPostNetwork(url, nvps,
						false);
				if (null == jsonResponse) {
					return null;
				}
			} else if (null == jsonResponse && !tokenExpired) {
				return null;
			}
		} else {
			String path = "versioned_applications/latest?name=dys&platform=android&ltdid=";
			// With ltdId null the query ends in "ltdid=" with an empty value.
			path += (ltdId == null) ? "" : ltdId;
			jsonResponse = serverGetResponse(mContext, path);
		}

		JSONObject jsonObject = null;
		try {
			// serverGetResponse returns "" when there is no network or the read fails; new
			// JSONObject("") throws JSONException, so that case is logged here and the method
			// returns null.
			jsonObject = new JSONObject(jsonResponse);
		} catch (JSONException e) {
			DebugHelper.printException(e);
		}
		return jsonObject;
	}

	/**
	 * Removes only the first access_token pair; the break also stops the for-each loop right after
	 * the removal, before the iterator can see the changed list.
	 */
	public static void removeOldAccessToken(List<NameValuePair> nvps) {
		for (NameValuePair nvp : nvps) {
			if (nvp.getName().equals("access_token")) {
				nvps.remove(nvp);
				break;
			}
		}
	}

	/**
	 * GETs baseUrl + path and returns the body as one string, or "" when no network is available,
	 * no connection opens, or reading fails.
	 */
	public static String serverGetResponse(Context mContext, String path) {
		String jsonResponse = "";
		String baseUrl = BuildConfigFactory.getCurrentBuildConfig()
				.getversionUpdateBaseUrl();
		String url = baseUrl + path;
		// Sets the JVM-wide keep-alive property, so it also affects other HttpURLConnection use in
		// the process.
		System.setProperty("http.keepAlive", "false");
		if (isNetworkAvailable(mContext)) {
			Log.d("debug", "url: " + url);
			// Passing false keeps openConnection from discarding the connection it has just
			// opened.
			HttpURLConnection urlConnection = openConnection(url, null, false);

			if (urlConnection != null) {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream()));
					String line;
					// Lines are joined without separators. Reading stops at end of stream.
					while ((line = reader.readLine()) != null) {
						jsonResponse += line;
					}
				} catch (FileNotFoundException e) {
					DebugHelper.printException(e);
				} catch (JsonParseException e) {
					DebugHelper.printException(e);
				} catch (IOException e) {
					DebugHelper.printException(e);
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							DebugHelper.printException(e);
						}
					}
					// The connection is released whether or not the body was read completely.
					urlConnection.disconnect();
				}
			}

		}
		Log.d("debug", jsonResponse);
		return jsonResponse;
	}

	/**
	 * Opens a GET connection with a JSON content type; the urlConnection argument is overwritten
	 * at once, so its incoming value is never used.
	 */
	public static HttpURLConnection openConnection(String url,
			HttpURLConnection urlConnection, boolean isFirstAttemptConnect) {
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-type", "application/json");
			// A true flag makes the method disconnect and return null even when opening succeeded,
			// so only false ever yields a usable connection.
			if (isFirstAttemptConnect && urlConnection != null) {
				urlConnection.disconnect();
				urlConnection = null;
			}
		} catch (MalformedURLException e) {
			DebugHelper.printException(e);
			// Setting the flag on any failure sends the finally block down the disconnect path, so
			// the caller gets null.
			isFirstAttemptConnect = true;
		} catch (SocketTimeoutException e) {
			DebugHelper.printException(e);
			isFirstAttemptConnect = true;
		} catch (IOException e) {
			DebugHelper.printException(e);
			isFirstAttemptConnect = true;
		} finally {
			// a failed or first-attempt connection is closed and not handed out
			if (isFirstAttemptConnect && urlConnection != null) {
				urlConnection.disconnect();
				urlConnection = null;
			}
		}
		return urlConnection;
	}

	/**
	 * Method to perform the post. This method is called from async task or to
	 * send post feedback.
	 *
	 * @param urlString
	 *            url to post to
	 * @param nameValuePairs
	 *            name value pairs
	 * @param isRefreshCall
	 *            true if not to be called after refresh token called
	 * @return response body, or null on failure
	 */
	public static String performPostNetwork(String urlString,
			List<NameValuePair> nameValuePairs, boolean isRefreshCall) {
		String jsonResponse;
		// A new client is created for each call, and NetworkUtil applies its timeouts before the
		// request is sent.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		NetworkUtil.setRequestTimeout(httpClient);
		HttpPost post = new HttpPost(urlString);
		try {
			// The pairs are sent as a UTF-8 form-encoded body.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
			HttpResponse httpResponse = httpClient.execute(post);
			jsonResponse = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			// With isRefreshCall false, an expiry reply is turned into null, so callers of the
			// retry cannot tell an expired token apart from a failed request.
			if (!isRefreshCall) {
				boolean tokenExpiry = isTokenExpiry(jsonResponse);
				if (tokenExpiry || (null == jsonResponse && !tokenExpiry)) {
					return null;
				}
			}
			return jsonResponse;
		} catch (ClientProtocolException ignore) {
			// Protocol and I/O failures, including timeouts, all come back as null, which the
			// async callers pass on as onCancel.
			return null;
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Posts a ready-made string body with the given headers and returns the body only for HTTP
	 * 200; any other status or an I/O error gives null. headers must not be null, because its
	 * entries are iterated without a check.
	 */
	public static String performPostNetwork(String urlString,String nameValuePairs, Map<String, String> headers) {
		try {
			URL obj = new URL(urlString);
			// The cast needs an https URL; an http one would fail here with a ClassCastException,
			// which is not caught.
			HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();
			conn.setRequestMethod("POST");

			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			// The body is written in full and the stream is closed before the response code is
			// read, which is what sends the request.
			os.write(nameValuePairs.getBytes("UTF-8"));
			os.flush();
			os.close();
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpsURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();
				// Lines are joined without separators, so newlines in the response are lost.
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				return response.toString();
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	/**
	 * Method to perform the Post request in an AsyncTask(Handles OAuth stuff).
	 *
	 * @param urlString
	 *            url to post to
	 * @param nameValuePairs
	 *            name value pairs
	 * @param listener
	 */
	public static void performPost(final String urlString,
			final List<NameValuePair> nameValuePairs,
			final IEventListner listener) {
		// cancel(true) from doInBackground means onPostExecute is skipped. A null result reaches
		// listener.onCancel() through onPostExecute, on the main thread.
		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... params) {
				// The stored token is added without a null check, so a pair with a null value is
				// sent when no token is saved.
				nameValuePairs.add(new BasicNameValuePair("access_token",
						AppPreference.getValue(ApplicationController
								.getAppContext(), "access_token")));
				// Runs on the background thread, so the refresh call and both posts block only the
				// worker thread.
				return getResponseString();
			}


			// Posts once and returns the raw body; only when isTokenExpiry is true does it refresh
			// the token and try a second time through getResponse.
			public final String getResponseString() {
				String jsonResponse = SMNetworkUtility
						.performPostNetwork(urlString, nameValuePairs, true);
				boolean tokenExpired = isTokenExpiry(jsonResponse);
				if (tokenExpired) {
					String newAccessToken = OAuthUtils
							.updateRefreshToken(ApplicationController.getAppContext());
					jsonResponse = getResponse(jsonResponse, newAccessToken);
				}
				return jsonResponse;
			}

			public final String getResponse(String jsonResponse,
									   String newAccessToken) {
				// An empty refreshed token cancels the task and logs the user out; the expired
				// body is still returned, but the cancelled task does not deliver it to the
				// listener.
				if (newAccessToken != null && newAccessToken.isEmpty()) {
					this.cancel(true);
					String userName = AppPreference.getValue(
							ApplicationController.getAppContext(),
							"username");
					LPUtility.logOutToUser(userName,
							ApplicationController.getAppContext(), false, false);
				} else {
					SMNetworkUtility.removeOldAccessToken(nameValuePairs);
					nameValuePairs.add(new BasicNameValuePair("access_token",
							newAccessToken));
					// The retry passes false, so a second expiry reply becomes null and reaches
					// listener.onCancel().
					jsonResponse = SMNetworkUtility.performPostNetwork(urlString,
							nameValuePairs, false);
				}
				return jsonResponse;
			}

			@Override
			public void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					listener.onSuccess(result);
				} else {
					listener.onCancel();
				}

			}
		}.execute();
	}

	/**
	 * Method to perform the Post request in an AsyncTask(Handles OAuth stuff).
	 *
	 * @param urlString
	 *            url to post to
	 * @param nameValuePairs
	 *            name value pairs
	 * @param listener
	 */
	public static void performPost(final String urlString,
			final List<NameValuePair> nameValuePairs,
			final IInviteViaTextListener listener, final String from) {
		// Works like the IEventListner overload, including the in-place change to nameValuePairs
		// and the cancel-and-logout path, but passes from back with a successful result.
		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... params) {
				nameValuePairs.add(new BasicNameValuePair("access_token",
						AppPreference.getValue(ApplicationController
								.getAppContext(), "access_token")));
				return getResponseString();
			}

			public final String getResponseString() {
				String jsonResponse = SMNetworkUtility
						.performPostNetwork(urlString, nameValuePairs, true);
				boolean tokenExpired = isTokenExpiry(jsonResponse);
				if (tokenExpired) {
					String newAccessToken = OAuthUtils
							.updateRefreshToken(ApplicationController.getAppContext());
					jsonResponse = getResponse(jsonResponse, newAccessToken);
				}
				return jsonResponse;
			}

			public final String getResponse(String jsonResponse,
					String newAccessToken) {
				// cancel(true) makes AsyncTask skip onPostExecute, so after a failed refresh the
				// listener gets neither onSuccess nor onCancel from this task.
				if (newAccessToken != null && newAccessToken.isEmpty()) {
					this.cancel(true);
					String userName = AppPreference.getValue(
							ApplicationController.getAppContext(),
							"username");
					LPUtility.logOutToUser(userName,
							ApplicationController.getAppContext(), false, false);
				} else {
					SMNetworkUtility.removeOldAccessToken(nameValuePairs);
					nameValuePairs.add(new BasicNameValuePair("access_token",
							newAccessToken));
					jsonResponse = SMNetworkUtility.performPostNetwork(urlString,
							nameValuePairs, false);
				}
				return jsonResponse;
			}

			@Override
			public void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					// from is not used in the request; it is only handed back so the listener can
					// tell where the call came from.
					listener.onSuccess(result, from);
				} else {
					listener.onCancel();
				}

			}
		}.execute();
	}

	/**
	 * Method to perform the Get request in an AsyncTask
	 *
	 * @param urlString
	 */
	public static void performGet(final String urlString,
			final IEventListner listener) {
		// A null headers map is allowed here, because performGetNetwork skips header setup when
		// the map is null.
		performGet(urlString, null, listener);

	}

	/**
	 * Method to perform the Get request in an AsyncTask
	 *
	 * @param urlString
	 * @param headers
	 */
	public static void performGet(final String urlString,
			final Map<String, String> headers, final IEventListner listener) {
		// No token handling: an expiry reply with HTTP 200 is passed to onSuccess like any other
		// body.
		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... params) {
				String jsonResponse = SMNetworkUtility.performGetNetwork(
						urlString, headers);
				return jsonResponse;

			}

			@Override
			public void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					listener.onSuccess(result);
				} else {
					listener.onCancel();
				}
			}
		}.execute();

	}

	/**
	 * Method to perform the Get request in an AsyncTask
	 *
	 * @param urlString
	 * @param headers
	 */
	public static void performGetWtihAuthorization(final String urlString,
			final Map<String, String> headers, final IEventListner listener,
			final boolean isFirstAttemptToFetch) {
		// Same request as performGet, but expiry replies are checked on the main thread after the
		// fetch.
		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... params) {
				String jsonResponse = SMNetworkUtility.performGetNetwork(
						urlString, headers);
				return jsonResponse;

			}

			@Override
			public void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null result is never an expiry (isTokenExpiry(null) is false), so network
				// failures go to onCancel even on the first attempt.
				if (null == result || isTokenExpiry(result)) {
					if (isFirstAttemptToFetch && isTokenExpiry(result)) {
						// Only the first attempt hands off to RefreshTokenTask with the same url,
						// headers and listener; the flag passed in limits this to one refresh.
						new RefreshTokenTask(urlString, headers, listener)
								.execute();
					} else {
						listener.onCancel();
					}
				} else {
					listener.onSuccess(result);
				}
			}

		}.execute();

	}

	/**
	 * Method to perform the Get network call without OAuth stuff.
	 *
	 * @param urlString
	 * @return
	 */
	public static String performGetNetwork(String urlString,
			Map<String, String> headers) {
		try {
			URL obj = new URL(urlString);
			// As with the string POST, the cast means urlString must be https.
			HttpsURLConnection conn = (HttpsURLConnection) obj.openConnection();
			conn.setRequestMethod("GET");
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			conn.setDoOutput(false);
			int responseCode = conn.getResponseCode();
			switch (responseCode) {
			case HttpsURLConnection.HTTP_OK:
				BufferedReader in = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				return response.toString();
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	/**
	 * Method to perform post request without OAuth stuff.
	 *
	 * @param urlString
	 * @param nameValuePairs
	 * @param headers
	 * @param listener
	 */
	public static void performJsonPost(final String urlString,
			final String nameValuePairs, final Map<String, String> headers,
			final IEventListner listener) {
		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... params) {
				String jsonResponse = SMNetworkUtility.performPostNetwork(
						urlString, nameValuePairs, headers);
				return jsonResponse;
			}

			@Override
			public void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					listener.onSuccess(result);
				} else {
					listener.onCancel();
				}
			}

		}.execute();
	}

	/**
	 * Replaces the whole CHAT_IBO table with the given list: all rows are deleted first, so an
	 * empty list leaves the table empty.
	 */
	public static void persistIBOListInDb(List<IBO> iboList, Context mContext) {
		DBAdapter.getInstance(mContext).deleteItem(
				"delete from CHAT_IBO");
		List<ImplementationBase> implBaseList = new ArrayList<>(iboList.size());
		IBOChatBeanImpl iboChatBean;
		for (IBO iboBean : iboList) {
			iboChatBean = new IBOChatBeanImpl();
			// Each row keeps the member's openfire id and a display name of first and last name
			// joined by one space, for example "Ann" and "Lee" give "Ann Lee".
			iboChatBean.setMemberId(iboBean.getOpenfireId());
			iboChatBean.setUserName(iboBean.getFirstName() + " "
					+ iboBean.getLastName());
			implBaseList.add(iboChatBean);
		}
		DBAdapter.getInstance(mContext).insertRecordList(implBaseList);
	}

	/**
	 * Reads every CHAT_IBO row and casts it to IBOChatBeanImpl; a null or empty result from the
	 * adapter gives an empty list, never null.
	 */
	public static List<IBOChatBeanImpl> getIboListFromDB(Context context) {
		List<ImplementationBase> implBaseList = DBAdapter
				.getInstance(context).getData(
						IBOChatBeanImpl.class.getName(),
						"select * from CHAT_IBO");

		List<IBOChatBeanImpl> iboChatList = new ArrayList<>();
		if (implBaseList != null && !implBaseList.isEmpty()) {
			for (ImplementationBase implementationBase : implBaseList) {
				iboChatList.add((IBOChatBeanImpl) implementationBase);
			}
		}
		return iboChatList;
	}

	/**
	 * Returns true only for a JSON object whose "response" object has status false and a key of
	 * 499, 400, 419, 498 or 401. For example {"response":{"status":false,"key":401}} gives true,
	 * and {"response":{"status":true}} gives false.
	 */
	public static boolean isTokenExpiry(String jsonResponse) {
		boolean isTokenExpiry = false;
		if (jsonResponse != null) {
			try {
				JSONObject jsonObjectMain = new JSONObject(jsonResponse);
				// Bodies without a "response" member, such as the is.gd reply or plain version
				// data, are never treated as expiry.
				if (!jsonObjectMain.has("response")) {
					return false;
				}
				JSONObject jsonObject = jsonObjectMain.getJSONObject("response");
				if (jsonObject != null) {
					// A missing status or key, or a value of the wrong type, throws JSONException,
					// which is ignored, so the result stays false.
					boolean status = jsonObject.getBoolean("status");
					if (!status) {
						int key = jsonObject.getInt("key");
						if (key == 499
								|| isTokenExpiredInvalidOrMismatch(key)
								|| key == 400) {
							isTokenExpiry = true;
						}
					}
				}
			} catch (JSONException ignore) {
			}
		}
		return isTokenExpiry;
	}

	/**
	 * Groups three of the key values that isTokenExpiry counts as an expired or rejected token.
	 */
	public static boolean isTokenExpiredInvalidOrMismatch(int key) {
		return key == 419
				|| key == 498
				|| key == 401;
	}

	/**
	 * Method to send the feedback to server.
	 *
	 * @param mContext
	 * @param content
	 *            feedback text
	 * @return parsed server response, or null on failure
	 */
	public static JSONObject sendFeedback(Context mContext, String content) {
		// Builds either the team-apps parameters or the standard ones, posts them, and returns the
		// parsed reply or null.
		String jsonResponse;
		JSONObject jsonObject = null;
		List<NameValuePair> nameValuePairs;
		try {
			String memberId = AppPreference.getValue(mContext,
					"ibo_id");
			// A missing package makes getPackageInfo throw NameNotFoundException, which is caught
			// below, so nothing is posted and the method returns null.
			String applicaionVersion = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionName;
			String appname = mContext.getString(R.string.app_name);
			String url = BuildConfigurations.getInstance().getSendFeedbackUrl();
			if (BuildConfigurations.getInstance().isUseTeamAppServer()) {
				nameValuePairs = getTeamAppsFeedbackRequestParams(mContext,
						content, applicaionVersion, appname);
				// The team-apps server gets the member id in the URL path, so its parameter list
				// has no member id field.
				url = url + memberId;
			} else {
				nameValuePairs = getFeedbackRequestParams(mContext, content,
						memberId, applicaionVersion, appname);
			}
			// true returns the body unfiltered, and feedback never refreshes the token.
			jsonResponse = performPostNetwork(url, nameValuePairs, true);
			if (jsonResponse != null) {
				// A non-JSON body throws JSONException and is logged, leaving the result null.
				jsonObject = new JSONObject(jsonResponse);
			}
		} catch (UnsupportedEncodingException | PackageManager.NameNotFoundException
				| JSONException e) {
			DebugHelper.printException(e);
		}
		return jsonObject;
	}

	/**
	 * Method to get the params for the feedback api call.
	 *
	 * @param mContext
	 * @param content
	 * @param memberId
	 * @param applicaionVersion
	 * @param appname
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static List<NameValuePair> getFeedbackRequestParams(
			Context mContext, String content, String memberId,
			String applicaionVersion, String appname)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("member_id", memberId));
		nameValuePairs.add(new BasicNameValuePair("application_version",
				applicaionVersion));
		// content is URL-encoded here and the form entity encodes the whole body again, so "a b"
		// becomes "a+b" and then "a%2Bb" on the wire.
		nameValuePairs.add(new BasicNameValuePair("content", URLEncoder.encode(
				content, "UTF-8")));
		nameValuePairs.add(new BasicNameValuePair("app_name", appname));
		nameValuePairs.add(new BasicNameValuePair("os",
				Build.VERSION.RELEASE));
		nameValuePairs.add(new BasicNameValuePair("hardware", Build.MODEL));
		nameValuePairs.add(new BasicNameValuePair("internet_connection",
				NetworkUtil.getConnectivityStatusString(mContext)));
		return nameValuePairs;
	}

	/**
	 * Get feedback request params based on team apps server.
	 *
	 * @param mContext
	 * @param content
	 * @param applicaionVersion
	 * @param appname
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static List<NameValuePair> getTeamAppsFeedbackRequestParams(
			Context mContext, String content, String applicaionVersion,
			String appname) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair(
				"feedback[application_version]", applicaionVersion));
		// Unlike getFeedbackRequestParams, content is not pre-encoded; the form entity is the only
		// encoding step.
		nameValuePairs.add(new BasicNameValuePair("feedback[content]", content));
		nameValuePairs.add(new BasicNameValuePair("feedback[application_name]",
				appname));
		nameValuePairs.add(new BasicNameValuePair("feedback[os]",
				Build.VERSION.RELEASE));
		nameValuePairs
				.add(new BasicNameValuePair("feedback[hardware]", Build.MODEL));
		nameValuePairs.add(new BasicNameValuePair(
				"feedback[internet_connection]", NetworkUtil
						.getConnectivityStatusString(mContext)));
		return nameValuePairs;
	}

	/**
	 * The network call runs on its own thread, but join() makes the caller wait for it anyway. The
	 * result comes back in a local holder and is also stored in the static shortUrl field. If the
	 * wait is interrupted, the value that field held when the call began is returned.
	 */
	public static String getShortUrl(final Context context, final String url) {
		// A one-element array lets the anonymous thread write a value the enclosing method can
		// read, since it can only capture effectively final locals; it starts with the previous
		// shortUrl.
		final String[] result = {shortUrl};
		Thread thread = new Thread() {
			@Override
			public void run() {
				result[0] = getShortURLFromOwly(context, url);
				shortUrl = result[0];
			}
		};
		thread.start();
		try {
			// join blocks the calling thread until the request ends, so calling this on the main
			// thread blocks it for the whole network round trip.
			thread.join();
		} catch (InterruptedException e) {
			DebugHelper.printException(e);
		}
		return result[0];
	}

	/*
	 * This method is used to get shortUrl from the is.gd service
	 */
	public static String getShortURLFromOwly(Context context, String url) {
		// The result starts as "" and is returned as "" on any failure; it is never null.
		String shortUrl = "";
		try {
			HttpClient Client = new DefaultHttpClient();
			// The long URL is URL-encoded so that its own query characters stay inside the url
			// parameter.
			URI uri = new URI("https://is.gd/create.php?format=json&url="
					+ URLEncoder.encode(url, "UTF-8"));
			HttpGet httpget = new HttpGet();
			httpget.setURI(uri);
			HttpResponse response = Client.execute(httpget);

			response.getStatusLine().getStatusCode();
			BufferedReader at = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String inputLine;
			StringBuffer res = new StringBuffer("");
			while ((inputLine = at.readLine()) != null) {
				res.append(inputLine);
			}
			at.close();

			// The joined response lines are parsed as JSON, and the "shorturl" member becomes the
			// result.
			JSONObject object = new JSONObject(res.toString());
			if (object.getString("shorturl") != null) {
				shortUrl = object.getString("shorturl");
			}
		} catch (Exception e) {
			DialogUtils.showToast(
					context,
					context.getString(R.string.network_request_failure));
			DebugHelper.printException(e);
			shortUrl = "";
		}
		return shortUrl;
	}
}
