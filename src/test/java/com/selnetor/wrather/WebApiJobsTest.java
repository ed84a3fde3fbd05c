/*
 * Robolectric tests of the pages that read the web API. Each test starts an ApiServer on a
 * loopback port and points the app at it through the jisuapi.url property; some tests stop it and
 * use a hand-made HttpServer instead. Because the answers arrive on OkHttp threads, checks wait
 * through Loop.until or rows, which idle the main looper until the UI has caught up. Navigation is
 * followed by reading the next started intent and building the target activity from it.
 */
package com.selnetor.wrather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.wrather.activity.Contentctivity;
import com.selnetor.wrather.activity.NewActivity;
import com.selnetor.wrather.activity.ResultActivity;
import com.selnetor.wrather.util.Util;
import com.sun.net.httpserver.HttpServer;

import apistub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** The pages that read the web API, answered by its stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class WebApiJobsTest {
    /**
     * The server that requests currently go to; use() replaces it, and tearDown stops whichever
     * one is current.
     */
    private HttpServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A fresh server on a free port for every test, so no state carries over between tests.
        use(ApiServer.start());
        Util.sp_put("dialog", true);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void use(HttpServer api) {
        server = api;
        // OkhttpUtil reads this on every request, so requests made after this call go to the new
        // server.
        System.setProperty("jisuapi.url", "http://127.0.0.1:" + api.getAddress().getPort());
    }

    private void start() {
        // No idle here: the callers wait for what they need through rows or Loop.until.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView page() {
        // Home and chapter pages share the re_list id, so one lookup serves both.
        return main.getSupportFragmentManager().findFragmentById(R.id.maincontent).getView().findViewById(R.id.re_list);
    }

    private void choose(int row) {
        ListView list = main.findViewById(R.id.listView1);
        // Unlike MainActivityTest's choose, this does not step the drawer's animation; it only
        // runs the posted transaction.
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(RecyclerView list, int text) throws InterruptedException {
        // Waits until an adapter is set and every item has a row laid out; for example, three news
        // items must give three children. This assumes that all rows fit on screen.
        Loop.until(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(text)).getText().toString());
        }
        return names;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The intent is taken off the shadow's queue, so each started activity can be followed
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from that intent, so the target activity receives the extras its caller put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ResultActivity chapter(int row, int position) throws InterruptedException {
        start();
        choose(row);
        RecyclerView list = page();
        // Waits for the chapter rows before clicking, since getChildAt needs them laid out.
        rows(list, R.id.tv_name_p);
        list.getChildAt(position).performClick();
        return follow(main, ResultActivity.class);
    }

    @Test
    public void homePageListsNewsAndOpensOne() throws Exception {
        start();
        RecyclerView list = page();
        // The three titles come from ApiServer's data, in the order it serves them.
        assertEquals(Arrays.asList("古籍数字化工程启动", "庄子研究学术会议召开", "冬季读书活动开幕"), rows(list, R.id.tv_title_news));
        View row = list.getChildAt(1);
        assertEquals("2026-12-14 14:00:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("学术周刊", ((TextView) row.findViewById(R.id.tv_src)).getText().toString());
        // The url field shows a fixed label rather than the address itself.
        assertEquals("点击可查看详情", ((TextView) row.findViewById(R.id.tv_url)).getText().toString());
        ImageView picture = row.findViewById(R.id.iv_news);
        // The picture loads asynchronously from ApiServer's /pic/ path, so the test polls for it.
        Loop.until(() -> picture.getDrawable() != null);

        row.performClick();
        NewActivity news = follow(main, NewActivity.class);
        WebView web = news.findViewById(R.id.web_view);
        // The clicked row's url travels in the intent extra and is loaded by the WebView.
        assertEquals("https://news.example.com/2.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void chapterListsHoldTheirPartsChapters() throws Exception {
        start();
        // Rows 0 to 2 of the drawer open the three parts, each listing its own chapters.
        List<List<String>> parts = Arrays.asList(Arrays.asList("逍遥游", "齐物论"), Arrays.asList("秋水"), Arrays.asList("让王"));
        for (int row = 0; row < 3; row++) {
            choose(row);
            assertEquals(parts.get(row), rows(page(), R.id.tv_name_p));
        }
        // The same page's view made again fetches again and lists each chapter once.
        Fragment part = main.getSupportFragmentManager().findFragmentById(R.id.maincontent);
        // commitNow applies each transaction at once; detaching and reattaching makes the page
        // create its view again.
        main.getSupportFragmentManager().beginTransaction().detach(part).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(part).commitNow();
        assertEquals(parts.get(2), rows(page(), R.id.tv_name_p));
    }

    @Test
    public void chapterShowsItsSectionsInTwoColumns() throws Exception {
        // Part row 1, first chapter.
        ResultActivity result = chapter(1, 0);
        assertEquals("秋水", ((TextView) result.findViewById(R.id.tv_pz)).getText().toString());
        RecyclerView grid = result.findViewById(R.id.re_list_pz);
        assertEquals(Arrays.asList("秋水时至", "濠梁之辩"), rows(grid, R.id.tv_name_j));
        // The sections are laid out in a grid of two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        result.findViewById(R.id.iv_back).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void sectionShowsItsFilteredTexts() throws Exception {
        ResultActivity result = chapter(0, 0);
        RecyclerView grid = result.findViewById(R.id.re_list_pz);
        rows(grid, R.id.tv_name_j);
        grid.getChildAt(0).performClick();
        Contentctivity content = follow(result, Contentctivity.class);
        assertEquals("北冥有鱼", ((TextView) content.findViewById(R.id.tv_j)).getText().toString());
        // The loading view is hidden once the section's answer has been shown.
        Loop.until(() -> content.findViewById(R.id.dialog).getVisibility() == View.GONE);
        // Markup, Latin letters, digits, spaces and unlisted punctuation go; a blank text stays.
        assertEquals("内容：\n北冥有鱼，其名为鲲。鲲之大，不知其几千里也。化而为鸟，其名为鹏。", text(content, R.id.tv_content_j));
        assertEquals("注释：\n北冥：北海。冥，通溟。鲲：大鱼名。", text(content, R.id.tv_commentary_j));
        assertEquals("翻译：\n北海里有一条鱼，名叫鲲。鲲的体积之大，不知道有几千里里约米。", text(content, R.id.tv_translation_j));
        // A blank text keeps its spaces after the label.
        assertEquals("赏析：\n  ", text(content, R.id.tv_appreciation_j));
        assertEquals("解读：\n逍遥：无所依待，自由自在。!", text(content, R.id.tv_interpretation_j));
        content.findViewById(R.id.iv_back_c).performClick();
        assertTrue(content.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Contentctivity section(int detailid) {
        // Opens a section directly by its detailid, without going through the chapter lists.
        Intent intent = new Intent(App.getContext(), Contentctivity.class).putExtra("detailid", detailid).putExtra("names", "无");
        return Robolectric.buildActivity(Contentctivity.class, intent).setup().get();
    }

    @Test
    public void failedRequestsShowToasts() throws Exception {
        // With the server stopped, every connection is refused and each page goes down its failure
        // path.
        server.stop(0);
        start();
        Loop.until(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next wait sees only a toast shown after this point.
        ShadowToast.reset();
        choose(0);
        Loop.until(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("name", "秋水")).setup();
        Loop.until(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // No reset is needed here, because this page's failure toast has a different text from the
        // earlier one.
        section(1);
        Loop.until(() -> "网络开小差了，请稍后重试。。。".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingPagesBeforeTheirAnswersCrashesNothing() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread, including OkHttp's callback threads; the
        // finally block puts the old handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        server.stop(0);
        CountDownLatch gate = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool of threads lets both requests be held at the gate at once; otherwise the first
        // blocked request would keep the second from being handled.
        slow.setExecutor(Executors.newCachedThreadPool());
        // The news is answered and the chapters fail, both only once their pages are gone.
        slow.createContext("/", exchange -> {
            asked.incrementAndGet();
            try {
                // Every request waits here until the gate is opened.
                gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The news request gets an empty list. Any other request is closed without a response,
            // which reaches the client as a failure.
            if (exchange.getRequestURI().getPath().equals("/news/get")) {
                byte[] body = "{\"status\":0,\"result\":{\"list\":[]}}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        slow.start();
        use(slow);
        try {
            start();
            // The chapter page replaces home, and row 3 then replaces the chapter page, so neither
            // page is on screen when its answer arrives.
            choose(0);
            choose(3);
            // Both the news request and the chapter request have arrived before any answer is
            // released.
            Loop.until(() -> asked.get() == 2);
            gate.countDown();
            // Gives the callbacks time to run and post their work, and the idle then runs that
            // work.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void nonZeroStatusListsAndShowsNothing() throws Exception {
        server.stop(0);
        AtomicInteger answered = new AtomicInteger();
        // Every path returns a non-zero status with a message, which the app must ignore quietly.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            // Counted after the body is written, so answered reaches 4 only once all four requests
            // have been answered: home, the chapter list, ResultActivity and Contentctivity.
            byte[] body = "{\"status\":104,\"msg\":\"APPKEY无效\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered.incrementAndGet();
        });
        refusing.start();
        use(refusing);
        start();
        choose(0);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("name", "逍遥游")).setup().get();
        Contentctivity content = section(1);
        // The short sleep and the idle let the callbacks finish before anything is checked.
        Loop.until(() -> answered.get() == 4);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // A non-zero status sets no adapter on any list.
        assertNull(page().getAdapter());
        assertNull(((RecyclerView) result.findViewById(R.id.re_list_pz)).getAdapter());
        // Nor does it show a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The loading view stays visible and the content stays empty.
        assertEquals(View.VISIBLE, content.findViewById(R.id.dialog).getVisibility());
        assertEquals("", text(content, R.id.tv_content_j));
    }
}
