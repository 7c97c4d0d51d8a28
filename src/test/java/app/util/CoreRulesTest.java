/*
 * Checks three rules under Robolectric: the RxBus singleton passes a posted event only to
 * observers of that event's class, createDefaultBooks fills an empty diary-book table with two
 * books, and HeaderInterceptor signs a JsonUtil request body. The signing test adds a second
 * interceptor that records the outgoing request and answers with a canned response, so no request
 * leaves the process.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.database.dao.DiaryBookDao;
import app.network.ServiceFactory;
import app.util.event.DiaryRefreshEvent;
import app.util.event.LoginEvent;
import app.util.event.RxBus;

import com.lm.journal.an.db.table.DiaryBookTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules that the jobs rest on, held by the classes written for the app. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void busDeliversAnEventOnlyToSubscribersOfItsType() {
        List<Object> refreshes = new ArrayList<>();
        List<Object> logins = new ArrayList<>();
        RxBus.getInstance().toObservable(DiaryRefreshEvent.class).subscribe(refreshes::add);
        RxBus.getInstance().toObservable(LoginEvent.class).subscribe(logins::add);
        DiaryRefreshEvent event = new DiaryRefreshEvent(0);
        RxBus.getInstance().post(event);
        assertEquals(1, refreshes.size());
        // Compared by identity, not equals: the subscriber gets the very object that was posted.
        assertTrue(refreshes.get(0) == event);
        assertTrue(logins.isEmpty());
    }

    @Test
    public void defaultBooksOnAnEmptyDatabaseAreTheDraftBoxThenOneDiaryBook() {
        // The expected count of two holds only if the table starts empty, so this is checked
        // first.
        assertTrue(DiaryBookDao.queryAll().isEmpty());
        DiaryBookDao.createDefaultBooks();
        List<DiaryBookTable> books = DiaryBookDao.queryAll();
        assertEquals(2, books.size());
        // No order from queryAll is assumed: the draft box is the book with bookType 2, and the
        // other book is whichever one remains.
        DiaryBookTable draft = books.get(0).bookType == 2 ? books.get(0) : books.get(1);
        DiaryBookTable book = draft == books.get(0) ? books.get(1) : books.get(0);
        assertEquals(0, draft.bookSort);
        assertEquals(1, book.bookType);
        assertEquals(1, book.bookSort);
    }

    @Test
    public void theJsonBodyIsSignedOverItsDataWithTheSentTimestampAndNonce() throws Exception {
        // A one-slot array, because the lambda below can only write into an effectively final
        // variable.
        Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ServiceFactory.HeaderInterceptor())
                .addInterceptor(chain -> {
                    // This interceptor was added after HeaderInterceptor, so the request it
                    // records already carries the timestamp, nonce and sign headers.
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                }).build();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "u1");
        client.newCall(new Request.Builder().url("http://127.0.0.1/api/album/list").post(JsonUtil.buildRequestBody(params)).build()).execute();

        Buffer body = new Buffer();
        sent[0].body().writeTo(body);
        // "data" is read as a string holding the params' JSON, so the uid pair is searched for as
        // text.
        String data = (String) JsonUtils.fromJsonString(body.readUtf8(), Map.class).get("data");
        assertTrue(data.contains("\"uid\":\"u1\""));
        // The expected sign is the md5 of the timestamp header, then the nonce header, then data,
        // joined with no separator.
        assertEquals(Md5Utils.md5String(sent[0].header("timestamp") + sent[0].header("nonce") + data), sent[0].header("sign"));
    }
}
