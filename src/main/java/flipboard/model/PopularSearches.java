/*
 * Titled popular search listing made of example sets.
 */
package flipboard.model;

import java.util.List;

public final class PopularSearches extends BaseModel {

    public String title;

    public List<ExampleSet> examples;
    public List<ExampleSet> exampleSets;

}
