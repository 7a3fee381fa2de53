package androidapp.app.hrsparrow.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The server's address is the system property
 * "api.base.url" when it is set, else the portal's own address.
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
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
