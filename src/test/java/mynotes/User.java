package mynotes;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * What a user of the phone does and sees, for steps that run beside the started MIDlet:
 * keys and commands go through the emulator's display, in its event thread.
 */
class User {
	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;

	static Displayable current() {
		return MyNotes.display.getCurrent();
	}

	// Runs r in the event thread, then lets the events that it queued be handled
	static void ui(final Runnable r) {
		final Throwable[] error = new Throwable[1];
		// Round 0 runs r. Each empty round after it runs only once the events queued before it
		// have been handled.
		for (int round = 0; round < 4; round++) {
			final Runnable step = round == 0 ? r : null;
			final CountDownLatch done = new CountDownLatch(1);
			MyNotes.display.callSerially(new Runnable() {
				public void run() {
					try {
						if (step != null)
							step.run();
					} catch (Throwable e) {
						error[0] = e;
					}
					done.countDown();
				}
			});
			try {
				// r gets 10 s and the empty rounds 1 s. A timeout means the event thread no longer
				// runs.
				if (!done.await(round == 0 ? 10 : 1, TimeUnit.SECONDS))
					break; // the MIDlet has ended
			} catch (InterruptedException e) {
				break;
			}
		}
		// Errors, assertion failures among them, are rethrown as themselves.
		if (error[0] instanceof Error)
			throw (Error) error[0];
		if (error[0] != null)
			throw new RuntimeException(error[0]);
	}

	// The commands of a screen, as the emulator keeps them
	static Vector commands(Displayable d) {
		try {
			// getCommands is not public in Displayable, hence the reflection.
			Method m = Displayable.class.getDeclaredMethod("getCommands");
			m.setAccessible(true);
			return (Vector) m.invoke(d);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// Calls the emulator's DisplayAccess of the display in the event thread, as its keypad does
	static void access(final String method, final Class[] types, final Object... args) {
		ui(new Runnable() {
			public void run() {
				try {
					Field f = Display.class.getDeclaredField("accessor");
					f.setAccessible(true);
					Object access = f.get(MyNotes.display);
					// The accessor's first interface is taken as DisplayAccess.
					access.getClass().getInterfaces()[0].getMethod(method, types).invoke(access, args);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	// Keys: digits as characters, or key codes
	static void press(final Object... keys) {
		for (int i = 0; i < keys.length; i++) {
			Object k = keys[i];
			// A Character becomes its char code, so '1' sends key code 49, that of the 1 key.
			access("keyPressed", new Class[] { int.class }, k instanceof Character ? new Integer(((Character) k).charValue()) : k);
		}
	}

	static int key(int gameAction) {
		// Any Canvas maps game actions to key codes; About's is used.
		return MyNotes.about.getKeyCode(gameAction);
	}

	static Integer fire() {
		return new Integer(key(Canvas.FIRE));
	}

	// A command of the current screen, by its label
	static void command(String label) {
		Displayable d = current();
		Vector commands = commands(d);
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				access("commandAction", new Class[] { Command.class, Displayable.class }, c, d);
				return;
			}
		}
		fail("no command " + label + " on " + seen());
	}

	// A command of the menu of a MyList: the left soft key, down to the command, FIRE
	static void menu(Command c) {
		MyList list = (MyList) current();
		int pos = list.commands.indexOf(c);
		// The menu shows the commands from index 2 on. For example, pos 4 takes two DOWN presses
		// after the left soft key.
		assertTrue(c.getLabel() + " not in the menu", pos >= 2);
		press(new Integer(SOFT_LEFT));
		for (int i = 2; i < pos; i++)
			press(new Integer(key(Canvas.DOWN)));
		press(fire());
	}

	// Goes to item i of the current MyList
	static void to(int i) {
		// The 1 key goes to the first item.
		press(new Integer('1'));
		for (int j = 0; j < i; j++)
			press(new Integer(key(Canvas.DOWN)));
	}

	// Goes to item i and presses FIRE
	static void select(int i) {
		to(i);
		press(fire());
	}

	// Fills the text fields of the current screen in order
	static void type(final String... texts) {
		ui(new Runnable() {
			public void run() {
				if (current() instanceof TextBox) {
					((TextBox) current()).setString(texts[0]);
					return;
				}
				Form form = (Form) current();
				for (int i = 0, t = 0; i < form.size(); i++)
					if (form.get(i) instanceof TextField)
						((TextField) form.get(i)).setString(texts[t++]);
			}
		});
	}

	// The first command of an alert, as its timeout would
	static void dismiss() {
		assertTrue(seen(), current() instanceof Alert);
		command(((Command) commands(current()).elementAt(0)).getLabel());
	}

	// The text that the user sees: the title, the items, an alert's text, a viewer's text
	static String seen() {
		Displayable d = current();
		if (d instanceof Alert)
			return ((Alert) d).getString();
		if (d instanceof MyList) {
			MyList list = (MyList) d;
			String s = list.getTitle();
			for (int i = 0; i < list.size(); i++)
				s += "\n" + (i == list.getSelectedIndex() ? ">" : "") + list.strings[i];
			return s;
		}
		if (d instanceof TextViewer)
			return ((TextViewer) d).getTitle() + "\n" + ((TextViewer) d).getText();
		if (d instanceof Form) {
			String s = d.getTitle();
			for (int i = 0; i < ((Form) d).size(); i++) {
				Item item = ((Form) d).get(i);
				s += "\n" + item.getLabel() + (item instanceof TextField ? ": " + ((TextField) item).getString() : "");
			}
			return s;
		}
		// Any other screen is shown by its class name, and no screen at all as "".
		return d == null ? "" : d.getClass().getName();
	}

	// Waits until the user sees the text
	static void waitFor(String text) {
		// Waits up to 200 × 50 ms = 10 s.
		for (int i = 0; i < 200 && seen().indexOf(text) == -1; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		assertTrue("not seen: " + text + " in\n" + seen(), seen().indexOf(text) != -1);
	}
}
