package garnotix.girl.friend.photo.editor.Activity;

/**
 * Process-wide picks, the tapped background and girl, that start at 0 again whenever the process
 * restarts.
 */
public class StaticCounters {
    public static int girlIndex = 0;
    public static int backgroundIndex = 0;
}
