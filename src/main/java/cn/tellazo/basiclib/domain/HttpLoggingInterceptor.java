/*
 * Implements OkHttp's Interceptor to write each exchange to the Logger as it passes through the
 * chain. intercept logs the request, proceeds, then logs the status, the elapsed time and the
 * response. The level is read once per call, so a setLevel from another thread takes effect on the
 * next call.
 */
package cn.tellazo.basiclib.domain;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call through a Logger: the request and status lines (BASIC), plus headers (HEADERS),
 * plus text bodies (BODY). Response bodies are peeked, so the caller still reads them in full.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, HEADERS, BODY }

    public interface Logger {
        void log(String message);
    }

    /**
     * A cap of 65536 bytes. Request bodies larger than this are not logged, and response bodies
     * are logged only up to this many bytes.
     */
    private static final long MAX_BODY = 64 * 1024;

    private final Logger logger;
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        // A null level is stored as NONE. The method returns this so that construction and
        // setLevel can be chained.
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = this.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean bodies = level == Level.BODY;

        logger.log("--> " + request.method() + " " + request.url());
        if (headers) {
            logHeaders(request.headers());
        }
        RequestBody body = request.body();
        // Logging writes the request body once into a scratch buffer, and the network layer writes
        // it again. A contentLength of -1 (unknown length) also passes the size test. The text is
        // always decoded as UTF-8.
        if (bodies && body != null && isText(body.contentType()) && body.contentLength() <= MAX_BODY) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            logger.log(buffer.readString(Charset.forName("UTF-8")));
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Integer division truncates the result: 2,700,000 ns is logged as 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        if (headers) {
            logHeaders(response.headers());
        }
        if (bodies && response.body() != null && isText(response.body().contentType())) {
            logger.log(response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
    }

    /**
     * A missing content type counts as text. Multipart is rejected first because
     * multipart/form-data would otherwise match "form". application/x-www-form-urlencoded and
     * application/json pass, while image/png does not.
     */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return true;
        }
        if ("multipart".equals(type.type())) {
            return false;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("form");
    }
}
