// Thin pass-through: k.d.a.a = org.yaml.snakeyaml.DumperOptions (a_2 = DumperOptions.FlowStyle)
package k.d.a;

import org.yaml.snakeyaml.DumperOptions;

public class a {
    final DumperOptions options = new DumperOptions();

    public void a(int indent) {
        options.setIndent(indent);
    }

    public void a(boolean prettyFlow) {
        options.setPrettyFlow(prettyFlow);
    }

    public void a(a_2 flowStyle) {
        options.setDefaultFlowStyle(flowStyle.style);
    }

    public enum a_2 {
        /**
         * Only BLOCK exists here; SnakeYAML's FlowStyle also offers FLOW and AUTO.
         */
        BLOCK(DumperOptions.FlowStyle.BLOCK);

        final DumperOptions.FlowStyle style;

        a_2(DumperOptions.FlowStyle style) {
            this.style = style;
        }
    }
}
