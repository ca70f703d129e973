/*
 * Runs the app's list screens under Robolectric against the database data file and checks what
 * they show. start takes a screen through its full start-up, then runs the main looper so that
 * posted database deliveries reach the list. rows and assertShows read the result off the
 * RecyclerView. listeners counts a query's registered listeners by reflection, to check that
 * stopping and searching release them. setSort stores the sort choice and must run before start
 * for the screen to see it.
 */
package com.dorvito.avaee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvito.avaee.Alfabeto.n;
import com.dorvito.avaee.Alfabeto.nd;
import com.dorvito.avaee.Alfabeto.ng;
import com.dorvito.avaee.Alfabeto.nn;
import com.dorvito.avaee.Alfabeto.nt;
import com.dorvito.avaee.Alfabeto.o;
import com.google.firebase.database.Query;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ScreensTest {

    /** Starts a screen as the host does and lets the database deliver its entries. */
    static <T extends Activity> T start(Class<T> screen) {
        // setup() drives create, start, post-create, resume and visible in turn, as the host
        // would.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Advances the paused main looper's clock by one second and runs every task due by then,
        // including those posted with no delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The rows that the screen's list shows, top down, as "guarani = portugues". */
    static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Keyed by each row's top, so rows come out in screen order whatever order the
        // RecyclerView keeps its children in. Two rows at the same top would keep only the last.
        // Only attached rows are read, so rows scrolled off screen are missed.
        TreeMap<Integer, String> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView guarani = row.findViewById(R.id.Guarani);
            TextView portugues = row.findViewById(R.id.Portugues);
            rows.put(row.getTop(), guarani.getText() + " = " + portugues.getText());
        }
        return new ArrayList<>(rows.values());
    }

    /** Checks the rows, and waits for each row's image, which Picasso loads off the main thread. */
    private static void assertShows(Class<? extends Activity> screen, String... expected) throws Exception {
        Activity activity = start(screen);
        assertEquals(Arrays.asList(expected), rows(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.Image);
            // Up to 250 waits of 20 ms, about 5 seconds per row, each followed by running the main
            // looper so that Picasso's result can be set on the view.
            for (int wait = 0; image.getDrawable() == null && wait < 250; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(image.getDrawable());
        }
    }

    /** How many listeners the screen's query over its letters holds on the database. */
    private static int listeners(Activity screen) throws Exception {
        // mRef is looked up on the screen's own class, so the screen must declare it. The Query
        // field read next is its private listener list, which each query object keeps for itself.
        Field ref = screen.getClass().getDeclaredField("mRef");
        ref.setAccessible(true);
        Field listeners = Query.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(ref.get(screen))).size();
    }

    private static void setSort(String sort) {
        // commit() writes synchronously, so the value is stored before the next screen is started
        // and can read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("SortSettings", Context.MODE_PRIVATE)
                .edit().putString("Sort", sort).commit();
    }

    @Test
    public void nListsWordsThatBeginWithN() throws Exception {
        assertShows(n.class, "nambi = orelha", "ndaje = dizem que", "nde = você", "nga'u = saudade", "ntee = somente");
    }

    @Test
    public void ndListsWordsThatBeginWithNd() throws Exception {
        assertShows(nd.class, "ndaje = dizem que", "nde = você");
    }

    @Test
    public void ngListsWordsThatBeginWithNg() throws Exception {
        assertShows(ng.class, "nga'u = saudade");
    }

    @Test
    public void nnListsWordsThatBeginWithEnye() throws Exception {
        assertShows(nn.class, "ñandu = aranha", "ñe'ẽ = palavra");
    }

    @Test
    public void ntListsWordsThatBeginWithNt() throws Exception {
        assertShows(nt.class, "ntee = somente");
    }

    @Test
    public void oListsWordsThatBeginWithO() throws Exception {
        assertShows(o.class, "oga = casa", "ojapo = faz");
    }

    @Test
    public void oldestSortPutsTheFirstWordAtTheBottom() {
        // Expects "nde" above "ndaje", the reverse of the order that ndListsWordsThatBeginWithNd
        // expects by default.
        setSort("oldest");
        assertEquals(Arrays.asList("nde = você", "ndaje = dizem que"), rows(start(nd.class)));
    }

    @Test
    public void otherSortValueLeavesNoLayoutManager() {
        setSort("alphabetical");
        RecyclerView list = start(nd.class).findViewById(R.id.recyclerView);
        // A RecyclerView without a layout manager lays out no children, so such a screen shows no
        // rows.
        assertNull(list.getLayoutManager());
    }

    @Test
    public void stopReleasesTheListAndRestartShowsItAgain() throws Exception {
        ActivityController<nd> screen = Robolectric.buildActivity(nd.class).setup();
        idle();
        // The count after start-up is kept to check that a restart registers the same number again
        // rather than adding more.
        int listening = listeners(screen.get());
        screen.stop();
        assertEquals(0, listeners(screen.get()));
        screen.restart().resume();
        idle();
        assertEquals(listening, listeners(screen.get()));
        assertEquals(Arrays.asList("ndaje = dizem que", "nde = você"), rows(screen.get()));
        screen.pause().stop().destroy();
        assertEquals(0, listeners(screen.get()));
    }

    @Test
    public void searchShowsOnlyTheEqualWord() throws Exception {
        Activity screen = start(nd.class);
        Toolbar actionBar = screen.findViewById(R.id.action_bar);
        MenuItem search = actionBar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();

        // The upper-case text must still find "ndaje", and the list's query must then hold no
        // listeners.
        searchView.setQuery("NDAJE", true);
        idle();
        assertEquals(Arrays.asList("ndaje = dizem que"), rows(screen));
        assertEquals(0, listeners(screen));

        // One extra letter finds nothing, so the match must be exact, not a prefix.
        searchView.setQuery("ndajee", true);
        idle();
        assertEquals(Arrays.asList(), rows(screen));
    }

    @Test
    public void tapAndLongTapReachTheRowListener() throws Exception {
        RecyclerView list = start(nd.class).findViewById(R.id.recyclerView);
        View row = list.getChildAt(0);
        // the screen's listener reads the row's texts and shows nothing: see that the row holds it
        Field listener = ViewHolder.class.getDeclaredField("mClickListener");
        listener.setAccessible(true);
        assertNotNull(listener.get(list.getChildViewHolder(row)));
        // performClick returns true because the constructor always sets a click listener;
        // performLongClick returns true because that listener consumes the press.
        assertTrue(row.performClick());
        assertTrue(row.performLongClick());
    }

    @Test
    public void bannerShowsUnderTheList() {
        Activity screen = start(o.class);
        View list = screen.findViewById(R.id.recyclerView);
        View ad = screen.findViewById(R.id.adView);
        // A height above zero comes only after loadAd, which in this program's AdView sets a 50 dp
        // minimum height.
        assertTrue(ad.getHeight() > 0);
        assertEquals(list.getBottom(), ad.getTop());
    }
}
