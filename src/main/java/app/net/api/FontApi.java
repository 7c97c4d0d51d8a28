package app.net.api;

import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.FontDetailEntity;
import com.lm.journal.an.network.entity.FontDownloadEntity;
import com.lm.journal.an.network.entity.res.FontEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FontApi {
    @POST("api/res/font/buy-free")
    p.g_2<Base2Entity> buyFreeFont(@Body RequestBody requestBody);

    @POST("api/res/font/download")
    p.g_2<FontDownloadEntity> downloadFont(@Body RequestBody requestBody);

    /**
     * MyFontListEntity comes from the bean package, not network.entity like the other results.
     */
    @POST("api/res/font/my")
    p.g_2<MyFontListEntity> myFonts(@Body RequestBody requestBody);

    /**
     * listFonts parses into FontEntity from the res subpackage.
     */
    @POST("api/res/font/list")
    p.g_2<FontEntity> listFonts(@Body RequestBody requestBody);

    @POST("api/res/font/detail")
    p.g_2<FontDetailEntity> fontDetail(@Body RequestBody requestBody);
}
