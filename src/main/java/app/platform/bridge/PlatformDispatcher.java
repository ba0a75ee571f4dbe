/*
 * Adapts one object to many platform roles. Each instance stores a kind and a target, and each
 * interface method casts target to the type its role needs and delegates to it. The browser path
 * runs from parseLaunchOptions, which turns a method-channel argument map into LaunchOptions, to
 * createCustomTabsIntent, which checks those options, writes them into a Custom Tabs intent and
 * picks a browser package. Other paths post gzip-compressed JSON batches over HTTP, answer channel
 * calls about network transports and cursor icons, complete futures and task sources, and read or
 * update data-store state held in a state flow. Only the first constructor and setResult look at
 * kind, so an instance must be used only through the role that its constructor or bindTarget set
 * up.
 */
package app.platform.bridge;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;
import android.util.Size;
import android.view.PointerIcon;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

import arch.MapFunction;

import binder.BaseProxy;
import binder.ParcelCodec;

import browsers.KnownBrowsers;

import cct.TransportBackend;

import channel.ChannelResult;
import channel.MethodCall;
import channel.MethodCallHandler;

import collections.ListBuilder;

import com.it_nomads.fluttersecurestorage.ciphers.ColorSchemes;
import com.it_nomads.fluttersecurestorage.ciphers.SlotHolder;

import common.ForwardingCollector;
import common.PartialOptions;

import components.LazyProvider;

import concurrent.Completer;
import concurrent.Resolver;

import coroutinebase.BaseContinuation;

import coroutines.Continuation;

import core.TransportResponse;

import cursor.CursorIconMap;
import cursor.CursorView;

import customtabs.AnimationOptions;
import customtabs.LaunchOptions;

import datastore.DataState;
import datastore.DataStore;
import datastore.DataStoreState;
import datastore.FinalState;
import datastore.ReadErrorState;
import datastore.UninitializedState;

import encoders.JsonDataEncoder;

import encoding.EncodingException;

import errors.ErrorHandler;

import failures.Failures;

import flow.Flow;
import flow.FlowCollector;
import flow.StateFlowImpl;
import flow.StateFlows;

import flowinternal.NullSurrogate;

import futures.AsyncFunction;
import futures.FutureCallback;
import futures.FutureChain;
import futures.Futures;
import futures.ListFuture;

import inject.Provider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.EncoderConfig;
import json.JsonEncoderContext;

import jvm.Intrinsics;

import kotlin.jvm.functions.Function2;

import kotlinbase.SynchronizedLazy;
import kotlinbase.Unit;

import lambdas.DeferredInit;

import listenable.ListenableFuture;

import logs.LogBatch;
import logs.LogResponse;

import mouse.PointerDelegate;

import observers.StateObserver;

import options.BrowserOptions;

import payload.CallRequest;

import preferences.UpdateLambda;

import quirks.CameraHandle;
import quirks.DeviceQuirks;

import remote.RemoteCall;

import resources.ResourceResolver;

import results.MethodResult;

import retry.RetryFunction;

import service.ServiceClient;
import service.ServiceProxy;

import sessions.SessionHolder;
import sessions.SessionRegistry;

import settings.CloseButtonSettings;

import sources.SourceFlow;

import sqlite.SqlErrorHandler;
import sqlite.SqlResultHandler;

import suspension.CoroutineSingletons;

import symbols.Symbol;

import tabs.TabIntentBuilder;

import tasks.TaskCompletionSource;

import util.CollectionUtils;
import util.HeaderUtils;
import util.PackageResolver;
import util.ParamsParser;
import util.Preconditions;
import util.StreamLog;
import util.TransportLog;

import views.HostView;

/**
 * A single class stands in for many small adapters. Every method assumes target already has the
 * type it casts to, so calling a method meant for another role fails with ClassCastException or
 * NullPointerException instead of a clear error.
 */
public class PlatformDispatcher implements RemoteCall, io.flutter.plugin.editing.a_2, SqlErrorHandler, SqlResultHandler, RetryFunction, Resolver, AsyncFunction, FutureCallback, LazyProvider, Flow, MethodCallHandler, PointerDelegate, DataStore {
    /**
     * Role selector, set once by each constructor. Apart from the first constructor and setResult,
     * no method reads it.
     */
    public final int kind;
    /**
     * The wrapped object, whose type depends on the role: a Completer for onNext and onError, a
     * ResourceResolver for createCustomTabsIntent, a StateFlowImpl for peekState and accumulate.
     * It is not final so that bindTarget can fill it after construction.
     */
    public Object target;

