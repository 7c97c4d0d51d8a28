package app.util.event;

import com.lm.journal.an.network.entity.DiaryAlbumEntity;

import java.util.List;

/**
 * <pre>
 *     desc   : 日记本列表刷新消息
 * </pre>
 */
public class DiaryBookRefreshEvent {

    /**
     * Cloud books as returned by the album list; the list is passed on, not copied.
     */
    public List<DiaryAlbumEntity.ListDTO> books;

    public DiaryBookRefreshEvent(List<DiaryAlbumEntity.ListDTO> books) {
        this.books = books;
    }
}
