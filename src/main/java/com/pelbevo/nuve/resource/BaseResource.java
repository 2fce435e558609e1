/*
 * Contract for reading app resources either by name or by numeric identifier. It also turns names
 * into identifiers and returns arrays as NuveList. The by-identifier readers and the array readers
 * declare Resources.NotFoundException for a resource that cannot be found.
 */
package com.pelbevo.nuve.resource;

import android.content.res.Resources;

import com.pelbevo.nuve.util.NuveList;

/**
 * Resource look-ups by name and by identifier; Heidegger implements it.
 */
public interface BaseResource {
	<T> T getAnyResource(String identifierName, Class<T> identifierType);
	<T> NuveList<T> getArrayResource(String name, Class<T> mType) throws Resources.NotFoundException;
	int getIdentifierByName(String identifierName, Class<?> mType);
	int getArrayIdentifierByName(String identifierName);
	<T> NuveList<T> getArrayByIdentifier(int identifier, Class<?> mType) throws Resources.NotFoundException;
	int getIntByIdentifier(int identifier) throws Resources.NotFoundException;
	float getDimenByIdentifier(int identifier) throws Resources.NotFoundException;
	Boolean getBoolByIdentifier(int identifier) throws Resources.NotFoundException;
	String getStringByIdentifier(int identifier) throws Resources.NotFoundException;
}
