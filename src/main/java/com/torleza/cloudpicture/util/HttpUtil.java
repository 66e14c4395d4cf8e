/*
 * Wraps OkHttp for the app's network calls. Each public request method builds an OkHttp Request
 * with device-type and version headers, stores it in the shared request field and starts an
 * AsyncTask. That task runs the call on a worker thread, then on the main thread closes the
 * loading dialog and passes the body text or stream, plus the status code, to the callback kept in
 * the instance. Every call passes through the client's interceptor, which may rewrite the target
 * server. The task reads request and the callbacks from fields when it runs, so an instance should
 * carry only one call at a time.
 */
package com.torleza.cloudpicture.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.google.gson.Gson;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.customview.LoadingDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/*
* 网络请求封装类
* */

public class HttpUtil {
    /**
     * Each HttpUtil builds its own client, and the interceptor sends every request through
     * redirect before it goes out.
     */
    public OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(redirect(chain.request()))).build();
    /**
     * When this system property is set (e.g. http://127.0.0.1:8089), every request goes there
     * instead: its scheme, host and port replace the URL's, path and query stay.
     */
    private static final String SERVER_PROPERTY = "cloudpicture.server";
    /**
     * May be null. It is checked for isFinishing before the dialog is touched.
     */
    private Activity activity;
    /**
     * Only the one-argument constructor creates this dialog, and only for a live activity.
     * Otherwise it stays null and the tasks skip dismissal.
     */
    private Dialog loadingDialog;

    /**
     * Written by DownloadTask on the worker thread and read in its onPostExecute. It stays null
     * when the call fails.
     */
    private InputStream stream;
    /**
     * The most recently built request. Tasks read it when doInBackground runs, not when execute is
     * called.
     */
    public Request request;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Every upload part is sent with this type, whatever the file holds.
     */
    MediaType pngType = MediaType.parse("image/png");
    /**
     * Shared by StringTask and UploadTask, and set by requestString, uploadFile and postForm.
     */
    public StringCallback callback;
    /**
     * Set by downloadStream; the DownloadTask started from this instance hands its stream to it.
     */
    public StreamCallback streamCallback;

    /**
     * The dialog shows at construction, before any request method is called. It is closed by a
     * task's onPostExecute or by requestString's catch.
     */
    public HttpUtil(Activity activity) {
        this.activity = activity;
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = LoadingDialog.create(activity);
            loadingDialog.show();
        }
    }
    /**
     * Creates no dialog, so requests made through this instance show no loading state.
     */
    public HttpUtil(Activity activity, String type){
        this.activity = activity;
    }

    public void requestString(HttpRequestBean request, final StringCallback callback){
        // The callback is stored before the try so that both the catch path and StringTask report
        // to it.
        this.callback = callback;
        try {
            // An empty url throws before any task starts, as a null or malformed url does; the
            // catch below closes the dialog and reports ("", 0), as a call with no response.
            if (request.getUrl().isEmpty()) {
                Log.d("net", "网络请求url错误==url未传");
                throw new IllegalArgumentException("url未传");
            }
            Request.Builder builder = new Request.Builder();
            builder.header("device-type", "android");
            // The same two headers go on every request built in this class.
            builder.header("version", MyApplication.deviceInfo.getAppVersion());
            builder.url(request.getUrl());
            builder.get();
            // StringTask picks this up from the field on its worker thread.
            this.request = builder.build();
            new StringTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            callback.onResult("", 0);
        }
    }

    /*
    *以流形式返回结果
    * */
    public void downloadStream(HttpRequestBean requestBean, StreamCallback callback){
        // With an empty url this returns after logging, and with a failure the catch only prints.
        // In neither case does DownloadTask start, so the StreamCallback is not called.
        this.streamCallback = callback;
        try {
            if (requestBean.getUrl().isEmpty()) {
                Log.e("网络请求url错误", "url未传");
                return;
            }
            Log.e("get方式网络请求url", requestBean.getUrl());
            Request.Builder builder = new Request.Builder();
            builder.header("device-type", "android");
            builder.header("version", MyApplication.deviceInfo.getAppVersion());
            builder.url(requestBean.getUrl());
            builder.get();
            this.request = builder.build();
            new DownloadTask().execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void uploadFile(HttpRequestBean request, final StringCallback callback){
        this.callback = callback;
        // An empty url or a null file returns before any task starts, so the callback is not
        // called for these.
        if (request.getUrl().isEmpty()) {
            Log.d("net", "网络请求url错误==url未传");
            return;
        } else {
            if (request.getFile() == null){
                Log.d("net", "网络请求参数错误==文件未传");
                return;
            }else{
                MultipartBody.Builder multbody = new MultipartBody.Builder();
                multbody.setType(MultipartBody.FORM);
                // The multipart field is named "file", its filename is the file's full path, and
                // the body is read from the file when the request is sent.
                multbody.addFormDataPart("file", request.getFile().getPath(), RequestBody.create(pngType, request.getFile()));
                MultipartBody multipartstr = multbody.build();
                Request.Builder builder = new Request.Builder();
                builder.header("device-type", "android");
                builder.header("version", MyApplication.deviceInfo.getAppVersion());

                // Only uploadFile and postForm add the access-token header.
                builder.header("access-token", AppUtils.getToken());
                builder.url(request.getUrl());
                builder.post(multipartstr);
                this.request = builder.build();
                Log.d("net", "请求url==" + request.getUrl());
                Log.d("net", "参数==" + new Gson().toJson(request.getFile()).toString());
                new UploadTask().execute();
            }


        }
    }


    /*
    *提交表单,返回string
    * */
    public void postForm(HttpRequestBean httpRequestBean, final StringCallback callback){
        this.callback = callback;
        if (httpRequestBean.getUrl().isEmpty()) {
            Log.d("net", "网络请求url错误==url未传");
            return;
        }else{
            Log.d("net","post方式HashMap请求url==" + httpRequestBean.getUrl());

            try {
                FormBody.Builder builder = new FormBody.Builder();
                // Each map entry becomes one form field. A null map or null value throws inside
                // the try, and the catch only prints, so no task starts.
                for (String key : httpRequestBean.getRequetboby().keySet()) {
                    builder.add(key, httpRequestBean.getRequetboby().get(key));
                    Log.d("net", "参数:" + key + "==" + httpRequestBean.getRequetboby().get(key));
                }
                FormBody formbody = builder.build();
                Request.Builder res = new Request.Builder();
                res.header("device-type", "android");
                res.header("version", MyApplication.deviceInfo.getAppVersion());

                // Both POST methods send the token from AppUtils.getToken.
                res.header("access-token", AppUtils.getToken());
                res.url(httpRequestBean.getUrl());

                res.post(formbody);
                request = res.build();

            new StringTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * The property is read on every request, so setting it takes effect for the next call.
     * HttpUrl.port gives the scheme's default port when none is written, so a property with no
     * port sends to 80 or 443.
     */
    private static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return request;
        }
        // HttpUrl.parse returns null for anything that is not an http or https URL.
        HttpUrl target = HttpUrl.parse(server);
        if (target == null) {
            throw new IllegalArgumentException(SERVER_PROPERTY + " is no http(s) URL: " + server);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return request.newBuilder().url(url).build();
    }

    /**
     * Gets "" and 0 when no response arrived, either from requestString's catch or from the task's
     * defaults.
     */
    public interface StringCallback{
        void onResult(String result, int stateCode);
    }
    /**
     * Gets a null stream and 0 when the call failed.
     */
    public interface StreamCallback{
        void onStream(InputStream stream, int stateCode);
    }

    /**
     * Runs the shared request on a worker thread and reports on the main thread. It reads client,
     * request, activity, loadingDialog and callback from the enclosing instance.
     */
    class StringTask extends AsyncTask<Void, Void, String> {
        /**
         * These defaults are what the callback receives when execute or the body read throws
         * IOException.
         */
        String response = "";
        public int statusCode = 0;
        @Override
        protected String doInBackground(Void... voids) {
            Response res = null;
            try {
                res = client.newCall(request).execute();
                // string() reads the whole body and closes the response. If it throws, statusCode
                // stays 0 and response stays "", even though the server answered.
                response = res.body().string();
                statusCode = res.code();

                Log.d("net", "请求" + request.url() + "的响应代码==" + res.code() + ";响应信息==" + res.message() + ";返回数据==" + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissal is skipped when the activity is finishing, but the callback still runs.
            if (null != activity && !activity.isFinishing() && null != loadingDialog) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            callback.onResult(s, statusCode);
        }
    }

    /*
     *以流形式返回结果
     * */
    class DownloadTask extends AsyncTask<Void, Void, String>{
        public int statusCode = 0;
        @Override
        protected String doInBackground(Void... params) {
            try {
                Response res = client.newCall(request).execute();
                // The body is not closed here. Ownership of the open stream passes to the
                // StreamCallback, which must read and close it to release the connection.
                stream = res.body().byteStream();
                statusCode = res.code();
                ToastUtil.logError("响应代码",res.code()+"");
                ToastUtil.logError("响应信息",res.message());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null != activity && !activity.isFinishing() && null != loadingDialog) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            // Runs on the main thread, so a consumer must move reading of the stream off it.
            streamCallback.onStream(stream,statusCode);
        }
    }

    /**
     * Like StringTask, but it reads the body line by line from the raw stream.
     */
    class UploadTask extends AsyncTask<Void, Void, String>{
        String response = "";
        public int statusCode = 0;
        @Override
        protected String doInBackground(Void... voids) {
            Response res = null;
            try {
                // Any IOException from here through the body read leaves response "" and
                // statusCode as set so far.
                res = client.newCall(request).execute();
                // The status code is taken before the body is read; a read error sets it back to 0,
                // so a partial body is not reported as a success.
                statusCode = res.code();
                InputStream is = res.body().byteStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String lineString = null;
                StringBuffer sb = new StringBuffer();
                try {
                    // readLine drops line terminators, so a body "a\nb" is reported as "ab".
                    while ((lineString = bufferedReader.readLine()) != null){
                        sb.append(lineString);
                    }
                }catch (Exception e){
                    statusCode = 0;
                    e.printStackTrace();
                }finally {
                    try {
                        // Closing the byte stream also releases the response body.
                        is.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
                response = sb.toString();
                Log.d("net", "请求" + request.url() + "的响应代码==" + res.code() + ";响应信息==" + res.message() + ";返回数据==" + response);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (null != activity && !activity.isFinishing() && null != loadingDialog) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            callback.onResult(s,statusCode);
        }
    }

}
