/*
 * Posts to a server through one shared SyncHttpClient, which runs each request and its handler on
 * the calling thread. postForm sends form fields and only logs the outcome, while post sends a
 * JSON body and passes a successful JSON reply to a ResponseCallback.
 */
package com.example.mideaoem.utils;

import android.content.Context;
import android.util.Log;

import com.example.mideaoem.api.ResponseCallback;
import com.example.mideaoem.api.handler.IHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class NetUtils implements IHandler{


    private Context context;
    private static NetUtils instance;
    SyncHttpClient syncClient;
    /**
     * The first context passed is kept for every later call; later arguments are ignored.
     */
    public static NetUtils getInstance(Context context){

        if(instance == null){

            instance = new NetUtils(context);
        }
        return instance;
    }
    private NetUtils(Context context){

        this.context = context;
        syncClient = new SyncHttpClient();

        initClient();
    }

    /**
     * Empty, so the client keeps its library defaults.
     */
    private void initClient() {
    }

    public void postForm(String url, Map<String,String> map){

        // Each map entry is sent as its own form field.
        RequestParams params = new RequestParams(map);

        Log.d("postData","url = " + url + " params = " + params.toString());
        syncClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.d("receveData","onFailure " + error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.d("receiveData","response = " + new String(responseBody));
            }
        });
    }

    @Override
    public void post(String url, String json, ResponseCallback callback){

        try {
            final ResponseCallback mcallback = callback;

            // The JSON text is sent as UTF-8 bytes; a null json throws here and is caught below,
            // and the callback is never called.
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(json.getBytes("UTF-8"));
            Log.d("postData","url = " +  url + " json = " + json);
            syncClient.post(context,url, byteArrayEntity, "application/json", new JsonHttpResponseHandler() {



                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    Log.d("receiveData","onSuccess" + response.toString());
                    super.onSuccess(statusCode, headers, response);
                    // The callback receives the reply re-serialized from the parsed JSONObject,
                    // not the raw body.
                    mcallback.receiveMessage(response.toString());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    // Failures are only logged; the callback is not called from this path.
                    Log.d("receiveData","onFailure"+ statusCode + "   " + throwable);
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
