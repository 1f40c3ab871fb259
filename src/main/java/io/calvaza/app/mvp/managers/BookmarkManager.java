package io.calvaza.app.mvp.managers;

import Z2.b_2;
import Z2.k_2;
import Z2.s_2;

import java.util.List;

/**
 * Changes are completables; reads are streams of node ids or a flag.
 */
public interface BookmarkManager {
    b_2 addBookmark(String nodeId);

    k_2<List<String>> getBookmarks();

    s_2<Boolean> isBookmarked(String nodeId);

    b_2 removeBookmark(String nodeId);
}
