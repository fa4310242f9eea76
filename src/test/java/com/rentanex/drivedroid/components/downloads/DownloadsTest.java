/*
 * Exercises the downloads feature against a MockWebServer on 127.0.0.1. setUp starts the server
 * with a dispatcher that serves INDEX, a broken index or 404, recording each path it is asked for.
 * Helpers turn off the seeded repositories and add test ones, build each screen from the intent
 * the previous screen recorded, and read list texts only once every row is bound. Every wait goes
 * through waitFor, which idles the main looper in 20 ms steps for up to 20 s. The main activity's
 * controller is kept in a field so that mainRow can reach the image list.
 */
package com.rentanex.drivedroid.components.downloads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rentanex.drivedroid.Host;
import com.rentanex.drivedroid.MainActivity;
import com.rentanex.drivedroid.R;
import com.rentanex.drivedroid.components.downloads.activities.DistributionImageListFragment;
import com.rentanex.drivedroid.components.downloads.activities.DistributionListActivity;
import com.rentanex.drivedroid.components.downloads.activities.DistributionListFragment;
import com.rentanex.drivedroid.components.downloads.activities.EditRepositoryActivity;
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListActivity;
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListFragment;
import com.rentanex.drivedroid.components.downloads.data.RepositoryInfo;
import com.rentanex.drivedroid.components.downloads.sources.RepositoryErrorStatus;
import com.rentanex.drivedroid.components.downloads.sources.RepositoryInfoStore;
import com.rentanex.drivedroid.components.images.DownloadingViewHolder;
import com.rentanex.drivedroid.components.images.Image;
import com.rentanex.drivedroid.components.images.ImageListFragment;
import com.rentanex.drivedroid.components.images.NormalViewHolder;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Downloads: repositories (screens and store), the distribution lists fetched from an index served on
 * 127.0.0.1, a download through the DownloadManager and its completion through the manifest's receiver.
 * The seeded official repositories name hosts that can't be reached: each test turns them off in the app's store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DownloadManagerShadow.class)
public class DownloadsTest {

