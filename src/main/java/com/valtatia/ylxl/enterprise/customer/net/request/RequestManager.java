/*
 * Turns BaseRequest objects into OkHttp calls and delivers the outcome to each request's callback
 * on the main thread. The URL is either a fixed server base plus the request type's path or the
 * request's own URL. execute picks a CacheControl and dispatches by request type to one of four
 * build-and-enqueue paths. GET and download put parameters in the query string, POST sends a form
 * body, and upload sends multipart parts with streamed files. Each path routes the OkHttp response
 * or failure to a handler that parses the body or writes a file, clears the request's call, posts
 * the final callback and marks the request canceled. All paths share one client, one header set
 * and one reusable URL buffer held by the singleton.
 */
package com.valtatia.ylxl.enterprise.customer.net.request;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DeviceIdManager;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

class RequestManager {
  /**
   * Lazily created singleton; see getInstance.
   */
  private static RequestManager instance;
  /**
   * Header values cached for all requests; each stays null or empty until ensureCommonInfo fills
   * it, and an empty one is looked up again before the next request.
   */
  private static String appVersion = null;
  private static String sysVersion = null;
  private static String deviceId = null;
  private static String channel = null;
  private static String deviceInfo = null;
  /**
   * Used for request types whose isCached() is true: OkHttp's disk cache may answer with a stored
   * response up to 60 000 ms (60 s) old instead of always going to the network.
   */
  private static CacheControl longTimeoutClient = new CacheControl.Builder()
                                                              .maxAge(60 * 1000, TimeUnit.MILLISECONDS)
                                                              .build();

  /**
   * The upload body as a whole is multipart/form-data, while each file part inside it is sent as
   * application/octet-stream.
   */
  private static final MediaType multipartType = MultipartBody.FORM;
  private static final MediaType octetStreamType = MediaType.parse("application/octet-stream");

