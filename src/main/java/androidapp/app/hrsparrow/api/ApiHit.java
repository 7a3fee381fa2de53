package androidapp.app.hrsparrow.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The server's address is the system property
 * "api.base.url" when it is set, else the portal's own address. Answers are handed to the main
 * thread, where the screens' callbacks touch their views.
 */
public class ApiHit {
    public static final String BASE_URL = "https://staffportal.example/api/";
    private static ApiInterface apiInterface;
    private static String baseUrl;

    public static synchronized ApiInterface getApiInterface() {
        String url = System.getProperty("api.base.url", BASE_URL);
        if (apiInterface == null || !url.equals(baseUrl)) {
            baseUrl = url;
            apiInterface = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
