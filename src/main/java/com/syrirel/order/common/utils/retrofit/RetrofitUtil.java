package com.syrirel.order.common.utils.retrofit;

import android.os.Build;

import com.syrirel.order.MyApp;
import com.syrirel.order.common.api.ApiService;
import com.syrirel.order.common.api.Constant;
import com.syrirel.order.common.utils.PreDataUtils;
import com.zenbetec.environmentswitcher.EnvironmentSwitcher;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Query;

/**
 * Retrofit services on the current environment's base URL (EnvironmentSwitcher, passed through
 * Constant.origin), rebuilt when that URL changes. getProxy adds the access token to the calls
 * that take one.
 */
public class RetrofitUtil {

    private static final RetrofitUtil INSTANCE = new RetrofitUtil();

    private final OkHttpClient client = new OkHttpClient();

    private String baseUrl;
    private Retrofit retrofit;
    // The authorization code comes back as a redirect to redirect_uri, which is not followed.
    private Retrofit noRedirectRetrofit;

    public static RetrofitUtil getInstance() {
        return INSTANCE;
    }

    private synchronized Retrofit retrofit(boolean followRedirects) {
        String url = Constant.Companion.origin(EnvironmentSwitcher.getAppEnvironment(MyApp.getAppContext(), true));
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = build(client, url);
            noRedirectRetrofit = build(client.newBuilder().followRedirects(false).build(), url);
        }
        return followRedirects ? retrofit : noRedirectRetrofit;
    }

    private static Retrofit build(OkHttpClient client, String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                // Before Gson, which would take every type: plain String replies stay text.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T get(Class<T> service) {
        return retrofit(true).create(service);
    }

    /**
     * Like get, but a call with an @Query("access_token") parameter is sent with GlobalToken's
     * token, fetched first when there is none; when the server answers 401 (no or stale token) a
     * fresh token is fetched and the call is made once more.
     */
    @SuppressWarnings("unchecked")
    public <T> T getProxy(Class<T> service) {
        final T real = get(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            final int tokenIndex = tokenIndex(method);
            if (tokenIndex < 0) {
                return invoke(real, method, args);
            }
            final Object[] callArgs = args.clone();
            Function<String, Observable<Object>> call = token -> {
                callArgs[tokenIndex] = token;
                return (Observable<Object>) invoke(real, method, callArgs);
            };
            Function<Throwable, Observable<Object>> retry = e ->
                    isTokenRejected(e) ? fetchToken().flatMap(call) : Observable.error(e);
            return Observable.defer(() -> GlobalToken.getToken().isEmpty() ? fetchToken() : Observable.just(GlobalToken.getToken()))
                    .flatMap(call)
                    .onErrorResumeNext(retry);
        });
    }

    /**
     * getCode/authorize for the logged-in phone, with the location SplashPresenter stored, then
     * getToken/accessToken with the code; the token is kept in GlobalToken.
     */
    private Observable<String> fetchToken() {
        ApiService api = retrofit(false).create(ApiService.class);
        return api.getCode(PreDataUtils.Companion.getPhone(), PreDataUtils.Companion.getProvince(),
                PreDataUtils.Companion.getCity(), PreDataUtils.Companion.getAdress(),
                Build.MANUFACTURER + Build.MODEL, PreDataUtils.Companion.getImei(),
                Constant.Companion.getCLIENT_ID(), "code", Constant.Companion.getREDIRECT_URI())
                .map(RetrofitUtil::codeOf)
                .flatMap(code -> api.getToken(Constant.Companion.getCLIENT_ID(), Constant.Companion.getCLIENT_SECRET(),
                        "authorization_code", Constant.Companion.getREDIRECT_URI(), code))
                .map(tokenData -> {
                    String token = tokenData.getAccess_token();
                    if (token == null || token.isEmpty()) {
                        throw new IllegalStateException("获取token失败");
                    }
                    GlobalToken.updateToken(token);
                    return token;
                });
    }

    /**
     * The code is the "code" query parameter of the redirect (Location), or else the plain text
     * of a successful reply.
     */
    private static String codeOf(Response<String> response) {
        String location = response.headers().get("Location");
        if (location != null) {
            HttpUrl url = response.raw().request().url().resolve(location);
            String code = url == null ? null : url.queryParameter("code");
            if (code != null && !code.isEmpty()) {
                return code;
            }
        }
        if (response.isSuccessful() && response.body() != null && !response.body().trim().isEmpty()) {
            return response.body().trim();
        }
        throw new IllegalStateException("获取授权码失败");
    }

    private static int tokenIndex(Method method) {
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Query && "access_token".equals(((Query) annotation).value())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static boolean isTokenRejected(Throwable e) {
        return e instanceof HttpException && ((HttpException) e).code() == 401;
    }

    private static Object invoke(Object real, Method method, Object[] args) throws Exception {
        try {
            return method.invoke(real, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }
}
