/*
 * Holds RCPropertyRecord values on the GenericRecordList base and turns them into arrays and back.
 * toArray visits each record between startIteration and endIteration and stores the mapped value
 * in an array. toList creates a new list and appends one converted record per array element.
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
import ixtazo.nosauthentication.records.RCPropertyRecord;

public class RLPropertyRecordList extends GenericRecordList<RCPropertyRecord>
{

	public static void ensureInitialized ()
	{
	}

	/**
	 * Creates an empty list whose element type is RCPropertyRecord; newList and toList both build
	 * through this constructor.
	 */
	public RLPropertyRecordList()
	{
		super (TypeInformation.get(RCPropertyRecord.class));
	}

	@Deprecated
	public RLPropertyRecordList (DbTransaction transaction)
	{
		super (TypeInformation.get(RCPropertyRecord.class), transaction);
	}

	/**
	 * Same as the transaction constructor, plus storing the delegate in the inherited
	 * alternateReadDBMethod field.
	 */
	@Deprecated
	public RLPropertyRecordList (DbTransaction transaction, OSList.ReadDBMethodDelegate<RCPropertyRecord> readDBMethod)
	{
		super (TypeInformation.get(RCPropertyRecord.class), transaction);
		this.alternateReadDBMethod = readDBMethod;
	}

	protected OSList<RCPropertyRecord> newList()
	{
		return new RLPropertyRecordList();
	}

	@Override
	protected RCPropertyRecord getElementDefaultValue ()
	{
		return new RCPropertyRecord ();
	}

	public <T> T[] toArray (TypeInformation<T> arrayClass, Func.Func1<RCPropertyRecord, T> getAttributeFunction)
	{
		return RLPropertyRecordList.toArray(arrayClass, this, getAttributeFunction);			
	}

	/**
	 * The array length comes from getLength, taken before iteration. Values are placed by current
	 * row number, not by a loop counter. An exception is handed to
	 * WrappedException.wrapExceptionIfNeeded, and whatever that returns is returned here.
	 */
	public static <T> T[] toArray (TypeInformation<T> arrayClass, RLPropertyRecordList values, Func.Func1<RCPropertyRecord, T> getAttributeFunction)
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
	 * A null array returns an empty list. Otherwise elements are converted and appended in order,
	 * so four elements produce four records.
	 */
	public static <T> RLPropertyRecordList toList (TypeInformation<T> arrayClass, T[] elements, Func.Func1<T, RCPropertyRecord> getAttributeFunction)
	{
		try
		{
			RLPropertyRecordList ret = new RLPropertyRecordList();
			if (elements != null)
			{
				for (T item : elements)
					ret.append(getAttributeFunction.execute(item));
			}
			return ret;
		}
		catch (Exception ex)
		{
			return WrappedException.<RLPropertyRecordList> wrapExceptionIfNeeded(ex);
		}
	}

	@Override
	public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal (in);
	}

	/**
	 * Has one slot, holding null, matching the index 0 that
	 * RCPropertyRecord.setAllOptimizedAttributes reads.
	 */
	public BitSet[] getDefaultOptimizedValues ()
	{
		BitSet[] ret = new BitSet[1];
		
		ret[0] = null;
		
		return ret;
	}
}
