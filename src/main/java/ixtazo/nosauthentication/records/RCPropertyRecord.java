/*
 * Wraps a single STPropertyStructure as a record, passing reads, reset, save, duplication, XML
 * output and field lookup through to it. attributeGet recognises only IdProperty, and
 * fillFromOther reads another record by that same key. Flags given to setAllOptimizedAttributes
 * end up in the structure's own field, while the record-level OptimizedAttributes is only cleared
 * or copied.
 */
package ixtazo.nosauthentication.records;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.BitSet;

import org.w3c.dom.Element;

import ixtazo.hubedition.runtimeplatform.VarValue;
import ixtazo.hubedition.runtimeplatform.db.IRecord;
import ixtazo.hubedition.runtimeplatform.db.ITypedRecord;
import ixtazo.hubedition.util.OSResultSet;
import ixtazo.nosauthentication.structures.STPropertyStructure;
import ixtazo.objectkeys.GlobalObjectKey;

public class RCPropertyRecord implements Serializable, Cloneable, ITypedRecord<RCPropertyRecord>
{
	/**
	 * The only key attributeGet accepts, and the one fillFromOther requests from the source
	 * record.
	 */
	private static final GlobalObjectKey IdProperty = GlobalObjectKey.parse("2UmDmepsh0WSfJ_D1JexCA*cPfsKpEJetxOSCOVn1hTZw");

	public static void ensureInitialized ()
	{ }

	public STPropertyStructure ssSTProperty;
		
	/**
	 * Cleared by the default constructor and duplicate. Shared by reference after clone.
	 */
	public BitSet OptimizedAttributes;
	
	public STPropertyStructure toStructure()
	{
		return this.ssSTProperty;
	}
	
	/**
	 * Holds a clone of br, not br itself. OptimizedAttributes keeps Java's default null.
	 */
	public RCPropertyRecord(STPropertyStructure br) throws Exception
	{
		this.ssSTProperty = (STPropertyStructure) br.clone();
	}
	
	public RCPropertyRecord()
	{
		
		this.OptimizedAttributes = null;		
		
		this.ssSTProperty = new STPropertyStructure();
	}	
	
	public BitSet[] getDefaultOptimizedValues ()
	{
		BitSet[] ret = new BitSet[1];
		
		ret[0] = null;
		
		return ret;
	}
	
	/**
	 * Ignores null. Otherwise reads index 0 only, so an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setAllOptimizedAttributes(BitSet[] optimizedvalues )
	{
		if ( optimizedvalues != null)		 	
		{		
			this.ssSTProperty.OptimizedAttributes = optimizedvalues[0];
			
		}
	}

	/**
	 * Returns a fresh one-slot array with null, independent of the structure's flags.
	 */
	public BitSet[] getAllOptimizedAttributes()
	{
		BitSet[] ret = new BitSet[1];

		ret[0] = null;
		
		return ret;
	}
	
 	public int read(OSResultSet reader, int recordindex) throws java.lang.ClassCastException
	{
		return this.ssSTProperty.read(reader, recordindex);
	}
	
	/**
	 * Reads from index 0 and drops the int result of read.
	 */
	public void readDB(OSResultSet reader)
	{		
		this.read(reader, 0);
	}
			
	/**
	 * Stores the duplicate of value's structure rather than value's reference. OptimizedAttributes
	 * is not changed.
	 */
	public void readIM(RCPropertyRecord value) throws Exception
	{			
		this.ssSTProperty = value.ssSTProperty.duplicate();
				
	}
	
	@Override
	public boolean equals (Object other)
	{				
		// Only the structures are compared, with OptimizedAttributes left out, matching what
		// hashCode uses.
		if (other == null || !(other instanceof RCPropertyRecord))
			return false;
		
		RCPropertyRecord o =  (RCPropertyRecord) other;
				
		if (!(this.ssSTProperty.equals(o.ssSTProperty)))
			return false;
		
		
		return true;		
	}
	
