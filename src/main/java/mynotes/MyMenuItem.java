package mynotes;

/**
 * Represents an event that is assigned to a certain menu item (the-selected-item event).
 * This can be done by either implementing the interface, or by creating a new anonymous class. 
 */
public interface MyMenuItem {
	/** 
	 * Action performed after choosing the menu item using SELECT command or selection/ok key.
	 */
	public void menuAction();
}
