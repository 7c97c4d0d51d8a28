/*
 * Drives the app's ServiceFactory album and diary APIs against the server from ServerTestBase, and
 * blocks on each observable with toBlocking().first() so every answer is checked on the test
 * thread. Every request body comes from params, which puts the current user id under "uid" and
 * then adds the given pairs. One test saves an album and expects to find it in the listing. The
 * other takes a fresh diary id, sets the user's capacity to zero and expects the save to be
 * refused with business code "2002".
 */
package app.network;

import static org.junit.Assert.assertEquals;

import app.util.JsonUtil;
import app.util.UserManager;

import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryAlbumEntity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own ServiceFactory reaches the server stand-in through the server setting alone. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryServerTest extends ServerTestBase {

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getUserId());
        // Reads kv as key/value pairs, so an odd count throws on kv[i + 1]; a "uid" key in kv
        // overwrites the logged-in id.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void savedAlbumComesBackInTheListEntity() {
        Base2Entity saved = ServiceFactory.getAlbumApi().saveAlbum(JsonUtil.buildRequestBody(params("albumName", "Trip"))).toBlocking().first();
        assertEquals("0", saved.busCode);
        DiaryAlbumEntity list = ServiceFactory.getAlbumApi().listAlbums(JsonUtil.buildRequestBody(params())).toBlocking().first();
        assertEquals("0", list.busCode);
        assertEquals(1, list.list.size());
        assertEquals("Trip", list.list.get(0).albumName);
    }

    @Test
    public void fullCloudAnswersBusinessCode2002() {
        // The diary id comes from the server before the capacity is cut, so only the save itself
        // meets the full cloud.
        String diaryId = ServiceFactory.getDiaryApi().diaryUuid(JsonUtil.buildRequestBody(params())).toBlocking().first().data.diaryId;
        server.setCapacity(UserManager.getUserId(), 0);
        Base2Entity answer = ServiceFactory.getDiaryApi().saveDiary(JsonUtil.buildRequestBody(params("diaryId", diaryId, "content", "{}"))).toBlocking().first();
        assertEquals("2002", answer.busCode);
    }
}
