/*
 * Robolectric tests that drive PlatformDispatcher through each role it plays, one per test. Each
 * test builds a dispatcher around a single collaborator, such as a connectivity manager, Flutter
 * result, completer, future wrapper, binder client, data store, flow, camera map or view settings.
 * It then calls the matching method and asserts what reached the collaborator or came back. Result
 * and FakeCompleter record what the dispatcher hands them. ThrowingStreamMap replaces the map's
 * format lookup only in the test whose Config names it.
 */
package app.platform.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.Parcel;
import android.util.Size;
import arch.MapFunction;
import channel.ChannelResult;
import channel.MethodCall;
import concurrent.Completer;
import datastore.*;
import flow.Flow;
import flow.FlowCollector;
import futures.FutureChain;
import futures.ListFuture;
import java.util.*;
import java.util.concurrent.Future;
import kotlin.jvm.functions.Function2;
import kotlinbase.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import payload.CallRequest;
import service.ServiceClient;
import service.ServiceProxy;
import settings.CloseButtonSettings;
import sources.SourceFlow;
import suspension.CoroutineSingletons;
import tasks.TaskCompletionSource;
import views.HostView;

@RunWith(RobolectricTestRunner.class)
public class PlatformDispatcherTest {
    /** The Flutter result a host hands in; records each answer. */
    static class Result implements ChannelResult {
        /**
         * Answers are kept in arrival order. An error becomes a [code, message, details] list and
         * notImplemented becomes that literal string, so one equals call checks both the order and
         * the kind of every answer.
         */
        final List<Object> got = new ArrayList<>();
        public void success(Object r) { got.add(r); }
        public void error(String c, String m, Object d) { got.add(Arrays.asList(c, m, d)); }
        public void notImplemented() { got.add("notImplemented"); }
    }

    /** A host completer; set can be told to throw. */
    static class FakeCompleter implements Completer {
        Object value;
        Throwable error;
        RuntimeException onSet;
        /**
         * When onSet is non-null, set throws it before storing anything. This lets a test see
         * whether the caller routes a failing set into setException.
         */
        public boolean set(Object v) { if (onSet != null) throw onSet; value = v; return true; }
        public boolean setException(Throwable e) { error = e; return true; }
        public boolean setCancelled() { return false; }
    }

