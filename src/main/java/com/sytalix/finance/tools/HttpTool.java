/*
 * Sends the app's HTTP requests through OkHttp and routes each JSON reply by its "state" field to
 * caller callbacks. Most overloads check connectivity with NetworkTool, may show a wait dialog,
 * build a form or multipart POST, and enqueue it on the shared static client. On "000000" the
 * reply's "body" goes to onSuccess; other states show the reply's "message", send the user to the
 * login screen on "100101", or offer a recharge dialog on "100602". The overloads share the static
 * client, the latest dialog in dlg and the is_can flag. uploadFile instead blocks the calling
 * thread on an HttpURLConnection.
 */
package com.sytalix.finance.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.bean.FinanceBaseBean;
import com.sytalix.finance.mine.recharge.RechargeActivity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class HttpTool {
	/**
	 * The wait dialog of the latest titled request. Each request keeps its own as well, and its
	 * response or failure cancels that one on the UI thread.
	 */
	static Dialog dlg;
	/**
	 * Shared by every sender except the Context/HttpResult GET overload and uploadFile, so the
	 * timeouts below apply to all of them. Because retry on connection failure is turned off, a
	 * failed connect goes straight to the caller's onFailure path.
	 */
	static OkHttpClient client = new OkHttpClient();
	static {

		client.setConnectTimeout(20, TimeUnit.SECONDS);

		client.setWriteTimeout(10, TimeUnit.SECONDS);

		client.setReadTimeout(30, TimeUnit.SECONDS);

		client.setRetryOnConnectionFailure(false);
	}
	/**
	 * Written by every network check and read right afterwards. It is static, so its value is
	 * shared by all calls.
	 */
	static boolean is_can = true;

	/**
	 * The flag given to a sender comes back unchanged in onSuccess, so one handler can tell
	 * several requests apart. OkHttp runs these callbacks on its worker thread, not the UI thread.
	 */
	public interface HttpResult {
		public void onSuccess(int flag, String body);

		public void onFailure();
	}
	/**
	 * The same as HttpResult, but onSuccess also receives the reply's "message" field.
	 */
	public interface HttpResultWithMessage {
		public void onSuccess(int flag, String body, String message);

		public void onFailure();
	}
	/**
	 * onFailure carries text that can be shown to the user. It is an empty string when
	 * compareTimeAndGo refuses the request.
	 */
	public interface HttpResultTwo {
		public void onSuccess(int flag, String body);
		public void onFailure(String msg);
	}

	/**
	 * Sends a GET request. It returns without calling hr when there is no network. Only state
	 * "000000" reaches onSuccess; any other state shows a toast and never calls hr.
	 */
	public static void sendHttp(final Context context, final String url,
								final int flag, final HttpResult hr) {

		// A network type of 0 is treated as no connection, here and in every other overload.
		if (NetworkTool.getNetWorkType(context) != 0) {
			is_can = true;
		} else {
			is_can = false;
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BaseTool.toMSG(context, "网络连接错误，请设置！");
				}
			});
		}

		if (!is_can) {
			return;
		}
		if (!compareTimeAndGo(context,url)){
			return;
		}
		// A fresh client is used here, so the timeouts set in the static block do not apply to
		// this request.
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(url).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				LogUtil.d("失败");
				hr.onFailure();
			}

			@Override
			public void onResponse(Response response) throws IOException {

				// body().string() consumes the response body, so it is read once and kept in
				// result for logging and parsing.
				String result = response.body().string();

				LogUtil.d(url);
				LogUtil.d(result);
				if (GsonTool.getValue(result, "state").equals("000000")) {
					hr.onSuccess(flag,
							GsonTool.getValue(result, "body"));
				} else {
					BaseTool.toMSG(context, "参数异常");
				}

			}
		});

	}

	/**
	 * Posts a form without a wait dialog. A transport failure calls hr.onFailure and then sends
	 * what = -1 to the activity's handler. A non-success state never reaches hr and is handled on
	 * the UI thread instead.
	 */
	public static void sendHttp(final BaseActivity baseActivity, final int flag,
								final String url, FormEncodingBuilder builder, final HttpResult hr) {

		if (NetworkTool.getNetWorkType(baseActivity) != 0) {
			is_can = true;
		} else {
			is_can = false;
			baseActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BaseTool.toMSG(baseActivity, "网络连接错误，请设置！");
				}
			});
		}

		if (!is_can) {
			return;
		}
		if(!compareTimeAndGo(baseActivity,url)){
			return;
		}



		// The body is kept in a final variable so the response callback can log the posted
		// parameters through BaseTool.getParam.
		final RequestBody formBody = builder.build();

		Request request = new Request.Builder().url(url).post(formBody).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				LogUtil.d("失败----"+url);
				hr.onFailure();
				Message message = new Message();
				message.what = -1;
				// what = -1 lets the activity react to the failure on its own handler's thread.
				baseActivity.handler.sendMessage(message);
			}

			@Override
			public void onResponse(final Response response) throws IOException {

				final String result = response.body().string();

				LogUtil.d(url + "?" + BaseTool.getParam(formBody));
				LogUtil.d(result);
				if (GsonTool.getValue(result, "state").equals("000000")) {
					hr.onSuccess(flag, GsonTool.getValue(result, "body"));
				} else {
					baseActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							BaseTool.toMSG(baseActivity,
									GsonTool.getValue(result, "message"));
							if (GsonTool.getValue(result, "state")
									.equals("100101")) {
								Intent intent = new Intent();
								// The login screen is named by a class-name string, so no class
								// reference is needed. CLEAR_TASK together with NEW_TASK removes
								// the current task, so Back cannot return to this screen.
								intent.setClassName(baseActivity,
										"com.example.employee.LoginActivity");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								baseActivity.startActivity(intent);
							}
						}
					});
				}
			}
		});

	}


	/**
	 * Posts a form behind a wait dialog captioned with title plus an ellipsis. Both the network
	 * check and the dialog creation run on the UI thread. The one-element array lets the anonymous
	 * callbacks read the dialog assigned inside the runnable.
	 */
	public static void sendHttp(final BaseActivity baseActivity, final int flag,final String title,final String url, FormEncodingBuilder builder, final HttpResult hr) {
		if(!compareTimeAndGo(baseActivity,url)){
			return;
		}
		final Dialog[] wait = new Dialog[1];
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (NetworkTool.getNetWorkType(baseActivity) == 0) {
					BaseTool.toMSG(baseActivity, "无网络连接,请设置!");
					is_can = false;
				} else {
					is_can = true;
					wait[0] = dlg = DialogTool.WaitDialog(baseActivity, title + "···");
				}

			}
		});


		// Called on the UI thread, runOnUiThread runs the runnable at once, so is_can reflects
		// this call's check. From any other thread the runnable is only posted, and this line
		// reads whatever an earlier call left.
		if (!is_can) {
			return;
		}



		final RequestBody formBody = builder.build();

		Request request = new Request.Builder().url(url).post(formBody).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				LogUtil.d("失败------"+url);
				baseActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Cancelling is posted to the UI thread because this callback runs on an
						// OkHttp worker thread.
						wait[0].cancel();

					}
				});
				hr.onFailure();
				Message message = new Message();
				message.what = -1;
				baseActivity.handler.sendMessage(message);
			}

			@Override
			public void onResponse(final Response response) throws IOException {

				final String result = response.body().string();

				LogUtil.d(url + "?" + BaseTool.getParam(formBody));
				LogUtil.d(result);

				// The dialog is closed before the state is examined, whatever the outcome.
				baseActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						wait[0].cancel();

					}
				});

				if (GsonTool.getValue(result, "state").equals("000000")) {
					hr.onSuccess(flag, GsonTool.getValue(result, "body"));
				} else if("100405".equals(GsonTool.getValue(result, "state")) || "100418".equals(GsonTool.getValue(result, "state"))) {
					hr.onSuccess(flag, result);
				} else {
					baseActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Error states handled here: "100101" opens the login screen and
							// toasts the message. "100602" shows a confirm dialog that opens
							// RechargeActivity with the user's balance under "money". Any other
							// state toasts the reply's message, or the fixed fallback text when
							// the message is empty.
							if (GsonTool.getValue(result, "state").equals("100101")) {
								Intent intent = new Intent();
								intent.setClassName(baseActivity,
										"com.example.employee.LoginActivity");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								baseActivity.startActivity(intent);
								BaseTool.toMSG(baseActivity, GsonTool.getValue(result, "message"));

							}else if (GsonTool.getValue(result, "state").equals("100602")){
								DialogTool.ComDialog(baseActivity, "余额不足，请充值", new DialogTool.DPComplete() {
									@Override
									public void sucess(String content) {
										Bundle bundle = new Bundle();
										bundle.putString("money",baseActivity.app.getUserBean().getBalance());
										baseActivity.setIntent(RechargeActivity.class,bundle);
									}
								});

							} else {

								if (TextUtils.isEmpty((GsonTool.getValue(result, "message")))) {
									BaseTool.toMSG(baseActivity, "参数异常");
								} else {
									BaseTool.toMSG(baseActivity, GsonTool.getValue(result, "message"));
								}

							}
						}
					});
				}
			}
		});

	}

	/**
	 * Follows the same flow as the titled sendHttp, but onSuccess also receives the reply's
	 * "message" field, including for the raw-JSON states "100405" and "100418".
	 */
	public static void sendHttpWithMessage(final BaseActivity baseActivity, final int flag,final String title,final String url, FormEncodingBuilder builder, final HttpResultWithMessage hr) {
		if(!compareTimeAndGo(baseActivity,url)){
			return;
		}
		final Dialog[] wait = new Dialog[1];
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (NetworkTool.getNetWorkType(baseActivity) == 0) {
					BaseTool.toMSG(baseActivity, "无网络连接,请设置!");
					is_can = false;
				} else {
					is_can = true;
					wait[0] = dlg = DialogTool.WaitDialog(baseActivity, title + "···");
				}

			}
		});


		if (!is_can) {
			return;
		}

		final RequestBody formBody = builder.build();

		Request request = new Request.Builder().url(url).post(formBody).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				LogUtil.d("失败------"+url);
				baseActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						wait[0].cancel();

					}
				});
				hr.onFailure();
				Message message = new Message();
				message.what = -1;
				baseActivity.handler.sendMessage(message);
			}

			@Override
			public void onResponse(final Response response) throws IOException {

				final String result = response.body().string();

				LogUtil.d(url + "?" + BaseTool.getParam(formBody));
				LogUtil.d(result);

				baseActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						wait[0].cancel();

					}
				});

				if (GsonTool.getValue(result, "state").equals("000000")) {
					hr.onSuccess(flag, GsonTool.getValue(result, "body"),GsonTool.getValue(result, "message"));
				} else if("100405".equals(GsonTool.getValue(result, "state")) || "100418".equals(GsonTool.getValue(result, "state"))) {
					hr.onSuccess(flag, result,GsonTool.getValue(result, "message"));
				} else {
					baseActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (GsonTool.getValue(result, "state").equals("100101")) {
								Intent intent = new Intent();
								intent.setClassName(baseActivity,
										"com.example.employee.LoginActivity");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								baseActivity.startActivity(intent);
								BaseTool.toMSG(baseActivity, GsonTool.getValue(result, "message"));

							}else if (GsonTool.getValue(result, "state").equals("100602")){
								DialogTool.ComDialog(baseActivity, "余额不足，请充值", new DialogTool.DPComplete() {
									@Override
									public void sucess(String content) {
										Bundle bundle = new Bundle();
										bundle.putString("money",baseActivity.app.getUserBean().getBalance());
										baseActivity.setIntent(RechargeActivity.class,bundle);
									}
								});

							} else {

								if (TextUtils.isEmpty((GsonTool.getValue(result, "message")))) {
									BaseTool.toMSG(baseActivity, "参数异常");
								} else {
									BaseTool.toMSG(baseActivity, GsonTool.getValue(result, "message"));
								}

							}
						}
					});
				}
			}
		});

	}
	/**
	 * Follows the same flow as the titled sendHttp, but the wait dialog comes from
	 * DialogTool.WaitDialogWithNotCancel. "100405" and "100418" are not passed through here; they
	 * take the error branch. Only the URL is logged, not the posted parameters.
	 */
	public static void sendHttpWithNotCancel(final BaseActivity baseActivity, final int flag,final String title,final String url, FormEncodingBuilder builder, final HttpResult hr) {
		if(!compareTimeAndGo(baseActivity,url)){
			return;
		}
		final Dialog[] wait = new Dialog[1];
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (NetworkTool.getNetWorkType(baseActivity) == 0) {
					BaseTool.toMSG(baseActivity, "无网络连接,请设置!");
					is_can = false;
				} else {
					is_can = true;
					wait[0] = dlg = DialogTool.WaitDialogWithNotCancel(baseActivity, title + "···");
				}

			}
		});


		if (!is_can) {
			return;
		}

		RequestBody formBody = builder.build();

		Request request = new Request.Builder().url(url).post(formBody).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				LogUtil.d("失败-----");
				baseActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						wait[0].cancel();

					}
				});
				hr.onFailure();
				Message message = new Message();
				message.what = -1;
				baseActivity.handler.sendMessage(message);
			}

			@Override
			public void onResponse(final Response response) throws IOException {

				final String result = response.body().string();

				LogUtil.d(url );
				LogUtil.d(result);

				baseActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						wait[0].cancel();

					}
				});

				if (GsonTool.getValue(result, "state").equals("000000")) {
					hr.onSuccess(flag, GsonTool.getValue(result, "body"));
				} else {
					baseActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (GsonTool.getValue(result, "state").equals("100101")) {
								Intent intent = new Intent();
								intent.setClassName(baseActivity,
										"com.example.employee.LoginActivity");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								baseActivity.startActivity(intent);
								BaseTool.toMSG(baseActivity, GsonTool.getValue(result, "message"));

							}else if (GsonTool.getValue(result, "state").equals("100602")){
								DialogTool.ComDialog(baseActivity, "余额不足，请充值", new DialogTool.DPComplete() {
									@Override
									public void sucess(String content) {
										Bundle bundle = new Bundle();
										bundle.putString("money",baseActivity.app.getUserBean().getBalance());
										baseActivity.setIntent(RechargeActivity.class,bundle);
									}
								});

							} else {

								if (TextUtils.isEmpty((GsonTool.getValue(result, "message")))) {
									BaseTool.toMSG(baseActivity, "参数异常");
								} else {
									BaseTool.toMSG(baseActivity, GsonTool.getValue(result, "message"));
								}

							}
						}
					});
				}
			}
		});

	}




	/**
	 * Posts a multipart form built from map. File values become "image/png" parts with no
	 * filename, and every other value is sent as its toString(). Part order follows HashMap
	 * iteration, which need not match insertion order. Every reply goes raw to onSuccess with no
	 * state check.
	 */
	public static void sendHttp(final BaseActivity baseActivity, final int flag,
								final String url,
								final HashMap<String, Object> map, final HttpResult hr) {

		if (NetworkTool.getNetWorkType(baseActivity) != 0) {
			is_can = true;
		} else {
			is_can = false;
			baseActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BaseTool.toMSG(baseActivity, "网络连接错误，请设置！");
				}
			});
		}

		if (!is_can) {
			return;
		}
		if(!compareTimeAndGo(baseActivity,url)){
			return;
		}

		final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
		MultipartBuilder build = new MultipartBuilder();
		build.type(MultipartBuilder.FORM);
		Set<String> conSet = map.keySet();
		for (String string : conSet) {
			Object value = map.get(string);
			if (!(value instanceof File)) {
				build.addFormDataPart(string, value.toString());
			} else {
				// The whole file is read by OkHttp when the body is written, not here.
				build.addFormDataPart(string, null, RequestBody.create(
						MEDIA_TYPE_PNG, (File) value));
			}

		}

		RequestBody body = build.build();

		Request request = new Request.Builder().url(url).post(body).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				LogUtil.d("失败----");
				hr.onFailure();
			}

			@Override
			public void onResponse(final Response response) throws IOException {

				final String result = response.body().string();
				LogUtil.d(url + "-------" + result);
				hr.onSuccess(flag, result);
			}
		});

	}

	/**
	 * Uploads one file as a multipart POST on the calling thread and blocks until the reply
	 * arrives. It returns the reply decoded as UTF-8 and also passes it to onSuccess when the
	 * server answers 200. A non-200 answer calls onFailure and returns null. A null file writes
	 * nothing and returns null without a callback. URL or I/O exceptions are printed and return
	 * null without a callback.
	 */
	public static String uploadFile(int flag, File file, String url, HttpResult result) {
		// A random UUID serves as the boundary, so file content is very unlikely to contain the
		// delimiter by chance.
		String boundary = UUID.randomUUID().toString();
		String response = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "keep-alive");
			// The boundary in this header must match the delimiters written below, or the server
			// cannot split the parts.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			if (file != null) {
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				StringBuffer sb = new StringBuffer();
				sb.append("--").append(boundary).append("\r\n");
				// The part is named "file", and the local file name is sent as its filename.
				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
				sb.append("Content-Type: application/octet-stream; charset=utf-8" + "\r\n");
				sb.append("\r\n");
				dos.write(sb.toString().getBytes());
				try (InputStream is = new FileInputStream(file)) {
					byte[] bytes = new byte[1024];
					int len;
					// The file is copied in 1024-byte chunks. The try-with-resources closes the
					// input stream even if a write fails.
					while ((len = is.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
				}
				// The CRLF ends the file data. "--boundary--" closes the multipart body; without
				// it the server sees a truncated form.
				dos.write("\r\n".getBytes());
				dos.write(("--" + boundary + "--\r\n").getBytes());
				dos.flush();
				dos.close();
				// getResponseCode waits for the server's status after the body has been sent.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream input = conn.getInputStream();
					// The reply's bytes are read whole, then decoded as UTF-8.
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					int b;
					while ((b = input.read()) != -1) {
						reply.write(b);
					}
					input.close();
					response = reply.toString("UTF-8");
					result.onSuccess(flag, response);
					return response;
				}
				result.onFailure();
			}
			response = null;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Posts a form with no network check and no dialog, and reports everything through
	 * HttpResultTwo. The reply is parsed by fastjson into FinanceBaseBean. For example, state
	 * "100104" calls onSuccess(2, body), and state "999" with message "x" calls onFailure("x"). A
	 * parse error or any other exception in the callback ends in onFailure with the default text.
	 */
	public static void sendHttp(final Context context, final String url, FormEncodingBuilder builder, final HttpResultTwo hr) {
		if (!compareTimeAndGo(context, url)) {
			// A refused request still reports back to the caller, with an empty message.
			hr.onFailure("");
			return;
		}

		final RequestBody formBody = builder.build();

		Request request = new Request.Builder().url(url).post(formBody).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				LogUtil.d("网络数据:失败");
				hr.onFailure("网络连接错误，请设置！");
			}

			@Override
			public void onResponse(final Response response) throws IOException {
				// The default text is used both for unknown states without a message and for
				// exceptions thrown while handling the reply.
				String msg = "网络连接错误，请设置！";
				try {
					String result = response.body().string();
					LogUtil.d(url + "?" + BaseTool.getParam(formBody) + "  result:" + result);
					FinanceBaseBean data = JSON.parseObject(result, FinanceBaseBean.class);
					// the state code is mapped to the flag passed to onSuccess
					if (TextUtils.equals("000000", data.getState())) {
						hr.onSuccess(0, data.getBody());
					} else if (TextUtils.equals("100107", data.getState())) {
						hr.onSuccess(1, data.getBody());
					} else if (TextUtils.equals("100104", data.getState())) {
						hr.onSuccess(2, data.getBody());
					} else {
						if (!TextUtils.isEmpty(GsonTool.getValue(result, "message"))) {
							msg = GsonTool.getValue(result, "message");
						}
						hr.onFailure(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					hr.onFailure(msg);
				}
			}
		});
	}

	/**
	 * Every sender consults this gate before doing any work. When it returns false, the HttpResult
	 * senders return silently, and the HttpResultTwo senders call onFailure with an empty string.
	 */
	public static boolean compareTimeAndGo(Context context, String url) {
		// every request is allowed to go
		return true;
	}

	/**
	 * Posts a form without a dialog. The network check runs synchronously on the calling thread,
	 * and a missing connection is reported to hr immediately. States "000000", "100405" and
	 * "100418" map to onSuccess as in the titled sendHttp.
	 */
	public static void sendNewHttpNoDialog(final BaseActivity baseActivity, final int flag,
								final String url, FormEncodingBuilder builder, final HttpResultTwo hr) {
		if(!compareTimeAndGo(baseActivity,url)){
			hr.onFailure("");
			return;
		}

		if (NetworkTool.getNetWorkType(baseActivity) == 0) {
			BaseTool.toMSG(baseActivity, "无网络连接,请设置!");
			hr.onFailure("无网络连接,请设置!");
			return;
		}

		RequestBody formBody = builder.build();

		Request request = new Request.Builder().url(url).post(formBody).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				hr.onFailure("无网络连接,请设置!");
			}

			@Override
			public void onResponse(final Response response) throws IOException {

				final String result = response.body().string();

				// The state is read from the parsed bean. The UI branch below reads it again from
				// the raw JSON through GsonTool.
				FinanceBaseBean data = JSON.parseObject(result, FinanceBaseBean.class);

				if (TextUtils.equals("000000",data.getState())) {
					hr.onSuccess(flag, GsonTool.getValue(result, "body"));
				} else if("100405".equals(data.getState()) || "100418".equals(data.getState())) {
					hr.onSuccess(flag, result);
				} else {
					// hr.onFailure runs on the OkHttp worker thread before the UI handling is
					// posted, so the caller hears of the error first.
					hr.onFailure(data.getMessage());
					if (baseActivity != null)
						baseActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (GsonTool.getValue(result, "state").equals("100101")) {
								Intent intent = new Intent();
								intent.setClassName(baseActivity,
										"com.example.employee.LoginActivity");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								baseActivity.startActivity(intent);
								BaseTool.toMSG(baseActivity, GsonTool.getValue(result, "message"));

							}else if (GsonTool.getValue(result, "state").equals("100602")){
								DialogTool.ComDialog(baseActivity, "余额不足，请充值", new DialogTool.DPComplete() {
									@Override
									public void sucess(String content) {
										Bundle bundle = new Bundle();
										bundle.putString("money",baseActivity.app.getUserBean().getBalance());
										baseActivity.setIntent(RechargeActivity.class,bundle);
									}
								});

							} else {

								if (TextUtils.isEmpty((GsonTool.getValue(result, "message")))) {
									BaseTool.toMSG(baseActivity, "参数异常");
								} else {
									BaseTool.toMSG(baseActivity, GsonTool.getValue(result, "message"));
								}

							}
						}
					});
				}
			}
		});

	}
}
