/*
 * A one-method callback, so callers can pass it as a lambda.
 */
package garnotix.girl.friend.photo.editor.TextDemo_New;

/**
 * Takes the selected item out of edit mode.
 */
public interface DeselectListener {
    void clearSelection();
}