    // The kind selects which target object this instance wraps.
    public PlatformDispatcher(int kind) {
        this.kind = kind;
        // Kind 14 leaves target null, which is the state bindTarget requires before it accepts a
        // provider. Kinds 17 and 19 start a counter at zero and a state flow holding
        // UninitializedState, and 23 and 24 fetch a device quirk. Every other kind gets a
        // ResourceResolver, the type createCustomTabsIntent casts to.
        switch (kind) {
            case 14:
                return;
            case 17:
                target = new AtomicInteger(0);
                return;
            case 19:
                target = StateFlows.mutableStateFlow(UninitializedState.INSTANCE);
                return;
            case 23:
                target = DeviceQuirks.get().get(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
                return;
            case 24:
                target = DeviceQuirks.get().get(SmallDisplaySizeQuirk.class);
                return;
            default:
                target = new ResourceResolver();
                return;

        }
    }

    /**
     * Returns null only for a null map. Otherwise every nested options object is built even when
     * its sub-map is missing, with all of its fields null, so createCustomTabsIntent can
     * dereference closeButton, animations, browser and partial without null checks.
     */
    public static LaunchOptions parseLaunchOptions(Map arguments) {
        if (arguments == null) {
            return null;
        }
        // Each lookup casts straight to the expected boxed type, so a value of another type, such
        // as an Integer where a Long is expected, throws ClassCastException rather than being
        // ignored.
        Map colorSchemesMap = (Map) arguments.get("colorSchemes");
        Integer colorScheme;
        SlotHolder lightParams;
        SlotHolder darkParams;
        SlotHolder defaultParams;
        if (colorSchemesMap == null) {
            colorScheme = null;
            lightParams = null;
            darkParams = null;
            defaultParams = null;
        } else {
            Long colorSchemeValue = (Long) colorSchemesMap.get("colorScheme");
            // Whole numbers arrive as Long and are narrowed with an int cast, which keeps only the
            // low 32 bits: 2 stays 2, while 4294967298L also becomes 2. Range checks happen later
            // in createCustomTabsIntent, not here.
            colorScheme = colorSchemeValue != null ? Integer.valueOf((int) colorSchemeValue.longValue()) : null;
            lightParams = ParamsParser.parse((Map) colorSchemesMap.get("lightParams"));
            darkParams = ParamsParser.parse((Map) colorSchemesMap.get("darkParams"));
            defaultParams = ParamsParser.parse((Map) colorSchemesMap.get("defaultParams"));
        }
        ColorSchemes colorSchemes = new ColorSchemes(colorScheme, lightParams, darkParams, defaultParams, 11);
        Boolean urlBarHidingEnabled = (Boolean) arguments.get("urlBarHidingEnabled");
        Long shareStateValue = (Long) arguments.get("shareState");
        Integer shareState = shareStateValue != null ? Integer.valueOf((int) shareStateValue.longValue()) : null;
        Boolean showTitle = (Boolean) arguments.get("showTitle");
        Boolean instantAppsEnabled = (Boolean) arguments.get("instantAppsEnabled");
        Boolean bookmarksButtonEnabled = (Boolean) arguments.get("bookmarksButtonEnabled");
        Boolean downloadButtonEnabled = (Boolean) arguments.get("downloadButtonEnabled");
        Boolean shareIdentityEnabled = (Boolean) arguments.get("shareIdentityEnabled");
        Map closeButtonMap = (Map) arguments.get("closeButton");
        Integer position;
        String icon;
        if (closeButtonMap == null) {
            position = null;
            icon = null;
        } else {
            icon = (String) closeButtonMap.get("icon");
            Long positionValue = (Long) closeButtonMap.get("position");
            position = positionValue != null ? Integer.valueOf((int) positionValue.longValue()) : null;
        }
        // The icon name and position go into the primary and secondary slots, which
        // createCustomTabsIntent later reads back as the close icon resource name and the close
        // button position.
        CloseButtonSettings closeButton = new CloseButtonSettings(icon, position, 25, false);
        Map animationsMap = (Map) arguments.get("animations");
        String endExit;
        String startEnter;
        String startExit;
        String endEnter;
        if (animationsMap == null) {
            endExit = null;
            startEnter = null;
            startExit = null;
            endEnter = null;
        } else {
            startEnter = (String) animationsMap.get("startEnter");
            startExit = (String) animationsMap.get("startExit");
            endEnter = (String) animationsMap.get("endEnter");
            endExit = (String) animationsMap.get("endExit");
        }
        // Animation names stay strings here. They are resolved to anim resource IDs only when the
        // intent is built.
        AnimationOptions animations = new AnimationOptions();
        animations.startEnter = startEnter;
        animations.startExit = startExit;
        animations.endEnter = endEnter;
        animations.endExit = endExit;
        Map browserMap = (Map) arguments.get("browser");
        Boolean prefersExternalBrowser;
        Boolean prefersDefaultBrowser;
        List fallbackCustomTabs;
        Map headers;
        String sessionPackageName;
        if (browserMap == null) {
            prefersExternalBrowser = null;
            prefersDefaultBrowser = null;
            fallbackCustomTabs = null;
            headers = null;
            sessionPackageName = null;
        } else {
            prefersExternalBrowser = (Boolean) browserMap.get("prefersExternalBrowser");
            prefersDefaultBrowser = (Boolean) browserMap.get("prefersDefaultBrowser");
            fallbackCustomTabs = (List) browserMap.get("fallbackCustomTabs");
            headers = (Map) browserMap.get("headers");
            sessionPackageName = (String) browserMap.get("sessionPackageName");
        }
        // Headers, fallback packages and the session package are passed through unchecked. The
        // header Bundle and the choice of browser package are made in createCustomTabsIntent.
        BrowserOptions browser = new BrowserOptions(prefersExternalBrowser, prefersDefaultBrowser, fallbackCustomTabs, headers, sessionPackageName);
        Map partialMap = (Map) arguments.get("partial");
        Double initialHeight;
        Integer resizeBehavior;
        Double initialWidth;
        Double sideSheetBreakpoint;
        Boolean sideSheetMaximizationEnabled;
        Integer sideSheetPosition;
        Integer sideSheetDecorationType;
        Integer sideSheetRoundedCornersPosition;
        Integer cornerRadius;
        Boolean backgroundInteractionEnabled;
        if (partialMap == null) {
            initialHeight = null;
            resizeBehavior = null;
            initialWidth = null;
            sideSheetBreakpoint = null;
            sideSheetMaximizationEnabled = null;
            sideSheetPosition = null;
            sideSheetDecorationType = null;
            sideSheetRoundedCornersPosition = null;
            cornerRadius = null;
            backgroundInteractionEnabled = null;
        } else {
            // Sizes arrive as Double and must be Double, not Long, or the cast fails. Conversion
            // to pixels happens when the intent is built.
            initialHeight = (Double) partialMap.get("initialHeight");
            Long resizeBehaviorValue = (Long) partialMap.get("activityHeightResizeBehavior");
            resizeBehavior = resizeBehaviorValue != null ? Integer.valueOf((int) resizeBehaviorValue.longValue()) : null;
            initialWidth = (Double) partialMap.get("initialWidth");
            sideSheetBreakpoint = (Double) partialMap.get("activitySideSheetBreakpoint");
            sideSheetMaximizationEnabled = (Boolean) partialMap.get("activitySideSheetMaximizationEnabled");
            Long sideSheetPositionValue = (Long) partialMap.get("activitySideSheetPosition");
            sideSheetPosition = sideSheetPositionValue != null ? Integer.valueOf((int) sideSheetPositionValue.longValue()) : null;
            Long decorationTypeValue = (Long) partialMap.get("activitySideSheetDecorationType");
            sideSheetDecorationType = decorationTypeValue != null ? Integer.valueOf((int) decorationTypeValue.longValue()) : null;
            Long roundedCornersValue = (Long) partialMap.get("activitySideSheetRoundedCornersPosition");
            sideSheetRoundedCornersPosition = roundedCornersValue != null ? Integer.valueOf((int) roundedCornersValue.longValue()) : null;
            backgroundInteractionEnabled = (Boolean) partialMap.get("backgroundInteractionEnabled");
            Long cornerRadiusValue = (Long) partialMap.get("cornerRadius");
            cornerRadius = cornerRadiusValue != null ? Integer.valueOf((int) cornerRadiusValue.longValue()) : null;
        }
        PartialOptions partial = new PartialOptions(initialHeight, resizeBehavior, initialWidth, sideSheetBreakpoint, sideSheetMaximizationEnabled, sideSheetPosition, sideSheetDecorationType, sideSheetRoundedCornersPosition, cornerRadius, backgroundInteractionEnabled);
        // Positional constructor: the argument order must match the LaunchOptions fields that
        // createCustomTabsIntent reads.
        return new LaunchOptions(colorSchemes, urlBarHidingEnabled, shareState, showTitle, instantAppsEnabled, bookmarksButtonEnabled, downloadButtonEnabled, shareIdentityEnabled, closeButton, animations, browser, partial);
    }

    @Override
    public void onError(Throwable e) {
        // Future-callback role with a Completer target: the failure is passed straight to the
        // completer.
        Completer completer = (Completer) target;
        completer.setException(e);
    }

    @Override
    public void onNext(Object t) {
        // If set itself throws, the throwable is routed to setException, so the error reaches the
        // completer instead of escaping to the caller.
        Completer completer = (Completer) target;
        try {
            completer.set(t);
        } catch (Throwable th) {
            completer.setException(th);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, ChannelResult result) {
        // Answers the "check" channel method with transport labels for the active network, and any
        // other method name gets notImplemented. The target is itself a PlatformDispatcher whose
        // own target holds the ConnectivityManager, so this instance must wrap one built with the
        // manager.
        if ("check".equals(call.method)) {
            ConnectivityManager manager = (ConnectivityManager) ((PlatformDispatcher) target).target;
            Network network = manager.getActiveNetwork();
            // With no active network, the capabilities lookup can return null, which
            // getTransportNames reports as ["none"].
            ArrayList transports = getTransportNames(manager.getNetworkCapabilities(network));
            ((MethodResult) result).success(transports);
            return;
        }
        ((MethodResult) result).notImplemented();
    }

    @Override
    public void onSuccess(Object result) {
        // SQLite success callback: passes the result unchanged to the channel result.
        ChannelResult channelResult = (ChannelResult) this.target;
        channelResult.success(result);
    }

    @Override
    public void onFailure(Object errorCode, String errorMessage) {
        ChannelResult channelResult = (ChannelResult) this.target;
        // Every failure uses the fixed code "sqlite_error", with the message as text and the
        // original error code as the details object.
        channelResult.error("sqlite_error", errorMessage, errorCode);
    }

    /**
     * One-time binding for a LazyProvider slot. It throws IllegalStateException if target is
     * already set, so a kind 14 instance can be bound exactly once, and get() throws until this
     * has run.
     */
    public static void bindTarget(PlatformDispatcher dispatcher, LazyProvider provider) {
        if (((LazyProvider) dispatcher.target) != null) {
            throw new IllegalStateException();
        }
        dispatcher.target = provider;
    }

    @Override
    public void accept(Object t, Object u) {
        try {
            // Sends the request as a one-way binder call. t is the service client and u is the
            // task to complete.
            TaskCompletionSource taskSource = (TaskCompletionSource) u;
            BaseProxy proxy = (ServiceProxy) ((ServiceClient) t).getService();
            CallRequest request = (CallRequest) this.target;

            Parcel parcel = Parcel.obtain();
            // The interface token is written before the request, which is the layout binder
            // interface checks expect.
            parcel.writeInterfaceToken(proxy.descriptor);
            ParcelCodec.writeParcelable(parcel, request);

            try {
                // FLAG_ONEWAY with a null reply means the call returns without waiting for the
                // remote side. The parcel is recycled in finally whether transact succeeds or
                // throws.
                proxy.remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                parcel.recycle();
            }
            // The task is completed with null only after transact returns. If transact throws,
            // this line is skipped and the exception propagates unchecked through sneakyThrow.
            taskSource.setResult(null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public ListenableFuture apply(Object t) {
        // Adapts a synchronous MapFunction to the async-function shape. The mapping runs on the
        // calling thread and its value is wrapped in an already-completed future, so an exception
        // from the mapping propagates from this call rather than failing the future.
        MapFunction function = (MapFunction) this.target;
        return Futures.immediateFuture(function.apply(t));
    }

    @Override
    public Object updateData(Function2 transform, BaseContinuation continuation) {
        DataStore store = (DataStore) target;
        // Delegating data store: wraps the caller's transform in an UpdateLambda and lets the
        // wrapped store run the update and any suspension.
        return store.updateData(new UpdateLambda(transform, null, 0), continuation);
    }

    public static boolean isDtmfChar(int c) {
        // True for the digits '0' to '9' and for '#' and '*'. For example, '7' passes the range
        // test and returns true, while 'A' fails it and is neither '#' nor '*', so it returns
        // false.
        if ('0' > c || c > '9') {
            return c == '#' || c == '*';
        }
        return true;
    }

    public void setCursorIcon(String iconName) {
        // The target here is a CloseButtonSettings whose primary slot holds the CursorView. The
        // name-to-type table is a static field shared by all instances, built on first use and
        // reused afterwards.
        CursorView view = (CursorView) ((CloseButtonSettings) this.target).primary;
        // Flutter cursor names mapped to PointerIcon system types, built once.
        if (CloseButtonSettings.cursorIcons == null) {
            CursorIconMap icons = new CursorIconMap(0);
            // Several names share a type: resizeColumn, resizeLeft, resizeRight and
            // resizeLeftRight all map to the horizontal double arrow, and move uses the same type
            // as allScroll.
            icons.put("alias", PointerIcon.TYPE_ALIAS);
            icons.put("allScroll", PointerIcon.TYPE_ALL_SCROLL);
            icons.put("basic", PointerIcon.TYPE_ARROW);
            icons.put("cell", PointerIcon.TYPE_CELL);
            icons.put("click", PointerIcon.TYPE_HAND);
            icons.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            icons.put("copy", PointerIcon.TYPE_COPY);
            icons.put("forbidden", PointerIcon.TYPE_NO_DROP);
            icons.put("grab", PointerIcon.TYPE_GRAB);
            icons.put("grabbing", PointerIcon.TYPE_GRABBING);
            icons.put("help", PointerIcon.TYPE_HELP);
            icons.put("move", PointerIcon.TYPE_ALL_SCROLL);
            icons.put("none", PointerIcon.TYPE_NULL);
            icons.put("noDrop", PointerIcon.TYPE_NO_DROP);
            icons.put("precise", PointerIcon.TYPE_CROSSHAIR);
            icons.put("text", PointerIcon.TYPE_TEXT);
            icons.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            icons.put("wait", PointerIcon.TYPE_WAIT);
            icons.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            icons.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);

            CloseButtonSettings.cursorIcons = icons;
        }
        // Unknown cursor names fall back to the arrow used for "basic". "none" maps to TYPE_NULL.
        int iconType = CloseButtonSettings.cursorIcons.getOrDefault(iconName, PointerIcon.TYPE_DEFAULT);
        // getSystemIcon needs a Context, and the view's own context is used.
        view.setPointerIcon(PointerIcon.getSystemIcon(((HostView) view).getContext(), iconType));
    }

    /**
     * Posts one gzip-compressed JSON log batch and turns the outcome into a TransportResponse.
     * request.first is the URL, second is the LogBatch and third is an optional API key. Failures
     * while writing the body become status codes. Failures outside that block, such as opening the
     * connection object or reading the response, propagate as IOException.
     */
    public TransportResponse postRequest(SlotHolder request) throws IOException {
        TransportBackend backend = (TransportBackend) this.target;
        URL url = (URL) request.first;
        TransportLog.debug("CctTransportBackend", "Making request to: %s", url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 000 ms, and the read timeout comes from the backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed automatically. A 301, 302 or 307 is returned to the caller
        // with the Location URL instead.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
        // The body is sent gzip-compressed as JSON, and gzip is accepted back.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.third;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        // getOutputStream is where the connection is actually made, so a refused connection or an
        // unknown host surfaces inside this block. Closing the gzip stream at the end of the block
        // writes its trailer before the response is read.
        try (OutputStream outputStream = connection.getOutputStream();
             GZIPOutputStream stream = new GZIPOutputStream(outputStream)) {
            JsonDataEncoder dataEncoder = backend.dataEncoder;
            LogBatch requestBody = (LogBatch) request.second;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            EncoderConfig config = (EncoderConfig) dataEncoder.config;
            // A fresh encoder context is created for each request from the backend's configured
            // object encoders, value encoders, fallback encoder and null-skipping flag.
            JsonEncoderContext encoderContext = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            encoderContext.add(requestBody);
            encoderContext.finish();
            // Flushes the buffered writer so all JSON reaches the gzip stream before the stream is
            // closed.
            encoderContext.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e);
            // Connection failures become a status of 500 with no redirect and zero wait, so the
            // caller sees a status rather than an exception.
            return new TransportResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e);
            // Any other IOException raised while writing, not only an encoding error, becomes
            // status 400, because both share this catch.
            return new TransportResponse(400, null, 0L);
        }

        // The status and two response headers are logged at info level before the status is
        // examined.
        int responseCode = connection.getResponseCode();
        String msg = "Status Code: " + responseCode;
        Log.i("TransportRuntime.CctTransportBackend", msg);
        msg = "Content-Type: " + connection.getHeaderField("Content-Type");
        Log.i("TransportRuntime.CctTransportBackend", msg);
        msg = "Content-Encoding: " + connection.getHeaderField("Content-Encoding");
        Log.i("TransportRuntime.CctTransportBackend", msg);

        // Redirects are checked first. Then any status other than 200 is returned as it is with
        // zero wait, so a 503 gives TransportResponse(503, null, 0).
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new TransportResponse(responseCode, null, 0L);
            }
            try (InputStream inputStream = connection.getInputStream();
                 InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                // Only a 200 reaches here. The body is gunzipped when the server declares gzip,
                // then parsed for the wait the server asks for before the next request.
                long nextRequestWaitMillis = LogResponse.parse(new BufferedReader(new InputStreamReader(responseStream))).nextRequestWaitMillis;
                return new TransportResponse(responseCode, null, nextRequestWaitMillis);
            }
        }
        // Redirect case: the Location header becomes the new URL in the response, with zero wait.
        String location = connection.getHeaderField("Location");
        return new TransportResponse(responseCode, new URL(location), 0L);
    }

    /**
     * Each option is applied only when it is non-null. An out-of-range value is logged and the
     * whole method returns null, so null means invalid arguments. Options are written in order, so
     * earlier extras are already on the builder's intent when a later check fails, but that
     * builder is never returned. On success the result holds the launch intent in its primary
     * slot, with a browser package set where one can be found.
     */
    public CloseButtonSettings createCustomTabsIntent(Context context, LaunchOptions options, SessionRegistry sessionRegistry) {
        ResourceResolver resolver = (ResourceResolver) this.target;
        // These getClass calls act as null checks: a null context or a null registry throws
        // NullPointerException here.
        context.getClass();
        sessionRegistry.getClass();
        BrowserOptions browser = options.browser;
        String sessionPackageName = browser.sessionPackageName;
        Bitmap bitmap = null;
        SessionHolder holder;
        SlotHolder session;
        // A session is reused only when a package name is given and the registry holds an entry
        // for it. Otherwise the tab starts without a session.
        if (sessionPackageName != null && (holder = (SessionHolder) sessionRegistry.sessions.get(sessionPackageName)) != null) {
            session = holder.session;
        } else {
            session = null;
        }
        TabIntentBuilder builder = new TabIntentBuilder(session);
        ColorSchemes colorSchemes = options.colorSchemes;
        Number colorScheme = (Integer) colorSchemes.colorScheme;
        Intent intent = builder.intent;
        if (colorScheme != null) {
            int intValue = colorScheme.intValue();
            // colorScheme must be 0, 1 or 2. A value of 3, for example, is logged and returns null
            // before any later option is applied.
            if (intValue < 0 || intValue > 2) {
                io.sentry.FailureLog.log("Invalid value for the colorScheme argument");
                return null;
            }
            intent.putExtra("androidx.browser.customtabs.extra.COLOR_SCHEME", intValue);
        }
        SlotHolder lightParams = (SlotHolder) colorSchemes.lightParams;
        if (lightParams != null) {
            // Light params are registered under scheme 1 and dark params under 2, matching the
            // values the check above accepts. Default params go to a separate bundle.
            builder.setColorSchemeParams(1, lightParams);
        }
        SlotHolder darkParams = (SlotHolder) colorSchemes.darkParams;
        if (darkParams != null) {
            builder.setColorSchemeParams(2, darkParams);
        }
        SlotHolder defaultParams = (SlotHolder) colorSchemes.defaultParams;
        if (defaultParams != null) {
            builder.defaultColorSchemeParams = defaultParams.toColorBundle();
        }
        Boolean urlBarHidingEnabled = options.urlBarHidingEnabled;
        if (urlBarHidingEnabled != null) {
            intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", urlBarHidingEnabled.booleanValue());
        }
        Number shareState = options.shareState;
        if (shareState != null) {
            int intValue = shareState.intValue();
            if (intValue < 0 || intValue > 2) {
                io.sentry.FailureLog.log("Invalid value for the shareState argument");
                return null;
            }
            builder.shareState = intValue;
            // shareState 1 forces the share menu item on, 2 forces it off, and 0 removes the
            // extra.
            if (intValue == 1) {
                intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
            } else if (intValue == 2) {
                intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
            } else {
                intent.removeExtra("android.support.customtabs.extra.SHARE_MENU_ITEM");
            }
        }
        Boolean showTitle = options.showTitle;
        if (showTitle != null) {
            // Title visibility is sent as an int, 1 to show and 0 to hide, not as a boolean.
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", showTitle.booleanValue() ? 1 : 0);
        }
        Boolean instantAppsEnabled = options.instantAppsEnabled;
        if (instantAppsEnabled != null) {
            builder.instantAppsEnabled = instantAppsEnabled;
        }
        Boolean bookmarksButtonEnabled = options.bookmarksButtonEnabled;
        if (bookmarksButtonEnabled != null) {
            // The channel sends "enabled" flags, but these extras mean "disable", so the value is
            // inverted: bookmarksButtonEnabled true writes false.
            intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_STAR_BUTTON", !bookmarksButtonEnabled.booleanValue());
        }
        Boolean downloadButtonEnabled = options.downloadButtonEnabled;
        if (downloadButtonEnabled != null) {
            intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_DOWNLOAD_BUTTON", !downloadButtonEnabled.booleanValue());
        }
        Boolean shareIdentityEnabled = options.shareIdentityEnabled;
        if (shareIdentityEnabled != null) {
            builder.shareIdentityEnabled = shareIdentityEnabled;
        }
        CloseButtonSettings closeButton = options.closeButton;
        String icon = (String) closeButton.primary;
        if (icon != null) {
            resolver.getClass();
            // The icon string is a drawable resource name. An ID of 0 means there is no such
            // resource, and then no icon extra is written and the method carries on.
            int iconId = ResourceResolver.getIdentifier(context, "drawable", icon);
            if (iconId != 0) {
                Drawable drawable = context.getDrawable(iconId);
                if (drawable != null) {
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    if (drawable instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        if (bitmapDrawable.getBitmap() == null) {
                            io.sentry.FailureLog.log("bitmap is null");
                            return null;
                        }
                        // A bitmap drawable whose bitmap already matches its intrinsic size is
                        // used as it is. Otherwise a filtered, scaled copy is made, so a 96x96
                        // bitmap behind a 48x48 drawable becomes 48x48.
                        if (intrinsicWidth == bitmapDrawable.getBitmap().getWidth()
                                && intrinsicHeight == bitmapDrawable.getBitmap().getHeight()) {
                            bitmap = bitmapDrawable.getBitmap();
                        } else {
                            bitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), intrinsicWidth, intrinsicHeight, true);
                        }
                    } else {
                        // Other drawables are rendered into a new ARGB_8888 bitmap at their
                        // intrinsic size. The original bounds are saved first and restored after
                        // drawing, so the drawable is left as it was found.
                        Rect bounds = drawable.getBounds();
                        int left = bounds.left;
                        int top = bounds.top;
                        int right = bounds.right;
                        int bottom = bounds.bottom;
                        bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                        drawable.draw(new Canvas(bitmap));
                        drawable.setBounds(left, top, right, bottom);
                    }
                }
            }
            if (bitmap != null) {
                intent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", bitmap);
            }
        }
        Number position = (Integer) closeButton.secondary;
        if (position != null) {
            // The close button position must be 0, 1 or 2.
            int intValue = position.intValue();
            if (intValue < 0 || intValue > 2) {
                io.sentry.FailureLog.log("Invalid value for the position argument");
                return null;
            }
            intent.putExtra("androidx.browser.customtabs.extra.CLOSE_BUTTON_POSITION", intValue);
        }
        AnimationOptions animations = options.animations;
        resolver.getClass();
        // Animation resources are looked up by name in "anim". A pair is applied only when both
        // IDs are non-zero, so one missing name drops the whole enter/exit pair. Start animations
        // go on the builder, and exit animations go into a bundle extra.
        int startEnterId = ResourceResolver.getIdentifier(context, "anim", animations.startEnter);
        int startExitId = ResourceResolver.getIdentifier(context, "anim", animations.startExit);
        if (startEnterId != 0 && startExitId != 0) {
            builder.startAnimations = ActivityOptions.makeCustomAnimation(context, startEnterId, startExitId);
        }
        int endEnterId = ResourceResolver.getIdentifier(context, "anim", animations.endEnter);
        int endExitId = ResourceResolver.getIdentifier(context, "anim", animations.endExit);
        if (endEnterId != 0 && endExitId != 0) {
            intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE",
                    ActivityOptions.makeCustomAnimation(context, endEnterId, endExitId).toBundle());
        }
        PartialOptions partial = options.partial;
        Double initialHeight = partial.initialHeight;
        if (initialHeight != null) {
            double doubleValue = initialHeight.doubleValue();
            resolver.getClass();
            // Converts dp to pixels, rounded to the nearest pixel: 400 dp at density 2.75 gives
            // 1100, plus 0.5 is 1100.5, and the cast gives 1100.
            int heightPx = (int) (doubleValue * context.getResources().getDisplayMetrics().density + 0.5);
            Integer resizeBehavior = partial.activityHeightResizeBehavior;
            // Without a resize behavior, 0 is passed as the behavior.
            if (resizeBehavior == null) {
                builder.setInitialActivityHeightPx(heightPx, 0);
            } else {
                builder.setInitialActivityHeightPx(heightPx, resizeBehavior);
            }
        }
        Double initialWidth = partial.initialWidth;
        if (initialWidth != null) {
            double doubleValue = initialWidth.doubleValue();
            resolver.getClass();
            int widthPx = (int) (doubleValue * context.getResources().getDisplayMetrics().density + 0.5);
            // Width uses the same rounding. A result of 0 or less returns null; for example, 0.1
            // dp at density 2 gives 0.2 + 0.5 = 0.7, which casts to 0.
            if (widthPx <= 0) {
                io.sentry.FailureLog.log("Invalid value for the initialWidthPx argument");
                return null;
            }
            intent.putExtra("androidx.browser.customtabs.extra.INITIAL_ACTIVITY_WIDTH_PX", widthPx);
        }
        Double breakpoint = partial.activitySideSheetBreakpoint;
        if (breakpoint != null) {
            // The breakpoint stays in dp and is truncated, not rounded: 599.9 becomes 599, and
            // anything below 1.0 becomes 0 and returns null.
            int breakpointDp = (int) breakpoint.doubleValue();
            if (breakpointDp <= 0) {
                io.sentry.FailureLog.log("Invalid value for the initialWidthPx argument");
                return null;
            }
            intent.putExtra("androidx.browser.customtabs.extra.ACTIVITY_SIDE_SHEET_BREAKPOINT_DP", breakpointDp);
        }
        Boolean maximizationEnabled = partial.activitySideSheetMaximizationEnabled;
        if (maximizationEnabled != null) {
            intent.putExtra("androidx.browser.customtabs.extra.ACTIVITY_SIDE_SHEET_ENABLE_MAXIMIZATION", maximizationEnabled.booleanValue());
        }
        Integer sideSheetPosition = partial.activitySideSheetPosition;
        if (sideSheetPosition != null) {
            int intValue = sideSheetPosition.intValue();
            if (intValue < 0 || intValue > 2) {
                io.sentry.FailureLog.log("Invalid value for the sideSheetPosition argument");
                return null;
            }
            intent.putExtra("androidx.browser.customtabs.extra.ACTIVITY_SIDE_SHEET_POSITION", intValue);
        }
        Integer decorationType = partial.activitySideSheetDecorationType;
        if (decorationType != null) {
            int intValue = decorationType.intValue();
            // Only the decoration type allows 0 to 3. Side-sheet position and rounded-corner
            // position allow 0 to 2.
            if (intValue < 0 || intValue > 3) {
                io.sentry.FailureLog.log("Invalid value for the decorationType argument");
                return null;
            }
            intent.putExtra("androidx.browser.customtabs.extra.ACTIVITY_SIDE_SHEET_DECORATION_TYPE", intValue);
        }
        Integer roundedCornersPosition = partial.activitySideSheetRoundedCornersPosition;
        if (roundedCornersPosition != null) {
            int intValue = roundedCornersPosition.intValue();
            if (intValue < 0 || intValue > 2) {
                io.sentry.FailureLog.log("Invalid value for the roundedCornersPosition./ argument");
                return null;
            }
            intent.putExtra("androidx.browser.customtabs.extra.ACTIVITY_SIDE_SHEET_ROUNDED_CORNERS_POSITION", intValue);
        }
        Integer cornerRadius = partial.cornerRadius;
        if (cornerRadius != null) {
            int intValue = cornerRadius.intValue();
            // The corner radius must be 0 to 16 inclusive, so 17 returns null.
            if (intValue < 0 || intValue > 16) {
                io.sentry.FailureLog.log("Invalid value for the cornerRadiusDp argument");
                return null;
            }
            intent.putExtra("androidx.browser.customtabs.extra.TOOLBAR_CORNER_RADIUS_DP", intValue);
        }
        Boolean backgroundInteractionEnabled = partial.backgroundInteractionEnabled;
        if (backgroundInteractionEnabled != null) {
            // Inverted like the button flags: enabling background interaction writes false to the
            // disable extra.
            intent.putExtra("androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION", !backgroundInteractionEnabled.booleanValue());
        }
        // build produces the settings whose primary slot is the launch intent. The headers and
        // package below are added to that built intent, not to the builder.
        CloseButtonSettings result = builder.build();
        Intent launchIntent = (Intent) result.primary;
        launchIntent.getClass();
        Map headers = browser.headers;
        if (headers != null) {
            // The header map is converted to a Bundle under the browser headers extra.
            launchIntent.putExtra("com.android.browser.headers", HeaderUtils.toBundle(headers));
        }
        // A package already set by the build step is kept. Otherwise the session's package wins,
        // and failing that a browser is chosen from the known-browser list followed by the
        // options' fallback packages.
        if (launchIntent.getPackage() == null) {
            if (sessionPackageName != null) {
                launchIntent.setPackage(sessionPackageName);
                return result;
            }
            List fallbackPackages = browser.getFallbackPackages(context);
            // When prefersDefaultBrowser is TRUE, the resolver is called with false as its last
            // argument. Any other value, including null, uses true. In both branches a null result
            // leaves the package unset and the intent is still returned.
            if (Intrinsics.areEqual(browser.prefersDefaultBrowser, Boolean.TRUE)) {
                ListBuilder candidates = new ListBuilder(10);
                candidates.addAll(KnownBrowsers.packages);
                candidates.addAll(fallbackPackages);
                String packageName = PackageResolver.resolve(context, CollectionUtils.build(candidates), false);
                if (packageName != null) {
                    launchIntent.setPackage(packageName);
                    return result;
                }
            } else {
                ListBuilder candidates = new ListBuilder(10);
                candidates.addAll(KnownBrowsers.packages);
                candidates.addAll(fallbackPackages);
                String packageName = PackageResolver.resolve(context, CollectionUtils.build(candidates), true);
                if (packageName != null) {
                    launchIntent.setPackage(packageName);
                }
            }
        }
        return result;
    }

    @Override
    public Object collectFlow(FlowCollector collector, Continuation completion) {
        SourceFlow source = (SourceFlow) target;
        // Collects the source flow through a ForwardingCollector that wraps the caller's
        // collector. The suspended marker is passed through so the coroutine can resume later, and
        // any finished result is reduced to Unit.
        Object result = source.collectFlow(new ForwardingCollector(collector, 1), completion);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    public static ArrayList getTransportNames(NetworkCapabilities capabilities) {
        ArrayList transports = new ArrayList();
        // Without the internet capability the list is exactly ["none"]. Otherwise one network can yield
        // several labels, in this fixed order, such as ["wifi", "vpn"].
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            transports.add("none");
        } else {
            // Wi-Fi and Wi-Fi Aware both report as a single "wifi".
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                transports.add("wifi");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                transports.add("ethernet");
            }
            // One network can carry several transports; for example, a cellular network under a
            // VPN yields ["vpn", "mobile"].
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                transports.add("vpn");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                transports.add("mobile");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                transports.add("bluetooth");
            }
            // Satellite is checked only on API 35 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE)) {
                transports.add("satellite");
            }
            // The internet capability with none of the listed transports reports "other".
            if (transports.isEmpty() && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                transports.add("other");
            }
            if (transports.isEmpty()) {
                transports.add("none");
            }
        }
        return transports;
    }

    @Override
    public Object get() {
        // Returns the bound provider's value. An instance built with kind 14 and never passed to
        // bindTarget throws IllegalStateException here.
        Provider provider = (LazyProvider) this.target;
        if (provider != null) {
            return provider.get();
        }
        throw new IllegalStateException();
    }

    @Override
    public Flow getData() {
        // Pure delegation to the wrapped data store.
        DataStore store = (DataStore) target;
        return store.getData();
    }

    public DataStoreState peekState() {
        // Reads the current data-store state without suspending. For a kind 19 instance this is
        // UninitializedState until accumulate replaces it.
        StateFlowImpl stateFlow = (StateFlowImpl) this.target;
        return (DataStoreState) stateFlow.getValue();
    }

    /**
     * Converts the int formats to boxed Integers, so {7, 9} becomes an Integer[] holding 7 and 9.
     * Returns null when there is no map, or when getOutputFormats throws a NullPointerException or
     * IllegalArgumentException, which is logged rather than rethrown.
     */
    public Integer[] getOutputFormats() {
        Integer[] integerArray = null;
        int[] intArray = null;
        try {
            StreamConfigurationMap streamMap = (StreamConfigurationMap) this.target;
            if (streamMap != null) {
                intArray = streamMap.getOutputFormats();
            }
        } catch (NullPointerException e) {
            StreamLog.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e);
        } catch (IllegalArgumentException e2) {
            StreamLog.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e2);
        }
        if (intArray != null) {
            Integer[] typedArray = new Integer[intArray.length];
            int j = 0;
            while (j < intArray.length) {
                typedArray[j] = intArray[j];
                j++;
            }
            integerArray = typedArray;
        }
        return integerArray;
    }

    public Size[] getOutputSizes(int format) {
        StreamConfigurationMap streamMap = (StreamConfigurationMap) this.target;
        if (streamMap != null) {
            // With no map this returns null rather than an empty array, so callers must check for
            // null.
            return streamMap.getOutputSizes(format);
        }
        return null;
    }

    public long getMinFrameDuration(int format, Size size) {

        // Size is null-checked before the map test, so a null size throws even when no map is
        // present.
        size.getClass();
        StreamConfigurationMap streamMap = (StreamConfigurationMap) this.target;
        // Without a map the minimum frame duration is reported as 0.
        if (streamMap != null) {
            return streamMap.getOutputMinFrameDuration(format, size);
        }
        return 0L;
    }


    @Override
    public Object setResult(Completer completer) {
        // Hands the completer to the wrapped future: kind 10 wraps a FutureChain and any other
        // kind a ListFuture. Each future accepts a completer only once, and a second call fails
        // checkState. The returned string labels the completer; it is built from the future for
        // kind 10 and from this dispatcher otherwise.
        switch (this.kind) {
            case 10:
                FutureChain future = (FutureChain) this.target;
                Preconditions.checkState("The result can only set once!", future.completer == null);
                future.completer = completer;
                return "FutureChain[" + future + "]";
            default:
                ListFuture listFuture = (ListFuture) this.target;
                Preconditions.checkState("The result can only set once!", listFuture.completer == null);
                listFuture.completer = completer;
                return "ListFuture[" + this + "]";
        }
    }

    // Takes the new state unless the current one is final or holds a newer version.
    public void accumulate(DataStoreState newState) {
        // The new state is null-checked before the loop starts.
        newState.getClass();
        StateFlowImpl stateFlow = (StateFlowImpl) this.target;
        Object oldState;
        Object updateState;
        // Compare-and-set loop: reads the current value, decides on the replacement, and retries
        // if another thread changed the value in the meantime.
        do {
            oldState = stateFlow.getValue();
            DataStoreState currentState = (DataStoreState) oldState;
            updateState = currentState;
            // Read errors and the uninitialized state are always replaced. Data is replaced only
            // by a strictly newer version: with current version 3, a new version 5 replaces it,
            // but a new version 3 keeps the current state. A FinalState is written back unchanged,
            // so it is never replaced.
            if (!(updateState instanceof ReadErrorState) && !Intrinsics.areEqual(updateState, UninitializedState.INSTANCE)) {
                if (!(updateState instanceof DataState)) {
                    if (!(updateState instanceof FinalState)) {
                        // Any other state type ends the method through noWhenBranchMatched without
                        // an update.
                        Failures.noWhenBranchMatched();
                        return;
                    }
                } else if (newState.version > currentState.version) {
                    updateState = newState;
                }
            } else {
                updateState = newState;
            }
            // Nulls are swapped for the flow's null marker so that compareAndSet compares against
            // what the flow actually stores.
            Symbol nullSymbol = NullSurrogate.NULL;
            if (oldState == null) {
                oldState = nullSymbol;
            }
            if (updateState == null) {
                updateState = nullSymbol;
            }
        } while (!stateFlow.compareAndSet(oldState, updateState));
    }

    /**
     * General constructor: stores target as given, without a type check, so kind and target must
     * match what the methods called on this instance cast target to.
     */
    public PlatformDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public PlatformDispatcher(CameraHandle proto, StateObserver observer, ErrorHandler error) {
        // Camera constructor: the kind is fixed at 25 with the handle as target, and the observer
        // and error handler are not stored.
        this.kind = 25;
        this.target = proto;
        DeferredInit complete = new DeferredInit(this, 9);
        SynchronizedLazy action = new SynchronizedLazy(complete);

    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
