package mynotes;

/** 
 * Represents a displayable that can be activated on the screen.
 */
public interface MyDisplayable {
	/**
	 * Method that is called to switch to displayable represented by this object.
	 */
	public void activate();
}
