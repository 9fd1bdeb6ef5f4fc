/*
 * Sends blocking HTTP requests to one endpoint through OkHttp and returns the response body as
 * text. execute builds the request with createRequest: createReqestUrl joins endpoint, path and,
 * for GET, a query string; POST params become a form body; every stored cookie becomes a Cookie
 * header. The request is logged with cookie values and param values masked, run synchronously, and
 * its body is read line by line by parseResponse. The cookie manager and the logger are static and
 * shared by all instances. The constructor sets both, so logging needs at least one constructed
 * client.
 */
package com.fenvavel.opensdk.setup.api;

import com.fenvavel.opensdk.ErmuOpenSDK;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.internal.tls.OkHostnameVerifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okio.BufferedSink;

public class ApiOkClient {

    /**
     * Shared by all instances and reassigned by each constructor; the static logRequest and
     * logResponse write through it, so it is null until a client has been built.
     */
    private static ErmuOpenSDK.Log log;

    /**
     * Full standard hostname verification, by delegating to OkHostnameVerifier.
     */
    public static final HostnameVerifier VERIFY_HOSTNAME = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            // Returns OkHostnameVerifier's verdict unchanged, so a hostname that the certificate
            // does not cover yields false.
            return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
        }
    };

    /**
     * One cookie store for every instance; the constructor installs it as the process-wide default
     * CookieHandler, and createRequest copies its cookies into request headers.
     */
    private static final CookieManager cookieManager = new CookieManager();

    private Interceptor responseInterceptor;

    /**
     * 15 * 1000 = 15000 ms to open a connection; the read timeout below is 20 * 1000 = 20000 ms.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 15 * 1000; // 15s
    private static final int READ_TIMEOUT_MILLIS = 20 * 1000; // 20s
    private static final int DEFAULT_RETRY_TIMES = 5;

    private static OkHttpClient generateDefaultOkHttp() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        client.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        // Lets OkHttp retry a request itself after some connection failures, before execute sees
        // an error.
        client.setRetryOnConnectionFailure(true);
        return client;
    }

    /**
     * Uses the platform default trust store, so only normally trusted certificates pass. On
     * failure it only prints the error and leaves the client's socket factory unchanged.
     */
    public static void trustSystemCertificates(OkHttpClient client) {
        try {
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificate
            // authorities.
            tmf.init((KeyStore) null);
            final TrustManager[] trustManagers = tmf.getTrustManagers();
            final SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            // Replaces the socket factory of the given client only; other OkHttpClient objects
            // keep theirs.
            client.setSslSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String CHARSET = "UTF-8";
    /**
     * Each client keeps its own endpoint.
     */
    private String mEndpoint;
    /**
     * Fixed per instance; addInterceptor changes this client's interceptor list, which every later
     * execute uses.
     */
    private final OkHttpClient client;

    public ApiOkClient(String url) {
        this(url, generateDefaultOkHttp());
    }

    private ApiOkClient(String url, OkHttpClient client) {
        super();
        if (client == null) throw new NullPointerException("client == null");
        // Overwrites the shared static logger for all instances with the SDK singleton's logger.
        log = ErmuOpenSDK.newInstance().Log();
        mEndpoint = url;
        this.client = client;
        // These settings are process-wide, so constructing any client resets the default cookie
        // handling for all HTTP code in the process.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
    }

    public String execute(Method method, String relativeUrl, Map<String, Object> params) throws IOException {
        // Blocking: the call runs on the caller's thread, and network failures or timeouts surface
        // as IOException. Any HTTP status, including error codes, yields the body text, because
        // the status code is never checked.
        long start = System.nanoTime();
        com.squareup.okhttp.Request request = createRequest(method, relativeUrl, params);
        com.squareup.okhttp.Response response = client.newCall(request).execute();
        long elapsedTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        return parseResponse(response, elapsedTime);
    }

    Request createRequest(Method method, String relativeUrl, Map<String, Object>params) throws IOException {
        String reqestUrl = createReqestUrl(method, relativeUrl, params);
        Request.Builder builder = new Request.Builder().url(reqestUrl);

        // POST sends params as a form body, with keys and values URL-encoded.
        if (method == Method.POST && params != null) {
            final String REQUEST_BODY_ENCODING = "UTF-8";
            final StringBuilder bodyParams = new StringBuilder();
            for (String key : params.keySet()) {
                Object val = params.get(key);
                // The first pair gets no separator and later pairs get a leading &, so {name="a
                // b", n=3} gives name=a+b&n=3, in the map's iteration order.
                bodyParams.append(bodyParams.length() > 0 ? '&' : "");
                bodyParams.append(URLEncoder.encode(key, REQUEST_BODY_ENCODING)).append('=')
                        .append(URLEncoder.encode(String.valueOf(val), REQUEST_BODY_ENCODING));
            }

            final String body = bodyParams.toString();
            // Only POST with non-null params gets a body; every other request is built without
            // one.
            builder.method(method.getName(), new RequestBody() {
                @Override
                public MediaType contentType() {
                    final String contentType = "application/x-www-form-urlencoded";
                    // Yields "application/x-www-form-urlencoded; charset=UTF-8".
                    return MediaType.parse(contentType + "; charset=" + REQUEST_BODY_ENCODING);
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    OutputStream output = sink.outputStream();
                    output.write(body.getBytes(REQUEST_BODY_ENCODING));
                }

                @Override
                public long contentLength() throws IOException {
                    return body.getBytes().length;
                }
            });
        }

        // add cookie
        List<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();
        // Each stored cookie becomes its own Cookie header of the form
        // name=value;path=...;domain=...;expires=...
        for (HttpCookie cookie : cookies) {
            // The expiry written is one hour ahead, 1000 * 60 * 60 = 3,600,000 ms after now,
            // formatted in the device's default locale and time zone.
            long time = System.currentTimeMillis() + 1000 * 60 * 60;
            Date date = new Date(time);
            String dateStr = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz").format(date);

            String cookieValue = new StringBuilder()
                    .append(cookie.getName()).append("=").append(cookie.getValue()).append(";")
                    .append("path=").append(cookie.getPath()).append(";")
                    .append("domain=").append(cookie.getDomain()).append(";")
                    .append("expires=").append(dateStr).toString();

            builder.addHeader("Cookie", cookieValue);
        }

        Request ret = builder.build();

        // Logging happens while the request is built, so a request is logged even if the call
        // later fails.
        logRequest(ret, params);
        return ret;
    }

    static String parseResponse(com.squareup.okhttp.Response response, long elapsedTime) throws IOException {
        // Only the body decides the result; the status code and headers are ignored.
        return parseResponseBody(response.body());
    }

    private static void logRequest(Request request, Map<String, Object>params) throws IOException {
        String bodySize = "no";
        log.log(String.format("---> %s %s %s", "HTTP", request.method(), request.url()));

        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            // cookie values are session secrets and are not logged
            String value = "Cookie".equalsIgnoreCase(headers.name(i)) ? "***" : headers.value(i);
            log.log(headers.name(i) + ": " + value);
        }

        RequestBody body = request.body();
        if (body != null) {
            MediaType contentType = body.contentType();
            String mime = contentType.toString();
            if (mime != null) log.log("Content-Type: " + mime);

            long length = body.contentLength();
            // bodySize stays "no" without a body, so the END line reads "(no body)" or, for
            // example, "(27-byte body)".
            bodySize = length + "-byte";
            // A length of -1 means unknown, so no Content-Length line is written.
            if (length != -1L) log.log("Content-Length: " + length);
        }

        if (params != null) {
            final StringBuilder bodyParams = new StringBuilder();
            // only parameter names are logged, values may hold credentials
            for (String key : params.keySet()) {
                bodyParams.append(bodyParams.length() > 0 ? '&' : "");
                bodyParams.append(key).append('=').append("***");
            }
            // Both GET and POST params are logged this way, so {user, pwd} appears as
            // user=***&pwd=***.
            log.log(bodyParams.toString());
        }

        log.log(String.format("---> END %s (%s body)", "HTTP", bodySize));
    }
    /**
     * Logs the status, the elapsed time, every header, and the full body decoded with the charset
     * from Content-Type, falling back to UTF-8.
     */
    private static void logResponse(String url, com.squareup.okhttp.Response response, long elapsedTime) throws IOException {
        int statusCode = response.code();
        log.log(String.format("<--- HTTP %s %s (%sms)", statusCode, url, elapsedTime));

        Headers headers = response.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            log.log(new StringBuilder().append(name != null ? name : "").append(": ").append(value != null ? value : "").toString());
        }

        ResponseBody body = response.body();
        // bytes() reads and consumes the whole body, so the body cannot be read again after this.
        byte[] bodyBytes = body.bytes();
        MediaType mediaType = body.contentType();
        String charset = MimeUtil.parseCharset(mediaType == null ? null : mediaType.toString(), CHARSET);
        log.log(new String(bodyBytes, charset));
        log.log(String.format("<--- END HTTP (%s-byte body)", bodyBytes.length));
    }
    private String createReqestUrl(Method method, String relativeUrl, Map<String, Object> params) throws IOException {
        String apiUrl = mEndpoint;
        StringBuilder url = new StringBuilder(apiUrl);
        if (apiUrl.endsWith("/")) {
            url.deleteCharAt(url.length() - 1);
        }
        url.append(relativeUrl);

        StringBuilder queryParams = new StringBuilder();
        // handle url params
        if (method == Method.GET && params != null) {
            for (String key : params.keySet()) {
                // Values are URL-encoded, as their String form.
                String val = String.valueOf(params.get(key));
                queryParams.append(queryParams.length() > 0 ? '&' : '?');
                queryParams.append(URLEncoder.encode(key, CHARSET)).append('=').append(URLEncoder.encode(val, CHARSET));
            }
        }

        if (queryParams != null)
            url.append(queryParams);

        return url.toString();
    }

    private static String parseResponseBody(ResponseBody body) throws IOException {
        // A declared length of 0 gives null rather than an empty string; an unknown length (-1) is
        // still read.
        if (body.contentLength() == 0) {
            return null;
        }
        // Read the entire stream as text.
        final String RESPONSE_BODY_ENCODING = "UTF-8";
        InputStream inputStream = null;
        StringBuilder responseStringBuilder = new StringBuilder();
        try {
            inputStream = body.byteStream();
            BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(inputStream, RESPONSE_BODY_ENCODING));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Every line, the last one included, gets a trailing "\n", and CR LF line endings
                // come back as "\n".
                responseStringBuilder.append(line + "\n");
            }
        } catch (UnsupportedEncodingException e1) {
            // An unsupported charset is only printed, and whatever text was collected so far is
            // returned.
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Read failures are printed and then rethrown to the caller of execute.
            throw e;
        } finally {
            try {
                // The stream is closed whether or not reading succeeded, and a failure to close is
                // only printed.
                inputStream.close();
            } catch (IOException e){
                e.printStackTrace();
            }
        }
        return responseStringBuilder.toString();
    }

    public void addInterceptor(Interceptor interceptor) {
        // Application interceptors run in the order they were added, on every later execute of
        // this client.
        client.interceptors().add(interceptor);
    }

    /**
     * HTTP verbs. name is passed to Request.Builder.method, and index is used only by
     * getName(int).
     */
    enum Method {
        GET("GET", 0),
        POST("POST", 1),
        PUT("PUT", 2),
        DELETE("DELETE", 3);

        private String name;
        private int index;

        Method(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Linear search by index: getName(1) returns "POST", and an index that matches no
         * constant, such as 7, returns null.
         */
        public static String getName(int index) {
            for (Method c : Method.values()) {
                if (c.getIndex() == index) {
                    return c.name;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are singletons, so setName changes the verb sent by every later request
         * that uses that constant.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
