package garnotix.girl.friend.photo.editor.Activity;

/**
 * Process-wide static counters that start at 0 again whenever the process restarts.
 */
public class StaticCounters {
    public static int secondaryCounter = 0;
    public static int primaryCounter = 0;
}
