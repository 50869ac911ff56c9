package base.library.droidTool.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.readystatesoftware.chuck.ChuckInterceptor;

import ege.education.savethechildren.bangladesh.config.Constants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of every server call: Gson bodies, OkHttp with Chuck's inspector, answers
 * delivered on the main thread. The base URL is read at each call from the system property
 * "api.base.url", else Constants.BASE_URL; it must end in "/". A new URL or application gets a
 * new client.
 */
public class ApiClient {
    private static Retrofit retrofit;
    private static Context appContext;

    public static synchronized Retrofit getClient(Context c) {
        String url = System.getProperty("api.base.url", Constants.BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url) || appContext != c.getApplicationContext()) {
            appContext = c.getApplicationContext();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ChuckInterceptor(appContext))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
