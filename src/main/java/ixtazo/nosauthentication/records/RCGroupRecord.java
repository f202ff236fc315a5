/*
 * Wraps a single STGroupStructure as a record and forwards reading, reset, save, duplication, XML
 * output and field lookup to it. attributeGet answers only one key, IdGroup, and fillFromOther
 * uses that key to pull the matching structure from another record. Optimization flags passed
 * through setAllOptimizedAttributes are written to the structure's own field, while the record's
 * OptimizedAttributes is only cleared or copied.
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
import ixtazo.nosauthentication.structures.STGroupStructure;
import ixtazo.objectkeys.GlobalObjectKey;

public class RCGroupRecord implements Serializable, Cloneable, ITypedRecord<RCGroupRecord>
{
	/**
	 * The one key attributeGet accepts. fillFromOther also asks the other record for it.
	 */
	private static final GlobalObjectKey IdGroup = GlobalObjectKey.parse("2UmDmepsh0WSfJ_D1JexCA*VQEBV2Ye0+2+sqHHJHrZWA");

	public static void ensureInitialized ()
	{ }

	public STGroupStructure ssSTGroup;
		
	/**
	 * Set to null by the default constructor and duplicate. Shared by reference after clone.
	 */
	public BitSet OptimizedAttributes;
	
	public STGroupStructure toStructure()
	{
		return this.ssSTGroup;
	}
	
	/**
	 * Stores a clone of br rather than br itself. OptimizedAttributes keeps Java's default null.
	 */
	public RCGroupRecord(STGroupStructure br) throws Exception
	{
		this.ssSTGroup = (STGroupStructure) br.clone();
	}
	
	public RCGroupRecord()
	{
		
		this.OptimizedAttributes = null;		
		
		this.ssSTGroup = new STGroupStructure();
	}	
	
	public BitSet[] getDefaultOptimizedValues ()
	{
		BitSet[] ret = new BitSet[1];
		
		ret[0] = null;
		
		return ret;
	}
	
	/**
	 * A null array is ignored. Otherwise only index 0 is read, so an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setAllOptimizedAttributes(BitSet[] optimizedvalues )
	{
		if ( optimizedvalues != null)		 	
		{		
			this.ssSTGroup.OptimizedAttributes = optimizedvalues[0];
			
		}
	}

	/**
	 * Returns a new one-slot array holding null; the structure's flags are not read.
	 */
	public BitSet[] getAllOptimizedAttributes()
	{
		BitSet[] ret = new BitSet[1];

		ret[0] = null;
		
		return ret;
	}
	
 	public int read(OSResultSet reader, int recordindex) throws java.lang.ClassCastException
	{
		return this.ssSTGroup.read(reader, recordindex);
	}
	
	/**
	 * Reads from index 0 and discards the int that read returns.
	 */
	public void readDB(OSResultSet reader)
	{		
		this.read(reader, 0);
	}
			
	/**
	 * Takes the result of duplicate on value's structure instead of value's reference.
	 * OptimizedAttributes is left unchanged.
	 */
	public void readIM(RCGroupRecord value) throws Exception
	{			
		this.ssSTGroup = value.ssSTGroup.duplicate();
				
	}
	
	@Override
	public boolean equals (Object other)
	{				
		// Only the structures are compared, with OptimizedAttributes ignored, which keeps equals
		// consistent with hashCode.
		if (other == null || !(other instanceof RCGroupRecord))
			return false;
		
		RCGroupRecord o =  (RCGroupRecord) other;
				
		if (!(this.ssSTGroup.equals(o.ssSTGroup)))
			return false;
		
		
		return true;		
	}
	
	@Override
	public int hashCode()
	{
		// Starts from 0, so equal records hash alike; a null ssSTGroup leaves that value as is,
		// since the NullPointerException is swallowed.
		int hashcode = 0;
		{
			try
			{
				hashcode ^= this.ssSTGroup.hashCode();
			}
			catch (NullPointerException ex)
			{
			}							
		}
		return hashcode;
	}	
	

	public void recursiveReset () throws Exception
    {       
		this.ssSTGroup.recursiveReset();
    }		
    	
	public void internalRecursiveSave () throws Exception
    {       
    	this.ssSTGroup.internalRecursiveSave();
    } 
   	
	public RCGroupRecord duplicate() throws Exception
	{
		RCGroupRecord ret = new RCGroupRecord();
		
		// Replaces the structure the default constructor just allocated. The copy starts with null
		// OptimizedAttributes.
		ret.ssSTGroup = this.ssSTGroup.duplicate();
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

        // At depth 2 the structure is written as Group with depth 1. At depth 0 or below only a
        // deferred-evaluation element goes under Record.
        if( depth > 0 )
        {
        	this.ssSTGroup.toXml(this, recwebelement, "Group", depth - 1);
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
		// Cleared first, so any head other than the lower-case "group" leaves it false and nothing
		// further is evaluated.
		root.setFound(false);
        if (fhead.equals("group"))
        {
            // The check uses the capitalised path: actrecword "Rec" gives "Rec.Group". An
            // optimized field is flagged instead of given a value.
            if (! VarValue.fieldIsOptimized (context,
                                               actrecword + ".Group"))
            {
                root.setValue (this.ssSTGroup);
		    }
			else
	        	root.setOptimized(true);
			root.setFieldName("group");       			      			
		}			

		if( root.isFound() && ftail != null )
			root.evaluateFields(this, fhead, ftail);			
	}    
    
	@Override
	public Object clone() throws java.lang.CloneNotSupportedException
	{ 
		
		// Object.clone copies shallowly, so the structure is cloned separately, while the
		// OptimizedAttributes BitSet stays shared.
		RCGroupRecord ret = (RCGroupRecord)super.clone();

		ret.ssSTGroup = (STGroupStructure) this.ssSTGroup.clone();

		return ret;
		
	}
		
	/**
	 * Both flag queries throw for every key.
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

		if (attributekey.equals(IdGroup))
				return this.ssSTGroup;
			
		
		// Reached for any key except IdGroup. A null key fails earlier with NullPointerException
		// from equals.
		throw new Exception("Invalid key");
	}	
	
	
	public void fillFromOther(IRecord otherAsIRecord) throws Exception
	{
	
		if (otherAsIRecord == null) 
			return;

			// Throws before touching this structure if the source does not accept IdGroup or its
			// value is not an IRecord.
			this.ssSTGroup.fillFromOther((IRecord) otherAsIRecord.attributeGet(IdGroup));
					
	}  
	
}
