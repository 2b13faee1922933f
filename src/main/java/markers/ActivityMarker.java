package markers;

/** Marks an activity of the premium helper's own. */
public interface ActivityMarker {
}
