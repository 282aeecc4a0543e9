// Thin pass-through: f.b.t = io.reactivex.Scheduler
package f.b;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class t extends Scheduler {
    private final Scheduler d;

    protected t(Scheduler d) {
        this.d = d;
    }

    /**
     * Each call wraps a non-t Scheduler anew, so results are never ==, unlike RxJava's shared
     * scheduler instances.
     */
    public static t w(Scheduler scheduler) {
        if (scheduler instanceof t) {
            return (t) scheduler;
        }
        return new t(scheduler);
    }

    @Override
    public Worker createWorker() {
        return d.createWorker();
    }

    @Override
    public long now(TimeUnit unit) {
        return d.now(unit);
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        return d.scheduleDirect(run);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        return d.scheduleDirect(run, delay, unit);
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        return d.schedulePeriodicallyDirect(run, initialDelay, period, unit);
    }

    @Override
    public void start() {
        d.start();
    }

    @Override
    public void shutdown() {
        d.shutdown();
    }
}
