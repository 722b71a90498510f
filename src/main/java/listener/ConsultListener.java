package listener;

/**
 * Marks the consult tab (ConsultFragment) for MainActivity, which casts it back to reach the list.
 */
public interface ConsultListener {
}
