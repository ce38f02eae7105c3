/*
 * Converts any Throwable from a network call into a LocalException that carries a numeric error
 * code and a message for the user. handleException tests the throwable's type in a fixed order. An
 * existing LocalException passes through unchanged. A Retrofit HttpException takes its status code
 * and a message read from the JSON error body. JSON and parse failures, and connection, SSL and
 * timeout errors, each map to a code from ERROR, and anything else becomes UNKNOWN with the
 * throwable's own message. The stack trace is printed for every input before returning.
 */
package cn.tellazo.basiclib.exception;

import android.net.ParseException;

import cn.tellazo.basiclib.api.BaseErrorResponse;

import com.alibaba.fastjson.JSON;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {
    /**
     * Codes are offsets from UNKNOWN. HTTP_ERROR only seeds the exception, because the next step
     * overwrites the code with the response status.
     */
    interface ERROR {
        int UNKNOWN = 1000;
        int PARSE_ERROR = UNKNOWN + 1;  //解析错误
        int NETWORD_ERROR = UNKNOWN + 2; //连接失败
        int HTTP_ERROR = UNKNOWN + 3;  //协议错误
        int SSL_ERROR = UNKNOWN + 5; //证书错误
        int TIMEOUT_ERROR = UNKNOWN + 6; //连接超时
    }

    public static LocalException handleException(Throwable e) {
        LocalException ex;
        if (e instanceof LocalException) {
            ex = (LocalException) e;
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new LocalException(e, ERROR.HTTP_ERROR);
            ex.setErrorCode(httpException.code());
            try {
                // A missing body, JSON that doesn't fit HttpErrorResponse, or a null error object
                // all throw into the catch below, which keeps the HTTP status as the code.
                BaseErrorResponse error = JSON.parseObject(httpException.response().errorBody().string(), HttpErrorResponse.class).getError();
                ex.setMsg(error.getMessage());
                // A business code in the body (e.g. 12000) replaces the HTTP status.
                if (error.getCode() != 0) {
                    ex.setErrorCode(error.getCode());
                }
            } catch (Exception e1) {
                ex.setMsg("网络错误");
            }
        } else if (e instanceof com.alibaba.fastjson.JSONException ||
                e instanceof JSONException ||
                e instanceof ParseException) {
            ex = new LocalException(e, ERROR.PARSE_ERROR);
            ex.setMsg("解析错误");
        } else if (e instanceof ConnectException) {
            ex = new LocalException(e, ERROR.NETWORD_ERROR);
            ex.setMsg("连接失败");
        } else if (e instanceof SSLHandshakeException) {
            ex = new LocalException(e, ERROR.SSL_ERROR);
            ex.setMsg("证书验证失败");
        } else if (e instanceof ConnectTimeoutException) {
            ex = new LocalException(e, ERROR.TIMEOUT_ERROR);
            ex.setMsg("连接超时");
        } else if (e instanceof SocketTimeoutException) {
            ex = new LocalException(e, ERROR.TIMEOUT_ERROR);
            ex.setMsg("连接超时");
        } else if (e instanceof UnknownHostException) {
            // No ERROR code is passed here; the same text goes both to the constructor and to
            // setMsg.
            ex = new LocalException("请检查网络连接");
            ex.setMsg("请检查网络连接");
        } else {
            ex = new LocalException(e, ERROR.UNKNOWN);
            // getMessage may return null, which leaves the message null.
            ex.setMsg(e.getMessage());
        }

        e.printStackTrace();
        return ex;
    }
}
