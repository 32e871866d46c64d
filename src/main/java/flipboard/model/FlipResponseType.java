/*
 * Enumerates the flip response kinds: first flip, also flipped, public magazine or private
 * magazine.
 */
package flipboard.model;

public enum FlipResponseType {
    first_flip,
    also_flipped,
    public_mag,
    private_mag
};
