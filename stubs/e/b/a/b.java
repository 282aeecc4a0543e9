// Thin pass-through: e.b.a.b = com.annimon.stream.Collectors
package e.b.a;

import com.annimon.stream.Collector;
import com.annimon.stream.Collectors;

import java.util.List;

public final class b {
    private b() {
    }

    public static <T> Collector<T, ?, List<T>> b() {
        return Collectors.toList();
    }
}
