/*
 * Tests PlatformDispatcher in two parts. The first turns a launch-options map into a Custom Tabs
 * intent: extras, session package, browser chosen from the services installed on the device, and
 * null with a log line for out-of-range values. The second posts a log batch over HTTP to a local
 * server. Option tests go through launch, which parses the map and builds an intent paired with an
 * ActivityOptions bundle. The upload test records each request the server receives and checks how
 * the dispatcher reads status codes, redirects, gzip bodies and the wait time from the response.
 */
package app.platform.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import arch.MapFunction;
import cct.TransportBackend;
import com.it_nomads.fluttersecurestorage.ciphers.SlotHolder;
import com.sun.net.httpserver.HttpServer;
import core.TransportResponse;
import encoders.JsonDataEncoder;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import json.EncoderConfig;
import logs.LogBatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import sessions.SessionHolder;
import sessions.SessionRegistry;
import settings.CloseButtonSettings;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsAndUploadTest {
    /**
     * Key prefixes shared by the extras checked below; each expected key is one of these plus a
     * suffix.
     */
    private static final String X = "androidx.browser.customtabs.extra.";
    private static final String S = "android.support.customtabs.extra.";
    private static final String C = "org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses the raw map and builds the intent with a new dispatcher. The result's primary is the
     * Intent and its secondary the ActivityOptions bundle. It is null when an option is rejected.
     */
    private CloseButtonSettings launch(Map<String, Object> args, SessionRegistry registry) {
        return new PlatformDispatcher(0).createCustomTabsIntent(context, PlatformDispatcher.parseLaunchOptions(args), registry);
    }

    /** A browser on the device with a Custom Tabs service. */
    private void install(String pkg) {
        ComponentName service = new ComponentName(pkg, pkg + ".Tabs");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        // Without a service registered for this action, the package manager reports no Custom Tabs
        // browser for the package.
        shadowOf(context.getPackageManager()).addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }

    @Test
    public void customTabsIntentCarriesTheOptions() {
        // Numbers arrive as Long or Double, as from a method channel, and come out as int extras.
        // Some flags are inverted: bookmarksButtonEnabled false gives STAR_BUTTON disabled true,
        // and backgroundInteractionEnabled true gives DISABLE_BACKGROUND_INTERACTION false.
        Map<String, Object> args = new HashMap<>(Map.of("shareState", 1L, "showTitle", true, "urlBarHidingEnabled", true,
                "instantAppsEnabled", false, "bookmarksButtonEnabled", false, "downloadButtonEnabled", true, "shareIdentityEnabled", true));
        // The dark params are stored in the sparse COLOR_SCHEME_PARAMS array under key 2. The
        // default params' navigation bar color becomes the top-level extra 9.
        args.put("colorSchemes", Map.of("colorScheme", 2L, "darkParams", Map.of("toolbarColor", 7L), "defaultParams", Map.of("navigationBarColor", 9L)));
        args.put("closeButton", Map.of("icon", "android:drawable/ic_delete", "position", 1L));
        args.put("animations", Map.of("startEnter", "android:anim/fade_in", "startExit", "android:anim/fade_out", "endEnter", "android:anim/fade_in", "endExit", "android:anim/fade_out"));
        args.put("partial", Map.of("initialHeight", 100.0, "activityHeightResizeBehavior", 2L, "initialWidth", 50.0, "activitySideSheetBreakpoint", 600.0,
                "activitySideSheetMaximizationEnabled", true, "activitySideSheetPosition", 2L, "activitySideSheetDecorationType", 3L,
                "activitySideSheetRoundedCornersPosition", 1L, "cornerRadius", 16L, "backgroundInteractionEnabled", true));
        // sessionPackageName is looked up in the registry. The matching session supplies the
        // intent's package and the SESSION extra, and headers become a bundle extra.
        args.put("browser", Map.of("headers", Map.of("X-A", "b"), "sessionPackageName", "p.session"));
        SlotHolder session = new SlotHolder();
        session.first = new ComponentName("p.session", "p.session.Tabs");
        CloseButtonSettings pair = launch(args, new SessionRegistry(Map.of("p.session", new SessionHolder(session))));
        Intent intent = (Intent) pair.primary;
        Bundle e = intent.getExtras();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("p.session", intent.getPackage());
        assertTrue(e.containsKey(S + "SESSION"));
        Object[][] extras = {
                {X + "COLOR_SCHEME", 2}, {X + "NAVIGATION_BAR_COLOR", 9}, {S + "SHARE_MENU_ITEM", true},
                {X + "SHARE_STATE", 1}, {S + "TITLE_VISIBILITY", 1}, {S + "ENABLE_URLBAR_HIDING", true},
                {S + "EXTRA_ENABLE_INSTANT_APPS", false}, {C + "STAR_BUTTON", true}, {C + "DOWNLOAD_BUTTON", false},
                {X + "CLOSE_BUTTON_POSITION", 1}, {X + "INITIAL_ACTIVITY_HEIGHT_PX", 100},
                {X + "ACTIVITY_HEIGHT_RESIZE_BEHAVIOR", 2}, {X + "INITIAL_ACTIVITY_WIDTH_PX", 50},
                {X + "ACTIVITY_SIDE_SHEET_BREAKPOINT_DP", 600}, {X + "ACTIVITY_SIDE_SHEET_ENABLE_MAXIMIZATION", true},
                {X + "ACTIVITY_SIDE_SHEET_POSITION", 2}, {X + "ACTIVITY_SIDE_SHEET_DECORATION_TYPE", 3},
                {X + "ACTIVITY_SIDE_SHEET_ROUNDED_CORNERS_POSITION", 1}, {X + "TOOLBAR_CORNER_RADIUS_DP", 16},
                {X + "DISABLE_BACKGROUND_INTERACTION", false}};
        // Each check passes the key as its failure message, so a mismatch names the extra.
        for (Object[] x : extras) {
            assertEquals((String) x[0], x[1], e.get((String) x[0]));
        }
        assertEquals(7, ((Bundle) e.getSparseParcelableArray(X + "COLOR_SCHEME_PARAMS").get(2)).getInt(S + "TOOLBAR_COLOR"));
        assertNotNull(e.getParcelable(S + "CLOSE_BUTTON_ICON"));
        assertNotNull(e.getBundle(S + "EXIT_ANIMATION_BUNDLE"));
        assertTrue(ActivityOptions.fromBundle((Bundle) pair.secondary).isShareIdentityEnabled());
        assertEquals("b", e.getBundle("com.android.browser.headers").getString("X-A"));
    }

    @Test
    public void browserComesFromTheDevice() {
        Map<String, Object> args = Map.of("closeButton", Map.of("icon", "no_such_icon"),
                "browser", Map.of("fallbackCustomTabs", List.of("my.browser")));
        SessionRegistry none = new SessionRegistry(Map.of());
        assertNull(((Intent) launch(args, none).primary).getPackage());
        install("my.browser");
        Intent intent = (Intent) launch(args, none).primary;
        assertEquals("my.browser", intent.getPackage());
        assertFalse(intent.hasExtra(S + "CLOSE_BUTTON_ICON"));
        install("com.chrome.beta");
        assertEquals("com.chrome.beta", ((Intent) launch(args, none).primary).getPackage());
    }

    @Test
    public void outOfRangeGivesNull() {
        SessionRegistry none = new SessionRegistry(Map.of());
        assertNull(launch(Map.of("colorSchemes", Map.of("colorScheme", 3L)), none));
        assertNull(launch(Map.of("partial", Map.of("cornerRadius", 17L)), none));
        assertEquals("Invalid value for the cornerRadiusDp argument", ShadowLog.getLogsForTag("Sentry").get(1).msg);
    }

    @Test
    public void logUpload() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        List<Object> requests = Collections.synchronizedList(new ArrayList<>());
        // Records each request's method, headers and gunzipped body. The API-key header is passed
        // through String.valueOf, so an absent header is recorded as "null".
        server.createContext("/", ex -> {
            requests.add(List.of(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("Content-Encoding"),
                    ex.getRequestHeaders().getFirst("Accept-Encoding"), ex.getRequestHeaders().getFirst("User-Agent"),
                    String.valueOf(ex.getRequestHeaders().getFirst("X-Goog-Api-Key")), new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes())));
            String path = ex.getRequestURI().getPath();
            // The wait time is sent as a string, "42", and the post reads it as the number 42.
            byte[] body = "{\"other\":[1],\"nextRequestWaitMillis\":\"42\"}".getBytes();
            if (path.equals("/gz")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (OutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                body = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // A four-character path such as "/301" sets that status code, while "/" and "/gz" give
            // 200.
            int code = path.length() == 4 ? Integer.parseInt(path.substring(1)) : 200;
            ex.getResponseHeaders().set("Location", "http://127.0.0.1/next");
            // A length of -1 sends no body, so only 200 responses carry the JSON.
            ex.sendResponseHeaders(code, code == 200 ? body.length : -1);
            ex.getResponseBody().write(code == 200 ? body : new byte[0]);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The encoder turns any LogBatch into this map, giving the request body
        // {"events":[1,"a"]}.
        MapFunction batch = b -> Map.of("events", List.of(1, "a"));
        PlatformDispatcher d = new PlatformDispatcher(new TransportBackend(new JsonDataEncoder(new EncoderConfig(Map.of(LogBatch.class, batch), Map.of(), null, true)), 5000), 0);
        try {
            assertEquals(42, post(d, base + "/", "key").nextRequestWaitMillis);
            assertEquals(List.of("POST", "application/json", "gzip", "gzip", "datatransport/2.3.3 android/", "key", "{\"events\":[1,\"a\"]}"), requests.get(0));
            assertEquals(42, post(d, base + "/gz", null).nextRequestWaitMillis);
            assertEquals("null", ((List) requests.get(1)).get(5));
            // For 301, 302 and 307 the response keeps the code and takes its redirect URL from the
            // Location header.
            for (int code : new int[] {301, 302, 307}) {
                TransportResponse r = post(d, base + "/" + code, null);
                assertEquals(code, r.code);
                assertEquals(new URL("http://127.0.0.1/next"), r.redirect);
            }
            // A 404 keeps the code with no redirect and a wait time of 0, because no body is sent.
            TransportResponse other = post(d, base + "/404", null);
            assertEquals(List.of(404, 0L), List.of(other.code, other.nextRequestWaitMillis));
            assertNull(other.redirect);
        } finally {
            server.stop(0);
        }
        // The port is closed before the post, so the connection fails, and the dispatcher reports
        // that as code 500.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        assertEquals(500, post(d, "http://127.0.0.1:" + closed.getLocalPort() + "/", null).code);
    }

    /**
     * Fills the request slots: first the URL, second the payload and third the API key, which may
     * be null.
     */
    private static TransportResponse post(PlatformDispatcher d, String url, String apiKey) throws Exception {
        SlotHolder request = new SlotHolder();
        request.first = new URL(url);
        request.third = apiKey;
        request.second = new LogBatch();
        return d.postRequest(request);
    }
}
