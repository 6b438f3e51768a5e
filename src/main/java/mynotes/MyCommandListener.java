package mynotes;

/**
 * Listens for commands.
 * This interface allows some event-listener functionality, yet it is sufficient for the MyNotes program. 
 */
public interface MyCommandListener {
	/**
	 * Performs an action defined by the command.
	 */
	public void doCommand();
}
