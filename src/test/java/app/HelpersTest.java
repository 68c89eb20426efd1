/*
 * Robolectric tests, each driving one group of helpers: typed preferences, HTML tag spans, file
 * logging, number and text formatting, click throttling, pausable countdowns, reflection, Gson,
 * media playback and video preloading. The tests share the static AppLog.debug switch and the
 * app.log file, so quiet resets the switch after each test and logFile reads whatever has built
 * up.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.pelmebex.cn.R;
import com.pelmebex.cn.application.App;
import com.pelmebex.cn.ui.playvideo.custom.TitleView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.tools.PrefsHelper;
import app.util.AppLog;
import app.util.ClickThrottle;
import app.util.HtmlTagHandler;
import app.util.SharedPrefs;
import app.util.StringUtils;
import app.util.VideoPreloader;
import app.util.display.DimenUtils;
import app.util2.GsonUtil;
import app.util2.MusicPlayer;
import app.util3.IntervalCountdown;
import app.util3.NumberUtils;
import app.util3.ReflectUtils;
import common.media.app.feature.support.HtmlUtils;

/**
 * The helpers the app rests on, each against what its comments say.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Test order is not fixed, so a test that turns debug logging on must not leave it on for the
     * next one.
     */
    @After
    public void quiet() {
        AppLog.debug = false;
    }

    /**
     * Returns "" before the first write, so content checks fail by assertion rather than by
     * exception.
     */
    private static String logFile() throws Exception {
        File file = new File(App.getContext().getFilesDir(), "app.log");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Each put is read back with a default of the same type, which picks the matching typed
     * getter.
     */
    @Test
    public void prefsKeepEachValueAsTheDefaultsType() {
        PrefsHelper.put(App.getContext(), "b", true);
        PrefsHelper.put(App.getContext(), "i", 7);
        PrefsHelper.put(App.getContext(), "l", 8L);
        PrefsHelper.put(App.getContext(), "f", 1.5f);
        PrefsHelper.put(App.getContext(), "s", "text");
        assertEquals(true, PrefsHelper.get(App.getContext(), "b", false));
        assertEquals(7, PrefsHelper.get(App.getContext(), "i", 0));
        assertEquals(8L, PrefsHelper.get(App.getContext(), "l", 0L));
        assertEquals(1.5f, PrefsHelper.get(App.getContext(), "f", 0f));
        assertEquals("text", PrefsHelper.get(App.getContext(), "s", ""));
        // A missing key returns the default as given.
        assertEquals(3, PrefsHelper.get(App.getContext(), "missing", 3));

        PrefsHelper.remove(App.getContext(), "s");
        // After remove, the key reads as missing again.
        assertEquals("gone", PrefsHelper.get(App.getContext(), "s", "gone"));

        // SharedPrefs ignores its file name: one key, one value.
        SharedPrefs.putLong("one", "key", 5L);
        assertEquals(5L, SharedPrefs.getLong("other", "key", 0L));
        // Removing through the other name clears the shared value too, so the default 0 comes
        // back.
        SharedPrefs.remove("other", "key");
        assertEquals(0L, SharedPrefs.getLong("one", "key", 0L));
    }

    /**
     * Expects the handler to turn a numeric font size into a pixel span and del into
     * strikethrough, and to skip a size that is not a number.
     */
    @Test
    public void htmlTitleGetsFontSizeAndStrikethrough() {
        Spanned text = HtmlUtils.fromHtml("<font size='18' color='#FF0000'>大</font>小<del>删</del><font size='x'>错</font>",
                new HtmlTagHandler());
        // Tags add no characters, so four characters remain, one per text run.
        assertEquals("大小删错", text.toString());
        AbsoluteSizeSpan[] sizes = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        // Comparing against toPx keeps the check valid at any test density.
        assertEquals(DimenUtils.toPx(App.getContext(), 18), sizes[0].getSize());
        assertEquals(0, text.getSpanStart(sizes[0]));
        assertEquals(1, text.getSpanEnd(sizes[0]));
        // Html still handles the font colour: the handler only takes size.
        assertEquals(1, text.getSpans(0, 1, ForegroundColorSpan.class).length);
        StrikethroughSpan[] strikes = text.getSpans(0, text.length(), StrikethroughSpan.class);
        assertEquals(1, strikes.length);
        // The strikethrough covers only 删, at index 2.
        assertEquals(2, text.getSpanStart(strikes[0]));
        assertEquals(3, text.getSpanEnd(strikes[0]));
    }

    /**
     * logToFileDebug writes only while AppLog.debug is true; logToFile always writes and adds a
     * time after two spaces.
     */
    @Test
    public void logsGoToTheFileAlwaysOrOnlyInDebug() throws Exception {
        AppLog.logToFileDebug("Quiet", "hidden");
        AppLog.logToFile("Loud", "shown");
        // Relies on debug being false at the start, which quiet restores.
        assertFalse(logFile().contains("hidden"));
        assertTrue(logFile().contains("Loud: shown  time: "));
        AppLog.debug = true;
        AppLog.logToFileDebug("Quiet", "now shown");
        assertTrue(logFile().contains("Quiet: now shown"));
    }

    @Test
    public void numbersAndTextAreFormatted() {
        // formatMoney takes hundredths and drops trailing zeros: 1200 gives "12", 1234 gives
        // "12.34", and text that cannot be parsed gives "0".
        assertEquals("12", NumberUtils.formatMoney(1200));
        assertEquals("12.5", NumberUtils.formatMoney("1250"));
        assertEquals("12.34", NumberUtils.formatMoney(1234L));
        assertEquals("0", NumberUtils.formatMoney("abc"));
        // formatWan is empty for 0 and plain below 10000. Above that it shows one decimal with 万
        // and keeps "2.0万".
        assertEquals("", NumberUtils.formatWan(0));
        assertEquals("9999", NumberUtils.formatWan(9999));
        assertEquals("1.2万", NumberUtils.formatWan(12345));
        assertEquals("2.0万", NumberUtils.formatWan(20000));
        // Text with a decimal point does not parse as an int and gives 0.
        assertEquals(0, NumberUtils.toInt("3.5"));
        // Asking for as many values as the range holds must return each one exactly once; asking
        // for more than the range holds returns null.
        List<Integer> picked = NumberUtils.randomDistinctInts(1, 5, 5);
        assertEquals(5, new HashSet<>(picked).size());
        assertTrue(picked.stream().allMatch(n -> n >= 1 && n <= 5));
        assertNull(NumberUtils.randomDistinctInts(1, 3, 5));

        assertEquals("0", StringUtils.formatThousands("0", false));
        assertEquals("123,456", StringUtils.formatThousands("123456", false));
        assertEquals("1,234,567", StringUtils.formatThousands("1234567", false));
        // With true, only the first separator appears.
        assertEquals("1,234567", StringUtils.formatThousands("1234567", true));
        assertEquals("123", StringUtils.formatThousands("123", true));
        assertTrue(StringUtils.isEmpty("  "));

        // Null parts are skipped, and input that is all null gives an empty string.
        assertEquals("a,b", app.util3.StringUtils.joinWithSeparator(",", "a", null, "b"));
        assertEquals("", app.util3.StringUtils.joinWithSeparator(",", null, null));

        // formatCoin always shows two decimals: 15000 is 1.50万 and 500 is 0.05万.
        assertEquals("1.50万", TitleView.formatCoin(15000));
        assertEquals("0.05万", TitleView.formatCoin(500));
    }

    /**
     * The first call for a key is never fast. A repeat within the interval is fast, a different
     * key is tracked separately, and interval 0 never counts as fast.
     */
    @Test
    public void clickThrottleRejectsOnlyTheSameKeyWithinTheInterval() {
        assertFalse(ClickThrottle.checkFastClick(7, 60_000));
        assertTrue(ClickThrottle.checkFastClick(7, 60_000));
        assertFalse(ClickThrottle.checkFastClick(8, 60_000));
        assertFalse(ClickThrottle.checkFastClick(7, 0));
    }

    @Test
    public void countdownTicksEachIntervalAndFinishesWithoutAZeroTick() {
        List<Long> ticks = new ArrayList<>();
        boolean[] finished = {false};
        IntervalCountdown countdown = new IntervalCountdown(3000, 1000) {
            @Override
            public void onFinish() {
                finished[0] = true;
            }

            @Override
            public void onTick(long millisRemaining) {
                ticks.add(millisRemaining);
            }
        };
        countdown.start();
        // With Robolectric's paused looper, idleFor moves the clock and runs the messages that
        // fall due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Paused at 1500 ms, after ticks at 3000 and 2000; five seconds of waiting then add
        // nothing.
        countdown.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(List.of(3000L, 2000L), ticks);
        assertFalse(finished[0]);

        // Resuming reports 2000 again, then 1000, then onFinish, with no tick at 0.
        countdown.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(List.of(3000L, 2000L, 2000L, 1000L), ticks);
        assertTrue(finished[0]);
    }

    @Test
    public void countdownWithoutAnIntervalTicksUntilTheEnd() {
        // onTick takes a millisecond; the finish is recorded as 0.
        List<Long> calls = new ArrayList<>();
        new IntervalCountdown(3, 0) {
            @Override
            public void onFinish() {
                calls.add(0L);
            }

            @Override
            public void onTick(long millisRemaining) {
                calls.add(millisRemaining);
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }.start();
        // idle runs the queued messages without moving the clock, so time passes only through the
        // advanceBy in onTick.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3L, 2L, 1L, 0L), calls);
    }

    /**
     * A fixture with a private superclass field and a static one, for lookups that walk up from
     * Child.
     */
    static class Base {
        private int inherited;
        static int shared;
    }

    static class Child extends Base {
        final int fixed = 1;
        String own;
    }

    @Test
    public void reflectionFindsFieldsUpTheHierarchy() {
        Child child = new Child();
        // The private field of Base is set and read through a Child instance.
        ReflectUtils.setFieldValue(child, "inherited", 5);
        assertEquals(Integer.valueOf(5), ReflectUtils.getFieldValue(child, "inherited"));
        assertNull(ReflectUtils.findFieldOf(child, "absent"));
        List<String> names = new ArrayList<>();
        ReflectUtils.getAllInstanceFields(Child.class).forEach(f -> names.add(f.getName()));
        // Expects the superclass fields to be listed before Child's, with the list ending in
        // inherited and then own.
        assertEquals(List.of("inherited", "own"), names.subList(names.size() - 2, names.size()));
        // isZero accepts false and negative zero but not the text "0"; equalsSafe treats two nulls
        // as unequal, while equalsOrBothNull treats them as equal.
        assertTrue(ReflectUtils.isZero(false));
        assertTrue(ReflectUtils.isZero(-0.0));
        assertFalse(ReflectUtils.isZero("0"));
        assertFalse(ReflectUtils.equalsSafe(null, null));
        assertTrue(ReflectUtils.equalsOrBothNull(null, null));
    }

    /**
     * By default toJson writes null fields; passing false leaves them out.
     */
    @Test
    public void gsonWritesNullsOnlyWhenAsked() {
        Child child = new Child();
        assertTrue(GsonUtil.toJson(child).contains("\"own\":null"));
        assertFalse(GsonUtil.toJson(child, false).contains("own"));
        assertEquals("x", GsonUtil.fromJson("{\"own\":\"x\"}", Child.class).own);
    }

    @Test
    public void musicPlayerPlaysARawSound() {
        // MediaInfo(150, 0) gives every source a 150 ms duration and no preparation delay, so
        // prepare completes during idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        MusicPlayer player = MusicPlayer.getDefault();
        player.playRawResource(App.getContext(), R.raw.right);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, player.state);
        assertTrue(player.playerA.isPlaying());
    }

    @Test
    public void musicPlayerPlaysAnAddress() {
        // As on a device: a call in the wrong state is reported as an error.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // Expects a playUrl call on this player to start both playerA and playerB.
        MusicPlayer player = new MusicPlayer(true);
        player.playUrl("file:///android_asset/video/clip1.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.playerA.isPlaying());
        assertTrue(player.playerB.isPlaying());
    }

    /**
     * A file address is only logged, as playUrl=... with debug on, while an http address must
     * reach the local server.
     */
    @Test
    public void preloaderFetchesOnlyNetworkAddresses() throws Exception {
        CountDownLatch fetched = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back when the address is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends a response with no body; the latch then records that a request
            // arrived.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            fetched.countDown();
        });
        server.start();
        try {
            AppLog.debug = true;
            VideoPreloader.getInstance().preload("file:///android_asset/video/clip1.mp4");
            assertTrue(logFile().contains("playUrl=file:///android_asset/video/clip1.mp4"));
            String url = "http://localhost:" + server.getAddress().getPort() + "/clip.mp4";
            VideoPreloader.getInstance().preload(url);
            // await returns false after 10 seconds, which fails the test instead of letting it
            // hang.
            assertTrue(fetched.await(10, TimeUnit.SECONDS));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
