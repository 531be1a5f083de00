/*
 * Pairs a message string with a parsed item list, handed from background loads to views.
 */
package tsou.lib.bean;

import java.util.List;

public class AsyncResult<T> {

	public String msg;
	public List<T> list;
}
