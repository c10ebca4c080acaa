package cn.com.oblenex.venvy.listener;

/**
 * Told when a tag is clicked, with the tag's dg id, its own id and its type.
 */
public interface TagListener {
    /**
     * Both ids arrive as strings.
     */
    void onTagClick(String dgId, String tagId, int type);
}
