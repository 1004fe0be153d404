/*
 * Uploads a list of image files as one multipart POST on a background thread while a horizontal
 * progress dialog runs, and the back key cancels the task and aborts the request. paramMap travels
 * as a URL query string and the files go in the body, either as re-encoded copies or as the
 * originals. Progress comes from CustomMultipartEntity's listener, scaled against totalSize.
 * doInBackground yields a two-element array of state ("1" or "0") and message, which onPostExecute
 * hands to the caller's Handler as a Message. httpPost is shared between the worker thread and the
 * dialog's key listener.
 */
package com.ixralia.qinxin.util.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.ixralia.qinxin.net.NetworkService;
import com.ixralia.qinxin.util.FileUtils;
import com.ixralia.qinxin.util.ImageTools;
import com.ixralia.qinxin.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 
 * @ClassName: HttpMultipartPost
 * @Description: 上传多张图片
 *
 */
public class HttpMultipartPost extends AsyncTask<String, Integer, String[]> {
	private Context context;
	private ArrayList<String> imgs;
	private String url;
	private Map<String, String> paramMap;
	private DefaultHttpClient httpClient = null;
	/**
	 * Read by the progress listener; set from the entity's length only after every part is added
	 * and before the request runs.
	 */
	private long totalSize;
	private ProgressDialog pd;
	private Handler handler;
	/**
	 * Inside the anonymous key listener "this" would mean the listener, so the task is kept here.
	 */
	private HttpMultipartPost httpMultipartPost = this;
	/**
	 * Null until doInBackground builds the request, which is why the key listener checks it before
	 * aborting.
	 */
	private HttpPost httpPost = null;
	/**
	 * Stays true when built with the five-argument constructor. When true, each image is
	 * re-encoded by ImageTools.getimage, saved under FileUtils.getImageFilePath() with its
	 * original name after its index (so two images of one name don't share a copy), and that copy
	 * is uploaded.
	 */
	private boolean isyasuo = true;

	public HttpMultipartPost(Context context, String url,
			Map<String, String> paramMap, ArrayList<String> imgs, Handler handler) {
		this.context = context;
		this.imgs = imgs;
		this.url = url;
		this.paramMap = paramMap;
		this.handler = handler;
		// The client comes from the NetworkService singleton, so it is shared with other callers.
		httpClient = NetworkService.getNetworkService().httpClient;
	}
	
