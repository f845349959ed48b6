/*
 * Declares the Retrofit call for one page. getItems builds a GET to wallpapers?span=N&page=M and
 * returns an unstarted Call whose body Gson parses as RMainPojo.
 */
package network;

import com.fentarel.ringtone.Model.RMainPojo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The wallpaper API: one page of wallpapers.
 */
public interface RingtoneService {
    @GET("wallpapers")
    Call<RMainPojo> getItems(@Query("span") int spanCount, @Query("page") int page);
}
