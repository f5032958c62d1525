/*
 * Registers named native handlers on a WVJBWebView so the page's script can start payments,
 * sharing, image picking, camera capture, dialing, texting, file opening, and version and location
 * lookups. Each handler reads its parameter, usually as JSON text, and starts the native work. It
 * answers either through the reply callback or by calling a named page-side listener such as
 * imagePickerListener or locationListener. Picked or captured images are downscaled to about
 * screen size, JPEG-encoded at quality 80 and Base64-encoded on one shared background thread, then
 * passed to the page on the UI thread. Pay and share results from WeixinService return through
 * callBack and are routed by their type field.
 */
package com.solrotor.bag.cus.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.chinapay.mobilepayment.global.ResultInfo;
import com.google.gson.Gson;
import com.hp.eos.android.activity.PageController;
import com.hp.eos.android.conf.CAPManager;
import com.hp.eos.android.conf.PermissionHelper;
import com.hp.eos.android.sandbox.GlobalSandbox;
import com.hp.eos.android.sandbox.PageSandbox;
import com.solrotor.bag.service.AlipayService;
import com.solrotor.bag.service.ChinaPayService;
import com.solrotor.bag.service.LocationListener;
import com.solrotor.bag.service.LocationService;
import com.solrotor.bag.service.WebCallBack;
import com.solrotor.bag.service.WeixinService;
import com.image.utils.FileUtils;
import com.image.view.ImageSelectorActivity;
import com.jsbridge.WVJBWebView;
import com.jsbridge.WVJBWebView.WVJBHandler;
import com.jsbridge.WVJBWebView.WVJBResponseCallback;
import com.upay.service.JS_UpayService;
import com.xgpush.utils.CLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlInterface implements WeixinService.WeiXinPayCallBack{
	WVJBWebView webView;
	Gson gson =new Gson();
	/**
	 * Static, so each new instance replaces the service shared by all instances. Because the
	 * service is built with this instance as its callback, results reach the most recently
	 * constructed bridge.
	 */
	public static WeixinService wxservice;
	GlobalSandbox globalSandbox;
	PageSandbox pageSandbox;

	public HtmlInterface(WVJBWebView webview,PageSandbox pageSandbox){
		this.webView = webview;
		wxservice = new WeixinService(webview.getContext(),this, "YOUR_WX_APP_ID");
		// regEvent runs before the sandbox fields are assigned. This works because the handlers
		// read globalSandbox and pageSandbox only when invoked, not when registered.
		regEvent();
		this.globalSandbox = pageSandbox.getGlobalSandbox();
		this.pageSandbox = pageSandbox;
	}
	
	public void regEvent(){
		webView.registerHandler("callUnionPay", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> responseCallback) {
				Log.i("unionPayListener", "testObjcCallback called: " + parameters);
				String tn = "";
				// These defaults survive only if parsing throws. optString returns an empty string
				// for a missing key, so a parsed object without "model" gives an empty mode rather
				// than prod.
				String serverMode = "prod";
				try {
					JSONObject obj = new JSONObject(parameters.toString());
					tn = obj.optString("tn");
					serverMode = obj.optString("model");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The pay result is not sent through responseCallback. It is pushed to the page's
				// unionPayListener handler instead.
				new JS_UpayService(webView, new JS_UpayService.PayCallBack() {
					@Override
					public void payback(String result) {
						webView.callHandler("unionPayListener", result, null);
					}
				}).requetPay(tn, serverMode);
			}
		});
		webView.registerHandler("callImagePicker", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> responseCallback) {
				// The result hook is set on the shared page container before the selector starts,
				// so it is in place when the selector returns. A pick that is not RESULT_OK still
				// answers the page, with an empty array "[]".
				globalSandbox.pageContainer.setPageActivityIntentCallback(new PageController.PageActivityIntentCallback() {

					@Override
					public void onResult(int req, int res, Intent data) {
						if(req == ImageSelectorActivity.REQUEST_IMAGE && res == Activity.RESULT_OK){
							dealImages(data.getStringArrayListExtra("outputList"));
						}else if(req == ImageSelectorActivity.REQUEST_IMAGE){
							dealImages(new ArrayList<String>());
						}
					}
				});
				// A missing or non-numeric parameter keeps the limit at one image; for example "3"
				// allows three.
				int size = 1;
				try {
					size = Integer.parseInt(parameters.toString());
				}catch (Exception e){
				}
				ImageSelectorActivity.start((Activity)webView.getContext(), size, 1, false, true,false);
			}
		});

		webView.registerHandler("callCamera", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> responseCallback) {
				// Storage permission is checked first, and camera permission only after it
				// succeeds. The inner request code 1012 comes back as info and gates the capture.
				// If either check fails, nothing is sent back, so the page gets no reply.
				new PermissionHelper().checkPermission(webView.getContext(), new PermissionHelper.PermissionHelperListener() {
					@Override
					public void getPermissionSuccess(int requestCode) {
						new PermissionHelper().checkPermission(webView.getContext(), new PermissionHelper.PermissionHelperListener() {
							@Override
							public void getPermissionSuccess(int info) {
								if(info == 1012){
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									//判断是否有相机
									if (intent.resolveActivity(webView.getContext().getPackageManager()) != null) {
										File file = FileUtils.createCameraFile(webView.getContext());
										// Kept in a field so the activity-result callback can
										// locate the file later. A second capture started before
										// the first returns overwrites it.
										cameraPath = file.getAbsolutePath();
										if(!file.getParentFile().exists()){
											file.getParentFile().mkdirs();
										}
										Uri uri = null;
										if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
											uri = FileProvider.getUriForFile(webView.getContext(),
													webView.getContext().getPackageName() + ".fileprovider",
													file);
										}else{
											uri = Uri.fromFile(file);
										}
										intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
										globalSandbox.pageContainer.startActivityForResult(
												intent, 67, new PageController.PageActivityIntentCallback() {
													@Override
													public void onResult(int req, int res, Intent data) {
														// Success is judged by whether the output file
														// exists, not by the result code. When the file is
														// absent, the page receives a cameraListener call
														// with null.
														if(req == 67){
															if(new File(cameraPath).exists()){
																if(webView != null) {
																	dealImage(cameraPath);
																}
															}else{
																webView.callHandler("cameraListener", null, null);
															}
														}
													}
												});
									}
								}
							}

							@Override
							public void getPermissionFail(int i) {

							}
						}, PermissionHelper.CAMERA.intValue(), 1012);
					}

					@Override
					public void getPermissionFail(int requestCode) {
					}
				}, PermissionHelper.STORAGE.intValue(), 1023);
			}
		});
		
		webView.registerHandler("callTelNumber", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> responseCallback) {
				Log.i("unionPayListener", "testObjcCallback called: " + parameters);
				// The parameter is concatenated as-is after "tel:". ACTION_DIAL only opens the
				// dialer with the number filled in; it does not place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + parameters));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				webView.getContext().startActivity(intent);
			}
		});

		webView.registerHandler("postSence", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> responseCallback) {
				Log.i("unionPayListener", "testObjcCallback called: " + parameters);
			}
		});
		
		webView.registerHandler("callSmsNumber", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> responseCallback) {
				Intent smsToMms = new Intent(Intent.ACTION_SENDTO);  
				try {
					JSONObject json = new JSONObject(parameters.toString());
					// If the parameter is not valid JSON, the intent is still started, but without
					// an smsto: address or body.
					smsToMms.setData(Uri.parse("smsto:"+json.optString("number")));
					smsToMms.putExtra("sms_body", json.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				webView.getContext().startActivity(smsToMms);
			}
		});
		
		webView.registerHandler("callOpenFile", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> callback) {
				// The parameter is resolved as a path inside the app sandbox. getPdfFileIntent
				// always labels the file as application/pdf.
				String path = pageSandbox.getAppSandbox().resolveFile(""+parameters).getAbsolutePath();
				System.out.println(path);
				CAPManager.startActivity(getPdfFileIntent(path));
			}
		});
		
		//微信支付调用器
		webView.registerHandler("callWXPay", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> callback) {
				try {
					// All six keys are required: getString throws on a missing one, and the reply
					// becomes "param parse error". The page's "timestamp" is forwarded under the
					// key "timeStamp". The payment outcome arrives later through callBack with
					// type "1", not through this reply.
					if(wxservice.getInstalled()) {
						JSONObject json = new JSONObject(parameters.toString());
						HashMap parametersMap = new HashMap();
						parametersMap.put("package", json.getString("package"));
						parametersMap.put("nonceStr", json.getString("nonceStr"));
						parametersMap.put("partnerId", json.getString("partnerId"));
						parametersMap.put("prepayId", json.getString("prepayId"));
						parametersMap.put("sign", json.getString("sign"));
						parametersMap.put("timeStamp", json.getString("timestamp"));
						wxservice.pay(parametersMap);
					}else{
						if(callback != null)
							callback.onResult("no install");
					}
				}catch (Exception e){
					e.printStackTrace();
					if(callback != null)
						callback.onResult("param parse error");
				}
			}
		});
		
		//微信分享调用器
		webView.registerHandler("callWXShare", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> responseCallback) {
				try {
					// fastjson parses the text into a map that is passed to the service unchanged.
					// The share outcome returns through callBack with type "2".
					Map parametersMap = (Map) JSON.parse(parameters.toString());
					wxservice.share(parametersMap);
				}catch (Exception e){
					e.printStackTrace();
					if(responseCallback != null)
						responseCallback.onResult("param parse error");
				}
			}
		});
		
		//获取APP版本号
		webView.registerHandler("getAppVersion", new WVJBHandler() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback responseCallback) {
				// Replies "1.0.0" if the package lookup throws.
				String appver = "1.0.0";
				try {
					PackageManager packageManager = webView.getContext().getPackageManager(); 
					PackageInfo packageInfo = packageManager.getPackageInfo(webView.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS); 
					appver = packageInfo.versionName;
				} catch (Exception e) {
					e.printStackTrace();
				}
				responseCallback.onResult(appver);
			}
		});
		
		//获取微信客户端是否安装
		webView.registerHandler("callIsWXInstalled", new WVJBHandler() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback responseCallback) {
				// Replies with the boolean from getInstalled, the same check callWXPay uses before
				// paying.
				responseCallback.onResult(wxservice.getInstalled());
			}
		});
		
		webView.registerHandler("callAliPay", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> responseCallback) {
				try {
					// The order string arrives URL-encoded and is decoded as UTF-8 before paying.
					// The result is serialised with Gson and posted to the UI thread before
					// aliPayListener is called.
					AlipayService.getInstance().pay(URLDecoder.decode(parameters.toString(),"utf-8"), new WebCallBack() {

						public void back(final Object object) {
							CAPManager.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										webView.callHandler("aliPayListener",gson.toJson(object),null);
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							});
						}
					});
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		
		webView.registerHandler("callLocation", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> responseCallback) {
				LocationService service = LocationService.getInstance();
				service.registerListener(new LocationListener() {

					@Override
					public void onReceiveLocation(final BDLocation location) {
						// Updates without an address string are ignored, and the service keeps
						// running. The first update with an address unregisters this listener and
						// stops the service, so the page gets one location per request.
						if(!TextUtils.isEmpty(location.getAddrStr())){
							service.unregisterListener(this);
							service.stop();
							// Built by hand, for example {"longitude":116.4,"latitude":39.9}; the
							// address itself is not sent.
							String json = "{\"longitude\":"+location.getLongitude()+","+"\"latitude\":"+location.getLatitude()+"}";
							CLog.d("location",json);
							webView.callHandler("locationListener", json,null);
						}
					}

					@Override
					public void onPermissionFail() {
						// On permission failure the listener is likewise removed and the service
						// stopped. The page then receives {"status":"fail"} through the same
						// locationListener.
						service.unregisterListener(this);
						service.stop();
						String json = "{\"status\":\"fail\"}";
						CLog.d("location",json);
						webView.callHandler("locationListener", json,null);
					}
				});
				service.start();
			}
		});
		
		webView.registerHandler("callChinaPay", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, final WVJBResponseCallback<Object> responseCallback) {
				try {
					JSONObject json = new JSONObject(parameters.toString());
					String orderInfo = json.optString("orderInfo");
					String mode = json.optString("mode");
					// The payment runs with CAPManager's context rather than the WebView's.
					ChinaPayService.getInstance().toPay(CAPManager.getContext(), orderInfo, mode,
							new ChinaPayService.PayResultCallBack() {
								@Override
								public void callBack(ResultInfo resultInfo) {
									// The reply to chinaPayListener is a JSON object with code,
									// message and content fields. A field that fails to be added
									// is skipped while the rest are still sent.
									JSONObject json = new JSONObject();
									try {
										json.put("code", resultInfo.getRespCode());
										json.put("message", resultInfo.getRespDesc());
										json.put("content", ResultInfo.getOrderInfo());
									} catch (JSONException e) {
										e.printStackTrace();
									}

									webView.callHandler("chinaPayListener", json.toString(), null);
								}
							});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
		
		webView.registerHandler("postSence", new WVJBHandler<Object, Object>() {
			@Override
			public void handler(Object parameters, WVJBResponseCallback<Object> responseCallback) {
				System.out.println(parameters.toString()+"-----ddd");
			}
		});
	} 
	
	/** 通过Intent获取打开pdf文件的intent*/ 
	public Intent getPdfFileIntent(String pdfPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(pdfPath);
		Uri uri = null;
		// On N and later, the read grant on the content URI lets the viewing app open a file it
		// could not otherwise access.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(CAPManager.getContext(), webView.getContext().getPackageName() + ".fileprovider", file);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri,"application/pdf");
		}else{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		}
		return intent;
	}
	//图片选择返回字符串
	static Executor executor = Executors.newFixedThreadPool(1);
	/**
	 * Builds a JSON array with one Base64 string per path, in list order, and "error" for any file
	 * that cannot be decoded. For example, two paths where the second fails give
	 * ["<base64>","error"]. Base64 output contains no quotes or backslashes, so no escaping is
	 * needed.
	 */
	public void dealImages(final ArrayList<String> list){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final StringBuffer buffer = new StringBuffer();
				buffer.append("[");
				for(int i=0,size=list.size(); i < size;i++) {
					String path = list.get(i);
					Bitmap bitmap = getSmallBitmap(path);
					buffer.append("\"");
					if(bitmap != null){
						buffer.append(getBase64String(bitmap,80));
						// Recycling right after encoding frees the pixel memory before the next
						// image is decoded.
						bitmap.recycle();
					}else {
						buffer.append("error");
					}
					buffer.append("\"");
					if(i < size-1){
						buffer.append(",");
					}
				}
				buffer.append("]");
				if(webView != null) {
					CAPManager.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.callHandler("imagePickerListener", buffer.toString(), null);
						}
					});
				}
			}
		});
	}
	public String cameraPath = "";

	/**
	 * Same pipeline as dealImages for one file, but replies with a bare string, or "error", to
	 * cameraListener instead of an array.
	 */
	public void dealImage(final String path){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final StringBuffer buffer = new StringBuffer();
				Bitmap bitmap = getSmallBitmap(path);
				if(bitmap != null){
					buffer.append(getBase64String(bitmap,80));
					bitmap.recycle();
				}else {
					buffer.append("error");
				}
				if(webView != null) {
					CAPManager.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.callHandler("cameraListener", buffer.toString(), null);
						}
					});
				}
			}
		});
	}

	/**
	 * 把Bitmap转Base64
	 */
	public String getBase64String(Bitmap bitmap,int size){
	    // size is the JPEG quality from 0 to 100, not a dimension. Any failure during encoding
	    // returns an empty string.
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, size, bos);
	    String base64 = null;
	    try {
			base64 = new String(Base64.encodeBase64(bos.toByteArray()));
			bos.close();
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		}
	    return base64;
	}

	/**
	 * 得到收缩后的bitmap
	 */
	public Bitmap getSmallBitmap(String path){
		// Decodes in two passes. The first reads only the image bounds; the second decodes pixels
		// with the subsample factor. Returns null when the file cannot be decoded.
		int reqWidth = webView.getContext().getResources().getDisplayMetrics().widthPixels;
		int reqHeight = webView.getContext().getResources().getDisplayMetrics().heightPixels;
		final BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inJustDecodeBounds = true; 
		BitmapFactory.decodeFile(path, options); 
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight); 
		options.inJustDecodeBounds = false; 
		return BitmapFactory.decodeFile(path, options); 
	}
	
	/**
	 * Takes the smaller of the rounded height and width ratios, so neither side is shrunk far
	 * below the screen. Example: a 4000x3000 image on a 1080x1920 screen gives widthRatio
	 * round(3.70)=4 and heightRatio round(1.56)=2, so the factor is 2. BitmapFactory reduces
	 * non-power-of-two factors to a power of two.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight; 
		final int width = options.outWidth; 
		int inSampleSize = 1; 
		
		// Images that already fit within the screen in both dimensions keep a factor of 1.
		if (height > reqHeight || width > reqWidth) { 
			final int heightRatio = Math.round((float) height / (float) reqHeight); 
			final int widthRatio = Math.round((float) width / (float) reqWidth); 
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio; 
		}
		
		return inSampleSize; 
	}

	@Override
	public void callBack(HashMap<String, Object> data) {
		if(webView != null) {
			if ("1".equals(data.get("type"))) {
				webView.callHandler("weixinPayListener", gson.toJson(data), null);
			}else if("2".equals(data.get("type"))){
				webView.callHandler("weixinShareListener", gson.toJson(data), null);
			}
		}
	}
}
