/*
 * Declares one method that writes an implementer's output to a PrintStream, taking an indent
 * string.
 */
package com.raltevan.uno.shahsecurity;

import java.io.PrintStream;

public interface Loggeable {

	
	public void dump(PrintStream p, String indent);
}
