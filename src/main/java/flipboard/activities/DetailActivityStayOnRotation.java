package flipboard.activities;

/**
 * DetailActivity under a second manifest entry that handles orientation changes itself, so a
 * rotation keeps the activity instead of recreating it.
 */
public class DetailActivityStayOnRotation extends DetailActivity {
}
