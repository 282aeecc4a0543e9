// Thin pass-through: e.b.a.c_2 = com.annimon.stream.IntStream (a = rangeClosed, b = boxed)
package e.b.a;

import com.annimon.stream.IntStream;

public final class c_2 {
    private final IntStream stream;

    private c_2(IntStream stream) {
        this.stream = stream;
    }

    public static c_2 a(int startInclusive, int endInclusive) {
        return new c_2(IntStream.rangeClosed(startInclusive, endInclusive));
    }

    public Stream<Integer> b() {
        return new Stream<>(stream.boxed());
    }
}
