/*
 * Pins down RxLoadingUtils under Robolectric. Each loading-indicator transformer must pass its
 * callback true and then false around the source's result, and for the observable one on an error
 * too. retryWithDelay must deliver a value only once a full second has passed on a test clock.
 * Results land in two shared lists, and resetPlugins restores the Rx schedulers after each test.
 */
package io.intrepid.sonde.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import f.b.b;
import f.b.n;
import f.b.u;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // SondeApplication is not in the build yet
public class RxLoadingUtilsTest {

    /**
     * Booleans handed to the indicator callback, in order; JUnit makes a new instance per test, so
     * both lists start empty each time.
     */
    private final List<Boolean> indicator = new ArrayList<>();
    private final List<Object> received = new ArrayList<>();

    @After
    public void resetPlugins() {
        // Drops the computation scheduler handler that the retry test installs, so later tests see
        // the normal schedulers again.
        RxJavaPlugins.reset();
    }

    @Test
    public void observableIndicatorGoesOnThenOffWithTheValue() {
        n.a("token")
                .a(RxLoadingUtils.<String>loadingIndicatorObservable(indicator::add))
                .a(value -> received.add(value), error -> received.add(error));

        assertEquals(Arrays.asList(true, false), indicator);
        assertEquals(Arrays.asList("token"), received);
    }

    @Test
    public void observableIndicatorGoesOffOnError() {
        IOException failure = new IOException("offline");
        n.<String>b(failure)
                .a(RxLoadingUtils.<String>loadingIndicatorObservable(indicator::add))
                .a(value -> received.add(value), error -> received.add(error));

        assertEquals(Arrays.asList(true, false), indicator);
        // IOException equality is identity, so this passes only if the very same exception reaches
        // the error callback.
        assertEquals(Arrays.asList(failure), received);
    }

    @Test
    public void singleIndicatorGoesOnThenOff() {
        u.b(42)
                .a(RxLoadingUtils.<Integer>loadingIndicatorSingle(indicator::add))
                .a(value -> received.add(value), error -> received.add(error));

        assertEquals(Arrays.asList(true, false), indicator);
        assertEquals(Arrays.asList(42), received);
    }

    @Test
    public void completableIndicatorGoesOnThenOff() {
        b.b()
                .a(RxLoadingUtils.loadingIndicatorCompletable(indicator::add))
                .a(() -> received.add("done"), received::add);

        assertEquals(Arrays.asList(true, false), indicator);
        assertEquals(Arrays.asList("done"), received);
    }

    @Test
    public void retryWithDelayHoldsTheValueForOneSecond() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);

        RxLoadingUtils.retryWithDelay(n.a("fast")).d(value -> received.add(value));

        // 999 ms is one short of a second, so nothing may arrive yet; the next 1 ms reaches
        // exactly 1000 ms and must release the value.
        clock.advanceTimeBy(999, TimeUnit.MILLISECONDS);
        assertEquals(0, received.size());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("fast"), received);
    }
}