  private Handler mainHandler;
  /**
   * Registered as an application interceptor; it forwards each request unchanged and rethrows any
   * IOException, so requests and responses pass through as they are.
   */
  private static final Interceptor passthroughInterceptor = new Interceptor() {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      try {
        return chain.proceed(request);
      } catch (IOException e) {
        throw e;
      }
    }
  };

  /**
   * Built once in the constructor; every path creates its calls from this client, so all of them
   * share the cache, the timeouts and the connection pool.
   */
  private OkHttpClient httpClient;

  /**
   * Double-checked locking: once the instance exists the lock is skipped, and the second null
   * check inside the lock keeps two threads racing on first use from each building one.
   */
  public static RequestManager getInstance() {
    if (instance == null) {
      synchronized (RequestManager.class) {
        if (instance == null) {
          instance = new RequestManager();
        }
      }
    }
    return instance;
  }

  /**
   * Needs MyApplication and AppCache to be ready, since it reads the cache directory and, through
   * ensureCommonInfo, the application context.
   */
  private RequestManager() {
    mainHandler = new Handler(Looper.getMainLooper());

    File cache = new File(AppCache.StorageDir.NET_CACHE.toString());
    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
    // 10 * 1024 * 1024 = 10 485 760 bytes (10 MiB) of response cache in the NET_CACHE directory.
    builder.cache(new Cache(cache, 10 * 1024 * 1024));
    // 45 * 1000 = 45 000 ms, so connect, read and write each time out after 45 s.
    builder.connectTimeout(45 * 1000, TimeUnit.MILLISECONDS);
    builder.readTimeout(45 * 1000, TimeUnit.MILLISECONDS);
    builder.writeTimeout(45 * 1000, TimeUnit.MILLISECONDS);
    builder.addInterceptor(passthroughInterceptor);
    httpClient = builder.build();

    // Reused by every build method, each of which resets its length to 0 before appending a URL.
    urlBuilder = new StringBuffer();

    // Fills the header values once at startup; addCommonHeaders repeats the check before each
    // request.
    ensureCommonInfo();
  }

  /**
   * Adds the same seven headers to every request, just before build(). OkHttp's addHeader throws
   * on a null value, and the surrounding catch in each build method turns that into a failure
   * callback.
   */
  private static Request.Builder addCommonHeaders(Request.Builder request) {
    ensureCommonInfo();
    request.addHeader("platform", "android");
    request.addHeader("version", appVersion);
    request.addHeader("sysVersion", sysVersion);
    request.addHeader("deviceId", deviceId);
    request.addHeader("channel", channel);
    request.addHeader("deviceInfo", deviceInfo);
    request.addHeader("userTag", "eu");
    return request;
  }

  /**
   * Fills each of the five cached values only when it is null or empty, so a lookup that came back
   * empty is retried on the next request while a good value is computed once. deviceInfo is brand
   * and model joined by one space: brand B and model M give "B M".
   */
  private static void ensureCommonInfo() {
    if (TextUtils.isEmpty(appVersion)) {
      appVersion = NetworkUtils.getVersionName(MyApplication.getInstance());
    }
    if (TextUtils.isEmpty(sysVersion)) {
      sysVersion = NetworkUtils.getSystemVersion();
    }
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = DeviceIdManager.getInstance().getDeviceId();
    }
    if (TextUtils.isEmpty(channel)) {
      channel = NetworkUtils.getChannel(MyApplication.getInstance());
    }
    if (TextUtils.isEmpty(deviceInfo)) {
      deviceInfo = NetworkUtils.getDeviceBrand() + " " + NetworkUtils.getDeviceModel();
    }
  }

  /**
   * Chooses the cache policy, dispatches on the request type and stores the resulting call on the
   * request, null included. The casts require GetString and PostString requests to be
   * JsonRequests, Download a DownloadRequest and Upload a FileRequest.
   */
  Call execute(BaseRequest baseRequest) {
    Call call = null;
    // FORCE_NETWORK skips the cache unless the type is marked cached.
    CacheControl cacheControl = CacheControl.FORCE_NETWORK;
    if(baseRequest.getRequestType().isCached()) {
      cacheControl = longTimeoutClient;
    }
    switch (baseRequest.getRequestType().getType()) {
      case GetString:
        call = getAsync((JsonRequest)baseRequest, cacheControl);
        break;
      case Download:
        call = downloadAsync((DownloadRequest)baseRequest, cacheControl);
        break;
      case PostString:
        call = postAsync((JsonRequest)baseRequest, cacheControl);
        break;
      case Upload:
        call = uploadAsync((FileRequest)baseRequest, cacheControl);
        break;
      // Any other type builds no call, so null is stored and returned and no callback fires.
      default:
        break;
    }

    baseRequest.setCall(call);
    return call;
  }


  // /upload

  private Call uploadAsync(final FileRequest request, CacheControl cacheControl) {
    // A null call means buildUploadCall has already reported the failure, so nothing is enqueued
    // and no second callback fires.
    Call call = buildUploadCall(request, cacheControl);
    if(call != null) {
      // Both callbacks arrive on OkHttp's dispatcher thread; the handlers move the user callbacks
      // to the main thread themselves.
      call.enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            onUploadFailure(e, request);
          }
 
          @Override
          public void onResponse(Call call, Response response) throws IOException {
            onUploadResponse(call, response, request);
          }});
    }

    return call;    
  }

  /**
   * Each failure exit sets a message on the FileResult and delegates to onUploadFailure: a non-2xx
   * status, an error reading the body, or any exception from parseBody. Only after a successful
   * parse is the call cleared and onComplete(true) posted.
   */
  private void onUploadResponse(Call call, Response response,
      final FileRequest request) {
    if(!response.isSuccessful()) {
      // Closing the unread body releases the connection before the failure is reported.
      response.body().close();
      ((FileRequest.FileResult)request.getRequestConfig()).message = "无法连接服务器";
      onUploadFailure(new IOException("okHttp:Response="+response.toString()), request);
      return;
    }

    String body;
    try {
      body = response.body().string();
    } catch (IOException e) {
      ((FileRequest.FileResult)request.getRequestConfig()).message = "无法连接服务器";
      onUploadFailure(new IOException("okHttp:Response="+response.toString()), request);
      return;
    }
    // parseBody fills the same FileResult object that the callback later receives.
    try {
      ((FileRequest.FileResult)request.getRequestConfig()).parseBody(body);
      request.clearCall();
    } catch (Exception e) {
      ((FileRequest.FileResult)request.getRequestConfig()).message = "数据出错";
      onUploadFailure(new IOException(e), request);
      return;
    }

    if(request.getCallback() != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          // The callback is read again on the main thread, so one removed after posting is
          // skipped; markCanceled runs either way.
          if(request.getCallback() != null) {
            request.getCallback().onComplete(true, (FileRequest.FileResult)request.getRequestConfig());
          }
          request.markCanceled();
        }});
    }    
  }

  /**
   * Shared by every upload failure, including build errors and network errors from onFailure.
   * Network errors set no message, so the FileResult keeps whatever message it already had.
   */
  private void onUploadFailure(IOException e, final FileRequest request) {
    // clear call
    request.clearCall();

    if(request.getCallback() != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (request.getCallback() != null) {
            request.getCallback().onComplete(false, (FileRequest.FileResult)request.getRequestConfig());
          }
          request.markCanceled();
        }
      });
    }
  }  

  /**
   * One buffer shared by the four build methods; its contents are valid only until the next build
   * call resets it.
   */
  private StringBuffer urlBuilder;
  private Call buildUploadCall(final FileRequest request, CacheControl cacheControl) {
    Call call2 = null;
    
    urlBuilder.setLength(0);
    if(ApiEndpoint.DYNAMIC_URL_UPLOAD.equals(request.getRequestType())) {
      urlBuilder.append(request.url);
    } else {
      urlBuilder.append("http://www.server.example:9600");
      urlBuilder.append(request.getRequestType().getPath());
    }
    String url = urlBuilder.toString();

    MultipartBody.Builder mpBuilder = new MultipartBody.Builder();
    mpBuilder.setType(multipartType);
    final int listSize;
    try {
      // A null JSON string sends each Param as its own text part through String.valueOf, so a null
      // value becomes "null". "{}" adds no text part, and any other JSON string goes into one
      // "json" part.
      String jsonParam = request.toJsonString();
      if (jsonParam == null) {
        for (Param param : request.getParams()) {
          mpBuilder.addFormDataPart(param.key, String.valueOf(param.value));
        }
      } else if (!"{}".equals(jsonParam)){
        mpBuilder.addFormDataPart("json", jsonParam);
      }

      // Each listener Param becomes a file part whose key is the field name and whose value is a
      // file path. index counts files from 0 and listSize is their total; both go to
      // FileRequestBody for per-file progress.
      int index = 0;
      StringBuilder disposition = new StringBuilder();
      List<Param> listeners = request.getListeners();
      listSize = listeners.size();
      for(Param param:listeners) {
        disposition.delete(0, disposition.length());
        final File file = new File(String.valueOf(param.value));
        // Builds for example form-data; name="photo"; filename="a.jpg", with both values escaped
        // by appendQuotedValue; the buffer is emptied at the top of each iteration.
        disposition.append("form-data; name=");
        appendQuotedValue(disposition, param.key);
        disposition.append("; filename=");
        appendQuotedValue(disposition, file.getName());
        FileRequestBody fileRequestBody = new FileRequestBody(request, index++, listSize, file);
        mpBuilder.addPart(MultipartBody.Part.create(Headers.of("Content-Disposition", disposition.toString()), fileRequestBody));
      }
      final MultipartBody multipartBody = mpBuilder.build();

      Request.Builder builder = new Request.Builder();
      builder.post(multipartBody);
      builder.url(url);
      builder.cacheControl(cacheControl);
      addCommonHeaders(builder);
      Request httpRequest = builder.build();
      call2 = httpClient.newCall(httpRequest);
    } catch(Exception e) {
      onUploadFailure(new IOException(e), request);
      return null;
    }

    return call2;
  }

  /**
   * Streams one file of a multipart upload and reports its progress. The bytes sent come from
   * cachedFile, which the request resolves once from file; after a complete write the request's
   * moveFile is called with both files.
   */
  private static final class FileRequestBody extends RequestBody {
    FileRequest request;
    File file;
    /**
     * total is the number of files in the upload and index is this file's 0-based position.
     */
    int total;
    int index;
    File cachedFile;
    private Handler mainHandler;

    FileRequestBody(FileRequest request, int index, int total, File file) {
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.request = request;
      this.index = index;
      this.total = total;
      this.file = file;
    }

    @Override
    public MediaType contentType() {
      return octetStreamType;
    }

    @Override
    public long contentLength() throws IOException {
      // Resolved lazily and kept, so later calls and writeTo use the same file.
      if (cachedFile == null) {
        cachedFile = request.resolveFile(file);
      }
      return cachedFile.length();
    }

    /**
     * Posts onChunk(index, length) before sending, then onChunkProgress with the bytes written so
     * far at most once per 250 ms, then onProgress(index) after the last byte and the move.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
      InputStream in = null;
      // This local counts bytes written and hides the field of the same name.
      long total = 0;
      try {
        byte[] buffer = new byte[4 * 1024];
        // Calling contentLength first also guarantees that cachedFile is set before it is opened
        // below.
        final long length = contentLength();
        if(request.getCallback() != null) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              if(request.getCallback() != null) {
                request.getCallback().onChunk(index, length);
              }
            }});
        }
  
        in = new FileInputStream(cachedFile);
        long lastNotify = android.os.SystemClock.elapsedRealtime();
        // Copies 4 KiB at a time until read returns 0 or -1.
        for (int read; (read = in.read(buffer)) > 0; ) {
          sink.write(buffer, 0, read);
          total += read;
          long time = android.os.SystemClock.elapsedRealtime();
          // A notification goes out only when strictly more than 250 ms have passed: with reads
          // every 100 ms, updates fire at about 300, 600 and 900 ms.
          if(time-lastNotify > 250) {
            lastNotify = time;
            // A final copy is needed for the runnable, since total keeps changing.
            final long totalNotify = total;
            if(request.getCallback() != null) {
              mainHandler.post(new Runnable() {
                @Override
                public void run() {
                  if(request.getCallback() != null) {
                    request.getCallback().onChunkProgress(index, totalNotify, length);
                  }
                }});
            }
          }
        }

        // The input is closed before moveFile so the source is not held open while it moves;
        // setting in to null makes the finally block skip a second close.
        if(in!=null) {
          try {
            in.close();
            in = null;
          } catch (IOException e) {
          }
        }

        // move it to file
        request.moveFile(file, cachedFile);

        if(request.getCallback() != null) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              if(request.getCallback() != null) {
                request.getCallback().onProgress(index);
              }
            }});
        }
      } finally {
        // Closes the stream only when an exception left it open; errors from close are ignored.
        if (in != null) try {
          in.close();
        } catch (IOException e) {
        }
      }
    }

  }

  /**
   * Wraps key in double quotes, writing newline, carriage return and quote as %0A, %0D and %22 so
   * the header parameter stays on one line and inside its quotes. For example a"b plus a newline
   * becomes "a%22b%0A". A null key throws.
   */
  static StringBuilder appendQuotedValue(StringBuilder buf, String key) {
    buf.append('"');
    for (int i = 0, len = key.length(); i < len; i++) {
      char ch = key.charAt(i);
      switch (ch) {
        case '\n':
          buf.append("%0A");
          break;
        case '\r':
          buf.append("%0D");
          break;
        case '"':
          buf.append("%22");
          break;
        default:
          buf.append(ch);
          break;
      }
    }
    buf.append('"');
    return buf;
  }

  // /download api

  private Call downloadAsync(final DownloadRequest request, CacheControl cacheControl) {
    // As for uploads, a null call has already been reported as a failure and is not enqueued.
    Call call = buildDownloadCall(request, cacheControl);
    if(call != null) {
      call.enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            onDownloadFailure(e, request);
          }
 
          @Override
          public void onResponse(Call call, Response response) throws IOException {
            onDownloadResponse(response, request);
          }});
    }

    return call;   
  }

  /**
   * Downloads are always GET requests; caching follows the CacheControl passed in.
   */
  private Call buildDownloadCall(final DownloadRequest request, CacheControl cacheControl) {
    
    Call call2 = null;
    // reuse
    urlBuilder.setLength(0);
    

    if(ApiEndpoint.DYNAMIC_URL_DOWNLOAD.equals(request.getRequestType())) {
      urlBuilder.append(request.url);
    } else {
      urlBuilder.append("http://www.server.example:9600");
      urlBuilder.append(request.getRequestType().getPath());
    }
    try {
      String jsonParam = request.toJsonString();
      // With null JSON each Param is appended as key=encodedValue& and the last & is removed, so
      // a=1 and b="x y" give ?a=1&b=x+y; keys are not encoded. Any other JSON except "{}" becomes
      // ?json= followed by the encoded JSON.
      if (jsonParam == null) {
        List<Param> params = request.getParams();
        if(!params.isEmpty())
          urlBuilder.append("?");
        for(Param param:params) {
          urlBuilder.append(param.key).append("=").append(URLEncoder.encode(String.valueOf(param.value), "UTF-8")).append("&");
        }
        if(!params.isEmpty())
          urlBuilder.deleteCharAt(urlBuilder.length()-1);
      } else if (!"{}".equals(jsonParam)){
        urlBuilder.append("?json=").append(URLEncoder.encode(jsonParam, "UTF-8"));
      }
      String url = urlBuilder.toString();

      Request.Builder builder = new Request.Builder();
      builder.get();
      builder.url(url);
      builder.cacheControl(cacheControl);
      addCommonHeaders(builder);
      Request httpRequest = builder.build();
      call2 = httpClient.newCall(httpRequest);
    } catch(Exception e) {
      onDownloadFailure(new IOException(e), request);
      return null;
    }

    return call2;
  }


  /**
   * Download counterpart of onUploadFailure: clears the call, posts onComplete(false) with the
   * DownloadParams, then marks the request canceled.
   */
  private void onDownloadFailure(IOException e, final DownloadRequest request) {
    // clear call
    request.clearCall();

    if(request.getCallback() != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (request.getCallback() != null) {
            request.getCallback().onComplete(false, (DownloadRequest.DownloadParams)request.getRequestConfig());
          }
          request.markCanceled();
        }
      });
    }
  }

  /**
   * Writes the body to the path in DownloadParams.label. onProgress is posted first with the
   * body's content length, then with the bytes written so far at most once per 250 ms. A bad
   * status or a file that cannot be opened fails before any progress is sent, and a read or write
   * error fails partway with a message set.
   */
  private void onDownloadResponse(Response response,
      final DownloadRequest request) {
    if(!response.isSuccessful()) {
      response.body().close();
      ((DownloadRequest.DownloadParams)request.getRequestConfig()).message = "无法连接服务器";
      onDownloadFailure(new IOException("okHttp:Response="+response.toString()), request);
      return;
    }

    InputStream is = response.body().byteStream();
    byte[] buf = new byte[4096];
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(((DownloadRequest.DownloadParams) request.getRequestConfig()).label);
    } catch (FileNotFoundException e) {
      response.body().close();
      ((DownloadRequest.DownloadParams)request.getRequestConfig()).message = "下载失败";
      onDownloadFailure(new IOException(e), request);
      return;
    }

    // OkHttp reports -1 here when the response gives no length.
    final long totalNotify = response.body().contentLength();
    if (request.getCallback() != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (request.getCallback() != null) {
            request.getCallback().onProgress(totalNotify, (DownloadRequest.DownloadParams) request.getRequestConfig());
          }
        }
      });
    }
    try {
      long total = 0;
      long lastNotify = SystemClock.elapsedRealtime();
      for (int len; (len = is.read(buf)) > 0; ) {
        fos.write(buf, 0, len);
        total += len;

        long time = android.os.SystemClock.elapsedRealtime();
        if(time - lastNotify > 250) {
          lastNotify = time;
          final long totalNotify2= total;
          if (request.getCallback() != null) {
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                if (request.getCallback() != null) {
                  request.getCallback().onProgress(totalNotify2, (DownloadRequest.DownloadParams) request.getRequestConfig());
                }
              }
            });
          }
        }
      }
    } catch (IOException e) {
      ((DownloadRequest.DownloadParams)request.getRequestConfig()).message = "下载失败";
      onDownloadFailure(e, request);
      return;
    } finally {
      // Both streams are closed on success and on failure, before any further callback runs.
      try {
        is.close();
        fos.close();
      } catch (Exception e) {
      }
    }

    // clear call
    request.clearCall();
    // onSuccess runs directly on OkHttp's callback thread, off the UI thread, before
    // onComplete(true) is posted to the main thread.
    if(request.getCallback() != null) {
      request.getCallback().onSuccess(request.getRequestConfig());
    }

    if(request.getCallback() != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (request.getCallback() != null) {
            request.getCallback().onComplete(true, (DownloadRequest.DownloadParams) request.getRequestConfig());
          }
          request.markCanceled();
        }
      });
    }
  }
  


  // post api
  private Call postAsync(final JsonRequest request, CacheControl cacheControl) {
    // A null call was already reported through onPostFailure, so nothing is enqueued.
    Call call = buildPostCall(request, cacheControl);
    if(call != null) {
      call.enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            onPostFailure(e, request);
          }
 
          @Override
          public void onResponse(Call call, Response response) throws IOException {
            onPostResponse(call, response, request);
          }});
    }

    return call;
  }
  
  
  /**
   * Same three failure exits as onUploadResponse, applied to the JsonResult: status, body read and
   * parse failures each set a message and go to onPostFailure, and only success posts
   * onResult(true).
   */
  private void onPostResponse(Call call, Response response,
      final JsonRequest request) {
    if(!response.isSuccessful()) {
      response.body().close();
      ((JsonRequest.JsonResult)request.getRequestConfig()).message = "无法连接服务器";
      onPostFailure(new IOException("okHttp:Response="+response.toString()), request);
      return;
    }

    String body;
    try {
      body = response.body().string();
    } catch (IOException e) {
      ((JsonRequest.JsonResult)request.getRequestConfig()).message = "无法连接服务器";
      onPostFailure(new IOException("okHttp:Response="+response.toString()), request);
      return;
    }
    try {
      ((JsonRequest.JsonResult)request.getRequestConfig()).parseBody(body);
      request.clearCall();
    } catch (Exception e) {
      ((JsonRequest.JsonResult)request.getRequestConfig()).message = "数据出错";
      onPostFailure(new IOException(e), request);
      return;
    }

    if(request.getCallback() != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if(request.getCallback() != null) {
            request.getCallback().onResult(true, (JsonRequest.JsonResult)request.getRequestConfig());
          }
          request.markCanceled();
        }});
    }
  }

  /**
   * Failure path for both POST and GET JSON requests. The result is captured before posting, so
   * the runnable reports this JsonResult even if getRequestConfig returns something else later.
   */
  private void onPostFailure(IOException e, final JsonRequest request) {
    // clear call
    request.clearCall();

    final JsonRequest.JsonResult result = (JsonRequest.JsonResult)request.getRequestConfig();
    if(request.getCallback() != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (request.getCallback() != null) {
            request.getCallback().onResult(false, result);
          }
          request.markCanceled();
        }
      });
    }
  }

  /**
   * Sends a URL-encoded form body: with null JSON each Param is a field, otherwise one json field,
   * which is sent even when the JSON is "{}", unlike upload and GET.
   */
  private Call buildPostCall(JsonRequest request, CacheControl cacheControl) {
    Call call2 = null;
    
    urlBuilder.setLength(0);
    if(ApiEndpoint.DYNAMIC_URL_POST.equals(request.getRequestType())) {
      urlBuilder.append(request.url);
    } else {
      urlBuilder.append("http://www.server.example:9600");
      urlBuilder.append(request.getRequestType().getPath());
    }
    String url = urlBuilder.toString();

    FormBody.Builder fbBuilder = new FormBody.Builder();
    try {
      String jsonParam = request.toJsonString();
      if (jsonParam == null) {
        for (Param param : request.getParams()) {
          fbBuilder.add(param.key, String.valueOf(param.value));
        }
      } else {
        fbBuilder.add("json", jsonParam);
      }
      
      Request.Builder builder = new Request.Builder();
      builder.url(url);
      builder.post(fbBuilder.build());
      builder.cacheControl(cacheControl);
      addCommonHeaders(builder);
      Request httpRequest = builder.build();
      call2 = httpClient.newCall(httpRequest);
    } catch(Exception e) {
      onPostFailure(new IOException(e), request);
      return null;
    }

    return call2;
  }

  /**
   * GET failures use onPostFailure, so callers get the same onResult(false, JsonResult) as for
   * POST.
   */
  private Call getAsync(final JsonRequest request, CacheControl cacheControl) {
    Call call = buildGetCall(request, cacheControl);
    if(call != null) {
      call.enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            onPostFailure(e, request);
          }
 
          @Override
          public void onResponse(Call call, Response response) throws IOException {
            onGetResponse(call, response, request);
          }});
    }

    return call;
  }
  
  /**
   * Mirrors onPostResponse step for step, including the failure messages and the onResult
   * callback.
   */
  private void onGetResponse(Call call, Response response,
      final JsonRequest request) {
    if(!response.isSuccessful()) {
      response.body().close();
      ((JsonRequest.JsonResult)request.getRequestConfig()).message = "无法连接服务器";
      onPostFailure(new IOException("okHttp:Response="+response.toString()), request);
      return;
    }

    String body;
    try {
      body = response.body().string();
    } catch (IOException e) {
      ((JsonRequest.JsonResult)request.getRequestConfig()).message = "无法连接服务器";
      onPostFailure(new IOException("okHttp:Response="+response.toString()), request);
      return;
    }
    try {
      ((JsonRequest.JsonResult)request.getRequestConfig()).parseBody(body);
      request.clearCall();
    } catch (Exception e) {
      ((JsonRequest.JsonResult)request.getRequestConfig()).message = "数据出错";
      onPostFailure(new IOException(e), request);
      return;
    }

    if(request.getCallback() != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if(request.getCallback() != null) {
            request.getCallback().onResult(true, (JsonRequest.JsonResult)request.getRequestConfig());
          }
          request.markCanceled();
        }});
    }    
  }
  
  /**
   * Builds the query string the same way as buildDownloadCall, with DYNAMIC_URL_GET choosing the
   * request's own url.
   */
  private Call buildGetCall(JsonRequest request, CacheControl cacheControl) {
    Call call2 = null;
    
    urlBuilder.setLength(0);
    if(ApiEndpoint.DYNAMIC_URL_GET.equals(request.getRequestType())) {
      urlBuilder.append(request.url);
    } else {
      urlBuilder.append("http://www.server.example:9600");
      urlBuilder.append(request.getRequestType().getPath());
    }
    
    try {
      String jsonParam = request.toJsonString();
      if (jsonParam == null) {
        List<Param> params = request.getParams();
        if(!params.isEmpty())
          urlBuilder.append("?");
        for(Param p:params) {
          urlBuilder.append(p.key).append("=").append(URLEncoder.encode(String.valueOf(p.value), "UTF-8")).append("&");
        }
        if(!params.isEmpty())
          urlBuilder.deleteCharAt(urlBuilder.length()-1);
      } else if (!"{}".equals(jsonParam)){
        urlBuilder.append("?json=").append(URLEncoder.encode(jsonParam, "UTF-8"));
      }
      String url = urlBuilder.toString();

      Request.Builder builder = new Request.Builder();
      builder.get();
      builder.url(url);
      builder.cacheControl(cacheControl);
      addCommonHeaders(builder);
      Request httpRequest = builder.build();
      call2 = httpClient.newCall(httpRequest);
    } catch(Exception e) {
      onPostFailure(new IOException(e), request);
      return null;
    }

    return call2;
  }


  /**
   * Pairs each request kind with an HTTP method name; the string kinds and the file kinds use GET
   * and POST the same way the build methods do.
   */
  static enum RequestType {
    GetString("GET"),
    PostString("POST"),
    Download("GET"),
    Upload("POST");

    RequestType(String httpMethod) {
      this.httpMethod = httpMethod;
    }

    String httpMethod;
  }
}
