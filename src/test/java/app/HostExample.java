package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.bridge.ChannelHandler;
import app.media.MediaHub;
import app.platform.bridge.PlatformDispatcher;

import channel.ChannelResult;
import channel.MethodCall;

import channels.ChannelCall;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import outcome.Failure;
import outcome.Outcome;

import plugin.ChannelError;
import plugin.ResultCallback;

import shared.Holder;

import sharing.ShareSession;

/**
 * Plays the host's part, with Robolectric as the device: creates each handler as the host would,
 * sends it one call and prints what comes back. It asserts nothing and is no test; run it with
 * {@code mvn -q test -Dtest=HostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();

        // The Flutter engine asks for the connectivity state; the answer goes to its result.
        // The device is on a Wi-Fi network with internet access.
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        PlatformDispatcher connectivity = new PlatformDispatcher(new PlatformDispatcher(manager, 0), 0);
        connectivity.onMethodCall(new MethodCall("check"), new ChannelResult() {
            @Override
            public void success(Object result) {
                System.out.println("PlatformDispatcher check -> " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("PlatformDispatcher check -> error " + errorCode);
            }

            @Override
            public void notImplemented() {
                System.out.println("PlatformDispatcher check -> not implemented");
            }
        });

        // The share plugin's channel asks MediaHub to share a text; the device shows its chooser.
        MediaHub share = new MediaHub(new Holder(context), new ShareSession());
        share.onMethodCall(new ChannelCall("share", Collections.singletonMap("text", "Hello from the host")), new channels.ChannelResult() {
            @Override
            public void success(Object result) {
                System.out.println("MediaHub share -> " + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println("MediaHub share -> error " + code + ": " + message);
            }

            @Override
            public void notImplemented() {
                System.out.println("MediaHub share -> not implemented");
            }
        });
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        System.out.println("MediaHub share -> started " + chooser.getAction() + " of " + sent.getAction() + " \"" + sent.getStringExtra(Intent.EXTRA_TEXT) + "\"; result pending");

        // The webview plugin's pigeon channel replies to a pigeon_newInstance call.
        ResultCallback printOutcome = outcome -> System.out.println("ChannelHandler reply -> " + describe(outcome));
        new ChannelHandler(printOutcome, 19).onMessage(Arrays.asList());
        new ChannelHandler(printOutcome, 19).onMessage(Arrays.asList("bad-state", "Console message rejected", null));
        new ChannelHandler(printOutcome, 19).onMessage(null);
    }

    private static String describe(Outcome outcome) {
        if (outcome.value instanceof Failure) {
            ChannelError error = (ChannelError) ((Failure) outcome.value).exception;
            return "failure " + error.code + ": " + error.message;
        }
        return "success " + outcome.value;
    }
}
