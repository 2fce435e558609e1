/*
 * Looks up this app's own resources by name and returns them as typed values. A name is first
 * turned into an identifier with Resources.getIdentifier, using a resource type derived from the
 * requested Java class. That identifier is then read through the matching getString, getInteger,
 * getBoolean or getDrawable call. Array lookups follow the same path and are wrapped in a
 * NuveList.
 */
package com.pelbevo.nuve.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.pelbevo.nuve.util.NuveList;

import java.util.Locale;

/**
 * @title Heidegger
 * @desc Resource dosyalarına erişim işlemleri.
 */

public class Heidegger implements BaseResource {

	private Context context;
	
	/**
	 * Constructer
	 * @param mContext
	 */
	public Heidegger(Context mContext){
		this.context = mContext;
	}



	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAnyResource(String identifierName, Class<T> identifierType) {
		
		// mRet stays null for any class other than String, Integer, Boolean or Drawable, and also
		// when a lookup throws.
		Object mRet = null;
		
		try {
			
			if(identifierType.equals(String.class)){				
				// An unknown name yields identifier 0, which makes the getter throw
				// NotFoundException. That exception is caught below, so the caller gets null.
				int mResourceInt = getIdentifierByName(identifierName, identifierType);				
				mRet = identifierType.cast(getStringByIdentifier(mResourceInt));
			}
			
			else if(identifierType.equals(Integer.class)){
				int mResourceInt = getIdentifierByName(identifierName, identifierType);
				mRet = identifierType.cast(getIntByIdentifier(mResourceInt));
			}
			
			else if(identifierType.equals(Boolean.class)){
				int mResourceInt = getIdentifierByName(identifierName, identifierType);
				mRet = identifierType.cast(getBoolByIdentifier(mResourceInt));
			}		
			
			else if(identifierType.equals(Drawable.class)){
				// Drawable builds its own lookup with the "drawable" type and is returned without
				// a cast.
				mRet = context.getResources().getDrawable( context.getResources().getIdentifier(identifierName, "drawable", context.getPackageName()) );
			}		
			
			
			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	
		
		// This cast is unchecked. The branches above leave mRet either null or an instance of the
		// requested class.
		return (T)mRet;
	}

	@Override
	public <T> NuveList<T> getArrayResource(String name, Class<T> mType)
			throws Resources.NotFoundException {
		
		// Unlike getAnyResource, this does not catch failures. An unknown name gives identifier 0,
		// and the NotFoundException reaches the caller.
		return getArrayByIdentifier(getArrayIdentifierByName(name), mType);
	}

	@Override
	public int getIdentifierByName(String identifierName, Class<?> mType){		
		// The resource type comes from the class name: String gives "string" and Integer gives
		// "integer". Boolean is mapped to "bool", because "boolean" is not an Android resource
		// type.
		String type = mType.equals(Boolean.class) ? "bool" : mType.getSimpleName().toLowerCase(Locale.ENGLISH);
		return this.context.getResources().getIdentifier(identifierName, type, context.getPackageName());		
    }

	@Override
	public int getArrayIdentifierByName(String identifierName) {
		return this.context.getResources().getIdentifier(identifierName, "array", context.getPackageName());		
	}
	
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> NuveList<T> getArrayByIdentifier(int identifier, Class<?> mType) throws Resources.NotFoundException {
		
		NuveList<T> mRet = new NuveList<T>();
	
		// Types other than String and Integer return an empty NuveList without reading any
		// resource.
		if(mType.equals(String.class)){
			mRet.addArrayString(this.context.getResources().getStringArray(identifier));
		}else if(mType.equals(Integer.class)){
			mRet.addArrayInt(this.context.getResources().getIntArray(identifier));
		}
		
		return mRet;
	}
    
	@Override
    public int getIntByIdentifier(int identifier) throws Resources.NotFoundException{
    	return this.context.getResources().getInteger(identifier);
    }
    
	@Override
    public float getDimenByIdentifier(int identifier) throws Resources.NotFoundException{
    	return this.context.getResources().getDimension(identifier);
    }
    
	@Override
    public Boolean getBoolByIdentifier(int identifier) throws Resources.NotFoundException{
    	return this.context.getResources().getBoolean(identifier);
    }
    
    
	@Override
    public String getStringByIdentifier(int identifier) throws Resources.NotFoundException{
    	return this.context.getResources().getString(identifier);
    }
 
}
