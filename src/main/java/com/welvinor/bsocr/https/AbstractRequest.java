/*
 * Builds and launches one POST to the service for each API request subclass. A subclass
 * constructor fixes the path and language and may pass file parts. execute then takes one of two
 * routes: an HttpsURLConnection carrying a JSON body, or an Apache DefaultHttpClient carrying a
 * multipart entity. Both routes add the same device header, take the payload from getPayload, and
 * hand everything to an HttpRequestTask. That task does the network work off the main thread and
 * reports to the callback. The connection, post and client fields are filled by the process
 * methods just before the task starts.
 */
package com.welvinor.bsocr.https;

import android.os.Build;

import com.welvinor.bsocr.log.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Base for one API call. Subclasses set a path and supply a payload, and execute picks between
 * the JSON and multipart transports.
 */
public abstract class AbstractRequest {

    /**
     * Relative endpoint appended to the base URL. Subclasses set it through setRequestPath in
     * their constructors, before execute, because both process methods read it.
     */
    private String path;
    protected String language;

    protected JsonPayload payload;
    /**
     * Map of part name to File for multipart uploads. A null or empty map selects the JSON
     * connection route in execute.
     */
    protected HashMap fileParts = null;

    protected HttpsURLConnection connection;
    protected HttpPost httpPost;
    protected DefaultHttpClient httpClient;
    protected ResultCallback callback = null;

    /**
     * Maps the locale string to a server language code. ko or ko_KR give KO, en or en_US give EN,
     * and zh or zh_CN give ZH. Anything else, such as en_GB, falls back to EN. lang must be
     * non-null because equals is called on it.
     */
    protected AbstractRequest(ResultCallback callback, String lang)
    {
        this.callback = callback;

        if (lang.equals("ko") || lang.equals("ko_KR")) {
            language = "KO";
        } else if (lang.equals("en") || lang.equals("en_US")) {
            language = "EN";
        } else if (lang.equals("zh") || lang.equals("zh_CN")) {
            language = "ZH";
        } else {
            language = "EN";
        }
    }

    /**
     * Same language mapping as the other constructor, plus the file parts that decide the
     * transport in execute.
     */
    protected AbstractRequest(HashMap fileParts, ResultCallback callback, String lang)
    {
        this.fileParts = fileParts;
        this.callback = callback;

        if (lang.equals("ko") || lang.equals("ko_KR")) {
            language = "KO";
        } else if (lang.equals("en") || lang.equals("en_US")) {
            language = "EN";
        } else if (lang.equals("zh") || lang.equals("zh_CN")) {
            language = "ZH";
        } else {
            language = "EN";
        }
    }
    
    public static String getBaseUrl()
    {
        return defaultBaseUrl();
    }
    
    // Connection
    public static HttpsURLConnection openConnection(String urlStr)
    {
        // Opens but does not connect. The 30 second connect and read timeouts take effect later,
        // when HttpRequestTask connects and reads. An IOException while opening yields null.
        HttpsURLConnection httpsCon;
        
        URL url = null;
        
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            httpsCon = (HttpsURLConnection) url.openConnection();
            httpsCon.setConnectTimeout(30000);
            httpsCon.setReadTimeout(30000);
        } catch (IOException e) {
            httpsCon = null;
        }

        return (httpsCon);
    }

    private void setPath(String path)
    {
        this.path = path;
    }
    
    // static
    private static String defaultBaseUrl()
    {
        return ("https://service.example:443/");
    }

    public void setRequestPath(String path)
    {
        setPath(path);
    }

    /**
     * Prepares the connection for a JSON POST before connect: headers, method and output.
     * setDoOutput(true) lets HttpRequestTask obtain the output stream for the body.
     */
    public void applyHeaders(HttpsURLConnection connection)
    {
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

        String userAgent = "";

        // Device info header made of model, platform, OS release, two fixed fields and the mapped
        // language, joined by semicolons. For an unknown locale it ends in EN.
        userAgent += Build.MODEL + ";" + "Android" + ";" + Build.VERSION.RELEASE + ";" + "APP_ID_PLACEHOLDER;" + "01.01.03;" + language;
        connection.setRequestProperty("BSRD-INFO", userAgent);

        try {
            // A ProtocolException is only printed, so the rest of the setup still runs.
            connection.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        connection.setDoOutput(true);
    }

    public abstract JsonPayload getPayload();

    // API 요청 실행.
    public void execute()
    {
        // Multipart is used only when at least one file part exists. A null or empty map sends the
        // payload as a plain JSON body.
        if(fileParts != null && fileParts.size() > 0) {
            processMultipart();
        } else {
            processConnection();
        }
    }

    /**
     * Multipart counterpart of applyHeaders. It adds no Content-Type because the multipart entity
     * built in HttpRequestTask supplies its own.
     */
    public void initPost(String url) {
        httpPost = new HttpPost(url);
        httpPost.addHeader("Accept", "application/json");
        String userAgent = "";

        userAgent += Build.MODEL + ";" + "Android" + ";" + Build.VERSION.RELEASE + ";" + "APP_ID_PLACEHOLDER;" + "01.01.03;" + language;
        httpPost.addHeader("BSRD-INFO", userAgent);
    }

    // Task 실행.
    public void processConnection()
    {
        Logger.logDebug("AbstractRequest", "process()");
        // Order matters here. Headers are set before the task connects, and the payload object is
        // fetched on the calling thread; getJson itself runs later in the task.
        connection = openConnection(getBaseUrl() + path);
        applyHeaders(connection);
        
        payload = getPayload();

        HttpRequestTask task = new HttpRequestTask(connection, payload, callback);
        task.execute();
    }

    public void processMultipart() {
        Logger.logDebug("AbstractRequest", "process()");
        // The post and client are built fresh on each call, so a second execute replaces the
        // previous ones.
        initPost(getBaseUrl() + path);
        initHttpClient();

        payload = getPayload();

        HttpRequestTask task = new HttpRequestTask(httpClient, httpPost, payload, fileParts, callback);
        task.execute();
    }

    public void initHttpClient() {
        // Client with an https scheme on port 443, the browser-compatible hostname verifier, and
        // 30 second connect and socket timeouts matching the connection route.
        final X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        final SchemeRegistry registry = new SchemeRegistry();
        final SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();

        socketFactory.setHostnameVerifier(hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));

        final BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);

        // SingleClientConnManager holds one connection, which fits because each client serves a
        // single post.
        final SingleClientConnManager mgr = new SingleClientConnManager(params, registry);
        this.httpClient = new DefaultHttpClient(mgr, params);
    }

}
