/*
 * Titled set of example string values.
 */
package flipboard.model;

import java.util.List;

public final class ExampleSet extends BaseModel {

    public String title;

    public List<String> values;
    public List<String> examples;
}