    /**
     * Two distributions: debian with two amd64 releases, one URL at the root and one under
     * images/, and Arch with a single release that has no arch field. The tests expect the
     * relative URLs resolved against the index's URL, distributions listed Arch before debian, and
     * debian's releases with 10.1 before 9.4.
     */
    private static final String INDEX = "[{\"id\": \"debian\", \"name\": \"debian\", \"releases\": ["
            + "{\"version\": \"9.4\", \"arch\": \"amd64\", \"url\": \"debian-9.4-amd64.iso\", \"size\": 1000},"
            + "{\"version\": \"10.1\", \"arch\": \"amd64\", \"url\": \"images/debian-10.1-amd64.iso\", \"size\": 2000}]},"
            + "{\"id\": \"arch\", \"name\": \"Arch\", \"releases\": [{\"version\": \"2018.06\", \"url\": \"arch.iso\", \"size\": 3000}]}]";

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One server per test: started on a free local port in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Request paths in arrival order. The list is synchronized because the server's threads add to
     * it while the test thread reads it.
     */
    private final List<String> served = Collections.synchronizedList(new ArrayList<>());
    private final Context context = RuntimeEnvironment.getApplication();
    private File directory;
    /**
     * Set by startMain and by the completion test; mainRow reads the image list through it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every path is recorded before it is answered, so tests can tell which
                // repositories were fetched even when the fetch failed.
                served.add(request.getPath());
                if (request.getPath().equals("/main.json")) return new MockResponse().setBody(INDEX);
                // Cut-off JSON that cannot be parsed; every path other than these two gets 404.
                if (request.getPath().equals("/broken.json")) return new MockResponse().setBody("[{\"id\": ");
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port, and server.url then builds URLs with whatever
        // port was chosen.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // With storage already granted, the main screen has no permission request to start before
        // its other intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // ---- repositories

    @Test
    public void aRepositoryCanBeAddedEditedAndRemovedAnOfficialOneCannot() throws Exception {
        RepositoryListActivity screen = Robolectric.buildActivity(RepositoryListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The two seeded official repositories are the only rows before anything is added; the
        // test ends by coming back to two.
        waitFor(() -> texts(list, R.id.text1).size() == 2);

        // The fab opens the editor for a new repository, whose name field starts empty.
        screen.findViewById(R.id.fab).performClick();
        EditRepositoryActivity add = edit(startedFrom(screen));
        assertEquals("", text(add, R.id.name));
        save(add, "mine", server.url("/main.json").toString());
        waitFor(() -> texts(list, R.id.text1).contains("mine"));
        // The new row's position is looked up by name, since where it sorts among the official
        // rows is not fixed here.
        int mine = texts(list, R.id.text1).indexOf("mine");
        assertEquals(server.url("/main.json").toString(), texts(list, R.id.text2).get(mine));

        list.findViewHolderForAdapterPosition(mine).itemView.performClick();
        EditRepositoryActivity edit = edit(startedFrom(screen));
        assertEquals("mine", text(edit, R.id.name));
        // Saving from the same row's editor renames it and changes its URL; no third row is added.
        save(edit, "ours", server.url("/other.json").toString());
        waitFor(() -> texts(list, R.id.text1).contains("ours"));
        assertTrue(texts(list, R.id.text2).contains(server.url("/other.json").toString()));

        list.findViewHolderForAdapterPosition(texts(list, R.id.text1).indexOf("ours")).itemView.performLongClick();
        pickMaterial("Remove");
        // Back to the two official rows, so the removal reached the list.
        waitFor(() -> texts(list, R.id.text1).size() == 2);

        // the official rows: Remove is refused with the app's message, the editor offers no Save
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        pickMaterial("Remove");
        // After Remove on an official row, the latest dialog is a MaterialDialog without items: a
        // message, not the context menu.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() == null);
        assertEquals(context.getString(com.rentanex.drivedroid.paid.R.string.repositories_error_remove_official),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // The store itself still holds two repositories, so the refusal happened at the store too
        // and not only on screen.
        assertEquals(2, repositories(screen).getRepositories().toBlocking().first().size());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        EditRepositoryActivity official = edit(startedFrom(screen));
        assertFalse(official.findViewById(R.id.name).isEnabled());
        // The editor's menu is built into a RoboMenu to see what it would offer; an empty menu
        // means no Save.
        Menu menu = new RoboMenu(official);
        official.onCreateOptionsMenu(menu);
        assertEquals(0, menu.size());
    }

    // ---- distributions

    @Test
    public void anIndexWithTwoDistributionsListsBothWithTheirReleases() throws Exception {
        // Only /main.json is enabled, so the list comes from INDEX alone.
        useRepositories("/main.json");
        DistributionListActivity screen = Robolectric.buildActivity(DistributionListActivity.class).setup().get();

        // Arch comes first, so position 1 is debian.
        waitFor(() -> texts(list(screen), R.id.name).equals(asList("Arch", "debian")));
        list(screen).findViewHolderForAdapterPosition(1).itemView.performClick();

        waitFor(() -> shown(screen) instanceof DistributionImageListFragment
                && texts(list(screen), R.id.title).equals(asList("debian 10.1 (amd64)", "debian 9.4 (amd64)")));
        // URLs are resolved against the index's URL, so images/debian-10.1-amd64.iso becomes
        // /images/debian-10.1-amd64.iso on the server. The file name keeps only the last path
        // segment.
        assertEquals(asList(server.url("/images/debian-10.1-amd64.iso").toString(), server.url("/debian-9.4-amd64.iso").toString()),
                texts(list(screen), R.id.url));
        assertEquals(asList("debian-10.1-amd64.iso", "debian-9.4-amd64.iso"), texts(list(screen), R.id.filename));
    }

    @Test
    public void aDisabledRepositoryIsNotFetchedABrokenOrUnreachableOneEndsInAnError() throws Exception {
        // Three repositories: main.json serves INDEX, off.json is disabled next, and broken.json
        // answers with JSON that cannot be parsed.
        RepositoryInfoStore store = useRepositories("/main.json", "/off.json", "/broken.json");
        for (RepositoryInfo repository : store.getRepositories().toBlocking().first()) {
            if (repository.getUrl().endsWith("/off.json")) store.disableRepository(repository.getId()).toBlocking().first();
        }
        int closedPort;
        // Binds a free local port and closes it at once, so 'gone' points at a port with no
        // listener and its fetch fails to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        store.addRepository("gone", "http://127.0.0.1:" + closedPort + "/main.json", true).toBlocking().first();
        DistributionListActivity screen = Robolectric.buildActivity(DistributionListActivity.class).setup().get();
        SwipeRefreshLayout spinner = screen.findViewById(R.id.swipeRefreshLayout);

        // The wait includes the spinner stopping, so every fetch, the failing ones too, has ended
        // before the statuses are read.
        waitFor(() -> !spinner.isRefreshing() && texts(list(screen), R.id.name).equals(asList("Arch", "debian")));
        List<String> failed = new ArrayList<>();
        ((DistributionListFragment) shown(screen)).getRepositoryStore().getRepositoryStatuses().toBlocking().first().stream()
                .filter(status -> status instanceof RepositoryErrorStatus)
                .forEach(status -> failed.add(((RepositoryErrorStatus) status).getRepositoryInfo().getName()));
        // Error statuses carry the repository's name: the path for those added by useRepositories,
        // 'gone' for the one added here. main.json is absent because it succeeded, off.json
        // because it was disabled.
        assertEquals(asList("/broken.json", "gone"), failed);
        assertTrue(served.contains("/broken.json"));
        // The server never saw off.json, so a disabled repository is not requested at all.
        assertFalse(served.contains("/off.json"));
    }

    // ---- download and completion

    @Test
    public void downloadEnqueuesTheReleaseIntoThePrimaryDirectoryAndShowsADownloadingRow() throws Exception {
        useRepositories("/main.json");
        MainActivity activity = startMain();
        // The menu click only records the start intent; the distribution screen is built from it
        // below.
        shadowOf(activity).clickMenuItem(R.id.downloadimage);
        Intent open = shadowOf(activity).getNextStartedActivity();
        DistributionListActivity screen = Robolectric.buildActivity(DistributionListActivity.class, open).setup().get();
        waitFor(() -> texts(list(screen), R.id.name).equals(asList("Arch", "debian")));
        list(screen).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shown(screen) instanceof DistributionImageListFragment && texts(list(screen), R.id.title).size() == 2);

        // Position 1 in debian's release list is 9.4, the second of the two.
        list(screen).findViewHolderForAdapterPosition(1).itemView.performClick();

        // mainRow waits until the main list's first row is a downloading row.
        DownloadingViewHolder row = (DownloadingViewHolder) mainRow(DownloadingViewHolder.class);
        assertEquals("debian 9.4 (amd64)", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        ShadowDownloadManager.ShadowRequest download = request(row);
        assertEquals(server.url("/debian-9.4-amd64.iso").toString(), download.getUri().toString());
        // The destination is the seeded primary image directory plus the file name from the URL.
        assertEquals(Uri.fromFile(new File(directory, "debian-9.4-amd64.iso")), download.getDestination());
        // After the release is chosen, the distribution screen starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Status and sizes are set on the shadow request. 250 of 1000 bytes is a quarter, and the
        // test expects the bar at 2500, a quarter of 10000.
        download.setStatus(DownloadManager.STATUS_RUNNING);
        download.setTotalSize(1000);
        download.setBytesSoFar(250);
        ProgressBar progress = row.itemView.findViewById(R.id.progressBar);
        waitFor(() -> progress.getProgress() == 2500);
    }

    @Test
    public void theDownloadingRowsDialogOpensTheDownloadListOrCancels() throws Exception {
        ImageListFragment images = imageList(startMain());
        // Starts a download directly through the image list's store, skipping the distribution
        // screens.
        images.downloadImageStore.download(Uri.parse(server.url("/a.iso").toString()), "a.iso", "A 1.0", null).toBlocking().first();
        View row = mainRow(DownloadingViewHolder.class).itemView;

        row.performLongClick();
        pick(context.getString(com.rentanex.drivedroid.paid.R.string.image_download_menu_open_download_manager));
        // The open entry starts the system's view-downloads action.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        row.performLongClick();
        pick(context.getString(com.rentanex.drivedroid.paid.R.string.image_download_menu_cancel));
        RecyclerView list = images.getView().findViewById(R.id.recyclerView);
        // Cancel empties the list and leaves no request in the DownloadManager shadow.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, ((ShadowDownloadManager) Shadow.extract(context.getSystemService(DownloadManager.class))).getRequestCount());
    }

    /** Nothing of the app watches the images when the download finishes: the receiver alone marks it finished and notifies. */
    @Test
    public void completionTurnsTheDownloadIntoANormalImageRow() throws Exception {
        // Called with no paths, useRepositories only turns the official repositories off.
        useRepositories();
        main = Robolectric.buildActivity(MainActivity.class).create();
        // create() gives seed access to the activity's stores; start and resume wait until after
        // the completion, so no screen is showing meanwhile.
        seed(main.get());
        DistributionListActivity screen = Robolectric.buildActivity(DistributionListActivity.class).setup().get();
        screen.downloadImageStore.download(Uri.parse(server.url("/a.iso").toString()), "a.iso", "A 1.0", null).toBlocking().first();
        // The download id is read from the first non-empty emission of the store's image list.
        long downloadId = screen.downloadImageStore.watchImages().filter(list -> !list.isEmpty()).toBlocking().first()
                .get(0).getDownloadInfo().getId();

        Host.bindServices();
        // Services are bound first, then the completion for this id is delivered with 4096 bytes
        // of content.
        Host.finishDownload(downloadId, new byte[4096]);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected; waitFor idles the main looper so the posted work
        // can run.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("download_image", done.getChannelId());
        // The text embeds the title that was passed to download, "A 1.0".
        assertEquals("A 1.0 was downloaded successfully.", shadowOf(done).getContentText().toString());
        main.start().resume().visible();
        mainRow(NormalViewHolder.class);
        List<Image> all = imageList(main.get()).imageStore.watchImages().filter(list -> !list.isEmpty()).toBlocking().first();
        // A null download id on the stored entry marks the image as finished rather than
        // downloading.
        assertNull(all.get(0).getDatabaseEntry().getDownloadId());
    }

