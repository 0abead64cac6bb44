/*
 * Runs one prepared request on an AsyncTask background thread and hands the response text to a
 * ResultCallback on the main thread. The constructor used decides the route. A non-null
 * HttpsURLConnection writes the JSON payload and reads a 200 body. Otherwise the Apache client
 * posts a multipart entity of file parts plus the JSON. Either route yields the body text, a fixed
 * timeout marker string, or null on other failures, and onPostExecute passes that value unchanged
 * to the callback.
 */
package com.welvinor.bsocr.https;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequestTask extends AsyncTask<Void, Void, String> {
    private HttpsURLConnection connection = null;
    private DefaultHttpClient httpClient = null;
    private HttpPost httpPost = null;
    private ResultCallback     callback   = null;
    private JsonPayload        payload;
    private HashMap fileParts;

    /**
     * JSON route: httpClient stays null, so executeRequest uses the connection.
     */
    public HttpRequestTask(HttpsURLConnection connection, JsonPayload payload, ResultCallback callback)
    {
        this.connection = connection;
        this.payload = payload;
        this.callback = callback;
    }

    /**
     * Multipart route: connection stays null, so executeRequest uses the client and post.
     */
    public HttpRequestTask(DefaultHttpClient httpClient, HttpPost httpPost, JsonPayload payload, HashMap fileParts, ResultCallback callback) {
        this.httpClient = httpClient;
        this.httpPost = httpPost;
        this.payload = payload;
        this.fileParts = fileParts;
        this.callback = callback;
    }

    public String readResponse(HttpsURLConnection connection) throws SocketTimeoutException
    {
        try {
            // Only HTTP 200 reads the body. Any other status, or an IOException, returns null; a
            // timeout goes on to the caller.
            if(connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {

                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                // Copies the stream in 1024-byte chunks until read returns -1, so bodies of any
                // length are collected.
                int bufferLength = 0;
                byte[] byteBuffer = new byte[1024];
                while((bufferLength = inputStream.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                    buffer.write(byteBuffer, 0, bufferLength);
                }
                inputStream.close();

                byte[] responseBuffer = buffer.toByteArray();
                // Decodes with the platform default charset, not the UTF-8 used for the request
                // body.
                return new String(responseBuffer);
            }
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    // 요청 시작.
    protected String executeRequest(Void... args)
    {
        // Returned instead of a body on any socket timeout, so the callback can tell a timeout
        // apart from the null that other failures give.
        String timeoutMsg = "welvinor_brandsafer2_server_timeout";

        if (this.connection != null) {
            OutputStream outputStream = null;

            try {
                // connect applies the timeouts set in openConnection, so the method, headers and
                // output flag must already be in place.
                this.connection.connect();
                this.connection.setInstanceFollowRedirects(true);

                outputStream = this.connection.getOutputStream();
                // The JSON text is encoded as UTF-8 to match the Content-Type charset set in
                // applyHeaders.
                outputStream.write(this.payload.getJson().toString().getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();

                return readResponse(this.connection);
            } catch (SocketTimeoutException e) {
                return timeoutMsg;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit from the try, including the timeout return, so the connection
                // is released on every outcome.
                this.connection.disconnect();
            }
        } else if (this.httpClient != null) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.setCharset(Charset.forName("UTF-8"));

            // Each map entry becomes a file part named by its key. Entries must be String to File,
            // or a ClassCastException follows.
            if(this.fileParts != null && this.fileParts.size() > 0) {
                for(Iterator i = this.fileParts.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry<String, File> entry = (Map.Entry<String, File>) i.next();
                    String partName = entry.getKey();
                    File partFile = entry.getValue();
                    builder.addPart(partName, new FileBody(partFile));
                }
            }

            // The payload is added after the files as a text part named application/json, with
            // JSON content type.
            builder.addPart("application/json", new StringBody(this.payload.getJson().toString(), ContentType.APPLICATION_JSON));
            this.httpPost.setEntity(builder.build());

            try {
                // Unlike the connection route, the status code is not checked: any response with
                // an entity returns its body text.
                HttpResponse response = this.httpClient.execute(this.httpPost);
                HttpEntity entity = response.getEntity();
                if(entity != null) {
                    return EntityUtils.toString(entity);
                }
            } catch (SocketTimeoutException e) {
                return timeoutMsg;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Delivers on the main thread, so callback must be non-null.
     */
    protected void deliverResult(String result)
    {
        super.onPostExecute(result);
        callback.onResult(result);
    }

    @Override
    protected String doInBackground(Void... params) {
        return executeRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }
}
