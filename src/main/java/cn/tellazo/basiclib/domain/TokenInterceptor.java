package cn.tellazo.basiclib.domain;

import cn.tellazo.basiclib.DKUserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the signed-in user's access token as "Authorization: Bearer &lt;token&gt;". Requests made
 * while logged out go out unchanged; a 401 reply is handled by RefreshTokenHelper.
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = DKUserManager.getAccessToken();
        if (token != null && !token.isEmpty() && request.header("Authorization") == null) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
