// Thin pass-through: f.a.a.a.f_2 = io.github.inflationx.viewpump.ViewPump (f_2.a = ViewPump.Builder)
package f.a.a.a;

import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

public final class f_2 {
    private final ViewPump viewPump;

    private f_2(ViewPump viewPump) {
        this.viewPump = viewPump;
    }

    public static a e() {
        return new a(ViewPump.builder());
    }

    public static void b(f_2 viewPump) {
        ViewPump.init(viewPump.viewPump);
    }

    public static final class a {
        private final ViewPump.Builder builder;

        a(ViewPump.Builder builder) {
            this.builder = builder;
        }

        public a a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public f_2 a() {
            return new f_2(builder.build());
        }
    }
}
