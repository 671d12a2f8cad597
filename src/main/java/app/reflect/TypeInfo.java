package app.reflect;

/**
 * Reflective type descriptor that can carry annotations.
 */
public interface TypeInfo extends Annotated {
}