	public HttpMultipartPost(Context context, String url,
			Map<String, String> paramMap, ArrayList<String> imgs, boolean isyasuo, Handler handler) {
		this.context = context;
		this.imgs = imgs;
		this.url = url;
		this.paramMap = paramMap;
		this.handler = handler;
		this.isyasuo = isyasuo;
		httpClient = NetworkService.getNetworkService().httpClient;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传数据...");
		// Back no longer dismisses the dialog; the key listener below handles it instead.
		pd.setCancelable(false);
		pd.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// cancel(true) interrupts the worker, and abort() ends the blocking execute,
					// which then throws into the catch.
					httpMultipartPost.cancel(true);
					if(httpPost != null){
						httpPost.abort();
					}
				}
				// Returning true consumes every key, not only back.
				return true;
			}
		});

		pd.show();
	}

	@Override
	protected String[] doInBackground(String... params) {
		String[] serverResponse = new String[2];
		try {
			HttpContext httpContext = new BasicHttpContext();
			// Parameters go in the query string; the multipart body carries only files.
			httpPost = new HttpPost(addFormEntityToHttpGet(url, paramMap));
			
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// Scaled by 99, so the bar stops at 99 even when every byte is sent;
							// 512 of 1024 bytes gives 0.5 * 99 = 49.5, cast to 49.
							publishProgress((int) ((num / (float) totalSize) * 99));
						}
					});
			if(isyasuo){
				for (int i = 0; i < imgs.size(); i++) {
					File file = new File(imgs.get(i));
					// The copy is named index plus original name; index 0 of "a.jpg" becomes
					// "0a.jpg".
					FileUtils.savaBitmap(FileUtils.getImageFilePath(),
							i + file.getName(), ImageTools.getimage(imgs.get(i)));
					// The MIME type is the text after the last dot: "a.jpg" gives "image/jpg".
					// With no dot, lastIndexOf is -1 and the whole name is used.
					String format = "image/"
							+ file.getName().substring(
									file.getName().lastIndexOf(".") + 1);
					File f = new File(FileUtils.getImageFilePath(),
							i + file.getName());
					// A copy that was not written is skipped silently rather than failing the
					// upload.
					if (f.exists()) {
						multipartContent.addPart("myfile[]", new FileBody(f,
								format, "UTF-8"));
					}
				}
			}else{
				for (int i = 0; i < imgs.size(); i++) {
					File file = new File(imgs.get(i));
					String format = "image/"
							+ file.getName().substring(
									file.getName().lastIndexOf(".") + 1);
					// Missing originals are skipped the same way.
					if (file.exists()) {
						multipartContent.addPart("myfile[]", new FileBody(file,
								format, "UTF-8"));
					}
				}
			}
			totalSize = multipartContent.getContentLength();
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			String serverResponseEntity = EntityUtils.toString(response
					.getEntity());
			// Only a 200 reply is parsed as JSON; "success" in state maps to "1" and any other
			// state to "0", with the server's message kept.
			if (response.getStatusLine().getStatusCode() == 200) {
				JSONObject json = new JSONObject(serverResponseEntity);
				String res = json.optString("state");
				String msg = json.optString("message");
				if (res.equals("success")) {
					serverResponse[0] = "1";
					serverResponse[1] = msg;
				} else {
					serverResponse[0] = "0";
					serverResponse[1] = msg;
				}
			} else {
				serverResponse[0] = "0";
				serverResponse[1] = "上传失败！code="
						+ response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
			serverResponse[0] = "0";
			serverResponse[1] = "上传失败!";
		} finally {
			// This runs on every path and shuts down the connection manager of the shared client.
			httpClient.getConnectionManager().shutdown();
		}
		return serverResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Runs on the UI thread with the value passed to publishProgress.
		pd.setProgress((progress[0]));
	}

	@Override
	protected void onPostExecute(String[] result) {
		String state,message;
		try {
			// String concatenation turns a null element into "null", so state and message are never
			// null.
			state = result[0] + "";
			message = result[1] + "";
		} catch (Exception e) {
			state = "0";
			message = "上传失败！";
			e.printStackTrace();
		}

		// The handler receives what 1 on success and 0 otherwise, with the message text in obj.
		Message msg = Message.obtain();
		if (state.equals("1")) {
			msg.what = 1;
		} else {
			msg.what = 0;
		}
		msg.obj = message;
		handler.sendMessage(msg);
		pd.dismiss();
	}

	@Override
	protected void onCancelled() {
		pd.dismiss();
		LogUtil.ToastShow(context, "取消！");
		httpClient.getConnectionManager().closeExpiredConnections();
	}

	/**
	 * Appends each entry as key=value joined by "&", the value percent-encoded as UTF-8, in the
	 * map's iteration order. {a=1,b=2} gives url?a=1&b=2. A null or empty map returns netpath
	 * unchanged.
	 */
	private String addFormEntityToHttpGet(String netpath,
			Map<String, String> paramMap) {
		if (paramMap != null && paramMap.size() > 0) {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			Iterator<String> iter = paramMap.keySet().iterator();
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(netpath + "?");
			while (iter.hasNext()) {
				String key = iter.next();
				params.add(new BasicNameValuePair(key, paramMap.get(key)));
				stringBuilder.append(key + "=" + Uri.encode(paramMap.get(key)) + "&");
			}
			// drop the trailing "&"
			netpath = stringBuilder.toString().substring(0,
					stringBuilder.toString().length() - 1);
			LogUtil.Mylog("---uploadimgurl--" + netpath);
			return netpath;
		} else {
			return netpath;
		}
	}

}
