/*
 * Holds RCNodeRecord values on the GenericRecordList base and converts them to and from arrays.
 * toArray walks the list with startIteration, isEof, advance and endIteration, mapping each
 * current record through a supplied function. toList builds a fresh list by converting and
 * appending each array element.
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
import ixtazo.nosauthentication.records.RCNodeRecord;

public class RLNodeRecordList extends GenericRecordList<RCNodeRecord>
{

	public static void ensureInitialized ()
	{
	}

	public RLNodeRecordList()
	{
		super (TypeInformation.get(RCNodeRecord.class));
	}

	@Deprecated
	public RLNodeRecordList (DbTransaction transaction)
	{
		super (TypeInformation.get(RCNodeRecord.class), transaction);
	}

	/**
	 * Like the transaction constructor, but also keeps the delegate in the inherited
	 * alternateReadDBMethod field.
	 */
	@Deprecated
	public RLNodeRecordList (DbTransaction transaction, OSList.ReadDBMethodDelegate<RCNodeRecord> readDBMethod)
	{
		super (TypeInformation.get(RCNodeRecord.class), transaction);
		this.alternateReadDBMethod = readDBMethod;
	}

	/**
	 * Gives a new empty list of this concrete type through the no-argument constructor.
	 */
	protected OSList<RCNodeRecord> newList()
	{
		return new RLNodeRecordList();
	}

	@Override
	protected RCNodeRecord getElementDefaultValue ()
	{
		return new RCNodeRecord ();
	}

	public <T> T[] toArray (TypeInformation<T> arrayClass, Func.Func1<RCNodeRecord, T> getAttributeFunction)
	{
		return RLNodeRecordList.toArray(arrayClass, this, getAttributeFunction);			
	}

	/**
	 * getLength sizes the array before iteration. Each value lands at the current row number
	 * rather than at a separate counter. Exceptions are passed to
	 * WrappedException.wrapExceptionIfNeeded, whose result is returned.
	 */
	public static <T> T[] toArray (TypeInformation<T> arrayClass, RLNodeRecordList values, Func.Func1<RCNodeRecord, T> getAttributeFunction)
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
	 * A null array yields an empty list. Otherwise each element is converted in order, so two
	 * elements give two appended records.
	 */
	public static <T> RLNodeRecordList toList (TypeInformation<T> arrayClass, T[] elements, Func.Func1<T, RCNodeRecord> getAttributeFunction)
	{
		try
		{
			RLNodeRecordList ret = new RLNodeRecordList();
			if (elements != null)
			{
				for (T item : elements)
					ret.append(getAttributeFunction.execute(item));
			}
			return ret;
		}
		catch (Exception ex)
		{
			return WrappedException.<RLNodeRecordList> wrapExceptionIfNeeded(ex);
		}
	}

	@Override
	public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal (in);
	}

	/**
	 * Has a single null slot, the one index RCNodeRecord.setAllOptimizedAttributes reads.
	 */
	public BitSet[] getDefaultOptimizedValues ()
	{
		BitSet[] ret = new BitSet[1];
		
		ret[0] = null;
		
		return ret;
	}
}
