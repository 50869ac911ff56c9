package base.library.droidTool.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The server's routes, relative to the base URL: "LoginAuth", "GenericFetch", "Fetch/{Model}" and
 * "Sync/{Table or Model}". Every answer is an ApiResponse.
 */
public interface ApiInterface {

    @POST("LoginAuth")
    Call<ApiResponse> loginAuth(@Header("Content-Type") String contentType, @Body LoginAuth loginAuth);

    /** Posts body as JSON to url, a route relative to the base URL or a full address. */
    @POST
    Call<ApiResponse> post(@Url String url, @Body Object body);
}