    // ---- helpers

    /** The app's repository store, reached through its repository screen. */
    private static RepositoryInfoStore repositories(FragmentActivity screen) {
        // The store is reached through the repository screen's fragment, so callers build that
        // screen just to get it.
        return ((RepositoryListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.repository_fragment))
                .getRepositoryInfoStore();
    }

    /** Turns the official repositories off and adds one for each path on the test server, named by its path. */
    private RepositoryInfoStore useRepositories(String... paths) {
        // Disables every repository present at this point, which are the seeded official ones.
        // Each given path is then added enabled and named by the path itself; "/main.json" is both
        // name and path.
        RepositoryInfoStore store = repositories(Robolectric.buildActivity(RepositoryListActivity.class).setup().get());
        for (RepositoryInfo repository : store.getRepositories().toBlocking().first()) {
            store.disableRepository(repository.getId()).toBlocking().first();
        }
        for (String path : paths) store.addRepository(path, server.url(path).toString(), true).toBlocking().first();
        return store;
    }

    private static EditRepositoryActivity edit(Intent intent) {
        return Robolectric.buildActivity(EditRepositoryActivity.class, intent).setup().get();
    }

    /** The activity the screen starts for a result, once it has. */
    private static Intent startedFrom(FragmentActivity screen) throws Exception {
        // A one-element array lets the lambda hand the intent out of the wait.
        // getNextStartedActivityForResult consumes the record it returns, so each call sees a new
        // start.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
            next[0] = started == null ? null : started.intent;
            return next[0] != null;
        });
        return next[0];
    }

    private static String text(EditRepositoryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void save(EditRepositoryActivity activity, String name, String url) {
        ((TextView) activity.findViewById(R.id.name)).setText(name);
        ((TextView) activity.findViewById(R.id.url)).setText(url);
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Save is expected as the first menu item; for official repositories the editor's menu is
        // empty instead.
        assertEquals("Save", menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        // Saving finishes the editor. The list updates later, so callers wait for the new texts.
        assertTrue(activity.isFinishing());
    }

    /** The main screen with one image directory, the primary one. */
    private MainActivity startMain() throws Exception {
        Host.bindServices();
        main = Robolectric.buildActivity(MainActivity.class).create();
        seed(main.get());
        main.start().resume().visible();
        return main.get();
    }

    /** The app's version and its one image directory, as the first run leaves them. */
    private void seed(MainActivity activity) throws Exception {
        // newFolder fails if images already exists, so seed runs once per test.
        directory = folder.newFolder("images");
        // The minimum version plus one image directory keeps MainActivity out of its first-run
        // routing, as StartTest checks.
        activity.versionStore.setCurrentVersion(activity.versionStore.getMinimumVersion());
        activity.imageDirectoryStore.addImageDirectory("images", directory.getPath(), directory.getPath(), null)
                .toBlocking().first();
    }

    private static ImageListFragment imageList(MainActivity activity) {
        return (ImageListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.imagelist_fragment);
    }

    /** The main screen's first row, once it is of the given kind. */
    private RecyclerView.ViewHolder mainRow(Class<? extends RecyclerView.ViewHolder> kind) throws Exception {
        // Reads main, so startMain or the completion test must have set it first.
        RecyclerView list = imageList(main.get()).getView().findViewById(R.id.recyclerView);
        waitFor(() -> kind.isInstance(list.findViewHolderForAdapterPosition(0)));
        return list.findViewHolderForAdapterPosition(0);
    }

    private static ShadowDownloadManager.ShadowRequest request(DownloadingViewHolder row) {
        // The download id comes through the row's view model. The DownloadManager shadow returns
        // the request enqueued under that id.
        long id = row.getViewModel().getBase().getImage().getDownloadEntry().getDownloadInfo().getId();
        ShadowDownloadManager manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));
        return Shadow.extract(manager.getRequest(id));
    }

    private static android.support.v4.app.Fragment shown(DistributionListActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.downloads_fragment);
    }

    private static RecyclerView list(DistributionListActivity screen) {
        return shown(screen).getView().findViewById(R.id.recyclerView);
    }

    /** The texts of view id in each row of the list, once every row is laid out. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // If any row is not bound yet, the result is empty, so a wait never compares a partial
            // list.
            if (row == null) return Collections.emptyList();
            texts.add(((TextView) row.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Picks an item of the material list dialog in front. */
    private static void pickMaterial(String text) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // For an item that is not there, indexOf gives -1, which never gets a view holder, so the
        // wait below times out instead.
        int index = dialog.getItems().indexOf(text);
        // The dialog's list may not have bound that row yet; the wait lets layout run before the
        // click.
        waitFor(() -> dialog.getRecyclerView().findViewHolderForAdapterPosition(index) != null);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** Picks an item of the list dialog in front. */
    private static void pick(String text) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no item matched.
        fail("no item " + text);
    }

    /**
     * Checks the condition before each step, so a condition that already holds returns at once.
     * Otherwise it fails once 20 s have passed, or advances the main looper 20 ms and sleeps 10 ms
     * so other threads can progress.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
