/*
 * ArrayList with bulk appenders for resource arrays whose element type goes unchecked.
 */
package com.pelbevo.nuve.util;

import java.util.ArrayList;

/**
 * The list that Heidegger's array look-ups return.
 */
public class NuveList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	public void addArrayString(String[] array) {
		for (String s : array)
			add((T) s);
	}

	@SuppressWarnings("unchecked")
	public void addArrayInt(int[] array) {
		// Each int is boxed to an Integer, so the result holds together only when the list is used
		// as NuveList<Integer>.
		for (int i : array)
			add((T) Integer.valueOf(i));
	}
}
