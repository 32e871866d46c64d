package flipboard.model;

/**
 * Model extending BaseModel that carries only a public name.
 */
public final class Author extends BaseModel {
    public String name;
}
