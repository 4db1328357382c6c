/*
 * Launches the app's entry screen the way a launcher would and prints what it shows. main runs
 * this class's single test through JUnitCore and exits with 0 on success and 1 otherwise. launch
 * points HttpFetcher and AppSettings at a CrossPromoServer, finds the LAUNCHER activity through
 * the package manager and builds it with that intent. It then polls until filled finds a
 * RecyclerView that has an adapter, or ten seconds pass. print then walks the view tree, and the
 * server's request log is printed before the server stops.
 */
package garnotix.girl.friend.photo.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppSettings;
import crosspromo.library.splash.base.common.moreapps.service.HttpFetcher;
import garnotix.girl.friend.photo.editor.stubs.CrossPromoServer;

/**
 * The start: does what the device's launcher does, under Robolectric. It starts the cross-promo
 * backend stand-in on 127.0.0.1, points the app's settings at it, launches the manifest's LAUNCHER
 * activity, lets its background fetch finish and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        CrossPromoServer backend = CrossPromoServer.start();
        HttpFetcher.baseUrl = backend.baseUrl();
        AppSettings.serviceUrl = backend.installUrl();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; the query is limited to this app's package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws if the resolved class is not an Activity.
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setClassName makes the intent name the resolved component, and the activity receives
        // that intent as its launch intent.
        Activity activity = Robolectric.buildActivity(screen, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();

        // The splash fetches on its own thread and hands the grid its adapter on the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (!filled(activity.getWindow().getDecorView()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs anything posted after the adapter was set.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + screen.getName());
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("Backend requests: " + backend.requests());
        backend.stop();
    }

    private static boolean filled(View view) {
        // A RecyclerView answers for itself, by whether it has an adapter, and its own children
        // are not searched.
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getAdapter() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first and stops at the first filled list.
                if (filled(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Each visible view that has an id, with its text and, for a list, its item count. */
    private static void print(View view, String indent) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with an id print a line, but the children of views without one are still
        // visited.
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName())
                    .append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            if (view instanceof RecyclerView) {
                RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
                line.append(" items=").append(adapter == null ? 0 : adapter.getItemCount());
            }
            if (view instanceof AdapterView) {
                Adapter adapter = ((AdapterView<?>) view).getAdapter();
                line.append(" items=").append(adapter == null ? 0 : adapter.getCount());
            }
            System.out.println(line);
        }
        // For a list, each position gets a new holder of that position's view type and is bound,
        // so every item prints even if it was never laid out. The list's own children are not
        // walked.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
                ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, i);
                print(holder.itemView, indent + "    [" + i + "] ");
            }
        } else if (view instanceof ViewGroup) {
            // Each level of ordinary children is indented two more spaces.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
