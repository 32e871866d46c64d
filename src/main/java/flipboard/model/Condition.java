/*
 * Weighted, typed name-value condition that can nest further conditions.
 */
package flipboard.model;

import java.util.List;

public final class Condition extends BaseModel {

    public float weight;

    public String type;

    public String name;

    public String value;

    public List<Condition> conditions;
    public String action;
    public String comparison;
}
