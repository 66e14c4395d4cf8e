package com.torleza.cloudpicture.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import c.a0;
import c.o;
import c.t;
import c.u;
import c.v;
import c.y;
import c.z;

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
     * One client object is shared by every task started from this instance.
     */
    public v client = new v();
    private Activity activity;
    private Dialog loadingDialog;

    /**
     * Written by DownloadTask and handed to the stream callback still open, so reading and closing
     * it is left to the callback.
     */
    private InputStream stream;
    /**
     * Each request method overwrites this field and its task reads it when it runs, so one
     * instance should carry one request at a time.
     */
    public y request;
    private static final t JSON = t.b("application/json; charset=utf-8");
    t pngType = t.b("image/png");
    public StringCallback callback;
    /**
     * Set by downloadStream; the DownloadTask started from this instance hands its stream to it.
     */
    public StreamCallback streamCallback;

    /**
     * The loading dialog is created only for a live activity. Without it, the tasks skip
     * dismissing and still deliver their callbacks.
     */
    public HttpUtil(Activity activity) {
        this.activity = activity;
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = LoadingDialog.show(activity);
            loadingDialog.show();
        }
    }
    /**
     * This constructor never creates a loading dialog. The type argument is not used.
     */
    public HttpUtil(Activity activity, String type){
        this.activity = activity;
    }

    public void requestString(HttpRequestBean request, final StringCallback callback){
        this.callback = callback;
        try {
            // An empty url throws before any task starts, as a null or malformed url does; the
            // catch below closes the dialog and reports ("", 0), as a call with no response.
            if (request.getUrl().isEmpty()) {
                Log.d("net", "网络请求url错误==url未传");
                throw new IllegalArgumentException("url未传");
            }
            y.b_2 builder = new y.b_2();
            builder.f("device-type", "android");
            builder.f("version", MyApplication.deviceInfo.getAppVersion());
            builder.m(request.getUrl());
            builder.h();
            this.request = builder.g();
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
        this.streamCallback = callback;
        try {
            if (requestBean.getUrl().isEmpty()) {
                Log.e("网络请求url错误", "url未传");
                return;
            }
            Log.e("get方式网络请求url", requestBean.getUrl());
            y.b_2 builder = new y.b_2();
            builder.f("device-type", "android");
            builder.f("version", MyApplication.deviceInfo.getAppVersion());
            builder.m(requestBean.getUrl());
            builder.h();
            this.request = builder.g();
            new DownloadTask().execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void uploadFile(HttpRequestBean request, final StringCallback callback){
        this.callback = callback;
        // There is no try block here, so a null url or a null bean throws out to the caller.
        if (request.getUrl().isEmpty()) {
            Log.d("net", "网络请求url错误==url未传");
            return;
        } else {
            if (request.getFile() == null){
                Log.d("net", "网络请求参数错误==文件未传");
                return;
            }else{
                u.a_2 multbody = new u.a_2();
                multbody.d(u.f_3);
                // The part is always typed as image/png, whatever the file holds. The file path is
                // passed along with it.
                multbody.a("file", request.getFile().getPath(), z.c(pngType, request.getFile()));
                u multipartstr = multbody.c();
                y.b_2 builder = new y.b_2();
                builder.f("device-type", "android");
                builder.f("version", MyApplication.deviceInfo.getAppVersion());

                // Only uploadFile and postForm pass AppUtils.getToken() to the builder.
                // requestString and downloadStream do not.
                builder.f("access-token", AppUtils.getToken());
                builder.m(request.getUrl());
                builder.k(multipartstr);
                this.request = builder.g();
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
                o.b_2 builder = new o.b_2();
                // Every entry of the map is added in the map's own iteration order. An empty map
                // still posts an empty form. A null map throws and is caught below.
                for (String key : httpRequestBean.getRequetboby().keySet()) {
                    builder.a(key, httpRequestBean.getRequetboby().get(key));
                    Log.d("net", "参数:" + key + "==" + httpRequestBean.getRequetboby().get(key));
                }
                o formbody = builder.b();
                y.b_2 res = new y.b_2();
                res.f("device-type", "android");
                res.f("version", MyApplication.deviceInfo.getAppVersion());

                res.f("access-token", AppUtils.getToken());
                res.m(httpRequestBean.getUrl());

                res.k(formbody);
                request = res.g();

            new StringTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    public interface StringCallback{
        void onResult(String result, int stateCode);
    }
    public interface StreamCallback{
        void onStream(InputStream stream, int stateCode);
    }

    class StringTask extends AsyncTask<Void, Void, String> {
        String response = "";
        public int statusCode = 0;
        @Override
        protected String doInBackground(Void... voids) {
            // If the call throws IOException, response stays "" and statusCode stays 0, so the
            // callback gets ("", 0). A status code of 0 therefore means no response arrived.
            a0 res = null;
            try {
                res = client.a(request).a();
                response = res.d0().X();
                statusCode = res.f0();

                Log.d("net", "请求" + request.m() + "的响应代码==" + res.f0() + ";响应信息==" + res.l0() + ";返回数据==" + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed only while the activity is alive. The callback runs either
            // way, even after the activity has finished.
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
            // If this throws IOException, statusCode stays 0 and the stream field keeps its
            // earlier value, which is null on first use.
            try {
                a0 res = client.a(request).a();
                stream = res.d0().R();
                statusCode = res.f0();
                ToastUtil.logError("响应代码",res.f0()+"");
                ToastUtil.logError("响应信息",res.l0());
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
            streamCallback.onStream(stream,statusCode);
        }
    }

    class UploadTask extends AsyncTask<Void, Void, String>{
        String response = "";
        public int statusCode = 0;
        @Override
        protected String doInBackground(Void... voids) {
            a0 res = null;
            try {
                res = client.a(request).a();
                // The status code is taken before the body is read; a read error sets it back to 0,
                // so a partial body is not reported as a success.
                statusCode = res.f0();
                InputStream is = res.d0().R();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String lineString = null;
                StringBuffer sb = new StringBuffer();
                try {
                    // readLine drops line terminators, so a body of "a\nb" is delivered as "ab".
                    while ((lineString = bufferedReader.readLine()) != null){
                        sb.append(lineString);
                    }
                }catch (Exception e){
                    statusCode = 0;
                    e.printStackTrace();
                }finally {
                    // The body stream is closed even when reading fails.
                    try {
                        is.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
                response = sb.toString();
                Log.d("net", "请求" + request.m() + "的响应代码==" + res.f0() + ";响应信息==" + res.l0() + ";返回数据==" + response);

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
