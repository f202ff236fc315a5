/*
 * Holds RCGroupRecord values on the GenericRecordList base and converts between the list and plain
 * arrays. toArray maps each record through a caller's function while walking the list with the
 * base's iteration calls. toList goes the other way, appending one converted record per array
 * element.
 */
package ixtazo.nosauthentication.recordlists;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.BitSet;

import ixtazo.hubedition.runtimeplatform.db.DbTransaction;
import ixtazo.hubedition.runtimeplatform.db.GenericRecordList;
import ixtazo.hubedition.runtimeplatform.db.OSList;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.delegates.Func;
import ixtazo.nosauthentication.records.RCGroupRecord;

public class RLGroupRecordList extends GenericRecordList<RCGroupRecord>
{

	public static void ensureInitialized ()
	{
	}

	public RLGroupRecordList()
	{
		super (TypeInformation.get(RCGroupRecord.class));
	}

	@Deprecated
	public RLGroupRecordList (DbTransaction transaction)
	{
		super (TypeInformation.get(RCGroupRecord.class), transaction);
	}

	/**
	 * Works like the transaction constructor, and also stores the given delegate in the inherited
	 * alternateReadDBMethod field.
	 */
	@Deprecated
	public RLGroupRecordList (DbTransaction transaction, OSList.ReadDBMethodDelegate<RCGroupRecord> readDBMethod)
	{
		super (TypeInformation.get(RCGroupRecord.class), transaction);
		this.alternateReadDBMethod = readDBMethod;
	}

	/**
	 * Returns a new empty list of this same type, built with the no-argument constructor.
	 */
	protected OSList<RCGroupRecord> newList()
	{
		return new RLGroupRecordList();
	}

	@Override
	protected RCGroupRecord getElementDefaultValue ()
	{
		return new RCGroupRecord ();
	}

	public <T> T[] toArray (TypeInformation<T> arrayClass, Func.Func1<RCGroupRecord, T> getAttributeFunction)
	{
		return RLGroupRecordList.toArray(arrayClass, this, getAttributeFunction);			
	}

	/**
	 * The array is sized from getLength before iteration starts. Each mapped value goes to the
	 * slot given by the current row number, not a running counter. Any exception goes to
	 * WrappedException.wrapExceptionIfNeeded, and its result is returned.
	 */
	public static <T> T[] toArray (TypeInformation<T> arrayClass, RLGroupRecordList values, Func.Func1<RCGroupRecord, T> getAttributeFunction)
	{
		try
		{
			@SuppressWarnings("unchecked")
			T[] ret = (T[]) arrayClass.newArray(values.getLength());		
			values.startIteration();
			while (!values.isEof())
			{				
				ret[values.getCurrentRowNumber()] = getAttributeFunction.execute(values.currentRec);
				values.advance();
			}
			values.endIteration();
			return ret;
		}
		catch (Exception ex)
		{
			return WrappedException.<T[]> wrapExceptionIfNeeded(ex);
		}
	}

	/**
	 * A null array gives an empty list. Otherwise elements are converted and appended in array
	 * order, so three items yield three records.
	 */
	public static <T> RLGroupRecordList toList (TypeInformation<T> arrayClass, T[] elements, Func.Func1<T, RCGroupRecord> getAttributeFunction)
	{
		try
		{
			RLGroupRecordList ret = new RLGroupRecordList();
			if (elements != null)
			{
				for (T item : elements)
					ret.append(getAttributeFunction.execute(item));
			}
			return ret;
		}
		catch (Exception ex)
		{
			return WrappedException.<RLGroupRecordList> wrapExceptionIfNeeded(ex);
		}
	}

	@Override
	public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal (in);
	}

	/**
	 * Has one slot, matching the single index RCGroupRecord.setAllOptimizedAttributes reads. The
	 * slot holds null.
	 */
	public BitSet[] getDefaultOptimizedValues ()
	{
		BitSet[] ret = new BitSet[1];
		
		ret[0] = null;
		
		return ret;
	}
}
