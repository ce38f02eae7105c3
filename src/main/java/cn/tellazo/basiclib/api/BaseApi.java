/*
 * Builds and caches the Retrofit instances that the service interfaces are created from. Each
 * getRetrofit overload looks up its base URL in one shared concurrent map. On a miss, it builds a
 * Retrofit with the RxJava 2 call adapter and a fresh client from getOkhttpInstance. Because both
 * overloads share the map, whichever one runs first for a URL fixes that URL's configuration.
 */
package cn.tellazo.basiclib.api;

import cn.tellazo.basiclib.domain.HttpLoggingInterceptor;
import cn.tellazo.basiclib.domain.TokenInterceptor;
import cn.tellazo.basiclib.util.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseApi {

  /**
   * The system property tellazo.base_url (ending in "/") points the app at another host.
   */
  public static final String BASE_URL = System.getProperty("tellazo.base_url", "https://api.service-backend.example/v1/");

  /**
   * Keyed by base URL. An entry is built on the first request for that URL and reused after that.
   * Concurrent, since it is read outside the lock while another thread may be adding an entry.
   */
  private static ConcurrentHashMap<String, Retrofit> retrofits = new ConcurrentHashMap<>(3);

  private BaseApi() {

  }

  /**
   * @desc : 获取被retrofit封装过的okhttp对象
   */
  public static Retrofit getRetrofit() {

    // This check runs without the lock so that later calls stay fast. It repeats inside the lock
    // because another thread may store the entry in between; without the second check, a second
    // Retrofit and client would replace the first.
    if (retrofits.isEmpty() || !retrofits.containsKey(BASE_URL)) {

      synchronized (BaseApi.class) {

        if (retrofits.isEmpty() || !retrofits.containsKey(BASE_URL)) {

          // Retrofit tries converter factories in the order they are added, so the fully qualified
          // FastJson factory gets the first chance at every type.
          retrofits.put(BASE_URL, new Retrofit
            .Builder()
            .addConverterFactory(retrofit2.converter.fastjson.FastJsonConverterFactory.create())
            .addConverterFactory(FastJsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(getOkhttpInstance())
            .baseUrl(BASE_URL)
            .build());

        }
      }
    }
    return retrofits.get(BASE_URL);
  }

  /**
   * @desc : 获取被retrofit封装过的okhttp对象
   */
  public static Retrofit getRetrofit(String base_URL) {

    // A null base_URL makes the map lookup throw NullPointerException, and Retrofit rejects a base
    // URL that does not end in "/".
    if (retrofits.isEmpty() || !retrofits.containsKey(base_URL)) {

      synchronized (BaseApi.class) {

        if (retrofits.isEmpty() || !retrofits.containsKey(base_URL)) {

          retrofits.put(base_URL, new Retrofit
            .Builder()
            .addConverterFactory(FastJsonConverterFactory.create())
            .client(getOkhttpInstance())
            .baseUrl(base_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build());

        }
      }
    }
    return retrofits.get(base_URL);
  }

  /**
   * @desc : 获取被OkHttp的对象
   */
  public static OkHttpClient getOkhttpInstance() {
    //日志显示级别
    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
    //新建log拦截器
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
      @Override
      public void log(String message) {
        Logger.d(message);
      }
    });
    loggingInterceptor.setLevel(level);

    // Interceptors run in the order added, so the logger sees each request after TokenInterceptor
    // has handled it. Both the read and connect timeouts are 7 seconds.
    OkHttpClient client = new OkHttpClient
      .Builder()
      .readTimeout(7000, TimeUnit.MILLISECONDS)
      .connectTimeout(7000, TimeUnit.MILLISECONDS)
      .addInterceptor(new TokenInterceptor())
      .addInterceptor(loggingInterceptor)
      .build();

    return client;
  }

}
