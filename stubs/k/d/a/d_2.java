// Thin pass-through: k.d.a.d_2 = org.yaml.snakeyaml.Yaml
package k.d.a;

import org.yaml.snakeyaml.Yaml;

import java.io.Writer;

public class d_2 {
    private final Yaml yaml;

    public d_2(a options) {
        yaml = new Yaml(options.options);
    }

    public void a(Object data, Writer output) {
        yaml.dump(data, output);
    }
}
