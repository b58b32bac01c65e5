package com.privovel.vibez.fragments;

import static com.privovel.vibez.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.privovel.vibez.Accounts;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.SplashScreen;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.activities.WebviewActivity;
import com.privovel.vibez.activities.WelcomeActivity;
import com.privovel.vibez.adapter.CommentAdapter;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.storage.VibezDAO;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** News (drawer "News"), a news item, its comments, likes from the list, and the subscriber gate. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private static final int ADA = 1;
    private static final String TOUR = "The Sine Waves announce a tour";   // news 1, with a comment by ben
    private static final String AWARD = "Square Root win an award";      // news 2
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    @Before
    @After
    public void adaHasNoPlan() {
        server.subscribe(ADA, false);
    }

    /** Ada logged in; with a plan, Home's subscription check has stored it. */
    private static VibezActivity start(boolean paid) {
        server.subscribe(ADA, paid);
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        Accounts.homeChecked();
        return home;
    }

    private static Fragment shown(VibezActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drawer "News": the list's first page has come. */
    private static RecyclerView openNews(VibezActivity home) {
        RecyclerView drawer = home.findViewById(R.id.recyclerViewDrawer);
        drawer.getChildAt(2).performClick();
        pass(300);
        AppHost.until(() -> shown(home) instanceof NewsFragment);
        RecyclerView list = shown(home).getView().findViewById(R.id.newsrecycler);
        AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The row of the list whose title (or body text) is the given one. */
    private static View row(RecyclerView list, int textId, String text) {
        AppHost.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(text(row, textId))) {
                return row;
            }
        }
        return null;
    }

    /** A tap on a news row of the list: its details, once they have come. */
    private static View openDetails(VibezActivity home, RecyclerView list, String title) {
        pass(1100);
        row(list, R.id.txtCategory, title).performClick();
        AppHost.until(() -> shown(home) instanceof NewDetailsFragment);
        return details(home, title);
    }

    private static View details(VibezActivity home, String title) {
        View root = shown(home).getView();
        AppHost.until(() -> root.findViewById(R.id.txtTitle) != null && title.equals(text(root, R.id.txtTitle)));
        return root;
    }

    /** The news item as the backend has it for the app's user (news_detail with the app's token). */
    private static JsonObject backendNews(int id) throws IOException {
        return backend("api/news_detail/" + id).getAsJsonObject("data");
    }

    /** A GET with the app's token, as any client of the backend makes it. */
    private static JsonObject backend(String path) throws IOException {
        return backend(path, Accounts.prefs().getString("token", ""));
    }

    private static JsonObject backend(String path, String authorization) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", authorization);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JsonParser().parse(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }

    private static boolean likedOnBackend(int id) {
        try {
            return backendNews(id).getAsJsonObject("news").get("is_liked").getAsBoolean();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The title kept with the device's favourite news of the given id (null when none is kept). */
    private static JsonElement favouriteTitle(int id) {
        for (String json : VibezDAO.getFavList("favNews")) {
            JsonObject item = new JsonParser().parse(json).getAsJsonObject();
            if (item.get("id").getAsInt() == id) {
                return item.get("title");
            }
        }
        return null;
    }

    /** The article's heart (the one beside its like count). */
    private static ImageView heart(View details) {
        return ((View) details.findViewById(R.id.likescount).getParent()).findViewById(R.id.imgLike);
    }

    private static int resourceOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void connectivity(VibezActivity home, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
    }

    /**
     * The banner of featured news, the first page, the next page at the bottom; a refresh starts again, with one
     * banner timer, which stops when the screen goes.
     */
    @Test
    public void newsShowsBannersAndPages() {
        VibezActivity home = start(false);
        RecyclerView list = openNews(home);
        NewsFragment news = (NewsFragment) shown(home);
        ViewPager banner = shown(home).getView().findViewById(R.id.viewpager);
        AppHost.until(() -> banner.getAdapter() != null);
        Timer first = news.timer;
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(5, list.getAdapter().getItemCount());
        assertNotNull(row(list, R.id.txtCategory, AWARD));

        NestedScrollView scroll = shown(home).getView().findViewById(R.id.mNestedScrollView);
        scroll.scrollTo(0, 100000);
        assertTrue(AppHost.until(() -> list.getAdapter().getItemCount() == 7));

        connectivity(home, false);
        connectivity(home, true);   // back online: the screen loads its data again
        RecyclerView fresh = shown(home).getView().findViewById(R.id.newsrecycler);
        assertTrue(AppHost.until(() -> fresh.getAdapter().getItemCount() == 5));
        AppHost.idle();
        assertEquals(5, fresh.getAdapter().getItemCount());
        assertTrue(AppHost.until(() -> news.timer != first));
        assertTrue(stopped(first));

        RecyclerView drawer = home.findViewById(R.id.recyclerViewDrawer);
        drawer.getChildAt(0).performClick();   // Home
        pass(300);
        assertTrue(AppHost.until(() -> shown(home) instanceof HomeFragment));
        assertTrue(stopped(news.timer));
    }

    /** A list of news handed over (an artist's more news, screen 2) shows its title and items again when the system rebuilds it. */
    @Test
    public void aListOfNewsShowsItsItemsAgainWhenTheSystemRebuildsIt() throws IOException {
        VibezActivity home = start(true);
        List<DataItem> items = new ArrayList<>(new Gson().fromJson(backend("api/news?page=1"), Response.class)
                .getData().getNews().getData().subList(3, 5));
        NewsFragment news = NewsFragment.newInstance(2, "more", items);
        home.setFragment(news);
        AppHost.idle();

        home.recreate();   // e.g. the night mode changed
        AppHost.idle();
        VibezActivity recreated = (VibezActivity) VibezActivity.publicContext;
        // the screen as the system rebuilds it after the process ended: its class and its arguments, parcelled
        Fragment rebuilt = Fragment.instantiate(recreated, NewsFragment.class.getName(), AppHost.parcelled(news.getArguments()));
        recreated.setFragment(rebuilt);
        pass(300);
        View bar = rebuilt.getView().findViewById(R.id.layoutToolbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(recreated.getString(R.string.menu_news), text(bar, R.id.txtTitle));
        RecyclerView list = rebuilt.getView().findViewById(R.id.newsrecycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(row(list, R.id.txtCategory, items.get(1).getTitle()));
    }

    /** Whether the timer was cancelled: a cancelled Timer takes no more tasks. */
    private static boolean stopped(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** From the Home banner: text with a link and formatting, an image; like (shown when opened again) and unlike; share; kept when recreated. */
    @Test
    public void aNewsItemShowsItsContentAndIsLikedAndShared() {
        VibezActivity home = start(true);
        ViewPager banner = shown(home).getView().findViewById(R.id.viewpager);
        AppHost.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 7);
        banner.setCurrentItem(3, false);   // the banner "On tour" opens news 1
        pass(1100);
        View page = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if ("On tour".equals(text(banner.getChildAt(i), R.id.txtSubcat))) {
                page = banner.getChildAt(i);
            }
        }
        page.performClick();
        AppHost.until(() -> shown(home) instanceof NewDetailsFragment);
        View root = details(home, TOUR);

        ViewGroup blocks = root.findViewById(R.id.newsDetails);
        assertEquals(3, blocks.getChildCount());   // the first text block is the summary, not repeated
        TextView link = blocks.getChildAt(0).findViewById(R.id.active);
        ClickableSpan[] links = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        TextView styled = blocks.getChildAt(1).findViewById(R.id.active);
        assertFalse(styled.getText().toString().contains("*"));
        assertEquals(2, ((Spanned) styled.getText()).getSpans(0, styled.length(), StyleSpan.class).length);
        assertNotNull(blocks.getChildAt(2).findViewById(R.id.imgNews));

        links[0].onClick(link);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "api/share/News/1", web.getStringExtra("linkurl"));

        TextView likes = root.findViewById(R.id.likescount);
        ImageView heart = heart(root);
        int before = Integer.parseInt(likes.getText().toString());
        assertFalse(likedOnBackend(1));
        pass(1100);
        heart.performClick();
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        assertTrue(AppHost.until(() -> VibezDAO.isExits("1", "favNews")));   // under the news id, not the banner's (4)
        assertTrue(likedOnBackend(1));
        assertFalse(VibezDAO.isExits("4", "favNews"));
        assertEquals(new JsonPrimitive(TOUR), favouriteTitle(1));   // the news, not the banner
        root.findViewById(R.id.usericon).performClick();   // back, and the banner again: it shows the like
        pass(1100);
        page.performClick();
        AppHost.until(() -> shown(home) instanceof NewDetailsFragment);
        root = details(home, TOUR);
        likes = root.findViewById(R.id.likescount);
        heart = heart(root);
        assertEquals(R.mipmap.heartwhtfill, resourceOf(heart));

        pass(1100);
        heart.performClick();
        assertEquals(String.valueOf(before), likes.getText().toString());
        assertTrue(AppHost.until(() -> !VibezDAO.isExits("1", "favNews")));
        assertFalse(likedOnBackend(1));

        root.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.baseUrl() + "api/share/News/1", share.getStringExtra(Intent.EXTRA_TEXT));

        int asked = server.served("/api/news_detail/1");
        home.recreate();   // e.g. night mode changed: the item is made again (the activity puts Home over it)
        AppHost.idle();
        NewDetailsFragment again = restored((VibezActivity) VibezActivity.publicContext);
        assertTrue(AppHost.until(() -> server.served("/api/news_detail/1") > asked));
        assertTrue(AppHost.until(() -> TOUR.equals(again.txtTitle.getText().toString())));
        assertEquals(3, again.newsDetails.getChildCount());
        // its arguments go through a Parcel, as when the app goes to the background
        assertEquals(3, AppHost.parcelled(again.getArguments()).getInt("screen"));
    }

    /** The news item among the fragments the activity restored. */
    @SuppressWarnings("unchecked")
    private static NewDetailsFragment restored(VibezActivity activity) {
        try {
            Method active = activity.getSupportFragmentManager().getClass().getDeclaredMethod("getActiveFragments");
            active.setAccessible(true);
            for (Fragment f : (List<Fragment>) active.invoke(activity.getSupportFragmentManager())) {
                if (f instanceof NewDetailsFragment) {
                    return (NewDetailsFragment) f;
                }
            }
            throw new AssertionError("not restored");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The comments of a news item; add one, like and unlike it, delete it; the counts follow. */
    @Test
    public void commentsAreListedAddedLikedAndRemoved() throws IOException {
        VibezActivity home = start(true);
        RecyclerView list = openNews(home);
        View root = openDetails(home, list, TOUR);
        int count = Integer.parseInt(text(root, R.id.txtComments));
        assertEquals(commentCount(1), count);

        root.findViewById(R.id.imgComment).performClick();
        AppHost.until(() -> shown(home) instanceof CommentFragment);
        View screen = shown(home).getView();
        RecyclerView comments = screen.findViewById(R.id.scrollableview);
        AppHost.idle();
        assertEquals(count, comments.getAdapter().getItemCount());
        assertNotNull(row(comments, R.id.txtDesc, "Can't wait for the Accra date!"));

        int posts = server.served("/api/news/comment/add");
        ((EditText) screen.findViewById(R.id.inputEditText)).setText("   ");
        pass(1100);
        screen.findViewById(R.id.imgComments).performClick();   // blank: not sent
        AppHost.idle();
        assertEquals("Please enter comment ", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.served("/api/news/comment/add"));

        String mine = "See you in Accra " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.inputEditText)).setText(mine);
        pass(1100);
        screen.findViewById(R.id.imgComments).performClick();
        assertTrue(AppHost.until(() -> comments.getAdapter().getItemCount() == count + 1));
        assertTrue(text(root, R.id.txtComments).startsWith(String.valueOf(count + 1)));
        JsonObject added = backendNews(1).getAsJsonObject("comments").getAsJsonArray("data").get(0).getAsJsonObject();   // the newest first
        assertEquals(mine, added.get("body").getAsString());

        pass(1100);
        View own = row(comments, R.id.txtDesc, mine);
        own.findViewById(R.id.imgLike).performClick();
        assertEquals("1 like", text(own, R.id.txtlikes));
        assertTrue(AppHost.until(() -> commentLiked(0)));
        assertTrue(AppHost.until(() -> likedInTheList(comments, 0)));   // the answer came: the row is bound again

        pass(1100);
        own = row(comments, R.id.txtDesc, mine);
        own.findViewById(R.id.imgLike).performClick();
        assertTrue(AppHost.until(() -> !commentLiked(0)));
        assertTrue(AppHost.until(() -> !likedInTheList(comments, 0)));   // its answer came, before the delete's

        int removes = server.served("/api/comment/remove");
        View delete = row(comments, R.id.txtDesc, mine).findViewById(R.id.delete_layout);
        delete.performClick();
        delete.performClick();   // a quick second tap while the row goes: ignored, not ben's comment below
        assertEquals(count + " Comments", text(root, R.id.txtComments));   // at once, from the list
        assertEquals(count, comments.getAdapter().getItemCount());
        assertTrue(AppHost.until(() -> commentCount(1) == count));
        assertEquals(removes + 1, server.served("/api/comment/remove"));
        assertNotNull(row(comments, R.id.txtDesc, "Can't wait for the Accra date!"));

        // the news list shows the count of the item too
        screen.findViewById(R.id.usericon).performClick();
        pass(300);
        shown(home).getView().findViewById(R.id.usericon).performClick();
        pass(300);
        assertTrue(AppHost.until(() -> text(row(list, R.id.txtCategory, TOUR), R.id.txtcomment).equals(String.valueOf(count))));   // once the delete's answer came
    }

    /** A comment posted after the same user logged in on another device (403): the app logs out to Welcome. */
    @Test
    public void aCommentAfterALoginElsewhereLogsOut() throws IOException {
        VibezActivity home = start(true);
        RecyclerView list = openNews(home);
        View root = openDetails(home, list, AWARD);
        root.findViewById(R.id.imgComment).performClick();
        AppHost.until(() -> shown(home) instanceof CommentFragment);
        View screen = shown(home).getView();
        String elsewhere = Accounts.logInElsewhere("ada", "ada-pass-1");
        try {
            ((EditText) screen.findViewById(R.id.inputEditText)).setText("Not sent");
            pass(1100);
            screen.findViewById(R.id.imgComments).performClick();
            AppHost.until(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent welcome = shadowOf(home).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
            JsonObject news = backend("api/news_detail/2", "Bearer " + elsewhere).getAsJsonObject("data");
            assertEquals(0, news.getAsJsonObject("comments").getAsJsonArray("data").size());
        } finally {
            Accounts.logOutElsewhere(elsewhere);
        }
    }

    /** The like state the comment list's adapter holds for a row (set when the backend's answer came). */
    @SuppressWarnings("unchecked")
    private static boolean likedInTheList(RecyclerView comments, int position) {
        try {
            Field rows = CommentAdapter.class.getDeclaredField("arrayListViewPager");
            rows.setAccessible(true);
            return ((List<DataItem>) rows.get(comments.getAdapter())).get(position).isIsLiked();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean commentLiked(int index) {
        try {
            return backendNews(1).getAsJsonObject("comments").getAsJsonArray("data").get(index).getAsJsonObject().get("is_liked").getAsBoolean();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Comments on a news item found by search (its comments rebuilt from news_detail): the first one on an item
     * without any, the count on the item's own row, and like and delete sent with the comment's id; a like of the
     * item marks and keeps the item, not a comment.
     */
    @Test
    public void commentsOnANewsSearchResultKeepTheirIds() throws IOException {
        VibezActivity home = start(true);
        home.findViewById(R.id.thrdaction).performClick();
        AppHost.idle();
        EditText box = shown(home).getView().findViewById(R.id.edsearch);
        box.setText("Vibez");   // news 6, then news 7 ("Welcome to Vibez news", no comments)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.until(() -> shown(home) instanceof SearchFragment);
        RecyclerView results = shown(home).getView().findViewById(R.id.newNews).findViewById(R.id.recyclerView);
        String welcome = "Welcome to Vibez news";
        assertTrue(AppHost.until(() -> results.getChildCount() == 2));
        pass(1100);
        row(results, R.id.txtSubcat, welcome).performClick();
        AppHost.until(() -> shown(home) instanceof NewDetailsFragment);
        View root = details(home, welcome);
        assertEquals("0", text(root, R.id.txtComments));

        root.findViewById(R.id.imgComment).performClick();
        AppHost.until(() -> shown(home) instanceof CommentFragment);
        View screen = shown(home).getView();
        String mine = "First! " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.inputEditText)).setText(mine);
        pass(1100);
        screen.findViewById(R.id.imgComments).performClick();
        RecyclerView comments = screen.findViewById(R.id.scrollableview);
        assertTrue(AppHost.until(() -> row(comments, R.id.txtDesc, mine) != null));
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("1 Comments", text(root, R.id.txtComments));
        screen.findViewById(R.id.usericon).performClick();
        pass(300);
        root.findViewById(R.id.usericon).performClick();
        pass(300);
        assertEquals("1 Comments", text(row(results, R.id.txtSubcat, welcome), R.id.txtcomment));
        assertEquals("0 Comments", text(row(results, R.id.txtSubcat, "Vibez playlists get covers"), R.id.txtcomment));

        // opened again: the comment comes from news_detail
        pass(1100);
        row(results, R.id.txtSubcat, welcome).performClick();
        AppHost.until(() -> shown(home) instanceof NewDetailsFragment);
        View again = details(home, welcome);
        pass(1100);
        heart(again).performClick();   // the news is liked: it is kept as the favourite, its comment stays unliked
        assertTrue(AppHost.until(() -> VibezDAO.isExits("7", "favNews")));
        assertEquals(new JsonPrimitive(welcome), favouriteTitle(7));
        again.findViewById(R.id.imgComment).performClick();
        AppHost.until(() -> shown(home) instanceof CommentFragment);
        RecyclerView loaded = shown(home).getView().findViewById(R.id.scrollableview);
        AppHost.idle();
        assertFalse(likedInTheList(loaded, 0));
        pass(1100);
        row(loaded, R.id.txtDesc, mine).findViewById(R.id.imgLike).performClick();
        assertTrue(AppHost.until(() -> newsComment(7, 0).get("is_liked").getAsBoolean()));

        row(loaded, R.id.txtDesc, mine).findViewById(R.id.delete_layout).performClick();
        assertTrue(AppHost.until(() -> commentCount(7) == 0));
        shown(home).getView().findViewById(R.id.usericon).performClick();
        pass(1100);
        heart(again).performClick();
        assertTrue(AppHost.until(() -> !VibezDAO.isExits("7", "favNews") && !likedOnBackend(7)));
    }

    private static int commentCount(int newsId) {
        try {
            return backendNews(newsId).getAsJsonObject("comments").getAsJsonArray("data").size();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject newsComment(int newsId, int index) {
        try {
            return backendNews(newsId).getAsJsonObject("comments").getAsJsonArray("data").get(index).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The heart on a news row likes and unlikes it, on the backend and in the local favourites. */
    @Test
    public void newsIsLikedFromTheList() {
        VibezActivity home = start(true);
        RecyclerView list = openNews(home);
        assertFalse(likedOnBackend(2));

        row(list, R.id.txtCategory, AWARD).findViewById(R.id.imgLike).performClick();
        assertTrue(AppHost.until(() -> VibezDAO.isExits("2", "favNews")));
        assertTrue(likedOnBackend(2));
        assertEquals(R.mipmap.heart_new, resourceOf(row(list, R.id.txtCategory, AWARD).findViewById(R.id.imgLike)));

        row(list, R.id.txtCategory, AWARD).findViewById(R.id.imgLike).performClick();
        assertTrue(AppHost.until(() -> !VibezDAO.isExits("2", "favNews")));
        assertFalse(likedOnBackend(2));
        assertEquals(R.mipmap.heart_fill_new, resourceOf(row(list, R.id.txtCategory, AWARD).findViewById(R.id.imgLike)));
    }

    /** A shared link to a news item opens it with its picture and the user's like. */
    @Test
    public void aSharedLinkOpensTheNewsWithItsPictureAndLike() throws IOException {
        start(true);
        backend("api/news/like?news_id=2");   // liked before, on another device
        try {
            VibezActivity shared = openLink("https://www.music-service.example/api/share/News/2");
            AppHost.until(() -> shown(shared) instanceof NewDetailsFragment);
            View root = details(shared, AWARD);
            ImageView header = root.findViewById(R.id.iv_zoom);
            assertTrue(AppHost.until(() -> header.getDrawable() != null));
            assertEquals(R.mipmap.heartwhtfill, resourceOf(heart(root)));
        } finally {
            backend("api/news/unlike?news_id=2");
        }
    }

    /** The start with a link (the launcher activity opened with its URL), logged in already. */
    private static VibezActivity openLink(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        link.setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
        Activity splash = AppHost.start(link);
        AppHost.finishSplashVideo(splash);
        return (VibezActivity) AppHost.next(splash);
    }

    /** Without a plan, the list, the banner and a shared link lead to the subscription screen, not the article. */
    @Test
    public void newsDetailsAreForSubscribersOnly() {
        VibezActivity home = start(false);
        RecyclerView list = openNews(home);
        int asked = server.served("/api/news_detail/2");

        pass(1100);
        row(list, R.id.txtCategory, AWARD).performClick();
        AppHost.until(() -> shown(home) instanceof SubscriptionFragments);
        assertTrue(shown(home) instanceof SubscriptionFragments);
        AppHost.idle();
        assertEquals(asked, server.served("/api/news_detail/2"));

        VibezActivity shared = openLink("https://www.music-service.example/api/share/News/2");
        assertTrue(AppHost.until(() -> shown(shared) instanceof SubscriptionFragments));
        AppHost.idle();
        assertEquals(asked, server.served("/api/news_detail/2"));
    }
}
