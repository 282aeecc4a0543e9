// Stand-in for butterknife.Unbinder (ButterKnife 10, not usable as served: the code's bindings implement it as unbind() or as a())
package butterknife;

public interface Unbinder {
    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };

    default void unbind() {
        a();
    }

    default void a() {
        unbind();
    }
}