	@Override
	public int hashCode()
	{
		// Starts from 0, so equal records hash alike; a null ssSTProperty leaves it unchanged, as
		// the NullPointerException is swallowed.
		int hashcode = 0;
		{
			try
			{
				hashcode ^= this.ssSTProperty.hashCode();
			}
			catch (NullPointerException ex)
			{
			}							
		}
		return hashcode;
	}	
	

	public void recursiveReset () throws Exception
    {       
		this.ssSTProperty.recursiveReset();
    }		
    	
	public void internalRecursiveSave () throws Exception
    {       
    	this.ssSTProperty.internalRecursiveSave();
    } 
   	
	public RCPropertyRecord duplicate() throws Exception
	{
		RCPropertyRecord ret = new RCPropertyRecord();
		
		// Discards the structure the default constructor built. The copy has null
		// OptimizedAttributes.
		ret.ssSTProperty = this.ssSTProperty.duplicate();
		ret.OptimizedAttributes = null;

		return ret;
		
	}
	
	public IRecord duplicate$IRecord() throws Exception
	{
		return this.duplicate();
	}
		
    public void toXml(Object source, Element parentElement, String sourcePath, int depth)
    {
        Element recwebelement = VarValue.appendChild (parentElement, "Record");

        if( sourcePath != null )
            VarValue.appendAttribute(recwebelement,
                                     "debug.field", 
                                     sourcePath);

        // At depth 3 the structure is written as Property with depth 2. At depth 0 or below the
        // Record element gets only a deferred-evaluation child.
        if( depth > 0 )
        {
        	this.ssSTProperty.toXml(this, recwebelement, "Property", depth - 1);
        }
        else
        {
            VarValue.appendDeferredEvaluationElement(recwebelement);
        }        
    }
    
	public void evaluateFields(VarValue root, Object context, String actrecword, String fields) throws InvocationTargetException, IllegalAccessException, IllegalArgumentException
	{
		final String fhead = VarValue.getHead(fields);
		final String ftail = VarValue.getTail(fields);
		// Cleared first, so any head other than the lower-case "property" leaves it false and
		// nothing more is evaluated.
		root.setFound(false);
        if (fhead.equals("property"))
        {
            // The path is capitalised: actrecword "Item" gives "Item.Property". An optimized field
            // is flagged rather than given a value.
            if (! VarValue.fieldIsOptimized (context,
                                               actrecword + ".Property"))
            {
                root.setValue (this.ssSTProperty);
		    }
			else
	        	root.setOptimized(true);
			root.setFieldName("property");       			      			
		}			

		// Descends into the structure only when the field was marked found and fields had a tail
		// left.
		if( root.isFound() && ftail != null )
			root.evaluateFields(this, fhead, ftail);			
	}    
    
	@Override
	public Object clone() throws java.lang.CloneNotSupportedException
	{ 
		
		// Object.clone only copies references, so the structure gets its own clone. The
		// OptimizedAttributes BitSet is still shared.
		RCPropertyRecord ret = (RCPropertyRecord)super.clone();

		ret.ssSTProperty = (STPropertyStructure) this.ssSTProperty.clone();

		return ret;
		
	}
		
	/**
	 * Both flag queries always throw, for any key.
	 */
	public boolean changedAttributeGet(GlobalObjectKey attributekey) throws Exception
	{
		throw new Exception("Method not Supported");
	}
	
	public boolean optimizedAttributeGet(GlobalObjectKey attributekey) throws Exception
	{
		throw new Exception("Method not Supported");
	}	
		
	public Object attributeGet(GlobalObjectKey attributekey) throws Exception
	{

		if (attributekey.equals(IdProperty))
				return this.ssSTProperty;
			
		
		// Reached for any key except IdProperty. A null key fails earlier with
		// NullPointerException from equals.
		throw new Exception("Invalid key");
	}	
	
	
	public void fillFromOther(IRecord otherAsIRecord) throws Exception
	{
	
		if (otherAsIRecord == null) 
			return;

			// Throws before this structure changes if the source rejects IdProperty or returns a
			// value that is not an IRecord.
			this.ssSTProperty.fillFromOther((IRecord) otherAsIRecord.attributeGet(IdProperty));
					
	}  
	
}
