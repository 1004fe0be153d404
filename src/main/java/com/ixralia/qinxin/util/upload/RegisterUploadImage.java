/*
 * Sends registration data as one multipart POST, with paramMap in the URL query and each image in
 * the body, while a progress dialog shows upload progress. When the server answers 200 with state
 * "success", its message is parsed into a UserBean and stored in SzApplication. onPostExecute then
 * opens MainActivity, clears the other activities and finishes the caller. Any other outcome shows
 * the returned text in a toast. The context must be an Activity for the success path, which casts
 * it.
 */
package com.ixralia.qinxin.util.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixralia.qinxin.MainActivity;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.NetworkService;
import com.ixralia.qinxin.util.DataContentUtil;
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
 * @ClassName: RegisterUploadImage
 * @Description: 上传注册用户数据
 *
 */
public class RegisterUploadImage extends  AsyncTask<String, Integer, String> {
	private ArrayList<String> imgs;
	private String url;
	private Map<String, String> paramMap;
	private Context context;
	private ProgressDialog pd;
	/**
	 * Set from the entity's length before execute, so the listener divides by the final size.
	 */
	private long totalSize;

	public RegisterUploadImage(Context context, String url,
			Map<String, String> paramMap, ArrayList<String> imgs) {
		this.context = context;
		this.imgs = imgs;
		this.url = url;
		this.paramMap = paramMap;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传头像...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {

		// Returned unchanged when an exception is thrown anywhere in the try.
		String serverResponse = "注册失败！";
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(addFormEntityToHttpGet(url, paramMap));
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// Scaled to 0 to 100: 256 of 1024 bytes gives 25.
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					});
			// No existence check here, so every path in imgs is added as a part.
			for (int i = 0; i < imgs.size(); i++) {
				File file = new File(imgs.get(i));
				String format = "image/"
						+ file.getName().substring(
								file.getName().lastIndexOf(".") + 1);
				multipartContent.addPart("myfile[]", new FileBody(file, format,
						"UTF-8"));
			}
			totalSize = multipartContent.getContentLength();
			httpPost.setEntity(multipartContent);

			// Shared client from the NetworkService singleton.
			DefaultHttpClient httpClient = NetworkService
					.getNetworkService().httpClient;

			HttpResponse response = httpClient.execute(httpPost,
					httpContext);
			if (response.getStatusLine().getStatusCode() == 200) {
				// The body is read only for a 200 reply.
				String serverResponseEntity = EntityUtils.toString(
						response.getEntity());
				JSONObject json = new JSONObject(serverResponseEntity);
				String res = json.optString("state");
				String msg = json.optString("message");
				if(res.equals("success")){
					// On success the message field holds user JSON, not display text.
					UserBean userBean = DataContentUtil.jsonStrToUserBean(msg);
					SzApplication.getInstance().setUserBean(userBean);
					serverResponse = "success";
				}else{
					// The server's message becomes the toast text in onPostExecute.
					serverResponse = msg;
				}
			} else {
				serverResponse = "注册失败！";
			}
			LogUtil.Mylog("------serverResponse: -----" + serverResponse + "---"
					+ response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverResponse;
	}

	/**
	 * 更新UI jindu
	 * 
	 * @param progress
	 */
	protected void onProgressUpdate(Integer... progress) {
		// 更新进度
		pd.setProgress((int) (progress[0]));
	}
	/**
	 * 
	 * @param result ：doInBackground返回的结果为参数
	 */
	
	@Override
	protected void onPostExecute(String result) {
		// "success" is the one value that means done; any other string is an error shown to the
		// user.
		pd.dismiss();
		if (result.equals("success")) {
			Intent intent = new Intent(context, MainActivity.class);
			context.startActivity(intent);
			// Clears other activities before this one finishes, so MainActivity becomes the
			// remaining screen.
			Constant.removeActicityElseSelf((Activity) context);
			((Activity) context).overridePendingTransition(
					android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			((Activity) context).finish();
		} else {
			LogUtil.ToastShow(context, result);
		}
	}

	@Override
	protected void onCancelled() {
		pd.dismiss();
		LogUtil.ToastShow(context, "已取消！");
	}
	/**
	 * Builds url?key=value&... from the map in its iteration order, with values percent-encoded by
	 * Uri.encode. {a=1} gives url?a=1, and a null or empty map returns netpath unchanged.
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
			LogUtil.Mylog("---uploadimgurl--"+netpath);
			return netpath;
		}else{
			return netpath;
		}
	}
}
