/*
 * Both ids are fixed at construction, as there are no setters; OverlayAdapter reads only the
 * thumbnail.
 */
package garnotix.girl.friend.photo.editor.View;

/**
 * One entry of the overlay picker: the thumbnail it shows and the image laid over the photo.
 */
public class OverlayItem {
    private int thumbnailResId;
    private int overlayResId;

    public OverlayItem(int thumbnailResId, int overlayResId) {
        this.thumbnailResId = thumbnailResId;
        this.overlayResId = overlayResId;
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }

    public int getOverlayResId() {
        return overlayResId;
    }
}