    @Test
    public void connectivityCheck() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The capabilities start with VPN and Wi-Fi transports plus INTERNET, so the first check
        // has connected transports to report.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // The outer dispatcher is built on another dispatcher that holds the manager, and it is
        // the outer one that answers the calls.
        PlatformDispatcher d = new PlatformDispatcher(new PlatformDispatcher(cm, 0), 0);
        Result r = new Result();
        d.onMethodCall(new MethodCall("check"), r);
        // Only INTERNET is removed and both transports stay, so the ["none"] answer shows that the
        // capability, not just the transports, decides the result.
        shadowOf(caps).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        d.onMethodCall(new MethodCall("check"), r);
        d.onMethodCall(new MethodCall("other"), r);
        // Wi-Fi is listed before VPN even though VPN was added first, and an unknown method name
        // falls through to notImplemented.
        assertEquals(List.of(List.of("wifi", "vpn"), List.of("none"), "notImplemented"), r.got);
    }

    @Test
    public void sqliteRelay() {
        Result r = new Result();
        PlatformDispatcher d = new PlatformDispatcher(r, 0);
        d.onSuccess("row");
        d.onFailure(5, "locked");
        // onSuccess passes the row straight to success. onFailure(5, "locked") becomes
        // error("sqlite_error", "locked", 5), with the numeric code in the details slot.
        assertEquals(List.of("row", List.of("sqlite_error", "locked", 5)), r.got);
    }

    @Test
    public void futureOutcomeToCompleter() {
        FakeCompleter c = new FakeCompleter();
        new PlatformDispatcher(c, 0).onNext("v");
        assertEquals("v", c.value);
        Exception e = new Exception("x");
        new PlatformDispatcher(c, 0).onError(e);
        assertSame(e, c.error);
        FakeCompleter throwing = new FakeCompleter();
        throwing.onSet = new IllegalStateException("y");
        new PlatformDispatcher(throwing, 0).onNext("v");
        // When set throws, onNext catches the exception and passes that same object to
        // setException instead of letting it escape.
        assertSame(throwing.onSet, throwing.error);
    }

    @Test
    public void completerAttachesOnce() {
        FutureChain chain = new FutureChain();
        PlatformDispatcher d = new PlatformDispatcher(chain, 10);
        FakeCompleter first = new FakeCompleter();
        // setResult returns a label built from the wrapped chain's toString. A second call throws,
        // and the chain keeps the first completer.
        assertEquals("FutureChain[" + chain + "]", d.setResult(first));
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> d.setResult(new FakeCompleter()));
        assertEquals("The result can only set once!", e.getMessage());
        assertSame(first, chain.completer);
        ListFuture list = new ListFuture();
        PlatformDispatcher l = new PlatformDispatcher(list, 3);
        // For a ListFuture the label embeds the dispatcher's own toString rather than the list's.
        assertEquals("ListFuture[" + l + "]", l.setResult(first));
        assertSame(first, list.completer);
    }

    @Test
    public void applyGivesDoneFuture() throws Exception {
        // apply runs the map function at once and returns a future that is already done, so "a"
        // yields "a!" with no waiting.
        Future f = new PlatformDispatcher((MapFunction) x -> x + "!", 0).apply("a");
        assertTrue(f.isDone());
        assertEquals("a!", f.get());
    }

    @Test
    public void oneWayBinderCall() {
        Object[] seen = new Object[6];
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface rejects the call unless the proxy wrote the "svc.IRemote" token
                // first.
                data.enforceInterface("svc.IRemote");
                seen[0] = code;
                seen[1] = flags;
                seen[2] = data.readInt();
                seen[3] = data.readString();
                seen[5] = data;
                return true;
            }
        };
        CallRequest request = new CallRequest() {
            public int describeContents() { return 0; }
            public void writeToParcel(Parcel p, int f) { p.writeString("req"); }
        };
        ServiceClient client = () -> new ServiceProxy(remote, "svc.IRemote");
        seen[4] = "unset";
        TaskCompletionSource task = r -> seen[4] = r;
        new PlatformDispatcher(request, 0).accept(client, task);
        // The expected transaction uses code 1 and FLAG_ONEWAY, and carries an int 1 followed by
        // the request's own parcel content, "req". The task receives null in place of "unset",
        // since a one-way call has no reply.
        assertArrayEquals(new Object[] {1, Binder.FLAG_ONEWAY, 1, "req", null}, Arrays.copyOf(seen, 5));
        // The next Parcel.obtain returning the very data parcel shows the dispatcher recycled it
        // after the transaction.
        assertSame("recycled into the pool", seen[5], Parcel.obtain());
    }

    @Test
    public void dataStoreWrapper() {
        Flow flow = (c, k) -> Unit.INSTANCE;
        DataStore store = new DataStore() {
            public Object updateData(Function2 t, coroutinebase.BaseContinuation k) { return t.invoke("old", k); }
            public Flow getData() { return flow; }
        };
        PlatformDispatcher d = new PlatformDispatcher(store, 0);
        // updateData forwards the transform to the store, which feeds it the current value, so
        // "old" becomes "old+new".
        assertEquals("old+new", d.updateData((Function2) (v, k) -> v + "+new", null));
        assertSame(flow, d.getData());
    }

    @Test
    public void stateCacheAccumulates() {
        PlatformDispatcher d = new PlatformDispatcher(19);
        // Before any accumulate call the cache reports the uninitialized marker.
        assertSame(UninitializedState.INSTANCE, d.peekState());
        DataState v1 = new DataState(1);
        DataState v0 = new DataState(0);
        ReadErrorState error = new ReadErrorState(2);
        FinalState fin = new FinalState();
        // Each pair is {state fed in, state expected after}. Data 1 replaces the initial state.
        // Data 0 then does not replace data 1. A read error replaces data. Data 0 after the error
        // is accepted. The final state is kept, and even data 7 arriving later leaves it in place.
        DataStoreState[][] steps = {{v1, v1}, {v0, v1}, {error, error}, {v0, v0}, {fin, fin}, {new DataState(7), fin}};
        for (DataStoreState[] step : steps) {
            d.accumulate(step[0]);
            assertSame(step[1], d.peekState());
        }
    }

    @Test
    public void flowRelay() {
        List<Object> seen = new ArrayList<>();
        FlowCollector collector = (v, k) -> seen.add(v);
        SourceFlow source = (c, k) -> { c.emit(1, k); c.emit(2, k); return "done"; };
        // Both values reach the collector in order. The source's own return value "done" is
        // discarded and Unit is returned.
        assertSame(Unit.INSTANCE, new PlatformDispatcher(source, 0).collectFlow(collector, null));
        assertEquals(List.of(1, 2), seen);
        SourceFlow suspends = (c, k) -> CoroutineSingletons.COROUTINE_SUSPENDED;
        // A suspended source's COROUTINE_SUSPENDED marker is returned unchanged, so the caller can
        // tell the collection is still pending.
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, new PlatformDispatcher(suspends, 0).collectFlow(collector, null));
    }

    @Test
    public void lateBoundProvider() {
        PlatformDispatcher d = new PlatformDispatcher(14);
        // get throws until a target is bound, and bindTarget throws if the dispatcher already has
        // one.
        assertThrows(IllegalStateException.class, d::get);
        PlatformDispatcher.bindTarget(d, () -> "v");
        assertEquals("v", d.get());
        assertThrows(IllegalStateException.class, () -> PlatformDispatcher.bindTarget(d, () -> "w"));
    }

    @Test
    public void cursorIcons() {
        Context context = RuntimeEnvironment.getApplication();
        HostView view = new HostView(context);
        PlatformDispatcher d = new PlatformDispatcher(new CloseButtonSettings(view, null, 0, false), 0);
        // Each pair is {cursor name, expected PointerIcon type}. "none" gives type 0, the two
        // diagonal resize names get distinct types, and an unrecognised name falls back to 1000.
        Object[][] cases = {{"click", 1002}, {"none", 0}, {"resizeDownLeft", 1016}, {"resizeUpLeft", 1017}, {"unknown", 1000}};
        for (Object[] c : cases) {
            d.setCursorIcon((String) c[0]);
            assertEquals(c[0].toString(), c[1], view.getPointerIcon().getType());
        }
    }

    @Test
    public void streamConfiguration() {
        Size size = new Size(640, 480);
        StreamConfigurationMap map = StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, size).build();
        PlatformDispatcher d = new PlatformDispatcher(map, 0);
        // The formats come back as boxed integers in the same order the map reports them.
        assertArrayEquals(Arrays.stream(map.getOutputFormats()).boxed().toArray(), d.getOutputFormats());
        assertArrayEquals(new Size[] {size}, d.getOutputSizes(ImageFormat.YUV_420_888));
        assertEquals(map.getOutputMinFrameDuration(ImageFormat.YUV_420_888, size), d.getMinFrameDuration(ImageFormat.YUV_420_888, size));
        // With no map, the array getters return null and the minimum frame duration returns 0.
        PlatformDispatcher none = new PlatformDispatcher(null, 0);
        assertNull(none.getOutputFormats());
        assertNull(none.getOutputSizes(ImageFormat.YUV_420_888));
        assertEquals(0L, none.getMinFrameDuration(ImageFormat.YUV_420_888, size));
    }

    /** A camera map whose getOutputFormats fails, as some devices' do. */
    @Implements(StreamConfigurationMap.class)
    public static class ThrowingStreamMap {
        /**
         * Robolectric swaps this method into StreamConfigurationMap for the test that lists this
         * class in its Config.
         */
        @Implementation
        protected int[] getOutputFormats() {
            throw new IllegalArgumentException("bad format");
        }
    }

    @Test
    @Config(shadows = ThrowingStreamMap.class)
    public void throwingStreamMapGivesNull() {
        StreamConfigurationMap map = StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1, 1)).build();
        assertNull(new PlatformDispatcher(map, 0).getOutputFormats());
        // The exception is caught and logged under this tag with the original throwable, and
        // getOutputFormats returns null instead of failing.
        assertEquals("bad format", ShadowLog.getLogsForTag("StreamConfigurationMapCompatBaseImpl").get(0).throwable.getMessage());
    }

    @Test
    public void dtmfChars() {
        // Digits, '#' and '*' are accepted. '/' and ':' sit on either side of the digits in ASCII,
        // and 'A' and '+' are other characters outside the set.
        for (char c : "0123456789#*".toCharArray()) assertTrue(PlatformDispatcher.isDtmfChar(c));
        for (char c : "/:A+".toCharArray()) assertFalse(PlatformDispatcher.isDtmfChar(c));
    }
}
