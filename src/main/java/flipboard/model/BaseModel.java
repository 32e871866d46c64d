/*
 * Common base whose toString renders any subclass instance as JSON through JsonWriter.
 */
package flipboard.model;

import flipboard.json.JsonWriter;

public class BaseModel {
    public BaseModel() {
    }

    @Override
    public String toString() {
        return JsonWriter.toJson(this);
    }
}
