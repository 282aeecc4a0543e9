// Thin pass-through: com.annimon.stream.Stream, whose obfuscated class name the code never writes (a = collect)
package e.b.a;

import com.annimon.stream.Collector;

public final class Stream<T> {
    private final com.annimon.stream.Stream<T> stream;

    Stream(com.annimon.stream.Stream<T> stream) {
        this.stream = stream;
    }

    public <R, A> R a(Collector<? super T, A, R> collector) {
        return stream.collect(collector);
    }
}
