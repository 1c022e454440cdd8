package absc;

/**
 * Empty abstract class with no members in the absc package.
 */
public abstract class BsCalendar$$ExternalSyntheticApiModelOutline1 {}
